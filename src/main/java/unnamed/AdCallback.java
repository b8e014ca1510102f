package unnamed;

import java.util.Vector;

/**
 * Answers of the ad loader. onAdsReceived gets the image at 0, its URL at 1 and the ad's tag at 3;
 * onAdsError gets the loader's error code.
 */
public interface AdCallback {

    public void onAdsReceived(Vector v);

    public void onAdsError(int errorId);
}
