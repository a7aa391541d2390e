/*
 * Starts navigation to a URL through the app router, passing the jump type as the "jumpType"
 * extra.
 */
package app.brand;

import android.content.Context;

import router.RouterInitializer;

public class PageJumpHelper {

    public static void jumpToPage(Context context, String url, int jumpType) {
        RouterInitializer.createRouter(context).setUrl(url).putExtra("jumpType", jumpType).start();
    }
}
