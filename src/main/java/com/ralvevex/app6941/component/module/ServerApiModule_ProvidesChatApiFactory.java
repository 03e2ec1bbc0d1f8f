/*
 * Provides ChatApi through the module's providesChatApi, drawing the Retrofit argument from a
 * Provider at each get() rather than at construction.
 */
package com.ralvevex.app6941.component.module;

import com.ralvevex.app6941.component.network.api.ChatApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesChatApiFactory implements Factory<ChatApi> {
  private final ServerApiModule module;
  private final Provider<Retrofit> retrofitProvider;

  /**
   * Construction only stores the two references; neither the module nor the provider is touched
   * until get() runs.
   */
  public ServerApiModule_ProvidesChatApiFactory(ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ChatApi get() {
    // A null ChatApi from the module is rejected with NullPointerException, so injection sites
    // never receive null from this path.
    return Preconditions.checkNotNull(
        module.providesChatApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServerApiModule_ProvidesChatApiFactory create(ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ServerApiModule_ProvidesChatApiFactory(module, retrofitProvider);
  }

  public static ChatApi proxyProvidesChatApi(ServerApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.providesChatApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
