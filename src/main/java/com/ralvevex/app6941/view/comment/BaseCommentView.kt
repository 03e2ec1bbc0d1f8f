/*
 * Base view for one comment: it inflates the layout chosen by its subclass into a vertical
 * LinearLayout, and setData fills in the owner's avatar, name, date and text. The image downloader
 * and menu controller come through setters rather than the constructor, and setData relies on
 * them, so both should be set first. Subclasses may extend setData but must call the base version.
 */
package com.ralvevex.app6941.view.comment

import android.annotation.SuppressLint
import android.content.Context
import android.support.annotation.CallSuper
import android.support.annotation.LayoutRes
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.component.network.ImageDownloader
import com.ralvevex.app6941.model.comment.commentmodel.CommentModel
import com.ralvevex.app6941.model.comment.commentmodel.isClient
import com.ralvevex.app6941.util.extension.android.makeTextViewWithHyperlink
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.getFullSpaceDateTime
import de.hdodenhof.circleimageview.CircleImageView

@SuppressLint("ViewConstructor")
open class BaseCommentView(
        @LayoutRes val layoutId: Int,
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * This is null until setImageDownloader is called, and setData then skips loading remote
     * avatars.
     */
    private var imageDownloader: ImageDownloader? = null
    private var menuController: MenuController? = null

    protected val userLogoView by view<CircleImageView>(R.id.user_logo)
    protected val userNameView by view<TextView>(R.id.user_name)
    protected val dateView by view<TextView>(R.id.date)
    protected val commentView by view<TextView>(R.id.user_comment)

    init {
        orientation = LinearLayout.VERTICAL
        inflate(context, layoutId, this)
    }

    fun setImageDownloader(imageDownloader: ImageDownloader) {
        this.imageDownloader = imageDownloader
    }

    fun setMenuView(menuController: MenuController) {
        this.menuController = menuController
    }

    @CallSuper
    open fun setData(model: CommentModel) {
        val commentUser = model.getCommentOwner()
        // A missing owner and an empty image name both fall back to the local user placeholder.
        if (commentUser?.imageName.isNullOrEmpty()) {
            userLogoView.setImageResource(R.drawable.placeholder_user_image)
        } else {
            imageDownloader?.downloadArtyGeekImage(model.getCommentOwner()?.imageName, R.drawable.image_placeholder, userLogoView)
        }
        // The non-null assertions run only on click, so a tap throws if setMenuView was never
        // called or if the owner or its id is null.
        if (model.isClient()) {
            val listener = object : OnClickListener {
                override fun onClick(view: View) {
                    menuController!!.getNavigationController().goProfile(model.getCommentOwner()!!.id!!)
                }
            }
            userNameView.setOnClickListener(listener)
            userLogoView.setOnClickListener(listener)
        } else {
            // The listeners are cleared so that a view which earlier showed a client comment no
            // longer opens a profile.
            userNameView.setOnClickListener(null)
            userLogoView.setOnClickListener(null)
        }
        // The UNKNOWN string is used when the owner or its name is null.
        userNameView.text = commentUser?.userName ?: context.getText(R.string.UNKNOWN)
        dateView.text = getFullSpaceDateTime(model.getCreatedOn())
        commentView.text = model.getText()
        commentView.makeTextViewWithHyperlink()
    }
}
