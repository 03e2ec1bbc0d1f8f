/*
 * Turns RepositoryModule.providesAppConfigRepository into a Factory<AppConfigRepository>. The
 * factory stores an AppConfigApi provider and a TokenErrorHandler provider, resolves both on each
 * get(), and passes them to the module in that order.
 */
package com.ralvevex.app6941.component.module;

import com.ralvevex.app6941.component.network.TokenErrorHandler;
import com.ralvevex.app6941.component.network.api.AppConfigApi;
import com.ralvevex.app6941.component.network.repository.AppConfigRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesAppConfigRepositoryFactory implements Factory<AppConfigRepository> {
  private final RepositoryModule module;

  /**
   * Not called until get(), so creating the factory fetches no API.
   */
  private final Provider<AppConfigApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesAppConfigRepositoryFactory(
      RepositoryModule module,
      Provider<AppConfigApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override
  public AppConfigRepository get() {
    // Runs the module method afresh on every call without caching it. checkNotNull turns a null
    // repository into a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.providesAppConfigRepository(apiProvider.get(), tokenErrorHandlerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoryModule_ProvidesAppConfigRepositoryFactory create(
      RepositoryModule module,
      Provider<AppConfigApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    // Static form of the constructor with identical argument order.
    return new RepositoryModule_ProvidesAppConfigRepositoryFactory(
        module, apiProvider, tokenErrorHandlerProvider);
  }

  /** Proxies {@link RepositoryModule#providesAppConfigRepository(AppConfigApi, TokenErrorHandler)}. */
  public static AppConfigRepository proxyProvidesAppConfigRepository(
      RepositoryModule instance, AppConfigApi appConfigApi, TokenErrorHandler tokenErrorHandler) {
    // Takes ready arguments instead of providers, with the same rejection of null.
    return Preconditions.checkNotNull(
        instance.providesAppConfigRepository(appConfigApi, tokenErrorHandler),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
