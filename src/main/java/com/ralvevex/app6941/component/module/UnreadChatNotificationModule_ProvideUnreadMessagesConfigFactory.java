/*
 * Exposes UnreadMessagesConfig as a Factory: get() draws SharedPreferences from the injected
 * provider, passes it to UnreadChatNotificationModule.provideUnreadMessagesConfig, and rejects a
 * null result.
 */
package com.ralvevex.app6941.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app6941.component.stat.UnreadMessagesConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UnreadChatNotificationModule_ProvideUnreadMessagesConfigFactory implements Factory<UnreadMessagesConfig> {
  private final UnreadChatNotificationModule module;
  /**
   * Resolved only when get() runs, not when the factory is built.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public UnreadChatNotificationModule_ProvideUnreadMessagesConfigFactory(UnreadChatNotificationModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public UnreadMessagesConfig get() {
    // No caching happens in this class: every call fetches SharedPreferences again and calls the
    // module again, and a null config throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideUnreadMessagesConfig(sharedPreferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static UnreadChatNotificationModule_ProvideUnreadMessagesConfigFactory create(UnreadChatNotificationModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new UnreadChatNotificationModule_ProvideUnreadMessagesConfigFactory(module, sharedPreferencesProvider);
  }

  /**
   * Static route for code that already holds the module and a SharedPreferences; it bypasses the
   * provider but keeps the null check.
   */
  public static UnreadMessagesConfig proxyProvideUnreadMessagesConfig(UnreadChatNotificationModule instance, SharedPreferences sharedPreferences) {
    return Preconditions.checkNotNull(instance.provideUnreadMessagesConfig(sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
