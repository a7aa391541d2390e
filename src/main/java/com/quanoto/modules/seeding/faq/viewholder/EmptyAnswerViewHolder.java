/*
 * Holds a row view with nothing to bind; bindData is empty, so the inflated layout is shown
 * exactly as it was inflated.
 */
package com.quanoto.modules.seeding.faq.viewholder;

import android.view.View;

import com.quanoto.modules.brick.radapter.RViewHolder;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class EmptyAnswerViewHolder extends RViewHolder<Object> {

    static {
        ReportUtil.addClassCallTime(200166380);
    }

    @Override
    public void bindData() {
    }

    public EmptyAnswerViewHolder(View itemView) {
        super(itemView);
    }

}
