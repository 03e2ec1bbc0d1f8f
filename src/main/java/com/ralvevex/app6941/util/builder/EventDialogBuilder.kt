package com.ralvevex.app6941.util.builder

import android.app.Activity
import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.stylefactory.filledRoundedButtonBg

/**
 * A marketing popup (the app's AppPopup): a title, a text, an optional image and an optional
 * action button, shown after a delay. Each setter returns the builder; show() schedules the
 * dialog, cancelShow() drops a scheduled one or closes it when it is open.
 */
class EventDialogBuilder(private val activity: Activity, private val menuController: MenuController) {

    private var title: String? = null
    private var description: String? = null
    private var imageName: String? = null
    private var delaySeconds: Int = 0
    private var actionTitle: String? = null
    private var actionUrl: String? = null
    private var onActionClick: ((Dialog) -> Unit)? = null

    private val handler = Handler(Looper.getMainLooper())
    private var dialog: Dialog? = null
    private val showRunnable = Runnable { showNow() }

    fun setTitle(title: String?): EventDialogBuilder {
        this.title = title
        return this
    }

    fun setDescription(description: String?): EventDialogBuilder {
        this.description = description
        return this
    }

    /**
     * The name of an uploaded image; null or empty shows none.
     */
    fun setImage(imageName: String?): EventDialogBuilder {
        this.imageName = imageName
        return this
    }

    /**
     * Seconds to wait before the dialog appears; 0 or less shows it at once.
     */
    fun setDelay(delaySeconds: Int): EventDialogBuilder {
        this.delaySeconds = delaySeconds
        return this
    }

    /**
     * The button under the text; the action gets the dialog. url is the link it leads to.
     */
    fun setActionButton(title: String, url: String, onClick: (Dialog) -> Unit): EventDialogBuilder {
        actionTitle = title
        actionUrl = url
        onActionClick = onClick
        return this
    }

    fun show() {
        handler.removeCallbacks(showRunnable)
        if (delaySeconds > 0) {
            handler.postDelayed(showRunnable, delaySeconds * MILLIS_IN_SECOND)
        } else {
            handler.post(showRunnable)
        }
    }

    fun cancelShow() {
        handler.removeCallbacks(showRunnable)
        dialog?.takeIf { it.isShowing }?.cancel()
        dialog = null
    }

    private fun showNow() {
        // The screen may have closed while the popup waited.
        if (activity.isFinishing) {
            return
        }
        val content = LayoutInflater.from(activity).inflate(R.layout.dialog_event_popup, null)
        val newDialog = Dialog(activity).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(content)
            setCancelable(true)
        }

        content.findViewById<TextView>(R.id.event_dialog_title).apply {
            setVisible(!title.isNullOrEmpty())
            text = title
        }
        content.findViewById<TextView>(R.id.event_dialog_description).apply {
            setVisible(!description.isNullOrEmpty())
            text = description
        }
        content.findViewById<ImageView>(R.id.event_dialog_image).apply {
            setVisible(!imageName.isNullOrEmpty())
            if (!imageName.isNullOrEmpty()) {
                menuController.imageDownloader.downloadArtyGeekImage(imageName, R.drawable.image_placeholder, this)
            }
        }
        content.findViewById<Button>(R.id.event_dialog_action_button).apply {
            val action = onActionClick
            setVisible(action != null && !actionTitle.isNullOrEmpty())
            text = actionTitle
            background = filledRoundedButtonBg(resources, menuController.brandColor)
            setOnClickListener { action?.invoke(newDialog) }
        }
        content.findViewById<View>(R.id.event_dialog_close_button).setOnClickListener { newDialog.cancel() }

        dialog = newDialog
        newDialog.show()
    }

    companion object {
        private const val MILLIS_IN_SECOND = 1000L
    }
}
