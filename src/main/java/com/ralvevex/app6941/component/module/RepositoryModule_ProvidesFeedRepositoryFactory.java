/*
 * Builds a FeedRepository from a FeedApi and a TokenErrorHandler by delegating to
 * RepositoryModule.providesFeedRepository. The constructor or create stores the module and both
 * providers. get resolves them each time it runs, and the static proxy accepts values a caller has
 * already resolved. Either way, a null return from the module is turned into a
 * NullPointerException carrying the quoted message.
 */
package com.ralvevex.app6941.component.module;

import com.ralvevex.app6941.component.network.TokenErrorHandler;
import com.ralvevex.app6941.component.network.api.FeedApi;
import com.ralvevex.app6941.component.network.repository.FeedRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesFeedRepositoryFactory implements Factory<FeedRepository> {
  private final RepositoryModule module;

  private final Provider<FeedApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesFeedRepositoryFactory(
      RepositoryModule module,
      Provider<FeedApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  /**
   * Java evaluates arguments left to right, so the api provider is asked before the token error
   * handler provider. Whether one repository is shared is left to scoping outside this class.
   */
  @Override
  public FeedRepository get() {
    return Preconditions.checkNotNull(
        module.providesFeedRepository(apiProvider.get(), tokenErrorHandlerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoryModule_ProvidesFeedRepositoryFactory create(
      RepositoryModule module,
      Provider<FeedApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    return new RepositoryModule_ProvidesFeedRepositoryFactory(
        module, apiProvider, tokenErrorHandlerProvider);
  }

  public static FeedRepository proxyProvidesFeedRepository(
      RepositoryModule instance, FeedApi api, TokenErrorHandler tokenErrorHandler) {
    return Preconditions.checkNotNull(
        instance.providesFeedRepository(api, tokenErrorHandler),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
