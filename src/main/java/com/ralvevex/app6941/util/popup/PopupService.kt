/*
 * Shows configured popups as dialogs when their trigger matches the selected menu section or the
 * ANY trigger. updatePopups replaces the whole popup list. runPopupIfNeed first cancels earlier
 * dialogs, then builds, records and shows one dialog for each matching popup.
 */
package com.ralvevex.app6941.util.popup

import android.app.Activity
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.settings.AppPopup
import com.ralvevex.app6941.model.settings.NavigationItem.MenuType
import com.ralvevex.app6941.model.settings.TriggerType
import com.ralvevex.app6941.util.builder.EventDialogBuilder
import com.ralvevex.app6941.util.extension.isEmptyOrNullCollection
import com.ralvevex.app6941.util.openUrl

class PopupService(private val activity: Activity, private val menuController: MenuController) {

    private val popups = mutableListOf<AppPopup>()
    /**
     * Builders are added each time a dialog is shown and are never removed, so
     * cancelPreviousPopups reaches every builder created so far.
     */
    private val eventDialogBuilders = mutableListOf<EventDialogBuilder>()

    fun updatePopups(appPopups: List<AppPopup>) {
        popups.clear()
        popups.addAll(appPopups)
    }

    /**
     * Unlike runPopupIfNeed, this does not cancel earlier popups first.
     */
    fun checkAnyTrigger() {
        performTriggeredSection(TriggerType.ANY)
    }

    fun runPopupIfNeed(menuType: MenuType) {
        // Because cancelling runs before matching, a menu type with no trigger mapping, handled by
        // the else branch, only cancels.
        cancelPreviousPopups()
        when (menuType) {
            MenuType.FEED -> performTriggeredSection(TriggerType.FEED)
            MenuType.SHOP -> performTriggeredSection(TriggerType.SHOP)
            MenuType.BOOKING -> performTriggeredSection(TriggerType.BOOKING)
            MenuType.EVENTS -> performTriggeredSection(TriggerType.EVENTS)
            MenuType.ABOUT -> performTriggeredSection(TriggerType.ABOUT_US)
            MenuType.MY_ACCOUNT -> performTriggeredSection(TriggerType.PROFILE)
            else -> {
            }
        }
    }

    private fun performTriggeredSection(triggerType: TriggerType) {
        val popups = getPopups(triggerType)
        if (!popups.isEmptyOrNullCollection()) {
            for (popup in popups) {
                val builder = EventDialogBuilder(activity, menuController)
                    .setDescription(popup.description)
                    .setTitle(popup.title)
                    .setImage(popup.image)
                    .setDelay(popup.delay)

                // The action button is added only when both the title and the URL are set. Tapping
                // it cancels the dialog and opens the URL.
                if (popup.buttonTitle != null && popup.url != null) {
                    builder.setActionButton(popup.buttonTitle!!, popup.url!!) {
                        it.cancel()
                        activity.openUrl(popup.url!!)
                    }
                }

                eventDialogBuilders.add(builder)
                builder.show()
            }
        }
    }

    /**
     * Keeps the list order, so popups with the same trigger show in the order given to
     * updatePopups. An empty result shows nothing.
     */
    private fun getPopups(triggerType: TriggerType): List<AppPopup> {
        val collection = mutableListOf<AppPopup>()
        for (appPopup in popups) {
            if (appPopup.trigger == triggerType) {
                collection.add(appPopup)
            }
        }
        return collection
    }

    fun cancelPreviousPopups() {
        for (builder in eventDialogBuilders) {
            builder.cancelShow()
        }
    }
}
