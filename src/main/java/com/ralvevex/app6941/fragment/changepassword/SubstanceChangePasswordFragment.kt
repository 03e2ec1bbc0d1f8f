/*
 * A screen where the user enters the current password and the new one twice; it checks the three
 * fields and sends the change through a presenter. onAttach stores the host as a MenuController.
 * onViewCreated needs that controller to build the toolbar, presenter and validator chain before
 * the click listener is set. Tapping update runs the validators, and only when they pass are the
 * current and new passwords given to the presenter. The presenter answers through
 * onPasswordChanged, which shows a toast and navigates back, or through onRequestError, which
 * shows an error toast.
 */
package com.ralvevex.app6941.fragment.changepassword

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.base.fragment.BaseFragment
import com.ralvevex.app6941.util.initSubstanceToolbar
import com.ralvevex.app6941.util.extension.android.showSuccessToast
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.listener.OnBackPressListener
import com.ralvevex.app6941.util.stylefactory.substanceButtonBg
import com.ralvevex.app6941.util.toast.showErrorToast
import com.ralvevex.app6941.util.validation.BaseValidator
import com.ralvevex.app6941.util.validation.ConfirmPasswordValidator
import com.ralvevex.app6941.util.validation.PasswordValidator
import com.ralvevex.app6941.util.validation.ValidationHelper
import com.ralvevex.app6941.view.substance.SubstanceToolbarLayout

import timber.log.Timber

class SubstanceChangePasswordFragment : BaseFragment(), ChangePasswordContract.View, OnBackPressListener {

    private lateinit var menuController: MenuController

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val toolbar: Toolbar by view(R.id.toolbar)

    private val currentPasswordEdit: EditText by view(R.id.current_password)
    private val newPasswordEdit: EditText by view(R.id.new_password)
    private val newPasswordConfirmEdit: EditText by view(R.id.confirm_new_password)
    private val updateButton: Button by view(R.id.update_account)

    private lateinit var presenter: ChangePasswordContract.Presenter
    private lateinit var changePasswordValidator: BaseValidator

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The unchecked cast throws ClassCastException if the host activity is not a
        // MenuController; every later use of menuController depends on this assignment.
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View {
        return inflater.inflate(R.layout.fragment_change_password_substance, container, false)!!
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initSubstanceToolbar(menuController, substanceToolbar, toolbar)

        // The presenter is assigned here, so calling getPresenter before onViewCreated throws
        // UninitializedPropertyAccessException on the lateinit field.
        presenter = ChangePasswordPresenter(this, menuController)
        updateButton.background = substanceButtonBg(resources, menuController.brandGradient)

        // The chain has three PasswordValidator entries, one per field, and a
        // ConfirmPasswordValidator over the new and confirm fields; the click handler checks the
        // whole chain through isValid.
        changePasswordValidator = ValidationHelper()
                .add(PasswordValidator(currentPasswordEdit))
                .add(PasswordValidator(newPasswordEdit))
                .add(PasswordValidator(newPasswordConfirmEdit))
                .add(ConfirmPasswordValidator(null, newPasswordEdit, newPasswordConfirmEdit))

        initPasswordsFields()
        initListeners()
    }

    override fun onResume() {
        super.onResume()
        // The title is set in onResume, not once at creation, so it is applied again each time the
        // fragment returns to the foreground.
        substanceToolbar.setTitle(getString(R.string.CHANGE_PASSWORD))
    }

    private fun initPasswordsFields() {
        // context!! throws if the fragment is detached; this only runs from onViewCreated, while
        // the fragment is attached.
        val plainTextTypeface = Typeface.createFromAsset(context!!.assets, "fonts/avenir/Avenir-Roman.ttf")
        currentPasswordEdit.typeface = plainTextTypeface
        newPasswordEdit.typeface = plainTextTypeface
        newPasswordConfirmEdit.typeface = plainTextTypeface
    }

    private fun initListeners() {
        updateButton.setOnClickListener {
            Timber.d("onUpdateButtonClicked")
            // When isValid returns false, nothing is sent to the presenter.
            if (changePasswordValidator.isValid()) requestChangePassword()
        }
    }

    private fun requestChangePassword() {
        Timber.d("requestChangePassword")
        // The confirm field is never sent; it only takes part in validation.
        val currentPassword = currentPasswordEdit.text.toString()
        val newPassword = newPasswordEdit.text.toString()
        presenter.requestChangePassword(currentPassword, newPassword)
    }

    override fun getPresenter(): ChangePasswordContract.Presenter = presenter

    override fun onPasswordChanged() {
        Timber.d("onPasswordChanged")
        showSuccessToast(R.string.YOUR_PASSWORD_WAS_CHANGED)
        // A successful change leaves this screen through the controller's navigation stack.
        menuController.navigationController.goBack()
    }

    override fun onRequestError(errorId: Int?, errorMsg: String?) {
        Timber.e("onRequestError")
        // errorId and errorMsg may both be null; they are passed to showErrorToast unchanged.
        showErrorToast(context!!, errorId, errorMsg)
    }

    /**
     * The drawer stays disabled while this screen is shown.
     */
    override fun isDrawerEnabled(): Boolean = false

    companion object {

        /**
         * The tag is the class's simple name, here "SubstanceChangePasswordFragment".
         */
        val TAG = SubstanceChangePasswordFragment::class.java.simpleName!!

        /**
         * The fragment takes no arguments, so it needs no Bundle.
         */
        fun newInstance(): SubstanceChangePasswordFragment {
            return SubstanceChangePasswordFragment()
        }
    }
}
