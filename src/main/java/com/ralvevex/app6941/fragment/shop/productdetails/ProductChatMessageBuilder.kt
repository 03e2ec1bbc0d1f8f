/*
 * Builds the first chat message sent about a product. The text is the product name, a space, the
 * formatted price, the platform line separator and the product's simple description. When the
 * product has a first file, an IMAGE or VIDEO ServerAttachment is also attached; a message with no
 * file carries text only.
 */
package com.ralvevex.app6941.fragment.shop.productdetails

import android.content.Context
import com.ralvevex.app6941.model.chat.ChatInitialMessage
import com.ralvevex.app6941.model.file.ServerAttachmentType
import com.ralvevex.app6941.model.file.geekFile.typeOfAttachment
import com.ralvevex.app6941.model.serverattachment.ServerAttachment
import com.ralvevex.app6941.model.shop.productdetails.product.ProductModel
import com.ralvevex.app6941.model.shop.productdetails.product.firstFile
import com.ralvevex.app6941.model.shop.productdetails.product.simpleDescription

object ProductChatMessageBuilder {

    /**
     * For example, name "Tea" and price "$5" give "Tea $5", then a line break, then the
     * description.
     */
    fun build(context: Context, product: ProductModel, currentFormattedPrice: String): ChatInitialMessage {
        val productName = product.name
        val message = productName
            .plus(' ')
            .plus(currentFormattedPrice)
            .plus(System.getProperty("line.separator"))
            .plus(product.simpleDescription(context))
        val chatMessage = ChatInitialMessage(message)

        // With no first file, the text-only message is returned and no attachment is built.
        val firstFile = product.firstFile() ?: return chatMessage
        val fileType = firstFile.typeOfAttachment()

        when (fileType) {
            ServerAttachmentType.IMAGE -> {
                val attachment = ServerAttachment()
                attachment.type = ServerAttachmentType.IMAGE
                attachment.fileName = firstFile.imageName
                // The display name is the product name with a ".jpg" suffix, whatever the stored
                // image's real name is.
                attachment.displayName = productName.plus(".jpg")
                chatMessage.attachment = attachment
            }
            ServerAttachmentType.VIDEO -> {
                val attachment = ServerAttachment()
                attachment.type = ServerAttachmentType.VIDEO
                attachment.displayName = productName.plus(".mp4")
                // For video, the image name serves as the thumbnail and the video name as the file
                // itself.
                attachment.thumbnail = firstFile.imageName
                attachment.fileName = firstFile.videoName
                chatMessage.attachment = attachment
            }
            else -> {
                // Any attachment type other than IMAGE or VIDEO raises IllegalArgumentException
                // instead of returning a message.
                throw IllegalArgumentException()
            }
        }
        return chatMessage
    }
}
