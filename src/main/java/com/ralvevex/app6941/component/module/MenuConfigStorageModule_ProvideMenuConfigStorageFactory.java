/*
 * Wraps MenuConfigStorageModule.provideMenuConfigStorage as a Factory. get() pulls a
 * SharedPreferences and a Gson from their providers and passes them to the module. The static
 * proxy does the same with arguments already in hand.
 */
package com.ralvevex.app6941.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app6941.component.MenuConfigStorage;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MenuConfigStorageModule_ProvideMenuConfigStorageFactory implements Factory<MenuConfigStorage> {
  private final MenuConfigStorageModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Gson> gsonProvider;

  public MenuConfigStorageModule_ProvideMenuConfigStorageFactory(MenuConfigStorageModule module,
      Provider<SharedPreferences> sharedPreferencesProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public MenuConfigStorage get() {
    // Each call builds a new storage, since nothing is cached here. checkNotNull throws a
    // NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        module.provideMenuConfigStorage(
            sharedPreferencesProvider.get(), gsonProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static equivalent of the constructor. The providers are stored, not called, until get().
   */
  public static MenuConfigStorageModule_ProvideMenuConfigStorageFactory create(MenuConfigStorageModule module,
      Provider<SharedPreferences> sharedPreferencesProvider, Provider<Gson> gsonProvider) {
    return new MenuConfigStorageModule_ProvideMenuConfigStorageFactory(
        module, sharedPreferencesProvider, gsonProvider);
  }

  /** Proxies {@link MenuConfigStorageModule#provideMenuConfigStorage(SharedPreferences, Gson)}. */
  public static MenuConfigStorage proxyProvideMenuConfigStorage(MenuConfigStorageModule instance,
      SharedPreferences sharedPreferences, Gson gson) {
    return Preconditions.checkNotNull(
        instance.provideMenuConfigStorage(sharedPreferences, gson),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
