/*
 * Delivers MyAccountApi to the dependency graph by running ServerApiModule.providesMyAccountApi on
 * a Retrofit obtained from the injected provider, refusing null results.
 */
package com.ralvevex.app6941.component.module;

import com.ralvevex.app6941.component.network.api.MyAccountApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesMyAccountApiFactory implements Factory<MyAccountApi> {
  private final ServerApiModule module;
  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesMyAccountApiFactory(ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MyAccountApi get() {
    // Nothing is memoized, so two get() calls mean two provider lookups and two module calls;
    // whether they share an instance is up to the module and the provider.
    return Preconditions.checkNotNull(
        module.providesMyAccountApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart to the constructor, with no extra behavior.
   */
  public static ServerApiModule_ProvidesMyAccountApiFactory create(ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ServerApiModule_ProvidesMyAccountApiFactory(module, retrofitProvider);
  }

  public static MyAccountApi proxyProvidesMyAccountApi(ServerApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.providesMyAccountApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
