/*
 * Dagger members injector that fills the appConfigRepository field of
 * GcmRegistrationIntentService. injectMembers asks the provider for a value on each call and hands
 * it to the static setter, which can also be called directly with a repository already in hand.
 */
package com.ralvevex.app6941.push.gcm;

import com.ralvevex.app6941.component.network.repository.AppConfigRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GcmRegistrationIntentService_MembersInjector implements MembersInjector<GcmRegistrationIntentService> {
    /**
     * A provider is held instead of a repository, so a value is fetched only when injectMembers
     * runs.
     */
    private final Provider<AppConfigRepository> appConfigRepositoryProvider;

    public GcmRegistrationIntentService_MembersInjector(Provider<AppConfigRepository> appConfigRepositoryProvider) {
        this.appConfigRepositoryProvider = appConfigRepositoryProvider;
    }

    public static MembersInjector<GcmRegistrationIntentService> create(Provider<AppConfigRepository> appConfigRepositoryProvider) {
        return new GcmRegistrationIntentService_MembersInjector(appConfigRepositoryProvider);
    }

    @Override
    public void injectMembers(GcmRegistrationIntentService instance) {
        injectAppConfigRepository(instance, appConfigRepositoryProvider.get());
    }

    public static void injectAppConfigRepository(GcmRegistrationIntentService instance, AppConfigRepository appConfigRepository) {
        instance.appConfigRepository = appConfigRepository;
    }
}
