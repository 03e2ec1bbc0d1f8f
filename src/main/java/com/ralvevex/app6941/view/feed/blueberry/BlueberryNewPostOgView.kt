/*
 * Blueberry variant of the new-post OG view, overriding only getLayoutId to return the blueberry
 * new-post OG tag layout.
 */
package com.ralvevex.app6941.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app6941.R
import com.ralvevex.app6941.view.feed.BaseNewPostOgView

public class BlueberryNewPostOgView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseNewPostOgView(context, attrs, defStyleAttr){

    override fun getLayoutId(): Int = R.layout.og_tag_new_post_blueberry_layout

}
