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

    static void press(String label) throws InterruptedException {
        MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(softKey(label), current());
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
