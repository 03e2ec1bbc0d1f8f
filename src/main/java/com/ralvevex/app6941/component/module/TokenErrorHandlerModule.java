/*
 * Builds the app's TokenErrorHandler from the RefreshTokenApi and AccountManager the dependency
 * graph supplies, scoped @Singleton so the component reuses one instance.
 */
package com.ralvevex.app6941.component.module;

import com.ralvevex.app6941.component.AccountManager;
import com.ralvevex.app6941.component.network.TokenErrorHandler;
import com.ralvevex.app6941.component.network.api.RefreshTokenApi;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class TokenErrorHandlerModule {

    @Provides @Singleton
    TokenErrorHandler providesTokenErrorHandler(RefreshTokenApi refreshTokenApi, AccountManager accountManager) {
        return new TokenErrorHandler(refreshTokenApi, accountManager);
    }
}
