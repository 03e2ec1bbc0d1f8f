/*
 * Base class for the app's screens. It gives them injected services, tracks which activity is in
 * the foreground, and lazily builds display templates and brand colours. In onCreate the
 * application's injector fills the fields before anything else runs. Between onResume and
 * onPause/onDestroy the activity registers itself as the application's current activity, and the
 * time spent resumed is added to the marketing popup config. The BaseContract getters either
 * return injected objects directly or compute a value from the app/menu config storages once and
 * cache it until disposeCache clears every cache.
 */
package com.ralvevex.app6941.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.ralvevex.app6941.AppIdStorage;
import com.ralvevex.app6941.MainApplication;
import com.ralvevex.app6941.R;
import com.ralvevex.app6941.component.AccountManager;
import com.ralvevex.app6941.component.AppConfigStorage;
import com.ralvevex.app6941.component.MenuConfigStorage;
import com.ralvevex.app6941.component.network.ImageDownloader;
import com.ralvevex.app6941.component.network.repository.AddonRepository;
import com.ralvevex.app6941.component.network.repository.AppConfigRepository;
import com.ralvevex.app6941.component.network.repository.BookingRepository;
import com.ralvevex.app6941.component.network.repository.ChatRepository;
import com.ralvevex.app6941.component.network.repository.EventRepository;
import com.ralvevex.app6941.component.network.repository.FeedRepository;
import com.ralvevex.app6941.component.network.repository.FeedbackRepository;
import com.ralvevex.app6941.component.network.repository.FileRepository;
import com.ralvevex.app6941.component.network.repository.GalleryRepository;
import com.ralvevex.app6941.component.network.repository.MyAccountRepository;
import com.ralvevex.app6941.component.network.repository.ShopRepository;
import com.ralvevex.app6941.component.notification.NotificationHandler;
import com.ralvevex.app6941.component.stat.LoginPopupConfig;
import com.ralvevex.app6941.component.stat.MarketingPopupConfig;
import com.ralvevex.app6941.component.stat.UnreadMessagesConfig;
import com.ralvevex.app6941.db.repository.acccountsettings.AccountSettingsRepository;
import com.ralvevex.app6941.model.account.AccountSettings;
import com.ralvevex.app6941.model.settings.Currency;
import com.ralvevex.app6941.model.settings.brandgradient.BrandGradient;
import com.ralvevex.app6941.model.settings.menu.MenuConfig;
import com.ralvevex.app6941.model.template.TemplateFactory;
import com.ralvevex.app6941.model.template.abstracttemplate.AbstractBookingTemplate;
import com.ralvevex.app6941.model.template.abstracttemplate.AbstractFeedTemplate;
import com.ralvevex.app6941.model.template.abstracttemplate.AbstractGalleryTemplate;
import com.ralvevex.app6941.model.template.abstracttemplate.AbstractLoginTemplate;
import com.ralvevex.app6941.model.template.abstracttemplate.AbstractMainTemplate;
import com.ralvevex.app6941.model.template.abstracttemplate.AbstractMenuTemplate;
import com.ralvevex.app6941.model.template.abstracttemplate.AbstractPrivateLoginTemplate;
import com.ralvevex.app6941.model.template.abstracttemplate.AbstractShopTemplate;
import com.ralvevex.app6941.model.tool.CurrenciesManager;
import com.ralvevex.app6941.model.tool.ProductCartManager;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Each cached field below starts null and is filled on first request. A getter whose source yields
 * null stores null, so it recomputes on every later call until a non-null value appears.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseContract {

    @Inject
    AppIdStorage mAppIdStorage;

    @Inject
    AppConfigStorage mAppConfigStorage;

    @Inject
    MenuConfigStorage mMenuConfigStorage;

    @Inject
    AccountManager mAccountManager;

    @Inject
    CurrenciesManager mCurrenciesManager;

    @Inject
    FeedRepository mFeedRepository;

    @Inject
    GalleryRepository mGalleryRepository;

    @Inject
    ShopRepository mShopRepository;

    @Inject
    FileRepository mFileRepository;

    @Inject
    BookingRepository mBookingRepository;

    @Inject
    AppConfigRepository mAppConfigRepository;

    @Inject
    MyAccountRepository mMyAccountRepository;

    @Inject
    EventRepository mEventRepository;

    @Inject
    FeedbackRepository mFeedbackRepository;

    @Inject
    ChatRepository mChatRepository;

    @Inject
    AddonRepository mAddonRepository;

    @Inject
    ImageDownloader mImageDownloader;

    @Inject
    MarketingPopupConfig mMarketingPopupConfig;

    @Inject
    LoginPopupConfig mLoginPopupConfig;

    @Inject
    UnreadMessagesConfig mUnreadMessagesConfig;

    @Inject
    ProductCartManager mProductCartManager;

    @Inject
    NotificationHandler mNotificationHandler;

    /**
     * Read from resources in onCreate; used as the fallback by the three brand colour getters when
     * no menu config is stored.
     */
    private int mPrimaryColor;

    /**
     * Lazily filled caches behind the contract getters; disposeCache resets all of them to null.
     */
    private Integer mCachedAppId;
    private AbstractFeedTemplate mCachedFeedTemplate;
    private AbstractFeedTemplate mCachedProfileFeedTemplate;
    private AbstractShopTemplate mCachedShopTemplate;
    private AbstractGalleryTemplate mCachedGalleryTemplate;
    private AbstractMenuTemplate mCachedMenuTemplate;
    private AbstractBookingTemplate mCachedBookingTemplate;
    private AbstractMainTemplate mCachedMainTemplate;
    private AbstractLoginTemplate mCachedLoginTemplate;
    private AbstractPrivateLoginTemplate mCachedPrivateLoginTemplate;
    private Integer mCachedBrandColor;
    private List<String> mCachedBrandColors;
    private BrandGradient mCachedBrandGradient;

    /**
     * Wall-clock millis stamped in onResume and subtracted in onPause, so each resume/pause pair
     * yields one foreground duration.
     */
    private long mSessionStartTime;

    private MainApplication mMainApplication;

    /**
     * Created only on the first getCurrency call and closed in onDestroy; null means it was never
     * opened.
     */
    private AccountSettingsRepository mAccountSettingsRepository;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Timber.d("onCreate");
        // The injector is reached through the application object, so the cast assumes the
        // manifest's application class is MainApplication.
        mMainApplication = (MainApplication) getApplicationContext();
        // Injection happens before super.onCreate because super.onCreate can restore fragments,
        // and their code may already call these getters.
        mMainApplication.getInjector().inject(this);
        super.onCreate(savedInstanceState);
        // Resolved once per activity instance; a later change to the colour resource needs a new
        // activity to take effect.
        mPrimaryColor = getResources().getColor(R.color.colorPrimary);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Timber.d("onResume");
        // Registers this screen as current; clearReferences undoes it only if no other activity
        // has replaced it since.
        mMainApplication.setCurrentActivity(this);
        mSessionStartTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        clearReferences();
        Timber.d("onPause");

        // Example: resumed at 10000 ms and paused at 25500 ms gives 15500 ms, logged as 15.5 sec
        // and added to the running till-share total.
        long sessionDuration = System.currentTimeMillis() - mSessionStartTime;
        Timber.d("onPause, sessionDuration " + (sessionDuration / 1000f) + " sec");
        mMarketingPopupConfig.increaseTillShareDuration(sessionDuration);
        Timber.d("onPause, tillShareSessionDuration " + (mMarketingPopupConfig.tillShareSessionDuration() / 1000f) + " sec");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearReferences();
        // Resets the login dialog flag so the next screen can show the login popup again.
        mLoginPopupConfig.setDialogShown(false);
        // The repository exists only if getCurrency ran during this activity's life, hence the
        // null check before closing.
        if (mAccountSettingsRepository != null) {
            mAccountSettingsRepository.close();
        }
    }

    private void clearReferences() {
        // When screen A opens screen B, B's onResume registers B before A is paused or destroyed.
        // This check stops A from clearing B's registration.
        if (this.equals(mMainApplication.getCurrentActivity())) {
            mMainApplication.setCurrentActivity(null);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to views inflated by this
        // activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public AppConfigStorage appConfigStorage() {
        return mAppConfigStorage;
    }

    @Override
    public MenuConfigStorage menuConfigStorage() {
        return mMenuConfigStorage;
    }

    @Override
    public AccountManager getAccountManager() {
        return mAccountManager;
    }

    @Override
    public CurrenciesManager getCurrenciesManager() {
        return mCurrenciesManager;
    }

    @Override
    public Currency getCurrency() {
        // The stored settings are read first, even when a logged-in account makes them unused.
        // This also opens the repository.
        AccountSettings accountSettings = requestGetAccountSettingsFromRealm();
        // Precedence: a logged-in account's currency id wins, then the first locally stored
        // AccountSettings, then the manager's default. Example: no account and stored settings
        // with currency id 3 returns findById(3).
        if (mAccountManager.isAccountExist()) {
            return mCurrenciesManager.findById(mAccountManager.restoreAccount().getAccountSettings().getCurrencyId());
        } else if (accountSettings != null) {
            return mCurrenciesManager.findById(accountSettings.getCurrencyId());
        } else {
            return mCurrenciesManager.getDefault();
        }
    }

    private AccountSettings requestGetAccountSettingsFromRealm() {
        // Opened once and reused by later calls, so repeated getCurrency calls share one
        // repository until onDestroy closes it.
        if (mAccountSettingsRepository == null) {
            mAccountSettingsRepository = new AccountSettingsRepository();
        }
        return mAccountSettingsRepository.first();
    }

    @Override
    public MarketingPopupConfig getMarketingPopupConfig() {
        return mMarketingPopupConfig;
    }

    @Override
    public LoginPopupConfig getLoginPopupConfig() {
        return mLoginPopupConfig;
    }

    @Override
    public UnreadMessagesConfig getUnreadMessagesConfig() {
        return mUnreadMessagesConfig;
    }

    @Override
    public NotificationHandler getNotificationHandler() {
        return mNotificationHandler;
    }

    @Override
    public FeedRepository getFeedRepository() {
        return mFeedRepository;
    }

    @Override
    public GalleryRepository getGalleryRepository() {
        return mGalleryRepository;
    }

    @Override
    public ShopRepository getShopRepository() {
        return mShopRepository;
    }

    @Override
    public FileRepository getFileRepository() {
        return mFileRepository;
    }

    @Override
    public BookingRepository getBookingRepository() {
        return mBookingRepository;
    }

    @Override
    public AppConfigRepository getAppConfigRepository() {
        return mAppConfigRepository;
    }

    @Override
    public MyAccountRepository getMyAccountRepository() {
        return mMyAccountRepository;
    }

    @Override
    public EventRepository getEventRepository() {
        return mEventRepository;
    }

    @Override
    public FeedbackRepository getFeedbackRepository() {
        return mFeedbackRepository;
    }

    @Override
    public ChatRepository getChatRepository() {
        return mChatRepository;
    }

    @Override
    public AddonRepository getAddonRepository() {
        return mAddonRepository;
    }

    @Override
    public ProductCartManager getProductCartManager() {
        return mProductCartManager;
    }

    @Override
    public ImageDownloader getImageDownloader() {
        return mImageDownloader;
    }

    @Override
    public Integer getLoggedUserId() {
        // Null, not zero, signals that no account is stored, so callers must handle a missing user
        // id.
        return mAccountManager.isAccountExist() ? mAccountManager.restoreAccount().getId() : null;
    }

    @Override
    public AppIdStorage appIdStorage() {
        return mAppIdStorage;
    }

    @Override
    public int appId() {
        // The id is read from storage once and then served from the field until disposeCache
        // clears it.
        if (mCachedAppId == null) {
            mCachedAppId = mAppIdStorage.appId();
        }
        return mCachedAppId;
    }

    @Override
    public AbstractFeedTemplate getFeedTemplate() {
        if (mCachedFeedTemplate == null) {
            // Each template getter follows the same pattern: it asks the factory for an
            // implementation matching the type in the stored app style and keeps it. A style
            // change shows up only after disposeCache.
            mCachedFeedTemplate = TemplateFactory.INSTANCE.createFeedTemplate(mAppConfigStorage.appStyle().getFeedTemplateType());
        }
        return mCachedFeedTemplate;
    }

    @Override
    public AbstractFeedTemplate getProfileFeedTemplate() {
        if (mCachedProfileFeedTemplate == null) {
            // Built from the main template type, not the feed type, so the profile feed follows
            // the main screen's style.
            mCachedProfileFeedTemplate = TemplateFactory.INSTANCE.createFeedTemplate(mAppConfigStorage.appStyle().getMainTemplateType());
        }
        return mCachedProfileFeedTemplate;
    }

    @Override
    public AbstractShopTemplate getShopTemplate() {
        if (mCachedShopTemplate == null) {
            mCachedShopTemplate = TemplateFactory.INSTANCE.createShopTemplate(mAppConfigStorage.appStyle().getShopTemplateType());
        }
        return mCachedShopTemplate;
    }

    @Override
    public AbstractGalleryTemplate getGalleryTemplate() {
        if (mCachedGalleryTemplate == null) {
            mCachedGalleryTemplate = TemplateFactory.INSTANCE.createGalleryTemplate(mAppConfigStorage.appStyle().getGalleryTemplateType());
        }
        return mCachedGalleryTemplate;
    }

    @Override
    public AbstractMenuTemplate getMenuTemplate() {
        if (mCachedMenuTemplate == null) {
            // The menu template is the only one chosen from the menu config rather than the app
            // style.
            mCachedMenuTemplate = TemplateFactory.INSTANCE.createMenuTemplate(mMenuConfigStorage.menuConfig().getMenuType());
        }
        return mCachedMenuTemplate;
    }

    @Override
    public AbstractBookingTemplate getBookingTemplate() {
        if (mCachedBookingTemplate == null) {
            mCachedBookingTemplate = TemplateFactory.INSTANCE.createBookingTemplate(mAppConfigStorage.appStyle().getBookingTemplateType());
        }
        return mCachedBookingTemplate;
    }

    @Override
    public AbstractMainTemplate getMainTemplate() {
        if (mCachedMainTemplate == null) {
            mCachedMainTemplate = TemplateFactory.INSTANCE.createMainTemplate(mAppConfigStorage.appStyle().getMainTemplateType());
        }
        return mCachedMainTemplate;
    }

    @Override
    public AbstractLoginTemplate getLoginTemplate() {
        if (mCachedLoginTemplate == null) {
            // The login template is chosen by the main template type, while the private login
            // template below uses the login template type.
            mCachedLoginTemplate = TemplateFactory.INSTANCE.createLoginTemplate(mAppConfigStorage.appStyle().getMainTemplateType());
        }
        return mCachedLoginTemplate;
    }

    @Override
    public AbstractPrivateLoginTemplate getPrivateLoginTemplate() {
        if (mCachedPrivateLoginTemplate == null) {
            mCachedPrivateLoginTemplate = TemplateFactory.INSTANCE.createPrivateLoginTemplate(mAppConfigStorage.appStyle().getLoginTemplateType());
        }
        return mCachedPrivateLoginTemplate;
    }

    @Override
    public int getBrandColor() {
        // Uses the menu config's parsed colour when both the config and its colour exist,
        // otherwise the resource primary colour. Example: no stored menu config gives
        // mPrimaryColor.
        if (mCachedBrandColor == null) {
            MenuConfig menuConfig = mMenuConfigStorage.menuConfig();
            Integer menuColor = menuConfig != null ? menuConfig.parsedColor() : null;
            mCachedBrandColor = menuColor != null ? menuColor : mPrimaryColor;
        }
        return mCachedBrandColor;
    }

    @Override
    public List<String> getBrandColors() {
        if (mCachedBrandColors == null) {
            MenuConfig menuConfig = mMenuConfigStorage.menuConfig();
            // Without a menu config the list holds one ARGB hex string of the primary colour.
            // Example: 0xFF3F51B5 is formatted as "#FF3F51B5"; %08X keeps the alpha byte and
            // leading zeros.
            mCachedBrandColors = menuConfig != null ? menuConfig.getAppColors() : Collections.singletonList(String.format("#%08X", mPrimaryColor));
        }

        return mCachedBrandColors;
    }

    @Override
    public BrandGradient getBrandGradient() {
        if (mCachedBrandGradient == null) {
            MenuConfig menuConfig = mMenuConfigStorage.menuConfig();
            // The fallback gradient uses the primary colour as both of its colours, so it renders
            // as a flat fill.
            mCachedBrandGradient = menuConfig != null ? menuConfig.gradient() : new BrandGradient(String.format("#%08X", mPrimaryColor), String.format("#%08X", mPrimaryColor));
        }

        return mCachedBrandGradient;
    }

    @Override
    public void disposeCache() {
        // Every cache is cleared, so the next getter call rebuilds its value from current storage.
        // The app id cache is reset too.
        mCachedFeedTemplate = null;
        mCachedProfileFeedTemplate = null;
        mCachedShopTemplate = null;
        mCachedGalleryTemplate = null;
        mCachedMenuTemplate = null;
        mCachedBookingTemplate = null;
        mCachedMainTemplate = null;
        mCachedLoginTemplate = null;
        mCachedPrivateLoginTemplate = null;
        mCachedBrandColor = null;
        mCachedBrandColors = null;
        mCachedBrandGradient = null;
        mCachedAppId = null;

        // The storages' own caches are cleared as well; otherwise the rebuilt templates and
        // colours would read stale config.
        mAppConfigStorage.disposeCache();
        mMenuConfigStorage.disposeCache();
    }
}
