package com.ralvevex.app6941.model.settings;

import com.ralvevex.app6941.model.shop.purchase.PaymentProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's switches (AppConfig "settings"): which sections and payment/delivery kinds are on,
 * how the shop shows prices, sharing links and the booking cancellation window.
 */
public class AppSettings {

    private boolean isShopAvailable;
    private boolean isBookingAvailable;
    private boolean isShopAvailableAllTime;
    private boolean isShopAsCatalog;
    private boolean isPricesHidden;
    private boolean isCashPaymentAvailable;
    private boolean isCreditCardPaymentAvailable;
    private boolean isDeliveryPaymentAvailable;
    private boolean isPickFromStoreAvailable;
    private boolean isAlbumsOnlyShown;
    private List<PaymentProvider> paymentProviders;
    private ShareConfig shareConfig;
    private String sharedUrl;
    /**
     * How long before its start a booking may still be cancelled, in milliseconds.
     */
    private long bookingCancellationTimeMs;

    // Read as properties by the Kotlin callers (appSettings.hasPurchaseFeedback etc.).
    public boolean hasPurchaseFeedback;
    public boolean canUserPostFeed;
    public boolean hideCommentsAndLikes;

    public boolean isShopAvailable() {
        return isShopAvailable;
    }

    public boolean isBookingAvailable() {
        return isBookingAvailable;
    }

    public boolean isShopAvailableAllTime() {
        return isShopAvailableAllTime;
    }

    public boolean isShopAsCatalog() {
        return isShopAsCatalog;
    }

    public boolean isPricesHidden() {
        return isPricesHidden;
    }

    public boolean isCashPaymentAvailable() {
        return isCashPaymentAvailable;
    }

    public boolean isCreditCardPaymentAvailable() {
        return isCreditCardPaymentAvailable;
    }

    public boolean isDeliveryPaymentAvailable() {
        return isDeliveryPaymentAvailable;
    }

    public boolean isPickFromStoreAvailable() {
        return isPickFromStoreAvailable;
    }

    public boolean isAlbumsOnlyShown() {
        return isAlbumsOnlyShown;
    }

    /**
     * Never null: a missing list in the JSON reads as empty.
     */
    public List<PaymentProvider> getPaymentProviders() {
        return paymentProviders != null ? paymentProviders : new ArrayList<PaymentProvider>();
    }

    /**
     * Never null: a missing object reads as a config without links.
     */
    public ShareConfig getShareConfig() {
        return shareConfig != null ? shareConfig : new ShareConfig(null, null, null, null, null);
    }

    public String getSharedUrl() {
        return sharedUrl;
    }

    public long getBookingCancellationTimeMs() {
        return bookingCancellationTimeMs;
    }
}
