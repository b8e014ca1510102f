package unnamed;

/**
 * Keeps the full-screen ad's skip button hidden for three seconds, then shows it.
 */
final class SkipHideTask implements Runnable {

    private AdBanner banner;

    public SkipHideTask(AdBanner banner) {
        this.banner = banner;
    }

    public void run() {
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            return;
        }
        AdBanner.setSkipAdd(banner, true);
        AdBanner.getCanvas(banner).repaint();
    }
}
