/*
 * Shows a bot action-list message as a label above a stack of buttons, one per action in the
 * attachment. A url action goes to the shared URL handler. Any other action is sent back as a
 * custom text message carrying the action's target and params, with its name as the label.
 */
package com.qiyukf.unicorn.ui.viewholder.bot;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DensityUtils;
import com.quanoto.R;
import com.qiyukf.unicorn.protocol.attach.bot.notification.ActionListTemplate;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TemplateHolderActionList extends TemplateHolderBase {

    private TextView tvLabel;
    private LinearLayout llActionList;

    static {
        ReportUtil.addClassCallTime(460026958);
    }

    @Override
    public void bindContent() {
        final ActionListTemplate actionListTemp = (ActionListTemplate) message.getAttachment();
        tvLabel.setText(actionListTemp.getLabel());
        // Rebinding a recycled holder would otherwise append a second set of buttons.
        llActionList.removeAllViews();
        for (final ActionListTemplate.Action action : actionListTemp.getActionList()) {
            TextView textView = (TextView) LayoutInflater.from(context).inflate(
                    R.layout.ysf_item_action_button, llActionList, false);
            textView.setText(action.getP_name());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.equals("url", action.getType())) {
                        onClickUrl(action.getTarget());
                    } else {
                        sendCustomTextMessage(action.getTarget(), action.getParams(), action.getP_name());
                    }
                }
            });
            // Inflating with the list as root but not attached gives the button LinearLayout
            // params, so this cast succeeds; each button then gets a 15 dp top margin.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)textView.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dp2px(15);
            llActionList.addView(textView, layoutParams);
        }
    }

    @Override
    public void inflateContentView() {
        tvLabel = findViewById(R.id.tv_label);
        llActionList = findViewById(R.id.ll_action_list);
    }

    @Override
    public int getContentResId() {
        return R.layout.ysf_template_action_list;
    }
}
