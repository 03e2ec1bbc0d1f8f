package com.ralvevex.app6941.model.about

/**
 * The business's own terms of use: the file that holds them and the title text of the link.
 */
data class TermsOfUse(val fileName: String? = null,
                      val text: String = "")
