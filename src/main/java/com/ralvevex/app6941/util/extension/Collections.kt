@file:JvmName("CollectionsKt")

package com.ralvevex.app6941.util.extension

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/**
 * True for null and for an empty collection.
 */
@OptIn(ExperimentalContracts::class)
fun <T> isEmptyOrNullCollection(collection: Collection<T>?): Boolean {
    contract {
        returns(false) implies (collection != null)
    }
    return collection == null || collection.isEmpty()
}

@OptIn(ExperimentalContracts::class)
@JvmName("isEmptyOrNullCollectionExt")
fun <T> Collection<T>?.isEmptyOrNullCollection(): Boolean {
    contract {
        returns(false) implies (this@isEmptyOrNullCollection != null)
    }
    return this == null || this.isEmpty()
}

/**
 * True when the collection exists and holds at least one element.
 */
@OptIn(ExperimentalContracts::class)
fun <T> Collection<T>?.notNullNorEmpty(): Boolean {
    contract {
        returns(true) implies (this@notNullNorEmpty != null)
    }
    return this != null && this.isNotEmpty()
}

/**
 * The collection itself when it holds at least one element, otherwise null (for ?.let / ?.run
 * chains, like the String form in StringKt).
 */
fun <T, C : Collection<T>> C?.takeIfNotNullNorEmpty(): C? = if (this == null || this.isEmpty()) null else this
