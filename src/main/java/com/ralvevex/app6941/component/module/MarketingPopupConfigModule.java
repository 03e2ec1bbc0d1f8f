/*
 * Supplies a singleton MarketingPopupConfig built on the shared SharedPreferences; its method is
 * named provideSharePopupConfig, the same as in the login module.
 */
package com.ralvevex.app6941.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app6941.component.stat.MarketingPopupConfig;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class MarketingPopupConfigModule {

    @Provides
    @Singleton
    MarketingPopupConfig provideSharePopupConfig(SharedPreferences sharedPreferences) {
        return new MarketingPopupConfig(sharedPreferences);
    }

}
