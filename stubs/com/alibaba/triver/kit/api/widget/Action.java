// Stand-in for part of the Triver mini-app kit API (com.alibaba.triver.kit.api), the kit of the mini-app
// engine, which is not in this build: plain types only, no mini-app runs here.
package com.alibaba.triver.kit.api.widget;

import android.content.Context;
import android.view.View;

import com.alibaba.triver.kit.api.Page;

/** One element of a mini-app title bar (a button, the app name, a badge, ...). */
public abstract class Action {
    /** The action's view, built on the first call. */
    public abstract View getView(Context context);

    /** The page the title bar now shows. */
    public void attatchPage(Page page) {
    }

    /** The title bar's colour style: "dark" (dark content on a light bar) or "light". */
    public void setStyle(String style) {
    }

    protected boolean isDark(String style) {
        return "dark".equalsIgnoreCase(style);
    }
}
