/*
 * Checks the loading ad shown at start, and how LoadingCanvas treats each answer its ad request
 * can get.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sensiblemobiles.mario.MarioMidlet;

public class StartTest {

    @BeforeClass
    public static void startMidlet() throws Exception {
        Emulator.start();
    }

    @Test
    public void startShowsTheLoadingAdWhoseClickOpensItAndWhoseSkipGoesToTheMainScreen() throws Exception {
        assertTrue(Emulator.current() instanceof LoadingCanvas);
        assertNotNull(Emulator.softKey("Skip"));
        // Click opens the ad's URL but keeps the loading screen; only Skip moves on to the main
        // screen.
        Emulator.press("Click");
        assertTrue(Emulator.urlShown("http://localhost/ad?smid=1"));
        assertTrue(Emulator.current() instanceof LoadingCanvas);
        Emulator.press("Skip");
        assertTrue(Emulator.shows(MarioMidlet.midlet.mainCanvas));
    }

    @Test
    public void aLoneImageAndUrlIsAnAdWhileNoAdOrAnAdErrorGoesOnToTheMainApp() throws Exception {
        final int[] started = new int[1];
        // The listener counts startMainApp calls, so each answer shows whether it sent the MIDlet
        // on to the main app.
        LoadingCanvas canvas = new LoadingCanvas(MarioMidlet.midlet, 1, "", new MainAppListener() {
            public void startMainApp() {
                started[0]++;
            }

            public void exitMainApp() {
            }
        });
        // The commands that showSkipView makes, without showing this canvas or loading an ad.
        Emulator.set(canvas, "clickCommand", new Command("Click", Command.OK, 1));
        Emulator.set(canvas, "skipCommand", new Command("Skip", Command.BACK, 2));
        Vector imageAndUrlOnly = new Vector();
        imageAndUrlOnly.addElement(Image.createImage(1, 1));
        imageAndUrlOnly.addElement("http://localhost/");
        // A vector of just an image and a URL is taken as an ad: the URL is stored and the main
        // app isn't started.
        canvas.onAdsReceived(imageAndUrlOnly);
        assertEquals(0, started[0]);
        assertEquals("http://localhost/", Emulator.get(canvas, "url"));
        // An empty answer and an error code each start the main app once.
        canvas.onAdsReceived(new Vector());
        assertEquals(1, started[0]);
        canvas.onAdsError(-1);
        assertEquals(2, started[0]);
    }
}
