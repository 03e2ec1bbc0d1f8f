/*
 * Abstract sign-in screen: subclasses supply the layout, the login button and the sign-up link
 * styling, and this class wires the email and password inputs, validation, navigation and a
 * horizontal list of social login types. The flow runs in onViewCreated, which creates a
 * LoginPresenter, sets up the views and asks the presenter for login types. A valid login click
 * hides the keyboard, puts the button into progress and calls presenter.requestLogin. The
 * presenter answers through the LoginContract.View callbacks, which hand the follow-up UI work to
 * one shared PendingUIExecutor. Tapping an active social provider opens a terms dialog whose agree
 * button starts that provider's login.
 */
package com.ralvevex.app6941.fragment.account.login

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.annotation.StringRes
import android.support.design.widget.TextInputLayout
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.fragment.account.BaseLoginFragment
import com.ralvevex.app6941.fragment.account.LoginNavigationController
import com.ralvevex.app6941.fragment.account.OnLoginCompletedListener
import com.ralvevex.app6941.model.network.LoginTypeModel
import com.ralvevex.app6941.recycler.adapter.login.LoginTypesAdapter
import com.ralvevex.app6941.util.checkConfiguration
import com.ralvevex.app6941.util.dp2px
import com.ralvevex.app6941.util.PendingUIExecutor
import com.ralvevex.app6941.util.setPrivacySpannable
import com.ralvevex.app6941.util.hideKeyboard
import com.ralvevex.app6941.util.showInputsLayoutAsMandatory
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.toast.showToast
import com.ralvevex.app6941.util.toast.showErrorToast
import com.ralvevex.app6941.util.toast.ToastType
import com.ralvevex.app6941.util.validation.BaseValidator
import com.ralvevex.app6941.util.validation.EmailValidator
import com.ralvevex.app6941.util.validation.PasswordValidator
import com.ralvevex.app6941.util.validation.ValidationHelper
import com.ralvevex.app6941.view.cpb.CircularProgressButton

import timber.log.Timber

abstract class BaseSignInFragment : BaseLoginFragment(), LoginContract.View {

    companion object {
        @JvmStatic
        val TAG: String = BaseSignInFragment::class.java.simpleName
    }

    @LayoutRes
    abstract fun getLayoutRes(): Int

    protected lateinit var loginNavigationController: LoginNavigationController
    protected lateinit var menuController: MenuController

    protected var onLoginCompletedListener: OnLoginCompletedListener? = null

    private lateinit var presenter: LoginContract.Presenter
    private var privacyDialog: AlertDialog? = null

    /**
     * Both casts throw ClassCastException unless the host context implements MenuController and
     * the parent fragment implements LoginNavigationController. They run here so both fields are
     * set before onViewCreated and the click handlers use them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        menuController = context as MenuController
        loginNavigationController = parentFragment as LoginNavigationController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")

        // presenter is lateinit, so getPresenter throws if it is called before this line runs.
        presenter = LoginPresenter(this, menuController)
        // brandColor must be set before initLoginBtn, which uses it as the button's text color.
        brandColor = menuController.getBrandColor()

        showInputsLayoutAsMandatory(emailLayout, passwordLayout)
        initValidator()
        initGoToSignInUpBtn()
        initLoginBtn()
        initConfigurationData()
        initClickListeners()
        // The adapter must exist before requestLoginTypes, because onGetLoginTypesSuccess adds the
        // results to loginTypesAdapter.
        initRecycler()

        presenter.requestLoginTypes()
    }

    private lateinit var validationHelper: BaseValidator

    /**
     * Combines both field validators, so isValid in onMainButtonClicked checks the email and the
     * password together.
     */
    private fun initValidator() {
        validationHelper = ValidationHelper()
                .add(EmailValidator(emailEdit, emailLayout))
                .add(PasswordValidator(passwordEdit, passwordLayout))
    }


    /**
     * initGoToSignInUpBtn reads suffixPaintFlag and suffixColor right after calling this, so
     * implementations should set both here.
     */
    abstract fun initSuffixStyle()

