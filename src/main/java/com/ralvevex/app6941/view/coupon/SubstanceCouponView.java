/*
 * Substance variant of the coupon view. It uses its own layout and, after verification, marks the
 * promo field with the same green or red stroke colors as the Blueberry variant. It styles the
 * apply button from a brand gradient rather than a single color.
 */
package com.ralvevex.app6941.view.coupon;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.ralvevex.app6941.R;
import com.ralvevex.app6941.model.settings.brandgradient.BrandGradient;
import com.ralvevex.app6941.util.extension.android.ViewKt;
import com.ralvevex.app6941.util.stylefactory.ButtonStyleFactoryKt;

public class SubstanceCouponView extends BaseCouponView {

    /**
     * Returns a fixed layout id, since the base constructor calls it before this class is
     * initialized.
     */
    @Override
    int getCouponLayout() {
        return R.layout.coupon_view_substance;
    }

    public SubstanceCouponView(Context context) {
        super(context);
    }

    public SubstanceCouponView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SubstanceCouponView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
     * The gradient is passed to substanceButtonStrokeBg, and the result replaces the button's
     * background.
     */
    public void setApplyButtonColors(BrandGradient applyButtonColors) {
        mApplyCouponButton.setBackground(ButtonStyleFactoryKt.substanceButtonStrokeBg(getResources(),
                                                                                      applyButtonColors));
    }
}
