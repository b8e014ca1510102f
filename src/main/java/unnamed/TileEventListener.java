package unnamed;

/**
 * Receives TileMap's events, TileMap.EVENT_SCROLL and TileMap.EVENT_REACHED_END.
 */
public interface TileEventListener {

    public void onMapEvent(int eventID);
}
