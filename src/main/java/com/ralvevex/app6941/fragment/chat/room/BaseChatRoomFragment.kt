/*
 * Runs a chat room screen: it shows one conversation's messages in a reversed list, loads older
 * pages as the user scrolls, and sends new, edited, retried, location and file messages through a
 * presenter. The presenter reports back through the View callbacks in this class, which update
 * ChatRoomAdapter, the input field and the send button. A conversation may open without an id. The
 * id is then learned from an admin conversation lookup or from the first sent message, and it gets
 * the same register or unregister call that onResume and onPause make. Incoming messages, typing
 * notices and seen notices arrive as EventBus events, and only between onStart and onStop.
 * onCreate must fill conversationData and menuController before onViewCreated uses them.
 */
package com.ralvevex.app6941.fragment.chat.room

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.text.Editable
import android.view.Menu
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuActivity
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.fragment.BasePaginationListFragment
import com.ralvevex.app6941.model.Location
import com.ralvevex.app6941.model.PaginationResponse
import com.ralvevex.app6941.model.account.acountmodel.Account
import com.ralvevex.app6941.model.chat.ChatInitialMessage
import com.ralvevex.app6941.model.chat.ChatIsTypingModel
import com.ralvevex.app6941.model.chat.ChatSeenModel
import com.ralvevex.app6941.model.chat.MessageStatus
import com.ralvevex.app6941.model.chat.MessageType
import com.ralvevex.app6941.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app6941.model.chat.chatconversationdata.hasConversationId
import com.ralvevex.app6941.model.chat.chatconversationdata.hasPendingUserId
import com.ralvevex.app6941.model.chat.chatconversationdata.isPendingUserAdmin
import com.ralvevex.app6941.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app6941.model.chat.chatcreatemessage.createMessageToRetry
import com.ralvevex.app6941.model.chat.chatcreatemessage.conversationMessage
import com.ralvevex.app6941.model.chat.chatcreatemessage.fromChatMessage
import com.ralvevex.app6941.model.chat.chatcreatemessage.initialWithAdmin
import com.ralvevex.app6941.model.chat.chatcreatemessage.initialWithClients
import com.ralvevex.app6941.model.chat.chatmessage.ChatMessage
import com.ralvevex.app6941.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app6941.model.eventbus.DrawerOpenedEvent
import com.ralvevex.app6941.model.eventbus.chat.ChatIsTypingEvent
import com.ralvevex.app6941.model.eventbus.chat.ChatMessageReceivedEvent
import com.ralvevex.app6941.model.eventbus.chat.ChatMessageSeenEvent
import com.ralvevex.app6941.model.eventbus.chat.ChatOpenedEvent
import com.ralvevex.app6941.model.eventbus.chat.ChatRetryMessageEvent
import com.ralvevex.app6941.model.eventbus.chat.OpenMapEvent
import com.ralvevex.app6941.model.file.ServerAttachmentType
import com.ralvevex.app6941.model.file.UploadedFileModel
import com.ralvevex.app6941.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app6941.model.serverattachment.ServerAttachment
import com.ralvevex.app6941.recycler.RecyclerTopScrolledListener
import com.ralvevex.app6941.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app6941.recycler.decoration.HorizontalSpaceItemDecoration
import com.ralvevex.app6941.service.ChatService
import com.ralvevex.app6941.util.AdjustKeyboardUtil
import com.ralvevex.app6941.util.PendingUIExecutor
import com.ralvevex.app6941.util.consolidateMessages
import com.ralvevex.app6941.util.getLastMessage
import com.ralvevex.app6941.util.getMessageForPreview
import com.ralvevex.app6941.util.hideKeyboard
import com.ralvevex.app6941.util.isExistMoreThenOneMessage
import com.ralvevex.app6941.util.openMapApplication
import com.ralvevex.app6941.util.setInputAdjResize
import com.ralvevex.app6941.util.setInputHiddenAdjPan
import com.ralvevex.app6941.util.showKeyboard
import com.ralvevex.app6941.util.extension.android.visible
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.listener.SimpleTextWatcher
import com.ralvevex.app6941.util.toast.showErrorToast
import com.ralvevex.app6941.util.toast.showToast
import com.ralvevex.app6941.util.toast.ToastType
import com.ralvevex.app6941.view.ChatBottomPicker
import com.ralvevex.app6941.view.PlaceholderView
import com.ralvevex.app6941.view.RecyclerViewWithEmptyPlaceholder

