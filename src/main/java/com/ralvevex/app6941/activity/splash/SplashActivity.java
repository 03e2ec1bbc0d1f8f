/*
 * Shows a splash screen while the presenter loads the app configuration, then opens either the
 * menu screen or the private login screen. onCreate reads the app id and image names from the
 * launching intent and makes the first config request. Pull-to-refresh repeats that request, and
 * the presenter reports back through the View callbacks below. Navigation waits until the screen
 * has been visible for at least SPLASH_DURATION_MIN_MS since the latest onResume. A pending
 * navigation is cancelled in onPause and posted again in onResume. The event bus is registered
 * only between onStart and onStop, so ShowBlockScreenEvent is handled only in that window.
 */
package com.ralvevex.app6941.activity.splash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;

import com.ralvevex.app6941.R;
import com.ralvevex.app6941.UserLocationService;
import com.ralvevex.app6941.activity.BlockScreenActivity;
import com.ralvevex.app6941.activity.base.BaseActivity;
import com.ralvevex.app6941.activity.menu.MenuActivity;
import com.ralvevex.app6941.model.eventbus.ShowBlockScreenEvent;
import com.ralvevex.app6941.model.settings.menu.MenuConfig;
import com.ralvevex.app6941.util.Utils;
import com.ralvevex.app6941.util.toast.ShowToastHelperKt;
import com.ralvevex.app6941.util.toast.ToastType;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

public class SplashActivity extends BaseActivity implements SplashContract.View {

    /**
     * Intent extra keys. The no-argument start omits them all, so initAppId and initSplash fall
     * back to their defaults.
     */
    private static final String APP_ID_EXTRA = "APP_ID_EXTRA";
    private static final String SPLASH_NAME_EXTRA = "SPLASH_NAME_EXTRA";
    private static final String LOGO_NAME_EXTRA = "LOGO_NAME_EXTRA";
    /**
     * Minimum time the splash stays on screen, counted from the most recent onResume, before
     * navigation happens.
     */
    private static final int SPLASH_DURATION_MIN_MS = 1000; // 1 second

    private SplashContract.Presenter mPresenter;

    private int mAppId;

    private SwipeRefreshLayout mRefreshLayout;
    private CircularProgressView mProgressView;
    private ImageView mSplashPic;
    private ImageView mLogoPic;

    /**
     * Reset on every onResume; both navigation callbacks measure elapsed time against it.
     */
    private long mViewShownTime;

    private final Handler mHandler = new Handler();
    /**
     * Navigation waiting out the minimum splash time. It is non-null from posting until the
     * runnable runs and clears it, which lets onPause and onResume cancel it and post it again.
     */
    private Runnable mPendingStart;

