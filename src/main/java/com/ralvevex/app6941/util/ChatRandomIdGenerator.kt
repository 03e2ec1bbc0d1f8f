/*
 * Builds a 20-character id by drawing each character independently from a lowercase
 * letters-and-digits alphabet with java.util.Random.
 */
package com.ralvevex.app6941.util

import java.util.Random

private const val ID_ALPHABET = "abcdefghijklmnopqrstuvwxyz1234567890"
private const val ID_LENGTH = 20

fun generateChatRandomId(): String {
    val randomGen = Random()
    val id = StringBuilder()
    for (i in 0 until ID_LENGTH) {
        id.append(ID_ALPHABET[randomGen.nextInt(ID_ALPHABET.length)])
    }
    return id.toString()
}
