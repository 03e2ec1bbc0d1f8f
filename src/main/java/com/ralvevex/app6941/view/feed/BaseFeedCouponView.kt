package com.ralvevex.app6941.view.feed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.feed.FeedModel
import com.ralvevex.app6941.util.toast.ToastType
import com.ralvevex.app6941.util.toast.showToast

/**
 * Feed post with a coupon: the post text tells the coupon, and the copy button puts that text on
 * the clipboard so it can be pasted at checkout. Subclasses style the button.
 */
abstract class BaseFeedCouponView @JvmOverloads constructor(context: Context,
                                                            attrs: AttributeSet? = null,
                                                            defStyleAttr: Int = 0)
    : BaseFeedView(context, attrs, defStyleAttr) {

    protected lateinit var couponTextView: TextView
    protected lateinit var copyButton: TextView

    override fun init() {
        super.init()
        couponTextView = findViewById(R.id.description)
        copyButton = findViewById(R.id.copy_button)
        // Reads feedModel when clicked, so a recycled view copies the coupon bound last.
        copyButton.setOnClickListener { copyCoupon(feedModel.description) }
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        couponTextView.text = model.description
    }

    private fun copyCoupon(text: String?) {
        if (text.isNullOrEmpty()) {
            return
        }
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(CLIP_LABEL, text))
        showToast(context, R.string.COUPON_COPIED, ToastType.SUCCESS)
    }

    companion object {
        private const val CLIP_LABEL = "coupon"
    }
}
