/*
 * Contract between the appointment-history list screen and its presenter: the view asks the
 * presenter for pages of appointments or to decline a booking, and the presenter answers through
 * the view's callbacks with a page, a declined appointment or an error.
 */
package com.ralvevex.app6941.fragment.history.myappointmentlist

import android.support.annotation.StringRes

import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.fragment.BasePaginationListView
import com.ralvevex.app6941.model.PaginationResponse
import com.ralvevex.app6941.model.history.appointment.appointmentmodel.AppointmentModel

interface MyAppointmentListContract {

    abstract class Presenter : BasePresenter() {
        /**
         * isPagination true continues after the last loaded appointment; false starts again from
         * the first page.
         */
        abstract fun requestMyAppointmentsPaginationInfo(isPagination: Boolean)
        abstract fun requestDeclineBooking(appointmentModel: AppointmentModel)
    }

    interface View : BasePaginationListView {
        fun onAppointmentPaginationInfoRequestSuccess(response: PaginationResponse<AppointmentModel>, isPagination: Boolean)
        fun onAppointmentDeclined(appointmentModel: AppointmentModel)
        /**
         * errorId is a string resource id; both it and errorMsg are nullable.
         */
        fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?)
    }
}
