/*
 * Wraps ChatApi's message, conversation, typing, seen and search calls behind a callback style
 * tied to the caller's Job. Each method forwards its arguments to ChatApi unchanged. It then hands
 * the resulting call, the Job, both callbacks and the shared TokenErrorHandler to runAsync, or to
 * runWithoutResultAsync for the typing and seen calls, which return no body. No method here
 * returns a raw Deferred, so every chat request is passed the TokenErrorHandler.
 */
package com.ralvevex.app6941.component.network.repository

import com.ralvevex.app6941.component.network.TokenErrorHandler
import com.ralvevex.app6941.component.network.api.ChatApi
import com.ralvevex.app6941.model.PaginationResponse
import com.ralvevex.app6941.model.chat.ChatSeenModel
import com.ralvevex.app6941.model.chat.ConversationId
import com.ralvevex.app6941.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app6941.model.chat.chatmessage.ChatMessage
import com.ralvevex.app6941.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app6941.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app6941.util.extension.runAsync
import com.ralvevex.app6941.util.extension.runWithoutResultAsync

import kotlinx.coroutines.Job

class ChatRepository(private val chatApi: ChatApi, private val tokenErrorHandler: TokenErrorHandler) {

    fun sendMessage(message: ChatCreateMessage, job: Job, onSuccess: (ChatMessage) -> Unit, onFailed: (Int, String) -> Unit) {
        runAsync(
                chatApi.sendMessage(message),
                job,
                onSuccess,
                onFailed,
                tokenErrorHandler)
    }

    /**
     * onSuccess receives the ChatMessage returned by ChatApi, not the one passed in. Both
     * callbacks default to no-ops, so a failed edit goes unreported unless onFailed is given.
     */
    fun editMessage(message: ChatMessage, job: Job, onSuccess: (ChatMessage) -> Unit = {}, onFailed: (Int, String) -> Unit = { _, _ -> }) {
        runAsync(
                chatApi.editMessage(message),
                job,
                onSuccess,
                onFailed,
                tokenErrorHandler)
    }

    /**
     * Takes no arguments besides the Job. onSuccess receives a single ChatConversationModel,
     * whereas getConversations below delivers a list of them.
     */
    fun getConversationWithAdmin(job: Job, onSuccess: (chatConversation: ChatConversationModel) -> Unit, onFailed: (Int, String) -> Unit) {
        runAsync(
                chatApi.conversationWithAdmin(),
                job,
                onSuccess,
                onFailed,
                tokenErrorHandler)
    }

    fun getConversations(job: Job, onSuccess: (chatConversations: List<ChatConversationModel>) -> Unit, onFailed: (Int, String) -> Unit) {
        runAsync(
                chatApi.conversations(),
                job,
                onSuccess,
                onFailed,
                tokenErrorHandler)
    }

    /**
     * messageId may be null and is passed to ChatApi as is, so ChatApi decides what a missing id
     * means. The messages arrive wrapped in a PaginationResponse rather than as a plain list.
     */
    fun getConversationMessages(conversationId: String, messageId: Int?, job: Job, onSuccess: (chatMessages: PaginationResponse<ChatMessage>) -> Unit, onFailed: (Int, String) -> Unit) {
        runAsync(
                chatApi.getConversationMessages(conversationId, messageId),
                job,
                onSuccess,
                onFailed,
                tokenErrorHandler)
    }

    /**
     * The typing notice returns no body, so runWithoutResultAsync is used. With the default
     * callbacks this is fire-and-forget and any error is dropped.
     */
    fun sendIsTyping(request: ConversationId, job: Job, onSuccess: () -> Unit = {}, onFailed: (Int, String) -> Unit = { _, _ -> }) {
        runWithoutResultAsync(
                chatApi.sendIsTyping(request),
                job,
                onSuccess,
                onFailed,
                tokenErrorHandler)
    }

    /**
     * Follows the same no-body pattern as sendIsTyping, with a ChatSeenModel as the request.
     */
    fun sendSeen(request: ChatSeenModel, job: Job, onSuccess: () -> Unit = {}, onFailed: (Int, String) -> Unit = { _, _ -> }) {
        runWithoutResultAsync(
                chatApi.sendSeen(request),
                job,
                onSuccess,
                onFailed,
                tokenErrorHandler)
    }

    /**
     * key and conversationId may be null and reach ChatApi.getSearchedModels unchanged. count is
     * not checked here, so a zero or negative value goes to the API as it is.
     */
    fun getChatSearchResult(key: String?, conversationId: String?, count: Int, job: Job, onSuccess: (PaginationResponse<ChatConversationModel>) -> Unit, onFailed: (Int, String) -> Unit) {
        runAsync(
                chatApi.getSearchedModels(key, conversationId, count),
                job,
                onSuccess,
                onFailed,
                tokenErrorHandler)
    }

    /**
     * Parallels getChatSearchResult but uses clientId in place of conversationId. Its results are
     * typed as NewUserConversationModel.
     */
    fun getChatSearchNewUser(key: String?, clientId: Int?, count: Int, job: Job, onSuccess: (PaginationResponse<NewUserConversationModel>) -> Unit, onFailed: (Int, String) -> Unit) {
        runAsync(
                chatApi.getSearchedNewUser(key, clientId, count),
                job,
                onSuccess,
                onFailed,
                tokenErrorHandler)
    }

    /**
     * Unlike the no-body calls, deletion yields a ChatMessage through runAsync, and onSuccess
     * receives it.
     */
    fun deleteMessage(messageId: Int, job: Job, onSuccess: (ChatMessage) -> Unit, onFailed: (Int, String) -> Unit) {
        runAsync(
                chatApi.deleteMessage(messageId),
                job,
                onSuccess,
                onFailed,
                tokenErrorHandler)
    }
}
