/*
 * Displays an OpenGraph preview in the feed that opens its URL when tapped. The constructor
 * inflates the subclass layout, caches its child views and puts a click listener on the whole
 * view. bindModel fills the preview or hides it. The click handler reads the URL back from the
 * link text, so it opens whatever model was last bound.
 */
package com.ralvevex.app6941.view.feed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.annotation.LayoutRes
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.OpenGraph
import com.ralvevex.app6941.util.extension.android.setVisible
import com.squareup.picasso.Picasso

abstract class BaseOgiView
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var photoView: ImageView
    private lateinit var titleView: TextView
    private lateinit var descriptionView: TextView
    private lateinit var linkView: TextView

    init {
        inflate(context, getLayoutId(), this)
        photoView = findViewById(R.id.photo)
        titleView = findViewById(R.id.title)
        descriptionView = findViewById(R.id.description)
        linkView = findViewById(R.id.link)

        // getLayoutId runs here, before subclass properties are initialized, so it must not depend
        // on them.
        setOnClickListener(::startActivity)
    }

    private fun startActivity(root: View) {
        val uri = Uri.parse(linkView.text.toString())
        val action = Intent(Intent.ACTION_VIEW, uri)
        val packageManager = context.packageManager
        // Starting the activity only when some activity resolves the intent avoids an
        // ActivityNotFoundException for a URL that nothing can open.
        if (packageManager.queryIntentActivities(action, 0).size > 0) {
            root.context.startActivity(action)
        }
    }

    @LayoutRes
    abstract fun getLayoutId(): Int

    fun bindModel(model: OpenGraph?) {
        setVisible(model != null)

        // A null model returns before the children are touched, so their previously bound text
        // stays in place.
        if (model == null) {
            return
        }

        titleView.text = model.title
        descriptionView.text = model.description
        linkView.text = model.url

        Picasso.with(context)
                .load(model.image.takeIf { !it.isNullOrEmpty() })
                .placeholder(R.drawable.image_placeholder)
                .into(photoView)
    }

    // Once this is set, the photo handles its own taps instead of passing them to the root's
    // link-opening listener.
    fun setOnPhotoClickedListener(listener: (View) -> Unit) {
        photoView.setOnClickListener(listener)
    }
}
