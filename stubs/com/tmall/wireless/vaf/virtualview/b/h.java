// Stand-in for the VirtualView engine's virtual view (com.tmall.wireless.vaf, obfuscated names as called):
// a template's view by name, the data bound to it and its layout params (wrap content, no margins).
// Custom views built on it (a native view inside a virtual one) get the engine's hooks: data (setData),
// attributes (k), measure/layout/draw, the end of parsing (Bo) and destroy, all without effect here; the
// view's cache (dMz) keeps the bound data (dNo) and the attributes given as expressions.
package com.tmall.wireless.vaf.virtualview.b;

import android.graphics.Canvas;
import android.view.View;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class h {

    private final String name;
    private final f.a_2 layoutParams = new f.a_2();
    private JSONObject data;
    private Object boundData;

    /** The engine's context the view was made in. */
    protected com.tmall.wireless.vaf.a.b dMj;
    /** The view whose cache holds the template's data (the view itself when it is the template's root). */
    public h dND = this;
    /** The view's cache. */
    public final ViewCache dMz = new ViewCache();

    public h(String name) {
        this.name = name;
    }

    public h(com.tmall.wireless.vaf.a.b context, Object viewCache) {
        this.name = null;
        this.dMj = context;
    }

    /** Binds the data. */
    public void ba(JSONObject data) {
        this.data = data;
        dMz.dNo = data;
    }

    /** The layout params. */
    public f.a_2 agT() {
        return layoutParams;
    }

    public void setData(Object data) {
        boundData = data;
    }

    public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    }

    public void onComLayout(boolean changed, int l, int t, int r, int b) {
    }

    public void comLayout(int l, int t, int r, int b) {
    }

    public View getNativeView() {
        return null;
    }

    public int getComMeasuredWidth() {
        return 0;
    }

    public int getComMeasuredHeight() {
        return 0;
    }

    /** Draws the view. */
    protected void c(Canvas canvas) {
    }

    /** Sets an attribute (by its key); false: the view has no such attribute. */
    protected boolean k(int key, String value) {
        return false;
    }

    /** Parsing of the attributes ended. */
    public void Bo() {
    }

    public void destroy() {
    }

    /** A view's cache: the data bound and the attributes given as expressions (by view and key). */
    public static class ViewCache {
        public JSONObject dNo;
        public final Map<h, Map<Integer, String>> expressions = new HashMap<>();

        /** Keeps an attribute given as an expression, to be read from the data later. */
        public void a(h view, int key, String value, int type) {
            Map<Integer, String> values = expressions.get(view);
            if (values == null) {
                values = new HashMap<>();
                expressions.put(view, values);
            }
            values.put(key, value);
        }
    }
}
