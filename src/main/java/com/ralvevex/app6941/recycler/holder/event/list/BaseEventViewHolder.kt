/*
 * Shared base for event list rows. bind sets the title, shows either the placeholder or the image,
 * and asks the menu controller's image downloader to load the event image. It then calls
 * initListeners, which subclasses extend to attach their own click handlers. The share and
 * location listeners are only stored here for subclasses to use.
 */
package com.ralvevex.app6941.recycler.holder.event.list

import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvevex.app6941.activity.FullscreenImageActivity
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.event.Event
import com.ralvevex.app6941.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app6941.util.extension.android.setVisible

import es.dmoral.toasty.R

import timber.log.Timber

abstract class BaseEventViewHolder(itemView: View,
                               protected val menuController: MenuController,
                               protected val onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
                               protected val onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener)
    : RecyclerView.ViewHolder(itemView) {

    protected val titleView = itemView.findViewById<TextView>(R.id.title)
    protected val imageView = itemView.findViewById<ImageView>(com.ralvevex.app6941.R.id.image)
    protected val locationView = itemView.findViewById<TextView>(com.ralvevex.app6941.R.id.location)
    protected val containerFinished = itemView.findViewById<LinearLayout>(com.ralvevex.app6941.R.id.container_finished)
    private val placeholderView = itemView.findViewById<View>(com.ralvevex.app6941.R.id.placeholder)

    @CallSuper
    open fun bind(event: Event) {
        titleView.text = event.name

        val image = event.image
        // Placeholder and image are mutually exclusive: a null or empty image shows the
        // placeholder and hides imageView, and any other value does the reverse.
        placeholderView.setVisible(image.isNullOrEmpty())
        imageView.setVisible(!image.isNullOrEmpty())
        val imageDownloader = menuController.imageDownloader
        // The download call is made even when the image is null or empty, with event.image passed
        // as is.
        imageDownloader.downloadArtyGeekImage(event.image, imageView)
        // Listeners are reattached on every bind, so a recycled holder acts on the event it
        // currently shows rather than the one it first displayed.
        initListeners(event)
    }

    @CallSuper
    open fun initListeners(event: Event) {
        imageView.setOnClickListener {
            Timber.d("onImageClicked")
            // Opens the full-screen viewer for the captured event's image, passing imageView as
            // the source view.
            FullscreenImageActivity.show(menuController.activity, imageView, event.image)
        }
    }
}
