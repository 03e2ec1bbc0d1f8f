package com.ralvevex.app6941.feed;

import android.support.v7.widget.RecyclerView;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.ralvevex.app6941.AppRun;
import com.ralvevex.app6941.R;
import com.ralvevex.app6941.activity.ImageCropActivity;
import com.ralvevex.app6941.activity.menu.MenuController;
import com.ralvevex.app6941.fragment.account.editprofile.BaseEditProfileFragment;
import com.ralvevex.app6941.fragment.account.login.BaseSignInFragment;
import com.ralvevex.app6941.fragment.account.signup.BaseSignUpFragment;
import com.ralvevex.app6941.fragment.comments.BaseCommentsFragment;
import com.ralvevex.app6941.fragment.feed.likes.FeedLikesFragment;
import com.ralvevex.app6941.fragment.feed.newpost.BaseNewPostFragment;
import com.ralvevex.app6941.fragment.feed.report.ReportFeedFragment;
import com.ralvevex.app6941.fragment.profile.myprofile.BaseMyProfileFragment;
import com.ralvevex.app6941.model.feed.FeedModel;
import com.ralvevex.app6941.model.settings.NavigationItem;
import com.ralvevex.app6941.shop.Screen;
import com.ralvevex.app6941.view.cpb.CircularProgressButton;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import com.ralvevex.app6941.fragment.feed.newsfeed.BaseNewsFeedFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowResolveInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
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

    /** J25: a video post played in the feed and paused gives back the audio focus it asked for (the same listener). */
    @Test
    public void pausedFeedVideoGivesAudioFocusBack() {
        MenuRun.seed(data -> data.getAsJsonArray("posts").add(com.google.gson.JsonParser.parseString("{\"id\": 9, \"type\": 2,"
                + " \"description\": \"Our roaster at work.\", \"created_on\": \"@-0d@05:00\", \"_likes\": [], \"attachments\":"
                + " [{\"file_name\": \"roaster.mp4\", \"type\": \"VIDEO\", \"thumbnail\": \"video_tasting_thumb.png\","
                + " \"media_size\": {\"width\": 1280, \"height\": 720}}]}")));
        app = new MenuRun("Substance");
        app.postView("Our roaster at work.").findViewById(R.id.thumbnailPlayButton).performClick();
        // The user pauses, plays again and pauses again (that second play asks for focus whatever earlier players left).
        for (int id : new int[] {R.id.exo_pause, R.id.exo_play, R.id.exo_pause}) {
            View[] button = new View[1];
            AppRun.runUntil(() -> (button[0] = app.postView("Our roaster at work.").findViewById(id)).isShown());
            button[0].performClick();
        }
        ShadowAudioManager audio = Shadows.shadowOf((AudioManager) app.menu.getSystemService(Context.AUDIO_SERVICE));
        assertSame(audio.getLastAudioFocusRequest().audioFocusRequest.getOnAudioFocusChangeListener(),
                audio.getLastAbandonedAudioFocusRequest().getOnAudioFocusChangeListener());
    }

    /** J25: the user changes their photo (own post's avatar, profile, edit, new photo, save) and goes back: their post shows it. */
    @Test
    public void newProfilePhotoOnOwnPost() throws Exception {
        // Alex's account is complete (as Dana's), so edit profile saves it.
        MenuRun.seed(data -> {
            com.google.gson.JsonArray accounts = data.getAsJsonArray("accounts");
            for (String field : new String[] {"account_address", "birthday", "gender"})
                accounts.get(2).getAsJsonObject().add(field, accounts.get(1).getAsJsonObject().get(field));
        });
        app = new MenuRun("Substance");
        app.login("alex@app6941.example", "alex6941");
        app.postView("Morning ritual.").findViewById(R.id.user_logo).performClick();
        app.await(BaseMyProfileFragment.class);
        AppRun.runUntil(() -> app.menu.findViewById(R.id.menu_item_edit) != null);
        app.menu.findViewById(R.id.menu_item_edit).performClick();
        BaseEditProfileFragment edit = app.await(BaseEditProfileFragment.class);
        AppRun.runUntil(() -> ((EditText) edit.getView().findViewById(R.id.year)).length() > 0);
        File photo = new File(app.menu.getCacheDir(), "black.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 400, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Shadows.shadowOf(app.menu.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The device has a gallery app; the user picks the photo there, and the crop screen hands it back whole.
        Shadows.shadowOf(app.menu.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI), ShadowResolveInfo.newResolveInfo("Gallery", "com.example.gallery", "com.example.gallery.Pick"));
        edit.getView().findViewById(R.id.photo_holder).performClick();
        ShadowActivity menu = Shadows.shadowOf(app.menu);
        menu.receiveResult(menu.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        menu.receiveResult(menu.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(ImageCropActivity.EXTRA_CROPPED_IMAGE, Uri.fromFile(photo).toString()));
        edit.getView().findViewById(R.id.save_account).performClick();
        app.await(BaseMyProfileFragment.class);
        app.menu.onBackPressed();
        ImageView logo = app.postView("Morning ritual.").findViewById(R.id.user_logo);
        AppRun.runUntil(() -> logo.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) logo.getDrawable()).getBitmap()
                .getPixel(logo.getDrawable().getIntrinsicWidth() / 2, logo.getDrawable().getIntrinsicHeight() / 2) == Color.BLACK);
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

    /**
     * J28: comments of a post (from the server) on a phone turned sideways: its comment is dragged into view; one added
     * is shown above the field, and the server counts it.
     */
    @Test
    @Config(qualifiers = "w640dp-h360dp")
    public void commentOnPost() {
        app = new MenuRun("Violet");
        app.login("demo@app6941.example", "demo6941");
        app.nav().goComments(post(2));
        BaseCommentsFragment comments = app.await(BaseCommentsFragment.class);
        app.awaitText("That swan is impressive.");
        TextView existing = AppRun.findText(comments.getRecycler(), "That swan is impressive."::equals);
        for (int drags = 0; drags < 10 && !shownAboveField(existing, comments); drags++) {
            Screen.drag(existing.getRootView(), -existing.getRootView().getHeight() / 4f);
        }
        assertTrue(shownAboveField(existing, comments));
        app.awaitText("Send");
        comments.getCommentEditView().setText("Lovely tulips");
        comments.getPostCommentView().performClick();
        AppRun.runUntil(() -> comments.getCommentEditView().getText().length() == 0);
        app.awaitText("Lovely tulips");
        AppRun.runUntil(() -> shownAboveField(AppRun.findText(comments.getRecycler(), t -> t.contains("Lovely tulips")), comments));
        assertEquals(3, post(2).getCommentsCount());
    }

    /** Whether the view lies whole on the comments screen, below the toolbar and above the comment field. */
    private static boolean shownAboveField(View view, BaseCommentsFragment comments) {
        return view != null && top(view) >= top(comments.getRefreshLayout()) && top(view) + view.getHeight() <= top(comments.getCommentEditView());
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    /** J28: the own comment's menu edits it and deletes it (sent by a tap on a phone's screen); the server's comments follow. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void editAndDeleteOwnComment() {
        app = new MenuRun("Substance");
        app.login("demo@app6941.example", "demo6941");
        app.nav().goComments(post(2));
        BaseCommentsFragment comments = app.await(BaseCommentsFragment.class);
        commentMenu(comments, "Signing up for the next one!", 0);
        assertEquals("Signing up for the next one!", comments.getCommentEditView().getText().toString());
        comments.getCommentEditView().setText("Signed up!");
        AppRun.tap(comments.getPostCommentView());
        AppRun.runUntil(() -> comments.getCommentEditView().getText().length() == 0);
        app.awaitText("Signed up!");

        commentMenu(comments, "Signed up!", 1);
        AppRun.runUntil(() -> !app.texts().contains("Signed up!"));
        assertEquals(1, post(2).getCommentsCount());
    }

    /** Taps the three dots of the comment with the given text and the menu's item at the index (0 edit, 1 delete). */
    private void commentMenu(BaseCommentsFragment comments, String text, int index) {
        app.awaitText(text);
        RecyclerView list = comments.getRecycler();
        View[] item = new View[1];
        AppRun.runUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (AppRun.texts(list.getChildAt(i)).contains(text)) item[0] = list.getChildAt(i);
            }
            return item[0] != null;
        });
        item[0].findViewById(R.id.menu_button).performClick();
        ((com.android.internal.view.menu.MenuItemImpl) ShadowPopupMenu.getLatestPopupMenu().getMenu().getItem(index)).invoke();
        AppRun.runUntil(() -> true);
    }

    /**
     * J29: a new post with a picked 300x200 photo is sent from a phone's screen, shown on the feed sized by the photo and
     * served by the server; editing it changes it there too.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void newAndEditedPost() throws Exception {
        app = new MenuRun("Substance");
        app.login("alex@app6941.example", "alex6941");
        app.await(BaseNewsFeedFragment.class);
        app.nav().goNewPost();
        BaseNewPostFragment newPost = app.await(BaseNewPostFragment.class);
        File photo = new File(app.menu.getCacheDir(), "beans.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Shadows.shadowOf(app.menu.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppRun.tap(newPost.getView().findViewById(R.id.pickPhotos));
        ShadowActivity.IntentForResult picker = Shadows.shadowOf(app.menu).getNextStartedActivityForResult();
        Shadows.shadowOf(app.menu).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        send(newPost, "Fresh beans today");
        app.await(BaseNewsFeedFragment.class);
        app.awaitText("Fresh beans today");
        FeedModel created = post("Fresh beans today");
        assertEquals(3, created.getFeedOwner().getId());
        View[] media = new View[1];
        AppRun.runUntil(() -> (media[0] = app.postView("Fresh beans today").findViewById(R.id.media_container)) != null);
        assertEquals((int) (app.menu.getResources().getDisplayMetrics().widthPixels * (200 / 300f)), media[0].getLayoutParams().height);

        app.nav().goEditPost(created);
        send(app.await(BaseNewPostFragment.class), "Fresh beans today, 2 kg");
        app.await(BaseNewsFeedFragment.class);
        app.awaitText("Fresh beans today, 2 kg");
        assertEquals("Fresh beans today, 2 kg", post(created.getId()).getDescription());
    }

    /** J30: the own post's three dots (Violet) delete it after the confirmation; the server no longer serves it. */
    @Test
    public void deleteOwnPost() {
        app = new MenuRun("Violet");
        app.login("alex@app6941.example", "alex6941");
        chooseInPostMenu("Morning ritual.", R.id.menu_item_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.runUntil(() -> feedPage().stream().noneMatch(p -> p.getId() == 6));
        AppRun.runUntil(() -> !app.texts().contains("Morning ritual."));
    }

    /** J29: editing the own photo post (Violet's three dots), its photo removed, leaves it text only on the server and the feed. */
    @Test
    public void editOwnPostRemovingPhoto() {
        app = new MenuRun("Violet");
        app.login("alex@app6941.example", "alex6941");
        chooseInPostMenu("Morning ritual.", R.id.menu_item_edit);
        BaseNewPostFragment edit = app.await(BaseNewPostFragment.class);
        RecyclerView files = MenuRun.recycler(edit.getView().findViewById(R.id.attachmentsRecycler), 1);
        AppRun.runUntil(() -> files.getChildCount() == 1);
        AppRun.tap(files.getChildAt(0).findViewById(R.id.button_remove));
        send(edit, "Morning ritual, no photo.");
        app.await(BaseNewsFeedFragment.class);
        app.awaitText("Morning ritual, no photo.");
        assertEquals(0, post(6).getAttachments().size());
    }

    /** J31: another user's post is reported with a chosen reason; the user is told and returns to the feed. */
    @Test
    public void reportPost() {
        app = new MenuRun("Substance");
        app.login("demo@app6941.example", "demo6941");
        chooseInPostMenu("Morning ritual.", R.id.menu_item_report);
        ReportFeedFragment report = app.await(ReportFeedFragment.class);
        report.getView().findViewById(R.id.reportOption2).performClick();
        report.getView().findViewById(R.id.reportButton).performClick();
        app.await(BaseNewsFeedFragment.class);
        assertTrue(AppRun.texts(ShadowToast.getLatestToast().getView()).contains(app.menu.getString(R.string.FEED_WAS_REPORTED)));
    }

    /** J31 without an account: Report leads to sign-in and back; the reason then chosen is the one the server gets. */
    @Test
    public void reportAfterSigningIn() {
        app = new MenuRun("Substance");
        chooseInPostMenu("Morning ritual.", R.id.menu_item_report);
        app.await(ReportFeedFragment.class).getView().findViewById(R.id.reportOption2).performClick();
        app.shown().getView().findViewById(R.id.reportButton).performClick();
        // Without an account, Report opens sign-up; the user goes on to sign in.
        View signUp = com.ralvevex.app6941.account.Screen.shown(app.menu, BaseSignUpFragment.class).getView();
        signUp.findViewById(R.id.goToSignInBtn).performClick();
        View signIn = com.ralvevex.app6941.account.Screen.shown(app.menu, BaseSignInFragment.class).getView();
        ((EditText) signIn.findViewById(R.id.email_edit)).setText("demo@app6941.example");
        ((EditText) signIn.findViewById(R.id.password_edit)).setText("demo6941");
        signIn.findViewById(R.id.loginBtn).performClick();
        // Signed in, the user is back on the report screen, picks another reason and reports.
        ReportFeedFragment report = app.await(ReportFeedFragment.class);
        report.getView().findViewById(R.id.reportOption3).performClick();
        report.getView().findViewById(R.id.reportButton).performClick();
        app.await(BaseNewsFeedFragment.class);
        assertTrue(app.run.server.rows("reports"), app.run.server.rows("reports").contains("\"reason\":2"));
    }

    /** J31: the user presses back as soon as the report button shows the server took the report; the feed carries on. */
    @Test
    public void leaveReportAsSoonAsItIsTaken() throws InterruptedException {
        app = new MenuRun("Substance");
        app.login("demo@app6941.example", "demo6941");
        chooseInPostMenu("Morning ritual.", R.id.menu_item_report);
        ReportFeedFragment report = app.await(ReportFeedFragment.class);
        report.getView().findViewById(R.id.reportOption1).performClick();
        CircularProgressButton button = report.getView().findViewById(R.id.reportButton);
        button.performClick();
        AppRun.runUntil(() -> button.getState() == CircularProgressButton.STATE_COMPLETE);
        app.menu.onBackPressed();
        app.await(BaseNewsFeedFragment.class);
        // The report screen's delayed step (1.1 s of real time) comes after the user has left it.
        Thread.sleep(1500);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(app.shown() instanceof BaseNewsFeedFragment);
    }

    /** J32: sharing an image post hands the share sheet the watermarked image file and the post's text with its link. */
    @Test
    public void sharePost() {
        app = new MenuRun("Violet");
        Shadows.shadowOf(app.menu.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.postView("Morning ritual.").findViewById(R.id.share_button).performClick();
        Intent[] started = new Intent[1];
        AppRun.runUntil(() -> (started[0] = Shadows.shadowOf(app.menu.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, started[0].getAction());
        Intent send = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Morning ritual.\nhttps://app6941.example/post/6", send.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private void send(BaseNewPostFragment newPost, String text) {
        EditText edit = newPost.getView().findViewById(R.id.commentText);
        edit.setText(text);
        AppRun.tap(newPost.getSendImage());
    }

    /** Opens the three-dots menu of the post with the given text and picks the item (Violet's menu is a popup window). */
    private void chooseInPostMenu(String text, int itemId) {
        app.postView(text).findViewById(R.id.menu_button).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        if (popup != null) {
            assertTrue(popup.getMenu().findItem(itemId).isVisible());
            Shadows.shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        } else {
            List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(app.menu.getWindowManager())).getViews();
            View item = windows.get(windows.size() - 1).findViewById(itemId);
            assertNotNull("no menu", item);
            assertTrue(item.isShown());
            item.performClick();
        }
        AppRun.runUntil(() -> true);
    }

    private View firstPost() {
        BaseNewsFeedFragment feed = app.await(BaseNewsFeedFragment.class);
        RecyclerView list = MenuRun.recycler(feed.getView(), 1);
        AppRun.runUntil(() -> list.getChildCount() > 0);
        return list.getChildAt(0);
    }

    private FeedModel post(int id) {
        return feedPage().stream().filter(p -> p.getId() == id).findFirst().get();
    }

    private FeedModel post(String text) {
        return feedPage().stream().filter(p -> text.equals(p.getDescription())).findFirst().get();
    }

    /** The feed's first page as the app's feed repository reads it from the server. */
    private List<FeedModel> feedPage() {
        List<FeedModel> page = new ArrayList<>();
        ((MenuController) app.menu).getFeedRepository().requestFeedPaginationInfo(null, kotlinx.coroutines.JobKt.Job(null),
                r -> { page.addAll(r.getData()); return kotlin.Unit.INSTANCE; }, (i, m) -> { throw new AssertionError(m); });
        AppRun.runUntil(() -> !page.isEmpty());
        return page;
    }
}
