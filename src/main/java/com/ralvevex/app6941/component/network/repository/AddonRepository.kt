/*
 * Wraps AddonApi calls in a callback style. Each method creates the request's Deferred and hands
 * it to runAsync or runWithoutResultAsync, together with the caller's Job, the success and failure
 * callbacks and the shared TokenErrorHandler. Calls that yield a model go through runAsync.
 * sendSharePage uses runWithoutResultAsync with an onSuccess that takes no arguments.
 */
package com.ralvevex.app6941.component.network.repository

import com.ralvevex.app6941.component.network.TokenErrorHandler
import com.ralvevex.app6941.component.network.api.AddonApi
import com.ralvevex.app6941.model.PaginationResponse
import com.ralvevex.app6941.model.addon.AppPageModel
import com.ralvevex.app6941.model.addon.PageEmailModel
import com.ralvevex.app6941.model.addon.TabSectionsItem
import com.ralvevex.app6941.util.extension.runAsync
import com.ralvevex.app6941.util.extension.runWithoutResultAsync

import kotlinx.coroutines.Job

/**
 * Both dependencies are supplied from outside, and the same tokenErrorHandler instance is
 * forwarded on every call.
 */
class AddonRepository(private val addonApi: AddonApi,
                      private val tokenErrorHandler: TokenErrorHandler) {

    fun getAppPages(pageId: Int,
                    job: Job,
                    onSuccess: (appItemModel: AppPageModel) -> Unit,
                    onFailed: ((code: Int, message: String?) -> Unit)) {
        runAsync(addonApi.getAppPages(pageId),
                job, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * lastSectionId may be null and is passed straight through to getTabSections.
     */
    fun getTabSections(tabId: Int,
                       lastSectionId: Int?,
                       job: Job,
                       onSuccess: (appItemModel: PaginationResponse<TabSectionsItem>) -> Unit,
                       onFailed: ((code: Int, message: String?) -> Unit)) {
        runAsync(addonApi.getTabSections(tabId, lastSectionId),
                job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun sendSharePage(pageEmailModel: PageEmailModel,
                      job: Job,
                      onSuccess: () -> Unit,
                      onFailed: ((code: Int, message: String?) -> Unit)) {
        runWithoutResultAsync(addonApi.sendSharePage(pageEmailModel), job, onSuccess, onFailed, tokenErrorHandler)
    }

}
