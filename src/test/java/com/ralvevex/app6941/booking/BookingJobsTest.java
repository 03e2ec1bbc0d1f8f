package com.ralvevex.app6941.booking;

import android.widget.EditText;

import com.ralvevex.app6941.AppRun;
import com.ralvevex.app6941.R;
import com.ralvevex.app6941.fragment.booking.calendar.fragment.BaseBookingCalendarFragment;
import com.ralvevex.app6941.fragment.booking.confirm.BaseBookingConfirmFragment;
import com.ralvevex.app6941.model.settings.NavigationItem;
import com.ralvevex.app6941.shop.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import android.Manifest;
import android.view.View;

import com.ralvevex.app6941.model.history.appointment.appointmentmodel.AppointmentModel;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J39–J42 from the app's start: category, service, date/time/staff, confirm with coupon and cash. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookingJobsTest {
    private Screen s;

    /**
     * The device's clock (the app's Joda time) runs from next Monday, 06:00 UTC: its day has free
     * times in every service whatever day and hour the tests run (the server's clock stays real).
     */
    @Before
    public void mondayMorning() {
        java.time.ZonedDateTime monday = java.time.LocalDate.now(java.time.ZoneOffset.UTC)
                .with(java.time.temporal.TemporalAdjusters.next(java.time.DayOfWeek.MONDAY)).atTime(6, 0).atZone(java.time.ZoneOffset.UTC);
        org.joda.time.DateTimeUtils.setCurrentMillisOffset(monday.toInstant().toEpochMilli() - System.currentTimeMillis());
    }

    @After
    public void stop() {
        org.joda.time.DateTimeUtils.setCurrentMillisSystem();
        if (s != null) s.stop();
    }

    /** A start time as the families show it: "13.00" (Substance), "13:00" (Blueberry), "1:00 PM" (Violet). */
    private static final String TIME = "\\d{1,2}[.:]\\d\\d( [AP]M)?";

    private void openBooking(String style) {
        s = new Screen(style);
        s.signIn("demo@app6941.example", "demo6941");
        s.nav().getDrawerRunnables(NavigationItem.MenuType.BOOKING, 0, false).run();
        s.awaitText("Workshops");
    }

    private void openCalendarOf(String category, String service) {
        s.click(category);
        s.click(service);
        s.await(BaseBookingCalendarFragment.class);
        AppRun.runUntil(() -> s.texts().stream().anyMatch(t -> t.matches(TIME)));
    }

    /** The start times the calendar's time list shows, each of which must be there once. */
    private void assertEachTimeListedOnce() {
        List<String> times = AppRun.texts(s.menu.findViewById(R.id.recycler_time));
        times.removeIf(t -> !t.matches(TIME));
        assertFalse(times.isEmpty());
        assertEquals(times.toString(), new java.util.HashSet<>(times).size(), times.size());
    }

    @Test
    public void j39_j40_categoryThenItsServicesWithPriceAndDuration() {
        openBooking("Substance");
        assertTrue(s.shown() instanceof com.ralvevex.app6941.fragment.booking.category.BaseBookingCategoryFragment);
        assertTrue(s.texts().contains("Barista services"));
        s.click("Workshops");
        s.awaitText("Latte art class");
        List<String> texts = s.texts();
        assertEquals("₪120.00, 60 min", texts.get(texts.indexOf("Cupping for beginners") + 1));
        assertEquals("₪160.00, 90 min", texts.get(texts.indexOf("Latte art class") + 1));
        assertFalse(texts.contains("Grinder tune-up"));
    }

    /** J41 in Blueberry: the service's staff, and a grid row per free time of day, each listed once (whichever days have it). */
    @Test
    public void j41_calendarShowsTheStaffAndEachTimeOfDayOnce() {
        openBooking("Blueberry");
        openCalendarOf("Barista services", "Grinder tune-up");
        List<String> texts = s.texts();
        assertTrue(texts.toString(), texts.contains("Omer"));
        assertFalse(texts.contains("Noa"));
        assertEachTimeListedOnce();
    }

    /** J41 in Substance: Latte art class with any of its two staff members; a time both have free that day is listed once. */
    @Test
    public void j41_substanceListsATimeTwoStaffMembersShareOnce() {
        openBooking("Substance");
        s.click("Workshops");
        s.click("Latte art class");
        android.support.v4.app.DialogFragment[] panel = new android.support.v4.app.DialogFragment[1];
        AppRun.runUntil(() -> (panel[0] = (android.support.v4.app.DialogFragment) ((android.support.v7.app.AppCompatActivity) s.menu).getSupportFragmentManager()
                .findFragmentByTag(com.ralvevex.app6941.fragment.booking.services.SubstanceBookingAdditionalServicesPanelFragment.Companion.getTAG())) != null
                && panel[0].getView() != null);
        // No additional service chosen: the panel's Next.
        panel[0].getView().findViewById(R.id.next_button).performClick();
        s.await(BaseBookingCalendarFragment.class);
        AppRun.runUntil(() -> s.texts().stream().anyMatch(t -> t.matches(TIME)));
        assertTrue(s.texts().toString(), s.texts().containsAll(List.of("Noa", "Omer")));
        assertEachTimeListedOnce();
    }

    /** The Substance add-on panel left open while the activity is re-created (a rotation): its Next still opens the calendar. */
    @Test
    public void j41_substanceAddOnPanelRestoredAfterRotationStillOpensTheCalendar() {
        openBooking("Substance");
        s.click("Workshops");
        s.click("Latte art class");
        addOnPanelOf(s.menu);
        // Rotated: the system saves the screen, destroys it and makes it again from the saved state
        // (not ActivityController.recreate(), whose focus step waits for a frame that AppRun's paused choreographer holds).
        android.os.Bundle saved = new android.os.Bundle();
        s.run.controller.pause().stop().saveInstanceState(saved).destroy();
        android.support.v7.app.AppCompatActivity rotated = org.robolectric.Robolectric.buildActivity(
                com.ralvevex.app6941.activity.menu.MenuActivity.class, s.menu.getIntent()).setup(saved).get();
        View panel = addOnPanelOf(rotated).getView();
        AppRun.runUntil(() -> AppRun.texts(panel).contains("Grinder tune-up"));
        panel.findViewById(R.id.next_button).performClick();
        AppRun.runUntil(() -> rotated.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof BaseBookingCalendarFragment);
    }

    /** The add-on panel the activity shows, once its view is made. */
    private static android.support.v4.app.DialogFragment addOnPanelOf(android.app.Activity activity) {
        android.support.v4.app.DialogFragment[] panel = new android.support.v4.app.DialogFragment[1];
        AppRun.runUntil(() -> (panel[0] = (android.support.v4.app.DialogFragment) ((android.support.v7.app.AppCompatActivity) activity).getSupportFragmentManager()
                .findFragmentByTag(com.ralvevex.app6941.fragment.booking.services.SubstanceBookingAdditionalServicesPanelFragment.Companion.getTAG())) != null
                && panel[0].getView() != null);
        return panel[0];
    }

    /** J41 + J42 in Violet on a phone's screen: a time tapped, then Next; the confirm screen applies the booking coupon. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void j42_violetTimeTappedThenTheConfirmScreenAppliesTheBookingCoupon() {
        openBooking("Violet");
        openCalendarOf("Workshops", "Cupping for beginners");
        s.tap(s.texts().stream().filter(t -> t.matches(TIME)).findFirst().get());
        s.tap("Next");
        BaseBookingConfirmFragment confirm = s.await(BaseBookingConfirmFragment.class);
        s.awaitText("Total");
        s.menu.findViewById(R.id.enter_coupon).performClick();
        ((EditText) s.menu.findViewById(R.id.promocode)).setText("WORKSHOP20");
        s.menu.findViewById(R.id.confirm_button).performClick();
        s.awaitText("₪100.00");
        assertTrue(s.texts().contains("₪100.00"));
    }

    /** J42: cash chosen (the card's provider list shrinks away), confirmed: the appointment reaches the server, home with the toast. */
    @Test
    public void j42_cashBookingIsConfirmedAndReachesTheServer() {
        openBooking("Substance");
        // The user allowed the calendar before, so the confirmed booking goes on to the device calendar without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        openCalendarOf("Workshops", "Cupping for beginners");
        String time = s.texts().stream().filter(t -> t.matches("\\d\\d\\.\\d\\d")).findFirst().get();
        s.click(time);
        s.click("Next");
        BaseBookingConfirmFragment confirm = s.await(BaseBookingConfirmFragment.class);
        s.awaitText("Total");
        View root = confirm.getView();
        root.findViewById(R.id.credit_card).performClick();
        root.findViewById(R.id.cash).performClick();
        View providers = root.findViewById(R.id.payment_type_container);
        AppRun.runUntil(() -> providers.getVisibility() == View.GONE);
        root.findViewById(R.id.confirm_button_booking).performClick();
        AppRun.runUntil(() -> com.ralvevex.app6941.account.Screen.lastToast().contains("Your booking is confirmed"));
        AppRun.runUntil(() -> !(s.shown() instanceof BaseBookingConfirmFragment));

        List<AppointmentModel> bookings = new ArrayList<>();
        boolean[] done = new boolean[1];
        s.controller().getMyAccountRepository().getMyAppointmentPaginationInfo(null, kotlinx.coroutines.JobKt.Job(null),
                page -> { bookings.addAll(page.getData()); done[0] = true; return kotlin.Unit.INSTANCE; },
                (id, message) -> { throw new AssertionError(message); });
        AppRun.runUntil(() -> done[0]);
        AppointmentModel booked = bookings.get(0);
        assertEquals("Cupping for beginners", booked.getAppointmentServices().get(0).getName());
        assertEquals(time, String.format("%02d.%02d", booked.getBookingDate().getHourOfDay(), booked.getBookingDate().getMinuteOfHour()));
        assertEquals(120.0, booked.getPrice(), 0.001);
    }

    /** J42 + J49: by card the panel offers the full price or the deposit; the deposit paid online, the approved screen confirms the booking. */
    @Test
    public void j42_j49_cardDepositPaidOnlineConfirmsTheBooking() throws Exception {
        openBooking("Substance");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        s.run.server.setPaymentsPaid(true);
        openCalendarOf("Workshops", "Cupping for beginners");
        s.click(s.texts().stream().filter(t -> t.matches("\\d\\d\\.\\d\\d")).findFirst().get());
        s.click("Next");
        BaseBookingConfirmFragment confirm = s.await(BaseBookingConfirmFragment.class);
        s.awaitText("Total");
        confirm.getView().findViewById(R.id.credit_card).performClick();
        confirm.getView().findViewById(R.id.confirm_button_booking).performClick();
        android.support.v4.app.DialogFragment[] panel = new android.support.v4.app.DialogFragment[1];
        AppRun.runUntil(() -> (panel[0] = (android.support.v4.app.DialogFragment) confirm.getFragmentManager()
                .findFragmentByTag(com.ralvevex.app6941.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment.Companion.getTAG())) != null
                && panel[0].getView() != null);
        View choices = panel[0].getView();
        List<String> offered = AppRun.texts(choices);
        assertTrue(offered.toString(), offered.containsAll(List.of("Total price: ₪120.00", "Deposit: ₪30.00")));
        choices.findViewById(R.id.deposit).performClick();
        choices.findViewById(R.id.confirm_button_panel).performClick();

        assertTrue(s.followPaymentPage().endsWith("/success"));
        View approved = s.await(com.ralvevex.app6941.fragment.shop.WebPaymentApprovedFragment.class).getView();
        approved.findViewById(R.id.thanksBtn).performClick();
        AppRun.runUntil(() -> com.ralvevex.app6941.account.Screen.lastToast().contains("Your booking is confirmed"));
        String rows = s.run.server.rows("appointments");
        assertTrue(rows, rows.matches("(?s).*\"_paid\": ?true.*"));
    }

    /**
     * J42 error path: the same slot confirmed again (the user back on the confirm screen of a
     * time just booked) is refused with the server's message, the confirm button comes back and
     * no second appointment is made.
     */
    @Test
    public void j42_slotAlreadyBookedIsRefusedAndTheButtonReturns() {
        openBooking("Substance");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        openCalendarOf("Barista services", "Grinder tune-up");
        s.click(s.texts().stream().filter(t -> t.matches("\\d\\d\\.\\d\\d")).findFirst().get());
        s.click("Next");
        BaseBookingConfirmFragment first = s.await(BaseBookingConfirmFragment.class);
        s.awaitText("Total");
        com.ralvevex.app6941.model.booking.CalendarItem item = first.getArguments().getParcelable(BaseBookingConfirmFragment.EXTRA_CALENDAR_ITEM);
        int staff = first.getArguments().getInt(BaseBookingConfirmFragment.EXTRA_SELECTED_STAFF_ID);
        first.getView().findViewById(R.id.confirm_button_booking).performClick();
        AppRun.runUntil(() -> com.ralvevex.app6941.account.Screen.lastToast().contains("Your booking is confirmed"));
        AppRun.runUntil(() -> !(s.shown() instanceof BaseBookingConfirmFragment));

        s.nav().goBookingConfirm(item, staff);
        BaseBookingConfirmFragment again = s.await(BaseBookingConfirmFragment.class);
        s.awaitText("Total");
        again.getView().findViewById(R.id.confirm_button_booking).performClick();
        // Any staff chosen, and the service has a single one: the server finds nobody free then.
        AppRun.runUntil(() -> com.ralvevex.app6941.account.Screen.lastToast().contains("No staff member is available at the chosen time."));
        assertEquals(0, ((android.widget.ViewFlipper) again.getView().findViewById(R.id.button_view_flipper)).getDisplayedChild());
        assertTrue(s.shown() == again);
        String rows = s.run.server.rows("appointments");
        assertEquals(rows, 1, rows.split("Grinder tune-up").length - 1);
    }
}
