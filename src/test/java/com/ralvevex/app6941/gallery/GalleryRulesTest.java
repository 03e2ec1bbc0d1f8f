package com.ralvevex.app6941.gallery;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralvevex.app6941.AppRun;
import com.ralvevex.app6941.R;
import com.ralvevex.app6941.feed.MenuRun;
import com.ralvevex.app6941.fragment.gallery.albums.BaseGalleryAlbumsFragment;
import com.ralvevex.app6941.fragment.gallery.items.BaseGalleryFilesFragment;
import com.ralvevex.app6941.model.settings.NavigationItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

/** The rules the gallery jobs rest on: albums or all files, paging of an album's files. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryRulesTest {
    private MenuRun app;

    @After
    public void stop() {
        if (app != null) app.stop();
    }

    /** An app that doesn't show albums only opens the gallery on all files of all albums. */
    @Test
    public void withoutAlbumsOnlyTheGalleryShowsAllFiles() {
        MenuRun.seed(data -> data.getAsJsonObject("app_config").getAsJsonObject("settings").addProperty("is_albums_only_shown", false));
        app = new MenuRun("Substance");
        app.nav().getDrawerRunnables(NavigationItem.MenuType.GALLERY, 0, false).run();
        RecyclerView files = MenuRun.recycler(app.await(BaseGalleryFilesFragment.class).getView(), 5);
        assertEquals(5, files.getAdapter().getItemCount());
    }

    /** An album with more files than a page pages on from its last file, to the last page. */
    @Test
    public void albumFilesPageOn() {
        MenuRun.seed(data -> {
            JsonArray files = data.getAsJsonArray("album_files");
            for (int id = 6; id <= 24; id++) {
                JsonObject file = files.get(0).getAsJsonObject().deepCopy();
                file.addProperty("id", id);
                files.add(file);
            }
        });
        app = new MenuRun("Blueberry");
        app.nav().getDrawerRunnables(NavigationItem.MenuType.GALLERY, 0, false).run();
        RecyclerView albums = MenuRun.recycler(app.await(BaseGalleryAlbumsFragment.class).getView(), 2);
        AppRun.runUntil(() -> albums.getChildCount() == 2);
        albums.getLayoutManager().findViewByPosition(0).findViewById(R.id.root).performClick();
        RecyclerView files = MenuRun.recycler(app.await(BaseGalleryFilesFragment.class).getView(), 10);
        assertEquals(10, files.getAdapter().getItemCount());
        // album 1: its 3 seeded files and the 19 added
        AppRun.runUntil(() -> {
            files.scrollBy(0, 3000);
            return files.getAdapter().getItemCount() == 22;
        });
        for (int i = 0; i < 10; i++) files.scrollBy(0, 3000);
        AppRun.runUntil(() -> true);
        assertEquals(22, files.getAdapter().getItemCount());
    }
}
