/*
 * Runs a sign-up screen on a layout that a subclass supplies. It checks the email, password and
 * confirm-password fields, then sends the credentials and the device id to a SignUpPresenter,
 * which answers through onRegisterSuccess or onRegisterError. The lifecycle order matters:
 * onAttach stores the activity and menuController, onCreate takes the navigation controller from
 * the parent fragment, and onViewCreated builds the presenter and validators from both. Both
 * outcomes go through afterMorphingExecutor.runPending instead of running directly. Subclasses
 * supply the layout, the main button and the sign-in suffix style.
 */
package com.ralvevex.app6941.fragment.account.signup

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.design.widget.TextInputLayout
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.text.InputFilter
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.fragment.account.BaseLoginFragment
import com.ralvevex.app6941.fragment.account.LoginNavigationController
import com.ralvevex.app6941.fragment.account.OnLoginCompletedListener
import com.ralvevex.app6941.util.PendingUIExecutor
import com.ralvevex.app6941.util.setPrivacySpannable
import com.ralvevex.app6941.util.hideKeyboard
import com.ralvevex.app6941.util.showInputsLayoutAsMandatory
import com.ralvevex.app6941.util.getDeviceId
import com.ralvevex.app6941.util.extension.android.castActivity
import com.ralvevex.app6941.util.extension.android.castFragment
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.toast.showErrorToast
import com.ralvevex.app6941.util.validation.BaseValidator
import com.ralvevex.app6941.util.validation.ConfirmPasswordValidator
import com.ralvevex.app6941.util.validation.EmailValidator
import com.ralvevex.app6941.util.validation.PasswordValidator
import com.ralvevex.app6941.util.validation.ValidationHelper
import com.ralvevex.app6941.view.cpb.CircularProgressButton

import timber.log.Timber

/**
 * Subclasses implement layoutRes, signUpButton and initSuffixStyle. The view is inflated from
 * layoutRes, so it must contain every id that the delegates below and initSignInLoginButtons look
 * up.
 */
abstract class BaseSignUpFragment : BaseLoginFragment(), SignUpContract.View {
    /**
     * Assigned in onAttach, so it is ready before onViewCreated passes it to the presenter and
     * reads the brand colour, terms and navigation from it.
     */
    protected lateinit var menuController: MenuController

    @LayoutRes
    internal abstract fun layoutRes(): Int

    private lateinit var presenter: SignUpContract.Presenter
    private lateinit var activity: AppCompatActivity
    private lateinit var loginNavigationController: LoginNavigationController
    private lateinit var validationHelper: BaseValidator
    /**
     * Set only through setOnLoginCompletedListener, so it may stay uninitialized.
     * onRegisterSuccess checks for that case before using it.
     */
    private lateinit var onLoginCompletedListener: OnLoginCompletedListener

