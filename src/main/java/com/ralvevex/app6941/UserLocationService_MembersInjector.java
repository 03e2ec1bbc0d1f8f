/*
 * Dagger members injector for UserLocationService: it holds a provider and, on each injectMembers
 * call, takes one AppConfigRepository from it and assigns it to the service's field.
 */
package com.ralvevex.app6941;

import com.ralvevex.app6941.component.network.repository.AppConfigRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserLocationService_MembersInjector implements MembersInjector<UserLocationService> {
    private final Provider<AppConfigRepository> appConfigRepositoryProvider;

    public UserLocationService_MembersInjector(Provider<AppConfigRepository> appConfigRepositoryProvider) {
        this.appConfigRepositoryProvider = appConfigRepositoryProvider;
    }

    public static MembersInjector<UserLocationService> create(Provider<AppConfigRepository> appConfigRepositoryProvider) {
        return new UserLocationService_MembersInjector(appConfigRepositoryProvider);
    }

    @Override
    public void injectMembers(UserLocationService instance) {
        // get() is called once per injected instance.
        injectAppConfigRepository(instance, appConfigRepositoryProvider.get());
    }

    public static void injectAppConfigRepository(UserLocationService instance, AppConfigRepository appConfigRepository) {
        // Assigns the field directly, so appConfigRepository must be reachable from this package.
        instance.appConfigRepository = appConfigRepository;
    }
}
