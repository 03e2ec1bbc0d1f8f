package com.ralvevex.app6941.fragment.history.myappointmentinfo

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.history.appointment.appointmentmodel.AppointmentModel

import timber.log.Timber

class BaseMyAppointmentInfoPresenter(private val view: BaseMyAppointmentInfoContract.View,
                                     private val menuController: MenuController) : BaseMyAppointmentInfoContract.Presenter() {

    override fun requestDeclineBooking(appointmentModel: AppointmentModel) {
        Timber.d("requestDeclineBooking ${appointmentModel.getReferenceNumber()}")
        // Declining is keyed by the reference number, not the appointment id. On success the view
        // gets back the same model it passed in, because the callback ignores any response.
        menuController.getBookingRepository().declineBooking(appointmentModel.getReferenceNumber(), job,
                {view.onAppointmentDeclined(appointmentModel)},
                view::showErrorToast)
    }

    override fun requestAppointmentInfo(appointmentId: Int) {
        Timber.d("requestAppointmentInfo" + appointmentId.toString())
        // The view receives the loaded model directly as the success callback, with no mapping
        // here.
        menuController.getMyAccountRepository().getMyAppointmentInfo(appointmentId, job,
                view::onAppointmentReceived,
                view::showErrorToast)
    }

}
