/*
 * RecyclerView adapter for the about screen's app data sections, with one row per AppDataModel.
 * Rows are inflated from the layout chosen by the menu controller's main template, and each holder
 * gets the section click callback. addAll replaces the whole list.
 */
package com.ralvevex.app6941.recycler.adapter.about

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.about.appdata.AppDataModel
import com.ralvevex.app6941.model.about.appdata.SectionType
import com.ralvevex.app6941.recycler.holder.about.AboutDataViewHolder
import com.ralvevex.app6941.util.extension.android.inflate

class AboutDataAdapter(
        private val menuController: MenuController,
        private val onSectionClicked: (SectionType) -> Unit) : RecyclerView.Adapter<AboutDataViewHolder>() {

    /**
     * The adapter's own copy of the rows; callers' lists are copied in, not kept.
     */
    private val appDataModels = mutableListOf<AppDataModel>()

    fun addAll(appDataModels: List<AppDataModel>) {
        this.appDataModels.clear()
        this.appDataModels.addAll(appDataModels)
        notifyDataSetChanged()
    }

    /**
     * viewType is ignored, so every row uses the same template layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AboutDataViewHolder {
        return AboutDataViewHolder(parent.inflate(menuController.mainTemplate.getAppDataLayoutId()), onSectionClicked)
    }

    override fun onBindViewHolder(holder: AboutDataViewHolder, position: Int) = holder.bind(appDataModels[position])

    override fun getItemCount() = appDataModels.size
}
