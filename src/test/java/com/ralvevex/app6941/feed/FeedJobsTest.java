package com.ralvevex.app6941.feed;

import android.support.v7.widget.RecyclerView;

import android.view.View;
import android.widget.TextView;

import com.ralvevex.app6941.AppRun;
import com.ralvevex.app6941.R;
import com.ralvevex.app6941.activity.menu.MenuController;
import com.ralvevex.app6941.fragment.comments.BaseCommentsFragment;
import com.ralvevex.app6941.fragment.feed.likes.FeedLikesFragment;
import com.ralvevex.app6941.model.feed.FeedModel;
import com.ralvevex.app6941.model.settings.NavigationItem;

import java.util.ArrayList;
import java.util.List;
import com.ralvevex.app6941.fragment.feed.newsfeed.BaseNewsFeedFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The news-feed jobs J25–J32, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedJobsTest {
    private MenuRun app;

    @After
    public void stop() {
        if (app != null) app.stop();
    }

    /** J25: the first menu section is the news feed; its posts come from the server, the fixed one first. */
    @Test
    public void browseFeed() {
        app = new MenuRun("Substance");
        BaseNewsFeedFragment feed = app.await(BaseNewsFeedFragment.class);
        RecyclerView list = MenuRun.recycler(feed.getView(), 8);
        app.awaitText("Coupon of the week");
        assertEquals(8, list.getAdapter().getItemCount());
        assertTrue(app.texts().indexOf("Coupon of the week: SAVE10 takes 10% off beans.")
                < app.texts().indexOf("How we taste coffee, in four minutes."));
    }

    /** J26 + J27: the heart on a post likes it on the server (a fresh feed shows it), its likes count opens the likers. */
    @Test
    public void likePostAndSeeWhoLiked() {
        app = new MenuRun("Blueberry");
        app.login("alex@app6941.example", "alex6941");
        View first = firstPost();
        first.findViewById(R.id.like_button).performClick();
        assertEquals("1 like", ((TextView) first.findViewById(R.id.like_button_title)).getText().toString());
        app.nav().getDrawerRunnables(NavigationItem.MenuType.FEED, 0, false).run();
        AppRun.runUntil(() -> "1 like".equals(((TextView) firstPost().findViewById(R.id.like_button_title)).getText().toString()));
        firstPost().findViewById(R.id.like_button_title).performClick();
        app.await(FeedLikesFragment.class);
        app.awaitText("Alex Cohen");
    }

    /** J28: comments of a post (from the server), add one, it is listed and the server counts it. */
    @Test
    public void commentOnPost() {
        app = new MenuRun("Violet");
        app.login("demo@app6941.example", "demo6941");
        app.nav().goComments(post(2));
        BaseCommentsFragment comments = app.await(BaseCommentsFragment.class);
        app.awaitText("That swan is impressive.");
        comments.getCommentEditView().setText("Lovely tulips");
        comments.getPostCommentView().performClick();
        app.awaitText("Lovely tulips");
        assertEquals(3, post(2).getCommentsCount());
    }

    private View firstPost() {
        BaseNewsFeedFragment feed = app.await(BaseNewsFeedFragment.class);
        RecyclerView list = MenuRun.recycler(feed.getView(), 1);
        AppRun.runUntil(() -> list.getChildCount() > 0);
        return list.getChildAt(0);
    }

    /** A post as the app's feed repository reads it from the server. */
    private FeedModel post(int id) {
        List<FeedModel> page = new ArrayList<>();
        ((MenuController) app.menu).getFeedRepository().requestFeedPaginationInfo(null, kotlinx.coroutines.JobKt.Job(null),
                r -> { page.addAll(r.getData()); return kotlin.Unit.INSTANCE; }, (i, m) -> { throw new AssertionError(m); });
        AppRun.runUntil(() -> !page.isEmpty());
        return page.stream().filter(p -> p.getId() == id).findFirst().get();
    }
}
