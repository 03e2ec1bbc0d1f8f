/*
 * Provides a Picasso instance built by RestModule.providePicasso$app_release from a Context and an
 * OkHttpClient. get resolves both providers and calls the module each time, and the static proxy
 * does the same with values passed in. A null Picasso is rejected with a NullPointerException
 * carrying the quoted message.
 */
package com.ralvevex.app6941.component.module;

import android.content.Context;

import com.squareup.picasso.Picasso;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class RestModule_ProvidePicasso$app_releaseFactory implements Factory<Picasso> {
  private final RestModule module;

  private final Provider<Context> contextProvider;

  /**
   * This provider is resolved inside get rather than in the constructor, so the HTTP client and
   * its own dependencies are built only when get is called.
   */
  private final Provider<OkHttpClient> okHttpClientProvider;

  public RestModule_ProvidePicasso$app_releaseFactory(
      RestModule module,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Picasso get() {
    return Preconditions.checkNotNull(
        module.providePicasso$app_release(contextProvider.get(), okHttpClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RestModule_ProvidePicasso$app_releaseFactory create(
      RestModule module,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new RestModule_ProvidePicasso$app_releaseFactory(module, contextProvider, okHttpClientProvider);
  }

  public static Picasso proxyProvidePicasso$app_release(
      RestModule instance, Context context, OkHttpClient okHttpClient) {
    return Preconditions.checkNotNull(
        instance.providePicasso$app_release(context, okHttpClient),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
