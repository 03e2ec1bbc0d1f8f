package com.ralvevex.app6941.model.settings

import com.google.gson.annotations.SerializedName

/**
 * One section of the app's menu (MenuConfig "navigationItems"): which screen it opens, the id of
 * its content where the section has one (the page id of an ADDONS section) and the title to show.
 */
data class NavigationItem(
        val type: MenuType,
        val itemId: Int,
        val name: String?
) {
    /**
     * Server codes 0..10 in this order; the drawers index their icon arrays by ordinal.
     */
    enum class MenuType {
        @SerializedName("0") FEED,
        @SerializedName("1") SHOP,
        @SerializedName("2") MY_ACCOUNT,
        @SerializedName("3") ABOUT,
        @SerializedName("4") GALLERY,
        @SerializedName("5") CHAT,
        @SerializedName("6") MY_SETTINGS,
        @SerializedName("7") BOOKING,
        @SerializedName("8") EVENTS,
        @SerializedName("9") TOURS,
        @SerializedName("10") ADDONS
    }
}
