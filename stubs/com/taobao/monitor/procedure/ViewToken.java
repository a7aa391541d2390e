// Stand-in for the APM SDK's view token (com.taobao.monitor.procedure.ViewToken): the tag key
// under which a view tells the page-load monitor to skip it. The value only has to be a valid
// tag key (package byte 0x7e, so it can't clash with the app's own 0x7f ids).
package com.taobao.monitor.procedure;

public class ViewToken {

    public static final int APM_VIEW_TOKEN = 0x7e000001;

    private ViewToken() {
    }
}
