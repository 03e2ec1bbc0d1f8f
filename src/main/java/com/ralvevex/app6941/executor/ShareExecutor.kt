/*
 * Contract for a share action started by share() and stopped by cancel().
 */
package com.ralvevex.app6941.executor

interface ShareExecutor {
    fun share()
    val isCancelled: Boolean
    fun cancel()
}
