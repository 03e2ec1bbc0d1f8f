package com.ralvevex.app6941.model.settings

import com.google.gson.annotations.SerializedName

/**
 * When an AppPopup shows: on app start (ANY) or when a section is opened.
 */
enum class TriggerType {
    @SerializedName("0") ANY,
    @SerializedName("1") FEED,
    @SerializedName("2") SHOP,
    @SerializedName("3") BOOKING,
    @SerializedName("4") EVENTS,
    @SerializedName("5") ABOUT_US,
    @SerializedName("6") PROFILE
}
