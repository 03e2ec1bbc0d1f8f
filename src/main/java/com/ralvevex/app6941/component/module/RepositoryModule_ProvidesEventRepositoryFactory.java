/*
 * Supplies an EventRepository by handing an EventApi and a TokenErrorHandler to
 * RepositoryModule.providesEventRepository. The factory keeps the module and two providers from
 * construction. get resolves both providers at call time, while the static proxy method takes
 * values that are already resolved. Both paths pass the result through Preconditions.checkNotNull,
 * so a null from the module becomes a NullPointerException with the quoted message instead of
 * reaching an injection site.
 */
package com.ralvevex.app6941.component.module;

import com.ralvevex.app6941.component.network.TokenErrorHandler;
import com.ralvevex.app6941.component.network.api.EventApi;
import com.ralvevex.app6941.component.network.repository.EventRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesEventRepositoryFactory implements Factory<EventRepository> {
  private final RepositoryModule module;

  private final Provider<EventApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesEventRepositoryFactory(
      RepositoryModule module,
      Provider<EventApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  /**
   * Nothing is cached here: each call fetches fresh values from both providers and invokes the
   * module again.
   */
  @Override
  public EventRepository get() {
    return Preconditions.checkNotNull(
        module.providesEventRepository(apiProvider.get(), tokenErrorHandlerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoryModule_ProvidesEventRepositoryFactory create(
      RepositoryModule module,
      Provider<EventApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    return new RepositoryModule_ProvidesEventRepositoryFactory(
        module, apiProvider, tokenErrorHandlerProvider);
  }

  public static EventRepository proxyProvidesEventRepository(
      RepositoryModule instance, EventApi api, TokenErrorHandler tokenErrorHandler) {
    return Preconditions.checkNotNull(
        instance.providesEventRepository(api, tokenErrorHandler),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
