/*
 * Holds the app-wide configuration that Gson builds from JSON, with each property's JSON key fixed
 * by its @SerializedName rather than its Kotlin name. Several keys differ from their property
 * names, such as sessions, shipmentProviders, style, appBrand and businessSocialAccounts. Brand,
 * style, settings, terms and booking sections are nullable and may be absent.
 */
package com.ralvevex.app6941.model.settings.appconfig

import com.ralvevex.app6941.model.about.DailySchedule
import com.ralvevex.app6941.model.about.SocialLink
import com.ralvevex.app6941.model.about.TermsOfUse
import com.ralvevex.app6941.model.settings.AppPopup
import com.ralvevex.app6941.model.settings.AppSettings
import com.ralvevex.app6941.model.settings.BookingConfig
import com.ralvevex.app6941.model.settings.Currency
import com.ralvevex.app6941.model.settings.appbrand.AppBrand
import com.ralvevex.app6941.model.settings.appstyle.AppStyle
import com.ralvevex.app6941.model.settings.deliveryprovider.DeliveryProvider
import com.google.gson.annotations.SerializedName

/**
 * Renaming a property is harmless while its annotation stays, but changing an annotation string
 * stops that field from being read. appPopups is the only var, so it alone can be reassigned after
 * parsing. The nullable brand and settings are checked by isBrandValid and isSettingsValid.
 */
data class AppConfig(
        @SerializedName("isAuthPopupEnable")
        val isAuthPopupEnable: Boolean,
        @SerializedName("timeOffsetInHours")
        val timeOffsetInHours: Int,
        @SerializedName("sessions")
        val dailySchedules: List<DailySchedule>,
        @SerializedName("currencies")
        val currencies: List<Currency>,
        @SerializedName("appBrand")
        val brand: AppBrand?,
        @SerializedName("style")
        val appStyle: AppStyle?,
        @SerializedName("settings")
        val settings: AppSettings?,
        @SerializedName("termsOfUseFileName")
        val termsOfUseFileName: String?,
        @SerializedName("shipmentProviders")
        val deliveryProviders: List<DeliveryProvider>,
        @SerializedName("termsOfUse")
        val termsOfUse: TermsOfUse?,
        @SerializedName("bookingSettingsConfig")
        val bookingConfig: BookingConfig?,
        @SerializedName("isKramer")
        val isKramerApp: Boolean,
        @SerializedName("isPrivate")
        val isPrivate: Boolean,
        @SerializedName("appPopups")
        var appPopups: List<AppPopup>,
        @SerializedName("businessSocialAccounts")
        val socialLinks: List<SocialLink>
)