    private fun initGoToSignInUpBtn() {
        // view is non-null here because this runs from onViewCreated.
        view!!.findViewById<TextView>(R.id.goToSignUpBtnPrefix).text = getString(R.string.DONT_HAVE_ACCOUNT_PREFIX)
        view!!.findViewById<TextView>(R.id.goToSignUpBtnSuffix).text = getString(R.string.DONT_HAVE_ACCOUNT_SUFFIX)
        initSuffixStyle()

        view!!.findViewById<TextView>(R.id.goToSignUpBtnSuffix).setPaintFlags(suffixPaintFlag)
        view!!.findViewById<TextView>(R.id.goToSignUpBtnSuffix).setTextColor(suffixColor)
    }


    /**
     * A subclass that returns null from getLoginButton simply skips this styling, and the progress
     * and result steps skip it too.
     */
    private fun initLoginBtn() {
        getLoginButton()?.let {
            it.setIndeterminateProgressMode(true)
            it.setFilledStyle(Color.WHITE)
            it.setTextColor(brandColor)
            it.setIdleText(getString(R.string.SIGN_IN))
        }
    }

    // Fills the inputs with test credentials when the configuration asks for mocked data
    @SuppressLint("SetTextI18n")
    private val onUseMockedDataPerformer: () -> Unit = {
        emailEdit.setText("test.user@mail.example")
        passwordEdit.setText("PASSWORD_PLACEHOLDER")
    }

    private fun initConfigurationData() {
        checkConfiguration(false, onUseMockedDataPerformer)
    }

    private fun initClickListeners() {
        getLoginButton()?.let {
            it.setOnClickListener { onMainButtonClicked() }
        }
        goToSignUpBtn.setOnClickListener { onAdditionalButtonClicked() }
        forgotPasswordTv.setOnClickListener { onForgetPasswordClicked() }
    }

    /**
     * Protected so subclasses can start the same validated login from their own controls. Nothing
     * happens while any validator fails.
     */
    protected fun onMainButtonClicked() {
        Timber.d("onMainButtonClicked")

        if (validationHelper.isValid()) {
            login()
        }
    }

    /**
     * The button's progress state is ended later by onLoginSuccess or onLoginError, when the
     * presenter reports the result.
     */
    private fun login() {
        Timber.d("login")

        hideKeyboard(activity)

        val email = emailEdit.text.toString()
        val password = passwordEdit.text.toString()

        getLoginButton()?.let {
            it.setProgressStart()
        }
        presenter.requestLogin(email, password)
    }

    private fun onForgetPasswordClicked() {
        Timber.d("onForgetPasswordClicked")
        loginNavigationController.goForgetPassword()
    }

    private fun onAdditionalButtonClicked() {
        Timber.d("onAdditionalButtonClicked")
        loginNavigationController.goSignUp()
    }

    /**
     * The horizontal list starts empty and is filled by onGetLoginTypesSuccess. Nested scrolling
     * is turned off so the list does not take part in nested scrolling with its parent.
     */
    private fun initRecycler() {
        loginTypesAdapter = LoginTypesAdapter(menuController, socialClickHandler())
        rvSocialLogin.setHasFixedSize(true)
        rvSocialLogin.layoutManager = LinearLayoutManager(rvSocialLogin.context, LinearLayoutManager.HORIZONTAL, false)
        rvSocialLogin.adapter = loginTypesAdapter
        rvSocialLogin.isNestedScrollingEnabled = false
    }

    /**
     * Only active providers open the terms dialog. Inactive ones show a COMING_SOON info toast and
     * do not navigate.
     */
    private fun socialClickHandler(): (LoginTypeModel) -> Unit {
        return {
            if (it.isActive) {
                initRedirectDialog(it.provider)
            } else {
                showToast(context!!, R.string.COMING_SOON, ToastType.INFO)
            }
        }
    }

