/*
 * Essential-style product list that spaces its grid items with a custom decoration and shows a
 * no-results message naming the category. It starts in the loading state once its views exist.
 * Whenever the base fragment syncs the UI to a state, this fragment also updates an items-found
 * label, which is shown only for the filtered list state.
 */
package com.ralvevex.app6941.fragment.shop.productlist

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.shop.ShopCategoryModel
import com.ralvevex.app6941.recycler.decoration.VioletProductListSpacesItemDecoration
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.extension.android.view

class VioletProductListFragment : BaseEssentialStyleProductListFragment() {

    private val noResultsMessageView by view<TextView>(R.id.no_results_found_message_view)

    companion object {

        @JvmStatic
        fun newInstance(category: ShopCategoryModel) = VioletProductListFragment().apply {
            arguments = getCategoryArgumentsBundle(category)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The last argument, 2, matches the two columns of the base fragment's grid layout
        // manager.
        recyclerView.addItemDecoration(VioletProductListSpacesItemDecoration(resources.getDimension(R.dimen.violet_product_padding).toInt(),
                resources.getDimension(R.dimen.violet_product_padding_top_bottom).toInt(),
                resources.getDimension(R.dimen.violet_product_padding_rigth_left).toInt(),
                2)
        )

        noResultsMessageView.text = getString(R.string.SHOP_SEARCH_FAILED_PATTERN, shopCategory.name)

        showLoading()
    }

    override fun syncUiWithCurrentState(uiState: UiState) {
        super.syncUiWithCurrentState(uiState)
        val itemsResultLabel = view!!.findViewById<TextView>(R.id.itemsFoundLabel)
        itemsResultLabel.setVisible(uiState == UiState.SHOW_FILTERED_LIST)
        // itemCount both picks the plural form and fills it in, so a count of 1 gives the singular
        // text with 1.
        itemsResultLabel.text = itemsResultLabel.resources.getQuantityString(R.plurals.ITEM_FOUND, itemCount, itemCount)
    }

    override fun getLayoutResId() = R.layout.fragment_product_list_violet
}