    private val signUpEmailLayout: TextInputLayout   by view(R.id.sign_up_email_layout)
    private val signUpEmailEdit: EditText            by view(R.id.sign_up_email_edit)
    private val signUpPasswordLayout: TextInputLayout by view(R.id.sign_up_password_layout)
    private val signUpPasswordEdit: EditText         by view(R.id.sign_up_password_edit)
    private val confirmPasswordLayout: TextInputLayout  by view(R.id.confirm_password_layout)
    private val confirmPasswordEt: EditText          by view(R.id.confirm_password_edit)
    private val termsTv: TextView                    by view(R.id.terms_tv)
    protected val rootLayout: LinearLayout           by view(R.id.sign_up_root_layout)
    /**
     * Nullable, and every use goes through a safe call. A subclass without a button just gets no
     * main click, progress or styling.
     */
    abstract val signUpButton: CircularProgressButton?
    private val afterMorphingExecutor = PendingUIExecutor(1100)

    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        Timber.d("onAttach")
        // The `as` cast throws ClassCastException unless the host is an AppCompatActivity.
        this.activity = activity as AppCompatActivity
        menuController = activity.castActivity(MenuController::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        // The `!!` requires this fragment to be added as a child fragment. Its parent must also
        // pass castFragment for LoginNavigationController.
        loginNavigationController = parentFragment!!.castFragment(LoginNavigationController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        return inflater.inflate(layoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        presenter = SignUpPresenter(this, menuController)

        // ConfirmPasswordValidator receives the password layout and the password edit as well as
        // the confirm edit, so it can compare the two fields.
        validationHelper = ValidationHelper()
                .add(EmailValidator(signUpEmailEdit, signUpEmailLayout))
                .add(PasswordValidator(signUpPasswordEdit, signUpPasswordLayout))
                .add(ConfirmPasswordValidator(signUpPasswordLayout, signUpPasswordEdit, confirmPasswordEt))

        // This must be set before initSignInLoginButtons and the button styling below, because
        // both can use brandColor.
        brandColor = menuController.getBrandColor()

        initSignInLoginButtons()

        signUpButton?.let { cpb ->
            cpb.setIndeterminateProgressMode(true)
            cpb.setFilledStyle(Color.WHITE)
            cpb.setTextColor(brandColor)
        }

        showInputsLayoutAsMandatory(signUpEmailLayout, confirmPasswordLayout, signUpPasswordLayout)

        val termsOfUse = menuController.appConfigStorage().termsOfUse()
        // When no terms are stored, the file name is passed as null and the text as an empty
        // string.
        setPrivacySpannable(termsTv, activity.supportFragmentManager,
                ContextCompat.getColor(context!!, R.color.text_business_terms),
                termsOfUse?.fileName, if (termsOfUse != null) termsOfUse.text else "",
                menuController.navigationController)
        initClickListeners()
        // Only the two password fields get the whitespace filter. The email field is left
        // unfiltered.
        signUpPasswordEdit.filters = arrayOf(filter)
        confirmPasswordEt.filters = arrayOf(filter)
    }

    private fun initClickListeners() {
        signUpButton?.setOnClickListener { onMainButtonClicked() }
        (view!!.findViewById(R.id.goToSignInBtn) as LinearLayout).setOnClickListener { onAdditionalButtonClicked() }
    }

    // Rejects any input chunk that contains whitespace
    var filter: InputFilter = InputFilter { source: CharSequence, start: Int, end: Int, _: Spanned?, _: Int, _: Int ->
        for (i in start until end) {
            // Returning "" drops the whole inserted chunk. Pasting "ab c" therefore inserts
            // nothing at all, not "abc". Returning null below keeps the source unchanged.
            if (source[i].isWhitespace()) return@InputFilter ""
        }
        null
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Hides the soft keyboard whenever the screen pauses, so it does not stay open over the
        // next screen.
        activity.hideKeyboard()
    }

    override fun getPresenter(): BasePresenter? {
        return presenter
    }

    private fun initSignInLoginButtons() {
        (view!!.findViewById(R.id.goToSignInBtnPrefix) as TextView).text = getString(R.string.HAVE_ACCOUNT_SIMPLE_PREFIX)
        (view!!.findViewById(R.id.goToSignInBtnSuffix) as TextView).text = getString(R.string.HAVE_ACCOUNT_SIMPLE_SUFFIX)

        // Called before suffixPaintFlag and suffixColor are applied to the suffix view, so the
        // subclass should set them here.
        initSuffixStyle()

        (view!!.findViewById(R.id.goToSignInBtnSuffix) as TextView).paintFlags = suffixPaintFlag
        (view!!.findViewById(R.id.goToSignInBtnSuffix) as TextView).setTextColor(suffixColor)
    }

    abstract fun initSuffixStyle()

    protected fun onMainButtonClicked() {
        Timber.d("onMainButtonClicked")
        // Registration starts only when every validator added in onViewCreated passes.
        if (validationHelper.isValid()) registerUser()
    }

    private fun onAdditionalButtonClicked() {
        Timber.d("onAdditionalButtonClicked")
        loginNavigationController.goLogin()
    }

    private fun registerUser() {
        activity.hideKeyboard()

        // The email is sent as typed, with no trimming.
        val email = signUpEmailEdit.text.toString()
        val password = signUpPasswordEdit.text.toString()

        val deviceId = getDeviceId(context!!)

        // The button enters its progress state before the presenter call, so it is already
        // animating when the result arrives.
        signUpButton?.setProgressStart()
        presenter.registerUser(email, password, deviceId)
    }

    override fun onRegisterSuccess() {
        Timber.d("onRegisterSuccess")
        signUpButton?.setProgressSuccess()
        // onLoginCompletedListener is lateinit and is lost when the system recreates the fragment,
        // so fall back to the account screen that holds the login screens, or to the activity.
        afterMorphingExecutor.runPending {
            // The isInitialized check avoids UninitializedPropertyAccessException. The fallback
            // tries the grandparent fragment first, then the activity. If neither implements
            // OnLoginCompletedListener, nothing is notified.
            if (::onLoginCompletedListener.isInitialized) onLoginCompletedListener.onLoginCompleted()
            else (parentFragment?.parentFragment as? OnLoginCompletedListener
                    ?: activity as? OnLoginCompletedListener)?.onLoginCompleted()
        }
    }

    override fun onRegisterError(errorId: Int?, errorMsg: String) {
        Timber.e("onRegisterError")
        afterMorphingExecutor.runPending {
            // Unlike setProgressSuccess, the error state and the toast are both set inside the
            // deferred block.
            signUpButton?.setProgressError()
            showErrorToast(context!!, errorId, errorMsg)
        }
    }

    protected fun setOnLoginCompletedListener(listener: OnLoginCompletedListener) {
        onLoginCompletedListener = listener
    }

    companion object {
        @JvmStatic
        val TAG: String = BaseSignUpFragment::class.java.simpleName!!
    }
}
