/*
 * Shows a bottom sheet with a horizontal list of the char sequences handed to setData, and reports
 * the id of a tapped item to the listener before closing itself. Callers must call setData and
 * setOnPanelItemClickListener before the sheet is shown. The list travels through the fragment
 * arguments under EXTRA_LIST_DATA and is read back in onViewCreated. Each click goes from the
 * adapter's lambda to onPanelItemClickListener and then to dismiss().
 */
package com.ralvevex.app6941.fragment.account.editprofile

import android.content.Context
import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.recycler.adapter.profileedit.SubstanceProfileEditBirthAdapter
import com.ralvevex.app6941.recycler.decoration.HorizontalSpaceItemDecoration
import com.ralvevex.app6941.util.extension.android.view

class SubstanceProfileEditBirthPanel : BottomSheetDialogFragment() {

    private val recyclerData: RecyclerView by view(R.id.recycler_birth_data)
    /**
     * Set in onAttach by casting the host context, so the host activity must implement
     * MenuController or attaching throws ClassCastException.
     */
    private lateinit var menuController: MenuController
    private lateinit var recyclerAdapter: SubstanceProfileEditBirthAdapter
    /**
     * Lateinit, so a click that comes before setOnPanelItemClickListener throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onPanelItemClickListener: (Int) -> Unit

    companion object {

        val TAG: String = SubstanceProfileEditBirthPanel::class.java.simpleName

        private const val EXTRA_LIST_DATA = "EXTRA_LIST_DATA"

        fun newInstance() = SubstanceProfileEditBirthPanel()
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                  savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_profile_edit_birth_panel, container, false)!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs first because it creates recyclerAdapter, which setItems needs on the next lines.
        initRecyclerView()
        // The `!!` makes setData a precondition: without arguments the view creation fails with a
        // NullPointerException.
        val data = arguments!!.getCharSequenceArrayList(EXTRA_LIST_DATA)
        recyclerAdapter.setItems(data)
    }

    private fun initRecyclerView() = recyclerData.apply {
        setHasFixedSize(true)
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // The adapter gets an id for the tapped item; the panel forwards it and dismisses itself,
        // so each selection closes the sheet.
        recyclerAdapter = SubstanceProfileEditBirthAdapter { id ->
            onPanelItemClickListener(id)
            dismiss()
        }
        addItemDecoration(HorizontalSpaceItemDecoration(context))
        adapter = recyclerAdapter
    }

    fun setOnPanelItemClickListener(onPanelItemClickListener: (Int) -> Unit) {
        this.onPanelItemClickListener = onPanelItemClickListener
    }

    /**
     * The list is stored in the arguments instead of a field, so the framework keeps it when it
     * recreates the fragment.
     */
    fun setData(values: List<CharSequence>) {
        arguments = Bundle().apply {
            // The `as` cast only works when the runtime list is an ArrayList; any other List
            // implementation throws ClassCastException here.
            putCharSequenceArrayList(EXTRA_LIST_DATA, values as ArrayList<CharSequence>)
        }
    }
}
