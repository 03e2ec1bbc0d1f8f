/*
 * Adds an expandable description text to the feed view set up by BaseFeedView and fills that text
 * from the model on every bind.
 */
package com.ralvevex.app6941.view.feed

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.feed.FeedModel
import com.ralvevex.app6941.view.ExpandableTextView

abstract class BaseFeedTextOnlyView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseFeedView(context, attrs, defStyleAttr) {

    private lateinit var commentView: ExpandableTextView

    override fun init() {
        super.init()
        commentView = findViewById(R.id.comment)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        // restoreExpand runs after the new description is assigned, and it runs again on every
        // bind.
        commentView.apply {
            text = model.description
            restoreExpand()
        }
    }
}
