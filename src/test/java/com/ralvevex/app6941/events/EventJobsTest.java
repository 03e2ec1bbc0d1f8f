package com.ralvevex.app6941.events;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.ralvevex.app6941.AppRun;
import com.ralvevex.app6941.R;
import com.ralvevex.app6941.activity.maps.MapActivity;
import com.ralvevex.app6941.feed.MenuRun;
import com.ralvevex.app6941.fragment.events.calendar.BaseEventCalendarFragment;
import com.ralvevex.app6941.fragment.events.details.BaseEventDetailsFragment;
import com.ralvevex.app6941.fragment.events.list.BaseEventsFragment;
import com.ralvevex.app6941.model.event.Event;
import com.ralvevex.app6941.model.settings.NavigationItem;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The events jobs J36–J38 and the map J64, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EventJobsTest {
    private MenuRun app;

    @After
    public void stop() {
        if (app != null) app.stop();
    }

    /**
     * J36: the drawer's events list; attend reaches the server, share opens the share sheet with the event link;
     * after a fresh load the attended event still shows its button, "Attending", which undoes it.
     */
    @Test
    public void eventsListAttendAndShare() {
        app = new MenuRun("Substance");
        app.login("demo@app6941.example", "demo6941");
        View first = firstEvent();
        first.findViewById(R.id.container_attend).performClick();
        AppRun.runUntil(() -> event(1).isSubscribed());
        first.findViewById(R.id.share).performClick();
        Intent[] started = new Intent[1];
        AppRun.runUntil(() -> (started[0] = Shadows.shadowOf(app.menu.getApplication()).getNextStartedActivity()) != null);
        Intent send = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://app6941.example/event/1"));

        View again = firstEvent();
        assertAttending(again);
        again.findViewById(R.id.container_attend).performClick();
        AppRun.runUntil(() -> !event(1).isSubscribed());
    }

    /** J37: a list item opens its details from the server; attend there subscribes on the server; opened again, "Attending" undoes it. */
    @Test
    public void eventDetailsAttend() {
        app = new MenuRun("Blueberry");
        app.login("demo@app6941.example", "demo6941");
        firstEvent().performClick();
        BaseEventDetailsFragment details = app.await(BaseEventDetailsFragment.class);
        app.awaitText("Taste five new lots side by side with our roaster.");
        details.getView().findViewById(R.id.container_attend).performClick();
        AppRun.runUntil(() -> event(1).isSubscribed());

        app.menu.onBackPressed();
        firstEvent().performClick();
        BaseEventDetailsFragment again = app.await(BaseEventDetailsFragment.class);
        AppRun.runUntil(() -> again != details && again.getView().findViewById(R.id.container_attend).isShown());
        assertAttending(again.getView());
        again.getView().findViewById(R.id.container_attend).performClick();
        AppRun.runUntil(() -> !event(1).isSubscribed());
    }

    private static void assertAttending(View view) {
        assertTrue(view.findViewById(R.id.container_attend).isShown());
        assertEquals("Attending", ((TextView) view.findViewById(R.id.attend_text)).getText().toString());
    }

    /** J38: the details' calendar item opens the calendar, which marks the days that have events and lists the chosen day's. */
    @Test
    @Config(qualifiers = "w360dp-h800dp") // a phone's height: the day's events list sits below the month view
    public void eventsCalendar() {
        // the first event takes place today, so the month the calendar opens on holds its day
        MenuRun.seed(data -> {
            com.google.gson.JsonObject first = data.getAsJsonArray("events").get(0).getAsJsonObject();
            first.addProperty("start_date", "@0d@10:00");
            first.addProperty("end_date", "@0d@12:00");
        });
        app = new MenuRun("Substance");
        app.login("demo@app6941.example", "demo6941");
        firstEvent().performClick();
        BaseEventDetailsFragment details = app.await(BaseEventDetailsFragment.class);
        details.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_calendar));
        MaterialCalendarView calendar = app.await(BaseEventCalendarFragment.class).getView().findViewById(R.id.calendar);
        // today is marked as a day with events; the user taps it in the month view
        CalendarDay today = CalendarDay.today();
        AppRun.runUntil(() -> calendar.getSelectedDates().contains(today) && dayView(calendar, today.getDay()) != null);
        dayView(calendar, today.getDay()).performClick();
        RecyclerView events = MenuRun.recycler(calendar.getRootView().findViewById(R.id.events_recycler), 1);
        AppRun.runUntil(() -> events.getChildCount() > 0);
        assertTrue(AppRun.texts(events).contains("Friday cupping"));
    }

    /** J64: the event's location opens the map in its show-location mode, on the event's coordinates. */
    @Test
    public void eventLocationOnMap() {
        app = new MenuRun("Substance");
        firstEvent().findViewById(R.id.location).performClick();
        Activity map = app.run.followTo(MapActivity.class);
        assertEquals(MapActivity.SHOW_LOCATION_MODE, map.getIntent().getIntExtra(MapActivity.MODE_PREF, -1));
    }

    /** The calendar's day cell the user sees on screen (the shown month page) for the given day of the month. */
    private static View dayView(View view, int dayOfMonth) {
        if (view instanceof CheckedTextView && String.valueOf(dayOfMonth).equals(((CheckedTextView) view).getText().toString())
                && view.isShown()) {
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            if (at[0] >= 0 && at[0] < view.getRootView().getWidth()) return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = dayView(((android.view.ViewGroup) view).getChildAt(i), dayOfMonth);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first row of the events list that the drawer's events item opens anew (a fresh load). */
    private View firstEvent() {
        Object before = app.shown();
        app.nav().getDrawerRunnables(NavigationItem.MenuType.EVENTS, 0, false).run();
        AppRun.runUntil(() -> app.shown() != before);
        RecyclerView list = MenuRun.recycler(app.await(BaseEventsFragment.class).getView(), 3);
        AppRun.runUntil(() -> list.getChildCount() > 0 && AppRun.texts(list.getChildAt(0)).contains("Friday cupping"));
        return list.getChildAt(0);
    }

    /** An event as the app's event repository reads it from the server. */
    private Event event(long id) {
        Event[] event = new Event[1];
        app.menu.getEventRepository().getEventDetails(id, kotlinx.coroutines.JobKt.Job(null),
                e -> { event[0] = e; return kotlin.Unit.INSTANCE; }, (i, m) -> { throw new AssertionError(m); });
        AppRun.runUntil(() -> event[0] != null);
        return event[0];
    }
}
