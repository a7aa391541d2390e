/*
 * Renders messages of unrecognized type with a fixed layout only; inflation and binding do
 * nothing, so every such message looks the same.
 */
package com.qiyukf.nim.uikit.session.viewholder;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.quanoto.R;

public class MsgViewHolderUnknown extends MsgViewHolderBase {

    static {
        ReportUtil.addClassCallTime(1874349057);
    }

    @Override
    public int getContentResId() {
        return R.layout.ysf_message_item_unknown;
    }

    @Override
    public void inflateContentView() {
    }

    @Override
    public void bindContentView() {
    }
}
