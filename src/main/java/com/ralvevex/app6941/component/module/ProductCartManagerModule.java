/*
 * Binds one ProductCartManager per component, made with its no-argument constructor.
 */
package com.ralvevex.app6941.component.module;

import com.ralvevex.app6941.model.tool.ProductCartManager;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class ProductCartManagerModule {
    @Provides
    @Singleton
    ProductCartManager provideProductCartManager() {
        return new ProductCartManager();
    }
}
