package com.ralvevex.app6941.fragment.account.usernamephonesetter

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.util.extension.android.showSuccessToast
import com.ralvevex.app6941.util.toast.showErrorToast
import com.ralvevex.app6941.util.validation.BaseValidator
import com.ralvevex.app6941.util.validation.CellPhoneValidator
import com.ralvevex.app6941.util.validation.EmptyEditTextValidator
import com.ralvevex.app6941.util.validation.ValidationHelper
import com.ralvevex.app6941.view.AnimatedDialogFragment
import com.ralvevex.app6941.view.EditTextUtils

import timber.log.Timber

/**
 * Asks for the user's name and phone before a post is sent, when the stored account lacks them.
 * The fields start from the stored account; a first name and a valid phone are required, the last
 * name may stay empty. Subclasses supply the layout and style its cancel and done buttons.
 */
abstract class BaseUserDataInputDialog : AnimatedDialogFragment(), UserNamePhoneContract.View {

    companion object {
        const val TAG = "BaseUserDataInputDialog"
    }

    protected lateinit var menuController: MenuController

    private lateinit var presenter: UserNamePhoneContract.Presenter
    private lateinit var validator: BaseValidator

    private lateinit var firstNameEdit: EditText
    private lateinit var lastNameEdit: EditText
    private lateinit var phoneEdit: EditText

    @LayoutRes
    abstract fun getLayoutRes(): Int

    /**
     * Colours the buttons in the look of the theme family.
     */
    abstract fun initButtons(cancelView: TextView, doneView: TextView)

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host activity must implement MenuController, or this cast throws.
        menuController = context as MenuController
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        Timber.d("onCreateDialog")
        val dialogView = activity!!.layoutInflater.inflate(getLayoutRes(), null)

        firstNameEdit = dialogView.findViewById(R.id.first_name_edit)
        lastNameEdit = dialogView.findViewById(R.id.last_name_edit)
        phoneEdit = dialogView.findViewById(R.id.phone_edit)
        val cancelView = dialogView.findViewById<TextView>(R.id.cancel)
        val doneView = dialogView.findViewById<TextView>(R.id.done)

        presenter = UserNamePhonePresenter(this, menuController)
        validator = ValidationHelper()
                .add(EmptyEditTextValidator(null, firstNameEdit, R.string.WRONG_FIRST_NAME_VALIDATION))
                .add(CellPhoneValidator(null, phoneEdit))

        // What the stored account already has is shown, so the user fills in only the rest.
        val account = menuController.getAccountManager().restoreAccount()
        firstNameEdit.setText(account.getFirstName())
        lastNameEdit.setText(account.getLastName())
        phoneEdit.setText(account.getPhoneNumber())

        initButtons(cancelView, doneView)
        cancelView.setOnClickListener {
            Timber.d("onCancelClicked")
            dismiss()
        }
        doneView.setOnClickListener { onDoneClicked() }

        val dialog = AlertDialog.Builder(activity!!)
                .setView(dialogView)
                .create()
        // Must run before the dialog is shown, because a window feature cannot be requested once
        // its content exists.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    private fun onDoneClicked() {
        Timber.d("onDoneClicked")
        // Invalid input sends nothing; the validators show their own errors.
        if (validator.isValid()) {
            presenter.attemptSetInfo(EditTextUtils.trimEditText(firstNameEdit),
                    EditTextUtils.trimEditText(lastNameEdit),
                    EditTextUtils.trimEditText(phoneEdit))
        }
    }

    override fun getPresenter() = presenter

    override fun onChangeContactInfoSuccess() {
        Timber.d("onChangeContactInfoSuccess")
        showSuccessToast(R.string.YOUR_SETTINGS_ARE_SAVED)
        dismiss()
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        Timber.e("showErrorToast")
        context?.let { showErrorToast(it, errorId, errorMsg) }
    }
}
