/*
 * Common base for chat search results, each exposing an integer view type.
 */
package com.ralvevex.app6941.model.chat.search

abstract class BaseChatSearchModel {

    abstract val viewType: Int
}
