/*
 * Turns ServerApiModule.providesEventApi into a Factory<EventApi>: get() resolves Retrofit through
 * its provider, and the static proxy accepts a ready module and Retrofit. Both paths enforce a
 * non-null result.
 */
package com.ralvevex.app6941.component.module;

import com.ralvevex.app6941.component.network.api.EventApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesEventApiFactory implements Factory<EventApi> {
  private final ServerApiModule module;
  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesEventApiFactory(ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public EventApi get() {
    // Neither this factory nor get() keeps the EventApi, so repeated calls produce whatever the
    // module returns each time for a newly fetched Retrofit.
    return Preconditions.checkNotNull(
        module.providesEventApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServerApiModule_ProvidesEventApiFactory create(ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ServerApiModule_ProvidesEventApiFactory(module, retrofitProvider);
  }

  public static EventApi proxyProvidesEventApi(ServerApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.providesEventApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
