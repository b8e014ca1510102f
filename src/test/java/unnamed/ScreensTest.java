/*
 * Walks the game canvas's screens: the intro, the level menu by keys and taps, pause, a level
 * file, and the path from the map's end through the ad to the next level. After the tenth level
 * that path leads to the won screen and back to the menu. State 7 is the intro and 8 the level
 * menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.sensiblemobiles.mario.BannerType;
import com.sensiblemobiles.mario.GameMenu;
import com.sensiblemobiles.mario.LevelLoader;
import com.sensiblemobiles.mario.MarioMidlet;

// The intro is shown once, by the canvas's first paint, so its test runs first.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ScreensTest extends GameTest {

    @Test
    public void introLeadsToTheLevelMenuWhoseKeysAndTapsStartALevel() throws Exception {
        assertEquals(7, state());
        canvas.paint(g);
        // Key -7 leaves the intro for the level menu.
        canvas.keyPressed(-7);
        assertEquals(8, state());
        GameMenu menu = (GameMenu) Emulator.get(canvas, "menu");
        canvas.keyPressed(-2);
        canvas.keyPressed(-2);
        // Two downs from the first item give index 2; the up below brings it to 1, which starts
        // level 2, so levelNumber is the index plus one.
        assertEquals(2, menu.getSelectedIndex());
        canvas.keyPressed(-1);
        canvas.keyPressed(-5);
        assertEquals(0, state());
        assertEquals(2, get(canvas, "levelNumber"));

        canvas.showMenu();
        canvas.keyPressed(-1);
        canvas.keyPressed(-1);
        canvas.keyPressed(-5);
        assertEquals("select with the top banner focused starts no level", 8, state());
        // The y is 64 + 19 × 4 + 5 = 145, with 192 / 10 truncated to 19. That lands inside the
        // fifth of ten equal rows in the band from 20% to 80% of the 320-pixel height, so level 5
        // starts.
        canvas.pointerPressed(120, 320 * 20 / 100 + 320 * 60 / 100 / 10 * 4 + 5);
        assertEquals(0, state());
        assertEquals(5, get(canvas, "levelNumber"));
    }

    @Test
    public void aLevelFileHoldsFifteenRowsOfTwoHundredAndOneColumns() {
        // The grid is indexed row first: row 12 holds start tile 24 and row 14, the bottom, holds
        // ground up to column 200.
        int[][] level = new LevelLoader().load("/res/level/level_1.txt", 201, 15);
        assertEquals(24, level[12][3]);
        assertEquals(1, level[14][200]);
        assertEquals(0, level[0][200]);
    }

    @Test
    public void pauseShowsTheAdAndSkipResumes() throws Exception {
        canvas.loadLevel(Emulator.flatLevel(), 0);
        canvas.keyPressed(-6);
        assertEquals(1, state());
        canvas.paint(g);
        canvas.onAdEvent(AdBanner.ACTION_SKIP);
        assertEquals(0, state());
    }

    @Test
    public void theMapsEndLeadsThroughTheAdAndLevelCompleteToTheNextLevelAndAfterTenToTheWonScreen()
            throws Exception {
        int[][] level = Emulator.flatLevel();
        // The enemy sits on a block at row 6, above the ground path; slot 0's object is kept to
        // check that level 2 brings new enemies.
        level[6][100] = 1;
        level[5][100] = 21;
        canvas.loadLevel(level, 0);
        Object survivor = ((Object[]) Emulator.get(canvas, "enemies"))[0];
        // Painting alone brings the map to its end within 1000 frames, which shows the ad, state
        // 5.
        for (int f = 0; f < 1000 && state() == 0; f++) {
            canvas.paint(g);
        }
        assertEquals(5, state());
        canvas.onAdEvent(AdBanner.ACTION_SKIP);
        assertEquals(2, state());
        for (int f = 0; f < 20; f++) {
            canvas.paint(g);
        }
        assertEquals(0, state());
        assertEquals(2, get(canvas, "levelNumber"));
        assertTrue("level 2's own enemies", ((Object[]) Emulator.get(canvas, "enemies"))[0] != survivor);

        int[][] last = Emulator.flatLevel();
        last[12][100] = 21;
        // Index 9 loads the tenth and last level; EVENT_REACHED_END is sent directly instead of
        // walking the map.
        canvas.loadLevel(last, 9);
        Object lastEnemy = ((Object[]) Emulator.get(canvas, "enemies"))[0];
        canvas.onMapEvent(TileMap.EVENT_REACHED_END);
        canvas.onAdEvent(AdBanner.ACTION_SKIP);
        assertEquals(6, state());
        assertEquals(BannerType.GAME_WON, get(Emulator.get(canvas, "hud"), "type"));
        canvas.paint(g);
        canvas.keyPressed(-7);
        assertEquals(8, state());
        assertTrue("level 1's own enemies after the reset", ((Object[]) Emulator.get(canvas, "enemies"))[0] != lastEnemy);
        assertTrue(Emulator.shows(MarioMidlet.midlet.mainCanvas));
    }
}
