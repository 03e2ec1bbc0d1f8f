/*
 * Shows the user's notifications as a divided list inside a card. The host activity must implement
 * MenuController, which onAttach captures before the view exists. onViewCreated sets up the
 * recycler and its adapter, builds a presenter that gets this fragment as its view, and asks it
 * for the list. The answer comes back through onNotificationReceived, which either fills the
 * adapter or hides the card.
 */
package com.ralvevex.app6941.fragment.history.mynotification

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
import com.ralvevex.app6941.model.account.mynotoficationmodel.MyNotificationModel
import com.ralvevex.app6941.recycler.adapter.notification.ProfileNotificationAdapter
import com.ralvevex.app6941.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.extension.android.view

import timber.log.Timber

class MyNotificationFragment : BaseFragment(), MyNotificationContract.View {

    private lateinit var presenter: MyNotificationContract.Presenter
    private lateinit var recyclerAdapter: ProfileNotificationAdapter
    private lateinit var menuController: MenuController
    private val card: CardView by view(R.id.card)
    private val recycler: RecyclerView by view(R.id.recycler)

    override fun getPresenter(): MyNotificationContract.Presenter {
        return presenter
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Throws ClassCastException if the host activity is not a MenuController; onAttach runs
        // before onViewCreated, so the field is set before the adapter and presenter use it.
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_history_recycler_layout_blueberry, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        recycler.addItemDecoration(
                LineDividerItemDecorator(
                        ContextCompat.getDrawable(
                                recycler.context,
                                R.drawable.recycler_profile_line_divider
                        )
                )
        )
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        // The adapter must exist before the presenter is created and asked for data, because
        // onNotificationReceived writes into recyclerAdapter and would hit an uninitialized
        // lateinit otherwise.
        recyclerAdapter = ProfileNotificationAdapter(menuController)
        recycler.adapter = recyclerAdapter
        presenter = MyNotificationPresenter(this, menuController)
        // Starts the load; results arrive later through onNotificationReceived.
        presenter.requestMyNotificationList()
    }

    override fun onNotificationReceived(notifications: List<MyNotificationModel>) {
        // An empty list hides the whole card rather than showing an empty list, and the adapter
        // keeps whatever items it was given before.
        if (notifications.isNotEmpty()) {
            card.setVisible(true)
            recyclerAdapter.setNotification(notifications)
        } else {
            card.setVisible(false)
        }
    }

    companion object {

        fun newInstance(): MyNotificationFragment {
            return MyNotificationFragment()
        }
    }
}
