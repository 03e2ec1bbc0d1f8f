/*
 * Violet variant of the link-preview block shown while writing a new post. Its only override is
 * the layout id; everything else comes from BaseNewPostOgView.
 */
package com.ralvevex.app6941.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app6941.R
import com.ralvevex.app6941.view.feed.BaseNewPostOgView

class VioletNewPostOgView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseNewPostOgView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.og_tag_new_post_violet_layout
}
