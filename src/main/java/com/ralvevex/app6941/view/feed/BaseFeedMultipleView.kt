/*
 * Shows a feed item whose attachments are laid out by a collage view above an expandable
 * description. Child views are looked up in the init() override after the base init runs. Each
 * bind hands the collage the menu controller first and then the attachment list.
 */
package com.ralvevex.app6941.view.feed

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.feed.FeedModel
import com.ralvevex.app6941.view.ExpandableTextView
import com.ralvevex.app6941.view.collage.BaseCollageView

abstract class BaseFeedMultipleView @JvmOverloads constructor(context: Context,
                                                              attrs: AttributeSet? = null,
                                                              defStyleAttr: Int = 0)
    : BaseFeedView(context, attrs, defStyleAttr) {

    private lateinit var commentView: ExpandableTextView
    private lateinit var baseCollageView: BaseCollageView

    override fun init() {
        super.init()
        commentView = findViewById(R.id.comment)
        baseCollageView = findViewById(R.id.collage_view)
        ogiView = findViewById(R.id.ogi_view)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        commentView.text = model.description
        baseCollageView.setMenuController(menuController)
        baseCollageView.setAttachments(model.attachments)
        // Runs last, after the description text has been replaced.
        commentView.restoreExpand()
    }
}
