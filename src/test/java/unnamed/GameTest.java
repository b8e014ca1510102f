package unnamed;

import javax.microedition.lcdui.Graphics;

import org.junit.BeforeClass;

/**
 * Starts the MIDlet and opens the game canvas through the main screen's Play; the tests paint its
 * frames on an off-screen image.
 */
abstract class GameTest {

    static MarioGameCanvas canvas;
    static Graphics g;

    @BeforeClass
    public static void startGame() throws Exception {
        Emulator.start();
        canvas = Emulator.game();
        g = Emulator.screen();
    }

    static void frames(int n) {
        for (int i = 0; i < n; i++) {
            canvas.paint(g);
        }
    }

    static int get(Object owner, String name) throws Exception {
        return ((Integer) Emulator.get(owner, name)).intValue();
    }

    static int state() throws Exception {
        return get(canvas, "state");
    }
}
