/*
 * Callbacks LoadingCanvas uses to leave the ad screen by starting or exiting the app.
 */
package unnamed;

public interface MainAppListener {

    public void startMainApp();
    public void exitMainApp();
}
