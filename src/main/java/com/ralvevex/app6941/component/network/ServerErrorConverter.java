/*
 * Maps the exact error text a server returns to an Android string resource id, so the UI can show
 * a localized message. Each constant holds the literal string the server sends.
 * getResourceIdByErrorMessage compares its argument against them with a String switch, which uses
 * equals and is therefore case-sensitive. Most constants are private and used only here; the three
 * public ones are also read by ResponseSubscriber to decide when to post a block-screen event.
 * Text with no matching constant yields null, and the caller then has only the raw message to
 * show.
 */
package com.ralvevex.app6941.component.network;

import com.ralvevex.app6941.R;

public class ServerErrorConverter {

    /**
     * Each value is spelled the same as its constant name, so server text and identifier line up;
     * the one exception is the credit card constant, whose value contains an apostrophe.
     */
    private static final String ERROR_USERNAME_OR_PASSWORD_IS_INVALID = "ERROR_USERNAME_OR_PASSWORD_IS_INVALID";

    private static final String ERROR_CONFIRMATION_CODE_IS_INVALID = "ERROR_CONFIRMATION_CODE_IS_INVALID";

    /**
     * The ID_IS_INCORRECT constants each map to their own resource, so the displayed text differs
     * by which id the server rejected.
     */
    private static final String ERROR_CATEGORY_ID_IS_INCORRECT = "ERROR_CATEGORY_ID_IS_INCORRECT";

    private static final String ERROR_SERVICE_ID_IS_INCORRECT = "ERROR_SERVICE_ID_IS_INCORRECT";

    private static final String ERROR_STAFF_ID_IS_INCORRECT = "ERROR_STAFF_ID_IS_INCORRECT";

    private static final String ERROR_CATEGORY_PRODUCT_ID_IS_INCORRECT = "ERROR_CATEGORY_PRODUCT_ID_IS_INCORRECT";

    private static final String ERROR_PRODUCT_ID_IS_INCORRECT = "ERROR_PRODUCT_ID_IS_INCORRECT";

    private static final String ERROR_PARENT_PRODUCT_ID_IS_INCORRECT = "ERROR_PARENT_PRODUCT_ID_IS_INCORRECT";

    private static final String ERROR_ACCOUNT_ALREADY_EXISTS = "ERROR_ACCOUNT_ALREADY_EXISTS";

    /**
     * Distinct from ERROR_APP_ID_IS_INCORRECT below: the two server strings differ only in INVALID
     * versus INCORRECT and map to separate resources, so merging them would change the displayed
     * text.
     */
    private static final String ERROR_APP_ID_IS_INVALID = "ERROR_APP_ID_IS_INVALID";

    /**
     * The email and phone-number variants are separate server strings from the generic
     * ERROR_ACCOUNT_ALREADY_EXISTS, each with its own resource.
     */
    private static final String ERROR_ACCOUNT_WITH_SAME_EMAIL_ALREADY_EXISTS = "ERROR_ACCOUNT_WITH_SAME_EMAIL_ALREADY_EXISTS";

    private static final String ERROR_ACCOUNT_WITH_SAME_PHONENUMBER_ALREADY_EXISTS = "ERROR_ACCOUNT_WITH_SAME_PHONENUMBER_ALREADY_EXISTS";

    private static final String ERROR_SUB_PRODUCT_ID_IS_INCORRECT = "ERROR_SUB_PRODUCT_ID_IS_INCORRECT";

    private static final String ERROR_DAY_OF_WEEK_IS_INCORRECT = "ERROR_DAY_OF_WEEK_IS_INCORRECT";

    /**
     * Booking-time failures arrive as several distinct strings (lunch overlap, expired, not
     * available, not free, no staff), each matched to its own resource rather than one shared
     * booking message.
     */
    private static final String ERROR_TIME_FOR_BOOKING_HAS_INTERSECTION_WITH_LUNCH_TIME = "ERROR_TIME_FOR_BOOKING_HAS_INTERSECTION_WITH_LUNCH_TIME";

    private static final String ERROR_TIME_FOR_BOOKING_IS_EXPIRED = "ERROR_TIME_FOR_BOOKING_IS_EXPIRED";

    private static final String ERROR_CLIENT_ID_IS_INCORRECT = "ERROR_CLIENT_ID_IS_INCORRECT";

