/*
 * A BaseCommentView that uses the comment_layout_blueberry layout and adds nothing else, with
 * constructors generated by @JvmOverloads.
 */
package com.ralvevex.app6941.view.comment

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app6941.R

class EssentialCommentView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseCommentView(R.layout.comment_layout_blueberry, context, attrs, defStyleAttr)
