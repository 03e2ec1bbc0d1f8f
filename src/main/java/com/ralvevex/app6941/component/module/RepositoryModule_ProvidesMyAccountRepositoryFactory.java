/*
 * Supplies a MyAccountRepository built by RepositoryModule.providesMyAccountRepository from a
 * MyAccountApi and a TokenErrorHandler. The constructor and create keep the module and both
 * providers unchanged. get resolves the providers and calls the module each time, and the static
 * proxy performs the same call with values passed in. A null repository is rejected by
 * Preconditions.checkNotNull with a NullPointerException carrying the quoted message.
 */
package com.ralvevex.app6941.component.module;

import com.ralvevex.app6941.component.network.TokenErrorHandler;
import com.ralvevex.app6941.component.network.api.MyAccountApi;
import com.ralvevex.app6941.component.network.repository.MyAccountRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesMyAccountRepositoryFactory implements Factory<MyAccountRepository> {
  private final RepositoryModule module;

  private final Provider<MyAccountApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesMyAccountRepositoryFactory(
      RepositoryModule module,
      Provider<MyAccountApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  /**
   * Arguments are resolved left to right, MyAccountApi before TokenErrorHandler. This class does
   * no caching, so every call yields whatever the module returns afresh.
   */
  @Override
  public MyAccountRepository get() {
    return Preconditions.checkNotNull(
        module.providesMyAccountRepository(apiProvider.get(), tokenErrorHandlerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoryModule_ProvidesMyAccountRepositoryFactory create(
      RepositoryModule module,
      Provider<MyAccountApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    return new RepositoryModule_ProvidesMyAccountRepositoryFactory(
        module, apiProvider, tokenErrorHandlerProvider);
  }

  /**
   * Bypasses the providers for callers holding resolved dependencies, with identical null
   * handling.
   */
  public static MyAccountRepository proxyProvidesMyAccountRepository(
      RepositoryModule instance, MyAccountApi api, TokenErrorHandler tokenErrorHandler) {
    return Preconditions.checkNotNull(
        instance.providesMyAccountRepository(api, tokenErrorHandler),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
