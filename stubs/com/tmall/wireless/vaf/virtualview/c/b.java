// Stand-in for the VirtualView engine's view helper (com.tmall.wireless.vaf, obfuscated names as called):
// the view that holds a view's template data.
package com.tmall.wireless.vaf.virtualview.c;

import com.tmall.wireless.vaf.virtualview.b.h;

public class b {

    /** The view whose data the given view shows (the view itself here). */
    public static h a(com.tmall.wireless.vaf.a.b context, h view) {
        return view;
    }
}
