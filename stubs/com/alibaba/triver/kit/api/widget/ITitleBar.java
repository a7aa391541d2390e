// Stand-in for part of the Triver mini-app kit API (com.alibaba.triver.kit.api), the kit of the mini-app
// engine, which is not in this build: plain types only, no mini-app runs here.
package com.alibaba.triver.kit.api.widget;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.alibaba.triver.kit.api.Page;

/** The title bar of a mini-app page. */
public interface ITitleBar {
    /** The first action that is an instance of the given type, or null. */
    <T> T getAction(Class<T> type);

    void attachPage(Page page);

    void addRightButton(Drawable icon, View.OnClickListener listener);

    void clearRightButtons();

    void onHide();

    /** The bar's view. */
    View getContentView();
}
