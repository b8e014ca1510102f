/*
 * Plays short levels on the game canvas, painting frames by hand, and checks movement, collisions,
 * deaths and shooting through canvas fields read by reflection. Most tests build a grid with
 * Emulator.flatLevel, where tile 24 at row 12 marks the player's start, change one or two tiles
 * and load it as level index 0.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import org.junit.Test;

public class PlayTest extends GameTest {

    private static SlideLayer player() throws Exception {
        return (SlideLayer) Emulator.get(canvas, "player");
    }

    /**
     * Reads a slot array such as bullets, enemies or texts; the tests treat a null element as an
     * empty slot.
     */
    private static Object[] slots(String name) throws Exception {
        return (Object[]) Emulator.get(canvas, name);
    }

    @Test
    public void inLevelOneThePlayerStandsJumpsWalksSlidesAndShoots() throws Exception {
        canvas.showMenu();
        canvas.keyPressed(-5);
        assertEquals(0, state());
        frames(3);
        int y = player().getY();
        // An unchanged y over three more frames shows the player standing on the ground rows.
        frames(3);
        assertEquals(y, player().getY());
        canvas.keyPressed(-1);
        frames(3);
        assertTrue(player().getY() < y);
        // Twelve more frames bring the jump back down to the standing y.
        frames(12);
        assertEquals(y, player().getY());
        int x = player().getX();
        canvas.keyPressed(-4);
        // Each right press moves the player by exactly 5 pixels, and left undoes it.
        assertEquals(x + 5, player().getX());
        canvas.keyPressed(-3);
        assertEquals(x, player().getX());
        canvas.keyPressed(-2);
        assertTrue(player().isBlocked());
        frames(6);
        assertFalse(player().isBlocked());
        canvas.keyPressed(-5);
        assertNotNull(slots("bullets")[0]);
        assertTrue(get(canvas, "score") > 0);
    }

    @Test
    public void fallingOffTheScreenAnEnemyOrADeadlyTileEndTheGameThroughTheAd() throws Exception {
        // Three ways to die: no ground under the start, enemy tile 21 two columns ahead, or tile
        // 17 there. Each must end play within 60 frames.
        int[][] noGround = new int[15][201];
        noGround[12][2] = 24;
        int[][] enemy = Emulator.flatLevel();
        enemy[12][4] = 21;
        int[][] deadly = Emulator.flatLevel();
        deadly[12][4] = 17;
        int[][][] levels = {noGround, enemy, deadly};
        for (int i = 0; i < levels.length; i++) {
            canvas.loadLevel(levels[i], 0);
            for (int f = 0; f < 60 && state() == 0; f++) {
                canvas.paint(g);
            }
            assertEquals("level " + i, 5, state());
            assertEquals(2, get(canvas, "nextState"));
            canvas.onAdEvent(AdBanner.ACTION_SKIP);
            assertEquals(3, state());
        }
    }

    @Test
    public void aFallingPlayerTheMapTurnsOverGroundLandsOnItAndCanJump() throws Exception {
        int[][] level = Emulator.flatLevel();
        // Removing both ground tiles under column 2 leaves the player falling from the first
        // frame.
        level[13][2] = 0;
        level[14][2] = 0;
        canvas.loadLevel(level, 0);
        int y = player().getY();
        frames(1);
        assertTrue(player().getY() > y);
        // A scroll event puts the player back at its start y, and the jump that follows rises from
        // there.
        canvas.onMapEvent(TileMap.EVENT_SCROLL);
        assertEquals(y, player().getY());
        canvas.keyPressed(-1);
        frames(1);
        assertTrue(player().getY() < y);
    }

    @Test
    public void wallsAndGroundStopAWalkWhileCoinsAreClearedWithFifty() throws Exception {
        // Tiles 2 and 1, each placed at column 3 right beside the start, must stop a step to the
        // right.
        int[] blocks = {2, 1};
        for (int i = 0; i < blocks.length; i++) {
            int[][] level = Emulator.flatLevel();
            level[12][3] = blocks[i];
            canvas.loadLevel(level, 0);
            int x = player().getX();
            canvas.keyPressed(-4);
            assertEquals(x, player().getX());
        }
        int[][] level = Emulator.flatLevel();
        // A step right clears tile 52 at column 3 and fills text slot 0; the scroll event then
        // clears tile 23 at column 4 into text slot 1.
        level[12][3] = 52;
        level[12][4] = 23;
        canvas.loadLevel(level, 0);
        canvas.keyPressed(-4);
        assertEquals(0, canvas.map.getLayer().getCell(3, 12));
        assertNotNull(slots("texts")[0]);
        canvas.onMapEvent(TileMap.EVENT_SCROLL);
        assertEquals(0, canvas.map.getLayer().getCell(4, 12));
        assertNotNull(slots("texts")[1]);
    }

    @Test
    public void aBulletOrATapRemovesAnEnemy() throws Exception {
        int[][] level = Emulator.flatLevel();
        level[12][9] = 21;
        canvas.loadLevel(level, 0);
        canvas.keyPressed(-5);
        // The bullet gets 15 frames to reach the enemy seven columns away, and play must still be
        // in state 0.
        for (int f = 0; f < 15 && slots("enemies")[0] != null; f++) {
            canvas.paint(g);
        }
        assertNull(slots("enemies")[0]);
        assertEquals(0, state());

        canvas.loadLevel(level, 0);
        Enemy enemy = (Enemy) slots("enemies")[0];
        canvas.pointerPressed(enemy.getX() + 2, enemy.getY() + 2);
        assertNull(slots("enemies")[0]);
    }
}
