/*
 * Shows a bottom sheet that lists dimension values for picking, backed by a PickerValuesAdapter.
 * newInstance sets the selection listener directly on the instance and packs the full dimension
 * list and the current selection into the arguments bundle. When the view is created, the bundle
 * is read back and the shop template styles the confirm button. The adapter then shows the
 * selection if it is non-empty, and the full list otherwise. The confirm button reports the dialog
 * itself to the listener, and updateValues lets the caller replace the shown values later.
 */
package com.ralvevex.app6941.fragment.shop.productdetails.bottompicker

import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuActivity
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.shop.DimensionsModel
import com.ralvevex.app6941.recycler.adapter.shop.dimensionpicker.PickerValuesAdapter
import com.ralvevex.app6941.view.ItemPickerView

class BottomPickerDialog : BottomSheetDialogFragment() {

    private lateinit var pickerValuesAdapter: PickerValuesAdapter

    /**
     * Must be set before onViewCreated, because initDimensions hands it to the adapter; only
     * newInstance assigns it.
     */
    private lateinit var onDimensionItemSelected: ItemPickerView.OnDimensionItemSelected

    private lateinit var dimensionsModels: List<DimensionsModel>

    /**
     * Kept nullable, so a missing or empty selection makes initDimensions fall back to
     * dimensionsModels.
     */
    private var selectedValues: List<DimensionsModel>? = null

    private lateinit var menuController: MenuController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The hosting activity must be a MenuActivity; with any other host this cast throws.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bottom_picker_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val prefs = arguments
        // Missing arguments or a missing key give an empty list instead of null.
        dimensionsModels = prefs?.getParcelableArrayList(DIMENSIONS_LIST_PREF) ?: emptyList()
        selectedValues = prefs?.getParcelableArrayList(SELECTED_VALUES_LIST_PREF)

        val shopTemplate = menuController.getShopTemplate()
        // This must run before initClickListeners, which then sets the click handler on the same
        // confirm button the template prepared.
        shopTemplate.initConfirmPickButton(this.view!!.findViewById(R.id.confirmPickBtn), menuController, resources)

        initDimensions()
        initClickListeners()
    }

    private fun initClickListeners() {
        view!!.findViewById<Button>(R.id.confirmPickBtn).setOnClickListener { onDimensionItemSelected.onConfirmClicked(this) }
        view!!.findViewById<ImageView>(R.id.closeDialogIv).setOnClickListener { dismiss() }
    }

    private fun initDimensions() {
        // The adapter gets the same listener as the confirm button, so row choices and
        // confirmation reach one receiver.
        pickerValuesAdapter = PickerValuesAdapter(menuController = menuController, onDimensionItemSelected = onDimensionItemSelected)
        with(view!!.findViewById<RecyclerView>(R.id.pickerValuesRecycler)) {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = pickerValuesAdapter
            isNestedScrollingEnabled = false
        }
        // Example: a null or empty selection shows every entry of dimensionsModels, while a
        // selection of two models shows only those two.
        val values = selectedValues?.takeIf { it.isNotEmpty() }
        if (values != null) {
            pickerValuesAdapter.updateValues(values)
        } else {
            pickerValuesAdapter.updateValues(dimensionsModels)
        }
    }

    /**
     * Only safe after onViewCreated, because pickerValuesAdapter is lateinit and is first assigned
     * in initDimensions.
     */
    fun updateValues(availableValues: List<DimensionsModel>) {
        pickerValuesAdapter.updateValues(availableValues)
    }

    companion object {

        val TAG: String = BottomPickerDialog::class.java.name!!
        private const val DIMENSIONS_LIST_PREF = "DIMENSIONS_LIST_PREF"
        private const val SELECTED_VALUES_LIST_PREF = "SELECTED_VALUES_LIST_PREF"

        @JvmStatic
        fun newInstance(dimensionsModels: List<DimensionsModel>, selectedValues: List<DimensionsModel>, onDimensionItemSelected: ItemPickerView.OnDimensionItemSelected) =
            BottomPickerDialog().apply {
                this.onDimensionItemSelected = onDimensionItemSelected
                arguments = Bundle().apply {
                    // The lists are copied into new ArrayLists, because the bundle methods need
                    // ArrayList rather than List.
                    putParcelableArrayList(DIMENSIONS_LIST_PREF, ArrayList(dimensionsModels))
                    putSerializable(SELECTED_VALUES_LIST_PREF, ArrayList(selectedValues))
                }
            }
    }
}
