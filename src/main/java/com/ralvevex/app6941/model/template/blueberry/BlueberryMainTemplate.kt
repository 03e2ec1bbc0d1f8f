/*
 * Supplies the blueberry look for the main template contract: it picks which fragment, list view
 * holder, layout, drawable and color each screen gets, and styles a few views handed to it. It
 * holds no fields, so each result depends only on the arguments, the app resources and the brand
 * color read from MenuController or BaseContract at call time, and its methods can be called in
 * any order. Fragment factories delegate to each fragment's newInstance and pass ids or listeners
 * through unchanged. View holder factories build the holder's view from a blueberry layout via the
 * inflate extension on the given parent and hand menuController on; chat holders for My messages
 * also receive the click callback.
 */
package com.ralvevex.app6941.model.template.blueberry

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.CardView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckedTextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.base.BaseContract
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.fragment.about.aboutus.BlueberryAboutUsFragment
import com.ralvevex.app6941.fragment.account.OnLoginCompletedListener
import com.ralvevex.app6941.fragment.account.editprofile.BlueberryEditProfileFragment
import com.ralvevex.app6941.fragment.account.forgotpassword.BlueberryForgotPasswordFragment
import com.ralvevex.app6941.fragment.account.logindialog.BlueberryLoginDialogFragment
import com.ralvevex.app6941.fragment.account.signup.BlueberrySignUpFragment
import com.ralvevex.app6941.fragment.account.usernamephonesetter.BlueberryUserDataInputDialog
import com.ralvevex.app6941.fragment.account.websociallogin.WebSocialLoginFragment
import com.ralvevex.app6941.fragment.addon.BlueberryAddonFragment
import com.ralvevex.app6941.fragment.chat.history.BlueberryChatHistoryFragment
import com.ralvevex.app6941.fragment.chat.room.BlueberryChatRoomFragment
import com.ralvevex.app6941.fragment.chat.search.BlueberryChatSearchFragment
import com.ralvevex.app6941.fragment.events.calendar.BlueberryEventCalendarFragment
import com.ralvevex.app6941.fragment.events.details.BlueberryEventDetailsFragment
import com.ralvevex.app6941.fragment.events.list.BlueberryEventsFragment
import com.ralvevex.app6941.fragment.history.myappointmentinfo.BlueberryMyAppointmentInfoFragment
import com.ralvevex.app6941.fragment.history.mypurchaseinfo.BlueberryMyPurchaseInfoFragment
import com.ralvevex.app6941.fragment.profile.myprofile.BlueberryMyProfileFragment
import com.ralvevex.app6941.fragment.profile.userprofile.BlueberryUserProfileFragment
import com.ralvevex.app6941.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app6941.model.template.abstracttemplate.AbstractMainTemplate
import com.ralvevex.app6941.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app6941.recycler.decoration.VerticalSpaceItemDecoration
import com.ralvevex.app6941.recycler.holder.chat.message.myfile.BlueberryMySingleFileMessageViewHolder
import com.ralvevex.app6941.recycler.holder.chat.message.mylocation.BlueberryMyLocationMessageViewHolder
import com.ralvevex.app6941.recycler.holder.chat.message.mymessage.BlueberryMyMessageViewHolder
import com.ralvevex.app6941.recycler.holder.chat.message.mysingleaudio.BlueberryMySingleAudioMessageViewHolder
import com.ralvevex.app6941.recycler.holder.chat.message.mysingleimage.BlueberryMySingleImageMessageViewHolder
import com.ralvevex.app6941.recycler.holder.chat.message.mysinglevideo.BlueberryMySingleVideoMessageViewHolder
import com.ralvevex.app6941.recycler.holder.chat.message.somebodyfile.BlueberrySomebodySingleFileMessageViewHolder
import com.ralvevex.app6941.recycler.holder.chat.message.somebodylocation.BlueberrySomebodyLocationMessageViewHolder
import com.ralvevex.app6941.recycler.holder.chat.message.somebodysingleaudio.BlueberrySomebodySingleAudioMessageViewHolder
import com.ralvevex.app6941.recycler.holder.chat.message.somebodysingleimage.BlueberrySomebodySingleImageMessageViewHolder
import com.ralvevex.app6941.recycler.holder.chat.message.somebodysinglevideo.BlueberrySomebodySingleVideoMessageViewHolder
import com.ralvevex.app6941.recycler.holder.event.calendar.BlueberryEventCalendarItemViewHolder
import com.ralvevex.app6941.recycler.holder.history.appointment.BlueberryMyAppointmentListViewHolder
import com.ralvevex.app6941.recycler.holder.history.purchase.purchaseinfoproduct.BlueberryMyPurchaseInfoProductViewHolder
import com.ralvevex.app6941.recycler.holder.history.purchase.purchaselist.BlueberryMyPurchaseListViewHolder
import com.ralvevex.app6941.recycler.holder.history.wish.BlueberryMyWishListViewHolder
import com.ralvevex.app6941.recycler.holder.page.itemsingle.BlueberryItemSinglePageViewHolder
import com.ralvevex.app6941.util.colorizeButtons
import com.ralvevex.app6941.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app6941.util.extension.android.inflate
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.stylefactory.blueberryCheckbox

