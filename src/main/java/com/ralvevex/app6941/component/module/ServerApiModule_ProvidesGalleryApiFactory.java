/*
 * Connects ServerApiModule.providesGalleryApi to the dependency graph. Callers use get(), which
 * fetches Retrofit from the provider, or the static proxy, which takes one directly.
 */
package com.ralvevex.app6941.component.module;

import com.ralvevex.app6941.component.network.api.GalleryApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesGalleryApiFactory implements Factory<GalleryApi> {
  private final ServerApiModule module;
  /**
   * Queried lazily inside get() and never in the constructor, so building this factory does not
   * resolve a Retrofit.
   */
  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesGalleryApiFactory(ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public GalleryApi get() {
    // Both steps repeat on every call; a null GalleryApi throws NullPointerException with the
    // message below.
    return Preconditions.checkNotNull(
        module.providesGalleryApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServerApiModule_ProvidesGalleryApiFactory create(ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ServerApiModule_ProvidesGalleryApiFactory(module, retrofitProvider);
  }

  public static GalleryApi proxyProvidesGalleryApi(ServerApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.providesGalleryApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
