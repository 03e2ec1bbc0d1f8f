/*
 * Supplies the Blueberry version of each booking step: fragment factories for category, services,
 * calendar and confirmation, plus view holders for additional-service, confirm-service and
 * payment-type rows. The steps hand each other only plain values: the category id goes into
 * services, the service id and additional service ids go into calendar, and the chosen
 * CalendarItem and staff id go into confirmation. Each holder inflates a Blueberry-specific layout
 * into the given parent and receives the MenuController. The class has no fields, so one instance
 * can serve any number of calls.
 */
package com.ralvevex.app6941.model.template.blueberry

import android.view.ViewGroup

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.fragment.booking.calendar.fragment.BlueberryBookingCalendarFragment
import com.ralvevex.app6941.fragment.booking.category.BlueberryBookingCategoryFragment
import com.ralvevex.app6941.fragment.booking.confirm.BlueberryBookingConfirmFragment
import com.ralvevex.app6941.fragment.booking.services.BlueberryBookingServicesFragment
import com.ralvevex.app6941.model.booking.CalendarItem
import com.ralvevex.app6941.model.template.abstracttemplate.AbstractBookingTemplate
import com.ralvevex.app6941.recycler.holder.booking.confirmservice.BlueberryBookingConfirmServiceViewHolder
import com.ralvevex.app6941.recycler.holder.booking.service.additionalservice.BlueberryAdditionalServiceViewHolder
import com.ralvevex.app6941.recycler.holder.payment.BlueberryPaymentTypeViewHolder
import com.ralvevex.app6941.util.extension.android.inflate

class BlueberryBookingTemplate : AbstractBookingTemplate() {

    override fun createCategoryFragment(): BlueberryBookingCategoryFragment {
        return BlueberryBookingCategoryFragment.newInstance()
    }

    override fun createServicesFragment(categoryId: Int): BlueberryBookingServicesFragment {
        return BlueberryBookingServicesFragment.newInstance(categoryId)
    }

    /**
     * The service id and the list of additional service ids are passed on to the fragment
     * unchanged.
     */
    override fun createCalendarFragment(serviceId: Int, additionalServiceIds: List<Int>): BlueberryBookingCalendarFragment {
        return BlueberryBookingCalendarFragment.newInstance(serviceId, additionalServiceIds)
    }

    override fun createConfirmationFragment(calendarItem: CalendarItem, selectedStaffId: Int): BlueberryBookingConfirmFragment {
        return BlueberryBookingConfirmFragment.newInstance(calendarItem, selectedStaffId)
    }

    override fun getAdditionalServiceViewHolder(parent: ViewGroup, menuController: MenuController): BlueberryAdditionalServiceViewHolder {
        // The same shape holds for the next two holders: inflate a Blueberry row layout under
        // parent, then wrap it together with menuController.
        return BlueberryAdditionalServiceViewHolder(parent.inflate(R.layout.item_booking_additional_service_blueberry), menuController)
    }

    override fun getConfirmServiceViewHolder(parent: ViewGroup, menuController: MenuController): BlueberryBookingConfirmServiceViewHolder {
        return BlueberryBookingConfirmServiceViewHolder(parent.inflate(R.layout.item_booking_confirm_service_blueberry), menuController)
    }

    override fun getPaymentTypeViewHolder(parent: ViewGroup, menuController: MenuController): BlueberryPaymentTypeViewHolder {
        return BlueberryPaymentTypeViewHolder(parent.inflate(R.layout.item_payment_type_blueberry), menuController)
    }

    /**
     * For category rows only a layout id is returned, not a holder, so the caller builds that view
     * itself.
     */
    override fun getBookingCategoryLayoutRes(): Int {
        return R.layout.item_booking_category_blueberry
    }
}