import java.util.ArrayList

import kotlin.jvm.JvmStatic

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

/**
 * Subclasses supply the toolbar through initToolbar and setToolbarTitle, and they pass their
 * arguments in the bundle built by getChatConversationArgBundle.
 */
abstract class BaseChatRoomFragment : BasePaginationListFragment(), ChatRoomContract.View {

    companion object {
        val TAG: String = BaseChatRoomFragment::class.java.simpleName

        private val FIRST_ITEM_POSITION = 0
        /**
         * In milliseconds. afterTextChanged sends at most one is-typing request per interval. For
         * example, keystrokes at 0, 2000 and 3500 ms send requests at 0 and 3500 only.
         */
        private val TYPING_LETTER_TIME_INTERVAL = 3000 // 3 sec
        private val DEFAULT_ZOOM_LEVEL = 17f

        private val SHOW_IS_TYPING_DURATION = 4000L // 4 sec
        /**
         * This executor sits in the companion, so every instance of this fragment shares the same
         * one.
         */
        private val IS_TYPING_EXECUTOR = PendingUIExecutor(SHOW_IS_TYPING_DURATION)

        const val CHAT_CONVERSATION_DATA = "CHAT_CONVERSATION_DATA"

        @JvmStatic
        protected fun getChatConversationArgBundle(conversationData: ChatConversationData): Bundle {
            // onCreate reads the data back under this same key.
            return Bundle().also { it.putParcelable(CHAT_CONVERSATION_DATA, conversationData) }
        }
    }

    private lateinit var chatAdapter: ChatRoomAdapter
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var conversationData: ChatConversationData
    /**
     * Holds the data of the latest page. isNeedToLoadMore assigns it, and loadMoreItems reads it,
     * so loadMoreItems relies on isNeedToLoadMore having run first.
     */
    private lateinit var messageList: List<ChatMessage>
    /**
     * This is the message that the latest send, upload or location action built.
     * onMessageSentError reads it to make the retry entry, so each send path sets it before the
     * request goes out.
     */
    private lateinit var messageToSend: ChatCreateMessage
    protected lateinit var menuController: MenuController
    private lateinit var presenter: ChatRoomContract.Presenter

    private lateinit var account: Account
    /**
     * Index of the last message in the latest page. loadMoreItems uses that message's id as the
     * cursor for the next page.
     */
    private var lastItemIndex: Int = 0
    private var isLoading: Boolean = false
    /**
     * Stays null until the first page arrives. While it is null, isNeedToLoadMore always returns
     * false.
     */
    private var chatMessagePaginationResponse: PaginationResponse<ChatMessage>? = null
    /**
     * Set in onResume and cleared in onPause. It picks between unregisterChat and registerChat
     * when a conversation id is learned later.
     */
    private var isFragmentVisible: Boolean = false
    /**
     * Time in milliseconds of the last is-typing request. It starts at 0, so the first keystroke
     * always sends one.
     */
    private var sentIsTypingTime: Long = 0
    /**
     * Non-null while the user edits an existing message. onSendMessageClicked then routes the text
     * to an edit instead of a new message. clearMessage resets it.
     */
    private var editMessage: ChatMessage? = null
    private var editMessagePosition: Int = 0
    /**
     * Holds the message built for a file while its upload runs, so a text or location send in the
     * meantime, which replaces messageToSend, does not lose it. It has a single slot, so a second
     * file picked before the first upload ends replaces it.
     */
    private var uploadMessageToSend: ChatCreateMessage? = null

