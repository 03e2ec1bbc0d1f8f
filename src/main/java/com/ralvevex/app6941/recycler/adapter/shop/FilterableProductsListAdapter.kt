/*
 * Subclasses draw rows through getItem and getItemCount, which both read the filtered list.
 * setData, appendData and updateProduct change the full list and then re-run the query stored in
 * filterQueue, so the filter survives data changes. Every path ends in notifyDataSetChanged, so
 * the list is redrawn as a whole.
 */
package com.ralvevex.app6941.recycler.adapter.shop

import android.support.v7.widget.RecyclerView
import com.ralvevex.app6941.model.shop.productdetails.product.ProductModel

/**
 * Keeps every loaded product but exposes only those whose name contains filterQueue, ignoring
 * case.
 */
abstract class FilterableProductsListAdapter<T : RecyclerView.ViewHolder> : RecyclerView.Adapter<T>() {

    private val productsList: MutableList<ProductModel> = mutableListOf()
    var filterQueue: String = ""
        private set

    /**
     * Starts as the same object as productsList, so before the first filterList call it shows
     * every product; after that it is a separate filtered copy.
     */
    private var filteredProducts: List<ProductModel> = productsList

    override fun getItemCount() = filteredProducts.size

    val isEmpty get() = filteredProducts.isEmpty()
    /**
     * Reads the full list, not the filtered one, so it gives the last loaded product's id even
     * when the filter hides it; it throws if nothing is loaded.
     */
    val lastItemId get() = productsList[productsList.lastIndex].id

    fun setData(productModels: List<ProductModel>) {
        productsList.clear()
        productsList.addAll(productModels)
        filterList(filterQueue)
        notifyDataSetChanged()
    }

    fun appendData(productModels: List<ProductModel>) {
        productsList.addAll(productModels)
        filterList(filterQueue)
        notifyDataSetChanged()
    }

    fun updateProduct(productModel: ProductModel) {
        // Matches by id; if no product matches, nothing changes. Re-filtering afterwards lets a
        // renamed product appear or vanish, e.g. query "tea" stops matching once a name changes
        // from "Green Tea" to "Coffee".
        val position = productsList.indexOfFirst { product -> product.id == productModel.id }
        if (position != -1) {
            productsList[position] = productModel
            filterList(filterQueue)
        }
    }

    fun filterList(queue: String) {
        filterQueue = queue
        // Names are trimmed, and names and query lowercased, before matching. An empty query
        // matches every product.
        filteredProducts = productsList.filter { product ->
            product.name.toLowerCase().trim().contains(queue.toLowerCase())
        }
        notifyDataSetChanged()
    }

    fun getItem(position: Int) = filteredProducts[position]
}
