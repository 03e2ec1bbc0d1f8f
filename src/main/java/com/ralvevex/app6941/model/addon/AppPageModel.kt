package com.ralvevex.app6941.model.addon

/**
 * An add-on page (GET AppPages?pageId=): its layout, its tabs and whether its sections may be
 * shared by email.
 */
data class AppPageModel(val id: Int = 0,
                        val viewType: PageType = PageType.TABS,
                        val tabs: List<TabsItem> = emptyList(),
                        val shareByEmail: Boolean = false)
