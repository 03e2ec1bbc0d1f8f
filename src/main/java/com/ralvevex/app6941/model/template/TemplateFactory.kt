/*
 * Maps the style's TemplateType to a template object for each screen area, and each call builds a
 * new instance, so callers own the result and no state is shared between calls. Every function is
 * a when over a nullable type. Its else branch catches null as well as any TemplateType that
 * function does not name, so a constant added to TemplateType goes to the else template until it
 * is matched.
 */
package com.ralvevex.app6941.model.template

import com.ralvevex.app6941.model.settings.appstyle.TemplateType
import com.ralvevex.app6941.model.template.abstracttemplate.AbstractBookingTemplate
import com.ralvevex.app6941.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app6941.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app6941.model.template.abstracttemplate.AbstractLoginTemplate
import com.ralvevex.app6941.model.template.abstracttemplate.AbstractMainTemplate
import com.ralvevex.app6941.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app6941.model.template.abstracttemplate.AbstractPrivateLoginTemplate
import com.ralvevex.app6941.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.app6941.model.template.blueberry.BlueberryBookingTemplate
import com.ralvevex.app6941.model.template.blueberry.BlueberryFeedTemplate
import com.ralvevex.app6941.model.template.blueberry.BlueberryGalleryTemplate
import com.ralvevex.app6941.model.template.blueberry.BlueberryMainTemplate
import com.ralvevex.app6941.model.template.blueberry.BlueberryMenuTemplate
import com.ralvevex.app6941.model.template.blueberry.BlueberryShopTemplate
import com.ralvevex.app6941.model.template.login.BlueberryLoginTemplate
import com.ralvevex.app6941.model.template.login.SubstanceLoginTemplate
import com.ralvevex.app6941.model.template.privatelogin.LoginOneTemplate
import com.ralvevex.app6941.model.template.privatelogin.LoginTwoTemplate
import com.ralvevex.app6941.model.template.substance.SubstanceBookingTemplate
import com.ralvevex.app6941.model.template.substance.SubstanceFeedTemplate
import com.ralvevex.app6941.model.template.substance.SubstanceGalleryTemplate
import com.ralvevex.app6941.model.template.substance.SubstanceMainTemplate
import com.ralvevex.app6941.model.template.substance.SubstanceMenuTemplate
import com.ralvevex.app6941.model.template.substance.SubstanceShopTemplate
import com.ralvevex.app6941.model.template.violet.VioletBookingTemplate
import com.ralvevex.app6941.model.template.violet.VioletFeedTemplate
import com.ralvevex.app6941.model.template.violet.VioletGalleryTemplate
import com.ralvevex.app6941.model.template.violet.VioletMenuTemplate
import com.ralvevex.app6941.model.template.violet.VioletShopTemplate

/**
 * Makes the template of each part of the app for the look the app style names: ESSENTIAL gives
 * the Blueberry templates, SUBSTANCE the Substance ones, VIOLET_DREAMS the Violet ones. The main
 * screens and the sign-in have no Violet template; Violet apps use the Substance ones there. A
 * missing type counts as ESSENTIAL, except for the menu, which then is Substance (as MenuActivity
 * does without a menu config).
 */
object TemplateFactory {

    /**
     * Example: VIOLET_DREAMS gives VioletFeedTemplate, while null or ESSENTIAL falls to else and
     * gives BlueberryFeedTemplate.
     */
    fun createFeedTemplate(type: TemplateType?): AbstractFeedTemplate = when (type) {
        TemplateType.SUBSTANCE -> SubstanceFeedTemplate()
        TemplateType.VIOLET_DREAMS -> VioletFeedTemplate()
        else -> BlueberryFeedTemplate()
    }

    /**
     * Follows the feed mapping: only SUBSTANCE and VIOLET_DREAMS are matched, so everything else
     * becomes Blueberry.
     */
    fun createShopTemplate(type: TemplateType?): AbstractShopTemplate = when (type) {
        TemplateType.SUBSTANCE -> SubstanceShopTemplate()
        TemplateType.VIOLET_DREAMS -> VioletShopTemplate()
        else -> BlueberryShopTemplate()
    }

    /**
     * Follows the feed mapping as well, with Blueberry as the fallback for null and unmatched
     * types.
     */
    fun createGalleryTemplate(type: TemplateType?): AbstractGalleryTemplate = when (type) {
        TemplateType.SUBSTANCE -> SubstanceGalleryTemplate()
        TemplateType.VIOLET_DREAMS -> VioletGalleryTemplate()
        else -> BlueberryGalleryTemplate()
    }

    /**
     * Unlike the other functions here, the fallback is Substance, so null gives
     * SubstanceMenuTemplate and ESSENTIAL must be matched explicitly to get Blueberry.
     */
    fun createMenuTemplate(type: TemplateType?): AbstractMenuTemplate = when (type) {
        TemplateType.ESSENTIAL -> BlueberryMenuTemplate()
        TemplateType.VIOLET_DREAMS -> VioletMenuTemplate()
        else -> SubstanceMenuTemplate()
    }

    /**
     * Follows the feed mapping: SUBSTANCE and VIOLET_DREAMS are matched, and any other value, null
     * included, gives BlueberryBookingTemplate.
     */
    fun createBookingTemplate(type: TemplateType?): AbstractBookingTemplate = when (type) {
        TemplateType.SUBSTANCE -> SubstanceBookingTemplate()
        TemplateType.VIOLET_DREAMS -> VioletBookingTemplate()
        else -> BlueberryBookingTemplate()
    }

    /**
     * SUBSTANCE and VIOLET_DREAMS share one branch, so a Violet app gets the same main screen as a
     * Substance app; null and ESSENTIAL give Blueberry.
     */
    fun createMainTemplate(type: TemplateType?): AbstractMainTemplate = when (type) {
        TemplateType.SUBSTANCE, TemplateType.VIOLET_DREAMS -> SubstanceMainTemplate()
        else -> BlueberryMainTemplate()
    }

    /**
     * Same split as the main template: the Violet look reuses SubstanceLoginTemplate, and null or
     * ESSENTIAL gives BlueberryLoginTemplate.
     */
    fun createLoginTemplate(type: TemplateType?): AbstractLoginTemplate = when (type) {
        TemplateType.SUBSTANCE, TemplateType.VIOLET_DREAMS -> SubstanceLoginTemplate()
        else -> BlueberryLoginTemplate()
    }

    /**
     * ESSENTIAL gives the first private sign-in layout, any other type the second.
     */
    fun createPrivateLoginTemplate(type: TemplateType?): AbstractPrivateLoginTemplate = when (type) {
        // Null also falls into else and gets LoginOneTemplate, just as ESSENTIAL does.
        TemplateType.SUBSTANCE, TemplateType.VIOLET_DREAMS -> LoginTwoTemplate()
        else -> LoginOneTemplate()
    }
}
