/*
 * Assembles the OkHttpClient by passing an AccountManager, an AppIdStorage and a Cache to
 * RestModule.provideOkHttpClient$app_release. The three providers are stored at construction and
 * resolved only when get runs, while the static proxy takes resolved values instead. Both paths
 * wrap the module call in Preconditions.checkNotNull, so a null client becomes a
 * NullPointerException with the quoted message.
 */
package com.ralvevex.app6941.component.module;

import com.ralvevex.app6941.AppIdStorage;
import com.ralvevex.app6941.component.AccountManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class RestModule_ProvideOkHttpClient$app_releaseFactory implements Factory<OkHttpClient> {
  private final RestModule module;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppIdStorage> appIdStorageProvider;

  private final Provider<Cache> cacheProvider;

  public RestModule_ProvideOkHttpClient$app_releaseFactory(
      RestModule module,
      Provider<AccountManager> accountManagerProvider,
      Provider<AppIdStorage> appIdStorageProvider,
      Provider<Cache> cacheProvider) {
    this.module = module;
    this.accountManagerProvider = accountManagerProvider;
    this.appIdStorageProvider = appIdStorageProvider;
    this.cacheProvider = cacheProvider;
  }

  /**
   * Providers are resolved left to right, account manager first and cache last, so an exception
   * from an earlier provider stops the later ones from being asked. Every call builds the client
   * through the module again.
   */
  @Override
  public OkHttpClient get() {
    return Preconditions.checkNotNull(
        module.provideOkHttpClient$app_release(
            accountManagerProvider.get(), appIdStorageProvider.get(), cacheProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RestModule_ProvideOkHttpClient$app_releaseFactory create(
      RestModule module,
      Provider<AccountManager> accountManagerProvider,
      Provider<AppIdStorage> appIdStorageProvider,
      Provider<Cache> cacheProvider) {
    return new RestModule_ProvideOkHttpClient$app_releaseFactory(module, accountManagerProvider, appIdStorageProvider, cacheProvider);
  }

  public static OkHttpClient proxyProvideOkHttpClient$app_release(
      RestModule instance, AccountManager accountManager, AppIdStorage appIdStorage, Cache cache) {
    return Preconditions.checkNotNull(
        instance.provideOkHttpClient$app_release(accountManager, appIdStorage, cache),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
