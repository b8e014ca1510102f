package unnamed;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.SoftButton;

import com.sensiblemobiles.mario.MarioMidlet;

/**
 * Starts the MIDlet in MicroEmulator's headless host, as the README's start command does with a
 * window, and gives the tests its soft keys, keys and the URLs it asks the host to open.
 */
final class Emulator {

    static final Vector urls = new Vector();

    static void start() throws Exception {
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                urls.addElement(text);
            }
        });
        Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "240", "320",
            "--propertiesjad", "src/main/resources/game.jad", "com.sensiblemobiles.mario.MarioMidlet"});
        for (int i = 0; i < 100 && (MarioMidlet.display == null || current() == null); i++) {
            Thread.sleep(100);
        }
    }

    /**
     * Skips the loading ad and chooses Play: the game canvas shows its intro. The main screen is
     * then shown again, so the canvas's timer paints nothing and the tests paint its frames.
     */
    static MarioGameCanvas game() throws Exception {
        press("Skip");
        shows(MarioMidlet.midlet.mainCanvas);
        key(-5);
        for (int i = 0; i < 50 && (MarioGameCanvas.instance == null || current() != MarioGameCanvas.instance); i++) {
            Thread.sleep(100);
        }
        MarioMidlet.midlet.callMainCanvas();
        shows(MarioMidlet.midlet.mainCanvas);
        return MarioGameCanvas.instance;
    }

    /** A level with ground in its two bottom rows and the player's start at row 12, column 2. */
    static int[][] flatLevel() {
        int[][] level = new int[15][201];
        for (int c = 0; c < 201; c++) {
            level[13][c] = 1;
            level[14][c] = 1;
        }
        level[12][2] = 24;
        return level;
    }

    /** Waits up to 3 s for the display to show this screen, and tells whether it does. */
    static boolean shows(Displayable screen) throws InterruptedException {
        for (int i = 0; i < 30 && current() != screen; i++) {
            Thread.sleep(100);
        }
        return current() == screen;
    }

    static Displayable current() {
        return MarioMidlet.display.getCurrent();
    }

    /** The command on a soft key with this label, waiting up to 5 s for it; null if none. */
    static Command softKey(String label) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Vector buttons = DeviceFactory.getDevice().getSoftButtons();
            for (int b = 0; b < buttons.size(); b++) {
                Command command = ((SoftButton) buttons.elementAt(b)).getCommand();
                if (command != null && command.getLabel().equals(label)) {
                    return command;
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    /**
     * Presses the soft key with this label once the screen has its command listener: the loading
     * ad shows its soft keys just before it sets its listener, and the host drops a press between.
     */
    static void press(String label) throws Exception {
        Command command = softKey(label);
        Field listener = Displayable.class.getDeclaredField("listener");
        listener.setAccessible(true);
        for (int i = 0; i < 30 && listener.get(current()) == null; i++) {
            Thread.sleep(100);
        }
        MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(command, current());
        Thread.sleep(300);
    }

    /** A key as the emulator sends it to the screen shown. */
    static void key(int code) throws InterruptedException {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(code);
        Thread.sleep(300);
    }

    static boolean urlShown(String start) throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            for (int u = 0; u < urls.size(); u++) {
                if (((String) urls.elementAt(u)).indexOf(start) >= 0) {
                    return true;
                }
            }
            Thread.sleep(100);
        }
        return false;
    }

    static Graphics screen() {
        return Image.createImage(240, 320).getGraphics();
    }

    static Object get(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    static void set(Object owner, String name, Object value) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }
}