class BlueberryMainTemplate : AbstractMainTemplate() {

    /**
     * Assigns the round blueberry background, then hands the same button to colorizeButtons with
     * menuController.brandColor, so the color used is whatever brand color the controller holds at
     * the moment of the call.
     */
    override fun initButton(button: Button, menuController: MenuController) {
        button.setBackgroundResource(R.drawable.background_round_btn)
        colorizeButtons(menuController.brandColor, button)
    }

    /**
     * Nothing is set on the button, so it keeps whatever background and colors it already had when
     * it arrived.
     */
    override fun initStrokeButton(button: Button, menuController: MenuController) {
        //no stroke button available
    }

    /**
     * Each fragment factory here creates a new fragment on every call; nothing is cached, so two
     * calls yield two separate fragments.
     */
    override fun createEventsFragment(): BlueberryEventsFragment {
        return BlueberryEventsFragment.newInstance()
    }

    /**
     * The event id is passed through unchanged; this method does no range or existence check on
     * it.
     */
    override fun createEventDetailsFragment(eventId: Long): BlueberryEventDetailsFragment {
        return BlueberryEventDetailsFragment.newInstance(eventId)
    }

    override fun createEventCalendarFragment(): BlueberryEventCalendarFragment {
        return BlueberryEventCalendarFragment.newInstance()
    }

    /**
     * Builds a calendar cell holder from item_event_calendar_blueberry inflated against parent,
     * with menuController passed on to the holder.
     */
    override fun createCalendarRecyclerViewHolder(
            menuController: MenuController, parent: ViewGroup): BlueberryEventCalendarItemViewHolder {
        return BlueberryEventCalendarItemViewHolder(
                parent.inflate(R.layout.item_event_calendar_blueberry), menuController)
    }

    override fun getScheduleLayoutId(): Int {
        return R.layout.item_blueberry_schedule
    }

    /**
     * The same swipable layout is also returned by getMyWishListFragmentLayoutId, so a change to
     * that layout affects both screens.
     */
    override fun getMyFeedListFragmentLayoutId(): Int {
        return R.layout.fragment_swipable_layout_blueberry
    }

    /**
     * Creates a new decoration on each call from the context alone; no spacing value is chosen in
     * this template.
     */
    override fun createMyFeedListItemDecoration(context: Context): VerticalSpaceItemDecoration {
        return VerticalSpaceItemDecoration(context)
    }

    override fun createEditProfileFragment(): BlueberryEditProfileFragment {
        return BlueberryEditProfileFragment.newInstance()
    }

    override fun createChatHistoryFragment(): BlueberryChatHistoryFragment {
        return BlueberryChatHistoryFragment.newInstance()
    }

    override fun createChatSearchFragment(): BlueberryChatSearchFragment {
        return BlueberryChatSearchFragment.newInstance()
    }

    override fun createChatRoomFragment(conversationData: ChatConversationData): BlueberryChatRoomFragment {
        return BlueberryChatRoomFragment.newInstance(conversationData)
    }

