/*
 * Plain JUnit checks of two Kotlin extension functions on Account, called through their generated
 * AccountXKt class: whether an account may purchase or book, and how its user name is put
 * together.
 */
package com.ralvevex.app6941.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvevex.app6941.model.account.acountmodel.Account;
import com.ralvevex.app6941.model.account.acountmodel.AccountXKt;

import org.junit.Test;

/** The account rules that checkout, booking and the profile screens rest on. */
public class AccountRulesTest {

    /**
     * Builds an Account with only these four fields set; a null argument is stored as given.
     */
    private static Account account(String first, String last, String phone, String email) {
        Account account = new Account();
        account.setFirstName(first);
        account.setLastName(last);
        account.setPhoneNumber(phone);
        account.setEmail(email);
        return account;
    }

    @Test
    public void purchaseOrBookingNeedsNamesPhoneAndEmail() {
        assertTrue(AccountXKt.isValidForPurchaseOrBooking(account("Ann", "Lee", "123", "a@b.example")));
        // A phone number of a single space counts as missing, just as the null last name does in
        // the next check.
        assertFalse(AccountXKt.isValidForPurchaseOrBooking(account("Ann", "Lee", " ", "a@b.example")));
        assertFalse(AccountXKt.isValidForPurchaseOrBooking(account("Ann", null, "123", "a@b.example")));
    }

    @Test
    public void userNameLeavesOutMissingParts() {
        assertEquals("Ann Lee", AccountXKt.userName(account("Ann", "Lee", null, null)));
        // With the first name null, the result is the last name alone, with no leading space.
        assertEquals("Lee", AccountXKt.userName(account(null, "Lee", null, null)));
    }
}
