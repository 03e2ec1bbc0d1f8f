/*
 * Returns true when tagToCompare equals any given tag, and false when no tags are passed.
 */
package com.ralvevex.app6941.util

fun compareTag(tagToCompare: String, vararg tags: String): Boolean {
    var isFound = false
    for (tag in tags) {
        if (tagToCompare == tag) {
            isFound = true
            break
        }
    }
    return isFound
}
