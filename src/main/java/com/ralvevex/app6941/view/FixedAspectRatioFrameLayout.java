/*
 * Frame layout that measures itself to the largest size with a fixed width-to-height ratio that
 * fits the size its parent offers. Children are then measured with exact specs of that size. The
 * ratio comes from XML attributes, defaulting to 4:3, or from setAspectRatio.
 */
package com.ralvevex.app6941.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ralvevex.app6941.R;

public class FixedAspectRatioFrameLayout extends FrameLayout {

    private int mAspectRatioWidth;
    private int mAspectRatioHeight;

    public FixedAspectRatioFrameLayout(Context context) {
        super(context);
        init(context, null);
    }

    public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FixedAspectRatioFrameLayout);
        mAspectRatioWidth = typedArray.getInt(R.styleable.FixedAspectRatioFrameLayout_widthRatio, 4); //4:3 default
        mAspectRatioHeight = typedArray.getInt(R.styleable.FixedAspectRatioFrameLayout_heightRatio, 3);
        typedArray.recycle();
    }


    /**
     * Both parts must be non-zero, since onMeasure divides by each. requestLayout makes the new
     * ratio apply on the next measure pass.
     */
    public void setAspectRatio(int widthRatio, int heightRatio) {
        mAspectRatioWidth = widthRatio;
        mAspectRatioHeight = heightRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the sizes are read and the spec modes are ignored, so an UNSPECIFIED spec is
        // treated like a bound of its size value.
        int originalWidth = MeasureSpec.getSize(widthMeasureSpec);
        int originalHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Example at 4:3: an offer of 400x200 gives calculatedHeight 300, which exceeds 200, so
        // width becomes 200*4/3 = 266 (truncated) and height 200. An offer of 400x600 gives
        // 400x300.
        int calculatedHeight = originalWidth * mAspectRatioHeight / mAspectRatioWidth;
        int finalWidth, finalHeight;
        if (calculatedHeight > originalHeight) {
            finalWidth = originalHeight * mAspectRatioWidth / mAspectRatioHeight;
            finalHeight = originalHeight;
        } else {
            finalWidth = originalWidth;
            finalHeight = calculatedHeight;
        }
        // EXACTLY specs force the base measure, and so the children, to take exactly the computed
        // size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY));
    }
}
