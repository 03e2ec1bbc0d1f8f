/*
 * Presenter for the user's appointment history list: it hands decline and page requests to
 * repositories reached through menuController, together with the job, and reports each result back
 * to the view. lastId is the paging cursor shared between calls. It holds the bookingInfoId of the
 * last item in the most recent non-empty page, so each pagination call continues after it.
 */
package com.ralvevex.app6941.fragment.history.myappointmentlist

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.PaginationResponse
import com.ralvevex.app6941.model.history.appointment.appointmentmodel.AppointmentModel
import timber.log.Timber

class MyAppointmentListPresenter(private val view: MyAppointmentListContract.View,
                                 private val menuController: MenuController) : MyAppointmentListContract.Presenter() {
    private var lastId: Int? = null
    
    override fun requestDeclineBooking(appointmentModel: AppointmentModel) {
        Timber.d("requestDeclineBooking")
        menuController.bookingRepository
                .declineBooking(appointmentModel.referenceNumber,
                        job,
                        { view.onAppointmentDeclined(appointmentModel) },
                        view::showErrorToast)
    }

    override fun requestMyAppointmentsPaginationInfo(isPagination: Boolean) {
        Timber.d("requestMyAppointmentsPaginationInfo")
        // A fresh load (isPagination false) clears the cursor so the request starts from the first
        // page. A pagination call keeps the cursor set by the previous response.
        lastId = lastId.takeIf { isPagination }

        menuController.myAccountRepository.getMyAppointmentPaginationInfo(lastId,
                job,
                { responseModel ->
                    responseModel.data?.takeIf { data -> data.isNotEmpty() }?.let { modelList -> lastId = modelList.last().bookingInfoId }
                    view.onAppointmentPaginationInfoRequestSuccess(responseModel, isPagination)
                    view.hideLoading()
                },
                { errorId, errorMsg -> view.showErrorToast(errorId, errorMsg!!); view.hideLoading() })
    }
}
