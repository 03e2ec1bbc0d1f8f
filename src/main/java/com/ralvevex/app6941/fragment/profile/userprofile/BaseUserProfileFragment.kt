/*
 * Shared base for the user profile screens. It reads the target user id from the fragment
 * arguments and creates a BaseUserProfilePresenter that requests that profile. It also wires a
 * send-message button that opens a chat with that user. Subclasses supply the layout and toolbar,
 * and must pass each received profile to getUserModel, because the button handler reads the stored
 * profile.
 */
package com.ralvevex.app6941.fragment.profile.userprofile

import android.os.Bundle
import android.widget.Button
import com.ralvevex.app6941.R
import com.ralvevex.app6941.fragment.profile.BaseProfileFragment
import com.ralvevex.app6941.model.account.usermodel.fromUserProfile
import com.ralvevex.app6941.model.account.userprofilemodel.UserProfile
import com.ralvevex.app6941.model.account.userprofilemodel.hasConversation
import com.ralvevex.app6941.util.extension.android.view
import timber.log.Timber

abstract class BaseUserProfileFragment : BaseProfileFragment(), BaseUserProfileContract.View {

    companion object {
        val TAG = "BaseUserProfileFragment"

        private const val USER_ID_EXTRA = "USER_ID_EXTRA"

        /**
         * Builds the arguments that getBundleData reads back; each subclass's newInstance attaches
         * them, so the user id is restored with the fragment.
         */
        fun getArgumentsBundle(userId: Int): Bundle {
            val args = Bundle()
            args.putInt(USER_ID_EXTRA, userId)
            return args
        }
    }

    private val sendMessageButton: Button by view(R.id.send_message_button)

    private lateinit var presenter: BaseUserProfileContract.Presenter
    private var userId: Int = 0
    private lateinit var userProfile: UserProfile

    override fun getPresenter() = presenter

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        menuController.mainTemplate.initButton(sendMessageButton, menuController)
        sendMessageButton.setOnClickListener {
            val navigationController = menuController.navigationController
            // Reuses the conversation already attached to the profile when there is one; otherwise
            // it opens a new chat room seeded with a user model built from the profile.
            if (userProfile.hasConversation()) {
                navigationController.goExistedChatRoom(userProfile.conversation)
            } else {
                navigationController.goInitialChatRoom(fromUserProfile(userProfile))
            }
        }
    }

    override fun getBundleData() {
        val args = arguments!!
        // A missing key yields 0, the same as the field's default, so this must run before
        // requestProfileData or the request goes out for id 0.
        userId = args.getInt(USER_ID_EXTRA)
    }

    override fun initPresenter() {
        presenter = BaseUserProfilePresenter(this, menuController.myAccountRepository)
    }

    override fun requestProfileData() {
        presenter.requestUserProfile(userId)
    }

    override fun updateTitle() {
        title = getString(R.string.USER_ACCOUNT)
    }

    /**
     * Only stores the profile for the send-message click handler; nothing is displayed here.
     */
    protected fun getUserModel(userProfile: UserProfile) {
        this.userProfile = userProfile
    }

    override fun isDrawerEnabled() = true
}
