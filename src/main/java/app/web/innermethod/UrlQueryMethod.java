/*
 * An inner method named getUrlQuery that returns the value of one query parameter of the URL.
 */
package app.web.innermethod;

import android.net.Uri;
import android.text.TextUtils;

import com.quanoto.klweb.nsr.innermethod.InnerMethodParams;

public class UrlQueryMethod implements InnerMethod {

    @Override
    public String invoke(InnerMethodParams params, String url) {
        String query = "";
        // The params, the URL and the parameter name must all be present; if any is missing, or
        // the parameter is absent, the result is an empty string. For /p?x=1 with the name x, it
        // returns 1.
        if (params != null && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(params.getParams())) {
            Uri uri = Uri.parse(url);
            if (uri.getQueryParameter(params.getParams()) != null) {
                query = uri.getQueryParameter(params.getParams());
            }
        }
        return query;
    }

    @Override
    public String getName() {
        return "getUrlQuery";
    }
}
