package com.ralvevex.app6941.component.network

import com.ralvevex.app6941.component.AccountManager
import com.ralvevex.app6941.component.network.api.RefreshTokenApi
import com.ralvevex.app6941.util.extension.runAsync
import com.ralvevex.app6941.util.extension.runWithoutResultAsync

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job

class TokenErrorHandler(val api: RefreshTokenApi, val accountManager: AccountManager) {

    /**
     * Does nothing without a stored account, so the caller then gets no callback at all. A failure
     * of the refresh or of the retry reaches onFailed.
     */
    fun <T> updateToken(job: Job, deferred: Deferred<T?>, onSuccess: (T?) -> Unit,
                        onFailed: (errorId: Int?, errorMsg: String) -> Unit) {
        if (accountManager.isAccountExist()) {
            val body = RefreshTokenBody()
            body.token = accountManager.restoreRefreshToken()

            with (api.refreshToken(body)) {
                runAsync(job, {
                    // Store the refreshed tokens, then retry the original request
                    accountManager.storeToken(it.accessToken, it.refreshToken)

                    deferred.runAsync(job, onSuccess, onFailed, this@TokenErrorHandler)

                }, onFailed, this@TokenErrorHandler)
            }
        }
    }

    /**
     * Same flow as updateToken, but the retried call reports success without a result.
     */
    fun <T> updateTokenWithouResult(job: Job, deferred: Deferred<T?>, onSuccess: () -> Unit,
                                    onFailed: (errorId: Int?, errorMsg: String) -> Unit) {
        if (accountManager.isAccountExist()) {
            val body = RefreshTokenBody()
            body.token = accountManager.restoreRefreshToken()

            with (api.refreshToken(body)) {
                runAsync(job, {
                    // Store the refreshed tokens, then retry the original request
                    accountManager.storeToken(it.accessToken, it.refreshToken)

                    deferred.runWithoutResultAsync(job, onSuccess, onFailed, this@TokenErrorHandler)

                }, onFailed, this@TokenErrorHandler)
            }
        }
    }
}
