/*
 * Base bottom sheet for picking a delivery provider, with a lambda as the listener. A subclass
 * factory calls setUpFragment, which sets the listener and stores the list in the arguments.
 * onCreate gets the MenuController from the activity. If no listener was set, it takes one from
 * the parent fragment. The adapter is created lazily when initRecycler first uses it, after both
 * values exist. Subclasses extend initRecycler after calling super.
 */
package com.ralvevex.app6941.fragment.shop.finalize.deliveryprovider.refactor

import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuActivity
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.fragment.shop.finalize.refactor.BaseFinalizePurchaseFragment
import com.ralvevex.app6941.model.settings.deliveryprovider.DeliveryProvider
import com.ralvevex.app6941.recycler.adapter.shop.finalize.delivery.DeliveryProviderRecyclerAdapter
import kotlinx.android.synthetic.main.dialog_fragment_delivery_provider.*
import timber.log.Timber

abstract class BaseDeliveryProviderDialogFragment : BottomSheetDialogFragment() {

    companion object {
        val TAG = "BaseDeliveryProviderDialogFragment"

        private const val DELIVERY_PROVIDES_PREF = "DELIVERY_PROVIDES_PREF"
    }

    private lateinit var menuController: MenuController

    /**
     * Lazy creation matters because the adapter needs menuController and the listener, both
     * lateinit. Touching recyclerAdapter before onCreate would throw.
     */
    val recyclerAdapter by lazy {
        DeliveryProviderRecyclerAdapter(menuController, onSelectDeliveryProviderListener)
    }

    /**
     * Set by setUpFragment, or by the fallback in onCreate when the instance was not built through
     * a factory.
     */
    private lateinit var onSelectDeliveryProviderListener: (deliveryProvider: DeliveryProvider) -> Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        menuController = activity as MenuActivity
        // A dialog the system restored (after a rotation) takes the listener from its checkout screen.
        if (!::onSelectDeliveryProviderListener.isInitialized) {
            // The dialog must be a child of a BaseFinalizePurchaseFragment, or this cast throws.
            onSelectDeliveryProviderListener = (parentFragment as BaseFinalizePurchaseFragment).onDeliveryChangedListener
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fragment_delivery_provider, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        initRecycler()
        closeDialogIv.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Overrides must call super first, because it installs the layout manager and adapter that
     * subclasses decorate.
     */
    @CallSuper
    protected open fun initRecycler() {
        val deliveryProviders = arguments?.getParcelableArrayList<DeliveryProvider>(DELIVERY_PROVIDES_PREF)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.apply {
            this.layoutManager = layoutManager
            this.adapter = recyclerAdapter
        }
        recyclerAdapter.addAll(deliveryProviders)
    }

    /**
     * The list goes into the arguments and is kept when the fragment is recreated; the listener is
     * kept only on this instance.
     */
    protected fun setUpFragment(deliveryProviders: ArrayList<DeliveryProvider>,
                                listener: (deliveryProvider: DeliveryProvider) -> Unit) {
        onSelectDeliveryProviderListener = listener
        val bundle = Bundle()
        bundle.putParcelableArrayList(DELIVERY_PROVIDES_PREF, deliveryProviders)
        arguments = bundle
    }
}
