/*
 * Defines the contract between the services screen and its presenter. The view gets list results
 * or an error, and also acts as the refresh listener. The presenter holds the chosen service and
 * its additional services, loads the list and supplies the screen title.
 */
package com.ralvevex.app6941.fragment.booking.services

import android.support.annotation.StringRes
import android.support.v4.widget.SwipeRefreshLayout
import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app6941.model.booking.bookingservice.BookingService

interface BookingServicesContract {

    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {

        fun onRequestBookingServicesSuccess(bookingServices: List<BookingService>)
        /**
         * Either argument may be null; both are handed on to showErrorToast.
         */
        fun onRequestBookingServicesError(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        /**
         * The base fragment compares this with a tapped service's id to decide whether to select
         * the row.
         */
        abstract var serviceId: Int
        abstract val additionalServiceIds: List<Int>
        abstract fun additionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean)
        abstract fun clearAdditionalServices()
        abstract fun requestBookingServices()
        /**
         * The fragment uses the SERVICES string when this returns null.
         */
        abstract fun serverTitle(): String?
    }

}
