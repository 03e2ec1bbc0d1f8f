/*
 * Builds the BookingApi binding: ServerApiModule.providesBookingApi receives the Retrofit that
 * retrofitProvider yields, and the result is checked for null before it leaves the factory.
 */
package com.ralvevex.app6941.component.module;

import com.ralvevex.app6941.component.network.api.BookingApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesBookingApiFactory implements Factory<BookingApi> {
  private final ServerApiModule module;
  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesBookingApiFactory(ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public BookingApi get() {
    // Each call repeats the whole chain, a Retrofit lookup and then a module call, with no stored
    // result; a null from the module becomes a NullPointerException carrying the message below.
    return Preconditions.checkNotNull(
        module.providesBookingApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServerApiModule_ProvidesBookingApiFactory create(ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ServerApiModule_ProvidesBookingApiFactory(module, retrofitProvider);
  }

  /**
   * Applies the same null rule without going through a provider.
   */
  public static BookingApi proxyProvidesBookingApi(ServerApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.providesBookingApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
