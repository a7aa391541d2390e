/*
 * Renders TBPickerData entries in a scroll picker by showing each entry's text field. A null entry
 * clears both the text and the tag, so a reused view keeps no earlier value. Unlike the default
 * string provider, updateView leaves the text size alone and only switches colour: near-black for
 * the first item, grey for the rest.
 */
package com.alibaba.triver.basic.picker.tb;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.alibaba.triver.basic.api.R;
import com.alibaba.triver.basic.picker.library.IViewProvider;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TBViewProvider implements IViewProvider<TBPickerData> {
    static {
        ReportUtil.addClassCallTime(-779409189);
        ReportUtil.addClassCallTime(-1594421471);
    }

    @Override
    public int resLayout() {
        return R.layout.view_tb_option_select_item;
    }

    @Override
    public void onBindView(View view, TBPickerData data) {
        final TextView tv = (TextView) view.findViewById(R.id.tv_content);
        if (data != null) {
            tv.setText(data.text);
            view.setTag(data);
        } else {
            tv.setText("");
            view.setTag(null);
        }
    }

    @Override
    public void updateView(View itemView, boolean isFirstItem) {
        final TextView tv = (TextView) itemView.findViewById(R.id.tv_content);
        // Both colours are opaque ARGB strings, with the leading FF as alpha.
        tv.setTextColor(Color.parseColor(isFirstItem ? "#FF111111" : "#FF999999"));
    }
}
