/*
 * Base dialog that, once built, offers two choices: keep shopping or go to the cart. A subclass
 * supplies the layout and styles both buttons in initButton. That hook runs from onViewCreated, so
 * menuController is already set by onCreate when it is called. Each button dismisses the dialog
 * and then posts an event on the default EventBus, and whoever is subscribed carries out the
 * navigation. The host activity must be a MenuActivity, or the cast in onCreate throws.
 */
package com.ralvevex.app6941.fragment.shop.shoppingdialog

import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuActivity
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.eventbus.shop.GoToShopCategoriesEvent
import com.ralvevex.app6941.model.shop.GoToCartEvent
import com.ralvevex.app6941.util.extension.android.view
import org.greenrobot.eventbus.EventBus

abstract class BaseShoppingDialogFragment : DialogFragment() {
    /**
     * Set in onCreate by casting the host activity; subclasses read it in initButton.
     */
    protected lateinit var menuController : MenuController

    protected val continueShoppingBtn by view<Button>(R.id.continue_shopping_btn)
    protected val goToCartBtn by view<Button>(R.id.go_to_cart_btn)

    @get:LayoutRes protected abstract val layoutId : Int

    companion object {
        /**
         * Used as the fragment tag when the dialog is shown, for example by
         * BaseIngredientsListFragment.
         */
        val TAG: String = BaseShoppingDialogFragment::class.java.name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutId, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // Subclass styling runs before the click listeners are attached; both buttons come from
        // the layout named by layoutId.
        initButton()

        continueShoppingBtn.setOnClickListener{ onContinueShoppingClicked() }
        goToCartBtn.setOnClickListener{ onGoToCartClicked() }
    }

    protected abstract fun initButton()

    /**
     * Dismisses first, then posts, so the dialog is already closing when subscribers add the
     * product and navigate to shop categories.
     */
    private fun onContinueShoppingClicked() {
        dismiss()
        EventBus.getDefault().post(GoToShopCategoriesEvent())
    }

    private fun onGoToCartClicked() {
        dismiss()
        EventBus.getDefault().post(GoToCartEvent())
    }
}