    /**
     * The dialog body is a plain TextView padded by 20dp, converted to pixels, on each side.
     * setPrivacySpannable fills it with the terms-of-use text. The dialog is kept in privacyDialog
     * so onPause can dismiss it. Each call replaces the stored reference.
     */
    private fun initRedirectDialog(provider: String) {
        val builder = AlertDialog.Builder(activity!!)
        val view = TextView(context)

        dp2px(resources, 20f).also { dp ->
            view.setPadding(dp, dp, dp, dp)
        }

        builder.setView(view)
        builder.setPositiveButton(getString(R.string.AGREE), { _, _ ->
            loginNavigationController.goSocialLogin(provider)
        })
        privacyDialog = builder.create()
        val termsOfUse = menuController.appConfigStorage().termsOfUse()
        val fm = (activity as FragmentActivity).supportFragmentManager

        val urlTextColor = ContextCompat.getColor(context!!, R.color.text_business_terms)
        setPrivacySpannable(view, fm, urlTextColor, termsOfUse.fileName, termsOfUse.text, menuController.navigationController)
        privacyDialog!!.show()
    }


    /**
     * A terms dialog that is still open is dismissed on pause, so it does not outlive the paused
     * screen.
     */
    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        hideKeyboard(activity)
        privacyDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    override fun getPresenter(): LoginContract.Presenter {
        return presenter
    }

    /**
     * The button is set to success at once, while onLoginCompleted is handed to the shared
     * executor rather than called directly.
     */
    override fun onLoginSuccess() {
        Timber.d("onLoginSuccess")
        getLoginButton()?.let {
            it.setProgressSuccess()
        }
        afterMorphingExecutor.runPending {
            onLoginCompletedListener?.onLoginCompleted()
        }
    }

    /**
     * Both the button's error state and the error toast go through the executor. errorId and
     * errorMsg may each be null and are passed unchanged to showErrorToast.
     */
    override fun onLoginError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.e("onLoginError")
        afterMorphingExecutor.runPending {
            getLoginButton()?.let {
                it.setProgressError()
            }
            showErrorToast(context!!, errorId, errorMsg)
        }
    }

    abstract fun getLoginButton(): CircularProgressButton?

    override fun onGetLoginTypesSuccess(loginTypes: List<LoginTypeModel>) {
        // The "or login via" label is shown only after login types load. The new types are added
        // to whatever the adapter already holds.
        Timber.d(": LoginTypes = %s", loginTypes)
        orLoginViaTv.setVisible(true)
        loginTypesAdapter.addAll(loginTypes)
    }


    /**
     * On failure the label stays hidden, so an empty social list has no heading. The error toast
     * goes through the same executor as the login results.
     */
    override fun onGetLoginTypesError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.e("onGetLoginTypesError %s", errorMsg)
        orLoginViaTv.setVisible(false)
        afterMorphingExecutor.runPending {
            showErrorToast(context!!, errorId, errorMsg)
        }
    }

    private val emailLayout: TextInputLayout by view(R.id.email_layout)
    private val emailEdit: EditText by view(R.id.email_edit)
    private val passwordEdit: EditText by view(R.id.password_edit)
    private val passwordLayout: TextInputLayout by view(R.id.password_layout)
    private val forgotPasswordTv: TextView by view(R.id.forgot_password_tv)
    private val orLoginViaTv: TextView by view(R.id.login_or_text)
    private val goToSignUpBtn: LinearLayout by view(R.id.goToSignUpBtn)
    private val rvSocialLogin: RecyclerView by view(R.id.rv_login_types)

    private lateinit var loginTypesAdapter: LoginTypesAdapter

    /**
     * This single executor, built with 1100, is shared by onLoginSuccess, onLoginError and
     * onGetLoginTypesError.
     */
    private val afterMorphingExecutor = PendingUIExecutor(1100)

    /**
     * Exposed so subclasses can reach the root layout of the sign-in screen.
     */
    protected val rootView: LinearLayout by view(R.id.sign_in_root_layout)

}
