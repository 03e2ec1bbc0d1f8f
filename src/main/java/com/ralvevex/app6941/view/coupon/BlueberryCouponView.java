/*
 * Blueberry variant of the coupon view. It supplies its own layout and adds a green or red stroke
 * to the promo field on top of the base verification icon. Callers can style the apply button with
 * a bordered background in a given color.
 */
package com.ralvevex.app6941.view.coupon;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.ralvevex.app6941.R;
import com.ralvevex.app6941.util.extension.android.ViewKt;
import com.ralvevex.app6941.util.stylefactory.ButtonStyleFactoryKt;

public class BlueberryCouponView extends BaseCouponView {

    /**
     * Called from the base constructor before this class's constructors run, so it only returns a
     * constant.
     */
    @Override
    int getCouponLayout() {
        return R.layout.coupon_view_blueberry;
    }

    public BlueberryCouponView(Context context) {
        super(context);
    }

    public BlueberryCouponView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BlueberryCouponView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCouponVerifySuccess() {
        super.onCouponVerifySuccess();
        ViewKt.colorizeBackgroundStroke(mPromoCodeView, ContextCompat.getColor(getContext(), R.color.blueberry_green));
    }

    @Override
    public void onCouponVerifyError() {
        super.onCouponVerifyError();
        ViewKt.colorizeBackgroundStroke(mPromoCodeView, ContextCompat.getColor(getContext(), R.color.blueberry_red));
    }

    /**
     * Takes a color value, not a resource id, and replaces the button's whole background.
     */
    public void setApplyButtonColor(int applyButtonColor) {
        mApplyCouponButton.setBackground(ButtonStyleFactoryKt.borderedButtonBg(getResources(), applyButtonColor));
    }
}
