/*
 * Drives the events screens through MenuRun against seeded server data to check two rules. The
 * first is that the list fetches the next page from the last shown event until the last page. The
 * second is that an event closed for subscription shows no attend control, and a direct attend
 * request is refused by the server and reported in a toast. Each test creates its own MenuRun,
 * which stop ends after the test.
 */
package com.ralvevex.app6941.events;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralvevex.app6941.AppRun;
import com.ralvevex.app6941.R;
import com.ralvevex.app6941.feed.MenuRun;
import com.ralvevex.app6941.fragment.events.list.BaseEventsFragment;
import com.ralvevex.app6941.fragment.events.list.EventsPresenter;
import com.ralvevex.app6941.model.event.Event;
import com.ralvevex.app6941.model.settings.NavigationItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** The rules the events jobs rest on: paging of the list, closed subscriptions. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EventRulesTest {
    /**
     * Stays null until a test creates it.
     */
    private MenuRun app;

    @After
    public void stop() {
        // The null check covers a test that fails before it has created the app.
        if (app != null) app.stop();
    }

    /** With more events than a page, scrolling asks for the events after the last shown one, until the last page. */
    @Test
    public void listPagesOnFromTheLastEvent() {
        // Seeded before the app is created. Each of the nine copies of the event at index 1 gets
        // its own id (4 to 12), name and dates; together with the existing events this gives the
        // 12 that the last assertion expects.
        MenuRun.seed(data -> {
            JsonArray events = data.getAsJsonArray("events");
            for (int id = 4; id <= 12; id++) {
                JsonObject event = events.get(1).getAsJsonObject().deepCopy();
                event.addProperty("id", id);
                event.addProperty("name", "Tasting " + id);
                event.addProperty("start_date", "@" + (20 + id) + "d@10:00");
                event.addProperty("end_date", "@" + (20 + id) + "d@12:00");
                events.add(event);
            }
        });
        app = new MenuRun("Substance");
        app.nav().getDrawerRunnables(NavigationItem.MenuType.EVENTS, 0, false).run();
        RecyclerView list = MenuRun.recycler(app.await(BaseEventsFragment.class).getView(), 10);
        // The first page holds 10 of the 12 events, so the rest must come from a further request.
        assertEquals(10, list.getAdapter().getItemCount());
        // Each poll scrolls further down, and the later rows appear only after the next page has
        // loaded.
        AppRun.runUntil(() -> {
            list.scrollBy(0, 3000);
            return AppRun.texts(list).contains("Tasting 12");
        });
        // Scrolling well past the end must not add rows: the count stays at 12, with nothing
        // fetched twice.
        for (int i = 0; i < 10; i++) list.scrollBy(0, 3000);
        // A single pass of runUntil, so work queued by the scrolls gets a chance to run before the
        // count is read.
        AppRun.runUntil(() -> true);
        assertEquals(12, list.getAdapter().getItemCount());
    }

    /** An event closed for subscription offers no attend button; asked anyway, the server refuses and the user is told. */
    @Test
    public void closedEventCannotBeAttended() {
        app = new MenuRun("Substance");
        app.login("demo@app6941.example", "demo6941");
        app.nav().getDrawerRunnables(NavigationItem.MenuType.EVENTS, 0, false).run();
        BaseEventsFragment fragment = app.await(BaseEventsFragment.class);
        RecyclerView list = MenuRun.recycler(fragment.getView(), 3);
        View[] market = new View[1];
        // Looks for the market row among the rows now bound, and scrolls 300 pixels whenever it is
        // not found yet.
        AppRun.runUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (AppRun.texts(list.getChildAt(i)).contains("Farmers market stand")) market[0] = list.getChildAt(i);
            }
            if (market[0] == null) list.scrollBy(0, 300);
            return market[0] != null;
        });
        // The closed event's row must not show its attend control.
        assertFalse(market[0].findViewById(R.id.container_attend).isShown());

        // Cleared so that the toast checked below can only come from this attend request.
        ShadowToast.reset();
        // Asks the presenter directly to attend event 3, which the row offers no button for.
        new EventsPresenter(fragment, app.menu).onEventAttendClicked(3, true);
        AppRun.runUntil(() -> ShadowToast.getLatestToast() != null);
        // The refusal arrives as a toast with its own view.
        assertNotNull(ShadowToast.getLatestToast().getView());
        Event[] event = new Event[1];
        // The error callback throws, so a failed read fails the test instead of leaving it
        // waiting.
        app.menu.getEventRepository().getEventDetails(3, kotlinx.coroutines.JobKt.Job(null),
                e -> { event[0] = e; return kotlin.Unit.INSTANCE; }, (i, m) -> { throw new AssertionError(m); });
        AppRun.runUntil(() -> event[0] != null);
        // The server refused the request, so event 3 is still not subscribed.
        assertFalse(event[0].isSubscribed());
    }
}
