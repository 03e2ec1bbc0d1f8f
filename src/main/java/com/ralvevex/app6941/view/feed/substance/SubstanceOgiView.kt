/*
 * Substance variant of BaseOgiView that changes only the layout, pointing it at
 * og_tag_news_substance_layout; all binding and behaviour are inherited.
 */
package com.ralvevex.app6941.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app6941.R
import com.ralvevex.app6941.view.feed.BaseOgiView

class SubstanceOgiView @JvmOverloads constructor(context: Context,
                                                 attrs: AttributeSet? = null,
                                                 defStyle: Int = 0)
    : BaseOgiView(context, attrs, defStyle) {

    override fun getLayoutId(): Int = R.layout.og_tag_news_substance_layout
}
