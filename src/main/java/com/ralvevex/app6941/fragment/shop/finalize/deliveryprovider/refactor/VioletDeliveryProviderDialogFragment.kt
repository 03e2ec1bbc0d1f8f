/*
 * Violet variant of the provider sheet. It reuses the base setup and adds a violet line divider
 * between rows. newInstance passes the list and listener through setUpFragment.
 */
package com.ralvevex.app6941.fragment.shop.finalize.deliveryprovider.refactor

import android.support.v4.content.ContextCompat
import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.settings.deliveryprovider.DeliveryProvider
import com.ralvevex.app6941.recycler.decoration.LineDividerItemDecorator
import kotlinx.android.synthetic.main.dialog_fragment_delivery_provider.*
import java.util.ArrayList

class VioletDeliveryProviderDialogFragment : BaseDeliveryProviderDialogFragment() {

    companion object {
        val TAG = "VioletDeliveryProviderDialogFragment"

        fun newInstance(deliveryProviders: ArrayList<DeliveryProvider>,
                        listener: (deliveryProvider: DeliveryProvider) -> Unit): VioletDeliveryProviderDialogFragment {
            val fragment = VioletDeliveryProviderDialogFragment()
            fragment.setUpFragment(deliveryProviders, listener)
            return fragment
        }
    }

    override fun initRecycler() {
        super.initRecycler()
        // Runs after super, so the recycler already has its adapter. It is reached from
        // onViewCreated, while the fragment is attached, so context is present.
        recyclerView.addItemDecoration(LineDividerItemDecorator(
            ContextCompat.getDrawable(context!!, R.drawable.recycler_payment_methods_divider_violet)))
    }
}
