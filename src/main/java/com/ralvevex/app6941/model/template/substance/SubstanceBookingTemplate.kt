/*
 * Provides the Substance-styled parts of the booking flow that AbstractBookingTemplate asks for.
 * Fragment factories build the category, services, calendar and confirmation screens. They forward
 * the category id, the service and additional-service ids, or the chosen calendar item and staff
 * id exactly as received. Holder builders inflate a Substance row layout under the given parent
 * and pair it with the menu controller. The class keeps no fields, so every call returns a new
 * object.
 */
package com.ralvevex.app6941.model.template.substance

import android.view.ViewGroup

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.fragment.booking.calendar.fragment.SubstanceBookingCalendarFragment
import com.ralvevex.app6941.fragment.booking.category.SubstanceBookingCategoryFragment
import com.ralvevex.app6941.fragment.booking.confirm.SubstanceBookingConfirmFragment
import com.ralvevex.app6941.fragment.booking.services.SubstanceBookingServicesFragment
import com.ralvevex.app6941.model.booking.CalendarItem
import com.ralvevex.app6941.model.template.abstracttemplate.AbstractBookingTemplate
import com.ralvevex.app6941.recycler.holder.booking.confirmservice.SubstanceBookingConfirmServiceViewHolder
import com.ralvevex.app6941.recycler.holder.booking.service.additionalservice.SubstanceAdditionalServiceViewHolder
import com.ralvevex.app6941.recycler.holder.payment.SubstancePaymentTypeViewHolder
import com.ralvevex.app6941.util.extension.android.inflate

class SubstanceBookingTemplate : AbstractBookingTemplate() {
    override fun createCategoryFragment(): SubstanceBookingCategoryFragment {
        return SubstanceBookingCategoryFragment.newInstance()
    }

    /**
     * categoryId goes to the factory unchanged; nothing here checks its range.
     */
    override fun createServicesFragment(categoryId: Int): SubstanceBookingServicesFragment {
        return SubstanceBookingServicesFragment.newInstance(categoryId)
    }

    /**
     * additionalServiceIds may be empty; the list is handed over as is, alongside the single main
     * serviceId.
     */
    override fun createCalendarFragment(serviceId: Int, additionalServiceIds: List<Int>): SubstanceBookingCalendarFragment {
        return SubstanceBookingCalendarFragment.newInstance(serviceId, additionalServiceIds)
    }

    override fun createConfirmationFragment(calendarItem: CalendarItem, selectedStaffId: Int): SubstanceBookingConfirmFragment {
        return SubstanceBookingConfirmFragment.newInstance(calendarItem, selectedStaffId)
    }

    /**
     * Each holder builder inflates its own Substance layout into parent's context and hands the
     * view and menuController to the holder's constructor.
     */
    override fun getAdditionalServiceViewHolder(parent: ViewGroup, menuController: MenuController): SubstanceAdditionalServiceViewHolder {
        return SubstanceAdditionalServiceViewHolder(parent.inflate(R.layout.item_booking_additional_service_substance), menuController)
    }

    override fun getConfirmServiceViewHolder(parent: ViewGroup, menuController: MenuController): SubstanceBookingConfirmServiceViewHolder {
        return SubstanceBookingConfirmServiceViewHolder(parent.inflate(R.layout.item_booking_confirm_service_substance), menuController)
    }

    override fun getPaymentTypeViewHolder(parent: ViewGroup, menuController: MenuController): SubstancePaymentTypeViewHolder {
        return SubstancePaymentTypeViewHolder(parent.inflate(R.layout.item_payment_type_substance), menuController)
    }

    /**
     * Unlike the builders above, this inflates nothing and only names the category row layout.
     */
    override fun getBookingCategoryLayoutRes(): Int =
            R.layout.item_booking_category_substance
}
