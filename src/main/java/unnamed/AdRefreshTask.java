package unnamed;

/**
 * Started once by AdBanner: asks for the first full-screen ad, then renews the banners every
 * REFRESH ms for as long as the game runs.
 */
final class AdRefreshTask implements Runnable {

    static final int REFRESH = 15 * 1000;

    private AdBanner banner;

    public AdRefreshTask(AdBanner banner) {
        this.banner = banner;
    }

    public void run() {
        AdBanner.startAdTask(banner);
        while (true) {
            try {
                Thread.sleep(REFRESH);
            } catch (InterruptedException e) {
                return;
            }
            AdBanner.doRequestAds(banner);
        }
    }
}
