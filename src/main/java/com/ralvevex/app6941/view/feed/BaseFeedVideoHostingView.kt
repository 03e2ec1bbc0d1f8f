/*
 * A feed item for video-hosting attachments. After the base binding, it shows the first
 * attachment's thumbnail and the feed description. Tapping anywhere on the item opens a fullscreen
 * web view when that attachment has a URL.
 */
package com.ralvevex.app6941.view.feed

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.FullscreenWebViewActivity
import com.ralvevex.app6941.model.feed.FeedModel
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.view.ExpandableTextView

abstract class BaseFeedVideoHostingView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedView(context, attrs, defStyleAttr) {

    private val imageView by view<ImageView>(R.id.imageView)
    private val text by view<ExpandableTextView>(R.id.comment)

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        initWebView(model)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView(model: FeedModel) {
        // Null attachments yields a null attachment and the placeholder thumbnail, but an empty
        // non-null list makes first() throw.
        val attachment = model.attachments?.first()
        menuController.imageDownloader.downloadArtyGeekImage(
                attachment?.thumbnail, R.drawable.image_placeholder, imageView)
        text.text = model.description

        // Each bind replaces the listener, which captures this bind's attachment.
        setOnClickListener {
            if (attachment != null && attachment.url != null) {
                FullscreenWebViewActivity.startMe(context, attachment)
            }
        }
    }
}
