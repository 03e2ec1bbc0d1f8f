/*
 * Produces CurrenciesManager for Dagger by taking SharedPreferences from its provider and calling
 * CurrenciesModule.provideCurrenciesManager. get() is the provider path, create() builds the
 * factory, and the static proxy calls the module with an existing SharedPreferences. A null result
 * from the module raises a NullPointerException with the fixed message.
 */
package com.ralvevex.app6941.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app6941.model.tool.CurrenciesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CurrenciesModule_ProvideCurrenciesManagerFactory implements Factory<CurrenciesManager> {

    private final CurrenciesModule module;

    private final Provider<SharedPreferences> sharedPreferencesProvider;

    public CurrenciesModule_ProvideCurrenciesManagerFactory(CurrenciesModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
        this.module = module;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    /**
     * Each call builds through the module again; holding a single instance is not done here.
     */
    @Override
    public CurrenciesManager get() {
        return Preconditions.checkNotNull(
            module.provideCurrenciesManager(sharedPreferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static CurrenciesModule_ProvideCurrenciesManagerFactory create(CurrenciesModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
        return new CurrenciesModule_ProvideCurrenciesManagerFactory(module, sharedPreferencesProvider);
    }

    /**
     * Calls the module directly and applies the same null check as get().
     */
    public static CurrenciesManager proxyProvideCurrenciesManager(CurrenciesModule instance, SharedPreferences sharedPreferences) {
        return Preconditions.checkNotNull(
            instance.provideCurrenciesManager(sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
    }

}
