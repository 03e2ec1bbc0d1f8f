/*
 * Provides one AppConfigStorage that keeps each part of the app configuration in memory and also
 * as a Gson JSON string under its own SharedPreferences key. store(AppConfig) splits the config
 * into parts and writes each one to its key while filling the matching cache field; currencies are
 * also handed to CurrenciesManager. Each getter returns its cache field, and on first use after
 * construction or after disposeCache() it reads and parses the key instead, so values survive
 * restarts. All keys share the one injected SharedPreferences and Gson.
 */
package com.ralvevex.app6941.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app6941.component.AppConfigStorage;
import com.ralvevex.app6941.model.about.DailySchedule;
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
import com.ralvevex.app6941.model.tool.CurrenciesManager;
import com.ralvevex.app6941.util.ListParameterizedType;
import com.google.gson.Gson;

import dagger.Module;
import dagger.Provides;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Singleton;

@Module
public class AppConfigStorageModule {

    /**
     * Preference keys, one per stored part, each holding that part's JSON; renaming a key string
     * leaves values already saved under the old name unreachable.
     */
    private static final String APP_BRAND_PREF = "APP_BRAND_PREF";
    private static final String APP_CURRENCIES_PREF = "APP_CURRENCIES_PREF";
    private static final String DELIVERY_PROVIDERS_PREF = "DELIVERY_PROVIDERS_PREF";
    private static final String SHOP_SCHEDULE_PREF = "SHOP_SCHEDULE_PREF";
    private static final String TIME_OFFSET_PREF = "TIME_OFFSET_PREF";
    private static final String SOCIAL_LINKS_PREF = "SOCIAL_LINKS_PREF";
    private static final String BOOKING_CONFIG_PREF = "BOOKING_CONFIG_PREF";
    private static final String APP_SETTINGS_PREF = "APP_SETTINGS_PREF";
    private static final String APP_STYLE_PREF = "APP_STYLE_PREF";
    private static final String TERMS_OF_USE_PREF = "TERMS_OF_USE_PREF";
    private static final String TERMS_OF_USE_FILE_NAME_PREF = "TERMS_OF_USE_FILE_NAME_PREF";
    private static final String APP_POPUPS_PREF = "APP_POPUPS_PREF";
    private static final String KRAMER_APP_PREF = "KRAMER_APP_PREF";
    private static final String PRIVATE_APP_PREF = "PRIVATE_APP_PREF";
    private static final String AUTH_POPUP_PREF = "AUTH_POPUP_PREF";

