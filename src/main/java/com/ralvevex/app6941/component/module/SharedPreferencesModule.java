/*
 * Binds the application's default SharedPreferences into the dependency graph, marked @Singleton
 * so the component keeps a single instance.
 */
package com.ralvevex.app6941.component.module;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class SharedPreferencesModule {

    @Provides @Singleton
    SharedPreferences provideSharedPreferences(Application application) {
        return PreferenceManager.getDefaultSharedPreferences(application);
    }
}
