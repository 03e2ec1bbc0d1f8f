/*
 * Produces LoginPopupConfig for Dagger by taking SharedPreferences from its provider and calling
 * LoginPopupConfigModule.provideSharePopupConfig. create() builds the factory, get() resolves the
 * dependency and calls the module, and the static proxy does the same with an existing
 * SharedPreferences. Both paths throw NullPointerException if the module returns null.
 */
package com.ralvevex.app6941.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app6941.component.stat.LoginPopupConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginPopupConfigModule_ProvideSharePopupConfigFactory implements Factory<LoginPopupConfig> {

    private final LoginPopupConfigModule module;

    private final Provider<SharedPreferences> sharedPreferencesProvider;

    public LoginPopupConfigModule_ProvideSharePopupConfigFactory(LoginPopupConfigModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
        this.module = module;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    /**
     * The provider is read on every call, and a new module call follows each time.
     */
    @Override
    public LoginPopupConfig get() {
        return Preconditions.checkNotNull(
            module.provideSharePopupConfig(sharedPreferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static LoginPopupConfigModule_ProvideSharePopupConfigFactory create(LoginPopupConfigModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
        return new LoginPopupConfigModule_ProvideSharePopupConfigFactory(module, sharedPreferencesProvider);
    }

    /**
     * Bypasses the provider while keeping the non-null rule.
     */
    public static LoginPopupConfig proxyProvideSharePopupConfig(LoginPopupConfigModule instance, SharedPreferences sharedPreferences) {
        return Preconditions.checkNotNull(
            instance.provideSharePopupConfig(sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
    }

}
