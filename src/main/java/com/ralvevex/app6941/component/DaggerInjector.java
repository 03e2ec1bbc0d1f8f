/*
 * Wires the app's object graph with Dagger: a Builder collects module instances, the injector
 * turns each module factory into a cached provider, and the inject and accessor methods hand the
 * results to activities, services and other callers. Control runs builder(), then any setters,
 * then build(), which requires an AppModule and defaults every other module before the private
 * constructor runs initialize once. Every provider is wrapped by DoubleCheck, so each dependency
 * is built lazily on its first get() and then shared by every later caller of the same injector.
 * Data starts at the Application, passes through SharedPreferences and Gson into the config stores
 * and the account manager, and then through the OkHttp cache, client and Retrofit into the API
 * interfaces, the token error handler and the repositories.
 */
package com.ralvevex.app6941.component;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.ralvevex.app6941.AppIdStorage;
import com.ralvevex.app6941.UserLocationService;
import com.ralvevex.app6941.UserLocationService_MembersInjector;
import com.ralvevex.app6941.activity.base.BaseActivity;
import com.ralvevex.app6941.activity.base.BaseActivity_MembersInjector;
import com.ralvevex.app6941.component.module.AccountManagerModule;
import com.ralvevex.app6941.component.module.AccountManagerModule_ProvideAccountManagerFactory;
import com.ralvevex.app6941.component.module.AppConfigStorageModule;
import com.ralvevex.app6941.component.module.AppConfigStorageModule_ProvideAppConfigStorageFactory;
import com.ralvevex.app6941.component.module.AppIdStorageModule;
import com.ralvevex.app6941.component.module.AppIdStorageModule_ProvideAppIdStorageFactory;
import com.ralvevex.app6941.component.module.AppModule;
import com.ralvevex.app6941.component.module.AppModule_ProvidesApplicationContextFactory;
import com.ralvevex.app6941.component.module.AppModule_ProvidesApplicationFactory;
import com.ralvevex.app6941.component.module.CurrenciesModule;
import com.ralvevex.app6941.component.module.CurrenciesModule_ProvideCurrenciesManagerFactory;
import com.ralvevex.app6941.component.module.LoginPopupConfigModule;
import com.ralvevex.app6941.component.module.LoginPopupConfigModule_ProvideSharePopupConfigFactory;
import com.ralvevex.app6941.component.module.MarketingPopupConfigModule;
import com.ralvevex.app6941.component.module.MarketingPopupConfigModule_ProvideSharePopupConfigFactory;
import com.ralvevex.app6941.component.module.MenuConfigStorageModule;
import com.ralvevex.app6941.component.module.MenuConfigStorageModule_ProvideMenuConfigStorageFactory;
import com.ralvevex.app6941.component.module.NotificationHandlerModule;
import com.ralvevex.app6941.component.module.NotificationHandlerModule_ProvideNotificationHandlerFactory;
import com.ralvevex.app6941.component.module.ProductCartManagerModule;
import com.ralvevex.app6941.component.module.ProductCartManagerModule_ProvideProductCartManagerFactory;
import com.ralvevex.app6941.component.module.RepositoryModule;
import com.ralvevex.app6941.component.module.RepositoryModule_ProvidesAddonRepositoryFactory;
import com.ralvevex.app6941.component.module.RepositoryModule_ProvidesAppConfigRepositoryFactory;
import com.ralvevex.app6941.component.module.RepositoryModule_ProvidesBookingRepositoryFactory;
import com.ralvevex.app6941.component.module.RepositoryModule_ProvidesChatRepositoryFactory;
import com.ralvevex.app6941.component.module.RepositoryModule_ProvidesEventRepositoryFactory;
import com.ralvevex.app6941.component.module.RepositoryModule_ProvidesFeedRepositoryFactory;
import com.ralvevex.app6941.component.module.RepositoryModule_ProvidesFeedbackRepositoryFactory;
import com.ralvevex.app6941.component.module.RepositoryModule_ProvidesFileRepositoryFactory;
import com.ralvevex.app6941.component.module.RepositoryModule_ProvidesGalleryRepositoryFactory;
import com.ralvevex.app6941.component.module.RepositoryModule_ProvidesMyAccountRepositoryFactory;
import com.ralvevex.app6941.component.module.RepositoryModule_ProvidesShopRepositoryFactory;
import com.ralvevex.app6941.component.module.RestModule;
import com.ralvevex.app6941.component.module.RestModule_ProvideGson$app_releaseFactory;
import com.ralvevex.app6941.component.module.RestModule_ProvideImageDownloader$app_releaseFactory;
import com.ralvevex.app6941.component.module.RestModule_ProvideOkHttpCache$app_releaseFactory;
import com.ralvevex.app6941.component.module.RestModule_ProvideOkHttpClient$app_releaseFactory;
import com.ralvevex.app6941.component.module.RestModule_ProvidePicasso$app_releaseFactory;
import com.ralvevex.app6941.component.module.RestModule_ProvideRetrofit$app_releaseFactory;
import com.ralvevex.app6941.component.module.ServerApiModule;
import com.ralvevex.app6941.component.module.ServerApiModule_ProvidesAddonApiFactory;
import com.ralvevex.app6941.component.module.ServerApiModule_ProvidesAppConfigApiFactory;
import com.ralvevex.app6941.component.module.ServerApiModule_ProvidesBookingApiFactory;
import com.ralvevex.app6941.component.module.ServerApiModule_ProvidesChatApiFactory;
import com.ralvevex.app6941.component.module.ServerApiModule_ProvidesEventApiFactory;
import com.ralvevex.app6941.component.module.ServerApiModule_ProvidesFeedApiFactory;
import com.ralvevex.app6941.component.module.ServerApiModule_ProvidesFeedbackApiFactory;
import com.ralvevex.app6941.component.module.ServerApiModule_ProvidesFileApiFactory;
import com.ralvevex.app6941.component.module.ServerApiModule_ProvidesGalleryApiFactory;
import com.ralvevex.app6941.component.module.ServerApiModule_ProvidesMyAccountApiFactory;
import com.ralvevex.app6941.component.module.ServerApiModule_ProvidesRefreshTokenApiFactory;
import com.ralvevex.app6941.component.module.ServerApiModule_ProvidesShopApiFactory;
import com.ralvevex.app6941.component.module.SharedPreferencesModule;
import com.ralvevex.app6941.component.module.SharedPreferencesModule_ProvideSharedPreferencesFactory;
import com.ralvevex.app6941.component.module.TokenErrorHandlerModule;
import com.ralvevex.app6941.component.module.TokenErrorHandlerModule_ProvidesTokenErrorHandlerFactory;
import com.ralvevex.app6941.component.module.UnreadChatNotificationModule;
import com.ralvevex.app6941.component.module.UnreadChatNotificationModule_ProvideUnreadMessagesConfigFactory;
import com.ralvevex.app6941.component.network.ImageDownloader;
import com.ralvevex.app6941.component.network.RetrofitException;
import com.ralvevex.app6941.component.network.TokenErrorHandler;
import com.ralvevex.app6941.component.network.api.AddonApi;
import com.ralvevex.app6941.component.network.api.AppConfigApi;
import com.ralvevex.app6941.component.network.api.BookingApi;
import com.ralvevex.app6941.component.network.api.ChatApi;
import com.ralvevex.app6941.component.network.api.EventApi;
import com.ralvevex.app6941.component.network.api.FeedApi;
import com.ralvevex.app6941.component.network.api.FeedbackApi;
import com.ralvevex.app6941.component.network.api.FileApi;
import com.ralvevex.app6941.component.network.api.GalleryApi;
import com.ralvevex.app6941.component.network.api.MyAccountApi;
import com.ralvevex.app6941.component.network.api.RefreshTokenApi;
import com.ralvevex.app6941.component.network.api.ShopApi;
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
import com.ralvevex.app6941.push.gcm.GcmRegistrationIntentService;
import com.ralvevex.app6941.push.gcm.GcmRegistrationIntentService_MembersInjector;
import com.ralvevex.app6941.push.gcm.NotificationListenerService;
import com.ralvevex.app6941.push.gcm.NotificationListenerService_MembersInjector;
import com.ralvevex.app6941.service.ChatService;
import com.ralvevex.app6941.service.ChatService_MembersInjector;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Implements Injector with 43 provider fields, one per bound type, all assigned only inside
 * initialize. Because each is a DoubleCheck wrapper, concurrent get() calls on the same field
 * return one object: the first caller builds it under a lock and later callers read the cached
 * value.
 */
