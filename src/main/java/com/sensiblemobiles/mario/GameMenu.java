package com.sensiblemobiles.mario;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.MarioGameCanvas;

/**
 * The level menu. Up and down move the selection; up on the first level or down on the last moves
 * the focus off the list to the banner there. Select, or a tap on a level, loads that level.
 */
public final class GameMenu {

    private int width;
    private int rows;
    private int columns;
    private int count;
    private int selected = 0;
    private boolean offList = false;
    private int top;
    private int itemHeight;
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

    public GameMenu(int width, int height, int rows, int columns, int count) {
        this.width = width;
        this.rows = rows;
        this.columns = columns;
        this.count = count;
        // The list takes the middle 60% of the screen, clear of the banners.
        top = height * 20 / 100;
        itemHeight = height * 60 / 100 / count;
    }

    public int getSelectedIndex() {
        return selected;
    }

    /**
     * Level n (1-based) has been reached: it becomes the selection.
     */
    public void setLevel(int n) {
        selected = n - 1;
        offList = false;
    }

    public void onKey(int key) {
        if (key == -1) {
            if (selected == 0) {
                offList = true;
            } else if (offList) {
                offList = false;
            } else {
                selected--;
            }
        } else if (key == -2) {
            if (selected == count - 1) {
                offList = true;
            } else if (offList) {
                offList = false;
            } else {
                selected++;
            }
        } else if (key == -5 && !offList) {
            start(selected);
        }
    }

    public void onPointer(int x, int y) {
        int index = (y - top) / itemHeight;
        if (y >= top && index < count && x > width / 5 && x < width - width / 5) {
            selected = index;
            offList = false;
            start(index);
        }
    }

    public void paint(Graphics g) {
        g.setFont(font);
        for (int i = 0; i < count; i++) {
            int itemY = top + i * itemHeight;
            if (i == selected && !offList) {
                g.setColor(0xFFA000);
                g.fillRect(width / 5, itemY + 1, width * 3 / 5, itemHeight - 2);
            }
            g.setColor(0x000000);
            g.drawRect(width / 5, itemY + 1, width * 3 / 5, itemHeight - 2);
            g.drawString("Level " + (i + 1), width / 2, itemY + (itemHeight - font.getHeight()) / 2,
                    Graphics.TOP | Graphics.HCENTER);
        }
    }

    private void start(int index) {
        int[][] data = new LevelLoader().load("/res/level/level_" + (index + 1) + ".txt", columns, rows);
        MarioGameCanvas.instance.loadLevel(data, index);
    }
}
