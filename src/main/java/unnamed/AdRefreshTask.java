package unnamed;

/**
 * Started once by AdBanner: once the first banner is in, asks for the first full-screen ad, then
 * renews the banners every REFRESH ms for as long as the game runs.
 */
final class AdRefreshTask implements Runnable {

    static final int REFRESH = 15 * 1000;

    private AdBanner banner;

    public AdRefreshTask(AdBanner banner) {
        this.banner = banner;
    }

    public void run() {
        try {
            Thread.sleep(2000);
            AdBanner.startAdTask(banner);
            while (true) {
                Thread.sleep(REFRESH);
                AdBanner.doRequestAds(banner);
            }
        } catch (InterruptedException e) {
        }
    }
}
