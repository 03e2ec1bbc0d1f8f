/*
 * Wraps ServerApiModule.providesFeedApi so the dependency graph can obtain a FeedApi on demand
 * from a Retrofit provider.
 */
package com.ralvevex.app6941.component.module;

import com.ralvevex.app6941.component.network.api.FeedApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesFeedApiFactory implements Factory<FeedApi> {
  private final ServerApiModule module;
  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesFeedApiFactory(ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FeedApi get() {
    // Order inside the call: retrofitProvider.get() runs first, then the module method, then the
    // null check that throws NullPointerException with the given message; nothing is cached
    // between calls.
    return Preconditions.checkNotNull(
        module.providesFeedApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServerApiModule_ProvidesFeedApiFactory create(ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ServerApiModule_ProvidesFeedApiFactory(module, retrofitProvider);
  }

  /**
   * Direct route for code that already holds a module and a Retrofit, with the same null
   * rejection.
   */
  public static FeedApi proxyProvidesFeedApi(ServerApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.providesFeedApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
