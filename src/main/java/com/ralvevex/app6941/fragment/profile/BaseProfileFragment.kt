/*
 * Base fragment for profile screens that inflates a layout chosen by the subclass, runs a fixed
 * sequence of abstract setup hooks, and switches a ViewFlipper between content and no-data
 * children. The hosting activity is captured as a MenuController in onAttach and later supplies
 * the image downloader for avatars. After the view is created, subclasses read arguments, set up
 * the toolbar and presenter, then request data. A failed request shows the no-data child and a
 * snackbar whose callback requests the data again. Each resume recomputes the title before passing
 * it to the toolbar.
 */
package com.ralvevex.app6941.fragment.profile

import android.content.Context
import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.annotation.LayoutRes
import android.support.design.widget.CollapsingToolbarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ViewFlipper

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.base.fragment.BaseFragment
import com.ralvevex.app6941.util.showSnackbar
import com.ralvevex.app6941.util.extension.android.view

import timber.log.Timber

abstract class BaseProfileFragment : BaseFragment(), BaseProfileView {

    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val collapsingToolbarLayout: CollapsingToolbarLayout by view(R.id.collapse_toolbar)

    private val contentContainer: CoordinatorLayout by view(R.id.content_container)
    private val viewFlipper: ViewFlipper by view(R.id.profile_view_flipper)

    @LayoutRes
    abstract fun getLayoutId(): Int

    protected lateinit var menuController: MenuController

    protected lateinit var title: String

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host must implement MenuController; any other context fails this cast, so the
        // fragment cannot attach to a different activity.
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(getLayoutId(), container, false)!!
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        getBundleData()
        initToolbar()
        initPresenter()
        requestProfileData()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // updateTitle must assign the lateinit title, otherwise the next line throws because the
        // property is uninitialized.
        updateTitle()
        setToolbarTitle(title)
    }

    protected abstract fun getBundleData()

    protected abstract fun initToolbar()

    protected abstract fun initPresenter()

    protected abstract fun updateTitle()

    protected abstract fun setToolbarTitle(title: String)

    protected abstract fun requestProfileData()

    override fun onProfileRequestError(errorId: Int?, errorMsg: String?) {
        displayViewFlipperNoDataChild()
        showSnackbar(contentContainer, errorId, errorMsg, { requestProfileData() })
    }

    protected fun displayViewFlipperContentChild() {
        viewFlipper.displayedChild = CONTENT_CHILD
    }

    private fun displayViewFlipperNoDataChild() {
        viewFlipper.displayedChild = NO_DATA_CHILD
    }

    companion object {
        // Child indexes of the profile view flipper
        private const val CONTENT_CHILD = 2
        private const val NO_DATA_CHILD = 1
    }

    protected fun initUserAvatar(imageView: ImageView, imageName: String?) {
        menuController.getImageDownloader()
                .downloadArtyGeekImage(imageName,
                        R.drawable.round_image_placeholder,
                        R.drawable.placeholder_user_image,
                        imageView)
    }
}
