package unnamed;

/**
 * LoadingCanvas's thread: asks for the ad, then repaints every getDelay ms, one dot tick a
 * repaint, until the ad's answer ends the loading.
 */
final class LoadingTask implements Runnable {

    private LoadingCanvas canvas;

    public LoadingTask(LoadingCanvas canvas) {
        this.canvas = canvas;
    }

    public void run() {
        LoadingCanvas.requestAds(canvas);
        while (LoadingCanvas.isLoading(canvas)) {
            LoadingCanvas.nextDotTick(canvas);
            canvas.repaint();
            try {
                Thread.sleep(LoadingCanvas.getDelay(canvas));
            } catch (InterruptedException e) {
                return;
            }
        }
        canvas.repaint();
    }
}