    private static final String ERROR_BOOKING_ID_IS_INCORRECT = "ERROR_BOOKING_ID_IS_INCORRECT";

    private static final String ERROR_APP_ID_IS_INCORRECT = "ERROR_APP_ID_IS_INCORRECT";

    private static final String ERROR_FEED_ID_IS_INCORRECT = "ERROR_FEED_ID_IS_INCORRECT";

    private static final String ERROR_PURCHASE_ID_IS_INCORRECT = "ERROR_PURCHASE_ID_IS_INCORRECT";

    private static final String ERROR_CURRENCY_ID_IS_INCORRECT = "ERROR_CURRENCY_ID_IS_INCORRECT";

    /**
     * A separate server string from ERROR_USERNAME_OR_PASSWORD_IS_INVALID; the two are matched
     * independently.
     */
    private static final String ERROR_PASSWORD_IS_INVALID = "ERROR_PASSWORD_IS_INVALID";

    private static final String ERROR_PHONE_NUMBER_FOR_PURCHASE_IS_REQUIRED = "ERROR_PHONE_NUMBER_FOR_PURCHASE_IS_REQUIRED";

    private static final String ERROR_PHONE_NUMBER_FOR_BOOKING_IS_REQUIRED = "ERROR_PHONE_NUMBER_FOR_BOOKING_IS_REQUIRED";

    private static final String ERROR_TIME_FOR_BOOKING_IS_NOT_AVAILABLE = "ERROR_TIME_FOR_BOOKING_IS_NOT_AVAILABLE";

    /**
     * Coupon failures are split across four strings (invalid code, expired, already used, another
     * destination) spread through the list; declaration order has no effect on matching.
     */
    private static final String ERROR_COUPON_CODE_IS_INVALID = "ERROR_COUPON_CODE_IS_INVALID";

    private static final String ERROR_PRODUCT_QUANTITY_IS_INCORRECT = "ERROR_PRODUCT_QUANTITY_IS_INCORRECT";

    private static final String ERROR_USER_IS_BLOCKED = "ERROR_USER_IS_BLOCKED";

    private static final String ERROR_COUPON_IS_EXPIRED = "ERROR_COUPON_IS_EXPIRED";

    private static final String ERROR_TIME_FOR_BOOKING_IS_NOT_FREE = "ERROR_TIME_FOR_BOOKING_IS_NOT_FREE";

    /**
     * Public because ResponseSubscriber compares the server message against this constant and the
     * next two; any of the three posts a ShowBlockScreenEvent in addition to resolving a resource
     * id here.
     */
    public static final String ERROR_TRIAL_PERIOD_IS_EXPIRED = "ERROR_TRIAL_PERIOD_IS_EXPIRED";

    public static final String ERROR_MONTHLY_FEE_IS_EXPIRED = "ERROR_MONTHLY_FEE_IS_EXPIRED";

    public static final String ERROR_APPLICATION_IS_STOPPED = "ERROR_APPLICATION_IS_STOPPED";

    private static final String ERROR_COUPON_HAS_BEEN_USED = "ERROR_COUPON_HAS_BEEN_USED";

    /**
     * The server string contains an apostrophe, which a Java identifier cannot hold, so the
     * constant name uses an underscore instead; the value must keep the apostrophe to match.
     */
    private static final String OWNER_HASN_T_ANY_CREDENTIALS_FOR_CREDIT_CART_PAYMENT =
            "OWNER_HASN'T_ANY_CREDENTIALS_FOR_CREDIT_CART_PAYMENT";

    private static final String ERROR_TIME_FOR_PURCHASE_IS_INCORRECT = "ERROR_TIME_FOR_PURCHASE_IS_INCORRECT";

    private static final String ERROR_SHIPMENT_PROVIDER_MIN_ORDER_PRICE_IS_BIGGER_THAN_PRODUCT_PRICE =
            "ERROR_SHIPMENT_PROVIDER_MIN_ORDER_PRICE_IS_BIGGER_THAN_PRODUCT_PRICE";

    private static final String ERROR_BOOKING_NO_STAFF_AVAILABLE = "ERROR_BOOKING_NO_STAFF_AVAILABLE";

    /**
     * Unlike the others, this server string has no ERROR_ prefix. It still maps to
     * R.string.ERROR_AN_INTERNAL_SERVER_ERROR, the same resource ResponseSubscriber uses when the
     * error body cannot be read or parsed.
     */
    private static final String AN_INTERNAL_SERVER_ERROR = "AN_INTERNAL_SERVER_ERROR";

