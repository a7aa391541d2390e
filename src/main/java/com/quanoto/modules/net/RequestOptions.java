/*
 * A plain holder of three request flags, all false by default. createEnabled returns an instance
 * with enabled and forced set, while fallback stays false.
 */
package com.quanoto.modules.net;

public class RequestOptions {

    public boolean enabled = false;
    public boolean forced = false;
    public boolean fallback = false;

    public static RequestOptions createEnabled() {
        RequestOptions options = new RequestOptions();
        options.forced = true;
        options.enabled = true;
        return options;
    }

}
