/*
 * Produces AppIdStorage for Dagger by fetching SharedPreferences from its provider and calling
 * AppIdStorageModule.provideAppIdStorage. get() serves the injection graph, create() builds the
 * factory, and proxyProvideAppIdStorage calls the module with a ready SharedPreferences. A null
 * from the module ends in a NullPointerException carrying the message shown.
 */
package com.ralvevex.app6941.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app6941.AppIdStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppIdStorageModule_ProvideAppIdStorageFactory implements Factory<AppIdStorage> {

    private final AppIdStorageModule module;

    private final Provider<SharedPreferences> sharedPreferencesProvider;

    public AppIdStorageModule_ProvideAppIdStorageFactory(AppIdStorageModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
        this.module = module;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    /**
     * Each call asks the module again; this class keeps no created instance.
     */
    @Override
    public AppIdStorage get() {
        return Preconditions.checkNotNull(module.provideAppIdStorage(sharedPreferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static AppIdStorageModule_ProvideAppIdStorageFactory create(AppIdStorageModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
        return new AppIdStorageModule_ProvideAppIdStorageFactory(module, sharedPreferencesProvider);
    }

    /**
     * Skips the provider but keeps the same non-null check as get().
     */
    public static AppIdStorage proxyProvideAppIdStorage(AppIdStorageModule instance, SharedPreferences sharedPreferences) {
        return Preconditions.checkNotNull(instance.provideAppIdStorage(sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
    }

}
