/*
 * Violet variant of the coupon view: it supplies only its layout and keeps the base behavior,
 * showing icons without stroke coloring.
 */
package com.ralvevex.app6941.view.coupon;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.ralvevex.app6941.R;

public class VioletCouponView extends BaseCouponView {

    /**
     * Read during base construction, so it stays a plain constant.
     */
    @Override
    int getCouponLayout() {
        return R.layout.coupon_view_violet;
    }

    public VioletCouponView(Context context) {
        super(context);
    }

    public VioletCouponView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VioletCouponView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
