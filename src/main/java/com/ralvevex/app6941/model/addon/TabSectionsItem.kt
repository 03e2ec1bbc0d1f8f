package com.ralvevex.app6941.model.addon

import com.ralvevex.app6941.model.serverattachment.ServerAttachment

/**
 * A section of an add-on page tab: title, text, preview image, files and link buttons, which are
 * shown as buttons or, with displayButtonsAsLink, as text links.
 */
data class TabSectionsItem(val id: Int = 0,
                           val title: String? = null,
                           val description: String? = null,
                           val imagePreview: String? = null,
                           val attachments: List<ServerAttachment> = emptyList(),
                           val displayButtonsAsLink: Boolean = false,
                           val buttons: List<ButtonsItem> = emptyList())
