/*
 * Creates the UnreadMessagesConfig binding by wrapping the injected SharedPreferences, scoped
 * @Singleton so the component hands out one instance.
 */
package com.ralvevex.app6941.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app6941.component.stat.UnreadMessagesConfig;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class UnreadChatNotificationModule {

    @Provides @Singleton
    UnreadMessagesConfig provideUnreadMessagesConfig(SharedPreferences sharedPreferences) {
        return new UnreadMessagesConfig(sharedPreferences);
    }
}
