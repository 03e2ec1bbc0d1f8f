/*
 * Hands an AddonApi to the dependency graph: get() takes a Retrofit from its provider and passes
 * it to ServerApiModule.providesAddonApi. The static proxy does the same for callers that already
 * hold both objects.
 */
package com.ralvevex.app6941.component.module;

import com.ralvevex.app6941.component.network.api.AddonApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesAddonApiFactory implements Factory<AddonApi> {
  private final ServerApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesAddonApiFactory(ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AddonApi get() {
    // Nothing is cached here, so each call asks the provider again and rebuilds the service; a
    // null result throws NullPointerException instead of being injected.
    return Preconditions.checkNotNull(
        module.providesAddonApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServerApiModule_ProvidesAddonApiFactory create(ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ServerApiModule_ProvidesAddonApiFactory(module, retrofitProvider);
  }

  public static AddonApi proxyProvidesAddonApi(ServerApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.providesAddonApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
