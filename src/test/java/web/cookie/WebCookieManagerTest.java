/*
 * Sets two cookies for one URL through the platform CookieManager and checks that getCookieMap
 * returns them as name/value pairs. The trailing "=" padding of a Base64 value must be kept
 * intact.
 */
package web.cookie;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.webkit.CookieManager;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The web view's cookies as a map, for the pages that read them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebCookieManagerTest {

    @Test
    public void cookieWithBase64PaddingIsInTheMap() {
        String url = "https://www.store.example/";
        CookieManager.getInstance().setCookie(url, "sid=abc");
        CookieManager.getInstance().setCookie(url, "token=YWJjZA==");

        Map<String, String> cookies = WebCookieManager.getCookieMap(url);

        assertEquals("abc", cookies.get("sid"));
        // The value holds two "=" of its own, so only the first "=" in the pair may separate name
        // from value.
        assertEquals("YWJjZA==", cookies.get("token"));
    }
}
