package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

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
        Emulator.press("Click");
        assertTrue(Emulator.urlShown("http://localhost/ad?smid=1"));
        assertTrue(Emulator.current() instanceof LoadingCanvas);
        Emulator.press("Skip");
        assertTrue(Emulator.shows(MarioMidlet.midlet.mainCanvas));
    }

    @Test
    public void noAdOrAnAdErrorGoesOnToTheMainApp() {
        final int[] started = new int[1];
        LoadingCanvas canvas = new LoadingCanvas(MarioMidlet.midlet, 1, "", new MainAppListener() {
            public void startMainApp() {
                started[0]++;
            }

            public void ExisMainApp() {
            }
        });
        Vector imageAndUrlOnly = new Vector();
        imageAndUrlOnly.addElement("image");
        imageAndUrlOnly.addElement("http://localhost/");
        canvas.onAdsReceived(imageAndUrlOnly);
        assertEquals(1, started[0]);
        canvas.onAdsError(-1);
        assertEquals(2, started[0]);
    }
}
