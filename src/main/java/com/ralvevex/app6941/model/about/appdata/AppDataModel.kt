package com.ralvevex.app6941.model.about.appdata

import android.support.annotation.DrawableRes
import android.support.annotation.StringRes

/**
 * One contact section of the about screen: its title, its icon, its entries (one a line) and its
 * type.
 */
data class AppDataModel(@StringRes val sectionTitleId: Int,
                        @DrawableRes val sectionLogoId: Int,
                        val dataList: List<String>,
                        val sectionType: SectionType)
