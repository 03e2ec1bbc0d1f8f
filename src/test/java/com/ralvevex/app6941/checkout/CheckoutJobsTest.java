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

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
        s = new Screen("Substance");
        s.signIn("demo@app6941.example", "demo6941");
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

    /**
     * J48 with J50: pick-up, cash, the form filled from the account; confirming the order asks the
     * purchase questionnaire first.
     */
    @Test
    public void j48_j50_confirmingACashPickUpOrderAsksThePurchaseQuestionnaire() {
        checkout(2, "Colombia Huila");
        s.awaitText("Confirm order");
        List<String> texts = s.texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("Dana", "Levi", "demo@app6941.example", "Subtotal: ₪54.00", "Total: ₪54.00")));
        s.click("Pick up in store");
        s.click("Cash");
        s.pause(1000);
        s.shown().getView().findViewById(R.id.confirm_purchase_btn).performClick();
        DialogFragment[] feedback = new DialogFragment[1];
        AppRun.runUntil(() -> {
            for (Fragment f : s.shown().getChildFragmentManager().getFragments())
                if (f instanceof FeedbackDialogFragment) feedback[0] = (DialogFragment) f;
            return feedback[0] != null;
        });
        // The purchase is held until the questionnaire is answered: the cart still holds the product.
        assertTrue(!s.controller().getProductCartManager().cart().isEmpty());
    }
}
