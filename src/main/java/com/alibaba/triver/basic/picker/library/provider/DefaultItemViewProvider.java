/*
 * Supplies the layout and binding for plain-string items in a scroll picker. onBindView shows the
 * string at 18sp and stores it as the view's tag. updateView then restyles an item: the first item
 * gets 18sp in a pink-red colour, and the others get 14sp in black.
 */
package com.alibaba.triver.basic.picker.library.provider;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.alibaba.triver.basic.api.R;
import com.alibaba.triver.basic.picker.library.IViewProvider;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DefaultItemViewProvider implements IViewProvider<String> {
    static {
        ReportUtil.addClassCallTime(-1704512310);
        ReportUtil.addClassCallTime(-1594421471);
    }

    @Override
    public int resLayout() {
        return R.layout.scroll_picker_default_item_layout;
    }

    @Override
    public void onBindView(View view, String data) {
        final TextView tv = (TextView) view.findViewById(R.id.tv_content);
        tv.setText(data);
        // The tag carries the bound string, so the value can be read back from the view itself.
        view.setTag(data);
        tv.setTextSize(18);
    }

    @Override
    public void updateView(View itemView, boolean isFirstItem) {
        final TextView tv = (TextView) itemView.findViewById(R.id.tv_content);
        tv.setTextSize(isFirstItem ? 18 : 14);
        tv.setTextColor(Color.parseColor(isFirstItem ? "#ED5275" : "#000000"));
    }
}
