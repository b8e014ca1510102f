package unnamed;

/**
 * Asks the ad loader for a full-screen ad; AdBanner's onAdsReceived takes it in.
 */
final class AdStartTask implements Runnable {

    private AdBanner banner;

    public AdStartTask(AdBanner banner) {
        this.banner = banner;
    }

    public void run() {
        AdBanner.getAdLoader(banner).requestAds(true);
    }
}
