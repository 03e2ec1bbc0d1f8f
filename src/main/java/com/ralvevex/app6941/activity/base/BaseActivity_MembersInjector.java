/*
 * Fills the dependency fields of a BaseActivity from 22 javax.inject Providers, acting as a Dagger
 * MembersInjector. The providers arrive once, through the constructor or the create factory, and
 * are held in final fields. Each later injectMembers call asks every provider for a value with
 * get() and writes it onto the given activity through the matching static inject helper. The
 * injector keeps no other state, so one instance can serve any number of activities. The
 * activity's fields are assigned directly, which needs them to be visible from this package.
 */
package com.ralvevex.app6941.activity.base;

import com.ralvevex.app6941.AppIdStorage;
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
import com.ralvevex.app6941.model.tool.CurrenciesManager;
import com.ralvevex.app6941.model.tool.ProductCartManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Final, and holding nothing but the providers; it changes an activity only through injectMembers
 * or the static helpers below.
 */
public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  /**
   * Each provider field is set once in the constructor and only read afterwards. get() is called
   * on it at every injection, so whether activities share one object or each receive a fresh one
   * depends on how the provider was bound, not on this class.
   */
  private final Provider<AccountManager> mAccountManagerProvider;

  private final Provider<CurrenciesManager> mCurrenciesManagerProvider;

  private final Provider<MarketingPopupConfig> mMarketingPopupConfigProvider;

  private final Provider<NotificationHandler> mNotificationHandlerProvider;

  private final Provider<FeedRepository> mFeedRepositoryProvider;

  private final Provider<GalleryRepository> mGalleryRepositoryProvider;

  private final Provider<ShopRepository> mShopRepositoryProvider;

  private final Provider<FileRepository> mFileRepositoryProvider;

  private final Provider<BookingRepository> mBookingRepositoryProvider;

  private final Provider<AppConfigRepository> mAppConfigRepositoryProvider;

  private final Provider<MyAccountRepository> mMyAccountRepositoryProvider;

  private final Provider<EventRepository> mEventRepositoryProvider;

  private final Provider<FeedbackRepository> mFeedbackRepositoryProvider;

  private final Provider<ChatRepository> mChatRepositoryProvider;

  private final Provider<AddonRepository> mAddonRepositoryProvider;

  private final Provider<LoginPopupConfig> mLoginPopupConfigProvider;

  private final Provider<UnreadMessagesConfig> mUnreadMessagesConfigProvider;

  private final Provider<ImageDownloader> mImageDownloaderProvider;

  private final Provider<ProductCartManager> mProductCartManagerProvider;

  private final Provider<AppConfigStorage> mAppConfigStorageProvider;

  private final Provider<MenuConfigStorage> mMenuConfigStorageProvider;

  private final Provider<AppIdStorage> mAppIdStorageProvider;

  /**
   * Stores the providers as given, with no null check; a null provider is only noticed when
   * injectMembers calls get() on it and throws NullPointerException. Every parameter has a
   * distinct type, so passing the arguments in the wrong order fails to compile rather than wiring
   * the wrong object.
   */
  public BaseActivity_MembersInjector(
      Provider<AccountManager> mAccountManagerProvider,
      Provider<CurrenciesManager> mCurrenciesManagerProvider,
      Provider<MarketingPopupConfig> mMarketingPopupConfigProvider,
      Provider<NotificationHandler> mNotificationHandlerProvider,
      Provider<FeedRepository> mFeedRepositoryProvider,
      Provider<GalleryRepository> mGalleryRepositoryProvider,
      Provider<ShopRepository> mShopRepositoryProvider,
      Provider<FileRepository> mFileRepositoryProvider,
      Provider<BookingRepository> mBookingRepositoryProvider,
      Provider<AppConfigRepository> mAppConfigRepositoryProvider,
      Provider<MyAccountRepository> mMyAccountRepositoryProvider,
      Provider<EventRepository> mEventRepositoryProvider,
      Provider<FeedbackRepository> mFeedbackRepositoryProvider,
      Provider<ChatRepository> mChatRepositoryProvider,
      Provider<AddonRepository> mAddonRepositoryProvider,
      Provider<LoginPopupConfig> mLoginPopupConfigProvider,
      Provider<UnreadMessagesConfig> mUnreadMessagesConfigProvider,
      Provider<ImageDownloader> mImageDownloaderProvider,
      Provider<ProductCartManager> mProductCartManagerProvider,
      Provider<AppConfigStorage> mAppConfigStorageProvider,
      Provider<MenuConfigStorage> mMenuConfigStorageProvider,
      Provider<AppIdStorage> mAppIdStorageProvider) {
    // Plain assignment with no get() calls, so the injector can be built before any dependency has
    // been created.
    this.mAccountManagerProvider = mAccountManagerProvider;
    this.mCurrenciesManagerProvider = mCurrenciesManagerProvider;
    this.mMarketingPopupConfigProvider = mMarketingPopupConfigProvider;
    this.mNotificationHandlerProvider = mNotificationHandlerProvider;
    this.mFeedRepositoryProvider = mFeedRepositoryProvider;
    this.mGalleryRepositoryProvider = mGalleryRepositoryProvider;
    this.mShopRepositoryProvider = mShopRepositoryProvider;
    this.mFileRepositoryProvider = mFileRepositoryProvider;
    this.mBookingRepositoryProvider = mBookingRepositoryProvider;
    this.mAppConfigRepositoryProvider = mAppConfigRepositoryProvider;
    this.mMyAccountRepositoryProvider = mMyAccountRepositoryProvider;
    this.mEventRepositoryProvider = mEventRepositoryProvider;
    this.mFeedbackRepositoryProvider = mFeedbackRepositoryProvider;
    this.mChatRepositoryProvider = mChatRepositoryProvider;
    this.mAddonRepositoryProvider = mAddonRepositoryProvider;
    this.mLoginPopupConfigProvider = mLoginPopupConfigProvider;
    this.mUnreadMessagesConfigProvider = mUnreadMessagesConfigProvider;
    this.mImageDownloaderProvider = mImageDownloaderProvider;
    this.mProductCartManagerProvider = mProductCartManagerProvider;
    this.mAppConfigStorageProvider = mAppConfigStorageProvider;
    this.mMenuConfigStorageProvider = mMenuConfigStorageProvider;
    this.mAppIdStorageProvider = mAppIdStorageProvider;
  }

  /**
   * Static factory equivalent to the constructor: it forwards the 22 providers in the same order
   * and returns the injector typed as the MembersInjector interface, so callers depend only on
   * injectMembers.
   */
  public static MembersInjector<BaseActivity> create(
      Provider<AccountManager> mAccountManagerProvider,
      Provider<CurrenciesManager> mCurrenciesManagerProvider,
      Provider<MarketingPopupConfig> mMarketingPopupConfigProvider,
      Provider<NotificationHandler> mNotificationHandlerProvider,
      Provider<FeedRepository> mFeedRepositoryProvider,
      Provider<GalleryRepository> mGalleryRepositoryProvider,
      Provider<ShopRepository> mShopRepositoryProvider,
      Provider<FileRepository> mFileRepositoryProvider,
      Provider<BookingRepository> mBookingRepositoryProvider,
      Provider<AppConfigRepository> mAppConfigRepositoryProvider,
      Provider<MyAccountRepository> mMyAccountRepositoryProvider,
      Provider<EventRepository> mEventRepositoryProvider,
      Provider<FeedbackRepository> mFeedbackRepositoryProvider,
      Provider<ChatRepository> mChatRepositoryProvider,
      Provider<AddonRepository> mAddonRepositoryProvider,
      Provider<LoginPopupConfig> mLoginPopupConfigProvider,
      Provider<UnreadMessagesConfig> mUnreadMessagesConfigProvider,
      Provider<ImageDownloader> mImageDownloaderProvider,
      Provider<ProductCartManager> mProductCartManagerProvider,
      Provider<AppConfigStorage> mAppConfigStorageProvider,
      Provider<MenuConfigStorage> mMenuConfigStorageProvider,
      Provider<AppIdStorage> mAppIdStorageProvider) {
    // A new injector is built on every call and nothing is cached, so two calls with the same
    // providers give two separate but equivalent injectors.
    return new BaseActivity_MembersInjector(
        mAccountManagerProvider,
        mCurrenciesManagerProvider,
        mMarketingPopupConfigProvider,
        mNotificationHandlerProvider,
        mFeedRepositoryProvider,
        mGalleryRepositoryProvider,
        mShopRepositoryProvider,
        mFileRepositoryProvider,
        mBookingRepositoryProvider,
        mAppConfigRepositoryProvider,
        mMyAccountRepositoryProvider,
        mEventRepositoryProvider,
        mFeedbackRepositoryProvider,
        mChatRepositoryProvider,
        mAddonRepositoryProvider,
        mLoginPopupConfigProvider,
        mUnreadMessagesConfigProvider,
        mImageDownloaderProvider,
        mProductCartManagerProvider,
        mAppConfigStorageProvider,
        mMenuConfigStorageProvider,
        mAppIdStorageProvider);
  }

  /**
   * Resolves and assigns the dependencies one at a time in declaration order, from the account
   * manager to the app id storage. There is no rollback: if the fifth provider (the feed
   * repository) throws from get(), the first four fields are already set, and the feed field and
   * the seventeen after it keep their previous values. Calling it again on the same activity
   * overwrites every field with whatever the providers return at that time.
   */
  @Override
  public void injectMembers(BaseActivity instance) {
    // A null returned by a provider is written as is; nothing here rejects it.
    injectMAccountManager(instance, mAccountManagerProvider.get());
    injectMCurrenciesManager(instance, mCurrenciesManagerProvider.get());
    injectMMarketingPopupConfig(instance, mMarketingPopupConfigProvider.get());
    injectMNotificationHandler(instance, mNotificationHandlerProvider.get());
    injectMFeedRepository(instance, mFeedRepositoryProvider.get());
    injectMGalleryRepository(instance, mGalleryRepositoryProvider.get());
    injectMShopRepository(instance, mShopRepositoryProvider.get());
    injectMFileRepository(instance, mFileRepositoryProvider.get());
    injectMBookingRepository(instance, mBookingRepositoryProvider.get());
    injectMAppConfigRepository(instance, mAppConfigRepositoryProvider.get());
    injectMMyAccountRepository(instance, mMyAccountRepositoryProvider.get());
    injectMEventRepository(instance, mEventRepositoryProvider.get());
    injectMFeedbackRepository(instance, mFeedbackRepositoryProvider.get());
    injectMChatRepository(instance, mChatRepositoryProvider.get());
    injectMAddonRepository(instance, mAddonRepositoryProvider.get());
    injectMLoginPopupConfig(instance, mLoginPopupConfigProvider.get());
    injectMUnreadMessagesConfig(instance, mUnreadMessagesConfigProvider.get());
    injectMImageDownloader(instance, mImageDownloaderProvider.get());
    injectMProductCartManager(instance, mProductCartManagerProvider.get());
    injectMAppConfigStorage(instance, mAppConfigStorageProvider.get());
    injectMMenuConfigStorage(instance, mMenuConfigStorageProvider.get());
    injectMAppIdStorage(instance, mAppIdStorageProvider.get());
  }

  /**
   * Each static helper writes exactly one field and does nothing else, so a single dependency can
   * be set or replaced without building the whole injector. Passing a null instance throws
   * NullPointerException when the field is assigned.
   */
  public static void injectMAccountManager(BaseActivity instance, AccountManager mAccountManager) {
    instance.mAccountManager = mAccountManager;
  }

  public static void injectMCurrenciesManager(BaseActivity instance,
      CurrenciesManager mCurrenciesManager) {
    instance.mCurrenciesManager = mCurrenciesManager;
  }

  public static void injectMMarketingPopupConfig(BaseActivity instance,
      MarketingPopupConfig mMarketingPopupConfig) {
    instance.mMarketingPopupConfig = mMarketingPopupConfig;
  }

  public static void injectMNotificationHandler(BaseActivity instance,
      NotificationHandler mNotificationHandler) {
    instance.mNotificationHandler = mNotificationHandler;
  }

  public static void injectMFeedRepository(BaseActivity instance,
      FeedRepository mFeedRepository) {
    // The repository helpers from here on follow the same one-line pattern; none of them reads or
    // checks the value before storing it.
    instance.mFeedRepository = mFeedRepository;
  }

  public static void injectMGalleryRepository(BaseActivity instance,
      GalleryRepository mGalleryRepository) {
    instance.mGalleryRepository = mGalleryRepository;
  }

  public static void injectMShopRepository(BaseActivity instance,
      ShopRepository mShopRepository) {
    instance.mShopRepository = mShopRepository;
  }

  public static void injectMFileRepository(BaseActivity instance,
      FileRepository mFileRepository) {
    instance.mFileRepository = mFileRepository;
  }

  public static void injectMBookingRepository(BaseActivity instance,
      BookingRepository mBookingRepository) {
    instance.mBookingRepository = mBookingRepository;
  }

  public static void injectMAppConfigRepository(BaseActivity instance,
      AppConfigRepository mAppConfigRepository) {
    instance.mAppConfigRepository = mAppConfigRepository;
  }

  public static void injectMMyAccountRepository(BaseActivity instance,
      MyAccountRepository mMyAccountRepository) {
    instance.mMyAccountRepository = mMyAccountRepository;
  }

  public static void injectMEventRepository(BaseActivity instance,
      EventRepository mEventRepository) {
    instance.mEventRepository = mEventRepository;
  }

  public static void injectMFeedbackRepository(BaseActivity instance,
      FeedbackRepository mFeedbackRepository) {
    instance.mFeedbackRepository = mFeedbackRepository;
  }

  public static void injectMChatRepository(BaseActivity instance,
      ChatRepository mChatRepository) {
    instance.mChatRepository = mChatRepository;
  }

  public static void injectMAddonRepository(BaseActivity instance,
      AddonRepository mAddonRepository) {
    instance.mAddonRepository = mAddonRepository;
  }

  public static void injectMLoginPopupConfig(BaseActivity instance,
      LoginPopupConfig mLoginPopupConfig) {
    instance.mLoginPopupConfig = mLoginPopupConfig;
  }

  public static void injectMUnreadMessagesConfig(BaseActivity instance,
      UnreadMessagesConfig mUnreadMessagesConfig) {
    instance.mUnreadMessagesConfig = mUnreadMessagesConfig;
  }

  public static void injectMImageDownloader(BaseActivity instance,
      ImageDownloader mImageDownloader) {
    // Assignment copies only the reference, so the activity and anything else holding the same
    // downloader see the same object state.
    instance.mImageDownloader = mImageDownloader;
  }

  public static void injectMProductCartManager(BaseActivity instance,
      ProductCartManager mProductCartManager) {
    instance.mProductCartManager = mProductCartManager;
  }

  public static void injectMAppConfigStorage(BaseActivity instance,
      AppConfigStorage mAppConfigStorage) {
    // The three storage fields come after all repositories and managers, which matches the
    // parameter order of the constructor and create.
    instance.mAppConfigStorage = mAppConfigStorage;
  }

  public static void injectMMenuConfigStorage(BaseActivity instance,
      MenuConfigStorage mMenuConfigStorage) {
    instance.mMenuConfigStorage = mMenuConfigStorage;
  }

  public static void injectMAppIdStorage(BaseActivity instance,
      AppIdStorage mAppIdStorage) {
    // Last step of the sequence injectMembers follows, so by the time it runs every other field of
    // the activity has already been assigned.
    instance.mAppIdStorage = mAppIdStorage;
  }
}
