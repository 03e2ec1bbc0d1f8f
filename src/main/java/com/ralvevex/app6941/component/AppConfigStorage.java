/*
 * Contract for holding the fetched app configuration and reading typed parts of it, such as
 * settings, branding, booking, schedules, terms and links. Callers store a config, can check
 * isValid before reading, and can drop the held copy with disposeCache; isKramerApp, isPrivateApp
 * and isAuthPopupEnable expose boolean switches from the same data.
 */
package com.ralvevex.app6941.component;

import com.ralvevex.app6941.model.about.SocialLink;
import com.ralvevex.app6941.model.about.TermsOfUse;
import com.ralvevex.app6941.model.about.shopschedule.ShopSchedule;
import com.ralvevex.app6941.model.settings.AppPopup;
import com.ralvevex.app6941.model.settings.AppSettings;
import com.ralvevex.app6941.model.settings.BookingConfig;
import com.ralvevex.app6941.model.settings.Currency;
import com.ralvevex.app6941.model.settings.appbrand.AppBrand;
import com.ralvevex.app6941.model.settings.appconfig.AppConfig;
import com.ralvevex.app6941.model.settings.appstyle.AppStyle;
import com.ralvevex.app6941.model.settings.deliveryprovider.DeliveryProvider;

import java.util.List;

public interface AppConfigStorage {
    void store(AppConfig appSettings);
    boolean isValid();

    boolean isKramerApp();

    AppSettings appSettings();
    int timeOffset();
    List<AppPopup> appPopups();
    List<Currency> availableCurrencies();
    List<DeliveryProvider> deliveryProviders();
    BookingConfig bookingConfig();
    AppBrand appBrand();
    AppStyle appStyle();
    boolean isPrivateApp();
    boolean isAuthPopupEnable();
    ShopSchedule shopSchedule();
    TermsOfUse termsOfUse();
    void disposeCache();
    String termsOfUserFileName();
    List<SocialLink> socialLinks();
}
