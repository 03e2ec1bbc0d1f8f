/*
 * Supplies TokenErrorHandler to the dependency graph by resolving its two inputs, RefreshTokenApi
 * and AccountManager, from providers and handing them to TokenErrorHandlerModule. The static proxy
 * does the same with objects the caller already holds.
 */
package com.ralvevex.app6941.component.module;

import com.ralvevex.app6941.component.AccountManager;
import com.ralvevex.app6941.component.network.TokenErrorHandler;
import com.ralvevex.app6941.component.network.api.RefreshTokenApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TokenErrorHandlerModule_ProvidesTokenErrorHandlerFactory implements Factory<TokenErrorHandler> {
  private final TokenErrorHandlerModule module;
  /**
   * Both providers stay unresolved until get() runs, so construction never triggers a
   * RefreshTokenApi or AccountManager lookup.
   */
  private final Provider<RefreshTokenApi> apiProvider;
  private final Provider<AccountManager> accountManagerProvider;

  public TokenErrorHandlerModule_ProvidesTokenErrorHandlerFactory(TokenErrorHandlerModule module, Provider<RefreshTokenApi> apiProvider, Provider<AccountManager> accountManagerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.accountManagerProvider = accountManagerProvider;
  }

  @Override
  public TokenErrorHandler get() {
    // Java evaluates arguments left to right, so apiProvider is asked before
    // accountManagerProvider; each call repeats both lookups, and a null handler throws
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.providesTokenErrorHandler(apiProvider.get(), accountManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static TokenErrorHandlerModule_ProvidesTokenErrorHandlerFactory create(TokenErrorHandlerModule module, Provider<RefreshTokenApi> apiProvider, Provider<AccountManager> accountManagerProvider) {
    return new TokenErrorHandlerModule_ProvidesTokenErrorHandlerFactory(module, apiProvider, accountManagerProvider);
  }

  /**
   * The argument order is api then accountManager, matching the module method's parameters.
   */
  public static TokenErrorHandler proxyProvidesTokenErrorHandler(TokenErrorHandlerModule instance, RefreshTokenApi api, AccountManager accountManager) {
    return Preconditions.checkNotNull(instance.providesTokenErrorHandler(api, accountManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
