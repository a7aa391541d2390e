/*
 * Bundles a display name, an integer id and a click listener, all given to the constructor.
 */
package com.taobao.databoard.model;

import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SpotItem {
    public String name;
    public int id;
    public View.OnClickListener listener;

    static {
        ReportUtil.addClassCallTime(-759387743);
    }

    public SpotItem(String name,int id,View.OnClickListener listener){
        this.name = name;
        this.id = id;
        this.listener = listener;
    }
}
