package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * A sprite on the TileMap's TiledLayer: pixel position x, y on screen and map cell column, row,
 * getCols() by getRows() tiles in size. A cell is crossed in stepSize steps of speed pixels; the
 * cells a move enters are handed to the listener as GameEvents. A cell off the map counts as empty.
 */
public class Layer {

    /** Set while moveTo reports the cells the map's turning moved the layer into. */
    public boolean turning = false;

    /** Pixels an Enemy walks each paint. */
    protected int stepX;
    /** Cells a jump rises. */
    protected int stepY;

    private int x;
    private int y;
    private int column;
    private int row;
    private int cols = 1;
    private int rows = 1;
    private int mapColumns;
    private int mapRows;
    private int cellWidth;
    private int cellHeight;
    private int stepSize = 3;
    private int speed;
    // Steps already taken into the next column and the next row.
    private int offX;
    private int offY;
    private boolean active;
    private boolean held;
    private int jumpSteps;
    private int slideTicks;
    private Sprite sprite;
    private Sprite standSprite;
    private int standRows;
    private int standCols;
    private TiledLayer layer;
    private MapEventListener listener;
    // x, y, column, row, offX and offY before the latest move, for restart.
    private int[] last = new int[6];

    public Layer(int x, int y, int row, int column, MapEventListener listener) {
        this.x = x;
        this.y = y;
        this.row = row;
        this.column = column;
        this.listener = listener;
    }

    public void setSprite(Image image, int frames, int frame) {
        sprite = new Sprite(image, image.getWidth() / frames, image.getHeight());
        sprite.setFrame(frame);
        sprite.setPosition(x, y);
    }

    /**
     * Takes the place of the sprite for a slide: cols by rows tiles, bottom kept where it was.
     */
    public void spawnSprite(int cols, int rows, Image image, int frames, int frame) {
        if (image == null || slideTicks > 0) {
            return;
        }
        standSprite = sprite;
        standCols = this.cols;
        standRows = this.rows;
        setSprite(ImageUtil.resize(image, cols * cellWidth * frames, rows * cellHeight), frames, frame);
        this.row += standRows - rows;
        this.y += (standRows - rows) * cellHeight;
        this.cols = cols;
        this.rows = rows;
        slideTicks = stepSize * cols;
    }

    /**
     * Moves one step: -1 starts a jump, -2 falls, -3 and -4 walk left and right.
     */
    public void triggerEvent(int key) {
        save();
        if (key == -1) {
            // A jump starts only from a standing place: whole rows, ground below.
            if (!held && offY == 0 && onGround()) {
                held = true;
                jumpSteps = stepY * stepSize;
            }
        } else if (key == -2) {
            stepY(1);
        } else if (key == -3) {
            stepX(-1);
        } else if (key == -4) {
            stepX(1);
        }
    }

    /**
     * A step left (dir -1) or right (1); the cells it starts to enter go to the listener.
     */
    private void stepX(int dir) {
        Vector entered = offX == 0 ? getEvents(dir < 0 ? -3 : -4) : null;
        offX += dir;
        if (offX < 0) {
            offX += stepSize;
            column--;
        } else if (offX == stepSize) {
            offX = 0;
            column++;
        }
        x += dir * speed;
        report(entered);
    }

    /**
     * A step up (dir -1) or down (1); the cells it starts to enter go to the listener.
     */
    private void stepY(int dir) {
        Vector entered = offY == 0 ? getEvents(dir < 0 ? -1 : -2) : null;
        offY += dir;
        if (offY < 0) {
            offY += stepSize;
            row--;
        } else if (offY == stepSize) {
            offY = 0;
            row++;
        }
        y += dir * (cellHeight / stepSize);
        report(entered);
    }

    /**
     * Goes back to where the latest move started and ends a jump.
     */
    public void restart() {
        x = last[0];
        y = last[1];
        column = last[2];
        row = last[3];
        offX = last[4];
        offY = last[5];
        held = false;
        jumpSteps = 0;
    }

    /**
     * Puts the layer on another cell without moving it on screen, as the map turns under it. A
     * layer that was falling and now has ground below lands on top of it.
     */
    public void moveTo(int column, int row) {
        this.column = column;
        this.row = row;
        if (offY > 0 && onGround()) {
            y -= offY * (cellHeight / stepSize);
            offY = 0;
        }
        save();
        turning = true;
        report(getAllEvents());
        turning = false;
    }

