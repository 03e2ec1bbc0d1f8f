/*
 * Supplies the Substance look for screens that are built through AbstractMainTemplate. It builds
 * fragments through their newInstance factories and inflates Substance layouts into view holders.
 * It styles buttons and backgrounds with the brand gradient, and it returns layout and drawable
 * resource ids. The class keeps no fields, so each call either creates a new object, changes only
 * the view passed in, or returns a fixed resource id. Calls can come in any order. Most view
 * holders receive the MenuController so they can apply brand styling. Only the holders for the
 * user's own chat messages also receive the ChatRoomAdapter callback.
 */
package com.ralvevex.app6941.model.template.substance

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckedTextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.base.BaseContract
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.fragment.about.aboutus.SubstanceAboutUsFragment
import com.ralvevex.app6941.fragment.account.OnLoginCompletedListener
import com.ralvevex.app6941.fragment.account.editprofile.SubstanceEditProfileFragment
import com.ralvevex.app6941.fragment.account.forgotpassword.SubstanceForgotPasswordFragment
import com.ralvevex.app6941.fragment.account.logindialog.SubstanceLoginDialogFragment
import com.ralvevex.app6941.fragment.account.signup.SubstanceSignUpFragment
import com.ralvevex.app6941.fragment.account.usernamephonesetter.SubstanceUserDataInputDialog
import com.ralvevex.app6941.fragment.account.websociallogin.WebSocialLoginFragment
import com.ralvevex.app6941.fragment.addon.SubstanceAddonFragment
import com.ralvevex.app6941.fragment.chat.history.SubstanceChatHistoryFragment
import com.ralvevex.app6941.fragment.chat.room.SubstanceChatRoomFragment
import com.ralvevex.app6941.fragment.chat.search.SubstanceChatSearchFragment
import com.ralvevex.app6941.fragment.events.calendar.SubstanceEventCalendarFragment
import com.ralvevex.app6941.fragment.events.details.SubstanceEventDetailsFragment
import com.ralvevex.app6941.fragment.events.list.SubstanceEventsFragment
import com.ralvevex.app6941.fragment.history.myappointmentinfo.SubstanceMyAppointmentInfoFragment
import com.ralvevex.app6941.fragment.history.mypurchaseinfo.SubstanceMyPurchaseInfoFragment
import com.ralvevex.app6941.fragment.profile.myprofile.SubstanceMyProfileFragment
import com.ralvevex.app6941.fragment.profile.userprofile.SubstanceUserProfileFragment
import com.ralvevex.app6941.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app6941.model.template.abstracttemplate.AbstractMainTemplate
import com.ralvevex.app6941.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app6941.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app6941.recycler.holder.chat.message.myfile.SubstanceMySingleFileMessageViewHolder
import com.ralvevex.app6941.recycler.holder.chat.message.mylocation.SubstanceMyLocationMessageViewHolder
import com.ralvevex.app6941.recycler.holder.chat.message.mymessage.SubstanceMyMessageViewHolder
import com.ralvevex.app6941.recycler.holder.chat.message.mysingleaudio.SubstanceMySingleAudioMessageViewHolder
import com.ralvevex.app6941.recycler.holder.chat.message.mysingleimage.SubstanceMySingleImageMessageViewHolder
import com.ralvevex.app6941.recycler.holder.chat.message.mysinglevideo.SubstanceMySingleVideoMessageViewHolder
import com.ralvevex.app6941.recycler.holder.chat.message.somebodyfile.SubstanceSomebodySingleFileMessageViewHolder
import com.ralvevex.app6941.recycler.holder.chat.message.somebodylocation.SubstanceSomebodyLocationMessageViewHolder
import com.ralvevex.app6941.recycler.holder.chat.message.somebodysingleaudio.SubstanceSomebodySingleAudioMessageViewHolder
import com.ralvevex.app6941.recycler.holder.chat.message.somebodysingleimage.SubstanceSomebodySingleImageMessageViewHolder
import com.ralvevex.app6941.recycler.holder.chat.message.somebodysinglevideo.SubstanceSomebodySingleVideoMessageViewHolder
import com.ralvevex.app6941.recycler.holder.event.calendar.SubstanceEventCalendarItemViewHolder
import com.ralvevex.app6941.recycler.holder.history.appointment.SubstanceMyAppointmentListViewHolder
import com.ralvevex.app6941.recycler.holder.history.purchase.purchaseinfoproduct.SubstanceMyPurchaseInfoProductViewHolder
import com.ralvevex.app6941.recycler.holder.history.purchase.purchaselist.SubstanceMyPurchaseListViewHolder
import com.ralvevex.app6941.recycler.holder.history.wish.SubstanceMyWishListViewHolder
import com.ralvevex.app6941.recycler.holder.page.itemsingle.SubstanceItemSinglePageViewHolder
import com.ralvevex.app6941.util.extension.android.inflate
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.stylefactory.substanceButtonBg
import com.ralvevex.app6941.util.stylefactory.substanceButtonStrokeBg

