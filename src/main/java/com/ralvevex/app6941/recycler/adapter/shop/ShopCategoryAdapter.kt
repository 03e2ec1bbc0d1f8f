/*
 * Lists shop categories, with the template on MenuController creating each holder and receiving
 * the isInternalCategory flag unchanged. addAll replaces the whole list and redraws, and isEmpty
 * lets callers check whether any category is loaded.
 */
package com.ralvevex.app6941.recycler.adapter.shop

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.shop.ShopCategoryModel
import com.ralvevex.app6941.recycler.holder.shop.category.BaseShopCategoryViewHolder

class ShopCategoryAdapter(private val menuController: MenuController,
                          private val isInternalCategory: Boolean) : RecyclerView.Adapter<BaseShopCategoryViewHolder>() {

    private val list = ArrayList<ShopCategoryModel>()

    fun addAll(categories: List<ShopCategoryModel>) {
        list.run {
            clear()
            addAll(categories)
        }
        notifyDataSetChanged()
    }

    fun isEmpty() = list.isEmpty()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseShopCategoryViewHolder {
        // isInternalCategory is fixed at construction, so every holder made here gets the same
        // value.
        return menuController.getShopTemplate()
                .getShopCategoriesViewHolder(LayoutInflater.from(parent.context), parent, menuController, isInternalCategory)
    }

    override fun onBindViewHolder(holder: BaseShopCategoryViewHolder, position: Int) {
        val category = list[position]
        holder.bind(category)
    }

    override fun getItemCount(): Int {
        return list.size
    }

}
