/*
 * Shows a logistics template as a timeline of tracking entries, with an optional expand control
 * and an action link. bindContent shows at most three entries while the list is longer than three
 * and the template is not marked complete. Tapping the expand view sets that flag on the message's
 * own attachment and redraws the full list, so a later rebind of the same message stays expanded.
 * inflateContentView must run first, because it finds the views and registers this holder as the
 * expand view's listener.
 */
package com.qiyukf.unicorn.ui.viewholder.bot;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DensityUtils;
import com.quanoto.R;
import com.qiyukf.unicorn.protocol.attach.bot.notification.LogisticTemplate;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class TemplateHolderLogistic extends TemplateHolderBase implements View.OnClickListener {

    private TextView tvLabel;
    private TextView tvTitle;
    private LinearLayout llLogisticInfo;
    private View vMore;
    private View actionContainer;
    private TextView tvAction;

    static {
        ReportUtil.addClassCallTime(1547738426);
        ReportUtil.addClassCallTime(-1201612728);
    }

    /**
     * Rebuilds the timeline from scratch with the first count entries. A negative count becomes 0,
     * and a count above the list size is cut to it, so with 5 entries and count 3 only indices 0
     * to 2 are added.
     */
    private void showItems(List<LogisticTemplate.Logistic> list, int count) {
        llLogisticInfo.removeAllViews();
        count = Math.max(0, count);
        int size = Math.min(list.size(), count);
        for (int i = 0; i < size; i++) {
            LogisticTemplate.Logistic logistic = list.get(i);
            View view = LayoutInflater.from(context).inflate(R.layout.ysf_logistic_item, llLogisticInfo, false);

            View dot = view.findViewById(R.id.dot);
            View line = view.findViewById(R.id.line_bottom);
            TextView tvLogistic = (TextView) view.findViewById(R.id.tv_logistic);
            TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvLogistic.setText(logistic.getLogistic());
            tvTime.setText(logistic.getTimestamp());
            // Only the entry at index 0 is drawn selected (dot and both texts), and its bottom
            // line gets 20dp of top padding while every other entry gets none.
            boolean isSelect = (i == 0);
            dot.setSelected(isSelect);
            line.setPadding(0, isSelect ? DensityUtils.dp2px(20) : 0, 0, 0);
            tvLogistic.setSelected(isSelect);
            tvTime.setSelected(isSelect);
            llLogisticInfo.addView(view);
        }
    }

    @Override
    public void bindContent() {
        final LogisticTemplate template = (LogisticTemplate) message.getAttachment();
        tvLabel.setText(template.getLabel());
        tvTitle.setText(template.getTitle().getLabel());
        // For example, 4 entries with isShowComplete false show the expand view and 3 entries.
        // With 3 entries, or any count once the flag is true, the expand view is hidden and every
        // entry is shown.
        if (template.getLogisticList().size() > 3 && !template.isShowComplete()) {
            vMore.setVisibility(View.VISIBLE);
            showItems(template.getLogisticList(), 3);
        } else {
            vMore.setVisibility(View.GONE);
            showItems(template.getLogisticList(), template.getLogisticList().size());
        }

        if (template.getAction() != null) {
            actionContainer.setVisibility(View.VISIBLE);
            tvAction.setText(template.getAction().getP_name());
            tvAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickUrl(template.getAction().getTarget());
                }
            });
        } else {
            actionContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void inflateContentView() {
        tvLabel = (TextView) findViewById(R.id.tv_label);
        tvTitle = (TextView) findViewById(R.id.tv_logistic_title);
        llLogisticInfo = (LinearLayout) findViewById(R.id.ll_logistic_info);
        vMore = findViewById(R.id.v_more);
        actionContainer = findViewById(R.id.action_container);
        tvAction = (TextView) findViewById(R.id.tv_action);
        vMore.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == vMore) {
            LogisticTemplate logistic = (LogisticTemplate) message.getAttachment();
            logistic.setShowComplete(true);
            vMore.setVisibility(View.GONE);
            showItems(logistic.getLogisticList(), logistic.getLogisticList().size());
        }
    }

    @Override
    public int getContentResId() {
        return R.layout.ysf_message_item_logistic;
    }
}
