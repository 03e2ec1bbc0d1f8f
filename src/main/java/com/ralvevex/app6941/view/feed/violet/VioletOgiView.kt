/*
 * Violet variant of the link-preview block in news entries. Its only override is the layout id
 * returned from getLayoutId; behaviour comes from BaseOgiView.
 */
package com.ralvevex.app6941.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app6941.R
import com.ralvevex.app6941.view.feed.BaseOgiView

class VioletOgiView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseOgiView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.og_tag_news_violet_layout
}
