/*
 * Shows text limited to three lines, with a separate "show more" view. Before each draw, a
 * pre-draw listener compares the laid-out line count with the limit and shows the expand view only
 * when the text is longer and has not been expanded. Clicking either the text or the expand view
 * animates maxLines up to the full line count and enables link clicks. restoreExpand returns to
 * the collapsed state. Optional XML attributes set the text color, font and size of the inner text
 * view.
 */
package com.ralvevex.app6941.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevex.app6941.R;
import com.ralvevex.app6941.util.MeasureUtilsKt;
import com.ralvevex.app6941.util.extension.android.TextViewKt;

import uk.co.chrisjenx.calligraphy.CalligraphyUtils;

public class ExpandableTextView extends LinearLayout {

    /**
     * Property name for ObjectAnimator, which drives the text view's setMaxLines through this
     * name.
     */
    private static final String MAX_LINES = "maxLines";
    private static final int MAX_VISIBLE_LINE_COUNT = 3;
    private static final int DURATION = 100;

    private NoScrollTextView mTextView;
    private TextView mExpandView;

    private boolean isExpandClicked = false;

    /**
     * Runs before every draw of the text view. Returning true lets each draw go ahead. Before the
     * first layout, getLayout() is null and nothing changes.
     */
    private ViewTreeObserver.OnPreDrawListener mOnPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (mTextView == null || mTextView.getLayout() == null) {
                return true;
            }
            if (mTextView.getLayout().getLineCount() > MAX_VISIBLE_LINE_COUNT && !isExpandClicked) {
                mExpandView.setVisibility(View.VISIBLE);
            } else {
                mExpandView.setVisibility(View.GONE);
            }
            return true;
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Acts only while collapsed: after expansion maxLines exceeds 3, so later clicks do
            // nothing. Example: 10 laid-out lines with maxLines 3 animate 3 to 10 over 100 ms.
            if (mTextView.getMaxLines() <= MAX_VISIBLE_LINE_COUNT) {
                isExpandClicked = true;
                // Link taps are handled by the text view only from expansion on.
                mTextView.setMovementMethod(LinkMovementMethod.getInstance());
                animateTextView(mTextView, mTextView.getLineCount());
            }
        }
    };

    public ExpandableTextView(Context context) {
        super(context);
        init(context, null);
    }

    public ExpandableTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ExpandableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void animateTextView(TextView tv, int numLines) {
        // ofInt passes through the whole numbers in between, so the text grows a line at a time
        // rather than jumping.
        ObjectAnimator animation = ObjectAnimator.ofInt(tv, MAX_LINES, numLines);
        animation.setDuration(DURATION).start();
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        setOrientation(VERTICAL);

        View expandableText = inflate(getContext(), R.layout.content_expandable_text, this);
        mTextView = expandableText.findViewById(R.id.user_comment);
        mExpandView = expandableText.findViewById(R.id.show_more_btn);
        mTextView.setOnClickListener(mOnClickListener);
        mExpandView.setOnClickListener(mOnClickListener);
        mTextView.getViewTreeObserver().addOnPreDrawListener(mOnPreDrawListener);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
            int textViewTextColor = typedArray.getColor(R.styleable.ExpandableTextView_textViewTextColor, Color.WHITE);
            // White is both the default and the check, so an attribute set explicitly to white is
            // treated as unset and the layout's own color stays.
            if (textViewTextColor != Color.WHITE) {
                mTextView.setTextColor(textViewTextColor);
            }
            String fontName = typedArray.getString(R.styleable.ExpandableTextView_fontName);
            if (!TextUtils.isEmpty(fontName)) {
                CalligraphyUtils.applyFontToTextView(mTextView.getContext(), mTextView, fontName);
            }
            int defaultAttributeValue = getResources().getDimensionPixelSize(R.dimen.expandable_text_view_default_text_size);
            float textView_textSize = typedArray.getDimensionPixelSize(R.styleable.ExpandableTextView_textView_textSize,
                    defaultAttributeValue);
            // The default size doubles as "unset" in the same way. The pixel value is converted to
            // sp because setTextSize(float) takes sp units.
            if (textView_textSize != defaultAttributeValue) {
                float scaledTextSize = MeasureUtilsKt.px2sp(context.getResources(), textView_textSize);
                mTextView.setTextSize(scaledTextSize);
            }
            typedArray.recycle();
        }
    }

    /**
     * Collapses at once, without animation, and shows the expand view even when the text fits; the
     * pre-draw listener hides it again on the next draw if so.
     */
    public void restoreExpand() {
        isExpandClicked = false;
        mTextView.setMaxLines(MAX_VISIBLE_LINE_COUNT);
        mExpandView.setVisibility(VISIBLE);
    }

    public String getText() {
        return mTextView.getText().toString();
    }

    public void setText(String text) {
        mTextView.setText(text);
        TextViewKt.makeTextViewWithHyperlink(mTextView);
        // Only null hides the whole view; an empty string keeps it visible.
        setVisibility(text == null ? View.GONE : View.VISIBLE);
    }
}
