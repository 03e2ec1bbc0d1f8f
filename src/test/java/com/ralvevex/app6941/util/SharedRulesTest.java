package com.ralvevex.app6941.util;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.support.v7.view.ContextThemeWrapper;
import android.widget.EditText;

import com.ralvevex.app6941.R;
import com.ralvevex.app6941.model.settings.Currency;
import com.ralvevex.app6941.model.shop.productdetails.price.Price;
import com.ralvevex.app6941.util.validation.ConfirmPasswordValidator;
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

/** Rules the screens share: input validation and price texts. */
@RunWith(RobolectricTestRunner.class)
public class SharedRulesTest {
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AppCompat_Light);

    private EditText edit(String text) {
        EditText edit = new EditText(context);
        edit.setText(text);
        return edit;
    }

    @Test
    public void emailAndPhoneRules() {
        assertTrue(ValidationUtilsKt.isValidEmail(" demo@app6941.example "));
        assertFalse(ValidationUtilsKt.isValidEmail("demo@app6941"));
        assertFalse(ValidationUtilsKt.isValidEmail(""));
        assertTrue(ValidationUtilsKt.isValidCellPhone("+972 (50) 555-6941"));
        assertFalse(ValidationUtilsKt.isValidCellPhone("555-69"));            // fewer than 7 digits
        assertFalse(ValidationUtilsKt.isValidCellPhone("+1234567890123456")); // more than 15 digits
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
        assertFalse(valid);
        assertEquals(context.getString(R.string.EMPTY_FIELD), String.valueOf(emailLayout.getError()));
        assertEquals(context.getString(R.string.EMPTY_FIELD), String.valueOf(passwordLayout.getError()));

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
        assertNull(layout.getError());
    }

    @Test
    public void pricesShowTheCurrencysOwnSymbolAndTheMatchingPrice() {
        Currency shekel = new Currency(1, "ILS", "Israeli New Shekel", "₪", "₪");
        assertEquals("₪12.35", PriceFormatterKt.formatPrice(shekel, 12.345));
        assertEquals("- ₪ 3.00", PriceFormatterKt.formatDiscountedPrice(shekel, 3));
        assertEquals("₪80.00", PriceUtilsKt.getBookingServiceFormattedPrice(shekel,
                Arrays.asList(new Price(22, 2, false, false), new Price(80, 1, false, false))));
        assertEquals("", PriceUtilsKt.getBookingServiceFormattedPrice(shekel, Arrays.asList(new Price(22, 2, false, false))));
    }
}
