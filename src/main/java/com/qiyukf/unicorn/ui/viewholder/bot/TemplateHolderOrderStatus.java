/*
 * Renders a bot order-status message as a label and a container that holds a title followed by one
 * button per action. Each button sends a text message carrying its action's target, params and
 * operation text.
 */
package com.qiyukf.unicorn.ui.viewholder.bot;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DensityUtils;
import com.quanoto.R;
import com.qiyukf.unicorn.protocol.attach.bot.notification.OrderStatusTemplate;
import com.taobao.codetrack.sdk.util.ReportUtil;

import android.support.v4.content.ContextCompat;

public class TemplateHolderOrderStatus extends TemplateHolderBase {

    private TextView tvLabel;
    private LinearLayout actionContainer;

    static {
        ReportUtil.addClassCallTime(1440137158);
    }

    @Override
    public void inflateContentView() {
        tvLabel = findViewById(R.id.ysf_tv_label);
        actionContainer = findViewById(R.id.ysf_ll_action_container);
    }

    @Override
    public void bindContent() {
        OrderStatusTemplate attachment = (OrderStatusTemplate) message.getAttachment();
        tvLabel.setText(attachment.getLabel());

        // Cleared on every bind because the holder can be rebound to another message; without
        // this, titles and buttons from earlier binds would pile up.
        actionContainer.removeAllViews();

        TextView tvTitle = (TextView) LayoutInflater
                .from(context)
                .inflate(2131495007, actionContainer, false);
        tvTitle.setTextSize(14);
        tvTitle.setTextColor(ContextCompat.getColor(context, R.color.ysf_black_262C33));
        tvTitle.setText(attachment.getTitle());
        actionContainer.addView(tvTitle);

        // Each click listener captures its own action, so it sends that action's target, params
        // and valid_operation as the message text.
        for (final OrderStatusTemplate.Action action : attachment.getActionList()) {
            TextView button = (TextView) LayoutInflater
                    .from(context)
                    .inflate(R.layout.ysf_msg_item_bot_button, actionContainer, false);

            button.setText(action.getValid_operation());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendCustomTextMessage(action.getTarget(), action.getParams(), action.getValid_operation());
                }
            });

            // The button is inflated with the container as parent but not attached, so it gets
            // LinearLayout params and this cast holds. Each button gets a 10 dp top margin.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
            params.topMargin = DensityUtils.dp2px(10);
            actionContainer.addView(button, params);
        }
    }

    @Override
    public int getContentResId() {
        return R.layout.ysf_msg_item_bot_order_statue;
    }

}
