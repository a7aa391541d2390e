// Stand-in for the VirtualView engine's virtual view (com.tmall.wireless.vaf, obfuscated names as called):
// a template's view by name, the data bound to it and its layout params (wrap content, no margins).
package com.tmall.wireless.vaf.virtualview.b;

import org.json.JSONObject;

public class h {

    private final String name;
    private final f.a_2 layoutParams = new f.a_2();
    private JSONObject data;

    public h(String name) {
        this.name = name;
    }

    /** Binds the data. */
    public void ba(JSONObject data) {
        this.data = data;
    }

    /** The layout params. */
    public f.a_2 agT() {
        return layoutParams;
    }
}
