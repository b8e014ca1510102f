/*
 * A black square sprite of side speed that moves horizontally after each paint; its owner reads
 * getX and getBounds for range and collision checks.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A bullet: a square as big as its speed, flying direction * speed pixels a paint.
 */
public final class Bullet {

    private Sprite sprite;
    private int direction;
    private int speed;

    public Bullet(int x, int y, int direction, int speed) {
        this.direction = direction;
        this.speed = speed;
        Image image = Image.createImage(speed, speed);
        Graphics g = image.getGraphics();
        g.setColor(0x000000);
        g.fillRect(0, 0, speed, speed);
        sprite = new Sprite(image);
        sprite.setPosition(x, y);
    }

    public void paint(Graphics g) {
        sprite.paint(g);
        // The bullet moves after painting, so the first frame shows it at its start position; for
        // example, direction -1 with speed 4 moves it 4 px left per paint.
        sprite.move(direction * speed, 0);
    }

    public int getX() {
        return sprite.getX();
    }

    public Sprite getBounds() {
        return sprite;
    }
}
