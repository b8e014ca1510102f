package unnamed;

/**
 * The "Request In" path, taken when IOF is not "Yes": the banner request is made on this thread
 * instead of the caller's.
 */
final class AdRequestTask implements Runnable {

    private AdBanner banner;

    public AdRequestTask(AdBanner banner) {
        this.banner = banner;
    }

    public void run() {
        AdBanner.getAdLoader(banner).requestAds(false);
    }
}
