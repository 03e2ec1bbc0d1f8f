/*
 * Supplies AppConfigApi to the dependency graph by feeding a Retrofit from the injected provider
 * into ServerApiModule.providesAppConfigApi. create and the constructor build the same factory,
 * and the static proxy skips the provider entirely.
 */
package com.ralvevex.app6941.component.module;

import com.ralvevex.app6941.component.network.api.AppConfigApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesAppConfigApiFactory implements Factory<AppConfigApi> {
  private final ServerApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesAppConfigApiFactory(ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AppConfigApi get() {
    // The provider is queried on every get() and nothing is stored, so whether callers share one
    // AppConfigApi is decided outside this class.
    return Preconditions.checkNotNull(
        module.providesAppConfigApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServerApiModule_ProvidesAppConfigApiFactory create(ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ServerApiModule_ProvidesAppConfigApiFactory(module, retrofitProvider);
  }

  public static AppConfigApi proxyProvidesAppConfigApi(ServerApiModule instance, Retrofit retrofit) {
    // A null from the module fails here too, with NullPointerException.
    return Preconditions.checkNotNull(instance.providesAppConfigApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
