/*
 * Declares what a booking UI style must supply: the category screen layout, a fragment for each
 * booking step, and view holders for payment types, confirmed services and additional services.
 * All members are abstract, so a subclass overrides each one. The step creators take narrower
 * inputs as they go: nothing for categories, then a category id, then a service id with extra
 * service ids, then a calendar item with a staff id.
 */
package com.ralvevex.app6941.model.template.abstracttemplate

import android.support.annotation.LayoutRes
import android.view.ViewGroup

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.fragment.booking.calendar.fragment.BaseBookingCalendarFragment
import com.ralvevex.app6941.fragment.booking.category.BaseBookingCategoryFragment
import com.ralvevex.app6941.fragment.booking.confirm.BaseBookingConfirmFragment
import com.ralvevex.app6941.fragment.booking.services.BaseBookingServicesFragment
import com.ralvevex.app6941.model.booking.CalendarItem
import com.ralvevex.app6941.recycler.holder.booking.confirmservice.BaseBookingConfirmServiceViewHolder
import com.ralvevex.app6941.recycler.holder.booking.service.additionalservice.BaseAdditionalServiceViewHolder
import com.ralvevex.app6941.recycler.holder.payment.BasePaymentTypeViewHolder

abstract class AbstractBookingTemplate {
    @LayoutRes
    abstract fun getBookingCategoryLayoutRes(): Int
    abstract fun createCategoryFragment(): BaseBookingCategoryFragment
    abstract fun createServicesFragment(categoryId: Int): BaseBookingServicesFragment
    /**
     * Extra service ids come as a list beside the main service id, and the signature allows an
     * empty list.
     */
    abstract fun createCalendarFragment(serviceId: Int, additionalServiceIds: List<Int>): BaseBookingCalendarFragment
    /**
     * Needs the chosen CalendarItem and a staff id, so the caller must hold both before building
     * the confirmation screen.
     */
    abstract fun createConfirmationFragment(calendarItem: CalendarItem, selectedStaffId: Int): BaseBookingConfirmFragment

    /**
     * Each holder factory takes the parent ViewGroup and the MenuController and returns a base
     * holder type, so adapters see only the base class.
     */
    abstract fun getPaymentTypeViewHolder(parent: ViewGroup, menuController: MenuController): BasePaymentTypeViewHolder
    abstract fun getConfirmServiceViewHolder(parent: ViewGroup, menuController: MenuController): BaseBookingConfirmServiceViewHolder
    abstract fun getAdditionalServiceViewHolder(parent: ViewGroup, menuController: MenuController): BaseAdditionalServiceViewHolder
}