    @Provides
    @Singleton
    AppConfigStorage provideAppConfigStorage(
            final SharedPreferences sharedPreferences, final Gson gson, final CurrenciesManager currenciesManager) {
        return new AppConfigStorage() {

            // A null cache field means "not loaded yet"; the booleans and the offset are boxed so
            // that null is distinct from a stored false or 0.
            private AppBrand mAppBrand;
            private AppStyle mAppStyle;
            private AppSettings mAppSettings;
            private BookingConfig mBookingConfig;
            private Integer mTimeOffset;
            private List<Currency> mAvailableCurrencies;
            private List<DeliveryProvider> mDeliveryProviders;
            private ShopSchedule mShopSchedule;
            private List<SocialLink> mSocialLinks;
            private Boolean isAuthPopupEnable;
            private Boolean isKramerApp;
            private Boolean isPrivateApp;
            private TermsOfUse mTermsOfUse;
            private List<AppPopup> mAppPopups;

            // Overwrites every stored part, setting the cache and the preference together so later
            // getters return the new values without rereading. The delivery provider, currency,
            // popup and social link lists must be non-null, because each is copied with addAll.
            @Override
            public void store(AppConfig appConfig) {
                storeShopSchedule(appConfig.getTimeOffsetInHours(), appConfig.getDailySchedules());
                storeDeliveryProviders(appConfig.getDeliveryProviders());
                storeCurrencies(appConfig.getCurrencies());
                storeIsAuthPopupEnable(appConfig.isAuthPopupEnable());
                storeIsKramerApp(appConfig.isKramerApp());
                storeIsPrivateApp(appConfig.isPrivate());
                storeAppPopups(appConfig.getAppPopups());
                storeAppBrand(appConfig.getBrand());
                storeAppStyle(appConfig.getAppStyle());
                storeAppSettings(appConfig.getSettings());
                storeTermsOfUseFileName(appConfig.getTermsOfUseFileName());
                storeTermsOfUse(appConfig.getTermsOfUse());
                storeBookingConfig(appConfig.getBookingConfig());
                storeSocialAccounts(appConfig.getSocialLinks());
                storeTimeOffset(appConfig.getTimeOffsetInHours());
                // Currencies go to the shared CurrenciesManager as well as to APP_CURRENCIES_PREF
                // above.
                currenciesManager.store(appConfig.getCurrencies());
            }

            // True only when brand and settings exist in the cache or in preferences; on a fresh
            // install both keys are missing, Gson yields null and the result is false. As a side
            // effect the call loads both into the cache.
            @Override
            public boolean isValid() {
                return appBrand() != null && appSettings() != null;
            }

            @Override
            public boolean isAuthPopupEnable() {
                // A missing key parses to null and is folded to false, and that false is cached,
                // so later calls skip the preference read.
                if (isAuthPopupEnable == null) {
                    isAuthPopupEnable = restoreJsonObject(AUTH_POPUP_PREF, Boolean.class);
                    isAuthPopupEnable = isAuthPopupEnable != null && isAuthPopupEnable;
                }
                return isAuthPopupEnable;
            }

            @Override
            public boolean isKramerApp() {
                // Same load-once rule as isAuthPopupEnable: missing becomes a cached false.
                if (isKramerApp == null) {
                    isKramerApp = restoreJsonObject(KRAMER_APP_PREF, Boolean.class);
                    isKramerApp = isKramerApp != null && isKramerApp;
                }
                return isKramerApp;
            }

            @Override
            public boolean isPrivateApp() {
                // Same load-once rule: a missing key becomes a cached false.
                if (isPrivateApp == null) {
                    isPrivateApp = restoreJsonObject(PRIVATE_APP_PREF, Boolean.class);
                    isPrivateApp = isPrivateApp != null && isPrivateApp;
                }
                return isPrivateApp;
            }

            @Override
            public List<AppPopup> appPopups() {
                // The cache list is created before the read, so a missing key (read as "" and
                // parsed to null) still gives an empty list, never null. Callers get the cache
                // list itself, so their edits show up in later calls but are not written to
                // preferences.
                if (mAppPopups == null) {
                    mAppPopups = new ArrayList<>();
                    List<AppPopup> restoredList = restoreJsonList(APP_POPUPS_PREF, AppPopup.class);
                    if (restoredList != null) {
                        mAppPopups.addAll(restoredList);
                    }
                }
                return mAppPopups;
            }

            @Override
            public TermsOfUse termsOfUse() {
                // Returns null when nothing is stored, and since null is the "not loaded" mark,
                // every such call reads preferences again until a value is stored.
                if (mTermsOfUse == null) {
                    mTermsOfUse = restoreJsonObject(TERMS_OF_USE_PREF, TermsOfUse.class);
                }
                return mTermsOfUse;
            }

            @Override
            public String termsOfUserFileName() {
                // Not cached: each call reads and parses the key, giving null when it is missing.
                // The name is stored as a JSON string, and Gson strips the quotes on the way back.
                return restoreJsonObject(TERMS_OF_USE_FILE_NAME_PREF, String.class);
            }

            private void storeShopSchedule(int timeOffsetInHours, List<DailySchedule> dailySchedules) {
                // Bundles the offset with the daily schedules into one object; the same offset is
                // also stored on its own under TIME_OFFSET_PREF by storeTimeOffset.
                mShopSchedule = new ShopSchedule(timeOffsetInHours, dailySchedules);
                storeJsonObject(mShopSchedule, SHOP_SCHEDULE_PREF);
            }

            private void storeTermsOfUseFileName(String fileName) {
                storeJsonObject(fileName, TERMS_OF_USE_FILE_NAME_PREF);
            }

            private void storeIsAuthPopupEnable(boolean isAuthPopupEnable) {
                // The cache is set before the write, so isAuthPopupEnable() returns the new value
                // at once with no read.
                this.isAuthPopupEnable = isAuthPopupEnable;
                storeJsonObject(isAuthPopupEnable, AUTH_POPUP_PREF);
            }

            private void storeIsKramerApp(boolean isKramerApp) {
                this.isKramerApp = isKramerApp;
                storeJsonObject(isKramerApp, KRAMER_APP_PREF);
            }

            private void storeIsPrivateApp(boolean isPrivateApp) {
                this.isPrivateApp = isPrivateApp;
                storeJsonObject(isPrivateApp, PRIVATE_APP_PREF);
            }

            private void storeTermsOfUse(TermsOfUse termsOfUse) {
                mTermsOfUse = termsOfUse;
                storeJsonObject(termsOfUse, TERMS_OF_USE_PREF);
            }

            private void storeBookingConfig(BookingConfig bookingConfig) {
                mBookingConfig = bookingConfig;
                storeJsonObject(bookingConfig, BOOKING_CONFIG_PREF);
            }

            private void storeSocialAccounts(List<SocialLink> socialLinks) {
                // A shallow copy, so later changes to the AppConfig's list do not reach the cache.
                mSocialLinks = new ArrayList<>();
                mSocialLinks.addAll(socialLinks);
                storeJsonObject(mSocialLinks, SOCIAL_LINKS_PREF);
            }

            private void storeTimeOffset(int timeOffset) {
                mTimeOffset = timeOffset;
                storeJsonObject(timeOffset, TIME_OFFSET_PREF);
            }

            @Override
            public List<SocialLink> socialLinks() {
                if (mSocialLinks == null) {
                    mSocialLinks = new ArrayList<>();
                    List<SocialLink> restoredList = restoreJsonList(SOCIAL_LINKS_PREF, SocialLink.class);
                    if (restoredList != null) {
                        mSocialLinks.addAll(restoredList);
                    }
                }
                return mSocialLinks;
            }

            @Override
            public int timeOffset() {
                // A missing key gives 0; for example, a stored 3 is saved as JSON "3", parsed back
                // to 3 and cached.
                if (mTimeOffset == null) {
                    mTimeOffset = restoreJsonObject(TIME_OFFSET_PREF, Integer.class);
                    mTimeOffset = mTimeOffset != null ? mTimeOffset : 0;
                }
                return mTimeOffset;
            }

            @Override
            public ShopSchedule shopSchedule() {
                // Null when absent, and it is re-read on every call until a schedule is stored.
                if (mShopSchedule == null) {
                    mShopSchedule = restoreJsonObject(SHOP_SCHEDULE_PREF, ShopSchedule.class);
                }
                return mShopSchedule;
            }

            private void storeDeliveryProviders(List<DeliveryProvider> deliveryProviders) {
                // Copied into a fresh list so the cache does not share the caller's list object.
                mDeliveryProviders = new ArrayList<>();
                mDeliveryProviders.addAll(deliveryProviders);
                storeJsonObject(mDeliveryProviders, DELIVERY_PROVIDERS_PREF);
            }

            private void storeCurrencies(List<Currency> availableCurrencies) {
                mAvailableCurrencies = new ArrayList<>();
                mAvailableCurrencies.addAll(availableCurrencies);
                storeJsonObject(mAvailableCurrencies, APP_CURRENCIES_PREF);
            }

            private void storeAppPopups(List<AppPopup> appPopups) {
                mAppPopups = new ArrayList<>();
                mAppPopups.addAll(appPopups);
                storeJsonObject(mAppPopups, APP_POPUPS_PREF);
            }

            @Override
            public List<DeliveryProvider> deliveryProviders() {
                // Same pattern as appPopups: always a non-null list, empty when the key is
                // missing.
                if (mDeliveryProviders == null) {
                    mDeliveryProviders = new ArrayList<>();
                    List<DeliveryProvider> restoredList = restoreJsonList(DELIVERY_PROVIDERS_PREF, DeliveryProvider.class);
                    if (restoredList != null) {
                        mDeliveryProviders.addAll(restoredList);
                    }
                }
                return mDeliveryProviders;
            }

            @Override
            public List<Currency> availableCurrencies() {
                // Returns this storage's own copy, which is separate from whatever
                // CurrenciesManager keeps.
                if (mAvailableCurrencies == null) {
                    mAvailableCurrencies = new ArrayList<>();
                    List<Currency> restoredList = restoreJsonList(APP_CURRENCIES_PREF, Currency.class);
                    if (restoredList != null) {
                        mAvailableCurrencies.addAll(restoredList);
                    }
                }
                return mAvailableCurrencies;
            }

            private void storeAppBrand(AppBrand appBrand) {
                mAppBrand = appBrand;
                storeJsonObject(appBrand, APP_BRAND_PREF);
            }

            private void storeAppStyle(AppStyle appStyle) {
                mAppStyle = appStyle;
                storeJsonObject(appStyle, APP_STYLE_PREF);
            }

            @Override
            public AppBrand appBrand() {
                // Null until a brand is stored, and isValid relies on this getter.
                if (mAppBrand == null) {
                    mAppBrand = restoreJsonObject(APP_BRAND_PREF, AppBrand.class);
                }
                return mAppBrand;
            }

            @Override
            public AppStyle appStyle() {
                if (mAppStyle == null) {
                    mAppStyle = restoreJsonObject(APP_STYLE_PREF, AppStyle.class);
                }
                return mAppStyle;
            }

            private void storeAppSettings(AppSettings appSettings) {
                mAppSettings = appSettings;
                storeJsonObject(mAppSettings, APP_SETTINGS_PREF);
            }

            @Override
            public AppSettings appSettings() {
                // Null until settings are stored, and isValid relies on this getter.
                if (mAppSettings == null) {
                    mAppSettings = restoreJsonObject(APP_SETTINGS_PREF, AppSettings.class);
                }
                return mAppSettings;
            }

            @Override
            public BookingConfig bookingConfig() {
                if (mBookingConfig == null) {
                    mBookingConfig = restoreJsonObject(BOOKING_CONFIG_PREF, BookingConfig.class);
                }
                return mBookingConfig;
            }

            // Clears only the memory cache and leaves preferences untouched, so each getter
            // reloads the last stored value on its next call. The terms file name has no cache
            // field and is unaffected.
            @Override
            public void disposeCache() {
                isAuthPopupEnable = null;
                isKramerApp = null;
                isPrivateApp = null;
                mAppPopups = null;
                mTermsOfUse = null;
                mSocialLinks = null;
                mTimeOffset = null;
                mShopSchedule = null;
                mDeliveryProviders = null;
                mAvailableCurrencies = null;
                mAppBrand = null;
                mAppStyle = null;
                mAppSettings = null;
                mBookingConfig = null;
            }

            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so an immediate restore sees the value. A null value is written as the
            // JSON "null", which parses back to null.
            private void storeJsonObject(Object value, String storeTag) {
                String json = gson.toJson(value);
                sharedPreferences.edit().putString(storeTag, json).apply();
            }

            private <T> T restoreJsonObject(String storeTag, Class<T> classOfT) {
                // With a null default a missing key parses to null instead of throwing; malformed
                // JSON would still make Gson throw.
                String json = sharedPreferences.getString(storeTag, null);
                return gson.fromJson(json, classOfT);
            }

            private <T> List<T> restoreJsonList(String storeTag, Class<T> classOfT) {
                // The "" default makes Gson return null for a missing key, which is why every list
                // getter null-checks the result.
                String json = sharedPreferences.getString(storeTag, "");
                // A ParameterizedType built from classOfT is passed to Gson, so the parser is
                // given the element class to build and not only a bare List.
                ParameterizedType typeOfConfigList = new ListParameterizedType(classOfT);
                return gson.fromJson(json, typeOfConfigList);
            }

        };
    }

}
