/*
 * Drives the shop screens of the running app under Robolectric, with each test starting a fresh
 * Screen in a given style through openShop and ending it in stop. openShop runs the shop section's
 * drawer action and waits until the categories list is resumed and shows a known root category, so
 * every test begins from the same point. Checks read the texts on screen, the cart held by the
 * controller's cart manager, and, for the wish flag, a fresh product fetch through the shop
 * repository. The add-to-cart popup is looked up among the details fragment's child fragments.
 */
package com.ralvevex.app6941.shop;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ralvevex.app6941.AppRun;
import com.ralvevex.app6941.R;
import com.ralvevex.app6941.fragment.shop.category.BaseShopCategoriesFragment;
import com.ralvevex.app6941.fragment.shop.mycart.BaseCartFragment;
import com.ralvevex.app6941.fragment.shop.productdetails.base.BaseProductDetailsFragment;
import com.ralvevex.app6941.fragment.shop.productlist.BaseProductListFragment;
import com.ralvevex.app6941.model.settings.NavigationItem;
import com.ralvevex.app6941.model.shop.productdetails.product.ProductModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J43–J47 from the app's start: categories, product list and wish, details, add to cart, cart. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopJobsTest {
    /**
     * Stays null if a test fails before openShop assigns it, which is why stop checks it.
     */
    private Screen s;

    @After
    public void stop() {
        if (s != null) s.stop();
    }

    private void openShop(String style) {
        s = new Screen(style);
        // Runs the shop section's drawer action directly, with the arguments 0 and false, instead
        // of tapping through the drawer.
        s.nav().getDrawerRunnables(NavigationItem.MenuType.SHOP, 0, false).run();
        s.await(BaseShopCategoriesFragment.class);
        // A resumed fragment does not mean its categories have loaded, so the method also waits
        // for a category name to appear.
        s.awaitText("Coffee");
    }

    /** The product as the server gives it to the signed-in user on the app's next GET. */
    static ProductModel productFromServer(Screen s, int id) {
        // A one-element array lets the callback hand back its result, since a local captured by a
        // lambda must be effectively final.
        ProductModel[] got = new ProductModel[1];
        // A new request with its own Job each time, so the model reflects the server's current
        // state rather than what the screen shows; the error callback fails the test.
        s.controller().getShopRepository().getProductInfo(id, kotlinx.coroutines.JobKt.Job(null),
                p -> { got[0] = p; return Unit.INSTANCE; }, (code, msg) -> { throw new AssertionError(msg); });
        AppRun.runUntil(() -> got[0] != null);
        return got[0];
    }

    @Test
    public void j43_rootCategoriesThenSubCategoriesThenProducts() {
        openShop("Blueberry");
        assertTrue(s.texts().containsAll(List.of("Coffee", "Bakery")));
        s.click("Coffee");
        s.awaitText("Beans");
        // Opening a root category replaces the root list: its sub-categories show, and the other
        // root category is gone.
        assertTrue(s.texts().contains("Drinks"));
        assertFalse(s.texts().contains("Bakery"));
        s.click("Beans");
        s.await(BaseProductListFragment.class);
        s.awaitText("Ethiopian Yirgacheffe");
    }

    @Test
    public void j43_searchingTheProductListIgnoresTheCaseOfTheQuery() {
        openShop("Substance");
        s.click("Coffee");
        s.click("Beans");
        BaseProductListFragment list = s.await(BaseProductListFragment.class);
        // Waiting for this name proves the unfiltered list has loaded, so its later disappearance
        // comes from the search.
        s.awaitText("Colombia Huila");
        ((android.support.v7.widget.Toolbar) list.getView().findViewById(R.id.toolbar)).getMenu()
                .performIdentifierAction(R.id.menu_item_search, 0);
        ((android.widget.EditText) list.getView().findViewById(R.id.search_edit)).setText("Ethiopian");
        // Polls for the non-matching product to vanish instead of asserting at once, because
        // filtering may apply after the text is set.
        AppRun.runUntil(() -> !s.texts().contains("Colombia Huila"));
        assertTrue(s.texts().toString(), s.texts().contains("Ethiopian Yirgacheffe"));
    }

    @Test
    public void j44_productListShowsPricesAndTheWishToggleReachesTheServer() {
        openShop("Substance");
        s.signIn("demo@app6941.example", "demo6941");
        s.click("Coffee");
        s.click("Beans");
        s.await(BaseProductListFragment.class);
        s.awaitText("Colombia Huila");
        List<String> texts = s.texts();
        // Takes the text right after the product name among the collected texts, so the price must
        // be the next text in the row's traversal order.
        assertEquals("₪54.00", texts.get(texts.indexOf("Colombia Huila") + 1));
        // Product 2 must start unwished for the two toggles below to show anything.
        assertFalse(productFromServer(s, 2).isWished());
        likeButtonOf("Colombia Huila").performClick();
        // Re-fetches on every poll until the server reports the wish, so this passes only once the
        // toggle's request has reached it.
        AppRun.runUntil(() -> productFromServer(s, 2).isWished());
        likeButtonOf("Colombia Huila").performClick();
        // The second click must undo the first on the server.
        AppRun.runUntil(() -> !productFromServer(s, 2).isWished());
    }

    private View likeButtonOf(String name) {
        View row = Screen.find(s.menu.getWindow().getDecorView(), name);
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) row = (View) row.getParent();
        return row.findViewById(R.id.likeButton);
    }

    @Test
    public void j45_productDetailsShowPriceOptionsAboutAndWish() {
        openShop("Substance");
        s.signIn("alex@app6941.example", "alex6941");
        s.nav().goProductDetails(1);
        BaseProductDetailsFragment details = s.await(BaseProductDetailsFragment.class);
        s.awaitText("Ethiopian Yirgacheffe");
        // Loaded, the screen hides its progress view (looked up by its resource number).
        assertEquals(View.GONE, details.getView().findViewById(R.id.progress_view).getVisibility());
        List<String> texts = s.texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("$16.00", "Choose an option", "Add to cart")));
        // Options not chosen: adding is refused, nothing goes to the cart.
        s.menu.findViewById(R.id.add_to_car_button).performClick();
        // Gives the app a turn to process the click before the cart is read.
        AppRun.runUntil(() -> true);
        // An empty cart shows that the add with no option chosen was refused.
        assertTrue(s.controller().getProductCartManager().cart().isEmpty());
        details.getView().findViewById(R.id.product_details_wish_btn).performClick();
        AppRun.runUntil(() -> productFromServer(s, 1).isWished());
    }

    @Test
    public void j46_j47_addToCartThenTheCartCountsAndTotals() {
        openShop("Substance");
        s.nav().goProductDetails(2);
        BaseProductDetailsFragment details = s.await(BaseProductDetailsFragment.class);
        s.awaitText("Colombia Huila");
        s.menu.findViewById(R.id.add_to_car_button).performClick();
        DialogFragment[] dialog = new DialogFragment[1];
        // Takes the popup by its tag if it has one, otherwise the first DialogFragment child of
        // the details screen.
        AppRun.runUntil(() -> (dialog[0] = (DialogFragment) details.getChildFragmentManager().findFragmentByTag("ShoppingDialogFragment")) != null
                || (dialog[0] = firstDialog(details)) != null);
        // The dialog fragment exists before its view is created, and the button lookup needs the
        // view.
        AppRun.runUntil(() -> dialog[0].getView() != null);
        dialog[0].getView().findViewById(R.id.go_to_cart_btn).performClick();
        BaseCartFragment cart = s.await(BaseCartFragment.class);
        s.awaitText("Colombia Huila");
        assertEquals(1, s.controller().getProductCartManager().cart().size());
        assertTrue(s.texts().contains("Delete"));
        // A lambda rather than a saved string, so each read sees the total as it is now.
        TextViewText total = () -> ((android.widget.TextView) cart.getView().findViewById(R.id.total_price_value)).getText().toString();
        assertTrue(total.get(), total.get().contains("54.00"));
        cart.getView().findViewById(R.id.increment_button).performClick();
        // One item at 54.00; after the increment the quantity is 2 and the total 2 × 54.00 =
        // 108.00.
        AppRun.runUntil(() -> total.get().contains("108.00"));
        // Incrementing raises the quantity of the one existing entry rather than adding a second
        // entry.
        assertEquals(2, s.controller().getProductCartManager().cart().get(0).getQuantityInCart());
    }

    /**
     * The user adds the coffee with its picked weight and grind, continues shopping, opens the same
     * coffee's details again (its picked option preselected from the cart) and adds it once more:
     * the cart counts it once per add, two times its price.
     */
    @Test
    public void j46_productWithOptionsAddedAgainFromItsDetailsCountsOncePerAdd() {
        openShop("Substance");
        s.nav().goProductDetails(1);
        // The first add, leaving the popup by continuing to shop, which returns to the categories.
        addToCartFromDetails().getView().findViewById(R.id.continue_shopping_btn).performClick();
        s.await(BaseShopCategoriesFragment.class);
        // addToCartFromDetails picks nothing, so the second add relies on the option being
        // preselected.
        s.nav().goProductDetails(1);
        addToCartFromDetails().getView().findViewById(R.id.go_to_cart_btn).performClick();
        BaseCartFragment cart = s.await(BaseCartFragment.class);
        s.awaitText("Ethiopian Yirgacheffe");
        // Two entries, one per add; each at 58.00 gives 2 × 58.00 = 116.00.
        assertEquals(2, s.controller().getProductCartManager().cart().size());
        String total = ((android.widget.TextView) cart.getView().findViewById(R.id.total_price_value)).getText().toString();
        assertTrue(total, total.contains("₪116.00"));
    }

    /** On the shown details, with the 250 g whole bean picked (its price shown), the user taps Add to cart; answers the shopping popup. */
    private DialogFragment addToCartFromDetails() {
        BaseProductDetailsFragment details = s.await(BaseProductDetailsFragment.class);
        s.awaitText("Ethiopian Yirgacheffe");
        // Waiting for the option's price makes sure the options have loaded before Add to cart is
        // pressed.
        s.awaitText("₪58.00");
        s.menu.findViewById(R.id.add_to_car_button).performClick();
        DialogFragment[] dialog = new DialogFragment[1];
        // Waits until the first DialogFragment child exists and has its view, so its buttons can
        // be found.
        AppRun.runUntil(() -> (dialog[0] = firstDialog(details)) != null && dialog[0].getView() != null);
        return dialog[0];
    }

    interface TextViewText { String get(); }

    private static DialogFragment firstDialog(Fragment host) {
        // Returns the first DialogFragment in the child manager's order, or null while none is
        // attached, which keeps the polling waits going.
        for (Fragment f : host.getChildFragmentManager().getFragments()) if (f instanceof DialogFragment) return (DialogFragment) f;
        return null;
    }
}
