/*
 * Renders a message as an empty row. It supplies a hidden-item layout and turns off the avatar. It
 * hides the time, alert, progress, name, content and read-status views both when the view is
 * inflated and when each message is bound.
 */
package com.qiyukf.nim.uikit.session.viewholder;

import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.quanoto.R;

/**
 * 不显示任何气泡内容的消息
 */
public class MsgViewHolderHidden extends MsgViewHolderBase {

    static {
        ReportUtil.addClassCallTime(-593646829);
    }

    @Override
    public int getContentResId() {
        return R.layout.ysf_message_item_hidden;
    }

    @Override
    public boolean showAvatar() {
        // Returning false keeps the avatar out as well, so no part of the row is shown.
        return false;
    }

    @Override
    public void inflateContentView() {
        timeTextView.setVisibility(View.GONE);
        alertButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        nameTextView.setVisibility(View.GONE);
        contentContainer.setVisibility(View.GONE);
        tvMessageItemReadStatus.setVisibility(View.GONE);
    }

    @Override
    public void bindContentView() {
        timeTextView.setVisibility(View.GONE);
        alertButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        nameTextView.setVisibility(View.GONE);
        contentContainer.setVisibility(View.GONE);
        tvMessageItemReadStatus.setVisibility(View.GONE);
    }
}
