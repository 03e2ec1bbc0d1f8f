/*
 * Shapes chat messages into the list a chat room shows and styles each row. consolidateMessages
 * groups messages by day through a date-sorted TreeMap and emits the newest day first, each day's
 * messages followed by their DateItem; addNewDateMessageGroup prepends in the same
 * message-then-date order, so getLastMessage finds the front message first.
 * getMessageBackgroundType looks at the items on either side of a position to pick SINGLE, TOP,
 * MIDDLE or BOTTOM, which the setup functions turn into bubble drawables, logo visibility or image
 * corner radii from the menu controller's template.
 */
package com.ralvevex.app6941.util

import android.view.View
import android.support.v7.widget.CardView
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.fragment.chat.room.BackgroundType
import com.ralvevex.app6941.model.Location
import com.ralvevex.app6941.model.chat.DateItem
import com.ralvevex.app6941.model.chat.ListItem
import com.ralvevex.app6941.model.chat.MemberType
import com.ralvevex.app6941.model.chat.MessageStatus
import com.ralvevex.app6941.model.chat.MessageType
import com.ralvevex.app6941.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app6941.model.chat.chatmember.ChatMember
import com.ralvevex.app6941.model.chat.chatmessage.ChatMessage
import com.ralvevex.app6941.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app6941.util.extension.isEmptyOrNullCollection
import com.joooonho.SelectableRoundedImageView
import java.util.Date
import java.util.TreeMap

/**
 * One message with its DateItem makes exactly 2 items, so isExistMoreThenOneMessage needs a larger
 * list.
 */
private const val MIN_SIZE_OF_ITEMS_LIST = 2

/**
 * Reads the TreeMap keys from last (newest date) to first and adds each day's messages before its
 * DateItem. Example: messages on D1 and a later D2 give [D2 messages, DateItem(D2), D1 messages,
 * DateItem(D1)]. An empty input gives an empty list.
 */
fun consolidateMessages(messages: List<ChatMessage>): List<ListItem> {
    val listItems = ArrayList<ListItem>()

    val mapFromChatMessages = groupDataIntoHashMap(messages)
    val allDates = ArrayList(mapFromChatMessages.keys)

    for (i in allDates.indices.reversed()) {
        val date = allDates[i]
        val dateMessage = DateItem()
        dateMessage.date = date
        val messagesForDate = mapFromChatMessages[date]
        // The !! cannot fail, because every date came from this map's own keys.
        listItems.addAll(messagesForDate!!)
        listItems.add(dateMessage)
    }

    return listItems
}

/**
 * Compares createdOn.getDate() values, the same keys the grouping uses; lastMessage must be
 * non-null or the !! throws.
 */
fun isMessageFromNewDate(newChatMessage: ChatMessage, lastMessage: ChatMessage?): Boolean {
    val date = newChatMessage.createdOn.getDate()
    return date != lastMessage!!.createdOn.getDate()
}

// Item type 1 marks a chat message
fun getLastMessage(listItems: List<ListItem>): ChatMessage? =
        listItems.firstOrNull { it.getType() == 1 } as ChatMessage?

fun isExistMoreThenOneMessage(listItems: List<ListItem>): Boolean =
    !isEmptyOrNullCollection(listItems) && listItems.size > MIN_SIZE_OF_ITEMS_LIST

/**
 * Same as getLastMessage(listItems), for callers that read it from the list.
 */
@JvmName("getLastMessageOf")
fun List<ListItem>.getLastMessage(): ChatMessage? = getLastMessage(this)

/**
 * Same as isExistMoreThenOneMessage(listItems), for callers that ask the list.
 */
@JvmName("isExistMoreThenOneMessageOf")
fun List<ListItem>.isExistMoreThenOneMessage(): Boolean = isExistMoreThenOneMessage(this)

/**
 * Builds a local ChatMessage stamped with the current time and NOT_SENT status, owned by a CLIENT
 * member with userId, copying conversation, random id, body and members from the outgoing message.
 * conversationId must be set or the !! throws.
 */
fun getMessageForPreview(chatCreateMessage: ChatCreateMessage,
                         attachmentModel: AttachmentModel?, messageType: MessageType,
                         location: Location?, userId: Int): ChatMessage =
        ChatMessage(createdOn = System.currentTimeMillis(),
                hasHistoryAccess = true,
                status = MessageStatus.NOT_SENT,
                owner = ChatMember(id = userId, type = MemberType.CLIENT),
                type = messageType,
                conversationId = chatCreateMessage.conversationId!!,
                randomId = chatCreateMessage.randomId,
                body = chatCreateMessage.body,
                attachment = attachmentModel,
                location = location,
                members = chatCreateMessage.members
        )

/**
 * Radii come from the template in dp. SINGLE rounds all four; TOP squares one of the first two,
 * BOTTOM one of the last two, MIDDLE one in each pair, with isMineMsg choosing which. Example,
 * TOP: own message (r, 0, r, r), another's (0, r, r, r).
 */
fun setupImageMsgBackground(menuController: MenuController,
                            imageView: SelectableRoundedImageView,
                            messageBackgroundType: BackgroundType,
                            isMineMsg: Boolean) {
    with(menuController) {
        val r: Float = mainTemplate.getChatRoomImgCornerRadiusDp(activity)
        when(messageBackgroundType) {
            BackgroundType.SINGLE -> imageView.setCornerRadiiDP(r, r, r, r)
            BackgroundType.TOP -> imageView.setCornerRadiiDP(if (isMineMsg) r else 0f, if (isMineMsg) 0f else r, r, r)
            BackgroundType.BOTTOM -> imageView.setCornerRadiiDP(r, r, if (isMineMsg) r else 0f, if (isMineMsg) 0f else r)
            BackgroundType.MIDDLE -> imageView.setCornerRadiiDP(if (isMineMsg) r else 0f, if (isMineMsg) 0f else r,
                    if (isMineMsg) r else 0f, if (isMineMsg) 0f else r)
        }
    }
}

