/*
 * Retrofit endpoint declarations for app pages: reading a page's config, paging through a tab's
 * sections and posting a share-by-email request. Each call returns a Deferred, so the Retrofit
 * instance that builds this interface needs a call adapter that yields Deferred, and callers await
 * the result in a coroutine.
 */
package com.ralvevex.app6941.component.network.api

import com.ralvevex.app6941.model.PaginationResponse
import com.ralvevex.app6941.model.addon.AppPageModel
import com.ralvevex.app6941.model.addon.PageEmailModel
import com.ralvevex.app6941.model.addon.TabSectionsItem
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AddonApi {
    @GET("AppPage/Config")
    fun getAppPages(@Query("pageId") pageId: Int): Deferred<AppPageModel>

    /**
     * A null lastSectionId is left out of the query string by Retrofit, so the request then
     * carries only tabId.
     */
    @GET("AppPage/Sections")
    fun getTabSections(@Query("tabId") tabId: Int,
                       @Query("lastSectionId") lastSectionId: Int?): Deferred<PaginationResponse<TabSectionsItem>>

    /**
     * The response comes back as a raw, unparsed ResponseBody, and whoever awaits it should close
     * it.
     */
    @POST("AppPage/Email")
    fun sendSharePage(@Body pageEmailModel: PageEmailModel): Deferred<ResponseBody>
}
