package unnamed;

/**
 * One map cell met by a Layer: its tile type and its cell.
 */
public final class GameEvent {

    private int type;
    private int column;
    private int row;

    public GameEvent(int type, int column, int row) {
        this.type = type;
        this.column = column;
        this.row = row;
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
}
