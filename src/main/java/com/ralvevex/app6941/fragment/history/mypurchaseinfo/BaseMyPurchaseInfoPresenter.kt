/*
 * Asks the repository for one purchase by id and sends either the purchase or the error straight
 * back to the view.
 */
package com.ralvevex.app6941.fragment.history.mypurchaseinfo

import com.ralvevex.app6941.component.network.repository.MyAccountRepository
import timber.log.Timber

class BaseMyPurchaseInfoPresenter(
        private val view: BaseMyPurchaseInfoContract.View,
        private val myAccountRepository: MyAccountRepository
) : BaseMyPurchaseInfoContract.Presenter() {

    override fun requestPurchaseProduct(purchaseId: Int) {
        Timber.d("requestPurchaseProduct")
        // The callbacks are method references on the view, so the repository calls the view
        // directly when it succeeds or fails.
        myAccountRepository.getMyPurchaseProduct(purchaseId, job, view::onPurchaseReceived,
                view::showErrorToast)
    }
}