    /**
     * Passes isMineMsg straight to the setVisible extension, so the card's visibility follows
     * whether the message is the user's own; when the card is null the safe call skips the whole
     * statement.
     */
    override fun setUserPhotoVisibility(isMineMsg: Boolean, userPhoto: CardView?) {
        userPhoto?.setVisible(isMineMsg)
    }

    /**
     * Own text messages get a full holder carrying the action callback, whereas other people's
     * text messages only get a layout id from getChatRoomSomebodyMessageLayoutId.
     */
    override fun getChatRoomMyMessageViewHolder(
            menuController: MenuController,
            parent: ViewGroup,
            onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BlueberryMyMessageViewHolder {
        return BlueberryMyMessageViewHolder(parent.inflate(R.layout.item_my_message_blueberry),
                menuController,
                onMessageItemClicked)
    }

    /**
     * Always white for other people's messages; menuController is accepted but never read, so the
     * brand color has no effect on this background.
     */
    override fun getChatRoomSomebodyMessageBackgroundColor(menuController: MenuController): Int {
        return Color.WHITE
    }

    /**
     * The Mine and Other getters supply separate top, middle, bottom and single bubble backgrounds
     * for each side; which variant a given message uses is decided by the caller, not here.
     */
    override fun getChatRoomMineBottomBgDrawable(): Int {
        return R.drawable.chat_mine_bottom_msg_bg
    }

    override fun getChatRoomMineTopBgDrawable(): Int {
        return R.drawable.chat_mine_top_msg_bg
    }

    override fun getChatRoomMineSingleBgDrawable(): Int {
        return R.drawable.chat_mine_single_msg_bg
    }

    override fun getChatRoomOtherTopBgDrawable(): Int {
        return R.drawable.chat_other_top_msg_bg
    }

    override fun getChatRoomOtherBottomBgDrawable(): Int {
        return R.drawable.chat_other_bottom_msg_bg
    }

    /**
     * Resources.getDimension returns the value already converted to pixels for the device's
     * display metrics, so the result is a pixel size as a Float; for example a 12dp resource on a
     * screen with density 2.0 yields 24f.
     */
    override fun getChatRoomImgCornerRadiusDp(context: Context): Float {
        return context.resources.getDimension(R.dimen.chat_room_message_corner_radius_blueberry)
    }

    /**
     * Returns 0 instead of a drawable id; 0 is never a valid Android resource id, so this template
     * supplies no background resource for the message input.
     */
    override fun getChatRoomMessageEditTextBackground(): Int {
        return 0
    }

    override fun getChatRoomOtherSingleBgDrawable(): Int {
        return R.drawable.chat_mine_single_msg_bg
    }

    /**
     * The microphone and attachment icons are fixed drawables returned as ids; no brand color is
     * applied to them here.
     */
    override fun getChatRoomMicroIcon(): Int {
        return R.drawable.ic_record_mic
    }

    override fun getChatRoomAttachmentIcon(): Int {
        return R.drawable.ic_plus_circle
    }

    override fun getChatRoomMineMiddleBgDrawable(): Int {
        return R.drawable.chat_mine_middle_msg_bg
    }

    override fun getChatRoomOtherMiddleBgDrawable(): Int {
        return R.drawable.chat_other_middle_msg_bg
    }

    /**
     * Image, audio, location, video and file holders all follow one pattern: the My variant takes
     * the callback as its third argument, the Somebody variant takes only the view and
     * menuController, so only own messages can hand taps to MessagesActionCallback through these
     * constructors.
     */
    override fun getChatRoomMySingleImageViewHolder(
            menuController: MenuController,
            parent: ViewGroup,
            onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback
    ): BlueberryMySingleImageMessageViewHolder {
        return BlueberryMySingleImageMessageViewHolder(
                parent.inflate(R.layout.item_my_single_image_message_blueberry), menuController, onMessageItemClicked)
    }

    /**
     * Each Somebody factory inflates its own item_somebody_* blueberry layout, so editing a My
     * layout leaves the matching Somebody layout untouched.
     */
    override fun getChatRoomSomebodySingleImageViewHolder(
            menuController: MenuController,
            parent: ViewGroup)
            : BlueberrySomebodySingleImageMessageViewHolder {
        return BlueberrySomebodySingleImageMessageViewHolder(
                parent.inflate(R.layout.item_somebody_single_image_message_blueberry), menuController)
    }

    override fun getChatRoomMySingleAudioViewHolder(menuController: MenuController,
                                                    parent: ViewGroup,
                                                    onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BlueberryMySingleAudioMessageViewHolder {
        return BlueberryMySingleAudioMessageViewHolder(
                parent.inflate(R.layout.item_my_single_audio_message_blueberry),
                menuController,
                onMessageItemClicked)
    }

    override fun getChatRoomSomebodySingleAudioViewHolder(menuController: MenuController, parent: ViewGroup): BlueberrySomebodySingleAudioMessageViewHolder {
        return BlueberrySomebodySingleAudioMessageViewHolder(
                parent.inflate(R.layout.item_somebody_single_audio_message_blueberry),
                menuController)
    }

    override fun getChatRoomMyLocationViewHolder(menuController: MenuController, parent: ViewGroup,
                                                 onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BlueberryMyLocationMessageViewHolder {
        return BlueberryMyLocationMessageViewHolder(
                parent.inflate(R.layout.item_my_location_message_blueberry),
                menuController,
                onMessageItemClicked)
    }

    override fun getChatRoomSomebodyLocationViewHolder(menuController: MenuController,
                                                       parent: ViewGroup): BlueberrySomebodyLocationMessageViewHolder {
        return BlueberrySomebodyLocationMessageViewHolder(
                parent.inflate(R.layout.item_somebody_location_message_blueberry),
                menuController)
    }

    override fun getChatRoomMyVideoViewHolder(
            menuController: MenuController,
            parent: ViewGroup,
            onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback
    ): BlueberryMySingleVideoMessageViewHolder {
        return BlueberryMySingleVideoMessageViewHolder(
                parent.inflate(R.layout.item_my_single_video_message_blueberry), menuController, onMessageItemClicked)
    }

    override fun getChatRoomSomebodyVideoViewHolder(menuController: MenuController, parent: ViewGroup): BlueberrySomebodySingleVideoMessageViewHolder {
        return BlueberrySomebodySingleVideoMessageViewHolder(
                parent.inflate(R.layout.item_somebody_single_video_message_blueberry), menuController)
    }

    override fun getChatRoomMySingleFileViewHolder(
            menuController: MenuController,
            parent: ViewGroup,
            onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback
    ): BlueberryMySingleFileMessageViewHolder {
        return BlueberryMySingleFileMessageViewHolder(
                parent.inflate(R.layout.item_my_single_file_message_blueberry), menuController, onMessageItemClicked)
    }

    override fun getChatRoomSomebodySingleFileViewHolder(
            menuController: MenuController,
            parent: ViewGroup
    ): BlueberrySomebodySingleFileMessageViewHolder {
        return BlueberrySomebodySingleFileMessageViewHolder(
                parent.inflate(R.layout.item_somebody_single_file_message_blueberry), menuController)
    }

    override fun getPlaceholderImage(): Int {
        return R.drawable.ic_blueberry_placeholder
    }

    /**
     * Returns the same layout as getChatSearchConversationItemLayoutId, so both conversation lists
     * share one item design and a change to it shows in both.
     */
    override fun getConversationItemLayoutId(): Int {
        return R.layout.item_blueberry_search_conversation
    }

    /**
     * appId goes unchanged to the fragment; no validation happens in this method.
     */
    override fun createAboutUsFragment(appId: Int): BlueberryAboutUsFragment {
        return BlueberryAboutUsFragment.newInstance(appId)
    }

    /**
     * itemId is likewise forwarded as is to the addon fragment.
     */
    override fun createAddonFragment(itemId: Int): BlueberryAddonFragment {
        return BlueberryAddonFragment.newInstance(itemId)
    }

    override fun getAppDataLayoutId(): Int {
        return R.layout.item_blueberry_about_data
    }

    override fun getItemMultiSelectionLayoutId(): Int {
        return R.layout.item_multi_section_layout_blueberry
    }

    override fun getItemTextLinkLayoutId(): Int {
        return R.layout.item_section_text_link_blueberry
    }

    /**
     * Builds the single page holder from item_single_page_section_blueberry inflated against
     * parent, passing menuController as its second argument.
     */
    override fun getItemSinglePageViewHolder(
            menuController: MenuController,
            parent: ViewGroup
    ): BlueberryItemSinglePageViewHolder {
        return BlueberryItemSinglePageViewHolder(
                parent.inflate(R.layout.item_single_page_section_blueberry),
                menuController
        )
    }

    /**
     * setCompoundDrawablesRelativeWithIntrinsicBounds takes start, top, end and bottom in that
     * order; putting the checkbox drawable third places it at the end edge (right in left-to-right
     * layouts, left in right-to-left) at its own intrinsic size, and the nulls clear the other
     * three slots.
     */
    override fun initAddonSendByEmailCheckBox(checkedTextView: CheckedTextView, menuController: MenuController) {
        // The context comes from the view itself, so blueberryCheckbox builds the drawable against
        // the same context the view is shown in.
        val context = checkedTextView.context
        checkedTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                context.blueberryCheckbox(menuController.brandColor),
                null
        )

    }

    override fun createUserNamePhonePopup(): BlueberryUserDataInputDialog {
        return BlueberryUserDataInputDialog.newInstance()
    }

    /**
     * The listener is forwarded unchanged, so whoever supplies it receives the sign-up fragment's
     * login completion through it.
     */
    override fun getSignUpFragment(onLoginCompletedListener: OnLoginCompletedListener): BlueberrySignUpFragment {
        return BlueberrySignUpFragment.newInstance(onLoginCompletedListener)
    }

    override fun getForgotPasswordFragment(): BlueberryForgotPasswordFragment {
        return BlueberryForgotPasswordFragment.newInstance()
    }

    /**
     * Not a blueberry variant: the shared WebSocialLoginFragment is returned with the listener
     * forwarded; the return type admits null, but this override returns newInstance's result
     * directly.
     */
    override fun getWebSocialLoginFragment(onLoginCompletedListener: OnLoginCompletedListener): WebSocialLoginFragment? {
        return WebSocialLoginFragment.newInstance(onLoginCompletedListener)
    }

    /**
     * The nullable return type is kept from the contract; this override returns the result of
     * BlueberryLoginDialogFragment.newInstance directly.
     */
    override fun createLoginPopupFragment(): BlueberryLoginDialogFragment? {
        return BlueberryLoginDialogFragment.newInstance()
    }

    /**
     * Reads the brand color from baseContract rather than a MenuController, so it can be used
     * wherever only a BaseContract is available.
     */
    override fun loadViewBackground(view: View, baseContract: BaseContract) {
        view.colorizeBackgroundShape(baseContract.brandColor)
    }

    /**
     * focusTab is forwarded unchanged; this method does not check it against the tab count.
     */
    override fun createMyProfileFragment(focusTab: Int): BlueberryMyProfileFragment {
        return BlueberryMyProfileFragment.newInstance(focusTab)
    }

    override fun getTabLayoutId(): Int {
        return R.layout.item_my_tab_category_blueberry
    }

    /**
     * Maps category 0 to posts, 1 to purchases, 2 to appointments and 3 to wishes; for example
     * getTabIcon(2) returns ic_profile_appointments, while getTabIcon(4) or getTabIcon(-1) throws
     * IllegalArgumentException, so callers must pass only 0 to 3.
     */
    override fun getTabIcon(categoryType: Int): Int {
        return when (categoryType) {
            0 -> R.drawable.ic_profile_my_posts
            1 -> R.drawable.ic_profile_purchases
            2 -> R.drawable.ic_profile_appointments
            3 -> R.drawable.ic_profile_wishes
            else -> throw IllegalArgumentException("CategoryType is not supported")
        }
    }

    override fun getChatSearchUserItemLayoutId(): Int {
        return R.layout.item_search_user_blueberry
    }

    override fun getChatSearchConversationItemLayoutId(): Int {
        return R.layout.item_blueberry_search_conversation
    }

    /**
     * Date separator rows in the chat room use their own blueberry layout, separate from any
     * message layout.
     */
    override fun getChatRoomDateLayoutId(): Int {
        return R.layout.item_chat_date_blueberry
    }

    /**
     * Other people's text messages get only this layout id here, while own messages get a full
     * holder from getChatRoomMyMessageViewHolder.
     */
    override fun getChatRoomSomebodyMessageLayoutId(): Int {
        return R.layout.item_somebody_message_blueberry
    }

    /**
     * The resource name is spelled delimeter, so a lookup by the corrected spelling would not find
     * it.
     */
    override fun getChatSearchDelimiterLayoutId(): Int {
        return R.layout.item_chat_search_delimeter_blueberry
    }

    /**
     * userId is passed through unchanged to the profile fragment.
     */
    override fun createUserProfileFragment(userId: Int): BlueberryUserProfileFragment {
        return BlueberryUserProfileFragment.newInstance(userId)
    }

    override fun getPurchaseInfoProductIngredientLayoutId(): Int {
        return R.layout.item_purchase_info_ingredient_blueberry
    }

    /**
     * Unlike the other history list holders, the purchase list holder receives only the inflated
     * view and no menuController.
     */
    override fun createPurchaseListAdapterViewHolder(parent: ViewGroup): BlueberryMyPurchaseListViewHolder {
        return BlueberryMyPurchaseListViewHolder(parent.inflate(R.layout.item_purchase_history_blueberry))
    }

    override fun createMyPurchaseInfoFragment(purchaseId: Int): BlueberryMyPurchaseInfoFragment {
        return BlueberryMyPurchaseInfoFragment.newInstance(purchaseId)
    }

    /**
     * Note the parameter order here is parent then menuController, the reverse of the chat holder
     * factories.
     */
    override fun createMyPurchaseInfoProductAdapterViewHolder(parent: ViewGroup, menuController: MenuController): BlueberryMyPurchaseInfoProductViewHolder {
        return BlueberryMyPurchaseInfoProductViewHolder(parent.inflate(R.layout.item_purchase_info_product_blueberry), menuController)
    }

    override fun createMyAppointmentListAdapterViewHolder(parent: ViewGroup, menuController: MenuController): BlueberryMyAppointmentListViewHolder {
        return BlueberryMyAppointmentListViewHolder(parent.inflate(R.layout.item_my_appointment_blueberry), menuController)
    }

    override fun createMyAppointmentInfoFragment(appointmentId: Int): BlueberryMyAppointmentInfoFragment {
        return BlueberryMyAppointmentInfoFragment.newInstance(appointmentId)
    }

    /**
     * The Nothing? return type means only null can ever come back, so the wish list gets no item
     * decoration from this template, unlike the feed list.
     */
    override fun getMyWishListItemDecoration(context: Context): Nothing? = null

    override fun createMyWishListAdapterViewHolder(parent: ViewGroup, menuController: MenuController): BlueberryMyWishListViewHolder {
        return BlueberryMyWishListViewHolder(parent.inflate(R.layout.item_my_wish_blueberry), menuController)
    }

    /**
     * Purchase and appointment lists share fragment_history_recycler_layout_blueberry, so a change
     * to that layout affects both fragments.
     */
    override fun getMyPurchaseListFragmentLayoutId(): Int {
        return R.layout.fragment_history_recycler_layout_blueberry
    }

    override fun getMyAppointmentsListFragmentLayoutId(): Int {
        return R.layout.fragment_history_recycler_layout_blueberry
    }

    /**
     * Service and staff rows in appointment info use separate layouts, so each can be changed
     * without touching the other.
     */
    override fun getMyAppointmentInfoServiceItemLayoutId(): Int {
        return R.layout.item_my_appointment_info_service_blueberry
    }

    override fun getMyAppointmentInfoStaffItemLayoutId(): Int {
        return R.layout.item_my_appointment_info_staff_blueberry
    }

    override fun getMyWishListFragmentLayoutId(): Int {
        return R.layout.fragment_swipable_layout_blueberry
    }
}
