/*
 * Supplies the OkHttp Cache by handing the Application to
 * RestModule.provideOkHttpCache$app_release. The Application comes from a provider resolved inside
 * get, while the static proxy accepts one directly. A null Cache from the module throws a
 * NullPointerException rather than being returned.
 */
package com.ralvevex.app6941.component.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;

public final class RestModule_ProvideOkHttpCache$app_releaseFactory implements Factory<Cache> {
  private final RestModule module;

  private final Provider<Application> applicationProvider;

  public RestModule_ProvideOkHttpCache$app_releaseFactory(
      RestModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Nothing is memoized here; a single shared Cache depends on the module or on scoping wrapped
   * around this factory.
   */
  @Override
  public Cache get() {
    return Preconditions.checkNotNull(
        module.provideOkHttpCache$app_release(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RestModule_ProvideOkHttpCache$app_releaseFactory create(
      RestModule module, Provider<Application> applicationProvider) {
    return new RestModule_ProvideOkHttpCache$app_releaseFactory(module, applicationProvider);
  }

  public static Cache proxyProvideOkHttpCache$app_release(
      RestModule instance, Application application) {
    return Preconditions.checkNotNull(
        instance.provideOkHttpCache$app_release(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
