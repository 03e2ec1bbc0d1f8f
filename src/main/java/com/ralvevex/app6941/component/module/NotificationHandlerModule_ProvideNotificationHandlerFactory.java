/*
 * Turns NotificationHandlerModule.provideNotificationHandler into a Factory that holds one
 * Provider per dependency. get() resolves all six providers in the order the module method takes
 * them, hands the results to the module and rejects a null return. The static proxy skips the
 * providers and takes ready values instead.
 */
package com.ralvevex.app6941.component.module;

import android.content.Context;

import com.ralvevex.app6941.component.AccountManager;
import com.ralvevex.app6941.component.AppConfigStorage;
import com.ralvevex.app6941.component.MenuConfigStorage;
import com.ralvevex.app6941.component.notification.NotificationHandler;
import com.ralvevex.app6941.component.stat.UnreadMessagesConfig;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NotificationHandlerModule_ProvideNotificationHandlerFactory implements Factory<NotificationHandler> {
  private final NotificationHandlerModule module;

  /**
   * Each constructor argument of the handler has its own provider here. The providers are held
   * unresolved, so no dependency is fetched until get() runs.
   */
  private final Provider<Context> contextProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<MenuConfigStorage> menuConfigStorageProvider;

  private final Provider<AppConfigStorage> appConfigStorageProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<UnreadMessagesConfig> unreadMessagesConfigProvider;

  /**
   * Only stores the module and the providers, so building this factory never causes any dependency
   * to be created.
   */
  public NotificationHandlerModule_ProvideNotificationHandlerFactory(
      NotificationHandlerModule module,
      Provider<Context> contextProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<MenuConfigStorage> menuConfigStorageProvider,
      Provider<AppConfigStorage> appConfigStorageProvider,
      Provider<Gson> gsonProvider,
      Provider<UnreadMessagesConfig> unreadMessagesConfigProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.menuConfigStorageProvider = menuConfigStorageProvider;
    this.appConfigStorageProvider = appConfigStorageProvider;
    this.gsonProvider = gsonProvider;
    this.unreadMessagesConfigProvider = unreadMessagesConfigProvider;
  }

  @Override
  public NotificationHandler get() {
    // Each provider is called once per get(), left to right. Whether the handler receives the
    // shared MenuConfigStorage depends on how that provider is scoped, not on this factory. A null
    // from the module throws a NullPointerException carrying the message below.
    return Preconditions.checkNotNull(
        module.provideNotificationHandler(
            contextProvider.get(),
            accountManagerProvider.get(),
            menuConfigStorageProvider.get(),
            appConfigStorageProvider.get(),
            gsonProvider.get(),
            unreadMessagesConfigProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor with the same argument order. Nothing is resolved here.
   */
  public static NotificationHandlerModule_ProvideNotificationHandlerFactory create(
      NotificationHandlerModule module,
      Provider<Context> contextProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<MenuConfigStorage> menuConfigStorageProvider,
      Provider<AppConfigStorage> appConfigStorageProvider,
      Provider<Gson> gsonProvider,
      Provider<UnreadMessagesConfig> unreadMessagesConfigProvider) {
    return new NotificationHandlerModule_ProvideNotificationHandlerFactory(
        module,
        contextProvider,
        accountManagerProvider,
        menuConfigStorageProvider,
        appConfigStorageProvider,
        gsonProvider,
        unreadMessagesConfigProvider);
  }

  /**
   * Proxies {@link NotificationHandlerModule#provideNotificationHandler(Context, AccountManager,
   * MenuConfigStorage, AppConfigStorage, Gson, UnreadMessagesConfig)}.
   */
  public static NotificationHandler proxyProvideNotificationHandler(
      NotificationHandlerModule instance,
      Context context,
      AccountManager accountManager,
      MenuConfigStorage menuConfigStorage,
      AppConfigStorage appConfigStorage,
      Gson gson,
      UnreadMessagesConfig unreadMessagesConfig) {
    // Same null check as get(), for callers that already hold every argument and need no provider
    // lookups.
    return Preconditions.checkNotNull(
        instance.provideNotificationHandler(
            context,
            accountManager,
            menuConfigStorage,
            appConfigStorage,
            gson,
            unreadMessagesConfig),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
