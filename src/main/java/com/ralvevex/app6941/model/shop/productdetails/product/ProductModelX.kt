package com.ralvevex.app6941.model.shop.productdetails.product

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import com.ralvevex.app6941.model.file.geekFile.GeekFile
import com.ralvevex.app6941.model.shop.productdetails.component.Component
import com.ralvevex.app6941.model.shop.productdetails.component.isFree
import com.ralvevex.app6941.model.shop.productdetails.component.setIsFree
import com.ralvevex.app6941.model.shop.productdetails.component.totalQuantity
import com.ralvevex.app6941.model.shop.productdetails.dimension.Dimension

/**
 * Name of the product's first image on the server (for a video, its preview), null when it has
 * no files.
 */
fun ProductModel.productPicture(): String? = firstFile()?.imageName

fun ProductModel.firstFile(): GeekFile? = files.orEmpty().firstOrNull()

/**
 * Out of stock: with variants, when no variant is in stock; otherwise when the quantity is 0.
 */
fun isOutOfStock(product: ProductModel): Boolean =
        if (product.hasAnyDimension) {
            product.dimensions.orEmpty().none { it.quantityValue > 0 }
        } else {
            product.quantity <= 0
        }

@JvmName("isOutOfStockOf")
fun ProductModel.isOutOfStock(): Boolean = isOutOfStock(this)

/**
 * How many units can be ordered: the stock of the picked variant, else the product's stock.
 */
fun ProductModel.availableQuantity(): Int = pickedDimension?.quantityValue ?: quantity

/**
 * The first variant in stock, null when none is.
 */
fun firstAvailableDimension(product: ProductModel): Dimension? =
        product.dimensions.orEmpty().firstOrNull { it.quantityValue > 0 }

/**
 * The description as plain text: the texts of all description sections, one per line.
 */
fun simpleDescription(product: ProductModel, context: Context): String =
        product.descriptions.orEmpty()
                .mapNotNull { it.text?.trim()?.takeIf { text -> text.isNotEmpty() } }
                .joinToString(System.getProperty("line.separator") ?: "\n")

@JvmName("simpleDescriptionOf")
fun ProductModel.simpleDescription(context: Context): String = simpleDescription(this, context)

/**
 * All description sections as one text: each title in bold on its own line, its text below, and
 * an empty line between sections.
 */
fun ProductModel.listFormattedDescription(): CharSequence {
    val builder = SpannableStringBuilder()
    descriptions.orEmpty().forEach { description ->
        if (builder.isNotEmpty()) builder.append("\n\n")
        description.title?.takeIf { it.isNotEmpty() }?.let { title ->
            val start = builder.length
            builder.append(title)
            builder.setSpan(StyleSpan(Typeface.BOLD), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (!description.text.isNullOrEmpty()) builder.append("\n")
        }
        description.text?.let { builder.append(it) }
    }
    return builder
}

/**
 * How many components can still be taken for free: numberOfFreeComponents less the free units
 * already picked.
 */
fun availableFreeComponents(product: ProductModel): Int =
        product.numberOfFreeComponents - product.components.orEmpty().sumBy { it.selectedFreeCount }

/**
 * Copies the components with picked units into pickedComponents, replacing the earlier picks.
 */
fun ProductModel.fillPickedSubProducts() {
    val picked = components.orEmpty().filter { it.totalQuantity > 0 }.map { it.copy() }
    pickedComponents.clear()
    pickedComponents.addAll(picked)
}

fun removePickedSubProduct(product: ProductModel, component: Component) {
    product.pickedComponents.remove(component)
}

/**
 * Marks components that may be free as free while free components are left, in every currency
 * they are priced in.
 */
fun setupComponentFreeStatus(product: ProductModel) {
    val isFreeLeft = product.numberOfFreeComponents > 0 && availableFreeComponents(product) > 0
    product.components.orEmpty().forEach { component ->
        component.prices.orEmpty().map { it.currencyId }.distinct().forEach { currencyId ->
            component.setIsFree(isFreeLeft && component.isFree(currencyId), currencyId)
        }
    }
}

/**
 * Takes the current prices, discount and variant prices of source (fresh from the server) into
 * the cart entry target.
 */
fun updatePrices(target: ProductModel, source: ProductModel) {
    if (target === source) return
    target.prices = source.prices
    target.discount = source.discount
    target.isDiscount = source.isDiscount
    val picked = target.pickedDimension ?: return
    source.dimensions.orEmpty().firstOrNull { it.id == picked.id }?.let { fresh ->
        target.pickedDimension = fresh.copy(quantityInCart = picked.quantityInCart)
    }
}
