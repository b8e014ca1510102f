/*
 * Shows the full-screen main menu over a background scaled to the screen, or the saved scores list
 * with a Back button, depending on the static backSelected flag. Keys and taps both end in choose,
 * which either starts or reshows the game canvas, switches to the scores view, or asks the loading
 * canvas for its exit view. ScoreStore pushes fresh score lines in through setScores, which also
 * repaints.
 */
package com.sensiblemobiles.mario;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.ImageUtil;
import unnamed.MarioGameCanvas;

/**
 * The main screen: Play, Scores and Exit, by keys and by touch. Scores lists the saved scores
 * with a Back button, which is then the selected one.
 */
public final class MainScreen extends Canvas {

    public static Image backgroundImage;
    /** True while the scores list, and so its selected Back button, is shown. */
    public static boolean backSelected = false;

    private static final String[] ITEMS = {"Play", "Scores", "Exit"};

    private int selected = 0;
    private Vector scores = new Vector();
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    private int itemHeight;

    public MainScreen() {
        setFullScreenMode(true);
        // Each button is drawn itemHeight - 4 pixels tall, leaving a 4 px gap between rows; for
        // example, a 320 px screen gives itemHeight 40 and buttons 36 px tall.
        itemHeight = getHeight() / 8;
        try {
            // The background is scaled to exactly the screen size, so paint can centre it; if
            // loading fails it keeps its earlier value, and paint draws it only when it is not
            // null.
            backgroundImage = ImageUtil.resize(Image.createImage("/res/game/background.png"),
                    getWidth(), getHeight());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The list is read from the record store once here; later saves refresh it through
        // setScores.
        setScores(new ScoreStore(this).list());
    }

    void setScores(Vector scores) {
        this.scores = scores;
        repaint();
    }

    protected void paint(Graphics g) {
        int w = getWidth();
        int h = getHeight();
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, w, h);
        if (backgroundImage != null) {
            g.drawImage(backgroundImage, w / 2, h / 2, Graphics.VCENTER | Graphics.HCENTER);
        }
        g.setFont(font);
        if (backSelected) {
            g.setColor(0x000000);
            g.drawString("Scores", w / 2, 10, Graphics.TOP | Graphics.HCENTER);
            for (int i = 0; i < scores.size(); i++) {
                // Score lines start one font height below y = 20, which keeps them under the
                // "Scores" title drawn at y = 10.
                g.drawString((String) scores.elementAt(i), w / 2, 20 + (i + 1) * font.getHeight(),
                        Graphics.TOP | Graphics.HCENTER);
            }
            // The button's top is at h - itemHeight - 4 and it is itemHeight - 4 tall, so its
            // bottom edge sits 8 px above the screen bottom.
            paintButton(g, "Back", h - itemHeight - 4, true);
        } else {
            for (int i = 0; i < ITEMS.length; i++) {
                paintButton(g, ITEMS[i], itemTop(i), i == selected);
            }
        }
    }

    private void paintButton(Graphics g, String text, int y, boolean focused) {
        int w = getWidth();
        g.setColor(focused ? 0xFFA000 : 0xFFFFFF);
        g.fillRect(w / 4, y, w / 2, itemHeight - 4);
        g.setColor(0x000000);
        g.drawRect(w / 4, y, w / 2, itemHeight - 4);
        g.drawString(text, w / 2, y + (itemHeight - 4 - font.getHeight()) / 2, Graphics.TOP | Graphics.HCENTER);
    }

    private int itemTop(int i) {
        // The menu starts a third of the way down; on a 320 px screen the three tops are 106, 146
        // and 186.
        return getHeight() / 3 + i * itemHeight;
    }

    protected void keyPressed(int key) {
        int action = getGameAction(key);
        if (backSelected) {
            // In the scores view only fire and key codes -6 and -7 leave it; every other key is
            // ignored.
            if (action == FIRE || key == -6 || key == -7) {
                backSelected = false;
            }
        } else if (action == UP) {
            // Adding ITEMS.length - 1 instead of subtracting 1 keeps the value non-negative, so
            // pressing up on Play wraps around to Exit.
            selected = (selected + ITEMS.length - 1) % ITEMS.length;
        } else if (action == DOWN) {
            selected = (selected + 1) % ITEMS.length;
        } else if (action == FIRE) {
            choose(selected);
        }
        repaint();
    }

    protected void pointerPressed(int x, int y) {
        // The buttons span the middle half of the width, so taps outside it are ignored in both
        // views.
        if (x < getWidth() / 4 || x > getWidth() * 3 / 4) {
            return;
        }
        if (backSelected) {
            // Any tap from the Back button's top down to the screen bottom counts, including the 8
            // px below the button.
            if (y > getHeight() - itemHeight - 4) {
                backSelected = false;
            }
        } else {
            for (int i = 0; i < ITEMS.length; i++) {
                if (y >= itemTop(i) && y < itemTop(i) + itemHeight - 4) {
                    selected = i;
                    choose(i);
                }
            }
        }
        repaint();
    }

    private void choose(int item) {
        if (item == 0) {
            if (MarioGameCanvas.instance == null) {
                new MarioGameCanvas();
            } else {
                MarioGameCanvas.instance.showMenu();
            }
            // This runs for both a new and an existing game canvas, so Play always switches the
            // display to the game.
            MarioMidlet.display.setCurrent(MarioGameCanvas.instance);
        } else if (item == 1) {
            backSelected = true;
        } else {
            MarioMidlet.midlet.loadingCanvas.showExitView();
        }
    }
}
