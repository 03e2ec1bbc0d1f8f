/*
 * Finishes a purchase or booking by returning to the home page, offering the rate dialog and
 * showing a success toast. A purchase also empties the product cart first; a booking does not.
 */
package com.ralvevex.app6941.activity.menu;

import android.support.annotation.StringRes;

import com.ralvevex.app6941.R;
import com.ralvevex.app6941.util.toast.ShowToastHelperKt;
import com.ralvevex.app6941.util.toast.ToastType;

public class PaymentCompletionHelper {

    public static void onPurchaseCompleted(MenuController menuControllers) {
        menuControllers.getProductCartManager().clear();
        goHomeWithMessage(menuControllers, R.string.PURCHASE_COMPLETED);
    }

    public static void onBookingCompleted(MenuController menuController) {
        goHomeWithMessage(menuController, R.string.BOOKING_CONFIRMED);
    }

    private static void goHomeWithMessage(MenuController menuController, @StringRes int messageResId) {
        // Navigation happens before the rate dialog and toast, so both appear over the home page.
        menuController.getNavigationController().goHomePage();
        menuController.getNavigationController().attemptShowRateDialog();
        ShowToastHelperKt.showToast(menuController.getActivity(),
                messageResId,
                ToastType.SUCCESS,
                1);
    }
}
