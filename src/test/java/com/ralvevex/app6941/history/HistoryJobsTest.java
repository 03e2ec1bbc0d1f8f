/*
 * Robolectric tests that sign in as the demo account, open a tab of the profile screen from the
 * drawer, and drive purchases, appointments and the wish list through taps, long presses,
 * confirmation dialogs and a pull to refresh. Each test keeps its session in the field p, and the
 * @After method stops it. After a delete or decline on screen, the *OnServer helpers ask the app's
 * own repository for the first page of the same list, so each check reads what the server now
 * holds rather than what the screen shows. confirm reads and accepts the newest alert dialog, and
 * find walks the view tree for a shown view of a given class.
 */
package com.ralvevex.app6941.history;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralvevex.app6941.AppRun;
import com.ralvevex.app6941.R;
import com.ralvevex.app6941.account.Screen;
import com.ralvevex.app6941.fragment.history.myappointmentinfo.BaseMyAppointmentInfoFragment;
import com.ralvevex.app6941.fragment.history.myappointmentlist.MyAppointmentListFragment;
import com.ralvevex.app6941.fragment.history.mypurchaseinfo.BaseMyPurchaseInfoFragment;
import com.ralvevex.app6941.fragment.profile.myprofile.BaseMyProfileFragment;
import com.ralvevex.app6941.fragment.shop.productdetails.base.BaseProductDetailsFragment;
import com.ralvevex.app6941.model.history.WishModel;
import com.ralvevex.app6941.model.history.appointment.appointmentmodel.AppointmentModel;
import com.ralvevex.app6941.model.history.appointment.appointmentmodel.AppointmentStatus;
import com.ralvevex.app6941.model.shop.purchase.purchasemodel.PurchaseModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

