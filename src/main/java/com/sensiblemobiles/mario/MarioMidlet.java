package com.sensiblemobiles.mario;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.LoadingCanvas;
import unnamed.MainAppListener;

/**
 * The MIDlet: shows the loading ad, then the main screen; the main screen's Exit shows the exit ad.
 */
public class MarioMidlet extends MIDlet implements MainAppListener {

    public static MarioMidlet midlet;
    public static Display display;
    /** The IOF property: "Yes" has AdBanner ask the ad loader directly. */
    public static String isRFWP;

    public MainScreen mainCanvas;
    LoadingCanvas loadingCanvas;

    protected void startApp() {
        if (midlet != null) {
            return;
        }
        midlet = this;
        display = Display.getDisplay(this);
        isRFWP = getAppProperty("IOF");
        mainCanvas = new MainScreen();
        loadingCanvas = new LoadingCanvas(this, Integer.parseInt(getAppProperty("SMID")),
                getAppProperty("STATS"), this);
        loadingCanvas.showSkipView();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public void startMainApp() {
        callMainCanvas();
    }

    public void exitMainApp() {
        destroyApp(true);
        notifyDestroyed();
    }

    public void callMainCanvas() {
        display.setCurrent(mainCanvas);
    }
}
