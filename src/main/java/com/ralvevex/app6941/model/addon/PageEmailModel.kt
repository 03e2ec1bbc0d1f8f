package com.ralvevex.app6941.model.addon

/**
 * Body of the page share: the address to send to and the ids of the chosen sections.
 */
data class PageEmailModel(val email: String,
                          val sectionIds: List<Int>)
