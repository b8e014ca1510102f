/*
 * Manages one shared instance that paints banner ads on a Canvas and a full-screen ad with view
 * and skip buttons, and turns pointer presses and key codes into opening ad URLs through
 * platformRequest. The AdLoader, or a helper thread, delivers results back through onAdsReceived
 * and onAdsError, which swap images and URLs, notify the AdEventListener and repaint. Painting and
 * input share layout state: paintTop and paintFooter record topY, bottomY, topHeight and
 * bottomHeight, and onPointer tests hits against the last painted positions. Further requests are
 * started as DelayedAdRequest threads from the constructor, after a click or skip, and after some
 * failures. The static methods at the end let package helper tasks read and set private fields.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/* 
 * This class will took care of all add operation,
 * banners and the full screen advertisement.
 * 
 * On start up every time two banners shown on screan,one at top
 * position and other one down,the main Display will shown in between.
 */
public final class AdBanner implements AdCallback {

    /**
     * Built in the constructor with this instance as its callback; requestAds and getAdLoader use
     * it.
     */
    private AdLoader adLoader = null;
    private Image topImage;
    private Image bottomImage;
    private Image fullScreenImage;
    private String topUrl = "";
    private String bottomUrl = "";
    private String fullScreenUrl = "";
    private int screenHeight;
    private int screenWidth;
    /**
     * Height cap for both banners, set once in the constructor: 20 percent of screen height on
     * screens below largeScreenThreshold, 15 percent otherwise.
     */
    private int bannerMaxHeight = 0;
    /**
     * Stays 0 when the SMID property is missing or not a number, because the constructor swallows
     * the parse failure.
     */
    private int smid;
    private MIDlet midlet;
    /**
     * Screens shorter than this paint only the top banner, and alternate banner ads also go into
     * the top slot there.
     */
    private int largeScreenThreshold = 320;
    /**
     * Starts at 1 and grows by one on every onAdsReceived call that does not throw, including
     * short vectors and full-screen ads; its parity picks the banner slot, so the first banner
     * goes to the top slot and the second to the bottom.
     */
    private int adCounter = 1;
    private AdEventListener adListener;
    /**
     * requestAds compares ioString with this, ignoring case, to choose between the loader and an
     * AdRequestTask thread.
     */
    private String ioFTrue = "Yes";
    /**
     * Inset in pixels of the top-right skip image; paintFullScreen draws with it and onPointer
     * builds the skip hit box from it, so the two must change together.
     */
    private int margin = 10;
    /**
     * Copy of the constructor argument; this is the value requestAds reads.
     */
    private String ioString = "";
    /**
     * Top edge of the bottom banner as last painted; onPointer uses it for the bottom hit box.
     */
    private int bottomY;
    private int topY;
    /**
     * Heights reported to callers: the image height capped at bannerMaxHeight, or 5 when there is
     * no image.
     */
    private int bottomHeight;
    private int topHeight;
    private boolean bottomEnabled = true;
    private Canvas canvas;
    private String statsString = "";
    private String ioFString = "";
    private Image skipImage;
    private boolean bottomVisible;
    private boolean topVisible;
    private Image skipImageAlt;
    private Image skipPressedImage;
    /**
     * Fill color behind visible banners and the full-screen ad; setBackground replaces it.
     */
    private int backgroundColor = 0x00008000;
    private Image viewAddImage;
    private Image viewAddPressedImage;
    /**
     * Codes sent to AdEventListener.onAdEvent for a skip and for a click on the full-screen ad.
     */
    public static int ACTION_SKIP = 100;
    private static int ACTION_CLICK = 101;
    /**
     * Inset from the bottom corners for the view and skip buttons of the full-screen ad.
     */
    private int closeOffset;
    /**
     * Set through setSkipAdd; until it is true the skip button is not drawn, key code -5 cannot
     * skip and focus cannot move.
     */
    private boolean skipAdd = false;
    /**
     * Cleared in onKeyPressed after a click or skip so the next paintFullScreen resets focus and
     * restarts the skip-hide thread.
     */
    private boolean showOnAdd = false;
    /**
     * Static, so it is shared by every instance; once onPointer sets it, paintFullScreen draws
     * only the top-right skip image instead of the focus buttons.
     */
    private static boolean showPressedImage = false;
    private int focusIndex = 0;
    /**
     * Set by setFullScreenArmed; decides whether pointer presses and key code -5 act on the
     * full-screen ad or on the banners.
     */
    private boolean showFullScreenAdd = false;
    private static AdBanner instance;

