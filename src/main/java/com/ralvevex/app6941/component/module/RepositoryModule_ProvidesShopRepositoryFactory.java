/*
 * Builds a ShopRepository by handing a ShopApi and a TokenErrorHandler to
 * RepositoryModule.providesShopRepository. The module and both providers are fixed at
 * construction. get resolves them each time it is called, while the static proxy takes already
 * resolved values. Both paths run the result through Preconditions.checkNotNull, so a null from
 * the module surfaces as a NullPointerException with the quoted message.
 */
package com.ralvevex.app6941.component.module;

import com.ralvevex.app6941.component.network.TokenErrorHandler;
import com.ralvevex.app6941.component.network.api.ShopApi;
import com.ralvevex.app6941.component.network.repository.ShopRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesShopRepositoryFactory implements Factory<ShopRepository> {
  private final RepositoryModule module;

  private final Provider<ShopApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesShopRepositoryFactory(
      RepositoryModule module,
      Provider<ShopApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  /**
   * Each invocation re-resolves both providers and calls the module anew; reuse of one
   * ShopRepository must come from scoping elsewhere.
   */
  @Override
  public ShopRepository get() {
    return Preconditions.checkNotNull(
        module.providesShopRepository(apiProvider.get(), tokenErrorHandlerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoryModule_ProvidesShopRepositoryFactory create(
      RepositoryModule module,
      Provider<ShopApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    return new RepositoryModule_ProvidesShopRepositoryFactory(
        module, apiProvider, tokenErrorHandlerProvider);
  }

  public static ShopRepository proxyProvidesShopRepository(
      RepositoryModule instance, ShopApi api, TokenErrorHandler tokenErrorHandler) {
    return Preconditions.checkNotNull(
        instance.providesShopRepository(api, tokenErrorHandler),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
