@file:JvmName("FeedDialogBuilderKt")

package com.ralvevex.app6941.util.builder

import android.content.Context
import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController

/**
 * Asks whether to delete a post; onDelete runs only when the user confirms. Either button closes
 * the dialog.
 */
fun Context.showDeleteFeedConfirmationDialog(menuController: MenuController, onDelete: () -> Unit) {
    ConfirmationDialogBuilder(this, menuController)
            .setTitle(R.string.CONFIRMATION)
            .setDescription(R.string.WOULD_YOU_LIKE_TO_DELETE_POST)
            .setNegativeButton(R.string.CANCEL) { it.dismiss() }
            .setPositiveButton(R.string.DELETE) {
                it.dismiss()
                onDelete()
            }
            .show()
}
