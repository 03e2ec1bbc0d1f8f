/*
 * Feeds a list of login types to LoginSocialViewHolder rows. Each row is inflated from
 * item_social_login, and every holder gets the same click callback.
 */
package com.ralvevex.app6941.recycler.adapter.login

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.base.BaseContract
import com.ralvevex.app6941.model.network.LoginTypeModel
import com.ralvevex.app6941.util.extension.android.inflate

class LoginTypesAdapter(private val baseContract: BaseContract,
                        private val onSocialLoginClicked: (LoginTypeModel) -> Unit) : RecyclerView.Adapter<LoginSocialViewHolder>() {

    private val loginTypes = ArrayList<LoginTypeModel>()

    /**
     * Despite its name, this replaces the current contents rather than appending, then redraws
     * every row.
     */
    fun addAll(loginTypes: List<LoginTypeModel>) {
        this.loginTypes.clear()
        this.loginTypes.addAll(loginTypes)
        notifyDataSetChanged()
    }

    /**
     * The second parameter is the view type, named position here. It is not used, so all rows
     * share one layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): LoginSocialViewHolder {
        return LoginSocialViewHolder(viewGroup.inflate(R.layout.item_social_login),
                baseContract, onSocialLoginClicked)
    }

    override fun onBindViewHolder(holder: LoginSocialViewHolder, position: Int) {
        holder.bind(loginTypes[position])
    }

    override fun getItemCount(): Int {
        return loginTypes.size
    }
}
