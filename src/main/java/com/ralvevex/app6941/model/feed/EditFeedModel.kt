package com.ralvevex.app6941.model.feed

import com.ralvevex.app6941.model.OpenGraph
import com.ralvevex.app6941.model.serverattachment.ServerAttachment

/**
 * Body of the post edit (PUT Feed/App): the post's id, new text, attachments and link preview.
 * Kept whole as JSON until the news feed shows the change.
 */
data class EditFeedModel(var id: Int = 0,
                         var description: String? = null,
                         var attachments: List<ServerAttachment>? = null,
                         var openGraph: OpenGraph? = null) {

    /**
     * The new text of the post.
     */
    val text: String?
        get() = description
}