public final class DaggerInjector implements Injector {
  /**
   * Shared by notificationHandler() and by the BaseActivity, ChatService and
   * NotificationListenerService injections, so all of them hold the same handler instance for a
   * given injector.
   */
  private Provider<NotificationHandler> provideNotificationHandlerProvider;

  private Provider<AppIdStorage> provideAppIdStorageProvider;

  private Provider<AccountManager> provideAccountManagerProvider;

  private Provider<SharedPreferences> provideSharedPreferencesProvider;

  private Provider<UnreadMessagesConfig> provideUnreadMessagesConfigProvider;

  /**
   * One Gson instance feeds the account manager, both config storages, the notification handler
   * and Retrofit, so all of them use the same Gson object.
   */
  private Provider<Gson> provideGson$app_releaseProvider;

  private Provider<CurrenciesManager> provideCurrenciesManagerProvider;

  /**
   * Holds the MarketingPopupConfig despite its generic name. The LoginPopupConfig provider comes
   * from a module method with the same name and is stored in provideSharePopupConfigProvider2.
   */
  private Provider<MarketingPopupConfig> provideSharePopupConfigProvider;

  /**
   * Context and Application both come from AppModule but through separate providers, so each is
   * cached on its own.
   */
  private Provider<Context> providesApplicationContextProvider;

