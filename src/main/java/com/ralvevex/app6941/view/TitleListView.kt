package com.ralvevex.app6941.view

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app6941.R

/**
 * A title over a list: one option group of a product (its name, then its values in a row).
 */
class TitleListView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val titleView: TextView
    private val recyclerView: RecyclerView

    init {
        orientation = VERTICAL
        View.inflate(context, R.layout.view_title_list, this)
        titleView = findViewById(R.id.title_list_title)
        recyclerView = findViewById(R.id.title_list_recycler)
    }

    /**
     * A null or empty title hides the title line.
     */
    fun setTitle(title: String?) {
        titleView.text = title
        titleView.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun initRecycler(layoutManager: RecyclerView.LayoutManager, adapter: RecyclerView.Adapter<*>) {
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
    }
}