    /*
     * screenWidth and screenHeight are the size of the screan
     * on which we want to show advertisement,Canvas is used for repainting the
     * screan,the listener is called when the add is clicked, skipped
     * or updated.
     */
    public static AdBanner getInstance(MIDlet midlet, int screenWidth, int screenHeight,
            Canvas canvas,
            AdEventListener adEventListener, String ioFString) {

        // Only the first call builds the object; later calls ignore the midlet, sizes, canvas and
        // ioFString passed and only replace the listener.
        if (instance == null) {
            instance = new AdBanner(midlet, screenWidth, screenHeight, canvas, adEventListener, ioFString);
        } else {
            instance.adListener = adEventListener;
        }
        return instance;
    }

    /*
     * 
     * private constuctor so this class can be used as singleton
     * To share same information through out the application.
     */
    private AdBanner(MIDlet midlet, int screenWidth, int screenHeight,
            Canvas canvas,
            AdEventListener adEventListener, String ioFString) {

        this.midlet = midlet;
        // Any failure here is swallowed; properties read before the failing step keep their
        // values, and a null or non-numeric SMID leaves smid at 0.
        try {
            String smidStr = midlet.getAppProperty("SMID");
            statsString = midlet.getAppProperty("STATS");
            this.ioFString = midlet.getAppProperty("IOF");
            System.out.println("readConfig IOFString " + this.ioFString);
            smid = Integer.parseInt(smidStr);
        } catch (Exception ex) {
        }

        // The argument replaces the IOF property value, so that property only reaches the log line
        // above.
        this.ioFString = ioFString;
        ioString = this.ioFString;
        this.canvas = canvas;

        this.screenHeight = screenHeight;
        this.screenWidth = screenWidth;
        // closeOffset depends on width alone, so the button insets scale with screen width.
        this.closeOffset = ImageUtil.percent(this.screenWidth, 4);

        adListener = adEventListener;

        // On short screens only topHeight is preset; bottomHeight stays 0 because the bottom
        // banner is not painted there.
        if (this.screenHeight < largeScreenThreshold) {
            bannerMaxHeight = ImageUtil.percent(this.screenHeight, 20);
            this.topHeight = bannerMaxHeight;
        } else {
            bannerMaxHeight = ImageUtil.percent(this.screenHeight, 15);
            this.topHeight = this.bottomHeight = bannerMaxHeight;
        }

        adLoader = new AdLoader(midlet, smid, this.screenWidth, this.screenHeight,
                statsString, this);

        //Add images,which will be showed on screan over display.
        try {
            skipImage = Image.createImage("/addimg/skip.png");
            skipImage = ImageUtil.resize(skipImage, ImageUtil.percent(this.screenWidth, 20), ImageUtil.percent(this.screenHeight, 15));
            skipImageAlt = Image.createImage("/addimg/skip0.png");
            skipImageAlt = ImageUtil.resize(skipImageAlt, ImageUtil.percent(this.screenWidth, 45), ImageUtil.percent(this.screenHeight, 10));
            skipPressedImage = Image.createImage("/addimg/skip1.png");
            skipPressedImage = ImageUtil.resize(skipPressedImage, ImageUtil.percent(this.screenWidth, 45), ImageUtil.percent(this.screenHeight, 10));
            viewAddImage = Image.createImage("/addimg/viewadde0.png");
            viewAddImage = ImageUtil.resize(viewAddImage, ImageUtil.percent(this.screenWidth, 45), ImageUtil.percent(this.screenHeight, 10));
            viewAddPressedImage = Image.createImage("/addimg/viewadde1.png");
            viewAddPressedImage = ImageUtil.resize(viewAddPressedImage, ImageUtil.percent(this.screenWidth, 45), ImageUtil.percent(this.screenHeight, 10));
            //here 5% is left
            topImage = Image.createImage("/addimg/topadd.png");
            topImage = ImageUtil.resize(topImage, ImageUtil.percent(this.screenWidth, 90), bannerMaxHeight);
            bottomImage = Image.createImage("/addimg/bottamad.png");
            bottomImage = ImageUtil.resize(bottomImage, ImageUtil.percent(this.screenWidth, 90), bannerMaxHeight);

        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // One request is made once the default images are loaded, so an ad that comes back at
        // once is not overwritten by them. A refresh task is started, then another request is
        // scheduled 20 s later.
        requestAds();
        new Thread(new AdRefreshTask(this)).start();
        scheduleRequest(true, 20 * 1000);
    }

    /**
     * Paints the top banner and, on large screans, the bottom banner.
     */
    public void paintFooter(Graphics g, int xCoord, int yCoord) {
        // Short screens paint only the top banner.
        if (screenHeight >= largeScreenThreshold) {
            paintTop(g, 0);
            if (bottomEnabled) {
                // Without a bottom image a 5 px height is recorded and painting stops here.
                if (bottomImage == null) {
                    bottomHeight = 5;
                    return;
                }
                // Bottom-aligns the image, e.g. screenHeight 400 and a 50 px image give bottomY
                // 350.
                bottomY = screenHeight - bottomImage.getHeight();
                // A shorter image sits flush with the bottom edge; a taller one is drawn from
                // screenHeight - bannerMaxHeight, so its top stays at the cap line and the rest
                // falls past the screen edge.
                if (bottomImage.getHeight() < bannerMaxHeight) {
                    if (bottomVisible) {
                        // The fill starts 5 px above the image and runs 1 px past its bottom, only
                        // while bottomVisible is set.
                        g.setColor(backgroundColor);
                        g.fillRect(0, bottomY - 5, screenWidth,
                                bottomImage.getHeight() + 6);
                    }
                    g.drawImage(bottomImage, screenWidth / 2, bottomY,
                            Graphics.TOP | Graphics.HCENTER);
                } else {
                    if (bottomVisible) {
                        g.setColor(backgroundColor);
                        g.fillRect(0, screenHeight - (bannerMaxHeight + 5),
                                screenWidth, bottomImage.getHeight() + 6);
                    }
                    g.drawImage(bottomImage, screenWidth / 2, screenHeight -bannerMaxHeight,
                            Graphics.TOP | Graphics.HCENTER);
                }
                // Same capping as paintTop, so getBottomHeight never exceeds bannerMaxHeight.
                if (bottomImage.getHeight() < bannerMaxHeight) {
                    bottomHeight = bottomImage.getHeight();
                } else {
                    bottomHeight = bannerMaxHeight;
                }
            }

        } else {
            paintTop(g, 0);
        }
    }

    /**
     * Painted topimage in side the canvas at yCoord.*/
    private void paintTop(Graphics g, int yCoord) {
        // Recorded for onPointer's top hit box.
        topY = yCoord;
        if (topImage != null) {
            if (topVisible) {
                g.setColor(backgroundColor);
                // Fills a band 4 px taller than the image behind it, only while topVisible is set.
                g.fillRect(0, yCoord, screenWidth, topImage.getHeight() + 4);
            }
            g.drawImage(topImage, screenWidth / 2, yCoord,
                    Graphics.TOP | Graphics.HCENTER);
            if (topImage.getHeight() < bannerMaxHeight) {
                topHeight = topImage.getHeight();
            } else {
                topHeight = bannerMaxHeight;
            }
        } else {
            // Without an image a 5 px placeholder height is reported.
            topHeight = 5;
        }
    }

    /**
     * Paints the full screan advertisement, if one was received.
     * The first time, the skip button is hidden until the skip task shows it.
     */
    public boolean paintFullScreen(Graphics g) {

        // showOnAdd makes the hide task start once per showing. onKeyPressed clears it after a
        // click or skip. focusIndex 0 is the view button and 1 is the skip button.
        if (!showOnAdd) {
            showOnAdd = true;
            focusIndex = 0;
            skipAdd = false;
            System.out.println("hide skip for three sec");
            new Thread(new SkipHideTask(this)).start();
        }

        // With no image nothing is drawn and false is returned, though the flags above are already
        // reset and the hide thread started.
        if (fullScreenImage == null) {
            return false;
        }

        g.setColor(backgroundColor);
        // Leaves a 10 px border of the underlying screen on every side.
        g.fillRect(10, 10, screenWidth - 20, screenHeight - 20);
        //shows full showing the picture in full screan
        g.drawImage(fullScreenImage, screenWidth / 2, screenHeight / 2,
                Graphics.VCENTER | Graphics.HCENTER);

        // The top-right skip image lines up with onPointer's skip hit box, which uses the same
        // margin.
        if (showPressedImage) {
            if (skipImage != null) {
                g.drawImage(skipImage, screenWidth - margin, margin,
                        Graphics.RIGHT | Graphics.TOP);
            }

        } else {
            // The pressed variant marks the focused button, so focus 0 shows a pressed view button
            // and a normal skip button.
            if (focusIndex == 0) {
                if (viewAddPressedImage != null) {
                    g.drawImage(viewAddPressedImage, closeOffset + 1, screenHeight
                            - closeOffset + 1, Graphics.BOTTOM | Graphics.LEFT);
                }
            } else {
                if (viewAddImage != null) {
                    g.drawImage(viewAddImage, closeOffset + 1, screenHeight
                            - closeOffset + 1, Graphics.BOTTOM | Graphics.LEFT);
                }
            }
            // The skip button appears only after the hide task sets skipAdd.
            if (skipAdd) {
                if (focusIndex == 1) {
                    if (skipPressedImage != null) {
                        g.drawImage(skipPressedImage, screenWidth - closeOffset + 1,
                                screenHeight - closeOffset + 1, Graphics.BOTTOM
                                | Graphics.RIGHT);
                    }
                } else {
                    if (skipImageAlt != null) {
                        g.drawImage(skipImageAlt, screenWidth - closeOffset + 1,
                                screenHeight - closeOffset + 1, Graphics.BOTTOM
                                | Graphics.RIGHT);
                    }
                }
            }

        }
        // True tells the caller the full-screen ad was painted.
        return true;
    }

    /**
     * setVisibiliy of top and bottama add.
     */
    public void setVisibility(boolean topVisibility, boolean bottomVisibility) {
        // These flags control the fill behind each banner and which banner URL key code -5 opens.
        this.topVisible = topVisibility;
        this.bottomVisible = bottomVisibility;
    }

    /**
     * opens the full screan add and requests the next one.
     */
    private void closeAndOpen() {
        openUrl(fullScreenUrl);
        // Zero delay starts the DelayedAdRequest thread right away.
        scheduleRequest(false, 0);
    }

    public void setBackground(int color) {
        backgroundColor = color;
    }

    public int getTopHeight() {
        return topHeight;
    }

    public int getBottomHeight() {
        return bottomHeight;
    }

    public boolean onPointer(int x, int y) {
        // Any press, even outside the ad, switches paintFullScreen to the touch layout with the
        // top-right skip image.
        showPressedImage = true;
        System.out.println("pointerPressed showFullScreenAdd " + showFullScreenAdd);
        if (showFullScreenAdd) {
            // Exclusive hit box, e.g. screenWidth 240, a 48x30 skip image and margin 10 give x in
            // 182..230 and y in 10..40.
            if (x > screenWidth - (skipImage.getWidth() + margin) && x < screenWidth - margin
                    && y > margin && y < skipImage.getHeight() + margin) {
                System.out.println("call advertisementsCallBack skip add");
                scheduleRequest(false, 0);
                adListener.onAdEvent(ACTION_SKIP);
            } else {
                System.out.println("click add");
                adListener.onAdEvent(ACTION_CLICK);
                closeAndOpen();
            }
        } else {
            // The bottom hit box follows the same two placements as paintFooter.
            if (bottomImage != null && screenHeight >= largeScreenThreshold && bottomEnabled) {
                if (bottomImage.getHeight() < bannerMaxHeight) {
                    // The box is centered on the image width, e.g. screenWidth 240 and a 200 px
                    // image accept x from 21 to 219.
                    if (x > screenWidth / 2 - (bottomImage.getWidth()) / 2
                            && x < screenWidth / 2 + (bottomImage.getWidth()) / 2
                            && y > bottomY && y < bottomY + bottomImage.getHeight()) {
                        openUrl(bottomUrl);
                    }
                } else {
                    if (x > screenWidth / 2 - (bottomImage.getWidth()) / 2
                            && x < screenWidth / 2 + (bottomImage.getWidth()) / 2
                            && y > screenHeight - bannerMaxHeight && y < screenHeight) {
                        openUrl(bottomUrl);
                    }
                }
            }
            // Tested separately from the bottom banner, against the topY stored by the last
            // paintTop.
            if (topImage != null) {
                if (x > screenWidth / 2 - (topImage.getWidth()) / 2
                        && x < screenWidth / 2 + (topImage.getWidth()) / 2
                        && y > topY && y < topY + topImage.getHeight()) {
                    openUrl(topUrl);
                }
            }
        }

        // Returns false on every path.
        return false;
    }

    /**
     *request adds through the server or directly,
     *depending upon the IOF setting.
     */
    private void requestAds() {
        if (ioString.equalsIgnoreCase(ioFTrue)) {
            System.out.println("Request Server");
            adLoader.requestAds(false);
        } else {
            System.out.println("Request In");
            new Thread(new AdRequestTask(this)).start();
        }

    }

    private void scheduleRequest(final boolean val, final int time) {
        new Thread(new DelayedAdRequest(this, val, time)).start();
    }

    public void onAdsReceived(Vector v) {
        try {
            System.out.println("adsReceived " + v);
            // Elements used: 0 is the image, 1 the URL, 3 a type tag; shorter vectors are only
            // logged, but the repaint and counter step below still run.
            if (v == null || v.size() < 4) {
                System.out.println("vector size " + (v == null ? 0 : v.size()));
            } else {
                if (((String) v.elementAt(3)).equalsIgnoreCase("FullScreenAdd")) {
                    // A failed cast here is swallowed, so the image may already be replaced while
                    // the URL and listener notice are not.
                    try {
                        fullScreenImage = (Image) v.elementAt(0);
                        fullScreenUrl = (String) v.elementAt(1);
                        adListener.onAdUpdated();
                    } catch (Exception e) {
                    }
                    // No full-screen image yet: another request is scheduled 10 s later.
                    if (fullScreenImage == null) {
                        scheduleRequest(true, 10 * 1000);
                    }
                } else {
                    // Even counts fill the bottom slot, and the top slot too on short screens,
                    // where the bottom banner is not painted; odd counts fill only the top.
                    if (adCounter % 2 == 0) {
                        if (screenHeight < largeScreenThreshold) {
                            topImage = (Image) v.elementAt(0);
                            topUrl = (String) v.elementAt(1);
                        }
                        bottomImage = (Image) v.elementAt(0);
                        bottomUrl = (String) v.elementAt(1);
                    } else {
                        topImage = (Image) v.elementAt(0);
                        topUrl = (String) v.elementAt(1);
                    }
                    adListener.onAdUpdated();
                }
            }

            canvas.repaint();
            adCounter++;
        } catch (Exception e) {
            System.out.println(" Exception in adsReceived " + e + "\n Vector size " + v.size());
        }

    }

    public void onAdsError(int errorCode) {
        System.out.println(" adsReceivedError " + errorCode);
        // Only code -2 schedules a retry after 10 s; other codes are just logged.
        if (errorCode == -2) {
            scheduleRequest(true, 10 * 1000);
        }
    }

    public void onKeyPressed(int keyCode) {
        switch (keyCode) {
            // On the full-screen ad, focus 0 clicks and focus 1 skips once skipAdd is set;
            // otherwise the top URL opens if topVisible, else the bottom URL if bottomVisible.
            case -5:
                if (showFullScreenAdd) {
                    if (focusIndex == 0) {
                        showOnAdd = false;
                        adListener.onAdEvent(ACTION_CLICK);
                        closeAndOpen();
                    } else {
                        if (focusIndex == 1 && skipAdd) {
                            showOnAdd = false;
                            adListener.onAdEvent(ACTION_SKIP);
                            scheduleRequest(false, 0);
                        }
                    }
                } else if (topVisible) {
                    openUrl(topUrl);
                } else if (bottomVisible) {
                    openUrl(bottomUrl);
                }
                break;
            // Codes -3 and -4 move focus between 0 and 1, clamped at both ends, and only after the
            // skip button is shown.
            case -3:
                if (skipAdd) {
                    focusIndex--;
                    if (focusIndex < 0) {
                        focusIndex = 0;
                    }
                }
                break;
            case -4:
                if (skipAdd) {
                    focusIndex++;
                    if (focusIndex > 1) {
                        focusIndex = 1;
                    }
                }
                break;
            default:
                break;
        }
    }

    private void openUrl(String url) {
        try {
            // A failed platformRequest is only logged.
            midlet.platformRequest(url);
        } catch (Exception ex) {
            System.out.println(" Exception in iOpenUrl " + ex);
        }
    }

    public void setFullScreenArmed(boolean val) {
        // Must be true for pointer presses and key code -5 to act on the full-screen ad instead of
        // the banners.
        showFullScreenAdd = val;
    }

    /**
     * From here on, package-level static methods give helper tasks access to private state; the
     * setters return their argument so a caller can assign and use the value in one expression.
     */
    static void doRequestAds(AdBanner adBanner) {
        adBanner.requestAds();
    }

    static boolean setSkipAdd(AdBanner adBanner, boolean val) {
        adBanner.skipAdd = val;
        return val;
    }

    static AdEventListener getAdListener(AdBanner adBanner) {
        return adBanner.adListener;
    }

    static String getIoFTrue(AdBanner adBanner) {
        return adBanner.ioFTrue;
    }

    static String getIoString(AdBanner adBanner) {
        return adBanner.ioString;
    }

    static AdLoader getAdLoader(AdBanner adBanner) {
        return adBanner.adLoader;
    }

    static void startAdTask(AdBanner adBanner) {
        // Each call starts a new AdStartTask thread.
        new Thread(new AdStartTask(adBanner)).start();
    }

    static MIDlet getMidlet(AdBanner adBanner) {
        return adBanner.midlet;
    }

    static Image setFullScreenImage(AdBanner adBanner, Image image) {
        adBanner.fullScreenImage = image;
        return image;
    }

    static String setFullScreenUrl(AdBanner adBanner, String url) {
        adBanner.fullScreenUrl = url;
        return url;
    }

    static Canvas getCanvas(AdBanner adBanner) {
        return adBanner.canvas;
    }

    static Image setTopImage(AdBanner adBanner, Image image) {
        adBanner.topImage = image;
        return image;
    }

    static String setTopUrl(AdBanner adBanner, String url) {
        adBanner.topUrl = url;
        return url;
    }

    static int getScreenHeight(AdBanner adBanner) {
        return adBanner.screenHeight;
    }

    static int getLargeScreenThreshold(AdBanner adBanner) {
        return adBanner.largeScreenThreshold;
    }

    static Image setBottomImage(AdBanner adBanner, Image image) {
        adBanner.bottomImage = image;
        return image;
    }

    static String setBottomUrl(AdBanner adBanner, String bottomUrl) {
        adBanner.bottomUrl = bottomUrl;
        return bottomUrl;
    }
}
