package com.ralvevex.app6941.model.addon

/**
 * One tab of an add-on page; its sections are loaded by its id.
 */
data class TabsItem(val id: Int = 0,
                    val name: String? = null)
