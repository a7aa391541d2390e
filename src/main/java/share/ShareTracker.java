/*
 * Lazily created singleton that passes share logging calls into logEvent, with each caller tagging
 * the event with its own fixed api name plus the given spmc and URL.
 */
package share;

public class ShareTracker {

    /**
     * Volatile, so a thread that sees a non-null instance also sees it fully constructed under the
     * double-checked lock in getInstance.
     */
    public static volatile ShareTracker instance;

    public static ShareTracker getInstance() {
        if(instance == null) {
            synchronized (ShareTracker.class) {
                if(instance == null) {
                    instance = new ShareTracker();
                }
            }
        }
        return instance;
    }

    public void logShareWeb(String spmc, String url) {
        logEvent("ShareWebHelper", spmc, url);
    }

    public void logQRShare(String spmc, String url) {
        logEvent("QRShare", spmc, url);
    }

    public void logQrShareDialog(String spmc, String url) {
        logEvent("QrShareDialog1", spmc, url);
    }

    public void logScreenShotShare(String spmc, String url) {
        logEvent("ScreenShotShareDialog", spmc, url);
    }

    public void logEvent(String api, String spmc, String url) {
    }
}
