/*
 * Runs a login with an external provider inside a WebView and turns the provider's redirect into a
 * logged-in session. loadSocialLogin opens the server's external-login page for the chosen
 * provider. When navigation reaches the redirect host, the access and refresh tokens are read from
 * the URL fragment and stored, and the presenter is asked for the account. The presenter reports
 * back through onLoginSuccess, which logs the user in and notifies the listener, or onLoginError,
 * which shows a toast. The BaseContract is obtained in onAttach and must be set before
 * onViewCreated builds the presenter.
 */
package com.ralvevex.app6941.fragment.account.websociallogin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralvevex.app6941.Configuration;
import com.ralvevex.app6941.R;
import com.ralvevex.app6941.activity.base.BaseContract;
import com.ralvevex.app6941.activity.menu.LoggedUserSessionHelper;
import com.ralvevex.app6941.base.fragment.BaseFragment;
import com.ralvevex.app6941.base.fragment.BasePresenter;
import com.ralvevex.app6941.fragment.account.OnLoginCompletedListener;
import com.ralvevex.app6941.model.account.acountmodel.Account;
import com.ralvevex.app6941.util.SoftKeyboardUtilsKt;
import com.ralvevex.app6941.util.UrlParamsEncoderKt;
import com.ralvevex.app6941.util.Utils;
import com.ralvevex.app6941.util.extension.android.ActivityKt;
import com.ralvevex.app6941.util.toast.ShowToastHelperKt;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import timber.log.Timber;

public class WebSocialLoginFragment extends BaseFragment implements WebSocialLoginContract.View {

    public static final String TAG = "WebSocialLoginFragment";

    /**
     * The host the server is told to redirect to after login. shouldOverrideUrlLoading compares
     * the navigated host to it exactly.
     */
    private static final String REDIRECTED_HOST = "login-redirect.example";
    private static final String REDIRECTED_URL = "http://" + REDIRECTED_HOST + "/";
    /**
     * A static handler on the main looper, so loadSocialLogin can be called from any thread while
     * the WebView is still only touched on the UI thread.
     */
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    private BaseContract mBaseContract;
    private OnLoginCompletedListener mOnLoginCompletedListener;

    private WebView mWebView;
    private CircularProgressView mProgressBar;
    private WebSocialLoginPresenter mPresenter;

    /**
     * The listener is kept in a field, not in the arguments Bundle, which stays empty.
     */
    public static WebSocialLoginFragment newInstance(OnLoginCompletedListener listener) {
        WebSocialLoginFragment fragment = new WebSocialLoginFragment();
        fragment.mOnLoginCompletedListener = listener;
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Timber.d("onAttach");
        mBaseContract = ActivityKt.castActivity(activity, BaseContract.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web_social_login, container, false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Timber.d("onViewCreated");
        mWebView = view.findViewById(R.id.web_view);
        mProgressBar = view.findViewById(R.id.progress_bar);

        // Built here because it needs mBaseContract, which onAttach has already supplied.
        mPresenter = new WebSocialLoginPresenter(this, mBaseContract);

        mProgressBar.setColor(mBaseContract.getBrandColor());

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The URL fragment carries the tokens after redirect, so it is left out of the log
                Timber.d("shouldOverrideUrlLoading, url <" + Uri.parse(url).buildUpon().fragment(null).build() + ">");
                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                // The login provider redirects to REDIRECTED_URL with the tokens in the URL fragment
                if (!Utils.isEmptyOrNullString(host) && host.equals(REDIRECTED_HOST)) {
                    Timber.d("shouldOverrideUrlLoading, on login completed");
                    String fragment = uri.getFragment();
                    String accessToken = UrlParamsEncoderKt.findParameterByKey(fragment, "access_token");
                    String refreshToken = UrlParamsEncoderKt.findParameterByKey(fragment, "refresh_token");
                    if (!Utils.isEmptyOrNullString(accessToken) && !Utils.isEmptyOrNullString(refreshToken)) {
                        // The tokens are stored in the account manager before getAccount is
                        // called, so they are already in place when the presenter fetches the
                        // account.
                        mBaseContract.getAccountManager().storeToken(accessToken, refreshToken);
                        mPresenter.getAccount();
                    }
                }
                // Returns the default WebViewClient result, which is false, so the WebView keeps
                // loading every URL itself, the redirect included; the token capture happens only
                // as a side effect.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Timber.d("onPageFinished");
                // The spinner is hidden once any page finishes loading, and this class never shows
                // it again.
                mProgressBar.setVisibility(View.GONE);
            }
        });

        mWebView.getSettings().setJavaScriptEnabled(true);
    }

    /**
     * onViewCreated must have run before the posted runnable executes, otherwise mWebView is not
     * yet assigned.
     */
    public void loadSocialLogin(final String loginProvider) {
        UI_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(socialLoginUrl(loginProvider));
            }
        });
    }

    private String socialLoginUrl(String loginProvider) {
        return Configuration.serverUrl("https://globalapi.backend.example/account/externalLogin?provider=") + loginProvider
                + "&redirectUrl=" + REDIRECTED_URL
                + "&appId=" + String.valueOf(mBaseContract.appId());
    }

    @Override
    public void onPause() {
        super.onPause();
        Timber.d("onPause");
        // Hides any soft keyboard left open by the login page's inputs when the fragment leaves
        // the foreground.
        SoftKeyboardUtilsKt.hideKeyboard(getActivity());
    }

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void onLoginSuccess(Account account) {
        Timber.d("createGetAccountSubscriber, onSuccess");
        LoggedUserSessionHelper.logInUser(mBaseContract.getAccountManager(), account);
        mOnLoginCompletedListener.onLoginCompleted();
    }

    @Override
    public void onLoginError(Integer messageId, String errorMessage) {
        // messageId is a boxed Integer and may be null; both values pass unchanged to the error
        // toast.
        ShowToastHelperKt.showErrorToast(getContext(), messageId, errorMessage);
    }
}
