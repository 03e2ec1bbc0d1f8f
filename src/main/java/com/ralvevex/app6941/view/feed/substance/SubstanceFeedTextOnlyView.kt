/*
 * Text-only feed item in the substance style; it adds no behaviour to BaseFeedTextOnlyView and
 * only names its layout resource.
 */
package com.ralvevex.app6941.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app6941.R
import com.ralvevex.app6941.view.feed.BaseFeedTextOnlyView

class SubstanceFeedTextOnlyView @JvmOverloads constructor(context: Context,
                                                          attrs: AttributeSet? = null,
                                                          defStyleAttr: Int = 0)
    : BaseFeedTextOnlyView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_text_only_substance_layout
}
