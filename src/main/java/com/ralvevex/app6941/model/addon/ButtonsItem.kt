package com.ralvevex.app6941.model.addon

/**
 * A link button of a page section: its label and the address it opens.
 */
data class ButtonsItem(val name: String? = null,
                       val url: String = "")
