/*
 * Binds a control row that shows nothing from its model. The whole item view becomes clickable,
 * and a tap reports action code 1 with the bound position to the adapter context.
 */
package com.quanoto.modules.answer.officialanswerlist.holder;

import android.view.View;

import com.quanoto.R;
import com.quanoto.modules.answer.officialanswerlist.model.AnswerControlModel;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
@ItemBinding(model = AnswerControlModel.class, resId = R.layout.ga)
public class ControlHolder extends BaseViewHolder<AnswerControlModel> {
    static {
        ReportUtil.addClassCallTime(1277705940);
    }

    public ControlHolder(View view) {
        super(view);
    }

    /**
     * The clicked view is passed in but not used. The only effect is the action report.
     */
    private void handleClick(AdapterContext searchAdapter, int position, View view) {
        sendAction(searchAdapter, position, 1);
    }

    @Override
    public void bindVM(final AnswerControlModel answerControlModel, final int position, final AdapterContext searchAdapter) {
        // The listener is replaced on each bind so that it reports the position from the latest
        // bind.
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ControlHolder.this.handleClick(searchAdapter, position, view);
            }
        });
    }
}
