/*
 * Shows a dialog listing strings as simple rows and passes the tapped string to listener.
 */
package com.ralvevex.app6941.util

import android.content.Context
import android.support.v7.app.AlertDialog
import android.widget.ArrayAdapter

fun showAlertDialog(context: Context, stringList: List<String>, listener: (String) -> Unit) {
    val arrayAdapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, stringList)
    // The adapter maps the clicked position back to its string, so listener receives the text
    // rather than the index.
    AlertDialog.Builder(context)
        .setAdapter(arrayAdapter) { _, which -> listener.invoke(arrayAdapter.getItem(which)) }
        .show()
}

/**
 * Same as showAlertDialog(context, stringList, listener), called on the context.
 */
@JvmName("showContextAlertDialog")
fun Context.showAlertDialog(stringList: List<String>, listener: (String) -> Unit) =
        showAlertDialog(this, stringList, listener)
