package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An enemy walking along its row, stepX pixels a paint. It walks only while on the screen set by
 * setScreen, and turns at a wall, at the edge of its ground and at the screen's edges.
 */
public final class Enemy extends Layer {

    private int screenWidth;
    private int screenHeight;
    private int direction = -1;

    public Enemy(int x, int y, int row, int column) {
        super(x, y, row, column, null);
    }

    public void setScreen(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    public void paint(Graphics g) {
        if (!isStopped() && getX() + getWidth() > 0 && getX() < screenWidth && getY() < screenHeight) {
            int nx = getX() + direction * stepX;
            int lead = columnAt(direction < 0 ? nx : nx + getWidth() - 1);
            if (nx < 0 || nx + getWidth() > screenWidth || cellAt(lead, getRow()) != 0
                    || cellAt(lead, getRow() + getRows()) == 0) {
                direction = -direction;
            } else {
                setPosition(nx, getY());
            }
        }
        super.paint(g);
    }
}
