// Stand-in for the VirtualView engine's layout (com.tmall.wireless.vaf, obfuscated names as called): its
// params are a size (wrap content by default) and four margins (left eBU, top eBY, right eBW, bottom eCa).
package com.tmall.wireless.vaf.virtualview.b;

public class f {

    public static class a_2 {
        public int mLayoutWidth = -2;
        public int mLayoutHeight = -2;
        public int eBU;
        public int eBY;
        public int eBW;
        public int eCa;
    }
}
