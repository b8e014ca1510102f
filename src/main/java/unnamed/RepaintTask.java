/*
 * TimerTask that repaints the MarioGameCanvas each time a Timer runs it.
 */
package unnamed;

import java.util.TimerTask;

final class RepaintTask extends TimerTask {

    private MarioGameCanvas mario;

    public RepaintTask(MarioGameCanvas mario) {
        this.mario = mario;
    }

    public void run() {
        mario.repaint();
    }
}
