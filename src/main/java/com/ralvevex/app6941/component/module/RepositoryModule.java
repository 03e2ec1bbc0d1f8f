/*
 * Binds eleven singleton repositories. Each is built from its own API interface plus a
 * TokenErrorHandler. Every method is a plain constructor call, so the only wiring rule is that
 * each repository gets the API of its own kind and the handler the component supplies.
 */
package com.ralvevex.app6941.component.module;

import com.ralvevex.app6941.component.network.TokenErrorHandler;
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
import com.ralvevex.app6941.component.network.api.ShopApi;
import com.ralvevex.app6941.component.network.repository.AddonRepository;
import com.ralvevex.app6941.component.network.repository.AppConfigRepository;
import com.ralvevex.app6941.component.network.repository.BookingRepository;
import com.ralvevex.app6941.component.network.repository.ChatRepository;
import com.ralvevex.app6941.component.network.repository.EventRepository;
import com.ralvevex.app6941.component.network.repository.FeedRepository;
import com.ralvevex.app6941.component.network.repository.FeedbackRepository;
import com.ralvevex.app6941.component.network.repository.FileRepository;
import com.ralvevex.app6941.component.network.repository.GalleryRepository;
import com.ralvevex.app6941.component.network.repository.MyAccountRepository;
import com.ralvevex.app6941.component.network.repository.ShopRepository;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class RepositoryModule {
    @Singleton
    @Provides
    AddonRepository providesAddonRepository(AddonApi addonApi, TokenErrorHandler tokenErrorHandler) {
        // The constructor takes the API first and the handler second, as all eleven repositories
        // do.
        return new AddonRepository(addonApi, tokenErrorHandler);
    }

    @Singleton
    @Provides
    FeedRepository providesFeedRepository(FeedApi feedApi, TokenErrorHandler tokenErrorHandler) {
        return new FeedRepository(feedApi, tokenErrorHandler);
    }

    @Singleton
    @Provides
    GalleryRepository providesGalleryRepository(GalleryApi galleryApi, TokenErrorHandler tokenErrorHandler) {
        // No repository here takes another repository, so the order in which they are created does
        // not matter.
        return new GalleryRepository(galleryApi, tokenErrorHandler);
    }

    @Singleton
    @Provides
    ShopRepository providesShopRepository(ShopApi shopApi, TokenErrorHandler tokenErrorHandler) {
        return new ShopRepository(shopApi, tokenErrorHandler);
    }

    @Singleton
    @Provides
    FileRepository providesFileRepository(FileApi fileApi, TokenErrorHandler tokenErrorHandler) {
        // The module keeps no state. Calling these methods twice makes two objects, which leaves
        // reuse to the @Singleton scope.
        return new FileRepository(fileApi, tokenErrorHandler);
    }

    @Singleton
    @Provides
    BookingRepository providesBookingRepository(BookingApi bookingApi, TokenErrorHandler tokenErrorHandler) {
        return new BookingRepository(bookingApi, tokenErrorHandler);
    }

    @Singleton
    @Provides
    AppConfigRepository providesAppConfigRepository(AppConfigApi appConfigApi, TokenErrorHandler tokenErrorHandler) {
        return new AppConfigRepository(appConfigApi, tokenErrorHandler);
    }

    @Singleton
    @Provides
    MyAccountRepository providesMyAccountRepository(MyAccountApi myAccountApi, TokenErrorHandler tokenErrorHandler) {
        return new MyAccountRepository(myAccountApi, tokenErrorHandler);
    }

    @Singleton
    @Provides
    EventRepository providesEventRepository(EventApi eventApi, TokenErrorHandler tokenErrorHandler) {
        return new EventRepository(eventApi, tokenErrorHandler);
    }

    @Singleton
    @Provides
    FeedbackRepository providesFeedbackRepository(FeedbackApi feedbackApi, TokenErrorHandler tokenErrorHandler) {
        return new FeedbackRepository(feedbackApi, tokenErrorHandler);
    }

    @Singleton
    @Provides
    ChatRepository providesChatRepository(ChatApi chatApi, TokenErrorHandler tokenErrorHandler) {
        // A repository added here needs both @Singleton and @Provides to be shared in the same way
        // as these.
        return new ChatRepository(chatApi, tokenErrorHandler);
    }
}
