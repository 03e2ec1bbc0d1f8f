/*
 * Shows a bottom sheet that lists delivery providers with their shipping price in the menu's
 * currency, and reports the tapped provider to a listener. newInstance puts the provider list into
 * the fragment arguments and hands the listener straight to the instance. onCreate takes the
 * MenuController from the host activity. onViewCreated then builds the recycler and loads the list
 * from the arguments into a private adapter. The adapter passes the listener to each view holder,
 * and each holder remembers the provider it last bound, so a click reports the provider shown in
 * that row.
 */
package com.ralvevex.app6941.fragment.shop.finalize.deliveryprovider

import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuActivity
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.settings.Currency
import com.ralvevex.app6941.model.settings.deliveryprovider.DeliveryProvider
import com.ralvevex.app6941.model.settings.deliveryprovider.shippingPrice
import com.ralvevex.app6941.util.formatPrice
import com.ralvevex.app6941.util.extension.android.inflate
import kotlinx.android.synthetic.main.dialog_fragment_delivery_provider.*
import kotlinx.android.synthetic.main.item_delivery_purchase_provider.view.*

class DeliveryProviderDialogFragment : BottomSheetDialogFragment() {

    companion object {
        val TAG = "DeliveryProviderDialogFragment"

        /**
         * The list survives in the arguments bundle, but the listener lives only in a field, and
         * initRecycler reads that field, so setListener must run before the view is created.
         */
        fun newInstance(deliveryProviders: ArrayList<DeliveryProvider>, listener: OnSelectProviderListener):
            DeliveryProviderDialogFragment {
            val fragment = DeliveryProviderDialogFragment()
            fragment.setListener(listener)
            val bundle = Bundle()
            bundle.putParcelableArrayList(DELIVERY_PROVIDES_PREF, deliveryProviders)
            fragment.arguments = bundle
            return fragment
        }

        private const val DELIVERY_PROVIDES_PREF = "DELIVERY_PROVIDES_PREF"
    }

    // Set by a cast in onCreate, so the host activity must be a MenuActivity or the cast throws
    // ClassCastException.
    private lateinit var menuController: MenuController

    // Assigned only through setListener; being lateinit, reading it in initRecycler before that
    // call throws.
    private lateinit var onSelectProviderListener: OnSelectProviderListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fragment_delivery_provider, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecycler()
        closeDialogIv.setOnClickListener {
            dismiss()
        }
    }

    fun setListener(listener: DeliveryProviderDialogFragment.OnSelectProviderListener) {
        onSelectProviderListener = listener
    }

    private fun initRecycler() {
        // This is null when there are no arguments or the key is missing; addAll then ignores it
        // and the list stays empty.
        val list = arguments?.getParcelableArrayList<DeliveryProvider>(DELIVERY_PROVIDES_PREF)
        val adapter = DeliveryProviderRecyclerAdapter(menuController, onSelectProviderListener)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        with(recyclerView) {
            this.layoutManager = layoutManager
            this.adapter = adapter
            // The divider uses the layout manager's orientation, so the lines fall between rows of
            // this vertical list.
            addItemDecoration(DividerItemDecoration(context, layoutManager.orientation))
        }
        // The adapter is attached first and filled afterwards; addAll calls notifyDataSetChanged,
        // so the rows appear without another step.
        adapter.addAll(list)
    }

    interface OnSelectProviderListener {
        /**
         * The provider is nullable because a holder's provider is null until its first bind.
         */
        fun onProviderSelected(deliveryProvider: DeliveryProvider?)
    }

    private class DeliveryProviderRecyclerAdapter(private val menuController: MenuController,
                                                  private val onSelectProviderListener: OnSelectProviderListener)
        : RecyclerView.Adapter<ItemDeliveryProviderViewHolder>() {

        /**
         * The adapter keeps its own list; addAll replaces the contents instead of appending.
         */
        private val deliveryProviders: ArrayList<DeliveryProvider> = ArrayList()

        /**
         * A null list is skipped and the current rows stay. Otherwise the rows are cleared,
         * refilled and fully redrawn.
         */
        fun addAll(deliveryProviders: ArrayList<DeliveryProvider>?) {
            deliveryProviders?.let {
                this.deliveryProviders.clear()
                this.deliveryProviders.addAll(it)
                notifyDataSetChanged()
            }
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ItemDeliveryProviderViewHolder {
            return ItemDeliveryProviderViewHolder(viewGroup.inflate(R.layout.item_delivery_purchase_provider),
                onSelectProviderListener)
        }

        override fun onBindViewHolder(holder: ItemDeliveryProviderViewHolder, position: Int) {
            val deliveryProvider = deliveryProviders[position]
            // The currency is read from the controller on every bind, so rows that are rebound
            // later show the controller's currency at that time.
            holder.bind(deliveryProvider, menuController.currency)
        }

        override fun getItemCount(): Int = deliveryProviders.size
    }

    private class ItemDeliveryProviderViewHolder(itemView: View,
                                                 private val onSelectProviderListener: OnSelectProviderListener) :
            RecyclerView.ViewHolder(itemView) {

        /**
         * Null until bind runs, so a click before the first bind reports null.
         */
        private var deliveryProvider: DeliveryProvider? = null

        /**
         * The click listener is set once, when the holder is created. It reads the field at click
         * time, so a recycled holder reports the provider it was last bound to.
         */
        init {
            itemView.deliveryProviderRoot.setOnClickListener {
                onSelectProviderListener.onProviderSelected(deliveryProvider)
            }
        }

        fun bind(deliveryProvider: DeliveryProvider, currency: Currency) {
            this.deliveryProvider = deliveryProvider
            itemView.deliveryNameTv.text = deliveryProvider.name
            // The shipping price is chosen by the currency id and formatted with the same
            // currency.
            itemView.deliveryPriceTv.text = formatPrice(currency, deliveryProvider.shippingPrice(currency.id))
        }
    }
}
