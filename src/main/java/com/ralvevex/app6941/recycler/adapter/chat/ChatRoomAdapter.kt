/*
 * Backs a chat RecyclerView with one mutable list of ListItem entries that mixes date headers
 * (item type 0) and ChatMessage items (item type 1). New, retried and replaced messages are put at
 * index 0. Callers change the list through add, addAll, addMessageIfNotExist, editMessage and the
 * removal methods, many of which end in a full notifyDataSetChanged. getItemViewType maps each
 * item to one of thirteen view-type constants from its item type, message type, ownership and
 * attachments. onCreateViewHolder gets the matching holder from the MenuController's mainTemplate,
 * and onBindViewHolder casts the holder back and binds it. The adapter also keeps the uploading
 * messages' randomIds, the selected position, and the AudioView clicked last, so a new play/pause
 * click stops the previously clicked view.
 */
package com.ralvevex.app6941.recycler.adapter.chat

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.chat.ChatSeenModel
import com.ralvevex.app6941.model.chat.DateItem
import com.ralvevex.app6941.model.chat.ListItem
import com.ralvevex.app6941.model.chat.MessageStatus
import com.ralvevex.app6941.model.chat.MessageType
import com.ralvevex.app6941.model.chat.chatmessage.ChatMessage
import com.ralvevex.app6941.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app6941.model.chat.chatmessage.hasOnlyOneAttachment
import com.ralvevex.app6941.model.eventbus.chat.ChatRetryMessageEvent
import com.ralvevex.app6941.model.file.ServerAttachmentType
import com.ralvevex.app6941.model.serverattachment.ServerAttachment
import com.ralvevex.app6941.recycler.holder.chat.message.DateViewHolder
import com.ralvevex.app6941.recycler.holder.chat.message.SomebodyMessageViewHolder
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
import com.ralvevex.app6941.util.addNewDateMessageGroup
import com.ralvevex.app6941.util.getLastMessage
import com.ralvevex.app6941.util.getMessageBackgroundType
import com.ralvevex.app6941.util.isMessageFromNewDate
import com.ralvevex.app6941.view.audioplayer.AudioView
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import java.util.ArrayList

/**
 * Both constructor values are internal, so other classes in the module can read them.
 * menuController supplies the template that builds holders. onMessageItemClicked is handed to
 * own-side holders and is told to update its typing state after each insert.
 */
