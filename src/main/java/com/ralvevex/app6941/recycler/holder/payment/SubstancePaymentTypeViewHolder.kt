/*
 * Styles a payment button from the brand gradient that the menu controller holds. Selecting it
 * builds a gradient stroke background and takes the gradient's first colour for the text.
 * Unselecting it restores a fixed border drawable and text colour.
 */
package com.ralvevex.app6941.recycler.holder.payment

import android.support.v4.content.ContextCompat
import android.view.View

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.settings.brandgradient.colors
import com.ralvevex.app6941.util.stylefactory.substanceButtonStrokeBg

class SubstancePaymentTypeViewHolder : BasePaymentTypeViewHolder {
    constructor(itemView: View, menuController: MenuController) : super(itemView, menuController)

    override fun selectItem() = with(paymentTypeBtn) {
        val gradient = menuController.brandGradient
        background = substanceButtonStrokeBg(this.resources, gradient)
        setTextColor(colors(gradient)[0])
    }

    /**
     * Both the background and the text colour are reset, because rows are recycled and selectItem
     * changed both.
     */
    override fun unSelectItem() = with(paymentTypeBtn) {
        setBackgroundResource(R.drawable.border_item_default_substance)
        setTextColor(ContextCompat.getColor(context, R.color.substance_text_item_selected))
    }
}
