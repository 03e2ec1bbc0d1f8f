package com.ralvevex.app6941.fragment.history.myappointmentinfo

import android.support.annotation.StringRes

import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app6941.model.history.appointment.appointmentmodel.AppointmentModel

interface BaseMyAppointmentInfoContract {

    interface View : OnDrawerOptionEnabled {

        /**
         * Both repository calls in the presenter pass this as their error callback, so it must
         * keep the (Int?, String?) shape.
         */
        fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?)
        fun onAppointmentDeclined(appointmentModel: AppointmentModel)
        fun onAppointmentReceived(response: AppointmentModel)

    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestAppointmentInfo(appointmentId: Int)
        abstract fun requestDeclineBooking(appointmentModel: AppointmentModel)

    }

}