    /**
     * The cells next to the layer in the key's direction: -1 up, -2 down, -3 left, -4 right.
     */
    public Vector getEvents(int key) {
        int wide = cols + (offX > 0 ? 1 : 0);
        int high = rows + (offY > 0 ? 1 : 0);
        if (key == -1) {
            return cells(column, row - 1, wide, 1);
        } else if (key == -2) {
            return cells(column, row + rows, wide, 1);
        } else if (key == -3) {
            return cells(column - 1, row, 1, high);
        } else if (key == -4) {
            return cells(column + cols, row, 1, high);
        }
        return null;
    }

    /**
     * The cells the layer covers.
     */
    public Vector getAllEvents() {
        return cells(column, row, cols + (offX > 0 ? 1 : 0), rows + (offY > 0 ? 1 : 0));
    }

    /**
     * Each frame: a jump rises a step and a slide counts down, then the layer is painted.
     */
    public void paintSlide(Graphics g) {
        if (held) {
            if (jumpSteps > 0) {
                jumpSteps--;
                save();
                stepY(-1);
            } else {
                held = false;
            }
        }
        if (slideTicks > 0 && --slideTicks == 0) {
            row -= standRows - rows;
            y -= (standRows - rows) * cellHeight;
            cols = standCols;
            rows = standRows;
            sprite = standSprite;
        }
        paint(g);
    }

    public void paint(Graphics g) {
        sprite.setPosition(x, y);
        sprite.paint(g);
    }

    public Sprite getBounds() {
        sprite.setPosition(x, y);
        return sprite;
    }

    /**
     * The type of a map cell; a cell off the map is empty.
     */
    protected int cellAt(int column, int row) {
        if (layer == null || column < 0 || row < 0 || column >= mapColumns || row >= mapRows) {
            return 0;
        }
        return layer.getCell(column, row);
    }

    /**
     * The map column under screen pixel px.
     */
    protected int columnAt(int px) {
        int dx = px - layer.getX();
        return dx < 0 ? -1 : dx / cellWidth;
    }

    private boolean onGround() {
        Vector below = getEvents(-2);
        for (int i = 0; i < below.size(); i++) {
            if (((GameEvent) below.elementAt(i)).getType() > 0) {
                return true;
            }
        }
        return false;
    }

    private Vector cells(int column, int row, int wide, int high) {
        Vector v = new Vector();
        for (int r = row; r < row + high; r++) {
            for (int c = column; c < column + wide; c++) {
                v.addElement(new GameEvent(cellAt(c, r), c, r));
            }
        }
        return v;
    }

    private void save() {
        last[0] = x;
        last[1] = y;
        last[2] = column;
        last[3] = row;
        last[4] = offX;
        last[5] = offY;
    }

    private void report(Vector entered) {
        if (entered != null && listener != null) {
            listener.onSpriteEvents(entered);
        }
    }

    public void setLayer(TiledLayer layer) {
        this.layer = layer;
        cellWidth = layer.getCellWidth();
        cellHeight = layer.getCellHeight();
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return sprite.getWidth();
    }

    public int getHeight() {
        return sprite.getHeight();
    }

    public int getColumn() {
        return column;
    }

    public int getRow() {
        return row;
    }

    public int getCols() {
        return cols;
    }

    public int getRows() {
        return rows;
    }

    public void setColumns(int mapColumns) {
        this.mapColumns = mapColumns;
    }

    public void setRows(int mapRows) {
        this.mapRows = mapRows;
    }

    public void setCellWidth(int cellWidth) {
        this.cellWidth = cellWidth;
    }

    public void setCellHeight(int cellHeight) {
        this.cellHeight = cellHeight;
    }

    public void setStepSize(int stepSize) {
        this.stepSize = stepSize;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setStepX(int stepX) {
        this.stepX = stepX;
    }

    public void setStepY(int stepY) {
        this.stepY = stepY;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isStopped() {
        return !active;
    }

    public boolean isBlocked() {
        return slideTicks > 0;
    }

    public boolean isHeld() {
        return held;
    }
}
