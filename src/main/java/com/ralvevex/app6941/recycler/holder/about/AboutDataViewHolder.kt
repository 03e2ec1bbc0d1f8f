/*
 * Binds one about-screen section row. It shows the section's logo, its title and its data lines
 * joined one per line. A tap anywhere on the row is reported to the caller's listener with that
 * section's type.
 */
package com.ralvevex.app6941.recycler.holder.about

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.about.appdata.AppDataModel
import com.ralvevex.app6941.model.about.appdata.SectionType

class AboutDataViewHolder(private val root: View,
                          private val listener: (SectionType) -> Unit) : RecyclerView.ViewHolder(root) {

    private val sectionIv = root.findViewById<ImageView>(R.id.section_logo_iv)
    private val sectionNameTv = root.findViewById<TextView>(R.id.section_name_tv)
    private val dataListTv = root.findViewById<TextView>(R.id.data_list_tv)

    fun bind(appDataModel: AppDataModel) {
        // The logo view is read with a safe call, so a layout without section_logo_iv still binds
        // the title and the data.
        sectionIv?.setImageResource(appDataModel.sectionLogoId)
        sectionNameTv.setText(appDataModel.sectionTitleId)
        dataListTv.text = TextUtils.join("\n", appDataModel.dataList)
        // Each bind replaces the previous click listener, so a recycled row reports the section it
        // now shows.
        root.setOnClickListener { listener.invoke(appDataModel.sectionType) }
    }

}
