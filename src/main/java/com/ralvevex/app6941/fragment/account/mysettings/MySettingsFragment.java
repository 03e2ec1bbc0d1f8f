/*
 * Shows and edits account settings (notifications, app language, currency) through a presenter.
 * onViewCreated binds the views, creates MySettingsPresenter and requests the settings for this
 * device id, and onGetAccountSuccess fills the checkbox and spinners. On save, the fragment builds
 * an edited copy and compares it with the stored settings, then either asks the presenter to save
 * or reports success directly. Save outcomes are shown after the progress button's morph delay via
 * mPendingRunnable, which onPause cancels and onResume schedules again.
 */
package com.ralvevex.app6941.fragment.account.mysettings;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralvevex.app6941.R;
import com.ralvevex.app6941.activity.menu.MenuController;
import com.ralvevex.app6941.base.fragment.BaseFragment;
import com.ralvevex.app6941.base.fragment.BasePresenter;
import com.ralvevex.app6941.model.account.AccountSettings;
import com.ralvevex.app6941.model.account.acountmodel.Account;
import com.ralvevex.app6941.model.settings.AccountLanguage;
import com.ralvevex.app6941.util.LanguageUtilsKt;
import com.ralvevex.app6941.util.PendingUIExecutor;
import com.ralvevex.app6941.util.ToolbarInitializerKt;
import com.ralvevex.app6941.util.UniqueDeviceIdentifierProviderKt;
import com.ralvevex.app6941.util.Utils;
import com.ralvevex.app6941.util.extension.android.ActivityKt;
import com.ralvevex.app6941.util.stylefactory.CheckboxStyleFactoryKt;
import com.ralvevex.app6941.util.toast.ShowToastHelperKt;
import com.ralvevex.app6941.util.toast.ToastType;
import com.ralvevex.app6941.view.cpb.CircularProgressButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import timber.log.Timber;

public class MySettingsFragment extends BaseFragment implements MySettingsContract.View {

    public static final String TAG = "MySettingsFragment";

    private MenuController mMenuController;
    private Toolbar mToolbar;
    private LinearLayout mContentContainer;
    private AppCompatCheckBox mNotificationCheck;
    private View mChooseLanguageLabel;
    private Spinner mLanguageSpinner;
    private View mLanguageDivider;
    private View mCurrencyLabel;
    private Spinner mCurrencySpinner;
    private SwipeRefreshLayout mRefreshLayout;
    private CircularProgressButton mSaveAccountButton;

    /**
     * mSettings is the last copy loaded from the presenter; mEditedSettings is rebuilt from the
     * widgets on each save click.
     */
    private AccountSettings mSettings;
    private AccountSettings mEditedSettings;
    private List<AccountLanguage> mLanguages;
    /**
     * The language in effect when settings loaded, possibly replaced by the device-locale
     * language; it is compared with the saved language to decide whether the activity is
     * recreated.
     */
    private AccountLanguage mInitialLanguage;
    private MySettingsContract.Presenter mPresenter;
    private String mDeviceId;
    private String mTitle;
    private Account mAccount;
    // Delays pending UI work until the progress button has finished morphing
    private PendingUIExecutor mAfterMorphingExecutor = new PendingUIExecutor(1100L);
    /**
     * Holds outcome work still to run; non-null means a save result has not been shown yet, and
     * each runnable clears it when it finishes.
     */
    private Function0<Unit> mPendingRunnable;

