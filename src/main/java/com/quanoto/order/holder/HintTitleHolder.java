/*
 * Binds a logistics header with an optional tip line and a title, hiding the tip when it is empty.
 * The model is dereferenced without a null check, so bindVM needs a non-null model.
 */
package com.quanoto.order.holder;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.order.aa;
import com.quanoto.order.model.logistics.LogisticsTitleModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

@com.quanoto.modules.brick.adapter.comm.e(Fs = LogisticsTitleModel.class)
public class HintTitleHolder extends BaseViewHolder<LogisticsTitleModel> {
    /**
     * Supplies the layout resource that this holder's views are looked up in.
     */
    public static class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-1450388929);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return aa.g.logistics_hint_head;
        }
    }

    private TextView hintTip;
    private TextView hintTitle;

    static {
        ReportUtil.addClassCallTime(-2092859606);
    }

    public HintTitleHolder(View itemView) {
        super(itemView);
        hintTip = (TextView) getView(aa.f.hint_tip);
        hintTitle = (TextView) getView(aa.f.hint_title);
    }

    @Override
    public void bindVM(LogisticsTitleModel hintTitleModel, int position, AdapterContext action) {
        // An empty or null tip collapses the tip view with GONE, so it takes no space. Otherwise
        // the view is made visible again, which is needed when a recycled row had hidden it.
        if (!TextUtils.isEmpty(hintTitleModel.tip)) {
            hintTip.setVisibility(View.VISIBLE);
            hintTip.setText(hintTitleModel.tip);
        } else {
            hintTip.setVisibility(View.GONE);
        }

        // The title is written when it is non-empty and cleared otherwise.
        if (!TextUtils.isEmpty(hintTitleModel.title)) {
            // Writing an empty string in the other branch keeps a recycled row from showing the
            // previous title.
            hintTitle.setText(hintTitleModel.title);
        } else {
            hintTitle.setText("");
        }
    }
}
