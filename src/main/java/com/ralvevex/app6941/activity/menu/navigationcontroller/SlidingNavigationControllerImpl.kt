/*
 * Drives fragment navigation for a screen whose menu is a SlidingRootNav. It follows the
 * drawer-based controller over the same inherited BaseNavigationController members, but opens and
 * closes the sliding menu instead of the DrawerLayout. Fragment operations look up the tag first
 * and skip the work when that fragment is already visible. A back-stacked menu selection is stored
 * in pendingFragmentRunnable while the menu closes. In this class the drawer argument is only
 * handed on to the base class and to the action bar controller.
 */
package com.ralvevex.app6941.activity.menu.navigationcontroller

import android.arch.lifecycle.Lifecycle
import android.support.v4.app.Fragment
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.View

import com.ralvevex.app6941.activity.menu.MenuActivity
import com.ralvevex.app6941.activity.menu.actionbarcontroller.SlidingActionBarController
import com.ralvevex.app6941.fragment.addon.BaseAddonFragment
import com.yarolegovich.slidingrootnav.SlidingRootNav

import timber.log.Timber

/**
 * mSlidingRoot is the menu checked in onBackPressed, and it is closed after each fragment
 * operation except a transition replace that runs.
 */
class SlidingNavigationControllerImpl(
    activity: MenuActivity,
    drawer: DrawerLayout,
    private val mSlidingRoot: SlidingRootNav
) : BaseNavigationController(activity, drawer) {

    /**
     * Any previous controller is dropped, and a SlidingActionBarController is built that receives
     * both the drawer and the sliding root. The cast throws ClassCastException if the MenuActivity
     * is not an AppCompatActivity.
     */
    override fun initActionBar(toolbar: Toolbar) {
        if (actionBarController != null) {
            actionBarController = null
        }
        actionBarController = SlidingActionBarController(activity as AppCompatActivity,
                drawer, mSlidingRoot, toolbar, menuController.getMenuTemplate(), this)
    }

    /**
     * An opened sliding menu is closed first and consumes the press, then the base class gets its
     * chance, and only then is the back stack considered. The pop happens only while the activity
     * is RESUMED. For example, with two stack entries but the state STARTED, the method returns
     * false.
     */
    override fun onBackPressed(): Boolean {
        return when {
            mSlidingRoot.isMenuOpened -> {
                mSlidingRoot.closeMenu()
                true
            }
            super.onBackPressed() -> true
            fragmentManager.backStackEntryCount != 0 -> {
                if (activity.lifecycle.currentState == Lifecycle.State.RESUMED) {
                    fragmentManager.popBackStack()
                    true
                } else {
                    false
                }
            }
            else -> false
        }
    }

    /**
     * With addToBackStack true, the replace is stored in pendingFragmentRunnable with checkIfExist
     * true and the menu is closed. With false it runs at once with checkIfExist false, so it
     * always replaces.
     */
    override fun openDrawerFragment(fragment: Fragment, addToBackStack: Boolean, tag: String) {
        if (addToBackStack) {
            pendingFragmentRunnable = Runnable {
                replaceFragment(fragment, true, tag, addToBackStack)
            }
            mSlidingRoot.closeMenu()
        } else {
            replaceFragment(fragment, false, tag, addToBackStack)
        }
    }

    /**
     * Skips only if a fragment with this tag exists, is not a BaseAddonFragment, is visible, and
     * checkIfExist is true. Visible addon fragments are still replaced.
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
                mSlidingRoot.closeMenu()
            }
            else -> {
                executeReplaceFragment(fragment, addToBackStack, tag)
                mSlidingRoot.closeMenu()
            }
        }
    }

    /**
     * No addon exemption or flag applies here: any visible fragment with this tag blocks the add.
     */
    override fun addFragment(fragment: Fragment, addToBackStack: Boolean, tag: String) {
        val existentFragment = fragmentManager.findFragmentByTag(tag)
        when {
            existentFragment != null
                    && existentFragment.isVisible -> {
                Timber.d("replaceFragment, skip $tag is currently on the screen")
                mSlidingRoot.closeMenu()
            }
            else -> {
                executeAddFragment(fragment, addToBackStack, tag)
                mSlidingRoot.closeMenu()
            }
        }
    }

    /**
     * A visible fragment with this tag blocks the transition. When the replace runs, the sliding
     * menu is not closed in this method.
     */
    override fun replaceFragmentWithTransition(fragment: Fragment, tag: String,
                                               sharedView: View, transitionName: String) {
        val existentFragment = fragmentManager.findFragmentByTag(tag)
        when {
            existentFragment != null
                    && existentFragment.isVisible -> {
                Timber.d("replaceFragment, skip $tag is currently on the screen")
                mSlidingRoot.closeMenu()
            }
            else -> executeReplaceFragmentWithTransition(fragment, tag, sharedView, transitionName)
        }
    }
}