class ChatRoomAdapter(
        internal val menuController: MenuController,
        internal val onMessageItemClicked: MessagesActionCallback) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Selected position, or NO_SELECTED_POSITION (-1) before any selection. onBindViewHolder
     * compares it with each bound position to flag the selected own text message.
     */
    private var lastSelectedPosition = NO_SELECTED_POSITION
    /**
     * Holds the randomId values of messages still uploading. Because it is a set, adding the same
     * id twice keeps one entry.
     */
    private val loadingMessagesIds = hashSetOf<String>()
    /**
     * AudioView whose play/pause was clicked last; it stays null until the first click.
     */
    private var currentAudioView: AudioView? = null

    /**
     * Ordered items shown by the adapter. Outside code can read and mutate the list contents but
     * cannot assign a new list.
     */
    var listItems = ArrayList<ListItem>()
        private set

    /**
     * Adds the id without notifying, so the uploading marker appears only when an affected row is
     * next bound.
     */
    fun addUploadingMessageId(messageId: String) {
        loadingMessagesIds.add(messageId)
    }

    /**
     * Removing an id that is not in the set changes nothing, but the full refresh still runs, so
     * every row is rebound without the marker.
     */
    fun removeUploadingMessageId(messageId: String) {
        loadingMessagesIds.remove(messageId)
        notifyDataSetChanged()
    }

    /**
     * A null id returns false, because addUploadingMessageId accepts only non-null ids.
     */
    private fun isUploading(messageId: String?): Boolean {
        return loadingMessagesIds.contains(messageId)
    }

    /**
     * Prepends the whole batch in its given order, so chatMessages[0] becomes listItems[0]. No
     * date headers are added here.
     */
    fun addNotSentMessages(chatMessages: List<ChatMessage>) {
        listItems.addAll(0, chatMessages)
        notifyDataSetChanged()
    }

    /**
     * When isPagination is false, the list is replaced. When it is true, the page is appended
     * after the existing items; for example, 20 items plus a page of 20 gives 40, with the new
     * page at indices 20 to 39.
     */
    fun addAll(chatMessages: List<ListItem>, isPagination: Boolean) {
        if (!isPagination) {
            listItems.clear()
        }

        listItems.addAll(chatMessages)
        notifyDataSetChanged()
    }

    /**
     * Prepends the message without the attachment grouping or date-header check that
     * insertFirstAndScroll performs.
     */
    fun add(message: ChatMessage) {
        listItems.add(0, message)
        notifyDataSetChanged()
    }

    /**
     * Runs the private grouping over every chat message now in the list. Date headers are dropped
     * by the type check before the cast.
     */
    fun filterMessageAttachments() {
        // item type 1 is a chat message
        listItems.filter { it.type == 1 }
                .map { it -> it as ChatMessage }
                .forEach { filterMessageAttachments(it) }
    }

    /**
     * position must be a valid index; otherwise removeAt throws IndexOutOfBoundsException.
     */
    fun removeMessage(position: Int) {
        listItems.removeAt(position)
        notifyDataSetChanged()
    }

    /**
     * Create 3 groups for files:
     * video + img, audio, files
    */
    private fun filterMessageAttachments(message: ChatMessage) {
        // There is one bucket per group, and VIDEO shares the images bucket with IMAGE.
        val images = ArrayList<ServerAttachment>()
        val files = ArrayList<ServerAttachment>()
        val audios = ArrayList<ServerAttachment>()
        // A null attachment list is skipped by the safe call. Any attachment type outside the four
        // handled ones throws IllegalArgumentException, which also aborts insertFirstAndScroll,
        // since that method calls this one first.
        message.attachments?.apply {
            if (isNotEmpty()) {
                forEach {
                    when (it.type) {
                        ServerAttachmentType.VIDEO, ServerAttachmentType.IMAGE -> {
                            images.add(it)
                        }
                        ServerAttachmentType.FILE -> files.add(it)
                        ServerAttachmentType.AUDIO -> audios.add(it)
                        else -> throw IllegalArgumentException()
                    }
                }
            }
        }
    }

    /**
     * Acts only when the seen event belongs to the given conversation. Every message whose id
     * equals seenModel.messageId gets SEEN, and the new status shows when that row is next bound.
     */
    fun markSeenMessages(seenModel: ChatSeenModel, conversationId: String?) {
        Timber.d("markSeenMessages")
        if (seenModel.conversationId == conversationId) {
            listItems.filter {
                (it.type == 1
                        && (it as ChatMessage).id == seenModel.messageId)
            }.forEach {
                (it as ChatMessage).status = MessageStatus.SEEN
            }
        }
    }

    /**
     * Moves the replacement to the front instead of keeping the old position. The old object is
     * removed by equality, and newMessage goes to index 0.
     */
    private fun updateMessage(foundMessage: ChatMessage, newMessage: ChatMessage) {
        listItems.remove(foundMessage)
        listItems.add(0, newMessage)
        notifyDataSetChanged()
    }

    /**
     * Replaces the item in place and refreshes only that row, so the order and date headers stay
     * as they were.
     */
    fun editMessage(message: ChatMessage, adapterPosition: Int) {
        listItems[adapterPosition] = message
        notifyItemChanged(adapterPosition)
    }

    /**
     * Matches on randomId, and the result decides one of four cases. A match still NOT_SENT is
     * removed and reinserted at the front, with no retry event. Any other match is swapped through
     * updateMessage. With no match and the same conversation, the message is inserted, and a
     * ChatRetryMessageEvent is posted if it arrives NOT_SENT. With no match and another
     * conversation, the message is ignored.
     */
    fun addMessageIfNotExist(message: ChatMessage, conversationId: String?) {
        Timber.d("addMessageIfNotExist, message $message")
        val foundMessage = listItems.firstOrNull {
            (it.type == 1
                    && (it as ChatMessage).randomId == message.randomId)
        } as? ChatMessage

        if (foundMessage != null && foundMessage.status == MessageStatus.NOT_SENT) {
            listItems.remove(foundMessage)
            insertFirstAndScroll(message)
            return
        }

        if (foundMessage != null) {
            updateMessage(foundMessage, message)
        } else if (message.conversationId == conversationId) {
            insertFirstAndScroll(message)
            if (message.status == MessageStatus.NOT_SENT) {
                EventBus.getDefault().post(ChatRetryMessageEvent(message))
            }
        }
    }

    /**
     * The order matters here. Attachments are grouped before insertion, and the previous message
     * is looked up only after the new one sits at index 0, so the date check sees the list that
     * contains it. When isMessageFromNewDate reports a change, addNewDateMessageGroup edits
     * listItems before the single full refresh.
     */
    private fun insertFirstAndScroll(message: ChatMessage) {
        filterMessageAttachments(message)
        listItems.add(0, message)
        val prevMessage = getLastMessage(listItems)
        if (isMessageFromNewDate(message, prevMessage)) {
            addNewDateMessageGroup(message, listItems)
        }

        notifyDataSetChanged()
        onMessageItemClicked.updateIsTyping()
    }

    /**
     * Removes every current item that equals one in newItems, using equals through contains. Items
     * of newItems that are not already present are not added.
     */
    fun updateDates(newItems: List<ListItem>) {
        listItems.removeAll(listItems.filter { newItems.contains(it) })
        notifyDataSetChanged()
    }

    /**
     * Clears without notifying the RecyclerView, so a later notify call is needed before the empty
     * list is shown.
     */
    fun clear() {
        listItems.clear()
    }

    /**
     * View-type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; each value must stay unique.
     */
    companion object {
        private const val VIEW_TYPE_MY_MESSAGE = 0
        private const val VIEW_TYPE_SOMEBODY_MESSAGE = 1
        private const val VIEW_TYPE_MY_IMAGE_MESSAGE = 2
        private const val VIEW_TYPE_SOMEBODY_IMAGE_MESSAGE = 3
        private const val VIEW_TYPE_MY_VIDEO_MESSAGE = 4
        private const val VIEW_TYPE_SOMEBODY_VIDEO_MESSAGE = 5
        private const val VIEW_TYPE_MY_AUDIO_MESSAGE = 6
        private const val VIEW_TYPE_SOMEBODY_AUDIO_MESSAGE = 7
        private const val VIEW_TYPE_MY_FILE_MESSAGE = 8
        private const val VIEW_TYPE_SOMEBODY_FILE_MESSAGE = 9
        private const val VIEW_TYPE_DATE = 10
        private const val VIEW_TYPE_MY_LOCATION_MESSAGE = 11
        private const val VIEW_TYPE_SOMEBODY_LOCATION_MESSAGE = 12

        /**
         * Public, so callers can compare a position against the unselected value.
         */
        const val NO_SELECTED_POSITION = -1
    }

    /**
     * The decision runs in this order. Item type 0 gives the date view. A SIMPLE message for which
     * hasOnlyOneAttachment is true is typed by that attachment and its ownership. Other SIMPLE
     * messages go through getPreviewMessageViewType. Any non-SIMPLE message type is shown as a
     * location. For example, an own SIMPLE message with one AUDIO attachment returns 6. Any other
     * item type is cast to ChatMessage.
     */
    override fun getItemViewType(position: Int): Int {
        val listItem = listItems[position]

        // item type 0 is a date header
        if (listItem.type == 0) {
            return VIEW_TYPE_DATE
        }

        with(listItem as ChatMessage) {
            if (messageType == MessageType.SIMPLE) {
                return if (hasOnlyOneAttachment(this)) {
                    getMessageViewType(this)
                } else {
                    getPreviewMessageViewType(this)
                }
            } else {
                return if (isOwn) {
                    VIEW_TYPE_MY_LOCATION_MESSAGE
                } else {
                    VIEW_TYPE_SOMEBODY_LOCATION_MESSAGE
                }
            }
        }
    }

    /**
     * A null first attachment falls into the else branch, as does any type outside the four cases,
     * and throws IllegalStateException. For example, a received FILE attachment returns 9.
     */
    private fun getMessageViewType(message: ChatMessage): Int {
        val attachment = getFirstAttachment(message)
        val isOwn = message.isOwn
        return when (attachment?.type) {
            ServerAttachmentType.IMAGE -> {
                if (isOwn) VIEW_TYPE_MY_IMAGE_MESSAGE
                else VIEW_TYPE_SOMEBODY_IMAGE_MESSAGE
            }
            ServerAttachmentType.VIDEO -> {
                if (isOwn) VIEW_TYPE_MY_VIDEO_MESSAGE
                else VIEW_TYPE_SOMEBODY_VIDEO_MESSAGE
            }
            ServerAttachmentType.AUDIO -> {
                if (isOwn) VIEW_TYPE_MY_AUDIO_MESSAGE
                else VIEW_TYPE_SOMEBODY_AUDIO_MESSAGE
            }
            ServerAttachmentType.FILE -> {
                if (isOwn) VIEW_TYPE_MY_FILE_MESSAGE
                else VIEW_TYPE_SOMEBODY_FILE_MESSAGE
            }
            else -> {
                throw IllegalStateException("Unknown type of file $attachment")
            }
        }
    }

    /**
     * Reads attachmentModel instead of the attachments list. When attachmentModel is set, the
     * own-side view type for its kind is returned whatever isOwn holds. When it is null, the
     * message is treated as plain text and split by ownership.
     */
    private fun getPreviewMessageViewType(message: ChatMessage): Int {
        val attachmentModel = message.attachmentModel
        return if (attachmentModel != null) {
            when (attachmentModel.type) {
                ServerAttachmentType.IMAGE -> VIEW_TYPE_MY_IMAGE_MESSAGE
                ServerAttachmentType.VIDEO -> VIEW_TYPE_MY_VIDEO_MESSAGE
                ServerAttachmentType.AUDIO -> VIEW_TYPE_MY_AUDIO_MESSAGE
                ServerAttachmentType.FILE -> VIEW_TYPE_MY_FILE_MESSAGE
                else -> {
                    throw IllegalStateException("Unknown type of file $attachmentModel")
                }
            }
        } else if (message.isOwn) {
            VIEW_TYPE_MY_MESSAGE
        } else {
            VIEW_TYPE_SOMEBODY_MESSAGE
        }
    }

    /**
     * Own-side types also receive onMessageItemClicked. Plain received messages and date headers
     * are inflated here from layout ids the template returns, with attachToRoot false because the
     * RecyclerView attaches item views itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        Timber.d("onCreateViewHolder $viewType")
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_MY_MESSAGE -> {
                menuController.mainTemplate.getChatRoomMyMessageViewHolder(menuController, parent, onMessageItemClicked)
            }
            VIEW_TYPE_SOMEBODY_MESSAGE -> {
                val view = inflater.inflate(menuController.mainTemplate.getChatRoomSomebodyMessageLayoutId(), parent, false)
                SomebodyMessageViewHolder(view, menuController)
            }
            VIEW_TYPE_MY_IMAGE_MESSAGE -> {
                menuController.mainTemplate.getChatRoomMySingleImageViewHolder(menuController, parent, onMessageItemClicked)
            }
            VIEW_TYPE_SOMEBODY_IMAGE_MESSAGE -> {
                menuController.mainTemplate.getChatRoomSomebodySingleImageViewHolder(menuController, parent)
            }
            VIEW_TYPE_MY_VIDEO_MESSAGE -> {
                menuController.mainTemplate.getChatRoomMyVideoViewHolder(menuController, parent, onMessageItemClicked)
            }
            VIEW_TYPE_SOMEBODY_VIDEO_MESSAGE -> {
                menuController.mainTemplate.getChatRoomSomebodyVideoViewHolder(menuController, parent)
            }
            VIEW_TYPE_MY_AUDIO_MESSAGE -> {
                menuController.mainTemplate.getChatRoomMySingleAudioViewHolder(menuController, parent, onMessageItemClicked)
            }
            VIEW_TYPE_SOMEBODY_AUDIO_MESSAGE -> {
                menuController.mainTemplate.getChatRoomSomebodySingleAudioViewHolder(menuController, parent)
            }
            VIEW_TYPE_MY_FILE_MESSAGE -> {
                menuController.mainTemplate.getChatRoomMySingleFileViewHolder(menuController, parent, onMessageItemClicked)
            }
            VIEW_TYPE_SOMEBODY_FILE_MESSAGE -> {
                menuController.mainTemplate.getChatRoomSomebodySingleFileViewHolder(menuController, parent)
            }
            VIEW_TYPE_DATE -> {
                val view = inflater.inflate(menuController.mainTemplate.getChatRoomDateLayoutId(), parent, false)
                DateViewHolder(view)
            }
            VIEW_TYPE_MY_LOCATION_MESSAGE -> {
                menuController.mainTemplate.getChatRoomMyLocationViewHolder(menuController, parent, onMessageItemClicked)
            }
            VIEW_TYPE_SOMEBODY_LOCATION_MESSAGE -> {
                menuController.mainTemplate.getChatRoomSomebodyLocationViewHolder(menuController, parent)
            }
            else -> {
                throw IllegalStateException("Unknown view type $viewType")
            }
        }
    }

    /**
     * The holder's itemViewType drives each cast, so every holder class must match the one
     * onCreateViewHolder builds for that type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        Timber.d("onBindViewHolder $holder")
        if (holder.itemViewType == VIEW_TYPE_DATE) {
            val dateItem = listItems[position] as DateItem
            (holder as DateViewHolder).bind(dateItem)
            return
        }

        // Every non-date view type comes from a ChatMessage, as getItemViewType already cast it.
        val message = listItems[position] as ChatMessage
        when (holder.itemViewType) {
            // Only own text messages receive the selected flag. getMessageBackgroundType receives
            // the whole list and the position.
            VIEW_TYPE_MY_MESSAGE -> {
                (holder as BaseMyMessageViewHolder)
                        .bind(message, getMessageBackgroundType(listItems, position), lastSelectedPosition == position)
            }
            VIEW_TYPE_SOMEBODY_MESSAGE -> {
                (holder as SomebodyMessageViewHolder)
                        .bind(message, getMessageBackgroundType(listItems, position))
            }
            // Own attachment holders get an uploading flag looked up by randomId, which is the key
            // addUploadingMessageId stores.
            VIEW_TYPE_MY_IMAGE_MESSAGE -> {
                (holder as BaseMySingleImageMessageViewHolder)
                        .bind(message,
                                getMessageBackgroundType(listItems, position),
                                isUploading(message.randomId))
            }
            VIEW_TYPE_SOMEBODY_IMAGE_MESSAGE -> {
                (holder as BaseSomebodySingleImageMessageViewHolder)
                        .bind(message, getMessageBackgroundType(listItems, position))
            }
            VIEW_TYPE_MY_VIDEO_MESSAGE -> {
                (holder as BaseMySingleVideoMessageViewHolder)
                        .bind(message,
                                getMessageBackgroundType(listItems, position),
                                isUploading(message.randomId))
            }
            VIEW_TYPE_SOMEBODY_VIDEO_MESSAGE -> {
                (holder as BaseSomebodySingleVideoMessageViewHolder)
                        .bind(message,
                                getMessageBackgroundType(listItems, position))
            }
            // Both audio holders get a fresh listener from onAudioPlayPauseClicked, and that
            // listener routes clicks through currentAudioView.
            VIEW_TYPE_MY_AUDIO_MESSAGE -> {
                (holder as BaseMySingleAudioMessageViewHolder)
                        .bind(message,
                                getMessageBackgroundType(listItems, position),
                                isUploading(message.randomId),
                                onAudioPlayPauseClicked())
            }
            VIEW_TYPE_SOMEBODY_AUDIO_MESSAGE -> {
                (holder as BaseSomebodySingleAudioMessageViewHolder)
                        .bind(message,
                                getMessageBackgroundType(listItems, position),
                                onAudioPlayPauseClicked())
            }
            VIEW_TYPE_MY_FILE_MESSAGE -> {
                (holder as BaseMySingleFileMessageViewHolder)
                        .bind(message,
                                getMessageBackgroundType(listItems, position),
                                isUploading(message.randomId))
            }
            VIEW_TYPE_SOMEBODY_FILE_MESSAGE -> {
                (holder as BaseSomebodySingleFileMessageViewHolder)
                        .bind(message,
                                getMessageBackgroundType(listItems, position))
            }
            VIEW_TYPE_MY_LOCATION_MESSAGE -> {
                (holder as BaseMyLocationMessageViewHolder)
                        .bind(message, getMessageBackgroundType(listItems, position))
            }
            VIEW_TYPE_SOMEBODY_LOCATION_MESSAGE -> {
                (holder as BaseSomebodyLocationMessageViewHolder)
                        .bind(message, getMessageBackgroundType(listItems, position))
            }
        }
    }

    /**
     * Both the new and the previous positions are redrawn so the highlight moves. Rebinding
     * happens in a later layout pass, by which time lastSelectedPosition already holds the new
     * value. Selecting the same position again keeps it selected.
     */
    fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)

        lastSelectedPosition = position
    }

    override fun getItemCount() = listItems.size

    /**
     * Within this adapter only updateIsTyping is called; the callback object is also passed to
     * own-side holders.
     */
    interface MessagesActionCallback {
        fun onRetryClicked(message: ChatMessage)

        fun selectMessage(adapterPosition: Int)

        fun updateIsTyping()

        fun editMessage(message: ChatMessage, adapterPosition: Int)

        fun removeMessage(message: ChatMessage, adapterPosition: Int)
    }

    /**
     * Each call builds a new listener object. On a click it first stops the previously clicked
     * view, then records the clicked view as current.
     */
    private fun onAudioPlayPauseClicked(): AudioView.OnPlayPauseClickListener {
        return object : AudioView.OnPlayPauseClickListener {
            override fun onPlayPauseClicked(audioView: AudioView) {
                stopPlaying(audioView)
                currentAudioView = audioView
            }
        }
    }

    /**
     * Stops currentAudioView only when it is a different view from the one just clicked, so a
     * repeat click on the same view is left to that view's own play/pause handling.
     */
    private fun stopPlaying(audioView: AudioView) {
        currentAudioView?.apply {
            if (this != audioView) {
                this.stop()
            }
        }
    }

    /**
     * Stops whichever view was clicked last without clearing currentAudioView, so later clicks
     * still compare against it.
     */
    fun stopPlaying() {
        currentAudioView?.apply {
            this.stop()
        }
    }

}
