package com.ralvevex.app6941;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.ralvevex.app6941.activity.menu.MenuActivity;
import com.ralvevex.app6941.activity.splash.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The README's start command (J1): the launcher splash loads the menu and app config from the server
 * replacement and opens the menu on its first section; prints that screen's texts and writes its PNG.
 * The family comes from -Dapp6941.style (Blueberry, Substance, Violet).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    private final AppRun run = new AppRun(System.getProperty("app6941.style"));

    @After
    public void stop() {
        run.stop();
    }

    @Test
    public void splashOpensTheMenuOnItsFirstSection() throws Exception {
        Activity splash = run.launch();
        assertEquals(SplashActivity.class, splash.getClass());
        Activity menu = run.followTo(MenuActivity.class);
        Fragment[] shown = new Fragment[1];
        AppRun.runUntil(() -> (shown[0] = ((AppCompatActivity) menu).getSupportFragmentManager().findFragmentById(R.id.fragment_container)) != null);
        AppRun.runUntil(() -> shown[0].isResumed());
        File png = AppRun.screenshot(menu, "start-" + run.server.style());
        System.out.println("Screen: " + shown[0].getClass().getSimpleName() + " (" + run.server.style() + ")");
        for (String text : AppRun.texts(menu.getWindow().getDecorView())) System.out.println("  " + text);
        System.out.println("PNG: " + png.getAbsolutePath());
        assertNotNull(shown[0].getView());
    }
}
