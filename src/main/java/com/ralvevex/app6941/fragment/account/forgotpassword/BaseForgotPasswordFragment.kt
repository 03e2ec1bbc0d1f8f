/*
 * Holds the shared logic of a forgot-password screen: one email field, validated and sent to a
 * presenter, with success and error reported by toasts. Subclasses supply the layout through
 * layoutRes and style the "back to sign in" suffix through initBackToSignInSuffix. Setup depends
 * on lifecycle order: onAttach gets the MenuController, onCreate gets the
 * LoginNavigationController from the parent fragment, and onViewCreated builds the presenter and
 * validator from them. A subclass validates with validationHelper and then calls makeRequest. The
 * presenter answers through onForgotRequestSuccess or onForgotRequestError, which pass their UI
 * work to afterMorphingExecutor instead of running it at once.
 */
package com.ralvevex.app6941.fragment.account.forgotpassword

import android.app.Activity
import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.annotation.LayoutRes
import android.support.design.widget.TextInputLayout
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
import com.ralvevex.app6941.util.PendingUIExecutor
import com.ralvevex.app6941.util.Utils
import com.ralvevex.app6941.util.hideKeyboard
import com.ralvevex.app6941.util.showInputsLayoutAsMandatory
import com.ralvevex.app6941.util.extension.android.castActivity
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.toast.ToastType
import com.ralvevex.app6941.util.toast.showErrorToast
import com.ralvevex.app6941.util.toast.showToast
import com.ralvevex.app6941.util.validation.BaseValidator
import com.ralvevex.app6941.util.validation.EmailValidator
import com.ralvevex.app6941.util.validation.ValidationHelper

import timber.log.Timber

abstract class BaseForgotPasswordFragment : BaseLoginFragment(), ForgotPasswordContract.View {

    /**
     * Created in onViewCreated, so getPresenter throws UninitializedPropertyAccessException if it
     * is called before the view exists.
     */
    private lateinit var presenter: ForgotPasswordContract.Presenter
    /**
     * Protected so subclasses can check isValid before they call makeRequest, which does no
     * validation of its own.
     */
    protected lateinit var validationHelper: BaseValidator
    protected lateinit var loginNavigationController: LoginNavigationController
    protected lateinit var menuController: MenuController

    protected val rootView: View by view(R.id.rootView)

    private val emailLayout: TextInputLayout by view(R.id.emailLayout)
    private val emailEdit: EditText by view(R.id.emailEdit)

    /**
     * Success and error callbacks hand their toast and navigation to this executor through
     * runPending, using the 1100 given at construction.
     */
    private val afterMorphingExecutor = PendingUIExecutor(1100)

    companion object {
        @JvmStatic
        val TAG: String = BaseForgotPasswordFragment::class.java.simpleName
    }

    @LayoutRes
    abstract fun layoutRes(): Int

    abstract fun initBackToSignInSuffix()

    override fun getPresenter(): BasePresenter = presenter

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        Timber.d("onAttach")
        // The hosting activity must implement MenuController; onViewCreated later uses it for the
        // presenter and the brand color.
        menuController = activity.castActivity(MenuController::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        // The parent fragment must implement LoginNavigationController, because the cast fails
        // otherwise; every navigation in this class goes through it.
        loginNavigationController = parentFragment as LoginNavigationController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(layoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        presenter = ForgotPasswordPresenter(this, menuController)
        // brandColor is inherited from BaseLoginFragment and is copied here so subclasses can tint
        // their views after super.onViewCreated returns.
        brandColor = menuController.brandColor

        // EmailValidator is the only rule registered, so isValid depends on the email field alone.
        validationHelper = ValidationHelper().add(EmailValidator(emailEdit, emailLayout))
        initBackToSignInLabel()
        requireView().findViewById<LinearLayout>(R.id.goToSignInBtn).setOnClickListener {
            loginNavigationController.goLogin()
        }
        showInputsLayoutAsMandatory(emailLayout)
        Utils.setInputTextLayoutGrey(emailLayout)
    }

    private fun initBackToSignInLabel() {
        // Runs before the flags are applied so the subclass can set suffixPaintFlag from the
        // suffix view's current paint flags first.
        initBackToSignInSuffix()
        requireView().findViewById<TextView>(R.id.goToSignInBtnSuffix).paintFlags = suffixPaintFlag
        requireView().findViewById<TextView>(R.id.goToSignInBtnSuffix).setTextColor(suffixColor)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Hides the keyboard so it does not stay open over the screen that comes next.
        hideKeyboard(activity)
    }

    /**
     * Requests a new password for the entered email
     */
    protected fun makeRequest() {
        Timber.d("onForgotPasswordClicked")
        val email = emailEdit.text.toString()
        presenter.requestForgotPassword(email)
    }

    @CallSuper
    override fun onForgotRequestSuccess() {
        Timber.d("onForgotRequestSuccess")
        afterMorphingExecutor.runPending {
            showToast(context!!, R.string.WE_SEND_YOU_NEW_PASSWORD, ToastType.SUCCESS)
            loginNavigationController.goLogin()
        }
    }

    @CallSuper
    override fun onForgotRequestError(errorId: Int?, errorMsg: String) {
        Timber.e("onForgotRequestError")
        afterMorphingExecutor.runPending {
            showErrorToast(context!!, errorId, errorMsg)
        }
    }
}
