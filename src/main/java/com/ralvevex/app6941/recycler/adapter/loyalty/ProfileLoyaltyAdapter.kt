/*
 * Shows the user's loyalty entries as a list. Each row is inflated from item_my_loyalty, gets the
 * shared MenuController, and is bound to the model at its position. The adapter keeps its own
 * list, which only setLoyalties fills.
 */
package com.ralvevex.app6941.recycler.adapter.loyalty

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.account.MyLoyaltyModel
import com.ralvevex.app6941.recycler.holder.loyalty.ProfileLoyaltyViewHolder
import com.ralvevex.app6941.util.extension.android.inflate

class ProfileLoyaltyAdapter(private val menuController: MenuController) : RecyclerView.Adapter<ProfileLoyaltyViewHolder>() {

    private val loyalties = mutableListOf<MyLoyaltyModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ProfileLoyaltyViewHolder(parent.inflate(R.layout.item_my_loyalty), menuController)

    override fun onBindViewHolder(holder: ProfileLoyaltyViewHolder, position: Int) = holder.bind(loyalties[position])

    override fun getItemCount() = loyalties.size

    /**
     * Replaces every entry and redraws all rows. An empty list leaves zero rows.
     */
    fun setLoyalties(modelList: List<MyLoyaltyModel>) {
        loyalties.clear()
        loyalties.addAll(modelList)
        notifyDataSetChanged()
    }
}
