package com.ralvevex.app6941.model.about

/**
 * A social account of the business: the address of its icon and the link it opens.
 */
data class SocialLink(val iconPath: String? = null,
                      val url: String = "")
