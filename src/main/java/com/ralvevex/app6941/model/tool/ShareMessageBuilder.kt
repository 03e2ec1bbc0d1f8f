/*
 * Builds plain-text share messages for a product, a gallery and an event from string resources,
 * passing the app name or a link as the format argument. Product and event links come from a
 * per-type pattern in ShareConfig with its replaceable key swapped for the id, and fall back to
 * the config's app link.
 */
package com.ralvevex.app6941.model.tool

import android.content.Context
import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.event.Event
import com.ralvevex.app6941.model.settings.ShareConfig
import com.ralvevex.app6941.model.shop.productdetails.product.ProductModel
import com.ralvevex.app6941.model.shop.productdetails.product.simpleDescription

object ShareMessageBuilder {

    fun createShareProductMessage(context: Context, shareConfig: ShareConfig, product: ProductModel, formattedPrice: String): String {
        val lineSeparator = System.getProperty("line.separator")
        // Layout: the invitation line, the product name and price, the simple description, one
        // blank line, then the link and a trailing line break.
        return context.getString(
                R.string.PRODUCT_SHARE_INVITATION,
                context.getString(R.string.app_name)
        ) +
                lineSeparator +
                product.name +
                " " +
                formattedPrice +
                lineSeparator +
                simpleDescription(product, context) +
                lineSeparator +
                lineSeparator +
                getProductShareLink(shareConfig, product.id.toString()) +
                lineSeparator
    }

    // Falls back to the app link when the key or the pattern is missing
    private fun getProductShareLink(shareConfig: ShareConfig, productId: String): String? {
        // replace swaps every occurrence of the key: with key KEY and pattern shop/KEY, product 42
        // gives shop/42.
        return shareConfig.replaceableKey?.let { key ->
            shareConfig.productPattern?.replace(key, productId)
        } ?: run {
            return shareConfig.app
        }
    }

    fun createShareGalleryMessage(context: Context, shareUrl: String): String {
        return context.getString(R.string.GALLERY_SHARE_INVITATION, context.getString(R.string.app_name)) +
                System.getProperty("line.separator") +
                System.getProperty("line.separator") +
                shareUrl
    }

    fun createShareEventMessage(context: Context, shareConfig: ShareConfig, event: Event): String {
        var message = ""
        // The link is the format argument of the invitation string, so the resource decides where
        // it appears.
        message += context.getString(R.string.EVENT_SHARE_INVITATION, getEventShareLink(shareConfig, event.id.toString()))
        return message
    }

    private fun getEventShareLink(shareConfig: ShareConfig, eventId: String): String? {
        // Works like the product link but uses the event pattern; a missing key or event pattern
        // gives the app link.
        return shareConfig.replaceableKey?.let { key ->
            shareConfig.eventPattern?.replace(key, eventId)
        } ?: run {
            return shareConfig.app
        }
    }

}
