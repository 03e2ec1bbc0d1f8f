/*
 * Declares what a base screen offers to the code it hosts: the logged user id, the app id and
 * configuration storage, currency and brand styling, one template per kind of screen, and
 * accessors for the managers, repositories and popup configs. Each of the 22 types that the
 * members injector writes onto BaseActivity has an accessor here, alongside the other values.
 * disposeCache is the only method that returns nothing.
 */
package com.ralvevex.app6941.activity.base;

import com.ralvevex.app6941.AppIdStorage;
import com.ralvevex.app6941.component.AccountManager;
import com.ralvevex.app6941.component.AppConfigStorage;
import com.ralvevex.app6941.component.MenuConfigStorage;
import com.ralvevex.app6941.component.network.ImageDownloader;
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
import com.ralvevex.app6941.component.notification.NotificationHandler;
import com.ralvevex.app6941.component.stat.LoginPopupConfig;
import com.ralvevex.app6941.component.stat.MarketingPopupConfig;
import com.ralvevex.app6941.component.stat.UnreadMessagesConfig;
import com.ralvevex.app6941.model.settings.Currency;
import com.ralvevex.app6941.model.settings.brandgradient.BrandGradient;
import com.ralvevex.app6941.model.template.abstracttemplate.AbstractBookingTemplate;
import com.ralvevex.app6941.model.template.abstracttemplate.AbstractFeedTemplate;
import com.ralvevex.app6941.model.template.abstracttemplate.AbstractGalleryTemplate;
import com.ralvevex.app6941.model.template.abstracttemplate.AbstractLoginTemplate;
import com.ralvevex.app6941.model.template.abstracttemplate.AbstractMainTemplate;
import com.ralvevex.app6941.model.template.abstracttemplate.AbstractMenuTemplate;
import com.ralvevex.app6941.model.template.abstracttemplate.AbstractPrivateLoginTemplate;
import com.ralvevex.app6941.model.template.abstracttemplate.AbstractShopTemplate;
import com.ralvevex.app6941.model.tool.CurrenciesManager;
import com.ralvevex.app6941.model.tool.ProductCartManager;

import java.util.List;

public interface BaseContract {
    /**
     * Returns a boxed Integer, so the type allows a null result; unboxing it into an int without a
     * check would throw NullPointerException.
     */
    Integer getLoggedUserId();

    /**
     * The three storage accessors drop the get prefix used elsewhere. appId returns a plain int,
     * so it cannot report absence the way getLoggedUserId can.
     */
    AppIdStorage appIdStorage();
    AppConfigStorage appConfigStorage();
    MenuConfigStorage menuConfigStorage();
    int appId();

    Currency getCurrency();

    /**
     * Gives two views of brand colour, a list of strings and a single int. The interface states no
     * link between them, so implementations decide which entry, if any, the int reflects.
     */
    List<String> getBrandColors();
    int getBrandColor();

    BrandGradient getBrandGradient();

    AbstractGalleryTemplate getGalleryTemplate();
    AbstractFeedTemplate getFeedTemplate();
    /**
     * Shares its return type with getFeedTemplate but is a separate accessor, so the two may
     * return different templates.
     */
    AbstractFeedTemplate getProfileFeedTemplate();
    AbstractShopTemplate getShopTemplate();
    AbstractBookingTemplate getBookingTemplate();
    AbstractMenuTemplate getMenuTemplate();
    AbstractMainTemplate getMainTemplate();
    AbstractLoginTemplate getLoginTemplate();
    AbstractPrivateLoginTemplate getPrivateLoginTemplate();
    MarketingPopupConfig getMarketingPopupConfig();
    NotificationHandler getNotificationHandler();
    CurrenciesManager getCurrenciesManager();
    AccountManager getAccountManager();
    FeedRepository getFeedRepository();
    GalleryRepository getGalleryRepository();
    ShopRepository getShopRepository();
    FileRepository getFileRepository();
    BookingRepository getBookingRepository();
    AppConfigRepository getAppConfigRepository();
    MyAccountRepository getMyAccountRepository();
    EventRepository getEventRepository();
    FeedbackRepository getFeedbackRepository();
    ChatRepository getChatRepository();
    AddonRepository getAddonRepository();
    LoginPopupConfig getLoginPopupConfig();
    UnreadMessagesConfig getUnreadMessagesConfig();
    ImageDownloader getImageDownloader();
    ProductCartManager getProductCartManager();
    /**
     * What this clears, and when it should be called, is left to implementations.
     */
    void disposeCache();
}
