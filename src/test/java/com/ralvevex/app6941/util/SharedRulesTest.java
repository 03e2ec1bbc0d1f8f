/*
 * Robolectric unit tests for the helpers the app's screens share: the email and phone checks, the
 * validators that put error texts on TextInputLayouts, ExpandableTextView's collapse and expand,
 * and the price texts. Each test builds real views on one themed context, runs the code and
 * asserts the result or the error text shown. The expandable view only settles after layOut
 * measures it, lays it out and fires its pre-draw listeners, so that helper runs after each text
 * change and after the click.
 */
package com.ralvevex.app6941.util;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.support.v7.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvevex.app6941.R;
import com.ralvevex.app6941.model.settings.Currency;
import com.ralvevex.app6941.model.shop.productdetails.price.Price;
import com.ralvevex.app6941.util.validation.ConfirmPasswordValidator;
import com.ralvevex.app6941.view.ExpandableTextView;
import com.ralvevex.app6941.util.validation.EmailValidator;
import com.ralvevex.app6941.util.validation.PasswordValidator;
import com.ralvevex.app6941.util.validation.ValidationHelper;
import com.ralvevex.app6941.util.validation.ValidationUtilsKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Rules the screens share: input validation, the collapsed text and price texts. */
@RunWith(RobolectricTestRunner.class)
public class SharedRulesTest {
    /**
     * TextInputLayout refuses a context whose theme is not an AppCompat one, so the test
     * application is wrapped in one here.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AppCompat_Light);

    private EditText edit(String text) {
        EditText edit = new EditText(context);
        edit.setText(text);
        return edit;
    }

    @Test
    public void emailAndPhoneRules() {
        // Surrounding spaces are expected to be ignored, while the next line shows that a domain
        // with no dot is rejected.
        assertTrue(ValidationUtilsKt.isValidEmail(" demo@app6941.example "));
        assertFalse(ValidationUtilsKt.isValidEmail("demo@app6941"));
        assertFalse(ValidationUtilsKt.isValidEmail(""));
        // Spaces, brackets, a plus and hyphens are allowed; the 7 to 15 range counts only digits,
        // and here there are 12.
        assertTrue(ValidationUtilsKt.isValidCellPhone("+972 (50) 555-6941"));
        assertFalse(ValidationUtilsKt.isValidCellPhone("555-69"));            // fewer than 7 digits
        assertFalse(ValidationUtilsKt.isValidCellPhone("+1234567890123456")); // more than 15 digits
        // This has nine digits, within range, so the letter x alone makes it fail.
        assertFalse(ValidationUtilsKt.isValidCellPhone("050-555-69x1"));
    }

    @Test
    public void validationHelperChecksEveryFieldAndShowsEachError() {
        TextInputLayout emailLayout = new TextInputLayout(context);
        TextInputLayout passwordLayout = new TextInputLayout(context);
        EditText password = edit("");
        boolean valid = new ValidationHelper()
                .add(new EmailValidator(edit("not an email"), emailLayout))
                .add(new PasswordValidator(password, passwordLayout))
                .isValid();
        // Both layouts get an error, so the helper runs every validator rather than stopping at
        // the first failure.
        assertFalse(valid);
        assertEquals(context.getString(R.string.EMPTY_FIELD), String.valueOf(emailLayout.getError()));
        assertEquals(context.getString(R.string.EMPTY_FIELD), String.valueOf(passwordLayout.getError()));

        // A lone space is expected to count as a filled password; the layouts from above are
        // reused.
        password.setText(" ");
        assertTrue(new ValidationHelper().add(new EmailValidator(edit("demo@app6941.example"), emailLayout))
                .add(new PasswordValidator(password, passwordLayout)).isValid());
    }

    @Test
    public void confirmPasswordMustMatchExactly() {
        TextInputLayout layout = new TextInputLayout(context);
        assertFalse(new ConfirmPasswordValidator(layout, edit("Secret1"), edit("secret1")).isValid());
        assertEquals(context.getString(R.string.WRONG_PASSWORD_CONFIRM_VALIDATION), String.valueOf(layout.getError()));
        assertTrue(new ConfirmPasswordValidator(layout, edit("Secret1"), edit("Secret1")).isValid());
        // A passing check clears the error that the failing check left on the same layout.
        assertNull(layout.getError());
    }

    @Test
    public void longTextCollapsesToThreeLinesUntilShowMore() {
        ExpandableTextView view = new ExpandableTextView(context);
        TextView text = view.findViewById(R.id.user_comment);
        View showMore = view.findViewById(R.id.show_more_btn);
        view.setText("A short line.");
        layOut(view);
        assertEquals(View.GONE, showMore.getVisibility());

        view.setText("Line one\nLine two\nLine three\nLine four\nLine five");
        layOut(view);
        assertEquals(View.VISIBLE, showMore.getVisibility());
        // Collapsed, the text is capped at three lines, and five lines of text make the show-more
        // button appear.
        assertEquals(3, text.getMaxLines());
        showMore.performClick();
        // Lets any work or animation that the click queued on the main looper finish before the
        // view is laid out again.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        layOut(view);
        // Expanded, the cap equals the text's line count, five, and the button hides.
        assertEquals(5, text.getMaxLines());
        assertEquals(View.GONE, showMore.getVisibility());

        view.restoreExpand();
        assertEquals(3, text.getMaxLines());
    }

    /**
     * Measures at an exact 600 px width with unbounded height, so the view takes its text's full
     * height, lays it out at that size, then fires the comment view's pre-draw listeners by hand,
     * since nothing is drawn in a unit test.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 600, view.getMeasuredHeight());
        ((TextView) view.findViewById(R.id.user_comment)).getViewTreeObserver().dispatchOnPreDraw();
    }

    @Test
    public void pricesShowTheCurrencysOwnSymbolAndTheMatchingPrice() {
        Currency shekel = new Currency(1, "ILS", "Israeli New Shekel", "₪", "₪");
        // 12.345 is expected as 12.35, with two decimals and the symbol directly before the
        // number.
        assertEquals("₪12.35", PriceFormatterKt.formatPrice(shekel, 12.345));
        // The discount form adds a minus and spaces around the symbol, and shows the int 3 as
        // 3.00.
        assertEquals("- ₪ 3.00", PriceFormatterKt.formatDiscountedPrice(shekel, 3));
        // Of the two prices, the one whose second argument is 1, like the currency's id, is
        // chosen; with no such price, the text is empty.
        assertEquals("₪80.00", PriceUtilsKt.getBookingServiceFormattedPrice(shekel,
                Arrays.asList(new Price(22, 2, false, false), new Price(80, 1, false, false))));
        assertEquals("", PriceUtilsKt.getBookingServiceFormattedPrice(shekel, Arrays.asList(new Price(22, 2, false, false))));
    }
}