  private Provider<MenuConfigStorage> provideMenuConfigStorageProvider;

  private Provider<AppConfigStorage> provideAppConfigStorageProvider;

  private Provider<ShopRepository> providesShopRepositoryProvider;

  private Provider<ShopApi> providesShopApiProvider;

  /**
   * The single Retrofit instance from which all twelve API interfaces are created, RefreshTokenApi
   * included.
   */
  private Provider<Retrofit> provideRetrofit$app_releaseProvider;

  /**
   * One OkHttpClient serves both Retrofit and Picasso, so API calls and image loads go through the
   * same client built from the account manager, app id storage and cache providers.
   */
  private Provider<OkHttpClient> provideOkHttpClient$app_releaseProvider;

  private Provider<Cache> provideOkHttpCache$app_releaseProvider;

  private Provider<Application> providesApplicationProvider;

  /**
   * Each of the eleven repositories receives this same handler together with its own API
   * interface.
   */
  private Provider<TokenErrorHandler> providesTokenErrorHandlerProvider;

  private Provider<RefreshTokenApi> providesRefreshTokenApiProvider;

  private Provider<FeedRepository> providesFeedRepositoryProvider;

  private Provider<FeedApi> providesFeedApiProvider;

  private Provider<GalleryRepository> providesGalleryRepositoryProvider;

  private Provider<GalleryApi> providesGalleryApiProvider;

  private Provider<FileRepository> providesFileRepositoryProvider;

  private Provider<FileApi> providesFileApiProvider;

  private Provider<BookingRepository> providesBookingRepositoryProvider;

  private Provider<BookingApi> providesBookingApiProvider;

  private Provider<AppConfigRepository> providesAppConfigRepositoryProvider;

  private Provider<AppConfigApi> providesAppConfigApiProvider;

  private Provider<MyAccountRepository> providesMyAccountRepositoryProvider;

  private Provider<MyAccountApi> providesMyAccountApiProvider;

  private Provider<EventRepository> providesEventRepositoryProvider;

  private Provider<EventApi> providesEventApiProvider;

  private Provider<FeedbackRepository> providesFeedbackRepositoryProvider;

  private Provider<FeedbackApi> providesFeedbackApiProvider;

  private Provider<ChatRepository> providesChatRepositoryProvider;

  private Provider<ChatApi> providesChatApiProvider;

  private Provider<AddonRepository> providesAddonRepositoryProvider;

  private Provider<AddonApi> providesAddonApiProvider;

  /**
   * The suffix 2 separates this LoginPopupConfig provider from the MarketingPopupConfig one,
   * because both module methods are named provideSharePopupConfig.
   */
  private Provider<LoginPopupConfig> provideSharePopupConfigProvider2;

  private Provider<Picasso> providePicasso$app_releaseProvider;

  private Provider<ImageDownloader> provideImageDownloader$app_releaseProvider;

  /**
   * Built from ProductCartManagerModule with no provider inputs, yet still cached, so every
   * injected activity shares one cart manager per injector.
   */
  private Provider<ProductCartManager> provideProductCartManagerProvider;

  /**
   * Private, so instances only come from Builder.build(), which makes sure that every module field
   * read by initialize is non-null.
   */
  private DaggerInjector(Builder builder) {
    initialize(builder);
  }

  /**
   * The only way to obtain a Builder, since the Builder constructor is private.
   */
  public static Builder builder() {
    return new Builder();
  }

