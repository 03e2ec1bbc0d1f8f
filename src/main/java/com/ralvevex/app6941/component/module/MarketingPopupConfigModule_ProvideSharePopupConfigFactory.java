/*
 * Produces MarketingPopupConfig for Dagger by taking SharedPreferences from its provider and
 * passing it to MarketingPopupConfigModule.provideSharePopupConfig. create() makes the factory and
 * get() calls the module on each request; proxyProvideSharePopupConfig does the same without a
 * provider, for callers that already hold SharedPreferences. A null result from the module makes
 * either path throw NullPointerException with the fixed message.
 */
package com.ralvevex.app6941.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app6941.component.stat.MarketingPopupConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MarketingPopupConfigModule_ProvideSharePopupConfigFactory implements Factory<MarketingPopupConfig> {

    private final MarketingPopupConfigModule module;

    private final Provider<SharedPreferences> sharedPreferencesProvider;

    public MarketingPopupConfigModule_ProvideSharePopupConfigFactory(MarketingPopupConfigModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
        this.module = module;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    /**
     * Each call resolves SharedPreferences and calls the module again; this factory holds no
     * instance.
     */
    @Override
    public MarketingPopupConfig get() {
        return Preconditions.checkNotNull(
            module.provideSharePopupConfig(sharedPreferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static MarketingPopupConfigModule_ProvideSharePopupConfigFactory create(MarketingPopupConfigModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
        return new MarketingPopupConfigModule_ProvideSharePopupConfigFactory(module, sharedPreferencesProvider);
    }

    /**
     * Skips the provider but still enforces the non-null result.
     */
    public static MarketingPopupConfig proxyProvideSharePopupConfig(MarketingPopupConfigModule instance, SharedPreferences sharedPreferences) {
        return Preconditions.checkNotNull(
            instance.provideSharePopupConfig(sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
    }

}
