/*
 * Declares a Dagger module that turns one injected Retrofit instance into an implementation of
 * each network API interface by calling retrofit.create. Every method takes the same Retrofit
 * binding, so all the APIs share its base URL, client and converters. Each binding is marked
 * @Singleton, so within a singleton-scoped component each API implementation is created once. It
 * is then reused by everything that injects it, such as the repository factories that receive an
 * EventApi or a ShopApi.
 */
package com.ralvevex.app6941.component.module;

import com.ralvevex.app6941.component.network.api.AddonApi;
import com.ralvevex.app6941.component.network.api.AppConfigApi;
import com.ralvevex.app6941.component.network.api.BookingApi;
import com.ralvevex.app6941.component.network.api.ChatApi;
import com.ralvevex.app6941.component.network.api.EventApi;
import com.ralvevex.app6941.component.network.api.FeedApi;
import com.ralvevex.app6941.component.network.api.FeedbackApi;
import com.ralvevex.app6941.component.network.api.FileApi;
import com.ralvevex.app6941.component.network.api.GalleryApi;
import com.ralvevex.app6941.component.network.api.MyAccountApi;
import com.ralvevex.app6941.component.network.api.RefreshTokenApi;
import com.ralvevex.app6941.component.network.api.ShopApi;

import dagger.Provides;

import javax.inject.Singleton;

import retrofit2.Retrofit;

@dagger.Module
public class ServerApiModule {

    /**
     * retrofit.create returns a runtime proxy for the interface and throws
     * IllegalArgumentException if the class is not an interface. By default, errors in a method's
     * annotations surface only when that method is first called.
     */
    @Provides
    @Singleton
    FeedApi providesFeedApi(Retrofit retrofit) {
        return retrofit.create(FeedApi.class);
    }

    @Provides
    @Singleton
    AddonApi providesAddonApi(Retrofit retrofit) {
        return retrofit.create(AddonApi.class);
    }

    @Provides
    @Singleton
    AppConfigApi providesAppConfigApi(Retrofit retrofit) {
        return retrofit.create(AppConfigApi.class);
    }

    @Provides
    @Singleton
    BookingApi providesBookingApi(Retrofit retrofit) {
        return retrofit.create(BookingApi.class);
    }

    @Provides
    @Singleton
    ChatApi providesChatApi(Retrofit retrofit) {
        return retrofit.create(ChatApi.class);
    }

    @Provides
    @Singleton
    EventApi providesEventApi(Retrofit retrofit) {
        return retrofit.create(EventApi.class);
    }

    @Provides
    @Singleton
    FeedbackApi providesFeedbackApi(Retrofit retrofit) {
        return retrofit.create(FeedbackApi.class);
    }

    @Provides
    @Singleton
    FileApi providesFileApi(Retrofit retrofit) {
        return retrofit.create(FileApi.class);
    }

    @Provides
    @Singleton
    GalleryApi providesGalleryApi(Retrofit retrofit) {
        return retrofit.create(GalleryApi.class);
    }

    @Provides
    @Singleton
    MyAccountApi providesMyAccountApi(Retrofit retrofit) {
        return retrofit.create(MyAccountApi.class);
    }

    @Provides
    @Singleton
    ShopApi providesShopApi(Retrofit retrofit) {
        return retrofit.create(ShopApi.class);
    }

    /**
     * RefreshTokenApi comes from the same Retrofit instance as the other APIs, so its calls go
     * through the same client.
     */
    @Provides
    @Singleton
    RefreshTokenApi providesRefreshTokenApi(Retrofit retrofit) {
        return retrofit.create(RefreshTokenApi.class);
    }
}
