package about;

import android.app.Activity;
import android.content.Context;

import app.util.ActivityStack;
import app.util.AppContextHolder;
import router.RouterInitializer;

/**
 * The "About" page's links.
 */
public class AboutHelper {

    /** The privacy policy page (the address the sign-in privacy dialogs link to). */
    public static final String PRIVACY_POLICY_URL = "https://terms.example/legal/privacy-policy.html";

    private AboutHelper() {
    }

    /**
     * Opens the privacy policy page from the screen in front.
     */
    public static void open() {
        Activity activity = ActivityStack.getCurrentActivity();
        Context context = activity != null ? activity : AppContextHolder.getAppContext();
        if (context == null) {
            return;
        }
        RouterInitializer.createRouter(context)
                .withUrl(PRIVACY_POLICY_URL)
                .start();
    }
}