    /**
     * With these extras, initAppId passes the id to the presenter's storeAppId.
     */
    public static void start(Context context, int appId, String splashName, String logoName) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra(APP_ID_EXTRA, appId);
        intent.putExtra(SPLASH_NAME_EXTRA, splashName);
        intent.putExtra(LOGO_NAME_EXTRA, logoName);
        context.startActivity(intent);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, SplashActivity.class));
    }

    @SuppressLint("ObsoleteSdkInt")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Below KitKat the activity finishes and the process is killed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        setContentView(R.layout.activity__splash);
        // The presenter must exist before initAppId, because that method calls storeAppId.
        mPresenter = new SplashPresenter(this);
        mRefreshLayout = findViewById(R.id.swipe_refresh);
        mProgressView = findViewById(R.id.progress);
        mSplashPic = findViewById(R.id.splash_pic);
        mLogoPic = findViewById(R.id.logo_pic);
        Timber.d("onCreate");
        Intent intent = getIntent();
        initAppId(intent);
        initSplash(intent);
        mPresenter.attemptRequestAppConfig(this, mAppId);
        mRefreshLayout.setOnRefreshListener(this);
    }

    private void initAppId(Intent intent) {
        if (intent.hasExtra(APP_ID_EXTRA)) {
            // Only an id that arrives as an extra is passed to storeAppId; when the extra is
            // absent the fallback id is used for this screen only.
            mAppId = intent.getIntExtra(APP_ID_EXTRA, 6941);
            mPresenter.storeAppId(mAppId);
        } else {
            mAppId = 6941;
        }
    }

    private void initSplash(Intent intent) {
        String logoName = intent.getStringExtra(LOGO_NAME_EXTRA);
        String splashName = intent.getStringExtra(SPLASH_NAME_EXTRA);
        // Precedence is splash image, then logo, then the bundled drawable. If both names are
        // non-empty, only the splash image is downloaded and mLogoPic keeps its layout visibility.
        if (!Utils.isEmptyOrNullString(splashName)) {
            getImageDownloader().downloadArtyGeekImage(splashName, R.drawable.image_placeholder_transparent, mSplashPic);
        } else if (!Utils.isEmptyOrNullString(logoName)) {
            mLogoPic.setVisibility(View.VISIBLE);
            getImageDownloader().downloadArtyGeekImage(logoName, R.drawable.image_placeholder_transparent, mLogoPic);
        } else {
            // use default drawable
            mSplashPic.setImageResource(R.drawable.splash);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Timber.d("onStart");
        // Paired with unregister in onStop, so block-screen events are received only while the
        // activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Timber.d("onResume");
        mViewShownTime = System.currentTimeMillis();
        // A navigation cancelled in onPause is posted again with the full minimum delay, not the
        // time that was left. Example: pause at 700 ms, then resume, and the next screen opens
        // 1000 ms after the resume.
        if (mPendingStart != null) {
            mHandler.removeCallbacks(mPendingStart);
            mHandler.postDelayed(mPendingStart, SPLASH_DURATION_MIN_MS);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Timber.d("onPause");
        // This stops the callback from firing while paused; mPendingStart stays set so onResume
        // can post it again.
        if (mPendingStart != null) {
            mHandler.removeCallbacks(mPendingStart);
        }
        // Stops any refresh indicator that is running so it does not carry over after the pause.
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
            mRefreshLayout.destroyDrawingCache();
            mRefreshLayout.clearAnimation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Timber.d("onRequestPermissionsResult");
        // Only the request code and grant results go to the presenter; the permission names are
        // dropped.
        mPresenter.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Timber.d("onStop");
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Timber.d("onDestroy");
        mPresenter.onDestroy();
    }

    @Override
    public void onRefresh() {
        Timber.d("onRefresh");
        mPresenter.attemptRequestAppConfig(this, mAppId);
    }

    @Subscribe
    public void onShowBlockScreenReceived(ShowBlockScreenEvent event) {
        Timber.d("onShowBlockScreenReceived");
        // Finishing first takes the splash off the back stack before the block screen opens.
        finish();
        BlockScreenActivity.start(this);
    }

    @Override
    public void showProgress(int brandColor) {
        Timber.d("showProgress");
        mProgressView.setVisibility(View.VISIBLE);
        mProgressView.setColor(brandColor);
    }

    @Override
    public void showToastMessage(String message) {
        Timber.d("showToastMessage, " + message);
        ShowToastHelperKt.showToast(this, message, ToastType.SIMPLE);
    }

    @Override
    public void showErrorMessage(@StringRes Integer strRes, String message) {
        Timber.d("showErrorMessage");
        ShowToastHelperKt.showErrorToast(this, strRes, message);
    }

    @Override
    public void cancelRefreshing() {
        Timber.d("cancelRefreshing");
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void closeView() {
        Timber.d("closeView");
        finish();
    }

    /**
     * The refresh indicator takes its color from the base activity's getBrandColor, not from the
     * menuConfig argument.
     */
    @Override
    public void updateColors(MenuConfig menuConfig) {
        mRefreshLayout.setColorSchemeColors(getBrandColor());
    }

    @Override
    public void startUserLocationService() {
        Timber.d("startUserLocationService");
        startService(new Intent(this, UserLocationService.class));
    }

    @Override
    public void startMenuActivity() {
        Timber.d("startMenuActivity");
        // Example: if the config arrives 300 ms after resume, navigation is posted 700 ms later.
        // At 1000 ms or more it happens at once. The Handler is bound to the looper of the thread
        // that created this activity.
        long timeDiff = System.currentTimeMillis() - mViewShownTime;
        if (timeDiff < SPLASH_DURATION_MIN_MS) {
            mPendingStart = new Runnable() {
                @Override
                public void run() {
                    // Cleared before navigating, so a later onPause or onResume does not cancel or
                    // post again a runnable that has already run.
                    mPendingStart = null;
                    MenuActivity.start(SplashActivity.this);
                    finish();
                }
            };
            mHandler.postDelayed(mPendingStart, SPLASH_DURATION_MIN_MS - timeDiff);
        } else {
            MenuActivity.start(this);
            finish();
        }
    }

    @Override
    public void startPrivateLoginActivity() {
        Timber.d("startPrivateLoginActivity");
        // Same minimum-duration rule as startMenuActivity. Example: at 1200 ms the private login
        // screen opens at once; at 400 ms it opens 600 ms later.
        long timeDiff = System.currentTimeMillis() - mViewShownTime;
        if (timeDiff < SPLASH_DURATION_MIN_MS) {
            mPendingStart = new Runnable() {
                @Override
                public void run() {
                    mPendingStart = null;
                    getPrivateLoginTemplate().startPrivateLoginActivity(SplashActivity.this);
                    finish();
                }
            };
            mHandler.postDelayed(mPendingStart, SPLASH_DURATION_MIN_MS - timeDiff);
        } else {
            getPrivateLoginTemplate().startPrivateLoginActivity(this);
            finish();
        }
    }
}
