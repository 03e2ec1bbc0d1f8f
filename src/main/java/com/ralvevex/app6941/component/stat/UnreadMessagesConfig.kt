package com.ralvevex.app6941.component.stat

import android.content.SharedPreferences

/**
 * Counts chat messages that arrived while their conversation was not open, per conversation, in
 * SharedPreferences (one "conversationId=count" entry per conversation). The menu shows the total.
 */
class UnreadMessagesConfig(private val sharedPreferences: SharedPreferences) {

    /**
     * Unread messages of all conversations together.
     */
    val unreadCounter: Int
        get() = readCounters().values.sum()

    /**
     * One more unread message in the conversation (a null id counts under "").
     */
    fun increaseCounter(conversationId: String?) {
        val counters = readCounters()
        val key = conversationId ?: ""
        counters[key] = (counters[key] ?: 0) + 1
        writeCounters(counters)
    }

    /**
     * The conversation has been opened: its messages are read.
     */
    fun removeUnreadChat(conversationId: String?) {
        val counters = readCounters()
        if (counters.remove(conversationId ?: "") != null) {
            writeCounters(counters)
        }
    }

    fun clearUnreadCounter() {
        sharedPreferences.edit().remove(UNREAD_CHATS_PREF).apply()
    }

    private fun readCounters(): MutableMap<String, Int> {
        val counters = mutableMapOf<String, Int>()
        sharedPreferences.getStringSet(UNREAD_CHATS_PREF, null)?.forEach { entry ->
            val separator = entry.lastIndexOf(SEPARATOR)
            if (separator >= 0) {
                val count = entry.substring(separator + 1).toIntOrNull()
                if (count != null) {
                    counters[entry.substring(0, separator)] = count
                }
            }
        }
        return counters
    }

    private fun writeCounters(counters: Map<String, Int>) {
        // A new set each time: SharedPreferences must not be handed back the set it returned.
        val entries = counters.map { (conversationId, count) -> "$conversationId$SEPARATOR$count" }.toHashSet()
        sharedPreferences.edit().putStringSet(UNREAD_CHATS_PREF, entries).apply()
    }

    companion object {
        private const val UNREAD_CHATS_PREF = "UNREAD_CHATS_PREF"
        private const val SEPARATOR = '='
    }
}
