/*
 * Each test starts a MenuRun in one style, signs in where needed, and walks the gallery from the
 * drawer's gallery entry to an album, its file grid, the pager and the comments, checking the
 * screen and then what the server reports. openPager builds on openAlbum, so a test opens a given
 * position of a named album in one call. file(id) fetches all album files again through the app's
 * gallery repository, so a like or a comment can be confirmed on the server rather than only on
 * screen. After every test the run is stopped, which also clears any seeded data.
 */
package com.ralvevex.app6941.gallery;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ralvevex.app6941.AppRun;
import com.ralvevex.app6941.R;
import com.ralvevex.app6941.feed.MenuRun;
import com.ralvevex.app6941.fragment.comments.BaseCommentsFragment;
import com.ralvevex.app6941.fragment.gallery.albums.BaseGalleryAlbumsFragment;
import com.ralvevex.app6941.fragment.gallery.items.BaseGalleryFilesFragment;
import com.ralvevex.app6941.fragment.gallery.pager.BaseGalleryPagerFragment;
import com.ralvevex.app6941.model.gallery.albumfile.AlbumFile;
import com.ralvevex.app6941.model.settings.NavigationItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The gallery jobs J33–J35, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryJobsTest {
    private MenuRun app;

    @After
    public void stop() {
        if (app != null) app.stop();
    }

    /** J33: the drawer's gallery shows the albums (albums-only app); an album opens its photos. */
    @Test
    public void browseAlbums() {
        app = new MenuRun("Blueberry");
        // In the Blueberry style the gallery entry shows the albums first, so the album can be
        // picked straight away.
        openAlbum("The shop");
        RecyclerView files = MenuRun.recycler(app.await(BaseGalleryFilesFragment.class).getView(), 3);
        assertEquals(3, files.getAdapter().getItemCount());
    }

    /** J34: a photo opens the pager; its like reaches the server, share opens the share sheet with the app link. */
    @Test
    public void pagerLikeAndShare() {
        app = new MenuRun("Violet");
        app.login("alex@app6941.example", "alex6941");
        // Position 1 of "The shop" is the file with id 2, the one whose like is checked on the
        // server below.
        BaseGalleryPagerFragment pager = openPager("The shop", 1);
        TextView likes = pager.getView().findViewById(R.id.likesCount);
        String before = likes.getText().toString();
        pager.getView().findViewById(R.id.likeLayout).performClick();
        // The count text changes as soon as the like is tapped, before the server answers; the
        // server check follows.
        assertTrue(!before.equals(likes.getText().toString()));
        AppRun.runUntil(() -> file(2).isLiked() && file(2).getAmountOfLikes() == 1);

        // Storage write permission is granted first, so the share tap runs with it already held.
        Shadows.shadowOf(app.menu.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pager.getView().findViewById(R.id.shareLayout).performClick();
        Intent[] started = new Intent[1];
        // The assignment inside the condition keeps the started intent once one appears.
        AppRun.runUntil(() -> (started[0] = Shadows.shadowOf(app.menu.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, started[0].getAction());
        // The chooser carries the actual send intent in EXTRA_INTENT, and its text has to include
        // the app link.
        Intent send = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://app6941.example/app"));
    }

    /** J35: on a phone, a tapped photo's comments show the file's comments from the server; a new one is added there. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void commentOnGalleryItem() {
        app = new MenuRun("Substance");
        app.login("demo@app6941.example", "demo6941");
        // Position 0 is the file with id 1, which has one seeded comment; after posting, the
        // server count is expected to be 2.
        BaseGalleryPagerFragment pager = openPager("The shop", 0);
        pager.getView().findViewById(R.id.commentsLayout).performClick();
        BaseCommentsFragment comments = app.await(BaseCommentsFragment.class);
        app.awaitText("Best bar in town.");
        AppRun.tap(comments.getCommentEditView());
        comments.getCommentEditView().setText("Great coffee too");
        AppRun.tap(comments.getPostCommentView());
        // An emptied edit field is taken as the sign that the comment was sent.
        AppRun.runUntil(() -> comments.getCommentEditView().getText().length() == 0);
        app.awaitText("Great coffee too");
        AppRun.runUntil(() -> file(1).getAmountOfComments() == 2);
    }

    private void openAlbum(String name) {
        app.nav().getDrawerRunnables(NavigationItem.MenuType.GALLERY, 0, false).run();
        BaseGalleryAlbumsFragment albums = app.await(BaseGalleryAlbumsFragment.class);
        RecyclerView list = MenuRun.recycler(albums.getView(), 2);
        // Waits for both rows to exist as child views, not only as adapter items, because the
        // click needs a bound row.
        AppRun.runUntil(() -> list.getChildCount() == 2);
        app.awaitText(name);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Clicks the root view of every bound row whose texts contain the name.
            if (AppRun.texts(list.getChildAt(i)).contains(name)) list.getChildAt(i).findViewById(R.id.root).performClick();
        }
    }

    private BaseGalleryPagerFragment openPager(String album, int position) {
        openAlbum(album);
        RecyclerView files = MenuRun.recycler(app.await(BaseGalleryFilesFragment.class).getView(), 3);
        // More children than the position are needed, or findViewByPosition can return null.
        AppRun.runUntil(() -> files.getChildCount() > position);
        android.view.View item = files.getLayoutManager().findViewByPosition(position);
        // Blueberry's photo holder binds R.id.photo, the Substance one (also Violet's) R.id.imageView
        AppRun.tap(item.findViewById(R.id.photo) != null ? item.findViewById(R.id.photo) : item.findViewById(R.id.imageView));
        return app.await(BaseGalleryPagerFragment.class);
    }

    /** An album file as the app's gallery repository reads it from the server. */
    private AlbumFile file(int id) {
        List<AlbumFile> files = new ArrayList<>();
        // Asks for up to 20 files with a fresh job; a failed request fails the test.
        app.menu.getGalleryRepository().getGalleryAlbumAllItems(null, 20, kotlinx.coroutines.JobKt.Job(null),
                r -> { files.addAll(r.getData()); return kotlin.Unit.INSTANCE; }, (i, m) -> { throw new AssertionError(m); });
        AppRun.runUntil(() -> !files.isEmpty());
        // get() throws if no fetched file has the id, which ends the test.
        return files.stream().filter(f -> f.getId() == id).findFirst().get();
    }
}
