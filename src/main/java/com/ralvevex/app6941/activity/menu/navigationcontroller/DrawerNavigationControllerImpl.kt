/*
 * Drives fragment navigation for a screen whose menu is a DrawerLayout, using the fragmentManager,
 * menuController, actionBarController, pendingFragmentRunnable and execute* members inherited from
 * BaseNavigationController. Each fragment operation first looks up a fragment by tag and skips the
 * work when that fragment is already visible. Every fragment operation closes the drawers, except
 * a transition replace that actually runs. A menu selection that goes on the back stack is not
 * replaced at once: the replace is stored in pendingFragmentRunnable and the drawer is closed.
 * Back presses are resolved in a fixed order: the open drawer, then the base class, then the back
 * stack.
 */
package com.ralvevex.app6941.activity.menu.navigationcontroller

import android.support.v4.app.Fragment
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.View

import com.ralvevex.app6941.activity.menu.MenuActivity
import com.ralvevex.app6941.activity.menu.actionbarcontroller.DrawerActionBarController
import com.ralvevex.app6941.fragment.addon.BaseAddonFragment

import timber.log.Timber

class DrawerNavigationControllerImpl(
    activity: MenuActivity,
    drawer: DrawerLayout
) : BaseNavigationController(activity, drawer) {

    /**
     * Any previous controller is dropped, and a DrawerActionBarController is built from the
     * drawer, the toolbar, the menu template and this navigation controller. The cast requires the
     * MenuActivity to be an AppCompatActivity, otherwise it throws ClassCastException.
     */
    override fun initActionBar(toolbar: Toolbar) {
        if (actionBarController != null) {
            actionBarController = null
        }
        actionBarController = DrawerActionBarController(activity as AppCompatActivity,
                drawer, toolbar, menuController.getMenuTemplate(), this)
    }

    /**
     * Returns true when the press was consumed. The drawer is checked first, so an open menu
     * closes without touching any fragments. The back stack is popped only when the base class
     * declines the press, and false means nothing here handled it.
     */
    override fun onBackPressed(): Boolean {
        return when {
            drawer.isDrawerOpen(GravityCompat.START) -> {
                drawer.closeDrawer(GravityCompat.START)
                true
            }
            super.onBackPressed() -> true
            fragmentManager.backStackEntryCount != 0 -> {
                fragmentManager.popBackStack()
                true
            }
            else -> false
        }
    }

    /**
     * With addToBackStack true, the replace is stored in pendingFragmentRunnable instead of
     * running now, and it uses checkIfExist true, so a visible fragment with the same tag is left
     * in place. With false it runs immediately with checkIfExist false, so the replace always
     * happens.
     */
    override fun openDrawerFragment(fragment: Fragment, addToBackStack: Boolean, tag: String) {
        if (addToBackStack) {
            pendingFragmentRunnable = Runnable {
                replaceFragment(fragment, true, tag, addToBackStack)
            }
            drawer.closeDrawers()
        } else {
            replaceFragment(fragment, false, tag, addToBackStack)
        }
    }

    /**
     * Skips only when all four conditions hold: a fragment with this tag exists, it is not a
     * BaseAddonFragment, it is visible, and checkIfExist is true. For example, a visible addon
     * fragment under the same tag is still replaced.
     */
    override fun replaceFragment(fragment: Fragment, addToBackStack: Boolean,
                                 tag: String, checkIfExist: Boolean) {
        val existentFragment = fragmentManager.findFragmentByTag(tag)
        when {
            existentFragment != null
                    && existentFragment !is BaseAddonFragment
                    && existentFragment.isVisible
                    && checkIfExist -> {
                Timber.d("replaceFragment, skip $tag is currently on the screen")
                drawer.closeDrawers()
            }
            else -> {
                executeReplaceFragment(fragment, addToBackStack, tag)
                drawer.closeDrawers()
            }
        }
    }

    /**
     * Unlike replaceFragment, there is no addon exemption and no checkIfExist flag: any visible
     * fragment with this tag blocks the add.
     */
    override fun addFragment(fragment: Fragment, addToBackStack: Boolean, tag: String) {
        val existentFragment = fragmentManager.findFragmentByTag(tag)
        when {
            existentFragment != null
                    && existentFragment.isVisible -> {
                Timber.d("replaceFragment, skip $tag is currently on the screen")
                drawer.closeDrawers()
            }
            else -> {
                executeAddFragment(fragment, addToBackStack, tag)
                drawer.closeDrawers()
            }
        }
    }

    /**
     * Any visible fragment with this tag blocks the transition. Otherwise the replace with the
     * shared element runs, and in that branch the drawers are not closed here.
     */
    override fun replaceFragmentWithTransition(fragment: Fragment, tag: String,
                                               sharedView: View, transitionName: String) {
        val existentFragment = fragmentManager.findFragmentByTag(tag)
        when {
            existentFragment != null
                    && existentFragment.isVisible -> {
                Timber.d("executeReplaceFragment, skip $tag is currently on the screen")
                drawer.closeDrawers()
            }
            else -> executeReplaceFragmentWithTransition(fragment, tag, sharedView, transitionName)
        }
    }
}
