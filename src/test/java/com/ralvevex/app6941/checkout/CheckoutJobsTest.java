package com.ralvevex.app6941.checkout;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.ralvevex.app6941.AppRun;
import com.ralvevex.app6941.R;
import com.ralvevex.app6941.fragment.shop.mycart.BaseCartFragment;
import com.ralvevex.app6941.fragment.shop.productdetails.base.BaseProductDetailsFragment;
import com.ralvevex.app6941.shop.Screen;
import com.ralvevex.app6941.fragment.questions.FeedbackDialogFragment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.ralvevex.app6941.fragment.shop.WebPaymentApprovedFragment;
import com.ralvevex.app6941.fragment.shop.WebPaymentFragment;
import com.ralvevex.app6941.model.shop.purchase.purchasemodel.PurchaseModel;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CheckoutJobsTest {
    private Screen s;

    @After
    public void stop() {
        if (s != null) s.stop();
    }

    /** Signed in, one product put in the cart from its details, then the cart's checkout. */
    private void checkout(int productId, String name) {
        checkout("demo@app6941.example", "demo6941", productId, name);
    }

    private void checkout(String email, String password, int productId, String name) {
        checkout("Substance", email, password, productId, name);
    }

    private void checkout(String style, String email, String password, int productId, String name) {
        s = new Screen(style);
        s.signIn(email, password);
        s.nav().goProductDetails(productId);
        BaseProductDetailsFragment details = s.await(BaseProductDetailsFragment.class);
        s.awaitText(name);
        s.menu.findViewById(R.id.add_to_car_button).performClick();
        DialogFragment[] dialog = new DialogFragment[1];
        AppRun.runUntil(() -> {
            for (Fragment f : details.getChildFragmentManager().getFragments()) if (f instanceof DialogFragment) dialog[0] = (DialogFragment) f;
            return dialog[0] != null && dialog[0].getView() != null;
        });
        dialog[0].getView().findViewById(R.id.go_to_cart_btn).performClick();
        BaseCartFragment cart = s.await(BaseCartFragment.class);
        s.awaitText(name);
        cart.getView().findViewById(R.id.checkout).performClick();
        AppRun.runUntil(() -> s.shown().getClass().getSimpleName().contains("Finalize"));
    }

    private FeedbackDialogFragment confirmAndAwaitQuestionnaire(int paymentButton) {
        return confirmAndAwaitQuestionnaire(paymentButton, null);
    }

    /**
     * Confirms the order (pick-up, the given payment and, if given, the card's provider tapped in
     * its list) with a tap on "Confirm order", and waits for the purchase questionnaire shown after it.
     */
    private FeedbackDialogFragment confirmAndAwaitQuestionnaire(int paymentButton, String provider) {
        s.click("Pick up in store");
        s.shown().getView().findViewById(paymentButton).performClick();
        if (provider != null) s.tap(provider);
        s.pause(1000);
        s.tap("Confirm order");
        FeedbackDialogFragment[] feedback = new FeedbackDialogFragment[1];
        AppRun.runUntil(() -> {
            for (Fragment f : s.shown().getChildFragmentManager().getFragments())
                if (f instanceof FeedbackDialogFragment) feedback[0] = (FeedbackDialogFragment) f;
            return feedback[0] != null && feedback[0].getDialog() != null && feedback[0].getDialog().isShowing();
        });
        return feedback[0];
    }

    /** The signed-in account's purchases, newest first, as the app's "my purchases" GET gives them. */
    /** Demo's purchases in the server's seed data (stubs/server/data.json), newest first before any new one. */
    private static final int SEEDED_PURCHASES = 2;

    private List<PurchaseModel> myPurchases() {
        List<PurchaseModel> out = new java.util.ArrayList<>();
        boolean[] done = new boolean[1];
        s.controller().getMyAccountRepository().getMyPurchaseProductsPaginationInfo(null, kotlinx.coroutines.JobKt.Job(null),
                page -> { out.addAll(page.getData()); done[0] = true; return kotlin.Unit.INSTANCE; },
                (id, message) -> { throw new AssertionError(message); });
        AppRun.runUntil(() -> done[0]);
        return out;
    }

    private void awaitPurchaseCompleted() {
        AppRun.runUntil(() -> com.ralvevex.app6941.account.Screen.lastToast().contains("Your purchase is completed"));
        assertTrue(s.controller().getProductCartManager().cart().isEmpty());
    }

    /** J48 + J50: the form filled from the account; after the order (pick-up, cash) the questionnaire answered sends Answer/Create; the purchase completes, the server holds it, the cart is emptied. */
    @Test
    public void j48_j50_answeredQuestionnaireThenPurchaseCompleted() {
        checkout(2, "Colombia Huila");
        s.awaitText("Confirm order");
        List<String> texts = s.texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("Dana", "Levi", "demo@app6941.example", "Subtotal: ₪54.00", "Total: ₪54.00")));
        Dialog dialog = confirmAndAwaitQuestionnaire(R.id.pay_cash_btn).getDialog();
        ((EditText) dialog.findViewById(R.id.question_answer_edit)).setText("More decaf please");
        dialog.findViewById(R.id.next_question_btn).performClick();
        dialog.findViewById(R.id.next_question_btn).performClick();
        dialog.findViewById(R.id.done_btn).performClick();
        awaitPurchaseCompleted();
        String answers = s.run.server.rows("answers");
        assertTrue(answers, answers.contains("More decaf please"));

        List<PurchaseModel> purchases = myPurchases();
        assertEquals(SEEDED_PURCHASES + 1, purchases.size());
        assertEquals(54.0, purchases.get(0).getPrice(), 0.001);
        assertEquals("Colombia Huila", purchases.get(0).getProducts().get(0).getName());
    }

    /** J48 in Blueberry: "Confirm order" tapped, skipping the questionnaire still completes the purchase, and nothing is answered. */
    @Test
    public void j48_skippedQuestionnaireStillCompletesThePurchase() {
        checkout("Blueberry", "demo@app6941.example", "demo6941", 2, "Colombia Huila");
        s.awaitText("Confirm order");
        confirmAndAwaitQuestionnaire(R.id.pay_cash_btn).getDialog().findViewById(R.id.skip_tv).performClick();
        awaitPurchaseCompleted();
        assertEquals("[]", s.run.server.rows("answers"));
        assertEquals(SEEDED_PURCHASES + 1, myPurchases().size());
    }

    /** J49: a card payment opens the billing page; unpaid, the app stays on the payment page and keeps the cart. */
    @Test
    public void j49_unpaidCardPaymentKeepsTheCart() throws Exception {
        checkout(2, "Colombia Huila");
        s.awaitText("Confirm order");
        confirmAndAwaitQuestionnaire(R.id.pay_card_btn).getDialog().findViewById(R.id.skip_tv).performClick();
        assertTrue(s.followPaymentPage().endsWith("/fail"));
        s.pause(1000);
        assertTrue(s.shown() instanceof WebPaymentFragment);
        assertFalse(s.controller().getProductCartManager().cart().isEmpty());
        assertEquals(0, myPurchases().get(0).getStatus());
    }

    /** J48 + J49: Visa tapped in the card's providers; paid, the approved screen shows; its button completes the purchase (cart cleared, home, toast). */
    @Test
    public void j49_paidCardPaymentShowsApprovedThenCompletes() throws Exception {
        checkout(2, "Colombia Huila");
        s.run.server.setPaymentsPaid(true);
        s.awaitText("Confirm order");
        confirmAndAwaitQuestionnaire(R.id.pay_card_btn, "Visa").getDialog().findViewById(R.id.skip_tv).performClick();
        assertTrue(s.followPaymentPage().endsWith("/success"));
        WebPaymentApprovedFragment approved = s.await(WebPaymentApprovedFragment.class);
        assertFalse(s.controller().getProductCartManager().cart().isEmpty());
        approved.getView().findViewById(R.id.thanksBtn).performClick();
        awaitPurchaseCompleted();
        AppRun.runUntil(() -> !(s.shown() instanceof WebPaymentApprovedFragment));
        assertEquals(1, myPurchases().get(0).getStatus());
        String purchases = s.run.server.rows("purchases");
        assertTrue(purchases, purchases.matches("(?s).*\"_payment_provider\": ?2\\b.*"));
    }

    private void applyCoupon(String code) {
        s.menu.findViewById(R.id.enter_coupon).performClick();
        ((EditText) s.menu.findViewById(R.id.promocode)).setText(code);
        s.menu.findViewById(R.id.confirm_button).performClick();
    }

    /**
     * J48 coupon rules: an empty code and an expired coupon are refused with their messages and
     * leave the total; a 10 % coupon takes 10 % off, and the server charges the same total.
     */
    @Test
    public void j48_couponRefusedOrTakenOffTheTotalAsTheServerCharges() {
        checkout(2, "Colombia Huila");
        s.awaitText("Confirm order");
        applyCoupon("");
        AppRun.runUntil(() -> com.ralvevex.app6941.account.Screen.lastToast().contains("The coupon code is invalid."));
        applyCoupon("SUMMER");
        AppRun.runUntil(() -> com.ralvevex.app6941.account.Screen.lastToast().contains("The coupon has expired."));
        assertTrue(s.texts().contains("Total: ₪54.00"));
        ((EditText) s.menu.findViewById(R.id.promocode)).setText("SAVE10");
        s.menu.findViewById(R.id.confirm_button).performClick();
        s.awaitText("Discount: ₪5.40");
        assertTrue(s.texts().toString(), s.texts().contains("Total: ₪48.60"));
        confirmAndAwaitQuestionnaire(R.id.pay_cash_btn).getDialog().findViewById(R.id.skip_tv).performClick();
        awaitPurchaseCompleted();
        assertEquals(48.6, myPurchases().get(0).getPrice(), 0.001);
    }

    /**
     * J48 delivery: home delivery (its button whole in its row on a phone's screen) asks for the company; its shipping price is added (no free
     * shipping below the courier's minimum), and the order with the account's address is charged
     * the same by the server.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void j48_homeDeliveryAddsTheChosenCompanysShipping() {
        checkout(2, "Colombia Huila");
        s.awaitText("Confirm order");
        s.click("Deliver to my address");
        // The first company is chosen meanwhile: the courier, below its free-shipping minimum.
        s.awaitText("Shipping: ₪25.00");
        View deliver = Screen.find(s.menu.getWindow().getDecorView(), "Deliver to my address");
        AppRun.runUntil(() -> deliver.isLaidOut() && !deliver.isLayoutRequested());
        assertTrue("the two-line button is cut off by its row", deliver.getBottom() <= ((View) deliver.getParent()).getHeight());
        assertTrue(s.texts().toString(), s.texts().contains("Total: ₪79.00"));
        chooseDeliveryCompany("Post office");
        s.awaitText("Shipping: ₪12.00");
        assertTrue(s.texts().toString(), s.texts().contains("Total: ₪66.00"));
        confirmSkippingQuestionnaire();
        awaitPurchaseCompleted();
        PurchaseModel purchase = myPurchases().get(0);
        assertEquals(66.0, purchase.getPrice(), 0.001);
        assertEquals(12.0, purchase.getShipmentPrice(), 0.001);
    }

    /** Picks the company in the delivery dialog that the home delivery opens. */
    private void chooseDeliveryCompany(String name) {
        chooseDeliveryCompany(s.shown(), name);
    }

    /** Picks the company in the delivery dialog open on the given checkout screen. */
    private static void chooseDeliveryCompany(Fragment checkout, String name) {
        DialogFragment[] providers = new DialogFragment[1];
        AppRun.runUntil(() -> {
            for (Fragment f : checkout.getChildFragmentManager().getFragments())
                if (f instanceof com.ralvevex.app6941.fragment.shop.finalize.deliveryprovider.DeliveryProviderDialogFragment) providers[0] = (DialogFragment) f;
            return providers[0] != null && providers[0].getDialog() != null
                    && Screen.find(providers[0].getDialog().getWindow().getDecorView(), name) != null;
        });
        android.view.View company = Screen.find(providers[0].getDialog().getWindow().getDecorView(), name);
        while (!company.isClickable()) company = (android.view.View) company.getParent();
        company.performClick();
        AppRun.runUntil(() -> !providers[0].isAdded());
    }

    /**
     * J48 delivery: the company dialog left open while the activity is re-created (a rotation);
     * the user picks a company in the dialog the system restored, and it closes.
     */
    @Test
    public void j48_deliveryCompanyPickedInTheDialogRestoredAfterRotation() {
        checkout(2, "Colombia Huila");
        s.awaitText("Confirm order");
        s.click("Deliver to my address");
        s.awaitText("Shipping: ₪25.00");
        // Rotated: the system saves the screen, destroys it and makes it again from the saved state.
        android.os.Bundle saved = new android.os.Bundle();
        s.run.controller.pause().stop().saveInstanceState(saved).destroy();
        android.support.v7.app.AppCompatActivity rotated = org.robolectric.Robolectric.buildActivity(
                com.ralvevex.app6941.activity.menu.MenuActivity.class, s.menu.getIntent()).setup(saved).get();
        chooseDeliveryCompany(rotated.getSupportFragmentManager().findFragmentById(R.id.fragment_container), "Post office");
    }

    /** Confirms the shown order and skips the questionnaire that follows. */
    private void confirmSkippingQuestionnaire() {
        s.pause(1000);
        s.tap("Confirm order");
        AppRun.runUntil(() -> {
            for (Fragment f : s.shown().getChildFragmentManager().getFragments())
                if (f instanceof FeedbackDialogFragment) { ((DialogFragment) f).getDialog().findViewById(R.id.skip_tv).performClick(); return true; }
            return false;
        });
    }

    /** J48: a free-shipping coupon takes the delivery price off, also when the company is chosen again, and the server ships for free too. */
    @Test
    public void j48_freeShippingCouponDropsTheDeliveryPrice() {
        checkout(2, "Colombia Huila");
        s.awaitText("Confirm order");
        s.click("Deliver to my address");
        chooseDeliveryCompany("Courier");
        s.awaitText("Shipping: ₪25.00");
        applyCoupon("FREESHIP");
        s.awaitText("Shipping: ₪0.00");
        assertTrue(s.texts().toString(), s.texts().contains("Total: ₪54.00"));
        // The company chosen again after the coupon: the shipping stays free.
        s.click("Deliver to my address");
        chooseDeliveryCompany("Post office");
        assertTrue(s.texts().toString(), s.texts().containsAll(List.of("Shipping: ₪0.00", "Total: ₪54.00")));
        confirmSkippingQuestionnaire();
        awaitPurchaseCompleted();
        PurchaseModel purchase = myPurchases().get(0);
        assertEquals(54.0, purchase.getPrice(), 0.001);
        assertEquals(0.0, purchase.getShipmentPrice(), 0.001);
    }

    /** J48: an account without a phone: the form wants one, then the account is asked for its details; no purchase is sent. */
    @Test
    public void j48_accountWithoutPhoneIsAskedForItsDetailsFirst() {
        checkout("admin@app6941.example", "admin6941", 2, "Colombia Huila");
        s.awaitText("Confirm order");
        s.pause(1000);
        // The form's phone is mandatory: confirming with it blank sends nothing and asks nothing.
        s.shown().getView().findViewById(R.id.confirm_purchase_btn).performClick();
        s.pause(1000);
        assertTrue(s.shown().getChildFragmentManager().findFragmentByTag(
                com.ralvevex.app6941.fragment.account.personalinfosetter.PersonalInfoSetterDialogFragment.TAG) == null);
        ((EditText) s.shown().getView().findViewById(R.id.phone_et)).setText("0501234567");
        s.shown().getView().findViewById(R.id.confirm_purchase_btn).performClick();
        AppRun.runUntil(() -> s.shown().getChildFragmentManager().findFragmentByTag(
                com.ralvevex.app6941.fragment.account.personalinfosetter.PersonalInfoSetterDialogFragment.TAG) != null);
        assertTrue(myPurchases().isEmpty());
        assertFalse(s.controller().getProductCartManager().cart().isEmpty());
    }

    /** J48 + J50 in the Violet family (its own checkout screen): terms accepted, cash pick-up, questionnaire answered, purchase completed. */
    @Test
    public void j48_j50_violetCheckoutCompletesTheCashPurchase() {
        checkout("Violet", "demo@app6941.example", "demo6941", 2, "Colombia Huila");
        View form = s.shown().getView();
        AppRun.runUntil(() -> form.findViewById(R.id.pick_from_store_btn).getVisibility() == View.VISIBLE);
        form.findViewById(R.id.pick_from_store_btn).performClick();
        form.findViewById(R.id.pay_cash_btn).performClick();
        ((android.widget.CheckBox) form.findViewById(R.id.agree_with_terms_cb)).setChecked(true);
        s.pause(1000);
        form.findViewById(R.id.checkout_button).performClick();
        FeedbackDialogFragment[] feedback = new FeedbackDialogFragment[1];
        AppRun.runUntil(() -> {
            for (Fragment f : s.shown().getChildFragmentManager().getFragments())
                if (f instanceof FeedbackDialogFragment) feedback[0] = (FeedbackDialogFragment) f;
            return feedback[0] != null && feedback[0].getDialog() != null && feedback[0].getDialog().isShowing();
        });
        Dialog dialog = feedback[0].getDialog();
        ((EditText) dialog.findViewById(R.id.question_answer_edit)).setText("Lovely beans");
        dialog.findViewById(R.id.next_question_btn).performClick();
        dialog.findViewById(R.id.next_question_btn).performClick();
        dialog.findViewById(R.id.done_btn).performClick();
        awaitPurchaseCompleted();
        assertTrue(s.run.server.rows("answers").contains("Lovely beans"));
        assertEquals(54.0, myPurchases().get(0).getPrice(), 0.001);
    }
}
