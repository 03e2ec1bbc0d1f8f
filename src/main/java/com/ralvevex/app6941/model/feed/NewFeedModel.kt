package com.ralvevex.app6941.model.feed

import com.ralvevex.app6941.model.OpenGraph
import com.ralvevex.app6941.model.serverattachment.ServerAttachment

/**
 * Body of a new post (POST Feed/App): its text, uploaded attachments and link preview.
 */
data class NewFeedModel(var description: String? = null,
                        var attachments: List<ServerAttachment>? = null,
                        var openGraph: OpenGraph? = null)
