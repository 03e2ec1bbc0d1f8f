/*
 * Shows the user's loyalty entries in a list inside a card. onAttach takes the host as the
 * MenuController. onViewCreated sets up the recycler and its adapter, then creates the presenter
 * and asks it for loyalties. onLoyaltyReceived fills the adapter, or hides the card when the list
 * is empty.
 */
package com.ralvevex.app6941.fragment.history.myloyalty

import android.content.Context
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.base.fragment.BaseFragment
import com.ralvevex.app6941.model.account.MyLoyaltyModel
import com.ralvevex.app6941.recycler.adapter.loyalty.ProfileLoyaltyAdapter
import com.ralvevex.app6941.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app6941.util.extension.android.visible
import com.ralvevex.app6941.util.extension.android.view

import timber.log.Timber

class MyLoyaltyFragment : BaseFragment(), MyLoyaltyContract.View {

    private lateinit var menuController: MenuController
    private lateinit var presenter: MyLoyaltyContract.Presenter

    private val card by view<CardView>(R.id.card)
    private val recycler by view<RecyclerView>(R.id.recycler)
    private lateinit var recyclerAdapter: ProfileLoyaltyAdapter

    companion object {
        fun newInstance(): MyLoyaltyFragment {
            return MyLoyaltyFragment()
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // A host that is not a MenuController, or a null context, makes this cast throw.
        menuController = context as MenuController
    }

    override fun getPresenter(): MyLoyaltyContract.Presenter {
        // The presenter is lateinit and is set only in onViewCreated. Calling this earlier throws
        // UninitializedPropertyAccessException.
        return presenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_history_recycler_layout_blueberry, container, false)!!
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        recycler.addItemDecoration(LineDividerItemDecorator(ContextCompat.getDrawable(recycler.context!!, R.drawable.recycler_profile_line_divider)))
        recycler.layoutManager = LinearLayoutManager(activity)
        recyclerAdapter = ProfileLoyaltyAdapter(menuController)
        // The adapter is set before the presenter is created and asked for data, because
        // onLoyaltyReceived needs recyclerAdapter to be initialized.
        recycler.adapter = recyclerAdapter
        presenter = MyLoyaltyPresenter(this, menuController)
        presenter.requestMyLoyaltyList()
    }

    override fun onLoyaltyReceived(loyalties: List<MyLoyaltyModel>) {
        if (!loyalties.isEmpty()) {
            card.visible = true
            recyclerAdapter.setLoyalties(loyalties)
        } else {
            // An empty result hides the whole card and leaves the adapter holding whatever it had
            // before.
            card.visible = false
        }
    }

}
