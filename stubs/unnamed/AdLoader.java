/*
 * Stand-in for the ad network's loader, which is an outside ad service and not part of this
 * project. It serves no real ads: each request is answered on its own thread, after a short
 * delay, with a blank placeholder image, a local URL and the ad's tag.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class AdLoader {

    private static int served = 0;

    private int smid;
    private int width;
    private int height;
    private String stats;
    private AdCallback callback;

    public AdLoader(MIDlet midlet, int smid, int width, int height, String stats, AdCallback callback) {
        this.smid = smid;
        this.width = width;
        this.height = height;
        this.stats = stats;
        this.callback = callback;
    }

    /**
     * Answers through the callback with [image, url, stats, tag]; the tag is "FullScreenAdd" for a
     * full-screen ad and "Banner" for a banner. An image that can't be made is reported as error -1.
     */
    public void requestAds(final boolean fullScreen) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
                Vector ad = new Vector();
                try {
                    int n = ++served;
                    // A full-screen ad fills most of the screen; a banner is 90% wide and 12% high.
                    Image image = fullScreen ? Image.createImage(width * 80 / 100, height * 60 / 100)
                            : Image.createImage(width * 90 / 100, height * 12 / 100);
                    Graphics g = image.getGraphics();
                    g.setColor(0x808080);
                    g.drawRect(0, 0, image.getWidth() - 1, image.getHeight() - 1);
                    g.drawString("Ad " + n, image.getWidth() / 2, image.getHeight() / 2,
                            Graphics.BASELINE | Graphics.HCENTER);
                    ad.addElement(image);
                    ad.addElement("http://localhost/ad?smid=" + smid + "&n=" + n);
                    ad.addElement(stats == null ? "" : stats);
                    ad.addElement(fullScreen ? "FullScreenAdd" : "Banner");
                } catch (IllegalArgumentException e) {
                    callback.onAdsError(-1);
                    return;
                }
                callback.onAdsReceived(ad);
            }
        }).start();
    }
}
