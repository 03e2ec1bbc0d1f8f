/*
 * Builds the violet navigation drawer inside the given container. It inflates the drawer layout,
 * binds the navigation list, settings, hide and logout buttons to the MenuController that the host
 * activity must implement, and drives an AnimationController from drawer slide events. All wiring
 * happens in the constructor, and the order of its steps matters because later steps read views
 * and objects created by earlier ones. prepareState returns a separate VioletNavigationDrawerState
 * that controls the logout view.
 */
package com.ralvevex.app6941.activity.menu.drawerinitializer

import android.app.Activity
import android.support.annotation.DrawableRes
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.DrawerItem
import com.ralvevex.app6941.model.settings.NavigationItem
import com.ralvevex.app6941.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app6941.recycler.adapter.drawer.DrawerAdapter
import com.ralvevex.app6941.util.dp2px
import com.ralvevex.app6941.util.extension.android.inflateAndAttach
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.hideKeyboard
import com.ralvevex.app6941.view.animation.BendDirection
import com.ralvevex.app6941.view.animation.WaveBackgroundView

/**
 * The activity is cast to MenuController during construction, so an activity that does not
 * implement it throws ClassCastException.
 */
class VioletNavigationDrawerInitializer(private val activity: Activity,
                                       private val drawer: DrawerLayout,
                                       private val drawerContainer: LinearLayout) {

    private val menuController: MenuController
    private val template: AbstractMenuTemplate
    private val hideDrawerButton: ImageView
    private val logoutButton: View
    private val settingsButton: TextView

    /**
     * Shared by the navigation RecyclerView and the AnimationController, so both work from the
     * same list layout.
     */
    private val linearLayoutManager: LinearLayoutManager
    private val animationController: AnimationController

    init {
        // Must run first, because every findViewById below looks inside this inflated content.
        drawerContainer.inflateAndAttach(R.layout.content_navigation_drawer_violet)
        menuController = activity as MenuController
        template = menuController.menuTemplate
        hideDrawerButton = drawerContainer.findViewById(R.id.drawer_hide_icon)
        logoutButton = drawerContainer.findViewById(R.id.log_out_button)
        settingsButton = drawerContainer.findViewById(R.id.settingsButton)

        linearLayoutManager = LinearLayoutManager(activity)
        val animatedListViews = listOf(logoutButton, settingsButton)
        val waveBackground = drawerContainer.findViewById(R.id.waveBackground) as WaveBackgroundView
        // Created before setupFragmentContainerParallax, whose slide listener calls into it.
        animationController = AnimationController(linearLayoutManager, animatedListViews, waveBackground)
        setupDrawerContainerLayoutParams()
        setupFragmentContainerParallax()
        setupDrawerItems()
        setupSpecialButtons()
        // MY_SETTINGS is bound to this button rather than to the list, because setupDrawerItems
        // filters that type out.
        setupCommonButton(settingsButton, NavigationItem.MenuType.MY_SETTINGS)
        drawerContainer.findViewById<View>(R.id.line).setBackgroundColor(menuController.brandColor)
    }

    private fun setupCommonButton(button: TextView, menuType: NavigationItem.MenuType) {
        // firstOrNull picks the first matching item if the config repeats a type. With no match,
        // the button is hidden and gets no click listener.
        val item = menuController.menuConfigStorage().navigationItems().firstOrNull { it.type == menuType }
        if (item != null) {
            button.setOnClickListener {
                // The runnable is looked up again on each click rather than once at setup.
                val drawerNavigationRunnable = menuController.navigationController
                        .getDrawerRunnables(item.type, item.itemId, true)
                drawerNavigationRunnable.run()
            }
            button.text = item.name
        } else {
            button.setVisible(false)
        }
    }

    fun prepareState(): VioletNavigationDrawerState {
        // The state gets no adapter. refreshUserProfile runs immediately, so the logout view's
        // visibility matches the stored account from the start.
        return VioletNavigationDrawerState(null, drawerContainer.findViewById(R.id.log_out_button), menuController)
                .apply { refreshUserProfile() }
    }

    private fun setupSpecialButtons() {
        hideDrawerButton.setOnClickListener { drawer.closeDrawer(Gravity.START) }
        logoutButton.setOnClickListener {
            // The drawer closes first, then the user is logged out, and only after that does
            // navigation go to the home page.
            drawer.closeDrawer(Gravity.START)

            val navController = menuController.navigationController
            navController.goLogOut()
            navController.goHomePage()
        }
    }

    private fun setupDrawerItems() {
        val navigationItems = menuController.menuConfigStorage().navigationItems()
        val ingoreTypes = setOf(NavigationItem.MenuType.MY_SETTINGS)
        // Settings is removed so it does not appear twice, once here and once on settingsButton;
        // for example, config [FEED, MY_SETTINGS, SHOP] yields the list rows FEED and SHOP.
        val items = navigationItems.filter { !ingoreTypes.contains(it.type) }
                .map {
                    DrawerItem(
                            getDrawerIcon(it.type),
                            it.name,
                            it.type,
                            it.itemId,
                            menuController.unreadMessagesConfig.unreadCounter,
                            menuController.navigationController.getDrawerRunnables(it.type, it.itemId, true)
                    )
                }

        drawerContainer.findViewById<RecyclerView>(R.id.navigation_recycler).apply {
            setHasFixedSize(true)
            layoutManager = this@VioletNavigationDrawerInitializer.linearLayoutManager
            adapter = DrawerAdapter(items, menuController)
        }
    }


    private fun setupFragmentContainerParallax() {
        drawer.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerSlide(drawer: View, slideOffset: Float) {
                // DrawerLayout reports a drawer as open only after it has fully opened. A slide
                // that starts from the open state therefore uses LEFT, and a slide that is opening
                // the drawer uses RIGHT.
                animationController.setBendDirection(if (this@VioletNavigationDrawerInitializer.drawer.isDrawerOpen(Gravity.START)) BendDirection.LEFT else BendDirection.RIGHT)
                animationController.drawerOffset = slideOffset
                // Runs on every slide step, so the keyboard is hidden as soon as the drawer starts
                // moving.
                hideKeyboard(activity)
            }
        })
    }

    private fun setupDrawerContainerLayoutParams() {
        // The cast requires drawerContainer to be a direct child of a DrawerLayout; otherwise it
        // throws ClassCastException.
        drawerContainer.layoutParams = (drawerContainer.layoutParams as DrawerLayout.LayoutParams)
                .apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    // The start margin is minus 64dp converted to pixels, for example -128px at
                    // density 2, which moves the full-width container's start edge outward by that
                    // amount.
                    marginStart = -drawerContainer.resources.dp2px(64f)
                }
    }

    @DrawableRes
    private fun getDrawerIcon(type: NavigationItem.MenuType) =
            when (type) {
                NavigationItem.MenuType.FEED -> template.drawerFeedIcon
                NavigationItem.MenuType.SHOP -> template.drawerShopIcon
                NavigationItem.MenuType.MY_ACCOUNT -> template.drawerMyProfileIcon
                NavigationItem.MenuType.ABOUT -> template.drawerAboutIcon
                NavigationItem.MenuType.GALLERY -> template.drawerGalleryIcon
                NavigationItem.MenuType.CHAT -> template.drawerChatIcon
                NavigationItem.MenuType.MY_SETTINGS -> template.drawerMySettingsIcon
                NavigationItem.MenuType.BOOKING -> template.drawerBookingIcon
                NavigationItem.MenuType.EVENTS -> template.drawerEventIcon
                NavigationItem.MenuType.TOURS -> template.drawerTourIcon
                NavigationItem.MenuType.ADDONS -> template.drawerAddonIcon
            } ?: R.drawable.ic_violet_drawer_default
}
