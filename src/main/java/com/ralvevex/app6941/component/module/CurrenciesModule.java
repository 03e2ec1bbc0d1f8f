/*
 * Supplies a singleton CurrenciesManager built on the shared SharedPreferences, the same manager
 * that AppConfigStorage fills with currencies.
 */
package com.ralvevex.app6941.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app6941.model.tool.CurrenciesManager;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class CurrenciesModule {

    @Provides
    @Singleton
    CurrenciesManager provideCurrenciesManager(SharedPreferences sharedPreferences) {
        return new CurrenciesManager(sharedPreferences);
    }

}