    private static final String ERROR_COUPON_HAS_ANOTHER_DESTINATION = "ERROR_COUPON_HAS_ANOTHER_DESTINATION";

    /**
     * Precondition: errorMsg must not be null, because a String switch calls hashCode on it and a
     * null argument throws NullPointerException. ResponseSubscriber only calls this after checking
     * the message with Utils.isEmptyOrNullString.
     */
    public static Integer getResourceIdByErrorMessage(String errorMsg) {
        // Stays null when no case matches. For example, lowercase error_coupon_is_expired returns
        // null, while ERROR_COUPON_IS_EXPIRED returns R.string.ERROR_COUPON_IS_EXPIRED.
        Integer resId = null;
        switch (errorMsg) {
            case AN_INTERNAL_SERVER_ERROR:
                resId = R.string.ERROR_AN_INTERNAL_SERVER_ERROR;
                break;
            case ERROR_USERNAME_OR_PASSWORD_IS_INVALID:
                resId = R.string.ERROR_USERNAME_OR_PASSWORD_IS_INVALID;
                break;
            case ERROR_CONFIRMATION_CODE_IS_INVALID:
                resId = R.string.ERROR_CONFIRMATION_CODE_IS_INVALID;
                break;
            case ERROR_CATEGORY_ID_IS_INCORRECT:
                resId = R.string.ERROR_CATEGORY_ID_IS_INCORRECT;
                break;
            case ERROR_SERVICE_ID_IS_INCORRECT:
                resId = R.string.ERROR_SERVICE_ID_IS_INCORRECT;
                break;
            case ERROR_STAFF_ID_IS_INCORRECT:
                resId = R.string.ERROR_STAFF_ID_IS_INCORRECT;
                break;
            case ERROR_CATEGORY_PRODUCT_ID_IS_INCORRECT:
                resId = R.string.ERROR_CATEGORY_PRODUCT_ID_IS_INCORRECT;
                break;
            case ERROR_PRODUCT_ID_IS_INCORRECT:
                resId = R.string.ERROR_PRODUCT_ID_IS_INCORRECT;
                break;
            case ERROR_PARENT_PRODUCT_ID_IS_INCORRECT:
                resId = R.string.ERROR_PARENT_PRODUCT_ID_IS_INCORRECT;
                break;
            case ERROR_ACCOUNT_ALREADY_EXISTS:
                resId = R.string.ERROR_ACCOUNT_ALREADY_EXISTS;
                break;
            case ERROR_APP_ID_IS_INVALID:
                resId = R.string.ERROR_APP_ID_IS_INVALID;
                break;
            case ERROR_ACCOUNT_WITH_SAME_EMAIL_ALREADY_EXISTS:
                resId = R.string.ERROR_ACCOUNT_WITH_SAME_EMAIL_ALREADY_EXISTS;
                break;
            case ERROR_ACCOUNT_WITH_SAME_PHONENUMBER_ALREADY_EXISTS:
                resId = R.string.ERROR_ACCOUNT_WITH_SAME_PHONENUMBER_ALREADY_EXISTS;
                break;
            case ERROR_SUB_PRODUCT_ID_IS_INCORRECT:
                resId = R.string.ERROR_SUB_PRODUCT_ID_IS_INCORRECT;
                break;
            case ERROR_DAY_OF_WEEK_IS_INCORRECT:
                resId = R.string.ERROR_DAY_OF_WEEK_IS_INCORRECT;
                break;
            case ERROR_TIME_FOR_BOOKING_HAS_INTERSECTION_WITH_LUNCH_TIME:
                resId = R.string.ERROR_TIME_FOR_BOOKING_HAS_INTERSECTION_WITH_LUNCH_TIME;
                break;
            case ERROR_TIME_FOR_BOOKING_IS_EXPIRED:
                resId = R.string.ERROR_TIME_FOR_BOOKING_IS_EXPIRED;
                break;
            case ERROR_CLIENT_ID_IS_INCORRECT:
                resId = R.string.ERROR_CLIENT_ID_IS_INCORRECT;
                break;
            case ERROR_BOOKING_ID_IS_INCORRECT:
                resId = R.string.ERROR_BOOKING_ID_IS_INCORRECT;
                break;
            case ERROR_APP_ID_IS_INCORRECT:
                resId = R.string.ERROR_APP_ID_IS_INCORRECT;
                break;
            case ERROR_FEED_ID_IS_INCORRECT:
                resId = R.string.ERROR_FEED_ID_IS_INCORRECT;
                break;
            case ERROR_PURCHASE_ID_IS_INCORRECT:
                resId = R.string.ERROR_PURCHASE_ID_IS_INCORRECT;
                break;
            case ERROR_CURRENCY_ID_IS_INCORRECT:
                resId = R.string.ERROR_CURRENCY_ID_IS_INCORRECT;
                break;
            case ERROR_PASSWORD_IS_INVALID:
                resId = R.string.ERROR_PASSWORD_IS_INVALID;
                break;
            case ERROR_PHONE_NUMBER_FOR_PURCHASE_IS_REQUIRED:
                resId = R.string.ERROR_PHONE_NUMBER_FOR_PURCHASE_IS_REQUIRED;
                break;
            case ERROR_PHONE_NUMBER_FOR_BOOKING_IS_REQUIRED:
                resId = R.string.ERROR_PHONE_NUMBER_FOR_BOOKING_IS_REQUIRED;
                break;
            case ERROR_TIME_FOR_BOOKING_IS_NOT_AVAILABLE:
                resId = R.string.ERROR_TIME_FOR_BOOKING_IS_NOT_AVAILABLE;
                break;
            case ERROR_COUPON_CODE_IS_INVALID:
                resId = R.string.ERROR_COUPON_CODE_IS_INVALID;
                break;
            case ERROR_PRODUCT_QUANTITY_IS_INCORRECT:
                resId = R.string.ERROR_PRODUCT_QUANTITY_IS_INCORRECT;
                break;
            case ERROR_USER_IS_BLOCKED:
                resId = R.string.ERROR_USER_IS_BLOCKED;
                break;
            case ERROR_COUPON_IS_EXPIRED:
                resId = R.string.ERROR_COUPON_IS_EXPIRED;
                break;
            case ERROR_TIME_FOR_BOOKING_IS_NOT_FREE:
                resId = R.string.ERROR_TIME_FOR_BOOKING_IS_NOT_FREE;
                break;
            // These three cases still return a resource id, so the caller both shows a message
            // and, by its own check, raises the block screen.
            case ERROR_TRIAL_PERIOD_IS_EXPIRED:
                resId = R.string.ERROR_TRIAL_PERIOD_IS_EXPIRED;
                break;
            case ERROR_MONTHLY_FEE_IS_EXPIRED:
                resId = R.string.ERROR_MONTHLY_FEE_IS_EXPIRED;
                break;
            case ERROR_APPLICATION_IS_STOPPED:
                resId = R.string.ERROR_APPLICATION_IS_STOPPED;
                break;
            case ERROR_COUPON_HAS_BEEN_USED:
                resId = R.string.ERROR_COUPON_HAS_BEEN_USED;
                break;
            // Matched against the value containing the apostrophe, while the resource name uses
            // the underscored form.
            case OWNER_HASN_T_ANY_CREDENTIALS_FOR_CREDIT_CART_PAYMENT:
                resId = R.string.OWNER_HASN_T_ANY_CREDENTIALS_FOR_CREDIT_CART_PAYMENT;
                break;
            case ERROR_TIME_FOR_PURCHASE_IS_INCORRECT:
                resId = R.string.ERROR_TIME_FOR_PURCHASE_IS_INCORRECT;
                break;
            case ERROR_SHIPMENT_PROVIDER_MIN_ORDER_PRICE_IS_BIGGER_THAN_PRODUCT_PRICE:
                resId = R.string.ERROR_SHIPMENT_PROVIDER_MIN_ORDER_PRICE_IS_BIGGER_THAN_PRODUCT_PRICE;
                break;
            case ERROR_BOOKING_NO_STAFF_AVAILABLE:
                resId = R.string.ERROR_BOOKING_NO_STAFF_AVAILABLE;
                break;
            case ERROR_COUPON_HAS_ANOTHER_DESTINATION:
                resId = R.string.ERROR_COUPON_HAS_ANOTHER_DESTINATION;
                break;
        }
        // A boxed Integer lets null signal no match; callers must not unbox it without a null
        // check.
        return resId;
    }
}
