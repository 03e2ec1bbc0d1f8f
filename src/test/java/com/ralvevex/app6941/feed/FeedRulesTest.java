package com.ralvevex.app6941.feed;

import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.ralvevex.app6941.AppRun;
import com.ralvevex.app6941.activity.menu.MenuController;
import com.ralvevex.app6941.component.module.RestModule;
import com.ralvevex.app6941.component.network.repository.FeedRepository;
import com.ralvevex.app6941.fragment.feed.newsfeed.BaseNewsFeedFragment;
import com.ralvevex.app6941.fragment.feed.newsfeed.ToggleLikeSubscriber;
import com.ralvevex.app6941.model.feed.FeedModel;
import com.ralvevex.app6941.model.feed.NewFeedModel;
import com.ralvevex.app6941.model.settings.ShareConfig;
import com.ralvevex.app6941.util.ShareHelper;
import com.ralvevex.app6941.util.extension.model.feed.FeedModelXKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import kotlinx.coroutines.JobKt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The rules the feed jobs rest on: paging, like rollback, share texts and links, private posts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedRulesTest {
    private MenuRun app;

    @After
    public void stop() {
        if (app != null) app.stop();
    }

    /** Scrolling to the end asks for the page after the last shown post; the last page stops paging; a refresh starts over. */
    @Test
    public void pagingFollowsTheLastPostAndStopsOnTheLastPage() {
        app = new MenuRun("Substance");
        app.login("alex@app6941.example", "alex6941");
        FeedRepository feeds = ((MenuController) app.menu).getFeedRepository();
        int[] posted = new int[1];
        for (int i = 1; i <= 4; i++) {
            feeds.postFeed(new NewFeedModel("Post " + i, null, null), JobKt.Job(null),
                    f -> { posted[0]++; return kotlin.Unit.INSTANCE; }, (c, m) -> { throw new AssertionError(m); });
        }
        AppRun.runUntil(() -> posted[0] == 4);
        BaseNewsFeedFragment feed = app.await(BaseNewsFeedFragment.class);
        feed.onRefresh();
        RecyclerView list = MenuRun.recycler(feed.getView(), 10);
        AppRun.runUntil(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);
        AppRun.runUntil(() -> {
            list.scrollBy(0, 2000);
            return list.getAdapter().getItemCount() == 12;
        });
        // the two oldest posts follow (12 in all, none twice); the oldest ends the list and no further page is asked for
        AppRun.runUntil(() -> {
            list.scrollBy(0, 2000);
            return AppRun.texts(list).contains("We are open on Saturday mornings from this week on, 8:00 to 14:00.");
        });
        for (int i = 0; i < 10; i++) list.scrollBy(0, 2000);
        AppRun.runUntil(() -> true);
        assertEquals(12, list.getAdapter().getItemCount());
        feed.onRefresh();
        AppRun.runUntil(() -> list.getAdapter().getItemCount() == 10);
    }

    /** A like the server refuses (the post is gone) is undone: the heart and the count go back. */
    @Test
    public void refusedLikeIsRolledBack() {
        app = new MenuRun("Violet");
        app.login("demo@app6941.example", "demo6941");
        FeedModel gone = feedModel("{\"id\": 999, \"type\": 0, \"likes_count\": 4, \"is_liked\": false}");
        gone.setLiked(true);
        gone.setLikesCount(5);
        String[] error = new String[1];
        RecyclerView.Adapter<?> adapter = MenuRun.recycler(app.await(BaseNewsFeedFragment.class).getView(), 1).getAdapter();
        new ToggleLikeSubscriber(((MenuController) app.menu).getFeedRepository())
                .request(JobKt.Job(null), gone, adapter, (id, msg) -> { error[0] = String.valueOf(msg != null ? msg : id); return kotlin.Unit.INSTANCE; });
        AppRun.runUntil(() -> error[0] != null);
        assertFalse(gone.isLiked());
        assertEquals(4, gone.getLikesCount());
    }

    /** The share link takes the post id into the pattern, else the app link; the share text names the product or event. */
    @Test
    public void shareLinkAndTextRules() {
        assertEquals("https://x.example/post/42",
                ShareHelper.Companion.getFeedShareLink(new ShareConfig("https://x.example/app", "{id}", null, null, "https://x.example/post/{id}"), "42"));
        assertEquals("https://x.example/app",
                ShareHelper.Companion.getFeedShareLink(new ShareConfig("https://x.example/app", null, null, null, "https://x.example/post/{id}"), "42"));
        assertEquals("https://x.example/app",
                ShareHelper.Companion.getFeedShareLink(new ShareConfig("https://x.example/app", "{id}", null, null, null), "42"));

        assertEquals("Yirgacheffe", FeedModelXKt.descriptionByType(feedModel("{\"id\": 1, \"type\": 4, \"description\": \"New roast\", \"product_model\": {\"name\": \"Yirgacheffe\"}}")));
        assertEquals("Cupping", FeedModelXKt.descriptionByType(feedModel("{\"id\": 1, \"type\": 9, \"description\": \"Join us\", \"event_model\": {\"name\": \"Cupping\"}}")));
        assertEquals("Join us", FeedModelXKt.descriptionByType(feedModel("{\"id\": 1, \"type\": 9, \"description\": \"Join us\", \"event_model\": {\"name\": \"\"}}")));
        assertEquals("", FeedModelXKt.descriptionByType(feedModel("{\"id\": 1, \"type\": 0}")));

        // a private post is shown as unavailable (6) until someone signs in
        FeedModel privatePost = feedModel("{\"id\": 1, \"type\": 1, \"is_private\": true}");
        assertEquals(6, FeedModelXKt.type(privatePost, false));
        assertEquals(1, FeedModelXKt.type(privatePost, true));
    }

    /** A post as the app's Gson reads it from the server's JSON. */
    private static FeedModel feedModel(String json) {
        Gson gson = new RestModule().provideGson$app_release();
        return gson.fromJson(json, FeedModel.class);
    }
}
