/*
 * Binds the question-list title row. Every bind reports ACTION_TYPE_QA_SHOW for its position, and
 * a click on the look-more view is tracked and reported as ACTION_TYPE_QA_TITLE_CLICK for the same
 * position. The model itself is never read.
 */
package com.quanoto.modules.personalcenter.holder;

import android.view.View;

import com.quanoto.res.R;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.personalcenter.model.QuestionTitleModel;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;

/**
 * 我的问答 title holder
 */
@ItemBinding(model = QuestionTitleModel.class)
public class QuestionTitleHolder extends BaseViewHolder<QuestionTitleModel> {

    public static final int ACTION_TYPE_QA_SHOW = 1;
    public static final int ACTION_TYPE_QA_TITLE_CLICK = 2;

    public QuestionTitleHolder(View itemView) {
        super(itemView);
    }

    public static class LayoutID implements BaseViewHolder.LayoutIdProvider {
        @Override
        public int get() {
            return R.layout.personal_center_question_title_layout;
        }
    }

    @Override
    public void bindVM(QuestionTitleModel data, final int position, final AdapterContext adapterContext) {
        // Sent on every bind, so a title that is rebound after scrolling reports being shown
        // again.
        sendAction(adapterContext, position, ACTION_TYPE_QA_SHOW);
        // Only the look-more view responds to clicks, not the whole row. The listener is replaced
        // on each bind so it captures the current position and adapter context.
        itemView.findViewById(R.id.personal_center_common_title_lookmore).setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                sendAction(adapterContext, position, ACTION_TYPE_QA_TITLE_CLICK);
            }
        });
    }
}
