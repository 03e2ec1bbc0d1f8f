/*
 * Presents RepositoryModule.providesChatRepository as a Factory<ChatRepository>. The factory holds
 * a ChatApi provider and a TokenErrorHandler provider, resolves them in that order on each get(),
 * and rejects a null repository.
 */
package com.ralvevex.app6941.component.module;

import com.ralvevex.app6941.component.network.TokenErrorHandler;
import com.ralvevex.app6941.component.network.api.ChatApi;
import com.ralvevex.app6941.component.network.repository.ChatRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesChatRepositoryFactory implements Factory<ChatRepository> {
  private final RepositoryModule module;

  /**
   * Resolved only inside get(), once per call.
   */
  private final Provider<ChatApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesChatRepositoryFactory(
      RepositoryModule module,
      Provider<ChatApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override
  public ChatRepository get() {
    // No caching here, so each call yields what the module builds. A null repository throws a
    // NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.providesChatRepository(apiProvider.get(), tokenErrorHandlerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoryModule_ProvidesChatRepositoryFactory create(
      RepositoryModule module,
      Provider<ChatApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    // Static equivalent of the constructor. The providers are stored, not called.
    return new RepositoryModule_ProvidesChatRepositoryFactory(
        module, apiProvider, tokenErrorHandlerProvider);
  }

  /** Proxies {@link RepositoryModule#providesChatRepository(ChatApi, TokenErrorHandler)}. */
  public static ChatRepository proxyProvidesChatRepository(
      RepositoryModule instance, ChatApi chatApi, TokenErrorHandler tokenErrorHandler) {
    // Calls the module with ready arguments, skipping the providers, and still refuses null.
    return Preconditions.checkNotNull(
        instance.providesChatRepository(chatApi, tokenErrorHandler),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
