package com.ralvevex.app6941.gallery;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvevex.app6941.AppRun;
import com.ralvevex.app6941.R;
import com.ralvevex.app6941.activity.FullscreenExoVideoPlayerActivity;
import com.ralvevex.app6941.activity.FullscreenImageActivity;
import com.ralvevex.app6941.activity.FullscreenWebViewActivity;
import com.ralvevex.app6941.activity.fullscreenimagegallery.VioletFullscreenImageGalleryActivity;
import com.ralvevex.app6941.feed.MenuRun;
import com.ralvevex.app6941.model.file.ServerAttachmentType;
import com.ralvevex.app6941.model.file.geekFile.GeekFile;
import com.ralvevex.app6941.view.feed.BaseFeedVideoHostingView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J63: the fullscreen image and gallery viewers, opened the way the app's screens open them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FullscreenJobsTest {
    private MenuRun app;

    @After
    public void stop() {
        if (app != null) app.stop();
    }

    /** A post's photo opens the fullscreen image, loaded from the server's uploads. */
    @Test
    public void feedPhotoOpensFullscreenImage() {
        app = new MenuRun("Substance");
        app.postView("Morning ritual.").findViewById(R.id.photo).performClick();
        Activity fullscreen = app.run.followTo(FullscreenImageActivity.class);
        ImageView image = fullscreen.findViewById(R.id.image);
        assertEquals("post_alex_morning.png", fullscreen.getIntent().getStringExtra("IMAGE_NAME"));
        // the placeholder is a drawable XML; the served PNG arrives as a bitmap
        AppRun.runUntil(() -> image.getDrawable() instanceof BitmapDrawable);
    }

    /** A YouTube post of the feed opens the site's player fullscreen on the attachment's link. */
    @Test
    public void feedYouTubePostOpensWebView() {
        app = new MenuRun("Substance");
        MenuRun.find(app.postView("How we taste coffee, in four minutes."), BaseFeedVideoHostingView.class).performClick();
        Activity player = app.run.followTo(FullscreenWebViewActivity.class);
        WebView web = MenuRun.find(player.getWindow().getDecorView(), WebView.class);
        assertEquals("https://www.youtube.com/embed/aqz-KE-bpKQ", Shadows.shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
    }

    /** A video opens the fullscreen player with its preview image loaded from the server's uploads. */
    @Test
    public void videoOpensFullscreenPlayer() {
        app = new MenuRun("Blueberry");
        ImageView shared = new ImageView(app.menu);
        app.nav().goVideoFullScreen(shared, "gallery_bar.png", "clip.mp4");
        Activity player = app.run.followTo(FullscreenExoVideoPlayerActivity.class);
        ImageView preview = player.findViewById(R.id.image);
        AppRun.runUntil(() -> preview.getDrawable() instanceof BitmapDrawable);
        player.findViewById(R.id.back_btn).performClick();
        assertTrue(player.isFinishing());
    }

    /** The gallery viewer of the Violet family starts on the given page and counts the pages. */
    @Test
    public void galleryViewerShowsThePageCounter() {
        app = new MenuRun("Violet");
        ArrayList<GeekFile> files = new ArrayList<>();
        files.add(new GeekFile(ServerAttachmentType.IMAGE, "gallery_bar.png", null, null));
        files.add(new GeekFile(ServerAttachmentType.IMAGE, "gallery_roaster.png", null, null));
        files.add(new GeekFile(ServerAttachmentType.IMAGE, "gallery_team.png", null, null));
        app.nav().goFullScreenGallery(null, files, 1);
        Activity gallery = app.run.followTo(VioletFullscreenImageGalleryActivity.class);
        assertEquals("2/3", ((TextView) gallery.findViewById(R.id.counter)).getText().toString());
        gallery.onBackPressed();
        assertEquals(1, org.robolectric.Shadows.shadowOf(gallery).getResultIntent()
                .getIntExtra(VioletFullscreenImageGalleryActivity.POSITION_EXTRA, -1));
    }
}
