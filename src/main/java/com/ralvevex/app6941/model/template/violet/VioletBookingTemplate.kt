/*
 * Supplies the violet variant of every booking building block that AbstractBookingTemplate asks
 * for: fragments for choosing a category, services, a calendar slot and a confirmation, plus view
 * holders for additional services, confirmed services and payment types. The fragment factories
 * keep no state and only forward their arguments to the matching newInstance, so the ids chosen in
 * one step reach the next fragment unchanged. The holder factories inflate a violet item layout
 * through the parent and pair it with the caller's MenuController.
 */
package com.ralvevex.app6941.model.template.violet

import android.view.ViewGroup

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.fragment.booking.calendar.fragment.VioletBookingCalendarFragment
import com.ralvevex.app6941.fragment.booking.category.VioletBookingCategoryFragment
import com.ralvevex.app6941.fragment.booking.confirm.VioletBookingConfirmFragment
import com.ralvevex.app6941.fragment.booking.services.VioletBookingServicesFragment
import com.ralvevex.app6941.model.booking.CalendarItem
import com.ralvevex.app6941.model.template.abstracttemplate.AbstractBookingTemplate
import com.ralvevex.app6941.recycler.holder.booking.confirmservice.VioletBookingConfirmServiceViewHolder
import com.ralvevex.app6941.recycler.holder.booking.service.additionalservice.VioletAdditionalServiceViewHolder
import com.ralvevex.app6941.recycler.holder.payment.VioletPaymentTypeViewHolder
import com.ralvevex.app6941.util.extension.android.inflate

class VioletBookingTemplate : AbstractBookingTemplate() {
    override fun createCategoryFragment(): VioletBookingCategoryFragment {
        return VioletBookingCategoryFragment.newInstance()
    }

    override fun createServicesFragment(categoryId: Int): VioletBookingServicesFragment {
        return VioletBookingServicesFragment.newInstance(categoryId)
    }

    /**
     * Both the main service id and the list of additional service ids are passed on exactly as
     * given, and an empty list is forwarded like any other.
     */
    override fun createCalendarFragment(serviceId: Int, additionalServiceIds: List<Int>): VioletBookingCalendarFragment {
        return VioletBookingCalendarFragment.newInstance(serviceId, additionalServiceIds)
    }

    override fun createConfirmationFragment(calendarItem: CalendarItem, selectedStaffId: Int): VioletBookingConfirmFragment {
        return VioletBookingConfirmFragment.newInstance(calendarItem, selectedStaffId)
    }

    /**
     * The view comes from the inflate extension on parent, and the holder receives the caller's
     * MenuController unchanged; the two holder factories below follow the same pattern with their
     * own violet layouts.
     */
    override fun getAdditionalServiceViewHolder(parent: ViewGroup, menuController: MenuController): VioletAdditionalServiceViewHolder {
        return VioletAdditionalServiceViewHolder(parent.inflate(R.layout.item_booking_additional_service_violet), menuController)
    }

    override fun getConfirmServiceViewHolder(parent: ViewGroup, menuController: MenuController): VioletBookingConfirmServiceViewHolder {
        return VioletBookingConfirmServiceViewHolder(parent.inflate(R.layout.item_booking_confirm_service_violet), menuController)
    }

    override fun getPaymentTypeViewHolder(parent: ViewGroup, menuController: MenuController): VioletPaymentTypeViewHolder {
        return VioletPaymentTypeViewHolder(parent.inflate(R.layout.item_payment_type_violet), menuController)
    }

    override fun getBookingCategoryLayoutRes(): Int = R.layout.item_booking_category_violet
}
