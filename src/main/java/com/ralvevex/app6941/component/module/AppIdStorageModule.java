/*
 * Supplies a singleton AppIdStorage that keeps an integer app id in SharedPreferences under a
 * namespaced key and falls back to 6941 when none is stored.
 */
package com.ralvevex.app6941.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app6941.AppIdStorage;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AppIdStorageModule {

    private static final String APP_ID_PREF = "com.ralvevex.app6941::APP_ID_PREF";

    @Provides
    @Singleton
    AppIdStorage provideAppIdStorage(final SharedPreferences sharedPreferences) {
        return new AppIdStorage() {
            @Override
            public int appId() {
                // Before any store() call this gives 6941 and isStored() is false; after store(5)
                // it gives 5.
                return
                        sharedPreferences.contains(APP_ID_PREF)
                                ? sharedPreferences.getInt(APP_ID_PREF, 6941)
                                : 6941;
            }

            @Override
            public void store(int appId) {
                // apply() updates memory at once, so appId() and isStored() reflect the new id
                // immediately.
                sharedPreferences.edit().putInt(APP_ID_PREF, appId).apply();
            }

            @Override
            public boolean isStored() {
                return sharedPreferences.contains(APP_ID_PREF);
            }
        };
    }

}
