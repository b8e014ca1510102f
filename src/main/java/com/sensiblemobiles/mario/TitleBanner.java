/*
 * Draws a pale framed box with a heading and lines of text chosen by the BannerType set through
 * setType. setSize and setPosition must be called before paint, because the frame and the centring
 * use them.
 */
package com.sensiblemobiles.mario;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The framed title of the intro, level complete, game over and won screens: a heading and lines
 * of text for its BannerType, drawn from the top of the frame.
 */
public final class TitleBanner {

    /**
     * The row order follows the BannerType values 0 to 3; the first string of each row is the
     * heading.
     */
    private static final String[][] TEXTS = {
        {"How to play", "Up: jump", "Down: slide", "Left / Right: walk", "Fire: shoot",
            "Left soft key: pause", "Right soft key: skip"},
        {"Level complete", "Get ready for the next level"},
        {"Game over"},
        {"You won!", "All ten levels done"}
    };

    private int x;
    private int y;
    private int width;
    private int height;
    private int type = BannerType.INTRO;
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void paint(Graphics g) {
        g.setColor(0xFFFFE0);
        g.fillRect(x, y, width, height);
        g.setColor(0x804000);
        // Drawing the outline at width - 1 and height - 1 keeps it inside the filled area.
        g.drawRect(x, y, width - 1, height - 1);
        g.setFont(font);
        String[] lines = TEXTS[type];
        int lineY = y + 4;
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], x + width / 2, lineY, Graphics.TOP | Graphics.HCENTER);
            // There is a 6 px gap after the heading and a 1 px gap between the other lines.
            lineY += font.getHeight() + (i == 0 ? 6 : 1);
        }
    }
}
