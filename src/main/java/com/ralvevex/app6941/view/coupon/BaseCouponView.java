/*
 * Shared base for coupon entry views: a link that expands a promo code field, and an apply button
 * that passes the trimmed code to a listener. Subclasses supply the layout through
 * getCouponLayout, which init inflates from every constructor before looking up views by id, so
 * each layout must contain enter_coupon, container_coupon, promocode and confirm_button. One click
 * listener serves both the link and the button and tells them apart by view id. Callers report the
 * verification outcome through onCouponVerifySuccess or onCouponVerifyError, which put an icon at
 * the right end of the field.
 */
package com.ralvevex.app6941.view.coupon;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevex.app6941.R;

public abstract class BaseCouponView extends LinearLayout {

    protected Button mApplyCouponButton;
    private LinearLayout mContainerCoupon;
    private TextView mUseCouponView;
    protected TextInputEditText mPromoCodeView;
    private OnButtonsClickListener mOnButtonsClickListener;

    public BaseCouponView(Context context) {
        super(context);
        init();
    }

    public BaseCouponView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseCouponView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        int layout = getCouponLayout();
        // Inflates into this view itself, so the layout's views become direct children of this
        // vertical LinearLayout.
        inflate(getContext(), layout, this);

        mUseCouponView = findViewById(R.id.enter_coupon);
        mContainerCoupon = findViewById(R.id.container_coupon);
        mPromoCodeView = findViewById(R.id.promocode);
        mApplyCouponButton = findViewById(R.id.confirm_button);

        // mOnClickListener is a field initializer, which runs before the constructor body calls
        // init, so it is already set here.
        setOnClickListener();

        // Underlines the link's own text from the layout; the span covers the whole string.
        SpannableString couponString = new SpannableString(mUseCouponView.getText());
        couponString.setSpan(new UnderlineSpan(), 0, couponString.length(), 0);
        mUseCouponView.setText(couponString);
    }

    /**
     * Called from the base constructor before subclass fields are set, so overrides must not
     * depend on subclass state.
     */
    abstract @LayoutRes int getCouponLayout();

    public interface OnButtonsClickListener {
        void onApplyButtonClicked(String coupon);
    }

    private void setOnClickListener() {
        mApplyCouponButton.setOnClickListener(mOnClickListener);
        mUseCouponView.setOnClickListener(mOnClickListener);
    }

    /**
     * Clicks from any other id are ignored, and an apply click does nothing while no listener is
     * set.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.enter_coupon:
                    showPromoCodeView();
                    break;
                case R.id.confirm_button:
                    if (mOnButtonsClickListener != null) {
                        mOnButtonsClickListener.onApplyButtonClicked(mPromoCodeView.getText().toString().trim());
                    }
                    break;
            }
        }
    };

    public void setOnButtonsClickListener(OnButtonsClickListener onButtonsClickListener) {
        mOnButtonsClickListener = onButtonsClickListener;
    }

    /**
     * Returns the same trimmed text that the apply click passes on; for example, "  SAVE10 "
     * becomes "SAVE10".
     */
    public String getCouponCode() {
        return mPromoCodeView.getText().toString().trim();
    }

    /**
     * Toggles the field: if it is visible it collapses, otherwise it expands.
     */
    private void showPromoCodeView() {
        if (mContainerCoupon.getVisibility() == VISIBLE) {
            hideCoupon();
        } else {
            showCoupon();
        }
    }

    /**
     * Shrinks to zero scale and sets GONE only when the animation ends, so the field still reports
     * VISIBLE while it shrinks.
     */
    private void hideCoupon() {
        mContainerCoupon.animate()
                .scaleX(0f)
                .scaleY(0f)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        mContainerCoupon.setVisibility(GONE);
                    }
                }).start();
    }

    /**
     * Visibility is set before scaling back to 1 so the growth can be seen.
     */
    private void showCoupon() {
        mContainerCoupon.setVisibility(VISIBLE);
        mContainerCoupon.animate()
                .scaleX(1f)
                .scaleY(1f)
                .start();
    }

    /**
     * Overrides must call super, which places the approved icon at the right end of the field.
     */
    @CallSuper
    public void onCouponVerifySuccess() {
        mPromoCodeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_booking_confirm_coupon_approved, 0);
    }

    /**
     * Puts the not-approved icon in the same slot, replacing the approved one.
     */
    public void onCouponVerifyError() {
        mPromoCodeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_booking_confirm_coupon_not_approved, 0);
    }
}
