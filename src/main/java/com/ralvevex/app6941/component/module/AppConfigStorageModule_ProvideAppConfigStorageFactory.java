/*
 * Builds AppConfigStorage instances for Dagger by taking SharedPreferences, Gson and
 * CurrenciesManager from their providers and passing them to
 * AppConfigStorageModule.provideAppConfigStorage. The instance path is create() followed by get();
 * proxyProvideAppConfigStorage takes ready objects and skips the providers. Both paths reject a
 * null result with a NullPointerException.
 */
package com.ralvevex.app6941.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app6941.component.AppConfigStorage;
import com.ralvevex.app6941.model.tool.CurrenciesManager;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppConfigStorageModule_ProvideAppConfigStorageFactory implements Factory<AppConfigStorage> {

    private final AppConfigStorageModule module;

    /**
     * Each dependency is held as a Provider, so it is resolved only when get() runs, not when the
     * factory is built.
     */
    private final Provider<SharedPreferences> sharedPreferencesProvider;

    private final Provider<Gson> gsonProvider;

    private final Provider<CurrenciesManager> currenciesManagerProvider;

    public AppConfigStorageModule_ProvideAppConfigStorageFactory(AppConfigStorageModule module, Provider<SharedPreferences> sharedPreferencesProvider, Provider<Gson> gsonProvider, Provider<CurrenciesManager> currenciesManagerProvider) {
        this.module = module;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.gsonProvider = gsonProvider;
        this.currenciesManagerProvider = currenciesManagerProvider;
    }

    /**
     * Every call invokes the module method again with freshly fetched dependencies; this factory
     * itself keeps no instance.
     */
    @Override
    public AppConfigStorage get() {
        return Preconditions.checkNotNull(
            module.provideAppConfigStorage(sharedPreferencesProvider.get(), gsonProvider.get(), currenciesManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static entry point equivalent to the constructor.
     */
    public static AppConfigStorageModule_ProvideAppConfigStorageFactory create(AppConfigStorageModule module, Provider<SharedPreferences> sharedPreferencesProvider, Provider<Gson> gsonProvider, Provider<CurrenciesManager> currenciesManagerProvider) {
        return new AppConfigStorageModule_ProvideAppConfigStorageFactory(module, sharedPreferencesProvider, gsonProvider, currenciesManagerProvider);
    }

    /**
     * Calls the module directly with the given objects and applies the same null check as get().
     */
    public static AppConfigStorage proxyProvideAppConfigStorage(AppConfigStorageModule instance, SharedPreferences sharedPreferences, Gson gson, CurrenciesManager currenciesManager) {
        return Preconditions.checkNotNull(
            instance.provideAppConfigStorage(sharedPreferences, gson, currenciesManager), "Cannot return null from a non-@Nullable @Provides method");
    }

}