    /**
     * Pull-to-refresh reloads the settings; the result comes back through onGetAccountSuccess or
     * onGetAccountError, which both stop the refreshing indicator.
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            mPresenter.requestGetAccountSettings(mDeviceId);
        }
    };

    public static MySettingsFragment newInstance() {
        MySettingsFragment fragment = new MySettingsFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public MySettingsFragment() {
        // Starts empty so mLanguages is never null before initLanguages replaces it in
        // onViewCreated.
        mLanguages = new ArrayList<>();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Timber.d("onAttach");
        // The hosting activity is used as the MenuController that supplies the account manager,
        // brand colour and navigation used below.
        mMenuController = ActivityKt.castActivity(activity, MenuController.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Timber.d("onCreateView");
        return inflater.inflate(R.layout.fragment_my_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Timber.d("onViewCreated");
        View statusBar = view.findViewById(R.id.status_bar);
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mContentContainer = (LinearLayout) view.findViewById(R.id.content_container);
        mNotificationCheck = (AppCompatCheckBox) view.findViewById(R.id.notification_check);
        mChooseLanguageLabel = view.findViewById(R.id.choose_language_label);
        mLanguageSpinner = (Spinner) view.findViewById(R.id.language_spinner);
        mLanguageDivider = view.findViewById(R.id.language_divider);
        mCurrencyLabel = view.findViewById(R.id.currency_label);
        mCurrencySpinner = (Spinner) view.findViewById(R.id.currency_spinner);
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.settings_swipe_refresh);
        mSaveAccountButton = (CircularProgressButton) view.findViewById(R.id.save_account);

        mTitle = getResources().getString(R.string.MY_SETTINGS);

        mSaveAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.d("onSaveAccountClicked");
                requestSaveAccount();
            }
        });

        ToolbarInitializerKt.initEssentialStyleToolbarAndStatusBar(mMenuController, mToolbar, statusBar);
        // The presenter must exist before the load request at the end of this method and before
        // onResume reads the server title.
        mPresenter = new MySettingsPresenter(this, mMenuController);
        // May be null; requestSaveAccount then compares against mSettings instead.
        mAccount = mMenuController.getAccountManager().restoreAccount();
        mRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mSaveAccountButton.setIndeterminateProgressMode(true);
        mSaveAccountButton.setFilledStyle(mMenuController.getBrandColor());
        StateListDrawable blueberryCheckbox = CheckboxStyleFactoryKt.blueberryCheckbox(getContext(), mMenuController.getBrandColor());
        mNotificationCheck.setButtonDrawable(blueberryCheckbox);
        mDeviceId = UniqueDeviceIdentifierProviderKt.getDeviceId(getContext());
        // Languages are loaded before the request because initView looks up the default language
        // in mLanguages.
        initLanguages();
        mPresenter.requestGetAccountSettings(mDeviceId);
    }

    private void initLanguages() {
        mLanguages = LanguageUtilsKt.getLanguageCodes();
    }

    @Override
    public void onGetAccountSuccess(AccountSettings settings, boolean hideCurrency) {
        Timber.d("onGetAccountSuccess, " + settings);
        mRefreshLayout.setRefreshing(false);
        // The content container is made visible here, once settings have arrived.
        mContentContainer.setVisibility(View.VISIBLE);
        mSettings = settings;
        initView(hideCurrency);
    }

    @Override
    public void onGetAccountError(Integer errorId, String errorMsg) {
        Timber.e("onGetAccountError");
        mRefreshLayout.setRefreshing(false);
        ShowToastHelperKt.showErrorToast(getContext(), errorId, errorMsg);
    }

    private void initView(boolean hideCurrency) {
        mNotificationCheck.setChecked(mSettings.getShowNotifications());
        // If the stored language differs from the one matching the device locale, the locale
        // language wins and is written into mSettings. Both the spinner selection and the later
        // language-change check then start from it. Example: a stored language with short name de
        // on a device set to en makes mInitialLanguage the en entry.
        mInitialLanguage = mSettings.getLanguage();

        AccountLanguage language = getDefaultLanguage();
        if (!mInitialLanguage.equals(language)) {
            mInitialLanguage = language;
            mSettings.setLanguage(language);
        }

        initLanguageSpinner();

        // When hidden, the currency spinner gets no adapter, so on save its position is
        // Spinner.INVALID_POSITION (-1), and toCurrencyId receives the current currency id
        // together with -1.
        if (hideCurrency) {
            mCurrencySpinner.setVisibility(View.GONE);
            mCurrencyLabel.setVisibility(View.GONE);
        } else {
            initCurrencySpinner(mSettings.getCurrencyId());
        }
    }

    private AccountLanguage getDefaultLanguage() {
        // Matches the device locale's language code, such as en, against the short names of the
        // loaded languages.
        return LanguageUtilsKt.getLanguageByShortName(Locale.getDefault().getLanguage(), mLanguages);
    }

    @Override
    public void onSaveAccountSuccess() {
        Timber.d("onSaveAccountSuccess");
        // setProgressSuccess starts the button morph; the toast and navigation wait in
        // mPendingRunnable until the executor's 1100 ms delay has passed.
        mSaveAccountButton.setProgressSuccess();
        mPendingRunnable = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                ShowToastHelperKt.showToast(getContext(), R.string.YOUR_SETTINGS_ARE_SAVED, ToastType.SUCCESS);
                // A changed language recreates the activity so the new language takes effect; the
                // app then goes to the home page in either case.
                if (!mInitialLanguage.equals(mEditedSettings.getLanguage())) {
                    getActivity().recreate();
                }
                mMenuController.getNavigationController().goHomePage();
                // Cleared so onResume does not schedule this work a second time.
                mPendingRunnable = null;
                return Unit.INSTANCE;
            }
        };
        mAfterMorphingExecutor.runPending(mPendingRunnable);
    }

    @Override
    public void onSaveAccountError(final Integer errorId, final String errorMsg) {
        Timber.e("onSaveAccountError");
        // Unlike the success path, the error morph itself is also deferred into the runnable.
        mPendingRunnable = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                mSaveAccountButton.setProgressError();
                ShowToastHelperKt.showErrorToast(getContext(), errorId, errorMsg);
                mPendingRunnable = null;
                return Unit.INSTANCE;
            }
        };
        mAfterMorphingExecutor.runPending(mPendingRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.d("onResume");
        String serverTitle = mPresenter.serverScreenTitle();
        // A non-empty title from the server overrides the local MY_SETTINGS string.
        mToolbar.setTitle(Utils.isEmptyOrNullString(serverTitle) ? mTitle : serverTitle);
        // Reschedules a save result whose delayed run was cancelled in onPause.
        if (mPendingRunnable != null) {
            mAfterMorphingExecutor.runPending(mPendingRunnable);
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public boolean isDrawerEnabled() {
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        Timber.d("onPause");
        // Cancels only the delayed run and keeps mPendingRunnable, so onResume can schedule it
        // again.
        if (mPendingRunnable != null) {
            mAfterMorphingExecutor.cancel();
        }
    }

    private void initSpinnerAdapter(final Spinner spinner, List<String> codes, int selected) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, codes);
        spinner.setAdapter(adapter);
        // selected is a position in codes, as produced by toSpinnerId.
        spinner.setSelection(selected);
    }

    private void initLanguageSpinner() {
        // Without locale changes this method leaves the language views as they are and gives the
        // spinner no adapter; updateAccountSettings then keeps mInitialLanguage.
        if (mPresenter.canChangeAppLocale()) {
            mChooseLanguageLabel.setVisibility(View.VISIBLE);
            mLanguageSpinner.setVisibility(View.VISIBLE);
            mLanguageDivider.setVisibility(View.VISIBLE);

            AccountLanguageAdapter adapter = new AccountLanguageAdapter(getActivity(), android.R.layout.simple_list_item_1, mLanguages);
            mLanguageSpinner.setAdapter(adapter);
            // indexOf relies on AccountLanguage.equals and returns -1 when the language is not in
            // the list.
            mLanguageSpinner.setSelection(mLanguages.indexOf(mInitialLanguage));
        }
    }

    private void initCurrencySpinner(int currencyId) {
        initSpinnerAdapter(mCurrencySpinner, mPresenter.currencyCodes(), mPresenter.toSpinnerId(currencyId));
    }

    private void updateAccountSettings() {
        Timber.d("updateAccountObject");

        // Built anew from the widgets on every save; only notifications, language and currency are
        // set here.
        mEditedSettings = new AccountSettings();

        AccountLanguage language = mPresenter.canChangeAppLocale() ?
                 (AccountLanguage) mLanguageSpinner.getSelectedItem() : mInitialLanguage;
        mEditedSettings.setShowNotifications(mNotificationCheck.isChecked());
        mEditedSettings.setLanguage(language);

        // The presenter combines the loaded currency id with the chosen spinner position to
        // produce the id to save.
        int currencyId = mPresenter.toCurrencyId(mSettings.getCurrencyId(), mCurrencySpinner.getSelectedItemPosition());
        mEditedSettings.setCurrencyId(currencyId);
    }

    private void requestSaveAccount() {
        Timber.d("requestSaveAccount");

        updateAccountSettings();
        // Progress starts before the comparison, which also covers the no-change path, where
        // onSaveAccountSuccess runs at once and morphs the button to success.
        mSaveAccountButton.setProgressStart();

        // Compares against the restored account's settings when an account exists, otherwise
        // against the settings just loaded from the presenter.
        AccountSettings settings = mAccount != null ? mAccount.getAccountSettings() : mSettings;
        requestUpdateAccountSettingsIfNeed(settings);
    }

    private void requestUpdateAccountSettingsIfNeed(AccountSettings original) {
        // Equal settings skip the save request but still go through onSaveAccountSuccess, giving
        // the same toast and navigation home.
        if (!original.equals(mEditedSettings)) {
            mPresenter.requestSaveAccountSettings(mEditedSettings, mDeviceId);
        } else {
            onSaveAccountSuccess();
        }
    }

    /**
     * Renders each language by its full name, both in the closed spinner and in its dropdown.
     */
    private static class AccountLanguageAdapter extends ArrayAdapter<AccountLanguage> {
        private final LayoutInflater mInflater;
        private final int mResource;
        private final List<AccountLanguage> mItems;

        AccountLanguageAdapter(@NonNull Context context, @LayoutRes int resource,
                               @NonNull List<AccountLanguage> objects) {
            super(context, resource, 0, objects);
            mInflater = LayoutInflater.from(context);
            mResource = resource;
            mItems = objects;
        }

        @Override
        public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            return createItemView(position, parent);
        }

        @Override
        @NonNull
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            return createItemView(position, parent);
        }

        /**
         * Inflates a new row on every call and ignores convertView; the layout resource must
         * contain a TextView with id android.R.id.text1.
         */
        private View createItemView(int position, ViewGroup parent) {
            final View view = mInflater.inflate(mResource, parent, false);
            TextView textView = (TextView) view.findViewById(android.R.id.text1);
            textView.setText(mItems.get(position).getLanguageFullName());
            return view;
        }
    }
}
