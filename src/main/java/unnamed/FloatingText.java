package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A text that rises two pixels each paint while its lifetime runs down.
 */
public final class FloatingText {

    public int lifetime = 10;

    private int x;
    private int y;
    private String value;
    private int colour;

    public FloatingText(int x, int y, String value, int colour) {
        this.x = x;
        this.y = y;
        this.value = value;
        this.colour = colour;
    }

    public void paint(Graphics g) {
        g.setColor(colour);
        g.drawString(value, x, y, Graphics.TOP | Graphics.LEFT);
        y -= 2;
        lifetime--;
    }
}
