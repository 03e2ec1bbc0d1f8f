/*
 * Substance variant of BaseNewPostOgView that overrides nothing but the layout resource,
 * og_tag_new_post_substance_layout.
 */
package com.ralvevex.app6941.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app6941.R
import com.ralvevex.app6941.view.feed.BaseNewPostOgView

class SubstanceNewPostPostOgView @JvmOverloads constructor(context: Context,
                                                           attrs: AttributeSet? = null,
                                                           defStyleAttr: Int = 0)
    : BaseNewPostOgView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.og_tag_new_post_substance_layout

}