  // Providers are created in dependency order: each factory captures the providers it depends on.
  private void initialize(final Builder builder) {
    // The Application is the root of the graph: SharedPreferences and the OkHttp cache are built
    // from it, and it comes from the one module that build() refuses to default.
    this.providesApplicationProvider = DoubleCheck.provider(AppModule_ProvidesApplicationFactory.create(builder.appModule));
    // Must be assigned before the eight later providers that capture it. A provider field read
    // before its own assignment would be captured as null, and the failure would only show on the
    // first get() that reaches it.
    this.provideSharedPreferencesProvider = DoubleCheck.provider(SharedPreferencesModule_ProvideSharedPreferencesFactory.create(builder.sharedPreferencesModule, providesApplicationProvider));
    // Assigned before the account manager because that factory takes it as an input; BaseActivity
    // also receives it directly.
    this.provideUnreadMessagesConfigProvider = DoubleCheck.provider(UnreadChatNotificationModule_ProvideUnreadMessagesConfigFactory.create(builder.unreadChatNotificationModule, provideSharedPreferencesProvider));
    this.provideGson$app_releaseProvider = DoubleCheck.provider(RestModule_ProvideGson$app_releaseFactory.create(builder.restModule));
    // Combines preferences, the unread-message config and Gson. It later feeds the notification
    // handler, the OkHttp client and the token error handler, so it has to be set before all
    // three.
    this.provideAccountManagerProvider = DoubleCheck.provider(AccountManagerModule_ProvideAccountManagerFactory.create(builder.accountManagerModule, provideSharedPreferencesProvider, provideUnreadMessagesConfigProvider, provideGson$app_releaseProvider));
    this.provideCurrenciesManagerProvider = DoubleCheck.provider(CurrenciesModule_ProvideCurrenciesManagerFactory.create(builder.currenciesModule, provideSharedPreferencesProvider));
    this.provideSharePopupConfigProvider = DoubleCheck.provider(MarketingPopupConfigModule_ProvideSharePopupConfigFactory.create(builder.marketingPopupConfigModule, provideSharedPreferencesProvider));
    // Needs nothing but AppModule. It is set here because the notification handler below needs it,
    // and Picasso reuses it near the end.
    this.providesApplicationContextProvider = DoubleCheck.provider(AppModule_ProvidesApplicationContextFactory.create(builder.appModule));
    this.provideMenuConfigStorageProvider = DoubleCheck.provider(MenuConfigStorageModule_ProvideMenuConfigStorageFactory.create(builder.menuConfigStorageModule, provideSharedPreferencesProvider, provideGson$app_releaseProvider));
    // Depends on the currencies manager, which is why that provider is assigned above it.
    this.provideAppConfigStorageProvider = DoubleCheck.provider(AppConfigStorageModule_ProvideAppConfigStorageFactory.create(builder.appConfigStorageModule, provideSharedPreferencesProvider, provideGson$app_releaseProvider, provideCurrenciesManagerProvider));
    // Takes six providers: context, account manager, both config storages, Gson and the
    // unread-message config. Every one of them is assigned above, as the capture-order rule
    // requires.
    this.provideNotificationHandlerProvider = DoubleCheck.provider(NotificationHandlerModule_ProvideNotificationHandlerFactory.create(builder.notificationHandlerModule, providesApplicationContextProvider, provideAccountManagerProvider, provideMenuConfigStorageProvider, provideAppConfigStorageProvider, provideGson$app_releaseProvider, provideUnreadMessagesConfigProvider));
    this.provideAppIdStorageProvider = DoubleCheck.provider(AppIdStorageModule_ProvideAppIdStorageFactory.create(builder.appIdStorageModule, provideSharedPreferencesProvider));
    // Start of the network chain: the cache comes from the Application, then the client from the
    // account manager, app id storage and cache, then Retrofit from Gson and the client. Each step
    // reads the provider assigned just before it.
    this.provideOkHttpCache$app_releaseProvider = DoubleCheck.provider(RestModule_ProvideOkHttpCache$app_releaseFactory.create(builder.restModule, providesApplicationProvider));
    this.provideOkHttpClient$app_releaseProvider = DoubleCheck.provider(RestModule_ProvideOkHttpClient$app_releaseFactory.create(builder.restModule, provideAccountManagerProvider, provideAppIdStorageProvider, provideOkHttpCache$app_releaseProvider));
    this.provideRetrofit$app_releaseProvider = DoubleCheck.provider(RestModule_ProvideRetrofit$app_releaseFactory.create(builder.restModule, provideGson$app_releaseProvider, provideOkHttpClient$app_releaseProvider));
    // The API providers only capture the Retrofit provider. Retrofit, the client and the cache are
    // not built until some API's get() runs.
    this.providesFeedApiProvider = DoubleCheck.provider(ServerApiModule_ProvidesFeedApiFactory.create(builder.serverApiModule, provideRetrofit$app_releaseProvider));
    // RefreshTokenApi goes through the same Retrofit and client as the other APIs. It must be
    // assigned before the token error handler that captures it.
    this.providesRefreshTokenApiProvider = DoubleCheck.provider(ServerApiModule_ProvidesRefreshTokenApiFactory.create(builder.serverApiModule, provideRetrofit$app_releaseProvider));
    // Combines the refresh-token API with the account manager. The resulting single handler is
    // then passed to every repository below.
    this.providesTokenErrorHandlerProvider = DoubleCheck.provider(TokenErrorHandlerModule_ProvidesTokenErrorHandlerFactory.create(builder.tokenErrorHandlerModule, providesRefreshTokenApiProvider, provideAccountManagerProvider));
    // Each repository pairs its own API with the shared token error handler. Every repository that
    // follows uses the same API-first, repository-second order.
    this.providesFeedRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidesFeedRepositoryFactory.create(builder.repositoryModule, providesFeedApiProvider, providesTokenErrorHandlerProvider));
    this.providesGalleryApiProvider = DoubleCheck.provider(ServerApiModule_ProvidesGalleryApiFactory.create(builder.serverApiModule, provideRetrofit$app_releaseProvider));
    this.providesGalleryRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidesGalleryRepositoryFactory.create(builder.repositoryModule, providesGalleryApiProvider, providesTokenErrorHandlerProvider));
    this.providesShopApiProvider = DoubleCheck.provider(ServerApiModule_ProvidesShopApiFactory.create(builder.serverApiModule, provideRetrofit$app_releaseProvider));
    this.providesShopRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidesShopRepositoryFactory.create(builder.repositoryModule, providesShopApiProvider, providesTokenErrorHandlerProvider));
    this.providesFileApiProvider = DoubleCheck.provider(ServerApiModule_ProvidesFileApiFactory.create(builder.serverApiModule, provideRetrofit$app_releaseProvider));
    this.providesFileRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidesFileRepositoryFactory.create(builder.repositoryModule, providesFileApiProvider, providesTokenErrorHandlerProvider));
    this.providesBookingApiProvider = DoubleCheck.provider(ServerApiModule_ProvidesBookingApiFactory.create(builder.serverApiModule, provideRetrofit$app_releaseProvider));
    this.providesBookingRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidesBookingRepositoryFactory.create(builder.repositoryModule, providesBookingApiProvider, providesTokenErrorHandlerProvider));
    this.providesAppConfigApiProvider = DoubleCheck.provider(ServerApiModule_ProvidesAppConfigApiFactory.create(builder.serverApiModule, provideRetrofit$app_releaseProvider));
    this.providesAppConfigRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidesAppConfigRepositoryFactory.create(builder.repositoryModule, providesAppConfigApiProvider, providesTokenErrorHandlerProvider));
    this.providesMyAccountApiProvider = DoubleCheck.provider(ServerApiModule_ProvidesMyAccountApiFactory.create(builder.serverApiModule, provideRetrofit$app_releaseProvider));
    this.providesMyAccountRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidesMyAccountRepositoryFactory.create(builder.repositoryModule, providesMyAccountApiProvider, providesTokenErrorHandlerProvider));
    this.providesEventApiProvider = DoubleCheck.provider(ServerApiModule_ProvidesEventApiFactory.create(builder.serverApiModule, provideRetrofit$app_releaseProvider));
    this.providesEventRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidesEventRepositoryFactory.create(builder.repositoryModule, providesEventApiProvider, providesTokenErrorHandlerProvider));
    this.providesFeedbackApiProvider = DoubleCheck.provider(ServerApiModule_ProvidesFeedbackApiFactory.create(builder.serverApiModule, provideRetrofit$app_releaseProvider));
    this.providesFeedbackRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidesFeedbackRepositoryFactory.create(builder.repositoryModule, providesFeedbackApiProvider, providesTokenErrorHandlerProvider));
    this.providesChatApiProvider = DoubleCheck.provider(ServerApiModule_ProvidesChatApiFactory.create(builder.serverApiModule, provideRetrofit$app_releaseProvider));
    this.providesChatRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidesChatRepositoryFactory.create(builder.repositoryModule, providesChatApiProvider, providesTokenErrorHandlerProvider));
    this.providesAddonApiProvider = DoubleCheck.provider(ServerApiModule_ProvidesAddonApiFactory.create(builder.serverApiModule, provideRetrofit$app_releaseProvider));
    this.providesAddonRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidesAddonRepositoryFactory.create(builder.repositoryModule, providesAddonApiProvider, providesTokenErrorHandlerProvider));
    // The login popup config reads only preferences. It could move anywhere after the preferences
    // assignment without changing behaviour.
    this.provideSharePopupConfigProvider2 = DoubleCheck.provider(LoginPopupConfigModule_ProvideSharePopupConfigFactory.create(builder.loginPopupConfigModule, provideSharedPreferencesProvider));
    // Picasso reuses the context and the same OkHttpClient as Retrofit, so asking for it first
    // would build the client chain on its own.
    this.providePicasso$app_releaseProvider = DoubleCheck.provider(RestModule_ProvidePicasso$app_releaseFactory.create(builder.restModule, providesApplicationContextProvider, provideOkHttpClient$app_releaseProvider));
    // Wraps the cached Picasso, so every image downloader handed out shares one Picasso instance.
    this.provideImageDownloader$app_releaseProvider = DoubleCheck.provider(RestModule_ProvideImageDownloader$app_releaseFactory.create(builder.restModule, providePicasso$app_releaseProvider));
    // Has no dependencies, so its position in this sequence does not matter.
    this.provideProductCartManagerProvider = DoubleCheck.provider(ProductCartManagerModule_ProvideProductCartManagerFactory.create(builder.productCartManagerModule));
  }

  /**
   * Sets all 22 BaseActivity members. On a fresh injector, the first call also constructs every
   * object behind them.
   */
  @Override
  public void inject(BaseActivity target) {
    injectBaseActivity(target);
  }

  /**
   * Returns the cached handler. The first call builds its whole input chain except the network
   * objects, which it does not need.
   */
  @Override
  public NotificationHandler notificationHandler() {
    return provideNotificationHandlerProvider.get();
  }

  /**
   * Returns the same instance that BaseActivity receives as its file repository, so callers
   * outside activities see the same object.
   */
  @Override
  public FileRepository fileRepository() {
    return providesFileRepositoryProvider.get();
  }

  /**
   * Shared with GcmRegistrationIntentService, UserLocationService and BaseActivity.
   */
  @Override
  public AppConfigRepository appConfigRepository() {
    return providesAppConfigRepositoryProvider.get();
  }

  @Override
  public MyAccountRepository myAccountRepository() {
    return providesMyAccountRepositoryProvider.get();
  }

  @Override
  public void inject(RetrofitException target) {
    
  }

  /**
   * Sets only the app config repository on the service.
   */
  @Override
  public void inject(final GcmRegistrationIntentService target) {
    injectGcmRegistrationIntentService(target);
  }

  @Override
  public void inject(UserLocationService target) {
    injectUserLocationService(target);
  }

  /**
   * Gives the chat service the same account manager and notification handler that activities
   * receive.
   */
  @Override
  public void inject(final ChatService target) {
    injectChatService(target);
  }

  @Override
  public void inject(NotificationListenerService target) {
    injectNotificationListenerService(target);
  }

  /**
   * Order matters only for when objects get built, not for the result. For example, on a fresh
   * injector the first line builds preferences, the unread config, Gson and the account manager.
   * The feed repository line then builds the network chain, and every later line reuses the cached
   * objects. The method returns the same instance it was given.
   */
  private BaseActivity injectBaseActivity(BaseActivity instance) {
    // On a fresh injector, this get() builds the Application, SharedPreferences, the
    // unread-message config and Gson before the account manager. The later lines that need those
    // objects get the cached ones.
    BaseActivity_MembersInjector.injectMAccountManager(instance, provideAccountManagerProvider.get());
    BaseActivity_MembersInjector.injectMCurrenciesManager(instance, provideCurrenciesManagerProvider.get());
    BaseActivity_MembersInjector.injectMMarketingPopupConfig(instance, provideSharePopupConfigProvider.get());
    // By now the account manager, the menu and app config storages and Gson may still be partly
    // unbuilt. The storages and the currencies manager are created here if the lines above have
    // not created them already.
    BaseActivity_MembersInjector.injectMNotificationHandler(instance, provideNotificationHandlerProvider.get());
    // The first repository fetched, so it triggers the network chain. FeedApi needs Retrofit,
    // which needs the OkHttpClient (account manager cached, plus app id storage and cache). The
    // token error handler needs RefreshTokenApi from that same Retrofit. The ten repositories
    // after it reuse all of these objects.
    BaseActivity_MembersInjector.injectMFeedRepository(instance, providesFeedRepositoryProvider.get());
    BaseActivity_MembersInjector.injectMGalleryRepository(instance, providesGalleryRepositoryProvider.get());
    BaseActivity_MembersInjector.injectMShopRepository(instance, providesShopRepositoryProvider.get());
    BaseActivity_MembersInjector.injectMFileRepository(instance, providesFileRepositoryProvider.get());
    BaseActivity_MembersInjector.injectMBookingRepository(instance, providesBookingRepositoryProvider.get());
    BaseActivity_MembersInjector.injectMAppConfigRepository(instance, providesAppConfigRepositoryProvider.get());
    BaseActivity_MembersInjector.injectMMyAccountRepository(instance, providesMyAccountRepositoryProvider.get());
    BaseActivity_MembersInjector.injectMEventRepository(instance, providesEventRepositoryProvider.get());
    BaseActivity_MembersInjector.injectMFeedbackRepository(instance, providesFeedbackRepositoryProvider.get());
    BaseActivity_MembersInjector.injectMChatRepository(instance, providesChatRepositoryProvider.get());
    BaseActivity_MembersInjector.injectMAddonRepository(instance, providesAddonRepositoryProvider.get());
    BaseActivity_MembersInjector.injectMLoginPopupConfig(instance, provideSharePopupConfigProvider2.get());
    BaseActivity_MembersInjector.injectMUnreadMessagesConfig(instance, provideUnreadMessagesConfigProvider.get());
    // Builds Picasso around the OkHttpClient already created for the repositories, so no second
    // client appears.
    BaseActivity_MembersInjector.injectMImageDownloader(instance, provideImageDownloader$app_releaseProvider.get());
    BaseActivity_MembersInjector.injectMProductCartManager(instance, provideProductCartManagerProvider.get());
    BaseActivity_MembersInjector.injectMAppConfigStorage(instance, provideAppConfigStorageProvider.get());
    BaseActivity_MembersInjector.injectMMenuConfigStorage(instance, provideMenuConfigStorageProvider.get());
    // Already built as an input of the OkHttpClient, so this only reads the cached instance.
    BaseActivity_MembersInjector.injectMAppIdStorage(instance, provideAppIdStorageProvider.get());
    return instance;
  }

  /**
   * Sets only the app config repository. If no activity has been injected yet, this one get()
   * builds the full network chain, from the Application through Retrofit and the token error
   * handler.
   */
  private GcmRegistrationIntentService injectGcmRegistrationIntentService(GcmRegistrationIntentService instance) {
    GcmRegistrationIntentService_MembersInjector.injectAppConfigRepository(instance, providesAppConfigRepositoryProvider.get());
    return instance;
  }

  /**
   * Same single member as the GCM service and same shared repository instance.
   */
  private UserLocationService injectUserLocationService(UserLocationService instance) {
    UserLocationService_MembersInjector.injectAppConfigRepository(instance, providesAppConfigRepositoryProvider.get());
    return instance;
  }

  /**
   * Neither member needs the network chain, so injecting only this service never creates Retrofit
   * or the client.
   */
  private ChatService injectChatService(ChatService instance) {
    ChatService_MembersInjector.injectMAccountManager(instance, provideAccountManagerProvider.get());
    ChatService_MembersInjector.injectMNotificationHandler(instance, provideNotificationHandlerProvider.get());
    return instance;
  }

  /**
   * Sets the handler that NotificationListenerService receives, shared with ChatService and
   * activities.
   */
  private NotificationListenerService injectNotificationListenerService(NotificationListenerService instance) {
    NotificationListenerService_MembersInjector.injectNotificationHandler(instance, provideNotificationHandlerProvider.get());
    return instance;
  }

  /**
   * Collects module instances. Setters may be called in any order and more than once, and the last
   * value wins. Each setter rejects null with a NullPointerException from checkNotNull.
   */
  public static final class Builder {
    private AppIdStorageModule appIdStorageModule;

    private AppConfigStorageModule appConfigStorageModule;

    private MarketingPopupConfigModule marketingPopupConfigModule;

    private CurrenciesModule currenciesModule;

    private AccountManagerModule accountManagerModule;

    private UnreadChatNotificationModule unreadChatNotificationModule;

    private RepositoryModule repositoryModule;

    private RestModule restModule;

    private MenuConfigStorageModule menuConfigStorageModule;

    private ServerApiModule serverApiModule;

    private AppModule appModule;

    private LoginPopupConfigModule loginPopupConfigModule;

    private SharedPreferencesModule sharedPreferencesModule;

    private TokenErrorHandlerModule tokenErrorHandlerModule;

    private ProductCartManagerModule productCartManagerModule;

    private NotificationHandlerModule notificationHandlerModule;

    private Builder() {
    }

    /**
     * Validates and completes the module set, then creates the injector. Calling it twice gives
     * two injectors that share this builder's module objects but keep separate DoubleCheck caches.
     * Each injector then builds its own instances, unless a module method itself returns a shared
     * object.
     */
    public Injector build() {
      // AppModule has no default because it supplies the Application and Context. Without it,
      // build() throws IllegalStateException with the module's canonical class name followed by "
      // must be set".
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      // Each of the other fifteen modules falls back to its no-argument constructor, so a caller
      // only passes one to replace the default.
      if (appIdStorageModule == null) {
      this.appIdStorageModule = new AppIdStorageModule();
    }
      if (appConfigStorageModule == null) {
      this.appConfigStorageModule = new AppConfigStorageModule();
    }
      if (marketingPopupConfigModule == null) {
      this.marketingPopupConfigModule = new MarketingPopupConfigModule();
    }
      if (currenciesModule == null) {
      this.currenciesModule = new CurrenciesModule();
    }
      if (accountManagerModule == null) {
      this.accountManagerModule = new AccountManagerModule();
    }
      if (unreadChatNotificationModule == null) {
      this.unreadChatNotificationModule = new UnreadChatNotificationModule();
    }
      if (repositoryModule == null) {
      this.repositoryModule = new RepositoryModule();
    }
      if (restModule == null) {
      this.restModule = new RestModule();
    }
      if (menuConfigStorageModule == null) {
      this.menuConfigStorageModule = new MenuConfigStorageModule();
    }
      if (serverApiModule == null) {
      this.serverApiModule = new ServerApiModule();
    }
      if (loginPopupConfigModule == null) {
      this.loginPopupConfigModule = new LoginPopupConfigModule();
    }
      if (sharedPreferencesModule == null) {
      this.sharedPreferencesModule = new SharedPreferencesModule();
    }
      if (tokenErrorHandlerModule == null) {
      this.tokenErrorHandlerModule = new TokenErrorHandlerModule();
    }
      if (productCartManagerModule == null) {
      this.productCartManagerModule = new ProductCartManagerModule();
    }
      if (notificationHandlerModule == null) {
      this.notificationHandlerModule = new NotificationHandlerModule();
    }
      // The constructor runs initialize, which reads all sixteen module fields; none can be null
      // at this point.
      return new DaggerInjector(this);
    }

    /**
     * Returns this so that calls can be chained. Like the other setters, it fails at the call
     * itself on null instead of later inside initialize.
     */
    public Builder appIdStorageModule(AppIdStorageModule appIdStorageModule) {
      this.appIdStorageModule = Preconditions.checkNotNull(appIdStorageModule);
      return this;
    }

    public Builder appConfigStorageModule(AppConfigStorageModule appConfigStorageModule) {
      this.appConfigStorageModule = Preconditions.checkNotNull(appConfigStorageModule);
      return this;
    }

    public Builder marketingPopupConfigModule(MarketingPopupConfigModule marketingPopupConfigModule) {
      this.marketingPopupConfigModule = Preconditions.checkNotNull(marketingPopupConfigModule);
      return this;
    }

    public Builder currenciesModule(CurrenciesModule currenciesModule) {
      this.currenciesModule = Preconditions.checkNotNull(currenciesModule);
      return this;
    }

    public Builder accountManagerModule(AccountManagerModule accountManagerModule) {
      this.accountManagerModule = Preconditions.checkNotNull(accountManagerModule);
      return this;
    }

    public Builder unreadChatNotificationModule(UnreadChatNotificationModule unreadChatNotificationModule) {
      this.unreadChatNotificationModule = Preconditions.checkNotNull(unreadChatNotificationModule);
      return this;
    }

    public Builder repositoryModule(RepositoryModule repositoryModule) {
      this.repositoryModule = Preconditions.checkNotNull(repositoryModule);
      return this;
    }

    public Builder restModule(RestModule restModule) {
      this.restModule = Preconditions.checkNotNull(restModule);
      return this;
    }

    public Builder menuConfigStorageModule(MenuConfigStorageModule menuConfigStorageModule) {
      this.menuConfigStorageModule = Preconditions.checkNotNull(menuConfigStorageModule);
      return this;
    }

    public Builder serverApiModule(ServerApiModule serverApiModule) {
      this.serverApiModule = Preconditions.checkNotNull(serverApiModule);
      return this;
    }

    /**
     * The one setter that must be called before build(). Passing null throws here rather than
     * letting build() report the module as missing.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder loginPopupConfigModule(LoginPopupConfigModule loginPopupConfigModule) {
      this.loginPopupConfigModule = Preconditions.checkNotNull(loginPopupConfigModule);
      return this;
    }

    public Builder sharedPreferencesModule(SharedPreferencesModule sharedPreferencesModule) {
      this.sharedPreferencesModule = Preconditions.checkNotNull(sharedPreferencesModule);
      return this;
    }

    public Builder tokenErrorHandlerModule(TokenErrorHandlerModule tokenErrorHandlerModule) {
      this.tokenErrorHandlerModule = Preconditions.checkNotNull(tokenErrorHandlerModule);
      return this;
    }

    public Builder productCartManagerModule(ProductCartManagerModule productCartManagerModule) {
      this.productCartManagerModule = Preconditions.checkNotNull(productCartManagerModule);
      return this;
    }

    /**
     * Last setter; like the rest, it can be skipped, in which case build() creates a default
     * NotificationHandlerModule.
     */
    public Builder notificationHandlerModule(NotificationHandlerModule notificationHandlerModule) {
      this.notificationHandlerModule = Preconditions.checkNotNull(notificationHandlerModule);
      return this;
    }
  }
}
