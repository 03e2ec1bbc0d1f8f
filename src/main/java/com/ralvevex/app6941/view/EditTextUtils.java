/*
 * Trims the text of an EditText, writes the trimmed text back into the field and returns it.
 */
package com.ralvevex.app6941.view;

import android.widget.EditText;

public final class EditTextUtils {

    public static String trimEditText(EditText editText) {
        String trimmedText = editText.getText().toString().trim();
        editText.setText(trimmedText);
        return trimmedText;
    }
}
