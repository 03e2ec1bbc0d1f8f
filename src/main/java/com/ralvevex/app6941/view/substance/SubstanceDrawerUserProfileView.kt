package com.ralvevex.app6941.view.substance

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.account.acountmodel.Account
import com.ralvevex.app6941.model.account.acountmodel.userName

/**
 * Top of the Substance drawer: the signed-in user's picture and name with a "my account" line,
 * or a placeholder picture with a sign-in line when nobody is signed in. Clicks are set by the
 * drawer initializer.
 */
class SubstanceDrawerUserProfileView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val photoView: ImageView
    private val nameView: TextView
    private val actionView: TextView

    private var menuController: MenuController? = null

    init {
        orientation = HORIZONTAL
        View.inflate(context, R.layout.substance_drawer_user_profile, this)
        photoView = findViewById(R.id.drawer_user_photo)
        nameView = findViewById(R.id.drawer_user_name)
        actionView = findViewById(R.id.drawer_user_action)
        setNoUserAccount()
    }

    /**
     * Gives the image downloader for the user's picture; set it before setUserAccount.
     */
    fun setMenuController(menuController: MenuController) {
        this.menuController = menuController
    }

    fun setUserAccount(account: Account) {
        val name = account.userName()
        nameView.text = if (name.isEmpty()) account.email.orEmpty() else name
        actionView.setText(R.string.MY_ACCOUNT)
        val imageName = account.imageName
        if (imageName.isNullOrEmpty()) {
            photoView.setImageResource(R.drawable.placeholder_user_image)
        } else {
            menuController?.imageDownloader?.downloadArtyGeekImage(imageName, R.drawable.placeholder_user_image, photoView)
        }
    }

    fun setNoUserAccount() {
        photoView.setImageResource(R.drawable.placeholder_user_image)
        nameView.setText(R.string.GUEST)
        actionView.setText(R.string.SIGN_IN)
    }
}
