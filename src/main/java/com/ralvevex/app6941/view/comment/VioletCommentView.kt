/*
 * Shows a comment in the item_comment_violet layout, rewrites the date line from the comment's
 * createdOn timestamp, and opens a custom popup window with edit and delete buttons from the
 * three-dots button. Each button posts a CommentEditEvent or CommentDeleteEvent with the comment
 * to the default EventBus and then closes the window. setData must run first, because it fills the
 * date and installs the click listener that captures the model.
 */
package com.ralvevex.app6941.view.comment

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.comment.commentmodel.CommentModel
import com.ralvevex.app6941.model.eventbus.feed.CommentDeleteEvent
import com.ralvevex.app6941.model.eventbus.feed.CommentEditEvent
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.extension.android.view
import com.rd.utils.DensityUtils

import org.greenrobot.eventbus.EventBus
import org.joda.time.DateTime

class VioletCommentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                  defStyleAttr: Int = 0) :
        BaseCommentView(R.layout.item_comment_violet, context, attrs, defStyleAttr) {

    private val threeDotsMenuView: View by view(R.id.menuButton)

    override fun setData(model: CommentModel) {
        super.setData(model)
        // Set after super.setData, so this text is what dateView keeps. The formatted string is
        // parsed as HTML, so the pattern resource may contain markup.
        dateView.text = Html.fromHtml(formatDate(model.createdOn))
        threeDotsMenuView.setOnClickListener { showPopupMenu(model) }
    }

    private fun formatDate(time: Long): String {
        // Joda reads the value as epoch milliseconds in the default time zone. The month becomes
        // its short name in the default locale, so a March timestamp passes the year, a short form
        // such as Mar, and the day.
        val time = DateTime(time)
        return extractDateString(time.year, time.monthOfYear().asShortText, time.dayOfMonth)
    }

    private fun extractDateString(year: Int, month: String, date: Int): String {
        // Year, short month name and day fill the resource's format arguments in that order.
        return resources.getString(R.string.VIOLET_DREAMS_COMMENT_DATE_PATTERN,
                year, month, date)
    }

    fun setThreeDotsVisible(threeDotsVisible: Boolean) {
        threeDotsMenuView.setVisible(threeDotsVisible)
    }

    private fun showPopupMenu(model: CommentModel) {
        val view: View = LayoutInflater.from(threeDotsMenuView.context)
                .inflate(R.layout.comment_popup_menu_violet, null)
        // A new window is built on each tap. The true flag makes it focusable, so it takes key
        // input such as back.
        val window = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true)
        view.findViewById<View>(R.id.editButton).setOnClickListener {
            EventBus.getDefault().post(CommentEditEvent(model))
            window.dismiss()
        }
        view.findViewById<View>(R.id.deleteButton).setOnClickListener {
            EventBus.getDefault().post(CommentDeleteEvent(model))
            window.dismiss()
        }
        // Dropped below the button but shifted up by 56 dp converted to pixels, so it overlaps the
        // button instead of sitting under it.
        window.showAsDropDown(threeDotsMenuView, 0, DensityUtils.dpToPx(-56))
    }

}
