/*
 * Receives ad click or skip codes and notice of new ad content.
 */
package unnamed;

public interface AdEventListener {

    public void onAdEvent(int val);

    public void onAdUpdated();
}
