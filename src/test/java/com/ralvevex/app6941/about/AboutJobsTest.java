/*
 * Robolectric tests that start the app against the stub server in a chosen style, open drawer
 * sections straight through the navigation controller, and check the about-us and addon screens by
 * their texts, views, toasts and started intents. Each test creates its own AppRun through start
 * and the @After method stops it. Data from the stub server arrives asynchronously, so every check
 * of loaded content waits first with AppRun.runUntil. The static findRecycler searches a view tree
 * for a list whose owner is not known at compile time.
 */
package com.ralvevex.app6941.about;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralvevex.app6941.AppRun;
import com.ralvevex.app6941.R;
import com.ralvevex.app6941.account.Screen;
import com.ralvevex.app6941.activity.menu.MenuActivity;
import com.ralvevex.app6941.fragment.PdfViewFragment;
import com.ralvevex.app6941.fragment.about.aboutus.BaseAboutUsFragment;
import com.ralvevex.app6941.fragment.about.aboutus.shareappdialog.ShareAppDialogFragment;
import com.ralvevex.app6941.fragment.addon.BaseAddonFragment;
import com.ralvevex.app6941.fragment.addon.page.PageFragment;
import com.ralvevex.app6941.model.settings.NavigationItem;
import com.ralvevex.app6941.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The about-us and addon jobs J20–J24 from the app's start, through the drawer's sections. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AboutJobsTest {
    /**
     * Assigned only by start, so each test must call start before anything else; stop then ends
     * this run.
     */
    private AppRun run;

    @After
    public void stop() {
        run.stop();
    }

    /**
     * A fresh AppRun per test in the given style; Screen.menu returns the menu activity reached
     * from it.
     */
    private MenuActivity start(String style) {
        run = new AppRun(style);
        return Screen.menu(run);
    }


    /** A drawer section as MenuActivity opens its first one (the navigation controller's drawer runnable, no back stack). */
    private static void openSection(MenuActivity menu, NavigationItem.MenuType type, int itemId) {
        // The runnable is run at once on the test thread; tests wait for the resulting fragment
        // with Screen.shown.
        Screen.nav(menu).getDrawerRunnables(type, itemId, false).run();
    }

    /** J20 + J21: about us shows the business details; its terms row opens the downloaded PDF. */
    @Test
    public void aboutUsShowsTheBusinessAndItsTerms() {
        MenuActivity menu = start(StubServer.BLUEBERRY);
        openSection(menu, NavigationItem.MenuType.ABOUT, 0);
        View about = Screen.shown(menu, BaseAboutUsFragment.class).getView();
        // Waits for the address because it only appears once the about data has loaded; the text
        // checks below rely on that.
        AppRun.runUntil(() -> Screen.allTexts(menu).contains("12 Herzl St, Tel Aviv"));
        String texts = Screen.allTexts(menu);
        // Each failure message includes every text on screen, to show what was there instead.
        for (String expected : new String[]{"Roastery 6941", "A small coffee roastery", "+972-3-555-6941", "hello@app6941.example"})
            assertTrue(expected + " in\n" + texts, texts.contains(expected));
        RecyclerView social = about.findViewById(R.id.social_links_recycler);
        // The about screen's social link list must hold two entries.
        assertEquals(2, social.getAdapter().getItemCount());

        Screen.click(about, R.id.business_terms_tv);
        Screen.shown(menu, PdfViewFragment.class);
        File pdf = new File(menu.getCacheDir(), PdfViewFragment.BUSINESS_TERMS_OF_USE_PDF);
        // File.length() is 0 both for a missing file and an empty one, so this waits until the PDF
        // has data in the cache directory.
        AppRun.runUntil(() -> pdf.length() > 0);
    }

    /** J22: the share menu item offers the app's link; "share link" hands it to the system's share chooser. */
    @Test
    public void shareTheAppLink() {
        MenuActivity menu = start(StubServer.SUBSTANCE);
        openSection(menu, NavigationItem.MenuType.ABOUT, 0);
        BaseAboutUsFragment about = Screen.shown(menu, BaseAboutUsFragment.class);
        // Calls the options handler directly with a fake menu item, the same path a toolbar tap
        // would take.
        about.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_share));
        ShareAppDialogFragment[] shown = new ShareAppDialogFragment[1];
        // The dialog fragment is found in the about screen's child fragment manager by tag; the
        // wait needs it added, its dialog created and showing.
        AppRun.runUntil(() -> (shown[0] = (ShareAppDialogFragment) about.getChildFragmentManager()
                .findFragmentByTag("ShareAppDialogFragment")) != null && shown[0].getDialog() != null && shown[0].getDialog().isShowing());
        ShareAppDialogFragment dialog = shown[0];
        dialog.getDialog().findViewById(R.id.share_only_text_btn).performClick();
        Intent[] next = new Intent[1];
        // Polls because the chooser intent is started after the click has been handled; each call
        // takes the next started activity.
        AppRun.runUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, next[0].getAction());
        // ACTION_CHOOSER wraps the actual share intent in EXTRA_INTENT; its text must be the share
        // link from the app settings.
        Intent share = next[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(menu.appConfigStorage().appSettings().getShareConfig().getApp(), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** J23 + J24: an addon page with tabs shows its sections; chosen sections are emailed. */
    @Test
    public void addonPageShowsSectionsAndEmailsTheChosenOnes() {
        MenuActivity menu = start(StubServer.SUBSTANCE);
        // ADDONS with item 1 opens the addon with tabs, unlike item 2 in the last test.
        openSection(menu, NavigationItem.MenuType.ADDONS, 1);
        View addon = Screen.shown(menu, BaseAddonFragment.class).getView();
        PageFragment page = Screen.shown(menu, PageFragment.class);
        // Waits for a section title so that the tabs and the section list below are filled.
        AppRun.runUntil(() -> Screen.allTexts(menu).contains("How it started"));
        android.support.design.widget.TabLayout tabs = addon.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Our farms", tabs.getTabAt(1).getText().toString());
        // The page's list is found by searching the page's view tree.
        RecyclerView sections = findRecycler(page.getView());
        assertEquals(2, sections.getAdapter().getItemCount());

        Screen.click(addon, R.id.share_page_view);
        // Sharing before any section is chosen only asks for a choice, with a toast.
        AppRun.runUntil(() -> Screen.lastToast().contains(menu.getString(R.string.SELECT_ITEM_TO_SHARE)));

        // Marks the first section for email before the address is typed and share is tapped again.
        sections.getChildAt(0).findViewById(R.id.section_send_by_email_tv).performClick();
        Screen.type(addon, R.id.share_email_et, "friend@mail.example");
        Screen.click(addon, R.id.share_page_view);
        AppRun.runUntil(() -> Screen.lastToast().contains(menu.getString(R.string.SHARE_SUCCESS)));
        // After a successful share the email field is emptied.
        assertEquals("", ((android.widget.EditText) addon.findViewById(R.id.share_email_et)).getText().toString());
    }

    /** A one-page addon hides the tabs and, without email sharing, the email bar. */
    @Test
    public void onePageAddonWithoutSharing() {
        MenuActivity menu = start(StubServer.BLUEBERRY);
        // ADDONS item 2 is an addon with one page and no email sharing.
        openSection(menu, NavigationItem.MenuType.ADDONS, 2);
        View addon = Screen.shown(menu, BaseAddonFragment.class).getView();
        AppRun.runUntil(() -> Screen.allTexts(menu).contains("Espresso drinks"));
        // Both the tabs and the share container are GONE, not just invisible.
        assertEquals(View.GONE, addon.findViewById(R.id.tabs).getVisibility());
        assertEquals(View.GONE, addon.findViewById(R.id.share_page_container).getVisibility());
    }

    /**
     * Depth-first search in pre-order: the view itself if it is a RecyclerView, else the first one
     * found among its children in order, or null when there is none.
     */
    private static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecycler(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
