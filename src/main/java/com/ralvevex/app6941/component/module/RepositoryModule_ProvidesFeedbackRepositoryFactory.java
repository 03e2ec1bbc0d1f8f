/*
 * Creates a FeedbackRepository by calling RepositoryModule.providesFeedbackRepository with a
 * FeedbackApi and a TokenErrorHandler. The instance path stores providers and resolves them inside
 * get. The static proxy path takes resolved arguments directly. Both routes check the module's
 * return value with Preconditions.checkNotNull, so a null repository throws a NullPointerException
 * with the quoted message.
 */
package com.ralvevex.app6941.component.module;

import com.ralvevex.app6941.component.network.TokenErrorHandler;
import com.ralvevex.app6941.component.network.api.FeedbackApi;
import com.ralvevex.app6941.component.network.repository.FeedbackRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesFeedbackRepositoryFactory implements Factory<FeedbackRepository> {
  private final RepositoryModule module;

  private final Provider<FeedbackApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesFeedbackRepositoryFactory(
      RepositoryModule module,
      Provider<FeedbackApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  /**
   * Each call resolves both providers again and runs the module method again, so this class never
   * memoizes a repository.
   */
  @Override
  public FeedbackRepository get() {
    return Preconditions.checkNotNull(
        module.providesFeedbackRepository(apiProvider.get(), tokenErrorHandlerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoryModule_ProvidesFeedbackRepositoryFactory create(
      RepositoryModule module,
      Provider<FeedbackApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    return new RepositoryModule_ProvidesFeedbackRepositoryFactory(
        module, apiProvider, tokenErrorHandlerProvider);
  }

  /**
   * Lets a caller that already holds the module, a FeedbackApi and a TokenErrorHandler skip the
   * providers while keeping the same null rejection as get.
   */
  public static FeedbackRepository proxyProvidesFeedbackRepository(
      RepositoryModule instance, FeedbackApi api, TokenErrorHandler tokenErrorHandler) {
    return Preconditions.checkNotNull(
        instance.providesFeedbackRepository(api, tokenErrorHandler),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
