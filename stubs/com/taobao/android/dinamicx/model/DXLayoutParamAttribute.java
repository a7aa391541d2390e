// Stand-in for part of the DinamicX template engine SDK (com.taobao.android.dinamicx).
// A plain stand-in: templates are not downloaded or rendered; views are empty containers.
// A node's layout attributes, from which its parent layout makes the view's LayoutParams.
package com.taobao.android.dinamicx.model;

public class DXLayoutParamAttribute {
    /** Width and height: a size in px, or -1 match_parent / -2 wrap_content as in ViewGroup.LayoutParams. */
    public int widthAttr = -2;
    public int heightAttr = -2;
    public float weightAttr;
    /** The gravity in the parent, as an android.view.Gravity value. */
    public int layoutGravityAttr;
    /** The node gravity layoutGravityAttr was last converted from. */
    public int oldGravity = -1;
}
