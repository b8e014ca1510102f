/*
 * Canvas shown while an interstitial ad loads: it animates a "Processing" label with cycling dots,
 * then shows the received ad image with commands to open its URL, skip into the app or exit.
 * showSkipView and showExitView choose the mode through skipEnabled, which later decides whether a
 * missing ad or an error calls startMainApp or exitMainApp. The AdLoader built in the constructor
 * reports back through onAdsReceived and onAdsError, and each show method starts a LoadingTask
 * thread. The static methods expose the loader, loading flag, dot tick and delay within the
 * package.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;

public final class LoadingCanvas extends Canvas implements AdCallback, CommandListener {

    private String appName;
    private int width;
    private int height;
    /**
     * Cleared by either loader callback.
     */
    private boolean loading = true;
    private Font font;
    private int dotTick = 0;
    /**
     * Read through getDelay; it is not used inside this class.
     */
    private int delay = 300;
    private Display display;
    private Image previewImage = null;
    private Command clickCommand;
    private Command skipCommand;
    /**
     * Recreated in showExitView, so commandAction compares against the newest instance.
     */
    private Command exitCommand = new Command("Exit", Command.EXIT, 2);
    /**
     * Number of dots drawn by the next paint, cycling from 1 to 4.
     */
    private int dotCount = 1;
    /**
     * Picks the command set and the listener method used when no ad arrives.
     */
    private boolean skipEnabled = true;
    private String url = "";
    private AdLoader adLoader = null;
    private MIDlet midlet;
    private MainAppListener listener;

    public LoadingCanvas(MIDlet midlet, int smid, String statsString,
            MainAppListener startMIDletListener) {
        this.midlet = midlet;
        this.listener = startMIDletListener;

        appName = midlet.getAppProperty("MIDlet-Name");
        font = Font.getFont(Font.FACE_MONOSPACE,
                Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // Canvas size is read once here and used for every paint.
        width = getWidth();
        height = getHeight();
        display = Display.getDisplay(midlet);
        // This canvas is passed as the callback, so results come back to onAdsReceived and
        // onAdsError.
        adLoader = new AdLoader(midlet, smid, getWidth(),
                getHeight(), statsString, this);

        setTicker(new Ticker("We develop application and game for Symbian Android Blackberry Iphone and J2ME."));
        setTitle(appName);
    }

    public void showSkipView() {
        skipEnabled = true;
        // Commands are created here but only added once an ad arrives.
        clickCommand = new Command("Click", Command.OK, 1);
        skipCommand = new Command("Skip", Command.BACK, 2);
        startRepaintThread();
        display.setCurrent(this);
    }

    /**
     * Exit mode: a missing ad or an error calls exitMainApp. Resetting loading and previewImage
     * makes paint show the "Processing" text again.
     */
    public void showExitView() {
        skipEnabled = false;
        removeCommand(clickCommand);
        clickCommand = new Command("Click", Command.OK, 1);
        exitCommand = new Command("Exit", Command.EXIT, 2);
        dotTick = 0;
        removeCommand(skipCommand);
        loading = true;
        previewImage = null;
        startRepaintThread();
        display.setCurrent(this);
    }



    private void startRepaintThread() {
        new Thread(new LoadingTask(this)).start();
    }

    protected void paint(Graphics g) {
        g.setColor(0x00000000);
        g.fillRect(0, 0, width, height);
        g.setColor(0x00FFFFFF);

        if (previewImage != null) {
            g.drawImage(previewImage, width / 2, height / 2,
                    Graphics.VCENTER
                    | Graphics.HCENTER);
        } else {
            g.drawString("Processing", width / 2, height / 2,
                    Graphics.TOP
                    | Graphics.HCENTER);
            // The dots start about half the label's width right of center, just past the centered
            // "Processing" text.
            int dotX = width / 2 + font.stringWidth("Processing  ") / 2;

            for (int dotIndex = 1; dotIndex <= dotCount; dotIndex++) {
                g.drawString(".", dotX, height / 2, Graphics.TOP | Graphics.HCENTER);
                dotX += font.stringWidth(".");

            }
            // Each paint draws one more dot, 1 to 4, then starts again at 1.
            dotCount++;
            if (dotCount == 5) {
                dotCount = 1;
            }
        }


    }

    public void onAdsReceived(Vector v) {

        System.out.println("vector size " + v);
        loading = false;
        // The vector holds an image then its URL; a lone image and URL pair is an ad too.
        if (v != null && v.size() > 1) {
            //Image,url,Image,url............
            previewImage = (Image) v.elementAt(0);
            url = (String) v.elementAt(1);
            System.out.println("URL" + url);
            repaint();
            // All three are removed first so repeated ads never leave duplicates; skip mode then
            // gets Skip and Click, exit mode Click and Exit.
            removeCommand(clickCommand);
            removeCommand(skipCommand);
            removeCommand(exitCommand);
            if (skipEnabled) {
                addCommand(skipCommand);
                addCommand(clickCommand);

            } else {
                addCommand(clickCommand);
                addCommand(exitCommand);

            }
            setCommandListener(this);

        } else {

            // An empty or missing ad leaves this screen at once.
            if (skipEnabled) {
                listener.startMainApp();
            } else {
                listener.exitMainApp();
            }
        }


    }

    public void onAdsError(int errorId) {
        loading = false;
        // Errors take the same exit path as a missing ad, chosen by mode.
        if (skipEnabled) {
            listener.startMainApp();
        } else {
            listener.exitMainApp();
        }

    }

    public void commandAction(Command cmd, Displayable d) {
        if (cmd == exitCommand) {

            listener.exitMainApp();

        } else if (cmd == clickCommand) {
            // Opening the URL leaves this canvas current; only Skip or Exit hands control to the
            // listener.
            try {
                midlet.platformRequest(url);
            } catch (ConnectionNotFoundException ex) {
                ex.printStackTrace();
            }

        } else if (cmd == skipCommand) {

            listener.startMainApp();

        }
    }

    static void requestAds(LoadingCanvas loadingCanvas) {
        // Passes true, where AdBanner passes false.
        loadingCanvas.adLoader.requestAds(true);
    }

    static boolean isLoading(LoadingCanvas loadingCanvas) {
        return loadingCanvas.loading;
    }

    static int nextDotTick(LoadingCanvas loadingCanvas) {
        // Returns the value before the increment.
        return loadingCanvas.dotTick++;
    }

    static int getDotTick(LoadingCanvas loadingCanvas) {
        return loadingCanvas.dotTick;
    }

    static int getDelay(LoadingCanvas loadingCanvas) {
        return loadingCanvas.delay;
    }
}
