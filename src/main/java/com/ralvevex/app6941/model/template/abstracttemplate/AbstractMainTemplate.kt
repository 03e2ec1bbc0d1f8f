/*
 * Collects the other template hooks of a UI style: tab layout and icons, account screens and
 * dialogs, chat history, search and room screens with their message holders and bubble drawables,
 * appointment, wish list and purchase history screens, events, profile and about screens, and
 * shared button, background and placeholder styling. Every member is abstract, so a concrete style
 * overrides them all. Return types are Base classes, layout ids and drawable ids, so code written
 * against this class never depends on a concrete style.
 */
package com.ralvevex.app6941.model.template.abstracttemplate

import android.content.Context
import android.support.annotation.DrawableRes
import android.support.annotation.LayoutRes
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckedTextView

import com.ralvevex.app6941.activity.base.BaseContract
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.fragment.about.aboutus.BaseAboutUsFragment
import com.ralvevex.app6941.fragment.account.OnLoginCompletedListener
import com.ralvevex.app6941.fragment.account.editprofile.BaseEditProfileFragment
import com.ralvevex.app6941.fragment.account.forgotpassword.BaseForgotPasswordFragment
import com.ralvevex.app6941.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app6941.fragment.account.signup.BaseSignUpFragment
import com.ralvevex.app6941.fragment.account.usernamephonesetter.BaseUserDataInputDialog
import com.ralvevex.app6941.fragment.account.websociallogin.WebSocialLoginFragment
import com.ralvevex.app6941.fragment.addon.BaseAddonFragment
import com.ralvevex.app6941.fragment.chat.history.BaseChatHistoryFragment
import com.ralvevex.app6941.fragment.chat.room.BaseChatRoomFragment
import com.ralvevex.app6941.fragment.chat.search.BaseChatSearchFragment
import com.ralvevex.app6941.fragment.events.calendar.BaseEventCalendarFragment
import com.ralvevex.app6941.fragment.events.details.BaseEventDetailsFragment
import com.ralvevex.app6941.fragment.events.list.BaseEventsFragment
import com.ralvevex.app6941.fragment.history.myappointmentinfo.BaseMyAppointmentInfoFragment
import com.ralvevex.app6941.fragment.history.mypurchaseinfo.BaseMyPurchaseInfoFragment
import com.ralvevex.app6941.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app6941.fragment.profile.userprofile.BaseUserProfileFragment
import com.ralvevex.app6941.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app6941.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app6941.recycler.holder.chat.message.myfile.BaseMySingleFileMessageViewHolder
import com.ralvevex.app6941.recycler.holder.chat.message.mylocation.BaseMyLocationMessageViewHolder
import com.ralvevex.app6941.recycler.holder.chat.message.mymessage.BaseMyMessageViewHolder
import com.ralvevex.app6941.recycler.holder.chat.message.mysingleaudio.BaseMySingleAudioMessageViewHolder
import com.ralvevex.app6941.recycler.holder.chat.message.mysingleimage.BaseMySingleImageMessageViewHolder
import com.ralvevex.app6941.recycler.holder.chat.message.mysinglevideo.BaseMySingleVideoMessageViewHolder
import com.ralvevex.app6941.recycler.holder.chat.message.somebodyfile.BaseSomebodySingleFileMessageViewHolder
import com.ralvevex.app6941.recycler.holder.chat.message.somebodylocation.BaseSomebodyLocationMessageViewHolder
import com.ralvevex.app6941.recycler.holder.chat.message.somebodysingleaudio.BaseSomebodySingleAudioMessageViewHolder
import com.ralvevex.app6941.recycler.holder.chat.message.somebodysingleimage.BaseSomebodySingleImageMessageViewHolder
import com.ralvevex.app6941.recycler.holder.chat.message.somebodysinglevideo.BaseSomebodySingleVideoMessageViewHolder
import com.ralvevex.app6941.recycler.holder.event.calendar.BaseEventCalendarItemViewHolder
import com.ralvevex.app6941.recycler.holder.history.appointment.BaseMyAppointmentListViewHolder
import com.ralvevex.app6941.recycler.holder.history.purchase.purchaseinfoproduct.BaseMyPurchaseInfoProductViewHolder
import com.ralvevex.app6941.recycler.holder.history.purchase.purchaselist.BaseMyPurchaseListViewHolder
import com.ralvevex.app6941.recycler.holder.history.wish.BaseMyWishListViewHolder
import com.ralvevex.app6941.recycler.holder.page.itemsingle.BaseItemSinglePageViewHolder

abstract class AbstractMainTemplate {
    @LayoutRes
    abstract fun getTabLayoutId(): Int
    abstract fun getTabIcon(categoryType: Int): Int

