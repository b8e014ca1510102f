/*
 * Drives the ad banner that the game canvas holds as adManager. A tap on the top banner opens its
 * URL, and so does select after up in the level menu. The full-screen ad shown on pause reveals
 * its skip button only after three seconds. Both tests first wait through adValue until an ad has
 * filled the banner.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import org.junit.BeforeClass;
import org.junit.Test;

public class AdsTest extends GameTest {

    private static AdBanner ads;

    @BeforeClass
    public static void findAds() throws Exception {
        // Runs after GameTest's startGame, since JUnit runs a superclass's @BeforeClass first, so
        // canvas is already set.
        ads = (AdBanner) Emulator.get(canvas, "adManager");
    }

    /** Waits up to 5 s for a field of the banner to be set to an ad's value. */
    static Object adValue(AdBanner ads, String name) throws Exception {
        // String.valueOf turns a null field into "null", so an unset field just keeps the loop
        // waiting.
        for (int i = 0; i < 50 && !String.valueOf(Emulator.get(ads, name)).startsWith("http"); i++) {
            Thread.sleep(100);
        }
        return Emulator.get(ads, name);
    }

    @Test
    public void aTapOnTheTopBannerOrSelectAfterUpOnTheFirstLevelOpensItsUrl() throws Exception {
        String url = (String) adValue(ads, "topUrl");
        assertTrue(url.startsWith("http://localhost/ad"));
        canvas.showMenu();
        canvas.paint(g);
        // Cleared before each action so urlShown can only match a URL that the action opened.
        Emulator.urls.removeAllElements();
        canvas.pointerPressed(120, 10);
        assertTrue(Emulator.urlShown(url));

        Emulator.urls.removeAllElements();
        canvas.keyPressed(-1);
        canvas.keyPressed(-5);
        assertTrue(Emulator.urlShown(url));
        assertEquals(8, state());
    }

    @Test
    public void theFullScreenAdShowsSkipAfterThreeSecondsAndItsButtonsViewOrSkip() throws Exception {
        String url = (String) adValue(ads, "fullScreenUrl");
        assertNotNull(Emulator.get(ads, "fullScreenImage"));
        canvas.loadLevel(Emulator.flatLevel(), 0);
        canvas.keyPressed(-6);
        canvas.paint(g);
        canvas.keyPressed(-4);
        assertEquals("no skip button to move to yet", 0, get(ads, "focusIndex"));
        // 3.3 s outlasts the 3 s SkipHideTask sleeps before it shows the skip button, so the right
        // key now reaches focus index 1.
        Thread.sleep(3300);
        canvas.keyPressed(-4);
        assertEquals(1, get(ads, "focusIndex"));
        canvas.keyPressed(-3);
        Emulator.urls.removeAllElements();
        canvas.keyPressed(-5);
        assertTrue(Emulator.urlShown(url));
        // Viewing the ad keeps the game paused in state 1; skip, chosen below, returns it to play,
        // state 0.
        assertEquals(1, state());

        canvas.paint(g);
        Thread.sleep(3300);
        canvas.keyPressed(-4);
        canvas.keyPressed(-5);
        assertEquals(0, state());

        canvas.keyPressed(-6);
        canvas.paint(g);
        canvas.pointerPressed(225, 15);
        assertEquals("a tap on the top-right skip", 0, state());
    }
}
