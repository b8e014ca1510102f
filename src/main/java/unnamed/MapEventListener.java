package unnamed;

import java.util.Vector;

/**
 * Receives the GameEvents of the cells a Layer moves into.
 */
public interface MapEventListener {

    public void onSpriteEvents(Vector events);
}
