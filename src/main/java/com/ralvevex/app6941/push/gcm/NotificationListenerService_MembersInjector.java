/*
 * Dagger members injector that sets the notificationHandler field of NotificationListenerService.
 * The instance keeps only a provider; injectMembers pulls one handler from it per call and passes
 * it to the static injectNotificationHandler.
 */
package com.ralvevex.app6941.push.gcm;

import com.ralvevex.app6941.component.notification.NotificationHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationListenerService_MembersInjector implements MembersInjector<NotificationListenerService> {
  private final Provider<NotificationHandler> notificationHandlerProvider;

  public NotificationListenerService_MembersInjector(
      Provider<NotificationHandler> notificationHandlerProvider) {
    this.notificationHandlerProvider = notificationHandlerProvider;
  }

  public static MembersInjector<NotificationListenerService> create(
      Provider<NotificationHandler> notificationHandlerProvider) {
    return new NotificationListenerService_MembersInjector(notificationHandlerProvider);
  }

  @Override
  public void injectMembers(NotificationListenerService instance) {
    injectNotificationHandler(instance, notificationHandlerProvider.get());
  }

  public static void injectNotificationHandler(
      NotificationListenerService instance, NotificationHandler notificationHandler) {
    // Plain field assignment, so the field must be visible to this package and any earlier value
    // is replaced.
    instance.notificationHandler = notificationHandler;
  }
}