import static com.ralvevex.app6941.history.MyProfile.fn;
import static com.ralvevex.app6941.history.MyProfile.fn2;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J57–J59 from the app's start, signed in as demo: my purchases, my appointments, my wish list (profile tabs). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HistoryJobsTest {
    private MyProfile p;

    @After
    public void stop() {
        // Runs after every test, failed ones included; the null check covers a test that threw
        // before it assigned p.
        if (p != null) p.stop();
    }

    private List<PurchaseModel> purchasesOnServer() {
        // Passes null and the Job that MyProfile.page creates; fn adapts the success callback, and
        // fn2 adapts the failure callback, which throws an AssertionError with the server's
        // message.
        return MyProfile.page((job, ok, failed) -> p.controller().getMyAccountRepository()
                .getMyPurchaseProductsPaginationInfo(null, job, fn(ok::accept), fn2(failed)));
    }

    private List<AppointmentModel> appointmentsOnServer() {
        // Same first-page read, for appointments; the tests use it to check a booking's status
        // after the screen acted on it.
        return MyProfile.page((job, ok, failed) -> p.controller().getMyAccountRepository()
                .getMyAppointmentPaginationInfo(null, job, fn(ok::accept), fn2(failed)));
    }

    private List<WishModel> wishesOnServer() {
        // Same first-page read, for the wish list; the wish test compares the product ids it
        // returns.
        return MyProfile.page((job, ok, failed) -> p.controller().getMyAccountRepository()
                .getMyWishListPaginationInfo(null, job, fn(ok::accept), fn2(failed)));
    }

    /** The confirmation dialog shown last: its question, then a tap on its positive button. */
    private static String confirm() {
        // Waits for an AlertDialog that is both the latest and showing, so the wait also covers a
        // dialog that exists but is not on screen yet.
        AppRun.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message is read before the click, because the positive button closes the dialog.
        String question = ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.runUntil(() -> true);
        return question;
    }

    /** J57: the purchases tab lists my orders; one opens its details; a deleted one is gone from the list and the server. */
    @Test
    public void j57_myPurchasesOpenTheirDetailsAndADeletedOneIsGone() {
        // The string is handed to Signed as its style; the purchase and wish tests use this one,
        // and the appointment tests use the other.
        p = new MyProfile("Blueberry");
        BaseMyProfileFragment profile = p.openTab("Purchases");
        p.awaitText("ID: 1");
        List<String> texts = p.app.texts();
        // The failure message is the whole list of screen texts, so a mismatch shows what was
        // actually there.
        assertTrue(texts.toString(), texts.containsAll(List.of("ID: 2", "In progress", "ID: 1", "Delivered", "Total: ₪107.00")));

        MyProfile.click(profile.getView(), "ID: 1");
        p.app.waitFor(BaseMyPurchaseInfoFragment.class);
        p.awaitText("Colombia Huila");
        texts = p.app.texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("Order ID: 1", "Colombia Huila", "House espresso blend", "Total for 2 items: ₪107.00")));

        // Back leads to the profile again; profile is looked up anew rather than reused, and later
        // rows are searched in its current view.
        p.app.menu.onBackPressed();
        profile = p.app.waitFor(BaseMyProfileFragment.class);
        p.awaitText("ID: 2");
        // a long press on the row deletes its purchase
        View row = MyProfile.find(profile.getView(), "ID: 2");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        // performLongClick returns true only when a listener handled it. The loop above climbs to
        // the RecyclerView's direct child, the item view, so a missing long-press handler on the
        // row fails here.
        assertTrue(row.performLongClick());
        AppRun.runUntil(() -> !p.app.texts().contains("ID: 2"));
        // Orders 1 and 2 were listed before the long press; only order 1 is left on the server
        // after order 2 is deleted.
        assertEquals(List.of(1), purchasesOnServer().stream().map(PurchaseModel::getId).collect(Collectors.toList()));
    }

    /** J58: the appointments tab lists my bookings; a booked one opens its details and is declined there, on the server too. */
    @Test
    public void j58_myAppointmentIsDeclinedFromItsDetails() {
        p = new MyProfile("Substance");
        shadowOf(p.app.menu.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        BaseMyProfileFragment profile = p.openTab("Appointments");
        // page waits until the profile's child fragment of this type has a view, and returns that
        // view.
        View list = p.page(profile, MyAppointmentListFragment.class);
        // Decline appears only once rows are bound, so later reads see a filled list.
        AppRun.runUntil(() -> AppRun.texts(list).contains("Decline"));
        // Newest first: booking 3 (next week), then 2 (yesterday), each still booked, then 1, completed.
        List<String> texts = AppRun.texts(list);
        // The filter drops every text that contains a period, which leaves only the booking ids
        // and their status labels in screen order.
        assertEquals(texts.toString(), List.of("3", "Decline", "2", "Decline", "1", "Completed"), texts.stream().filter(t -> !t.contains(".")).collect(Collectors.toList()));
        android.widget.TextView decline = (android.widget.TextView) MyProfile.find(list, "Decline");
        // Reads the solid fill of the GradientDrawable behind the Decline label; 4.5 is the WCAG
        // AA contrast minimum for normal-size text.
        int pill = ((GradientDrawable) decline.getBackground()).getColor().getDefaultColor();
        assertTrue("Decline readable on its pill", ColorUtils.calculateContrast(decline.getCurrentTextColor(), pill) >= 4.5);

        MyProfile.click(list, "3");
        p.app.waitFor(BaseMyAppointmentInfoFragment.class);
        p.awaitText("Cupping for beginners, 60 min");
        texts = p.app.texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("Order ID: 3", "Noa")));

        // p.app.shown() is the fragment now on top, the appointment details.
        MyProfile.click(p.app.shown().getView(), "Decline");
        assertEquals("Would you like to decline this appointment?", confirm());
        AppRun.runUntil(() -> Screen.lastToast().contains("The appointment was declined"));
        // After the decline, the profile screen is expected again; its appointment page is looked
        // up anew for the status check.
        profile = p.app.waitFor(BaseMyProfileFragment.class);
        View back = p.page(profile, MyAppointmentListFragment.class);
        AppRun.runUntil(() -> AppRun.texts(back).contains("Canceled"));
        // get() throws if booking 3 is not on the first page, which fails the test.
        AppointmentModel third = appointmentsOnServer().stream().filter(a -> a.getBookingInfoId() == 3).findFirst().get();
        assertEquals(AppointmentStatus.CANCELED, third.getStatus());
    }

    /** J58: my appointments shown, then the business deletes them; the user pulls the list to refresh it, and it shows none. */
    @Test
    public void j58_refreshedAppointmentListDropsTheDeletedAppointments() throws Exception {
        p = new MyProfile("Substance");
        BaseMyProfileFragment profile = p.openTab("Appointments");
        View list = p.page(profile, MyAppointmentListFragment.class);
        AppRun.runUntil(() -> AppRun.texts(list).contains("Decline"));
        // Deletes the account's bookings on the test server without the app knowing, so only a
        // reload can change what the list shows.
        p.app.run.server.deleteBookings("demo@app6941.example");
        // The pull ends in the listener the screen gave its refresh layout (the layout calls it when its
        // spinner's animation ends, which Robolectric's view animations never report).
        SwipeRefreshLayout refresh = list.findViewById(R.id.refreshLayout);
        // The support library gives this listener a setter but no getter, so the private field is
        // read by reflection; if the field were renamed, getDeclaredField would throw
        // NoSuchFieldException.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // The reload is done once the layout stops refreshing.
        AppRun.runUntil(() -> !refresh.isRefreshing());
        // No texts at all means neither rows nor any other text is left in the list's view.
        assertEquals(List.of(), AppRun.texts(list));
    }

    /** J59: the wish list tab lists my wishes; one opens its product; a deleted one is gone from the list and the server. */
    @Test
    public void j59_myWishOpensItsProductAndADeletedOneIsGone() {
        p = new MyProfile("Blueberry");
        BaseMyProfileFragment profile = p.openTab("Wish list");
        p.awaitText("Cold brew bottle");
        // Each with its price in the user's currency (₪), though the server sends one per currency.
        List<String> texts = p.app.texts();
        // The price is the text right after the product name in screen order. If the name were
        // missing, indexOf gives -1 and the check compares the first text instead, which still
        // fails.
        assertEquals(texts.toString(), "22.0ILS", texts.get(texts.indexOf("Cold brew bottle") + 1));
        assertEquals(texts.toString(), "14.0ILS", texts.get(texts.indexOf("Butter croissant") + 1));

        MyProfile.click(profile.getView(), "Cold brew bottle");
        p.app.waitFor(BaseProductDetailsFragment.class);
        p.awaitText("Cold brew bottle");

        p.app.menu.onBackPressed();
        profile = p.app.waitFor(BaseMyProfileFragment.class);
        p.awaitText("Butter croissant");
        View row = MyProfile.find(profile.getView(), "Butter croissant");
        while (row.findViewById(R.id.delete_view) == null) row = (View) row.getParent();
        // The loop above climbs from the name to the nearest ancestor that holds a delete_view,
        // which is the row, and this taps that row's delete button.
        row.findViewById(R.id.delete_view).performClick();
        assertEquals("Would you like to remove this product from your wish list?", confirm());
        AppRun.runUntil(() -> Screen.lastToast().contains("The product was removed from your wish list"));
        AppRun.runUntil(() -> !p.app.texts().contains("Butter croissant"));
        // Two wishes were listed before the delete; only the one whose product id is 4 is left on
        // the server.
        assertEquals(List.of(4), wishesOnServer().stream().map(WishModel::getProductId).collect(Collectors.toList()));
    }

    /**
     * The cancellation limit (appSettings.bookingCancellationTimeMs, 2 h): for yesterday's still-booked
     * appointment the details refuse with the limit in hours and ask nothing; the list's Decline asks the
     * server, which refuses; the booking stays booked.
     */
    @Test
    public void anAppointmentPastTheCancellationLimitIsNotDeclined() {
        p = new MyProfile("Substance");
        BaseMyProfileFragment profile = p.openTab("Appointments");
        View list = p.page(profile, MyAppointmentListFragment.class);
        MyProfile.click(list, "2");
        p.app.waitFor(BaseMyAppointmentInfoFragment.class);
        p.awaitText("Latte art class, 90 min");
        // Clears Robolectric's record of dialogs, so the null check below sees only dialogs from
        // this tap on.
        ShadowDialog.reset();
        MyProfile.click(p.app.shown().getView(), "Decline");
        AppRun.runUntil(() -> Screen.lastToast().contains("An appointment can be declined only up to 2 hours before it starts"));
        // The details screen refused with a toast, so no confirmation dialog was ever created.
        assertEquals(null, ShadowDialog.getLatestDialog());

        p.app.menu.onBackPressed();
        profile = p.app.waitFor(BaseMyProfileFragment.class);
        View again = p.page(profile, MyAppointmentListFragment.class);
        AppRun.runUntil(() -> AppRun.texts(again).contains("2"));
        View row = MyProfile.find(again, "2");
        while (row.findViewById(R.id.appointment_status) == null) row = (View) row.getParent();
        // The status view in the list row is the Decline that the javadoc says asks the server.
        row.findViewById(R.id.appointment_status).performClick();
        // The server's refusal is expected as a Snackbar; find searches the activity's whole decor
        // view for a shown SnackbarLayout.
        AppRun.runUntil(() -> find(p.app.menu.getWindow().getDecorView(), android.support.design.widget.Snackbar.SnackbarLayout.class) != null);
        AppointmentModel second = appointmentsOnServer().stream().filter(a -> a.getBookingInfoId() == 2).findFirst().get();
        assertEquals(AppointmentStatus.BOOKED, second.getStatus());
        // The list still offers Decline, so the refusal left the row unchanged on screen as well.
        assertTrue(AppRun.texts(again).contains("Decline"));
    }

    /**
     * Depth-first in child index order, checking the view itself before its children; returns the
     * first view that is an instance of the type and shown, or null.
     */
    private static View find(View view, Class<?> type) {
        // isShown is true only if this view and all its ancestors are visible and attached, so
        // views that are hidden or already dismissed are skipped.
        if (type.isInstance(view) && view.isShown()) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