/**
 * Delegates with userLogo null, so the SINGLE and TOP branches change only the background.
 */
fun setupMessageBackground(menuController: MenuController,
                           backgroundType: BackgroundType,
                           messageView: View, isMineMsg: Boolean) {
    setupMessageBackground(menuController, backgroundType, messageView, null, isMineMsg)
}

/**
 * Picks the mine or other drawable for each type from the template. SINGLE and TOP show userLogo
 * when one is given; MIDDLE and BOTTOM leave it to setUserPhotoVisibility.
 */
fun setupMessageBackground(menuController: MenuController,
                           backgroundType: BackgroundType,
                           messageView: View, userLogo: CardView?, isMineMsg: Boolean) {
    with(menuController.mainTemplate) {
        when (backgroundType) {
            BackgroundType.SINGLE -> {
                messageView.setBackgroundResource(
                        if (isMineMsg)
                            getChatRoomMineSingleBgDrawable()
                        else
                            getChatRoomOtherSingleBgDrawable()
                )
                userLogo?.visibility = View.VISIBLE
            }
            BackgroundType.TOP -> {
                messageView.setBackgroundResource(
                        if (isMineMsg)
                            getChatRoomMineTopBgDrawable()
                        else
                            getChatRoomOtherTopBgDrawable()
                )
                userLogo?.visibility = View.VISIBLE
            }
            BackgroundType.MIDDLE -> {
                messageView.setBackgroundResource(
                        if (isMineMsg)
                            getChatRoomMineMiddleBgDrawable()
                        else
                            getChatRoomOtherMiddleBgDrawable()
                )
                setUserPhotoVisibility(isMineMsg, userLogo)
            }
            BackgroundType.BOTTOM -> {
                messageView.setBackgroundResource(
                        if (isMineMsg)
                            getChatRoomMineBottomBgDrawable()
                        else
                            getChatRoomOtherBottomBgDrawable()
                )
                setUserPhotoVisibility(isMineMsg, userLogo)
            }
        }
    }
}

/**
 * The item at position must be a ChatMessage or the cast throws. A neighbour counts as own only if
 * it is a chat message with the same owner id, so a DateItem breaks a group. Cases: no neighbours
 * gives SINGLE; only a next item gives TOP if own, else SINGLE; a previous item but no next gives
 * TOP; with both, own on both sides gives MIDDLE, own previous only BOTTOM, own next only TOP,
 * neither SINGLE.
 */
fun getMessageBackgroundType(listItems: List<ListItem>, position: Int): BackgroundType {
    val previousMsg = listItems.getOrNull(position - 1)
    val nextMessage = listItems.getOrNull(position + 1)
    val currentMessage = listItems[position] as ChatMessage
    val currentUserId = currentMessage.owner?.id

    if (previousMsg == null) {
        if (nextMessage == null) {
            return BackgroundType.SINGLE
        } else { // previousMsg == null, nextMessage != null
            return if (nextMessage.getType() == 1 && (nextMessage as ChatMessage).owner?.id == currentUserId) {
                BackgroundType.TOP
            } else {
                BackgroundType.SINGLE
            }
        }
    } else {
        if (nextMessage == null) {
            return BackgroundType.TOP
        }

        // Item type 1 marks a chat message
        val previousMsgIsOwn = previousMsg.getType() == 1 && (previousMsg as ChatMessage).owner?.id == currentUserId
        val nextMessageIsOwn = nextMessage.getType() == 1 && (nextMessage as ChatMessage).owner?.id == currentUserId

        if (previousMsgIsOwn || nextMessageIsOwn) {
            if (previousMsgIsOwn) {
                if (nextMessageIsOwn) {
                    return BackgroundType.MIDDLE
                } else {
                    return BackgroundType.BOTTOM
                }
            } else {
                return BackgroundType.TOP
            }
        } else {
            return BackgroundType.SINGLE
        }
    }
}

/**
 * Inserting the DateItem first and then the message at 0 leaves the message at index 0 and its
 * DateItem at 1, the order consolidateMessages produces.
 */
fun addNewDateMessageGroup(message: ChatMessage, listItems: MutableList<ListItem>) {
    val messageWithDate = DateItem()
    messageWithDate.date = message.createdOn.getDate()
    listItems.add(0, messageWithDate)
    listItems.add(0, message)
}

/**
 * TreeMap keeps dates ascending, which consolidateMessages relies on when reading keys backwards;
 * within a date, messages stay in input order.
 */
private fun groupDataIntoHashMap(chatMessages: List<ChatMessage>): TreeMap<Date, MutableList<ChatMessage>> {
    val groupedHashMap = TreeMap<Date, MutableList<ChatMessage>>()

    chatMessages.forEach {
        val hashMapKey = it.createdOn.getDate()

        if (groupedHashMap.containsKey(hashMapKey)) {
            groupedHashMap[hashMapKey]?.add(it)
        } else {
            val list = ArrayList<ChatMessage>()
            list.add(it)
            groupedHashMap.put(hashMapKey, list)
        }
    }

    return groupedHashMap
}

/**
 * Same as getMessageForPreview(chatCreateMessage, ...), called on the message being sent.
 */
@JvmName("getMessageForPreviewOf")
fun ChatCreateMessage.getMessageForPreview(attachmentModel: AttachmentModel?, messageType: MessageType,
                                           location: Location?, userId: Int): ChatMessage =
        getMessageForPreview(this, attachmentModel, messageType, location, userId)
