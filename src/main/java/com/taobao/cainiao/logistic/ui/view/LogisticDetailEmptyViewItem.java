/*
 * Supplies an empty placeholder row: init returns a blank wrap-content View and setData ignores
 * whatever model it receives, so the row never shows anything.
 */
package com.taobao.cainiao.logistic.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

public class LogisticDetailEmptyViewItem extends AbsLogisticListViewItem {
    /**
     * Own copy of the constructor context, used by init to create the blank View.
     */
    private Context mContext;
    public LogisticDetailEmptyViewItem(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View init() {
        View view = new View(mContext);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        return view;
    }

    @Override
    public Object getData() {
        return null;
    }

    @Override
    public void setData(Map<String, Object> dataModel) {

    }
}
