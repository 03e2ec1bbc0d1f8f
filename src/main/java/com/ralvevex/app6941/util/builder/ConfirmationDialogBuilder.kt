package com.ralvevex.app6941.util.builder

import android.content.Context
import android.content.DialogInterface
import android.support.annotation.StringRes
import android.support.v7.app.AlertDialog
import com.ralvevex.app6941.activity.menu.MenuController

/**
 * A yes/no question in an alert dialog whose buttons are drawn in the brand colour. Each setter
 * returns the builder; show() builds the dialog and shows it. A button's action gets the dialog, so
 * it decides itself whether to dismiss it.
 */
class ConfirmationDialogBuilder(private val context: Context, private val menuController: MenuController) {

    private val builder = AlertDialog.Builder(context)

    fun setTitle(@StringRes titleId: Int): ConfirmationDialogBuilder {
        builder.setTitle(titleId)
        return this
    }

    fun setDescription(@StringRes descriptionId: Int): ConfirmationDialogBuilder {
        builder.setMessage(descriptionId)
        return this
    }

    fun setPositiveButton(@StringRes textId: Int, onClick: (DialogInterface) -> Unit): ConfirmationDialogBuilder {
        builder.setPositiveButton(textId) { dialog, _ -> onClick(dialog) }
        return this
    }

    fun setNegativeButton(@StringRes textId: Int, onClick: (DialogInterface) -> Unit): ConfirmationDialogBuilder {
        builder.setNegativeButton(textId) { dialog, _ -> onClick(dialog) }
        return this
    }

    fun show(): AlertDialog {
        val dialog = builder.create()
        dialog.setOnShowListener {
            val brandColor = menuController.brandColor
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(brandColor)
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(brandColor)
        }
        dialog.show()
        return dialog
    }
}
