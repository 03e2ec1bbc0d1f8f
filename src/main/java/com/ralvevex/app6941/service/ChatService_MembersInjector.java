/*
 * Fills the two injected fields of ChatService from providers. Each provider is asked for a new
 * value on every injectMembers call.
 */
package com.ralvevex.app6941.service;

import com.ralvevex.app6941.component.AccountManager;
import com.ralvevex.app6941.component.notification.NotificationHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatService_MembersInjector implements MembersInjector<ChatService> {

    private final Provider<AccountManager> mAccountManagerProvider;
    private final Provider<NotificationHandler> mNotificationHandlerProvider;

    /**
     * Holds the providers only; nothing is resolved until injectMembers runs.
     */
    public ChatService_MembersInjector(Provider<AccountManager> mAccountManagerProvider,
                                              Provider<NotificationHandler> mNotificationHandlerProvider) {
        this.mAccountManagerProvider = mAccountManagerProvider;
        this.mNotificationHandlerProvider = mNotificationHandlerProvider;
    }

    public static MembersInjector<ChatService> create(Provider<AccountManager> mAccountManagerProvider,
                                                             Provider<NotificationHandler> mNotificationHandlerProvider) {
        return new ChatService_MembersInjector(mAccountManagerProvider, mNotificationHandlerProvider);
    }

    @Override
    public void injectMembers(ChatService instance) {
        // Sets the account manager first, then the notification handler. Each field is set by
        // direct assignment, which needs the fields to be visible within this package.
        injectMAccountManager(instance, mAccountManagerProvider.get());
        injectMNotificationHandler(instance, mNotificationHandlerProvider.get());
    }

    /**
     * Static, so a field can be assigned from an instance and a value without going through the
     * providers.
     */
    public static void injectMAccountManager(ChatService instance,
                                             AccountManager mAccountManager) {
        instance.mAccountManager = mAccountManager;
    }

    public static void injectMNotificationHandler(ChatService instance,
                                                  NotificationHandler mNotificationHandler) {
        instance.mNotificationHandler = mNotificationHandler;
    }
}
