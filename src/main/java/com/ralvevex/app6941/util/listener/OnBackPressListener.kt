/*
 * Lets a component report whether it handled a back press.
 */
package com.ralvevex.app6941.util.listener

interface OnBackPressListener {
    fun onBackPressed() = false
}
