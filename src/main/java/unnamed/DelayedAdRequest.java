package unnamed;

/**
 * Waits delay ms, then asks for a full-screen ad (fullScreen true) or for banners.
 */
final class DelayedAdRequest implements Runnable {

    private AdBanner banner;
    private boolean fullScreen;
    private int delay;

    public DelayedAdRequest(AdBanner banner, boolean fullScreen, int delay) {
        this.banner = banner;
        this.fullScreen = fullScreen;
        this.delay = delay;
    }

    public void run() {
        try {
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            return;
        }
        if (fullScreen) {
            AdBanner.startAdTask(banner);
        } else {
            AdBanner.doRequestAds(banner);
        }
    }
}
