package app.web.innermethod;

import android.net.Uri;
import android.text.TextUtils;

import com.quanoto.klweb.nsr.innermethod.InnerMethodParams;

/**
 * Gives the host of the page URL ("getHost"); an empty or hostless URL gives an empty string.
 */
public class HostMethod implements InnerMethod {
    @Override
    public String invoke(InnerMethodParams params, String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }

    @Override
    public String getName() {
        return "getHost";
    }
}
