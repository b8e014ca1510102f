/*
 * Checks that the top banner still arrives, and is later replaced by another, when
 * MarioMidlet.isRFWP is "No". It starts the MIDlet, opens the game canvas, reads the banner's URL
 * and waits for a new one.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.sensiblemobiles.mario.MarioMidlet;

public class AdsRequestInTest {

    @Test
    public void withIofOtherThanYesBannersStillComeAndAreRenewed() throws Exception {
        Emulator.start();
        MarioMidlet.isRFWP = "No";
        AdBanner ads = (AdBanner) Emulator.get(Emulator.game(), "adManager");
        String first = (String) AdsTest.adValue(ads, "topUrl");
        assertTrue(first.startsWith("http://localhost/ad"));
        // Polls 200 times at 100 ms, up to 20 s, for the banner to be renewed.
        for (int i = 0; i < 200 && first.equals(Emulator.get(ads, "topUrl")); i++) {
            Thread.sleep(100);
        }
        assertFalse(first.equals(Emulator.get(ads, "topUrl")));
    }
}
