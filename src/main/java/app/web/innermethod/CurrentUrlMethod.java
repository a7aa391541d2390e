/*
 * An inner method named getCurrentUrl that returns the given URL, or an empty string when the URL
 * is null or empty.
 */
package app.web.innermethod;

import android.text.TextUtils;

import com.quanoto.klweb.nsr.innermethod.InnerMethodParams;

public class CurrentUrlMethod implements InnerMethod {
    @Override
    public String invoke(InnerMethodParams params, String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        } else {
            return url;
        }
    }

    @Override
    public String getName() {
        return "getCurrentUrl";
    }
}
