package com.ralvevex.app6941.util;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;

/**
 * Small static helpers used from Java and Kotlin alike.
 */
public final class Utils {

    /**
     * Grey of the hint and the floating label of an input that is not in an error state.
     */
    private static final int INPUT_HINT_GREY = Color.parseColor("#9E9E9E");

    private Utils() {
    }

    /**
     * True for null and for "" (a string of spaces is not empty).
     */
    public static boolean isEmptyOrNullString(@Nullable String text) {
        return text == null || text.isEmpty();
    }

    /**
     * Shows the layout's hint and its floating label in grey, whether the field has focus or not.
     */
    public static void setInputTextLayoutGrey(@Nullable TextInputLayout inputLayout) {
        if (inputLayout == null) {
            return;
        }
        // Sets the colour of the resting hint and of the focused label alike.
        inputLayout.setDefaultHintTextColor(ColorStateList.valueOf(INPUT_HINT_GREY));
    }
}