    protected val toolbar: Toolbar by view(R.id.toolbar)
    private val overlay: FrameLayout by view(R.id.overlay)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler)
    private val placeholder: PlaceholderView by view(R.id.empty_placeholder)
    private val isTypingView: View by view(R.id.is_typing)
    private val bottomPicker: ChatBottomPicker by view(R.id.chat_bottom_picker_container)
    protected val messageEdit: EditText by view(R.id.message_et)

    internal abstract fun initToolbar()
    internal abstract fun setToolbarTitle(title: String)

    /**
     * Created in onViewCreated for each new view, because it needs both the activity and the
     * view. It is first used in onStart, after onViewCreated.
     */
    private lateinit var adjustKeyboardUtil: AdjustKeyboardUtil

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
        // The ?: return exits onCreate itself. When the bundle lacks the data, menuController is
        // not assigned either.
        arguments?.let { arguments ->
            this.conversationData = arguments.getParcelable(CHAT_CONVERSATION_DATA) ?: return
            menuController = activity as MenuActivity
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // This event is posted before the fragment registers with EventBus in onStart.
        EventBus.getDefault().post(ChatOpenedEvent(conversationData.conversationId))
        // The presenter needs menuController, so this runs after onCreate has assigned it.
        presenter = ChatRoomPresenter(this, menuController)
        account = menuController.accountManager.restoreAccount()
        adjustKeyboardUtil = AdjustKeyboardUtil(activity!!, view)

        // Returning false leaves the touch unconsumed, so views under the overlay still get it.
        // The overlay is used only to notice activity and maybe send a seen request.
        overlay.setOnTouchListener { _, _ ->
            onUserInteraction()
            false
        }

        placeholder.setColor(menuController.brandColor)

        initRecycler()
        initToolbar()
        initRefreshLayout()
        initBottomPicker()

        messageEdit.requestFocus()
        messageEdit.addTextChangedListener(simpleTextWatcher)
        showKeyboard(activity!!, messageEdit)

        ChatService.tryConnect(context)

        // A conversation with an admin that has no id yet must first be looked up.
        // onConversationWithAdminReceived then loads messages or sends the pending initial
        // message.
        if (!conversationData.hasConversationId && conversationData.isPendingUserAdmin()) {
            presenter.requestConversationWithAdmin()
        } else {
            requestMessagesList(null, false)
        }
    }

    private fun initRecycler() {
        // reverseLayout is true, so adapter position 0 is drawn at the bottom and the last
        // position at the top. scrollToFirstItem therefore scrolls to the bottom.
        linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, true)
        chatAdapter = ChatRoomAdapter(menuController, this)

        recycler.setHasFixedSize(true)
        recycler.setEmptyView(placeholder)
        recycler.layoutManager = linearLayoutManager
        // The listener calls isNeedToLoadMore and loadMoreItems on this fragment as the list
        // scrolls.
        recycler.addOnScrollListener(RecyclerTopScrolledListener(linearLayoutManager, this))
        recycler.adapter = chatAdapter
        recycler.addItemDecoration(HorizontalSpaceItemDecoration(recycler.context))
    }

    private fun initRefreshLayout() {
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener(this)
    }

    private fun initBottomPicker() {
        bottomPicker.setFragment(this)
        bottomPicker.setMenuController(menuController)
        bottomPicker.setOnPickerItemsClickListener(this)
    }

    override fun isNeedToLoadMore(): Boolean {
        var isNeedToLoadMore = false
        chatMessagePaginationResponse?.let { paginationResponse ->
            val lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()
            messageList = paginationResponse.data
            lastItemIndex = messageList.size - 1
            // More is loaded only when no load is running, the server has not marked the page as
            // last, and the last visible row is the last row of the adapter.
            isNeedToLoadMore = !(isLoading ||
                    paginationResponse.isLast ||
                    lastVisibleItem != chatAdapter.itemCount - 1)
        }

        return isNeedToLoadMore
    }

    override fun loadMoreItems() {
        // isLoading is private and is cleared when a page or its error arrives, and in onRefresh.
        isLoading = true
        // For example, a page of 20 messages gives lastItemIndex 19. The id of the 20th message is
        // then sent as the cursor with isPagination true.
        requestMessagesList(messageList[lastItemIndex].id, true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved here and restored in onActivityCreated, so the picker state survives recreation.
        bottomPicker.saveState(outState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (savedInstanceState != null) {
            bottomPicker.restoreState(savedInstanceState)
        }
    }

    override fun getPresenter(): BasePresenter? = presenter

    override fun onDestroyView() {
        // Playback is stopped while the adapter's views still exist.
        chatAdapter.stopPlaying()
        super.onDestroyView()
    }

    private fun onMessageSending() {
        Timber.d("onMessageSending")
        // The field and send button stay disabled until clearMessage runs on a success or error
        // callback.
        enableMessageEdit(false)
        activity.hideKeyboard()
        bottomPicker.setSendButtonEnable(false)
    }

    private fun enableMessageEdit(isEnable: Boolean) {
        val messageTextColor = if (isEnable) resources.getColor(android.R.color.black) else resources.getColor(R.color.edit_text_color_disabled)
        messageEdit.setTextColor(messageTextColor)
        messageEdit.isClickable = isEnable
        messageEdit.isFocusable = isEnable
        messageEdit.isFocusableInTouchMode = isEnable
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")

        isFragmentVisible = true
        // Only an existing conversation id can be unregistered. An id learned later gets its call
        // in onConversationWithAdminReceived or onMessageSentSuccess.
        if (conversationData.hasConversationId) {
            presenter.unregisterChat(conversationData.conversationId)
        }

        setToolbarTitle(conversationData.title)
        // This soft input mode holds only while the screen is resumed. onPause switches it back.
        setInputAdjResize(activity!!)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")

        isFragmentVisible = false
        if (conversationData.hasConversationId) {
            // This mirrors onResume: the call is made while the screen is not visible.
            presenter.registerChat(conversationData.conversationId)
        }

        // These steps stop the refresh spinner and audio so nothing keeps running while the screen
        // is paused.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
        chatAdapter.stopPlaying()

        activity.hideKeyboard()
        setInputHiddenAdjPan(activity!!)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picker gets the result because it started the camera, gallery or permission flows
        // itself.
        bottomPicker.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        bottomPicker.onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun requestMessagesList(messageId: Int?, isPagination: Boolean) {
        Timber.d("requestMessagesList")

        // The spinner is hidden as soon as the request goes out, not when the page arrives. The
        // list's own loading state comes from hideLoading in the callbacks.
        refreshLayout.isRefreshing = false

        if (conversationData.hasConversationId) {
            presenter.getConversationMessages(conversationData.conversationId, messageId, isPagination)
        } else {
            // Without a conversation id there is nothing to fetch, so the placeholder is shown and
            // a pending initial message is sent.
            placeholder.showText()
            trySendInitialMessage()
        }
    }

    override fun onConversationWithAdminReceived(conversation: ChatConversationModel?) {
        Timber.d("onConversationWithAdminReceived, conversations $conversation")

        hideLoading()
        if (conversation != null) {
            // The id is stored before requestMessagesList, so that call fetches messages instead
            // of showing the placeholder again.
            conversationData.conversationId = conversation.id
            if (isFragmentVisible) {
                presenter.unregisterChat(conversation.id)
            } else {
                presenter.registerChat(conversation.id)
            }
            requestMessagesList(null, false)
        } else {
            refreshLayout.isRefreshing = false
            // No admin conversation exists yet, so the empty screen is shown and any pending
            // initial message starts one.
            placeholder.showText()
            trySendInitialMessage()
        }
    }

    override fun onConversationWithAdminReceivedError(errorId: Int?, errorMsg: String?) {
        hideLoading()
    }

    override fun onMessagesReceived(paginationResponse: PaginationResponse<ChatMessage>, isPagination: Boolean) {
        Timber.d("onMessagesReceived")

        hideLoading()
        // isLoading is cleared before the empty-page check, so an empty page still allows the next
        // load.
        isLoading = false
        // The response is stored even when empty, and isNeedToLoadMore reads isLast and data from
        // it.
        chatMessagePaginationResponse = paginationResponse

        val messages = paginationResponse.data
        // On a null or empty page, the method returns early after sending any pending initial
        // message. No seen or not-sent requests are made.
        if (messages == null || messages.isEmpty()) {
            placeholder.showText()
            trySendInitialMessage()
            return
        }

        // The adapter gets the consolidated list, with dates refreshed, before it is added.
        // isPagination tells addAll whether this is an older page or a fresh first page.
        val consolidatedMessageList = consolidateMessages(messages)
        chatAdapter.updateDates(consolidatedMessageList)
        chatAdapter.addAll(consolidatedMessageList, isPagination)
        chatAdapter.filterMessageAttachments()
        scrollToFirstItem(isPagination)
        // A pending initial message is sent here once a non-empty page arrives.
        trySendInitialMessage()
        // The seen request and the not-sent lookup use the adapter's full list and the current
        // conversation id, so they run after the page is added.
        presenter.sendSeenRequest(chatAdapter.listItems, conversationData)
        presenter.tryGetNotSentMessages(conversationData.conversationId)
    }

    override fun onMessagesReceivedError(errorId: Int?, errorMsg: String?) {
        hideLoading()
        isLoading = false
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun addNotSentMessages(chatMessages: MutableList<ChatMessage>) {
        // The list is reversed in place, so the caller's list changes too.
        chatMessages.reverse()
        chatAdapter.addNotSentMessages(chatMessages)
    }

    /**
     * The checks run in order. Data that has both a conversation id and a pending user id gives a
     * conversation message. Data that has neither, and no pending admin, throws
     * IllegalStateException.
     */
    private fun createMessageToSend(messageText: String): ChatCreateMessage {
        return when {
            conversationData.hasConversationId ->
                conversationMessage(conversationData.conversationId, messageText)

            conversationData.hasPendingUserId ->
                initialWithClients(listOf(conversationData.pendingUserId), messageText)

            conversationData.isPendingUserAdmin() ->
                initialWithAdmin(messageText)

            else ->
                throw IllegalStateException("Incorrect ChatConversationData!")
        }
    }

    private fun trySendInitialMessage() {
        Timber.d("trySendInitialMessage")
        // initialMessage is cleared after the first send. The empty-page, non-empty-page and no-id
        // paths can each call this, but only the first call sends.
        conversationData.initialMessage?.let { initialMessage ->
            sendInitialMessage(initialMessage)
            conversationData.initialMessage = null
        }
    }

    private fun sendInitialMessage(initialMessage: ChatInitialMessage) {
        Timber.d("sendInitialMessage $initialMessage")
        // Kept in a field because onMessageSentError builds its retry copy from this same message.
        messageToSend = createMessageToSend(initialMessage.body)
        initialMessage.attachment?.let { attachment ->
            messageToSend.attachments = ArrayList<ServerAttachment>().also { it.add(attachment) }
        }

        sendMessage(messageToSend)
    }

    private fun editMessage(messageText: String) {
        Timber.d("editMessage <$messageText>")
        // The body is changed on the same ChatMessage object that the adapter gave to
        // editMessage(message, adapterPosition). Nothing happens here if no edit is active.
        editMessage?.body = messageText
        sendEditMessage(editMessage)
    }

    private fun sendEditMessage(chatMessage: ChatMessage?) {
        Timber.d("sendEditMessage")
        onMessageSending()
        presenter.requestEditMessage(chatMessage)
    }

    private fun sendMessage(chatCreateMessage: ChatCreateMessage) {
        Timber.d("sendMessage")
        onMessageSending()
        presenter.requestSendMessage(chatCreateMessage)
    }

    /**
     * This runs for new, initial, retried and uploaded messages. clearMessage enables the input
     * again and ends any edit mode.
     */
    override fun onMessageSentSuccess(message: ChatMessage) {
        clearMessage()

        // The first message of a new conversation carries its id. The id is stored so later sends
        // use conversationMessage, and it gets the register or unregister call that matches
        // visibility.
        if (!conversationData.hasConversationId) {
            val conversationId = message.conversationId
            conversationData.conversationId = conversationId
            if (isFragmentVisible) {
                presenter.unregisterChat(conversationId)
            } else {
                presenter.registerChat(conversationId)
            }
        }

        // A retried message that now succeeded is dropped from the not-sent store before the
        // adapter gets the server copy.
        presenter.removeNotSentMessageIfNeed(message)
        chatAdapter.addMessageIfNotExist(message, conversationData.conversationId)
    }

    override fun onMessageEditSuccess(message: ChatMessage) {
        clearMessage()
        presenter.removeNotSentMessageIfNeed(message)
        // The adapter's selection is set to -1 before the edited message replaces the row at the
        // stored position.
        chatAdapter.selectItem(-1)
        chatAdapter.editMessage(message, editMessagePosition)
    }

    override fun onMessageSentError() {
        Timber.d("onMessageSentError")

        clearMessage()
        // A message with a location becomes a LOCATION retry entry, and any other becomes SIMPLE.
        // Author is the current account.
        val messageType = if (messageToSend.location == null) MessageType.SIMPLE else MessageType.LOCATION
        val message = messageToSend.createMessageToRetry(account.id, messageType)
        chatAdapter.addMessageIfNotExist(message, conversationData.conversationId)
    }

    private fun clearMessage() {
        Timber.d("clearMessage")

        enableMessageEdit(true)
        bottomPicker.setSendButtonEnable(true)
        messageEdit.text.clear()
        messageEdit.requestFocus()
        editMessage = null
    }

    override fun removeMessage(message: ChatMessage, adapterPosition: Int) {
        presenter.removeMessage(message, adapterPosition)
    }

    override fun editMessage(message: ChatMessage, adapterPosition: Int) {
        editMessage = message
        editMessagePosition = adapterPosition
        messageEdit.setText(message.body)
    }

    override fun selectMessage(adapterPosition: Int) {
        chatAdapter.selectItem(adapterPosition)
    }

    override fun onDeleteMessageFail(errorId: Int?, errorMsg: String?) {
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun onDeleteMessageSuccess(adapterPosition: Int) {
        chatAdapter.removeMessage(adapterPosition)
    }

    override fun onRetryClicked(message: ChatMessage) {
        Timber.d("onRetryClicked $message")
        // messageToSend is replaced so that a second failure builds its retry entry from this
        // message.
        messageToSend = fromChatMessage(message)
        sendMessage(messageToSend)
    }

    private fun onUserInteraction() {
        val listItems = chatAdapter.listItems
        // A seen request goes out only when more than one message exists and the last message is
        // not already SEEN, so repeated touches do not resend it.
        if (listItems.isExistMoreThenOneMessage()) {
            listItems.getLastMessage()?.let { lastMessage ->
                if (lastMessage.status != MessageStatus.SEEN) {
                    presenter.sendSeenRequest(listItems, conversationData)
                }
            }
        }
    }

    private val simpleTextWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            super.afterTextChanged(s)
            // Typing before any conversation id exists sends nothing.
            if (System.currentTimeMillis() - sentIsTypingTime > TYPING_LETTER_TIME_INTERVAL && conversationData.hasConversationId) {
                presenter.sendIsTyping(conversationData.conversationId)
                sentIsTypingTime = System.currentTimeMillis()
            }
        }
    }

    private fun scrollToFirstItem(isPagination: Boolean) {
        if (!isPagination) {
            recycler.smoothScrollToPosition(FIRST_ITEM_POSITION)
        }
    }

    override fun updateIsTyping() {
        // The seen request uses the current list, so messages that arrived while the typing
        // indicator was showing get marked.
        isTypingView.visibility = View.GONE
        presenter.sendSeenRequest(chatAdapter.listItems, conversationData)
    }

    private fun showIsTyping(isTyping: ChatIsTypingModel) {
        Timber.d("showIsTyping $isTyping")

        val conversationId = isTyping.conversationId
        // Notices for other conversations are ignored. The indicator is shown, and the hide step
        // is handed to the shared executor.
        if (conversationId == conversationData.conversationId) {
            isTypingView.visible = true
            IS_TYPING_EXECUTOR.runPending {
                isTypingView.visible = false
            }
        }
    }

    override fun onAddAttachmentsClicked(isPickerOpened: Boolean) {
        if (isPickerOpened) {
            bottomPicker.closePicker()
        } else {
            bottomPicker.openPicker()
        }
    }

    override fun onSendMessageClicked(message: String) {
        Timber.d("sendMessageClicked")
        when {
            // Only a zero-length string is rejected. Text made of spaces is sent as it is.
            message.isEmpty() ->
                showToast(context!!, R.string.PLEASE_TYPE_A_MESSAGE, ToastType.INFO)

            editMessage != null ->
                editMessage(message)

            else -> {
                messageToSend = createMessageToSend(message)
                sendMessage(messageToSend)
            }
        }
    }

    override fun onUriReceived(resourceUri: Uri?, attachmentType: ServerAttachmentType) {
        Timber.d("onUriReceived")
        resourceUri?.let { uri ->
            val attachmentModel = AttachmentModel(uri, attachmentType)
            // The file message has an empty body. It is built now so its randomId can mark the
            // preview as uploading before the upload starts.
            messageToSend = createMessageToSend("")
            // It is kept apart because messageToSend may be replaced before onUploadSuccess runs.
            uploadMessageToSend = messageToSend
            val previewMessage = messageToSend.getMessageForPreview(attachmentModel, MessageType.SIMPLE, null, account.id)
            chatAdapter.addUploadingMessageId(previewMessage.randomId)
            presenter.upload(attachmentModel)
        }
    }

    override fun onUploadSuccess(uploadedFile: UploadedFileModel, attachmentModel: AttachmentModel) {
        Timber.d("onUploadSuccess $uploadedFile")
        attachmentModel.uploadedFile = uploadedFile
        attachUploadedFilesToModel(attachmentModel)
        // A file send always ends any edit mode, on success and on error alike.
        editMessage = null
    }

    override fun onUploadError(errorId: Int?, errorMsg: String?) {
        Timber.d("onUploadError $errorMsg")
        showErrorToast(context!!, errorId, errorMsg)
        // Only the send button is enabled again here. onMessageSending has not run for the upload,
        // so the text field was never disabled.
        bottomPicker.setSendButtonEnable(true)
        editMessage = null
    }

    override fun onLocationReceived(receivedLocation: Location) {
        Timber.d("onLocationReceived")
        messageToSend = createMessageToSend("")
        // An empty attachment list is set next to the location. onMessageSentError later picks the
        // LOCATION retry type because location is non-null.
        messageToSend.location = receivedLocation
        messageToSend.attachments = ArrayList()

        val previewMessage = messageToSend.getMessageForPreview(null, MessageType.LOCATION, receivedLocation, account.id)
        // The preview is added at once, and the request goes out without onMessageSending, so the
        // text field stays usable.
        chatAdapter.add(previewMessage)

        presenter.requestSendMessage(messageToSend)
    }

    private fun attachUploadedFilesToModel(attachmentModel: AttachmentModel) {
        // The message saved in onUriReceived becomes messageToSend again, and the slot is freed
        // for the next upload.
        uploadMessageToSend?.let { messageToSend = it; uploadMessageToSend = null }
        val serverAttachments = ArrayList<ServerAttachment>()

        val uploadedFile = attachmentModel.uploadedFile
        // If uploadedFile is null, the attachment carries only its type.
        val serverAttachment = ServerAttachment().apply {
            uploadedFile?.let {
                fileName = it.fileName
                thumbnail = it.thumbnail
                displayName = it.displayName
            }
            type = attachmentModel.type
        }

        serverAttachments.add(serverAttachment)
        messageToSend.attachments = serverAttachments
        // The uploading mark is removed just before the message is sent.
        chatAdapter.removeUploadingMessageId(messageToSend.randomId)
        sendMessage(messageToSend)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOpenMapEvent(event: OpenMapEvent) {
        event.coordinates?.let { coordinate ->
            openMapApplication(this, DEFAULT_ZOOM_LEVEL, coordinate.latitude, coordinate.longitude)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDrawerOpenedReceived(e: DrawerOpenedEvent) {
        chatAdapter.stopPlaying()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatMessageReceived(e: ChatMessageReceivedEvent) {
        val chatMessage = e.chatMessage
        // The current conversation id is passed with the message so the adapter can compare the
        // two.
        chatAdapter.addMessageIfNotExist(chatMessage, conversationData.conversationId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatIsTypingReceived(e: ChatIsTypingEvent) {
        showIsTyping(e.isTypingModel())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatMessageSeenReceived(e: ChatMessageSeenEvent) {
        val seenModel: ChatSeenModel = e.seenModel
        chatAdapter.markSeenMessages(seenModel, conversationData.conversationId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatRetryMessegeReceived(e: ChatRetryMessageEvent) {
        // The presenter stores the message. This screen's list does not change here.
        presenter.saveRetryMessage(e.getRetryMessage())
    }

    override fun onStart() {
        super.onStart()
        // These subscribers receive events only while the fragment is started. onStop unregisters
        // in matching order.
        EventBus.getDefault().register(this)
        // adjustKeyboardUtil is always set in onViewCreated, which runs before onStart.
        adjustKeyboardUtil.enable()
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
        adjustKeyboardUtil.disable()
    }

    override fun onRefresh() {
        Timber.d("onRefresh")

        // Clearing isLoading allows paging even if a page request was still running. The first
        // page is requested again with isPagination false.
        isLoading = false
        requestMessagesList(null, false)
    }

    override fun onPrepareOptionsMenu(menu: Menu?) {
        // setHasOptionsMenu(true) in onCreate makes this callback run. It hides the activity's own
        // menu group on this screen.
        menu?.setGroupVisible(R.id.group_menu_activity, false)
    }

    override fun isDrawerEnabled() = false

}
