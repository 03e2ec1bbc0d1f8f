/*
 * Turns the fragment's requests into repository calls through menuController, passing the base
 * presenter's job to each, and reports the results back to the view. It keeps lastId, the id of
 * the last purchase received, as a cursor, so that a paginated request continues after it.
 */
package com.ralvevex.app6941.fragment.history.mypurchaselist

import com.ralvevex.app6941.activity.menu.MenuController

import timber.log.Timber

class MyPurchaseListPresenter(
    private val view: MyPurchaseListContract.View,
    private val menuController: MenuController
) : MyPurchaseListContract.Presenter() {

    private var lastId: Int? = null

    override fun requestDeletePurchase(purchaseId: Int) {
        Timber.d("requestDeletePurchase")
        menuController.shopRepository.deletePurchase(purchaseId, job,
                { view.onPurchaseDeleted(purchaseId) },
                view::showErrorToast)
    }

    override fun requestMyPurchasesPaginationInfo(isPagination: Boolean) {
        Timber.d("requestMyPurchasesPaginationInfo")
        // Keeps the cursor only when paginating; with isPagination false, lastId becomes null and
        // the first page is fetched again.
        lastId = lastId.takeIf { isPagination }

        menuController.myAccountRepository.getMyPurchaseProductsPaginationInfo(
                lastId, job,
                { response ->
                    response.data?.takeIf { it.isNotEmpty() }
                            ?.let { lastId = it.last().id }
                    view.onPurchasesPaginationInfoRequestSuccess(response, isPagination)
                    view.hideLoading()
                },
                { errorId, errorMsg ->
                    view.showErrorToast(errorId, errorMsg!!)
                    view.hideLoading()
                }
        )
    }
}
