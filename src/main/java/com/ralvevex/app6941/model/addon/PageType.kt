package com.ralvevex.app6941.model.addon

/**
 * How an add-on page is laid out: as tabs, or as a single page (its first tab).
 */
enum class PageType {
    TABS,
    ONE_PAGE
}
