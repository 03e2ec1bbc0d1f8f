/*
 * Makes a FileApi available to the dependency graph: get() passes retrofitProvider's Retrofit into
 * ServerApiModule.providesFileApi and rejects a null result.
 */
package com.ralvevex.app6941.component.module;

import com.ralvevex.app6941.component.network.api.FileApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesFileApiFactory implements Factory<FileApi> {
  private final ServerApiModule module;
  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesFileApiFactory(ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FileApi get() {
    // Evaluated on every call with no caching, so each get() triggers both a provider lookup and a
    // module call.
    return Preconditions.checkNotNull(
        module.providesFileApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServerApiModule_ProvidesFileApiFactory create(ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ServerApiModule_ProvidesFileApiFactory(module, retrofitProvider);
  }

  /**
   * Static route that takes the module and Retrofit directly, bypassing the stored provider but
   * keeping the non-null rule.
   */
  public static FileApi proxyProvidesFileApi(ServerApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.providesFileApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
