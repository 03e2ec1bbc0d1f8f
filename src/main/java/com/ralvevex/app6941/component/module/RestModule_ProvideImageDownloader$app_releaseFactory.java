/*
 * Produces an ImageDownloader by passing a Picasso instance to
 * RestModule.provideImageDownloader$app_release. get resolves Picasso from its provider on each
 * call, and the static proxy takes a Picasso the caller already has. Both reject a null result
 * through Preconditions.checkNotNull.
 */
package com.ralvevex.app6941.component.module;

import com.ralvevex.app6941.component.network.ImageDownloader;
import com.squareup.picasso.Picasso;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RestModule_ProvideImageDownloader$app_releaseFactory implements Factory<ImageDownloader> {
  private final RestModule module;

  private final Provider<Picasso> picassoProvider;

  public RestModule_ProvideImageDownloader$app_releaseFactory(
      RestModule module, Provider<Picasso> picassoProvider) {
    this.module = module;
    this.picassoProvider = picassoProvider;
  }

  /**
   * Picasso is looked up only when get runs, not at construction, and it is looked up again on
   * every call.
   */
  @Override
  public ImageDownloader get() {
    return Preconditions.checkNotNull(
        module.provideImageDownloader$app_release(picassoProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RestModule_ProvideImageDownloader$app_releaseFactory create(
      RestModule module, Provider<Picasso> picassoProvider) {
    return new RestModule_ProvideImageDownloader$app_releaseFactory(module, picassoProvider);
  }

  public static ImageDownloader proxyProvideImageDownloader$app_release(
      RestModule instance, Picasso picasso) {
    return Preconditions.checkNotNull(
        instance.provideImageDownloader$app_release(picasso),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
