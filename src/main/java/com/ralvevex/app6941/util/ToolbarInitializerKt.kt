@file:JvmName("ToolbarInitializerKt")

package com.ralvevex.app6941.util

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.design.widget.CollapsingToolbarLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.View
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.settings.brandgradient.colors
import com.ralvevex.app6941.view.substance.SubstanceToolbarLayout

/**
 * Toolbars of the three styles: each is coloured from the brand and handed to the menu activity,
 * which makes it the action bar (title, navigation button, drawer toggle).
 */

/**
 * Blueberry and Violet screens: the toolbar and the status bar strip above it (a view of the
 * screen's layout; null when the layout has none) are filled with the brand colour.
 */
fun initEssentialStyleToolbarAndStatusBar(menuController: MenuController, toolbar: Toolbar, statusBar: View?) {
    val brandColor = menuController.brandColor
    toolbar.setBackgroundColor(brandColor)
    statusBar?.setBackgroundColor(brandColor)
    makeActionBar(menuController, toolbar)
}

/**
 * Substance screens: the toolbar layout carries the brand gradient and the toolbar inside it stays
 * transparent, so the gradient shows through. The screens draw their own title, so the action bar
 * shows none (it would add the activity's title).
 */
fun initSubstanceToolbar(menuController: MenuController, substanceToolbar: SubstanceToolbarLayout, toolbar: Toolbar) {
    substanceToolbar.background = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
            colors(menuController.brandGradient))
    toolbar.setBackgroundColor(Color.TRANSPARENT)
    makeActionBar(menuController, toolbar)
    (menuController as AppCompatActivity).supportActionBar?.setDisplayShowTitleEnabled(false)
}

/**
 * Blueberry profile screens: the collapsed toolbar and the status bar behind it take the brand
 * colour.
 */
fun initCollapsingToolbar(menuController: MenuController, collapsingToolbarLayout: CollapsingToolbarLayout, toolbar: Toolbar) {
    val brandColor = menuController.brandColor
    collapsingToolbarLayout.setContentScrimColor(brandColor)
    collapsingToolbarLayout.setStatusBarScrimColor(brandColor)
    makeActionBar(menuController, toolbar)
}

/**
 * Screens whose toolbar keeps its own look (full-screen galleries, Violet panels): the toolbar
 * only becomes the action bar.
 */
fun initActionBar(menuController: MenuController, toolbar: Toolbar) {
    makeActionBar(menuController, toolbar)
}

/** The toolbar becomes the menu activity's support action bar, then the menu's drawer toggle joins it. */
private fun makeActionBar(menuController: MenuController, toolbar: Toolbar) {
    (menuController as AppCompatActivity).setSupportActionBar(toolbar)
    menuController.initActionBar(toolbar)
}
