/*
 * Exposes RepositoryModule.providesAddonRepository as a Factory<AddonRepository>. The API and
 * TokenErrorHandler providers are kept until get(), which resolves both, calls the module and
 * refuses a null result.
 */
package com.ralvevex.app6941.component.module;

import com.ralvevex.app6941.component.network.TokenErrorHandler;
import com.ralvevex.app6941.component.network.api.AddonApi;
import com.ralvevex.app6941.component.network.repository.AddonRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesAddonRepositoryFactory implements Factory<AddonRepository> {
  private final RepositoryModule module;

  /**
   * Held unresolved. get() asks it for an AddonApi on every call.
   */
  private final Provider<AddonApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesAddonRepositoryFactory(
      RepositoryModule module,
      Provider<AddonApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override
  public AddonRepository get() {
    // The API provider is called before the handler provider. Each get() returns whatever the
    // module builds, a new object each time, and a null throws a NullPointerException with the
    // message below.
    return Preconditions.checkNotNull(
        module.providesAddonRepository(apiProvider.get(), tokenErrorHandlerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoryModule_ProvidesAddonRepositoryFactory create(
      RepositoryModule module,
      Provider<AddonApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    // Same as the constructor. The providers are stored, not called.
    return new RepositoryModule_ProvidesAddonRepositoryFactory(
        module, apiProvider, tokenErrorHandlerProvider);
  }

  /** Proxies {@link RepositoryModule#providesAddonRepository(AddonApi, TokenErrorHandler)}. */
  public static AddonRepository proxyProvidesAddonRepository(
      RepositoryModule instance, AddonApi addonApi, TokenErrorHandler tokenErrorHandler) {
    // Skips the providers entirely but keeps the same null check.
    return Preconditions.checkNotNull(
        instance.providesAddonRepository(addonApi, tokenErrorHandler),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
