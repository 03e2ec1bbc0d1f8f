package com.ralvevex.app6941.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.ViewAnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.util.hideKeyboard
import com.ralvevex.app6941.util.showKeyboard

/**
 * Search bar laid over a toolbar. It stays hidden until open(), which reveals it from its end
 * edge (a circular reveal where the platform has one) and puts the keyboard up. Every change of
 * the text goes to the text listener; the back arrow closes it, clears the query (so the listener
 * gets "") and hides the keyboard. Opening and closing go to the open-state listener.
 */
class AnimatedSearchView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val searchEdit: EditText
    private val closeButton: ImageView
    private val clearButton: ImageView

    private var onTextChange: ((String) -> Unit)? = null
    private var onOpenStateChanged: ((Boolean) -> Unit)? = null

    var isOpen = false
        private set

    init {
        View.inflate(context, R.layout.view_animated_search, this)
        searchEdit = findViewById(R.id.search_edit)
        closeButton = findViewById(R.id.search_close_button)
        clearButton = findViewById(R.id.search_clear_button)
        visibility = View.INVISIBLE

        searchEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val query = s?.toString().orEmpty()
                clearButton.visibility = if (query.isEmpty()) View.GONE else View.VISIBLE
                onTextChange?.invoke(query)
            }
        })
        searchEdit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                (context as? Activity)?.let { hideKeyboard(it, searchEdit) }
                true
            } else {
                false
            }
        }
        closeButton.setOnClickListener { close() }
        clearButton.setOnClickListener { searchEdit.setText("") }
    }

    fun setOnTextChange(onTextChange: (String) -> Unit) {
        this.onTextChange = onTextChange
    }

    fun setOnOpenStateChanged(onOpenStateChanged: (Boolean) -> Unit) {
        this.onOpenStateChanged = onOpenStateChanged
    }

    val query: String
        get() = searchEdit.text.toString()

    /**
     * Reveals the bar and focuses the query field; does nothing while already open.
     */
    fun open(activity: Activity) {
        if (isOpen) {
            return
        }
        isOpen = true
        visibility = View.VISIBLE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isAttachedToWindow && width > 0) {
            ViewAnimationUtils.createCircularReveal(this, width, height / 2, 0f, width.toFloat())
                    .setDuration(ANIMATION_DURATION_MS)
                    .start()
        }
        searchEdit.requestFocus()
        showKeyboard(activity, searchEdit)
        onOpenStateChanged?.invoke(true)
    }

    /**
     * Hides the bar again and clears the query; does nothing while closed.
     */
    fun close() {
        if (!isOpen) {
            return
        }
        isOpen = false
        (context as? Activity)?.let { hideKeyboard(it, searchEdit) }
        searchEdit.setText("")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isAttachedToWindow && width > 0) {
            val animator = ViewAnimationUtils.createCircularReveal(this, width, height / 2, width.toFloat(), 0f)
            animator.duration = ANIMATION_DURATION_MS
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    if (!isOpen) {
                        visibility = View.INVISIBLE
                    }
                }
            })
            animator.start()
        } else {
            visibility = View.INVISIBLE
        }
        onOpenStateChanged?.invoke(false)
    }

    companion object {
        private const val ANIMATION_DURATION_MS = 250L
    }
}
