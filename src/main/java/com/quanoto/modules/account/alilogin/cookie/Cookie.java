package com.quanoto.modules.account.alilogin.cookie;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A cookie the login answer asks the app to set (LoginResultModel's quanotoUserBetaTraffic):
 * name, value, and where it applies.
 */
public class Cookie implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;
    public String value;
    public String domain;
    public String path;
    public long expires;

    /** The cookie in Set-Cookie form, as CookieManager.setCookie takes it. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(name).append('=').append(value == null ? "" : value);
        if (domain != null && domain.length() > 0) {
            sb.append("; domain=").append(domain);
        }
        sb.append("; path=").append(path == null || path.length() == 0 ? "/" : path);
        if (expires > 0) {
            SimpleDateFormat fmt = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            fmt.setTimeZone(TimeZone.getTimeZone("GMT"));
            sb.append("; expires=").append(fmt.format(new Date(expires)));
        }
        return sb.toString();
    }
}
