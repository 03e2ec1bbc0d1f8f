package com.ralvevex.app6941.model.settings.appstyle

/**
 * Template family of each part of the app (AppConfig "style"); TemplateFactory turns each into
 * the matching template. A part missing in the JSON uses ESSENTIAL.
 */
data class AppStyle(
        val feedTemplateType: TemplateType = TemplateType.ESSENTIAL,
        val mainTemplateType: TemplateType = TemplateType.ESSENTIAL,
        val shopTemplateType: TemplateType = TemplateType.ESSENTIAL,
        val galleryTemplateType: TemplateType = TemplateType.ESSENTIAL,
        val bookingTemplateType: TemplateType = TemplateType.ESSENTIAL,
        val loginTemplateType: TemplateType = TemplateType.ESSENTIAL
)
