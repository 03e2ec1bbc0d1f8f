/*
 * Turns SharedPreferencesModule.provideSharedPreferences into a Factory<SharedPreferences>. It
 * takes the Application from an injected provider at call time and refuses a null result.
 */
package com.ralvevex.app6941.component.module;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SharedPreferencesModule_ProvideSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final SharedPreferencesModule module;
  /**
   * Read only inside get(); the constructor stores it without resolving an Application.
   */
  private final Provider<Application> applicationProvider;

  public SharedPreferencesModule_ProvideSharedPreferencesFactory(SharedPreferencesModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SharedPreferences get() {
    // This class itself does not cache, so any single-instance behavior rests outside it; a null
    // result throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideSharedPreferences(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SharedPreferencesModule_ProvideSharedPreferencesFactory create(SharedPreferencesModule module, Provider<Application> applicationProvider) {
    return new SharedPreferencesModule_ProvideSharedPreferencesFactory(module, applicationProvider);
  }

  /**
   * Direct route that takes a ready Application, bypassing the provider, with the same null check.
   */
  public static SharedPreferences proxyProvideSharedPreferences(SharedPreferencesModule instance, Application application) {
    return Preconditions.checkNotNull(instance.provideSharedPreferences(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
