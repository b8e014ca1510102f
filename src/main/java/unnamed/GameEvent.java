package unnamed;

/**
 * One map cell met by a Layer: its tile type, its cell and its pixel position on screen.
 */
public final class GameEvent {

    private int type;
    private int column;
    private int row;
    private int x;
    private int y;

    public GameEvent(int type, int column, int row, int x, int y) {
        this.type = type;
        this.column = column;
        this.row = row;
        this.x = x;
        this.y = y;
    }

    public int getType() {
        return type;
    }

    public int getColumn() {
        return column;
    }

    public int getRow() {
        return row;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
