/*
 * Shows an OpenGraph link preview for a post being written, with photo, title, description and
 * URL, plus a remove button. Subclasses only supply the layout. The constructor inflates that
 * layout and caches its child views, then bindModel fills them and setOnDismissListener wires up
 * the remove button.
 */
package com.ralvevex.app6941.view.feed

import android.content.Context
import android.support.annotation.LayoutRes
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.OpenGraph
import com.squareup.picasso.Picasso

abstract class BaseNewPostOgView
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var photoView: ImageView
    private lateinit var titleView: TextView
    private lateinit var descriptionView: TextView
    private lateinit var linkView: TextView
    private lateinit var cancelButton: View

    init {
        init()
    }

    private fun init() {
        inflate(context, getLayoutId(), this)
        photoView = findViewById(R.id.photo)
        titleView = findViewById(R.id.title)
        descriptionView = findViewById(R.id.description)
        linkView = findViewById(R.id.link)
        cancelButton = findViewById(R.id.button_remove)
    }

    // Called from the constructor before subclass properties are initialized, so implementations
    // should return a constant.
    @LayoutRes
    protected abstract fun getLayoutId(): Int

    fun bindModel(model: OpenGraph) {
        titleView.text = model.title
        descriptionView.text = model.description
        linkView.text = model.url

        // Empty image strings become null, so Picasso never receives an empty path and the
        // placeholder shows instead.
        val image = model.image
        Picasso.with(context)
                .load(if (image.isNullOrEmpty()) null else image!!)
                .placeholder(R.drawable.image_placeholder)
                .into(photoView)
    }

    fun setOnDismissListener(listener: () -> Unit) {
        cancelButton.setOnClickListener { listener() }
    }
}
