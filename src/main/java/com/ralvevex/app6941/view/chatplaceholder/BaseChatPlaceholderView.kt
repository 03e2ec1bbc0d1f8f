/*
 * Base scroll container for a chat placeholder that holds a circular progress spinner and a
 * content area with an icon and a start-chat button. Subclasses supply the layout and decide how
 * the button is styled from either a single color or a gradient. setColor tints the spinner itself
 * and forwards the rest to those hooks. showSupportContainer swaps the spinner for the content
 * area.
 */
package com.ralvevex.app6941.view.chatplaceholder

import android.content.Context
import android.support.annotation.LayoutRes
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.settings.brandgradient.BrandGradient
import com.ralvevex.app6941.model.settings.brandgradient.colors
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.extension.android.view
import com.github.rahatarmanahmed.cpv.CircularProgressView

import timber.log.Timber

abstract class BaseChatPlaceholderView @JvmOverloads constructor(context: Context,
                                                                 attrs: AttributeSet? = null,
                                                                 defStyleAttr: Int = 0)
    : ScrollView(context, attrs, defStyleAttr) {
    protected val progressBar: CircularProgressView by view(R.id.initial_loading_progress_bar)
    protected val contentContainer: View by view(R.id.container_content)
    protected val icon: ImageView by view(R.id.placeholder_icon)
    protected val button: Button by view(R.id.start_chat)

    init {
        Timber.d("init")
        // This runs inside the base constructor, so a subclass getLayoutRes override must not read
        // its own fields, because they are not yet initialised.
        inflate(context, getLayoutRes(), this)
        // Stretches the inflated child to at least the scroll view's height.
        isFillViewport = true
    }

    fun setColor(color: Int) {
        progressBar.color = color
        setButtonColor(color)
    }

    fun setColor(gradient: BrandGradient) {
        // The spinner takes only the first gradient color.
        progressBar.color = gradient.colors()[0]
        setButtonColor(gradient)
    }

    fun showSupportContainer() {
        contentContainer.setVisible(true)
        progressBar.setVisible(false)
    }

    @LayoutRes
    abstract fun getLayoutRes(): Int

    abstract fun setButtonColor(color: Int)

    abstract fun setButtonColor(gradient: BrandGradient)
}