/**
 * Has no constructor arguments and no state, so one instance gives the same answers no matter how
 * many callers share it or in what order they call it.
 */
class SubstanceMainTemplate : AbstractMainTemplate() {
    /**
     * Replaces the whole background with the filled gradient from substanceButtonBg, built from
     * the current brand gradient. The text colour is left as the layout set it.
     */
    override fun initButton(button: Button, menuController: MenuController) {
        button.background = substanceButtonBg(button.resources, menuController.brandGradient)
    }

    /**
     * The outlined variant draws a stroke from the same brand gradient. It also sets the text
     * colour from a fixed colour resource, so the label colour does not change with the brand.
     */
    override fun initStrokeButton(button: Button, menuController: MenuController) {
        button.background = substanceButtonStrokeBg(button.resources, menuController.brandGradient)
        button.setTextColor(ContextCompat.getColor(button.context, R.color.text_primary_substance))
    }

    /**
     * Passes itemId straight through to the fragment factory without checking it.
     */
    override fun createAddonFragment(itemId: Int): SubstanceAddonFragment =
            SubstanceAddonFragment.newInstance(itemId)

    /**
     * The holder wraps a view inflated from the Substance single-page layout into parent, and it
     * gets the MenuController for styling.
     */
    override fun getItemSinglePageViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceItemSinglePageViewHolder =
            SubstanceItemSinglePageViewHolder(parent.inflate(R.layout.item_single_page_section_substance), menuController)

