/*
 * Checks the exit ad. Up then select on the main screen shows a LoadingCanvas whose Click opens an
 * ad URL carrying n=2. That ad offers no Skip, and its Exit ends the MIDlet.
 */
package unnamed;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.sensiblemobiles.mario.MarioMidlet;

public class ExitTest {

    @Test
    public void exitOnTheMainScreenShowsTheExitAdWhoseExitEndsTheMidlet() throws Exception {
        Emulator.start();
        Emulator.press("Skip");
        assertTrue(Emulator.shows(MarioMidlet.midlet.mainCanvas));
        Emulator.key(-1);
        Emulator.key(-5);
        assertTrue(Emulator.current() instanceof LoadingCanvas);
        Emulator.press("Click");
        assertTrue(Emulator.urlShown("http://localhost/ad?smid=1&n=2"));
        // softKey waits its full 5 s before giving null.
        assertNull(Emulator.softKey("Skip"));
        Emulator.press("Exit");
        assertTrue(MIDletBridge.getCurrentMIDlet() != MarioMidlet.midlet);
    }
}