    /**
     * The result is nullable, so a style may offer no web social login and callers must check for
     * null; the listener here is non-null, unlike in AbstractLoginTemplate.getSignInFragment.
     */
    abstract fun getWebSocialLoginFragment(onLoginCompletedListener: OnLoginCompletedListener): WebSocialLoginFragment?
    abstract fun getSignUpFragment(onLoginCompletedListener: OnLoginCompletedListener): BaseSignUpFragment
    abstract fun getForgotPasswordFragment(): BaseForgotPasswordFragment
    /**
     * Also nullable, so a login popup may be absent, while createUserNamePhonePopup always returns
     * a dialog.
     */
    abstract fun createLoginPopupFragment(): BaseLoginDialogFragment?
    abstract fun createUserNamePhonePopup(): BaseUserDataInputDialog

    abstract fun createChatHistoryFragment(): BaseChatHistoryFragment
    abstract fun createChatSearchFragment(): BaseChatSearchFragment
    abstract fun getChatSearchUserItemLayoutId(): Int
    abstract fun getChatSearchConversationItemLayoutId(): Int
    abstract fun getChatSearchDelimiterLayoutId(): Int
    /**
     * Needs a ChatConversationData, so the caller must have the conversation object before opening
     * the room.
     */
    abstract fun createChatRoomFragment(conversationData: ChatConversationData): BaseChatRoomFragment
    @LayoutRes
    abstract fun getConversationItemLayoutId(): Int
    @DrawableRes
    abstract fun getChatRoomAttachmentIcon(): Int
    @DrawableRes
    abstract fun getChatRoomMicroIcon(): Int
    /**
     * Others' text messages use a layout id here instead of a holder factory, while the user's own
     * text messages get getChatRoomMyMessageViewHolder.
     */
    @LayoutRes
    abstract fun getChatRoomSomebodyMessageLayoutId(): Int
    @LayoutRes
    abstract fun getChatRoomDateLayoutId(): Int
    /**
     * Holders for the user's own text, location, image, video, file and audio messages each take a
     * MessagesActionCallback; the matching holders for others' messages do not, so only
     * own-message holders receive it.
     */
    abstract fun getChatRoomMyMessageViewHolder(menuController: MenuController, parent: ViewGroup, 
                                         onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMyMessageViewHolder
    /**
     * The only chat color hook, and it takes the MenuController, unlike the fixed drawable getters
     * around it.
     */
    abstract fun getChatRoomSomebodyMessageBackgroundColor(menuController: MenuController): Int
    abstract fun getChatRoomMyLocationViewHolder(menuController: MenuController, parent: ViewGroup,
                                         onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMyLocationMessageViewHolder
    abstract fun getChatRoomSomebodyLocationViewHolder(menuController: MenuController, parent: ViewGroup): BaseSomebodyLocationMessageViewHolder
    @DrawableRes
    abstract fun getChatRoomMessageEditTextBackground(): Int
    @DrawableRes
    abstract fun getChatRoomMineTopBgDrawable(): Int
    @DrawableRes
    abstract fun getChatRoomMineMiddleBgDrawable(): Int
    @DrawableRes
    abstract fun getChatRoomMineBottomBgDrawable(): Int
    @DrawableRes
    abstract fun getChatRoomMineSingleBgDrawable(): Int
    @DrawableRes
    abstract fun getChatRoomOtherTopBgDrawable(): Int
    @DrawableRes
    abstract fun getChatRoomOtherMiddleBgDrawable(): Int
    @DrawableRes
    abstract fun getChatRoomOtherBottomBgDrawable(): Int
    @DrawableRes
    abstract fun getChatRoomOtherSingleBgDrawable(): Int
    /**
     * Others' image, video, file and audio holders take only the MenuController and the parent.
     */
    abstract fun getChatRoomSomebodySingleImageViewHolder(menuController: MenuController, parent: ViewGroup): BaseSomebodySingleImageMessageViewHolder
    abstract fun getChatRoomMySingleImageViewHolder(menuController: MenuController, parent: ViewGroup,
                                             onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMySingleImageMessageViewHolder
    abstract fun getChatRoomMyVideoViewHolder(menuController: MenuController, parent: ViewGroup,
                                       onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMySingleVideoMessageViewHolder
    abstract fun getChatRoomSomebodyVideoViewHolder(menuController: MenuController, parent: ViewGroup): BaseSomebodySingleVideoMessageViewHolder
    abstract fun getChatRoomSomebodySingleFileViewHolder(menuController: MenuController, parent: ViewGroup): BaseSomebodySingleFileMessageViewHolder
    abstract fun getChatRoomMySingleFileViewHolder(menuController: MenuController, parent: ViewGroup,
                                            onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMySingleFileMessageViewHolder
    abstract fun getChatRoomSomebodySingleAudioViewHolder(menuController: MenuController, parent: ViewGroup): BaseSomebodySingleAudioMessageViewHolder
    abstract fun getChatRoomMySingleAudioViewHolder(menuController: MenuController, parent: ViewGroup,
                                         onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMySingleAudioMessageViewHolder
    /**
     * Returns a Float and takes a Context, so an override can read resources or display metrics to
     * work out the radius.
     */
    abstract fun getChatRoomImgCornerRadiusDp(context: Context): Float

    /**
     * Appointment list rows come from this holder factory, and the list screen's own layout comes
     * from getMyAppointmentsListFragmentLayoutId.
     */
    abstract fun createMyAppointmentListAdapterViewHolder(parent: ViewGroup, menuController: MenuController): BaseMyAppointmentListViewHolder
    @LayoutRes
    abstract fun getMyAppointmentsListFragmentLayoutId(): Int

    @LayoutRes
    abstract fun getMyFeedListFragmentLayoutId(): Int
    abstract fun createAddonFragment(itemId: Int): BaseAddonFragment
    /**
     * Non-null here, while getMyWishListItemDecoration may return null.
     */
    abstract fun createMyFeedListItemDecoration(context: Context): RecyclerView.ItemDecoration
    /**
     * initStrokeButton and initButton style an existing Button in place and return nothing, so
     * they work on views that are already inflated.
     */
    abstract fun initStrokeButton(button: Button, menuController: MenuController)
    /**
     * userPhoto is nullable, so overrides must handle a missing CardView; isMineMsg tells them
     * whether the message is the user's own.
     */
    abstract fun setUserPhotoVisibility(isMineMsg: Boolean, userPhoto: CardView?)

    @LayoutRes
    abstract fun getAppDataLayoutId(): Int
    abstract fun initButton(button: Button, menuController: MenuController)
    @LayoutRes
    abstract fun getItemTextLinkLayoutId(): Int

    @LayoutRes
    abstract fun getScheduleLayoutId(): Int
    @LayoutRes
    abstract fun getItemMultiSelectionLayoutId(): Int
    /**
     * Styles an existing CheckedTextView with the MenuController and returns nothing, like the
     * button initialisers.
     */
    abstract fun initAddonSendByEmailCheckBox(checkedTextView: CheckedTextView, menuController: MenuController)
    abstract fun getItemSinglePageViewHolder(menuController: MenuController, parent: ViewGroup): BaseItemSinglePageViewHolder

    /**
     * Applies a background to the view directly, using the BaseContract, instead of returning a
     * drawable id.
     */
    abstract fun loadViewBackground(view: View, baseContract: BaseContract)
    @DrawableRes
    abstract fun getPlaceholderImage(): Int

    abstract fun createUserProfileFragment(userId: Int): BaseUserProfileFragment

    abstract fun createEditProfileFragment(): BaseEditProfileFragment

    /**
     * The default 0 sits on the abstract declaration, and Kotlin forbids overrides from declaring
     * their own default, so every call without an argument passes 0 to whichever subclass runs.
     */
    abstract fun createMyProfileFragment(focusTab: Int = 0): BaseMyProfileFragment

    abstract fun createAboutUsFragment(appId: Int): BaseAboutUsFragment

    @LayoutRes
    abstract fun getMyWishListFragmentLayoutId(): Int
    abstract fun createMyWishListAdapterViewHolder(parent: ViewGroup, menuController: MenuController): BaseMyWishListViewHolder
    /**
     * May return null, so callers must handle a list with no decoration.
     */
    abstract fun getMyWishListItemDecoration(context: Context): RecyclerView.ItemDecoration?


    @LayoutRes
    abstract fun getMyPurchaseListFragmentLayoutId(): Int
    /**
     * Unlike the other list holder factories here, this one takes no MenuController, only the
     * parent.
     */
    abstract fun createPurchaseListAdapterViewHolder(parent: ViewGroup): BaseMyPurchaseListViewHolder
    abstract fun createMyPurchaseInfoFragment(purchaseId: Int): BaseMyPurchaseInfoFragment
    abstract fun createMyPurchaseInfoProductAdapterViewHolder(parent: ViewGroup, menuController: MenuController): BaseMyPurchaseInfoProductViewHolder
    /**
     * Ingredient rows of a purchased product use a layout id, not a holder factory.
     */
    @LayoutRes
    abstract fun getPurchaseInfoProductIngredientLayoutId(): Int
    /**
     * The appointment info screen loads by id, and its staff and service rows use the two layout
     * ids below.
     */
    abstract fun createMyAppointmentInfoFragment(appointmentId: Int): BaseMyAppointmentInfoFragment
    @LayoutRes
    abstract fun getMyAppointmentInfoStaffItemLayoutId(): Int
    @LayoutRes
    abstract fun getMyAppointmentInfoServiceItemLayoutId(): Int
    abstract fun createEventsFragment(): BaseEventsFragment
    abstract fun createEventCalendarFragment(): BaseEventCalendarFragment
    /**
     * The event id is a Long, while every other id parameter in this class is an Int.
     */
    abstract fun createEventDetailsFragment(eventId: Long): BaseEventDetailsFragment

    /**
     * Takes the MenuController first and the parent second, the reverse of the
     * create...AdapterViewHolder factories above.
     */
    abstract fun createCalendarRecyclerViewHolder(menuController: MenuController, parent: ViewGroup): BaseEventCalendarItemViewHolder
}
