/*
 * Supplies a singleton LoginPopupConfig built on the shared SharedPreferences, through a method
 * whose name says "SharePopupConfig".
 */
package com.ralvevex.app6941.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app6941.component.stat.LoginPopupConfig;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class LoginPopupConfigModule {

    @Provides
    @Singleton
    LoginPopupConfig provideSharePopupConfig(SharedPreferences sharedPreferences) {
        return new LoginPopupConfig(sharedPreferences);
    }

}
