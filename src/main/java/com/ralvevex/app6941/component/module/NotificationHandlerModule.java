/*
 * Binds NotificationHandler as a singleton built straight from six injected dependencies, with
 * nothing beyond the constructor call.
 */
package com.ralvevex.app6941.component.module;

import android.content.Context;

import com.ralvevex.app6941.component.AccountManager;
import com.ralvevex.app6941.component.AppConfigStorage;
import com.ralvevex.app6941.component.MenuConfigStorage;
import com.ralvevex.app6941.component.notification.NotificationHandler;
import com.ralvevex.app6941.component.stat.UnreadMessagesConfig;
import com.google.gson.Gson;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class NotificationHandlerModule {
    @Provides
    @Singleton
    NotificationHandler provideNotificationHandler(Context context, AccountManager accountManager, MenuConfigStorage menuConfigStorage, AppConfigStorage appConfigStorage, Gson gson, UnreadMessagesConfig unreadMessagesConfig) {
        // Arguments are passed in the constructor's order. @Singleton means the component keeps a
        // single handler once this has run.
        return new NotificationHandler(context, accountManager, menuConfigStorage, appConfigStorage, gson, unreadMessagesConfig);
    }
}
