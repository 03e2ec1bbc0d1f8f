/*
 * Unsubscribes an Rx subscription only when it is non-null and still active.
 */
package com.ralvevex.app6941.util.extension

import rx.Subscription

fun Subscription?.tryRxUnsubscribe() {
    if (this != null && !this.isUnsubscribed) {
        this.unsubscribe()
    }
}
