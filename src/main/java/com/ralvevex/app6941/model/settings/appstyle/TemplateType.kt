package com.ralvevex.app6941.model.settings.appstyle

import com.google.gson.annotations.SerializedName

/**
 * The look of a part of the app: ESSENTIAL is the Blueberry family, SUBSTANCE and VIOLET_DREAMS
 * the Substance and Violet ones. Used by AppStyle (per part) and MenuConfig (the menu).
 * For the private login template ESSENTIAL stands for LoginOne and SUBSTANCE for LoginTwo.
 */
enum class TemplateType {
    @SerializedName("0") ESSENTIAL,
    @SerializedName("1") SUBSTANCE,
    @SerializedName("2") VIOLET_DREAMS
}
