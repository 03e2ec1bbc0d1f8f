/*
 * Retrofit calls for chat: listing conversations and the support conversation, paging through a
 * conversation's messages, and searching conversations and users to start one with. They also
 * send, edit and delete messages and send typing and seen signals. The paged and search calls use
 * v2 paths and return a PaginationResponse, while the others use the older Chat paths.
 */
package com.ralvevex.app6941.component.network.api

import com.ralvevex.app6941.model.PaginationResponse
import com.ralvevex.app6941.model.chat.ChatSeenModel
import com.ralvevex.app6941.model.chat.ConversationId
import com.ralvevex.app6941.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app6941.model.chat.chatmessage.ChatMessage
import com.ralvevex.app6941.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app6941.model.chat.search.newuserconversation.NewUserConversationModel
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ChatApi {
    @GET("Chat/App")
    fun conversations(): Deferred<List<ChatConversationModel>>

    @GET("Chat/App/Support")
    fun conversationWithAdmin(): Deferred<ChatConversationModel>

    /**
     * conversationId is a String path segment. When messageId is null, Retrofit omits it, so only
     * the path identifies the request.
     */
    @GET("v2/Chat/App/{conversationId}")
    fun getConversationMessages(@Path("conversationId") conversationId: String,
                                @Query("messageId") messageId: Int?): Deferred<PaginationResponse<ChatMessage>>

    /**
     * search and conversationId are dropped from the query when null, but count is a non-null Int
     * and is always sent. For example, a null search and conversationId with count 20 gives
     * v2/Chat/App?count=20.
     */
    @GET("v2/Chat/App")
    fun getSearchedModels(@Query("search") search: String?,
                          @Query("conversationId") conversationId: String?,
                          @Query("count") count: Int): Deferred<PaginationResponse<ChatConversationModel>>

    @GET("v2/Chat/App/Search")
    fun getSearchedNewUser(@Query("search") search: String?,
                           @Query("clientId") clientId: Int?,
                           @Query("count") count: Int): Deferred<PaginationResponse<NewUserConversationModel>>

    @POST("Chat/App")
    fun sendMessage(@Body message: ChatCreateMessage): Deferred<ChatMessage>

    @PUT("Chat/App")
    fun editMessage(@Body message: ChatMessage): Deferred<ChatMessage>

    @DELETE("Chat/App")
    fun deleteMessage(@Query("messageId") messageId: Int): Deferred<ChatMessage>

    /**
     * Typing and seen signals return raw bodies, which still need closing even when the content is
     * ignored.
     */
    @PUT("Chat/IsTyping")
    fun sendIsTyping(@Body request: ConversationId): Deferred<ResponseBody>

    @PUT("Chat/Seen")
    fun sendSeen(@Body request: ChatSeenModel): Deferred<ResponseBody>
}