    /**
     * menuController is not used. The four int arguments are the left, top, right and bottom
     * drawable resource ids, where 0 means no drawable, so only the right-hand slot gets an icon.
     */
    override fun initAddonSendByEmailCheckBox(checkedTextView: CheckedTextView, menuController: MenuController) {
        checkedTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_share_button, 0)
    }

    override fun createEventsFragment(): SubstanceEventsFragment =
            SubstanceEventsFragment.newInstance()

    override fun createEventDetailsFragment(eventId: Long): SubstanceEventDetailsFragment =
            SubstanceEventDetailsFragment.newInstance(eventId)

    override fun createEventCalendarFragment(): SubstanceEventCalendarFragment =
            SubstanceEventCalendarFragment.newInstance()

    /**
     * Each call inflates a new calendar item view, so the RecyclerView adapter should call this
     * from onCreateViewHolder and not from binding.
     */
    override fun createCalendarRecyclerViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceEventCalendarItemViewHolder =
            SubstanceEventCalendarItemViewHolder(parent.inflate(R.layout.item_event_calendar_substance), menuController)

    override fun createEditProfileFragment(): SubstanceEditProfileFragment =
            SubstanceEditProfileFragment.newInstance()

    override fun createChatHistoryFragment(): SubstanceChatHistoryFragment =
            SubstanceChatHistoryFragment.newInstance()

    override fun createChatSearchFragment(): SubstanceChatSearchFragment =
            SubstanceChatSearchFragment.newInstance()

    /**
     * The conversation data is handed to the fragment factory as is; this template does not read
     * it.
     */
    override fun createChatRoomFragment(conversationData: ChatConversationData): SubstanceChatRoomFragment =
            SubstanceChatRoomFragment.newInstance(conversationData)

    /**
     * Bubbles from other people take the single brand colour. They do not use the gradient that
     * the buttons use.
     */
    override fun getChatRoomSomebodyMessageBackgroundColor(menuController: MenuController): Int =
            menuController.brandColor

    /**
     * isMineMsg is ignored, so the photo is shown on both own and other people's messages. The
     * safe call means a missing photo card (null) is skipped without error.
     */
    override fun setUserPhotoVisibility(isMineMsg: Boolean, userPhoto: CardView?) {
        userPhoto?.setVisible(true)
    }

    /**
     * Holders for the user's own messages receive onMessageItemClicked so they can report actions
     * back to the adapter. The matching "somebody" holders below are built without it.
     */
    override fun getChatRoomMyMessageViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): SubstanceMyMessageViewHolder =
            SubstanceMyMessageViewHolder(parent.inflate(R.layout.item_my_message_substance), menuController, onMessageItemClicked)

    /**
     * Resources.getDimension returns the value already scaled to pixels for the current display.
     * For example, a 8dp dimension on a density-2 screen returns 16f, and that pixel value is what
     * reaches the caller.
     */
    override fun getChatRoomImgCornerRadiusDp(context: Context): Float =
            context.resources.getDimension(R.dimen.chat_room_message_corner_radius_substance)

    override fun getChatRoomMySingleImageViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): SubstanceMySingleImageMessageViewHolder =
            SubstanceMySingleImageMessageViewHolder(parent.inflate(R.layout.item_my_single_image_message_substance), menuController, onMessageItemClicked)

    /**
     * Images from other people are built with only the view and the MenuController; no click
     * callback is passed in.
     */
    override fun getChatRoomSomebodySingleImageViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceSomebodySingleImageMessageViewHolder =
            SubstanceSomebodySingleImageMessageViewHolder(parent.inflate(R.layout.item_somebody_single_image_message_substance), menuController)

    override fun getChatRoomMySingleAudioViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): SubstanceMySingleAudioMessageViewHolder =
            SubstanceMySingleAudioMessageViewHolder(parent.inflate(R.layout.item_my_single_audio_message_substance), menuController, onMessageItemClicked)

    override fun getChatRoomSomebodySingleAudioViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceSomebodySingleAudioMessageViewHolder =
            SubstanceSomebodySingleAudioMessageViewHolder(parent.inflate(R.layout.item_somebody_single_audio_message_substance), menuController)

    override fun getChatRoomMyLocationViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): SubstanceMyLocationMessageViewHolder =
            SubstanceMyLocationMessageViewHolder(parent.inflate(R.layout.item_my_location_message_substance), menuController, onMessageItemClicked)

    override fun getChatRoomSomebodyLocationViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceSomebodyLocationMessageViewHolder =
            SubstanceSomebodyLocationMessageViewHolder(parent.inflate(R.layout.item_somebody_location_message_substance), menuController)

    /**
     * The same split between own and other people's messages holds for video: the own-message
     * holder gets the callback, and the one for others at the next override does not.
     */
    override fun getChatRoomMyVideoViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): SubstanceMySingleVideoMessageViewHolder =
            SubstanceMySingleVideoMessageViewHolder(parent.inflate(R.layout.item_my_single_video_message_substance), menuController, onMessageItemClicked)

    override fun getChatRoomSomebodyVideoViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceSomebodySingleVideoMessageViewHolder =
            SubstanceSomebodySingleVideoMessageViewHolder(parent.inflate(R.layout.item_somebody_single_video_message_substance), menuController)

    override fun getChatRoomMySingleFileViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): SubstanceMySingleFileMessageViewHolder =
            SubstanceMySingleFileMessageViewHolder(parent.inflate(R.layout.item_my_single_file_message_substance), menuController, onMessageItemClicked)

    override fun getChatRoomSomebodySingleFileViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceSomebodySingleFileMessageViewHolder =
            SubstanceSomebodySingleFileMessageViewHolder(parent.inflate(R.layout.item_somebody_single_file_message_substance), menuController)

    override fun createAboutUsFragment(appId: Int): SubstanceAboutUsFragment =
            SubstanceAboutUsFragment.newInstance(appId)

    override fun createUserNamePhonePopup(): SubstanceUserDataInputDialog =
            SubstanceUserDataInputDialog.newInstance()

    /**
     * The login listener is passed through to the sign-up fragment, so that fragment is the one
     * that reports a completed login.
     */
    override fun getSignUpFragment(onLoginCompletedListener: OnLoginCompletedListener): SubstanceSignUpFragment =
            SubstanceSignUpFragment.newInstance(onLoginCompletedListener)

    override fun getForgotPasswordFragment(): SubstanceForgotPasswordFragment =
            SubstanceForgotPasswordFragment.newInstance()

    /**
     * This is the one fragment here without a Substance-specific class. The generic
     * WebSocialLoginFragment is returned, with the login listener passed through.
     */
    override fun getWebSocialLoginFragment(onLoginCompletedListener: OnLoginCompletedListener): WebSocialLoginFragment =
            WebSocialLoginFragment.newInstance(onLoginCompletedListener)

    override fun createLoginPopupFragment(): SubstanceLoginDialogFragment =
            SubstanceLoginDialogFragment.newInstance()

    /**
     * Calls the same factory as initButton. Here it passes the BaseContract's gradient instead of
     * the MenuController's, a diagonal top-left to bottom-right orientation, and the social-login
     * background drawable. initButton supplies only the resources and the gradient.
     */
    override fun loadViewBackground(view: View, baseContract: BaseContract) {
        view.background = substanceButtonBg(view.resources, baseContract.brandGradient, GradientDrawable.Orientation.TL_BR, R.drawable.background_social_login)
    }

    /**
     * focusTab is forwarded unchanged, so which tab opens first is decided inside the profile
     * fragment.
     */
    override fun createMyProfileFragment(focusTab: Int): SubstanceMyProfileFragment =
            SubstanceMyProfileFragment.newInstance(focusTab)

    override fun createUserProfileFragment(userId: Int): SubstanceUserProfileFragment =
            SubstanceUserProfileFragment.newInstance(userId)

    /**
     * The feed list is divided with the Substance feed divider drawable. The decorator takes
     * whatever ContextCompat.getDrawable returns for that id.
     */
    override fun createMyFeedListItemDecoration(context: Context): LineDividerItemDecorator =
            LineDividerItemDecorator(ContextCompat.getDrawable(context, R.drawable.recycler_substance_feed_line_divider))

    /**
     * Unlike the other history holders, the purchase list holder is built without the
     * MenuController.
     */
    override fun createPurchaseListAdapterViewHolder(parent: ViewGroup): SubstanceMyPurchaseListViewHolder =
            SubstanceMyPurchaseListViewHolder(parent.inflate(R.layout.item_purchase_history_substance))

    override fun createMyPurchaseInfoFragment(purchaseId: Int): SubstanceMyPurchaseInfoFragment =
            SubstanceMyPurchaseInfoFragment.newInstance(purchaseId)

    override fun createMyPurchaseInfoProductAdapterViewHolder(parent: ViewGroup, menuController: MenuController): SubstanceMyPurchaseInfoProductViewHolder =
            SubstanceMyPurchaseInfoProductViewHolder(parent.inflate(R.layout.item_purchase_info_product_substance), menuController)

    override fun createMyAppointmentListAdapterViewHolder(parent: ViewGroup, menuController: MenuController): SubstanceMyAppointmentListViewHolder =
            SubstanceMyAppointmentListViewHolder(parent.inflate(R.layout.item_my_appointment_substance), menuController)

    override fun createMyAppointmentInfoFragment(appointmentId: Int): SubstanceMyAppointmentInfoFragment =
            SubstanceMyAppointmentInfoFragment.newInstance(appointmentId)

    /**
     * The nullable return type allows "no decoration". This template always returns a divider, and
     * it uses the profile divider drawable, not the feed one used above.
     */
    override fun getMyWishListItemDecoration(context: Context): RecyclerView.ItemDecoration? =
            LineDividerItemDecorator(ContextCompat.getDrawable(context, R.drawable.recycler_profile_line_divider))

    override fun createMyWishListAdapterViewHolder(parent: ViewGroup, menuController: MenuController): SubstanceMyWishListViewHolder =
            SubstanceMyWishListViewHolder(parent.inflate(R.layout.item_my_wish_substance), menuController)

    /**
     * categoryType is ignored. Every category gets the same -1 value and not a drawable id, so
     * callers must handle that value before using it as an icon.
     */
    override fun getTabIcon(categoryType: Int): Int = -1

    override fun getAppDataLayoutId(): Int = R.layout.item_substance_about_data

    override fun getChatRoomAttachmentIcon(): Int = R.drawable.ic_attachment_subsance

    /**
     * Date separators in the chat room are supplied as a layout id for the caller to inflate, not
     * as a ready view holder.
     */
    override fun getChatRoomDateLayoutId(): Int  = R.layout.item_chat_date_substance

    override fun getChatRoomMessageEditTextBackground(): Int = R.drawable.background_profile_edit_edittext_substance

    override fun getChatRoomMicroIcon(): Int = R.drawable.ic_microphone_substance

    /**
     * All four positions for the user's own messages (bottom, middle, single, top) return the same
     * drawable. A run of grouped messages therefore looks the same whatever each bubble's place in
     * the run.
     */
    override fun getChatRoomMineBottomBgDrawable(): Int = R.drawable.chat_mine_msg_bg_substance

    override fun getChatRoomMineMiddleBgDrawable(): Int = R.drawable.chat_mine_msg_bg_substance

    override fun getChatRoomMineSingleBgDrawable(): Int = R.drawable.chat_mine_msg_bg_substance

    override fun getChatRoomMineTopBgDrawable(): Int = R.drawable.chat_mine_msg_bg_substance

    /**
     * The four positions for other people's messages likewise share one drawable, which is
     * different from the one used for the user's own messages.
     */
    override fun getChatRoomOtherBottomBgDrawable(): Int = R.drawable.chat_other_msg_bg_substance

    override fun getChatRoomOtherMiddleBgDrawable(): Int = R.drawable.chat_other_msg_bg_substance

    override fun getChatRoomOtherSingleBgDrawable(): Int = R.drawable.chat_other_msg_bg_substance

    override fun getChatRoomOtherTopBgDrawable(): Int = R.drawable.chat_other_msg_bg_substance

    /**
     * Text messages from other people are supplied only as a layout id. Own text messages come
     * with a ready holder from getChatRoomMyMessageViewHolder.
     */
    override fun getChatRoomSomebodyMessageLayoutId(): Int = R.layout.item_somebody_message_substance

    /**
     * Search results for conversations and ordinary conversation items both use this layout, so
     * changing it changes both lists.
     */
    override fun getChatSearchConversationItemLayoutId(): Int  = R.layout.item_substance_search_conversation

    override fun getChatSearchDelimiterLayoutId(): Int = R.layout.item_chat_search_delimeter_substance

    override fun getChatSearchUserItemLayoutId(): Int  = R.layout.item_search_user_substance

    override fun getConversationItemLayoutId(): Int = R.layout.item_substance_search_conversation

    override fun getItemMultiSelectionLayoutId(): Int = R.layout.item_multi_section_layout_substance

    override fun getItemTextLinkLayoutId(): Int = R.layout.item_section_text_link_substance

    override fun getMyAppointmentInfoServiceItemLayoutId(): Int = R.layout.item_my_appointment_info_service_substance

    override fun getMyAppointmentInfoStaffItemLayoutId(): Int = R.layout.item_my_appointment_info_staff_substance

    /**
     * The appointments list and the purchase list use the same fragment layout. An edit for one
     * screen changes the other as well.
     */
    override fun getMyAppointmentsListFragmentLayoutId(): Int = R.layout.fragment_history_recycler_layout_substance

    override fun getMyFeedListFragmentLayoutId(): Int = R.layout.fragment_profile_feed_layout_substance

    override fun getMyPurchaseListFragmentLayoutId(): Int = R.layout.fragment_history_recycler_layout_substance

    override fun getMyWishListFragmentLayoutId(): Int = R.layout.fragment_my_wish_substance

    /**
     * A single placeholder drawable id is returned, whatever the image or screen.
     */
    override fun getPlaceholderImage(): Int = R.drawable.ic_substance_placeholder

    override fun getPurchaseInfoProductIngredientLayoutId(): Int = R.layout.item_purchase_info_ingredient_substance

    override fun getScheduleLayoutId(): Int = R.layout.item_substance_schedule

    /**
     * Category tabs are inflated from this layout. It pairs with getTabIcon, which gives no
     * drawable id for any category.
     */
    override fun getTabLayoutId(): Int = R.layout.item_my_tab_category_substance
}
