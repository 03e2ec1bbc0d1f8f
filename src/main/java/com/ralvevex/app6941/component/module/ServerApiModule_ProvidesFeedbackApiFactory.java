/*
 * Produces FeedbackApi instances for injection by handing ServerApiModule a Retrofit from the
 * stored provider. The result must be non-null, or a NullPointerException is thrown.
 */
package com.ralvevex.app6941.component.module;

import com.ralvevex.app6941.component.network.api.FeedbackApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesFeedbackApiFactory implements Factory<FeedbackApi> {
  private final ServerApiModule module;
  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesFeedbackApiFactory(ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FeedbackApi get() {
    // A Retrofit is requested anew on each call, so this factory holds no FeedbackApi of its own
    // and relies on outside scoping for sharing.
    return Preconditions.checkNotNull(
        module.providesFeedbackApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to calling the constructor; it adds no checks.
   */
  public static ServerApiModule_ProvidesFeedbackApiFactory create(ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ServerApiModule_ProvidesFeedbackApiFactory(module, retrofitProvider);
  }

  public static FeedbackApi proxyProvidesFeedbackApi(ServerApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.providesFeedbackApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
