/*
 * Loses a game on a groundless level, opens the name form and checks what ScoreStore lists
 * afterwards. OK saves the name, two spaces and the score, Cancel saves nothing, and an empty name
 * is saved as "No Name".
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import com.sensiblemobiles.mario.MainScreen;
import com.sensiblemobiles.mario.MarioMidlet;
import com.sensiblemobiles.mario.ScoreStore;

public class ScoresTest extends GameTest {

    /** Plays a level with no ground until the player falls off the screen; returns the score. */
    private static int loseAGame() throws Exception {
        int[][] noGround = new int[15][201];
        noGround[12][2] = 24;
        // Play stays in state 0 until the player falls; then the ad is skipped and one paint is
        // made before the score is read.
        canvas.loadLevel(noGround, 0);
        for (int f = 0; f < 60 && state() == 0; f++) {
            canvas.paint(g);
        }
        canvas.onAdEvent(AdBanner.ACTION_SKIP);
        canvas.paint(g);
        return get(canvas, "score");
    }

    private static void submit(String name, String command) throws Exception {
        Form form = (Form) Emulator.get(canvas, "nameForm");
        assertTrue(Emulator.shows(form));
        ((TextField) Emulator.get(canvas, "nameField")).setString(name);
        // commandAction gets the canvas's own Command object, read by reflection from the named
        // field.
        canvas.commandAction((Command) Emulator.get(canvas, command), form);
        assertTrue(Emulator.shows(MarioMidlet.midlet.mainCanvas));
    }

    private static Vector scores() {
        // A fresh ScoreStore reads the saved entries each time, with the newest entry last, as the
        // lastElement checks rely on.
        return new ScoreStore(MarioMidlet.midlet.mainCanvas).list();
    }

    @Test
    public void submitSavesTheLostGamesScoreUnderTheNameAndCancelSavesNothing() throws Exception {
        int score = loseAGame();
        assertTrue(score > 0);
        canvas.keyPressed(-5);
        submit("Ann", "okCommand");
        assertEquals("Ann  " + score, scores().lastElement());
        int saved = scores().size();

        loseAGame();
        canvas.keyPressed(-5);
        submit("Bob", "cancelCommand");
        assertEquals(saved, scores().size());

        // Down then select on the main screen sets MainScreen.backSelected, and a second select
        // clears it.
        Emulator.key(-2);
        Emulator.key(-5);
        assertTrue(MainScreen.backSelected);
        Emulator.key(-5);
        assertTrue(!MainScreen.backSelected);
    }

    @Test
    public void anEmptyNameSubmittedByTouchIsSavedAsNoNameBesideTheOthers() throws Exception {
        int before = scores().size();
        int score = loseAGame();
        // The tap at x 20, y 225 takes the place of the select key used in the first test and
        // opens the name form by touch.
        canvas.pointerPressed(20, 160 + 54 + 5 + 6);
        submit("", "okCommand");
        assertEquals(before + 1, scores().size());
        assertEquals("No Name  " + score, scores().lastElement());
    }
}
