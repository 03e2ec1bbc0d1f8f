/*
 * Provides RefreshTokenApi, the dependency that TokenErrorHandlerModule passes into
 * TokenErrorHandler. It gets it by calling ServerApiModule.providesRefreshTokenApi with a Retrofit
 * from the stored provider.
 */
package com.ralvevex.app6941.component.module;

import com.ralvevex.app6941.component.network.api.RefreshTokenApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesRefreshTokenApiFactory implements Factory<RefreshTokenApi> {
  private final ServerApiModule module;
  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesRefreshTokenApiFactory(ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RefreshTokenApi get() {
    // Each call asks the provider for Retrofit first and then calls the module; the result is not
    // kept, and a null becomes NullPointerException.
    return Preconditions.checkNotNull(
        module.providesRefreshTokenApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServerApiModule_ProvidesRefreshTokenApiFactory create(ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ServerApiModule_ProvidesRefreshTokenApiFactory(module, retrofitProvider);
  }

  /**
   * For use with an existing module and Retrofit; the same null rule applies and no provider is
   * involved.
   */
  public static RefreshTokenApi proxyProvidesRefreshTokenApi(ServerApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.providesRefreshTokenApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
