/*
 * Base for login screens. Subclasses supply the layout, the button colours and the validator, and
 * this class wires the email and password fields and the progress button to a LoginPresenter. A
 * click validates the input, then reads the fields, puts the button into progress and calls
 * presenter.requestLogin. The presenter answers through onLoginSuccess or onLoginError, and both
 * route their follow-up UI work through afterMorphingExecutor.runPending. Success opens
 * MenuActivity and finishes this screen.
 */
package com.ralvevex.app6941.activity.privateapp

import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.annotation.ColorInt
import android.support.annotation.LayoutRes
import android.support.annotation.StringRes
import android.widget.EditText

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.base.BaseActivity
import com.ralvevex.app6941.activity.menu.MenuActivity
import com.ralvevex.app6941.fragment.account.login.LoginContract
import com.ralvevex.app6941.fragment.account.login.LoginPresenter
import com.ralvevex.app6941.model.network.LoginTypeModel
import com.ralvevex.app6941.util.PendingUIExecutor
import com.ralvevex.app6941.util.hideKeyboard
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.toast.showErrorToast
import com.ralvevex.app6941.util.validation.BaseValidator
import com.ralvevex.app6941.view.cpb.CircularProgressButton

import timber.log.Timber

abstract class BasePrivateLoginActivity: BaseActivity(), LoginContract.View {

    protected val emailEdit: EditText by view(R.id.email_edit)
    protected val passwordEdit: EditText by view(R.id.password_edit)
    protected val loginButton: CircularProgressButton by view(R.id.login_btn)

    /**
     * Shared by both login callbacks, so their follow-up UI work goes through the same runPending.
     */
    protected val afterMorphingExecutor = PendingUIExecutor(1100)

    protected lateinit var presenter: LoginContract.Presenter

    /**
     * getLayoutRes is called here before the presenter and the button are set up, so subclasses
     * must return it without depending on anything in their own onCreate body. presenter is
     * lateinit and is assigned only here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        setContentView(getLayoutRes())
        presenter = LoginPresenter(this, this)
        with (loginButton) {
            setIndeterminateProgressMode(true)
            setFilledStyle(getLoginButtonFilledColor())
            setTextColor(getLoginButtonTextColor())
            setOnClickListener { onMainButtonClicked() }
        }
    }

    @LayoutRes
    abstract fun getLayoutRes(): Int

    @ColorInt
    abstract fun getLoginButtonFilledColor(): Int

    @ColorInt
    abstract fun getLoginButtonTextColor(): Int

    /**
     * Called on every button click, and its isValid result alone decides whether login proceeds.
     */
    abstract fun getValidationHelper(): BaseValidator

    /**
     * Subclasses that override onPause must call super, so the keyboard is still hidden when the
     * screen pauses.
     */
    @CallSuper
    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        hideKeyboard()
    }

    /**
     * Progress is started before the request, so the button shows activity while the presenter
     * works. The raw field text is passed on, with no checks here beyond the validation done in
     * onMainButtonClicked.
     */
    private fun login() {
        Timber.d("login")
        hideKeyboard()
        val email = emailEdit.text.toString()
        val password = passwordEdit.text.toString()
        loginButton.setProgressStart()
        presenter.requestLogin(email, password)
    }

    private fun onMainButtonClicked() {
        Timber.d("onMainButtonClicked")
        if (getValidationHelper().isValid()) {
            login()
        }
    }

    /**
     * The success state is shown at once, while opening MenuActivity and finishing this activity
     * are handed to runPending.
     */
    override fun onLoginSuccess() {
        Timber.d("onLoginSuccess")
        loginButton.setProgressSuccess()
        afterMorphingExecutor.runPending {
            MenuActivity.start(this)
            finish()
        }
    }

    /**
     * Unlike the success path, the error state itself is set inside runPending together with the
     * toast. Either errorId or errorMsg may be null, and both are passed to showErrorToast.
     */
    override fun onLoginError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.e("onLoginError")
        afterMorphingExecutor.runPending {
            loginButton.setProgressError()
            showErrorToast(errorId, errorMsg)
        }
    }

    /**
     * The login-type callbacks are part of LoginContract.View but are ignored by this screen.
     */
    override fun onGetLoginTypesError(errorId: Int?, errorMsg: String?) {}

    override fun onGetLoginTypesSuccess(loginTypes: List<LoginTypeModel>) {}
}
