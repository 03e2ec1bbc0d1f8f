/*
 * Supplies ShopApi on request: the Retrofit from retrofitProvider goes to
 * ServerApiModule.providesShopApi, and the returned service is checked for null.
 */
package com.ralvevex.app6941.component.module;

import com.ralvevex.app6941.component.network.api.ShopApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesShopApiFactory implements Factory<ShopApi> {
  private final ServerApiModule module;
  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesShopApiFactory(ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ShopApi get() {
    // Runs the lookup and the module call again on every get(); a null return throws
    // NullPointerException carrying the quoted message.
    return Preconditions.checkNotNull(
        module.providesShopApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServerApiModule_ProvidesShopApiFactory create(ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ServerApiModule_ProvidesShopApiFactory(module, retrofitProvider);
  }

  /**
   * Lets callers skip the provider by passing the module and Retrofit themselves; the result is
   * still null-checked.
   */
  public static ShopApi proxyProvidesShopApi(ServerApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.providesShopApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
