/*
 * Shows a bot activity message: an optional cover image, a content text, and one button whose
 * click passes the action's URL to the shared URL handler.
 */
package com.qiyukf.unicorn.ui.viewholder.bot;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DensityUtils;
import com.qiyukf.nim.uikit.ImageLoaderKit;
import com.quanoto.R;
import com.qiyukf.unicorn.protocol.attach.bot.notification.ActivityTemplate;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TemplateHolderActivity extends TemplateHolderBase {

    private ImageView imageView;
    private TextView tvLabel;
    private TextView btnAction;

    static {
        ReportUtil.addClassCallTime(-2131157527);
    }

    @Override
    public void bindContent() {
        final ActivityTemplate activityTemplate = (ActivityTemplate) message.getAttachment();
        // With no image URL the cover is removed from layout, and each bind sets visibility again,
        // so a recycled holder never keeps an earlier image's space.
        if (!TextUtils.isEmpty(activityTemplate.getImg())) {
            imageView.setVisibility(View.VISIBLE);
            // Target size is the screen width less 100 dp, or less 120 dp when hasPriaseView() is
            // true, by 92 dp high; on a 1080 px screen at density 3 that is 780 by 276 px.
            int imageWidth = DensityUtils.getScreenWidth() - DensityUtils.dp2px(hasPriaseView() ? 120 : 100);
            int imageHeight = DensityUtils.dp2px(92);
            ImageLoaderKit.displayImage(activityTemplate.getImg(), imageView, imageWidth, imageHeight);
        } else {
            imageView.setVisibility(View.GONE);
        }
        tvLabel.setText(activityTemplate.getContent());
        btnAction.setText(activityTemplate.getAction().getLabel());
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickUrl(activityTemplate.getAction().getUrl());
            }
        });
    }

    @Override
    public void inflateContentView() {
        imageView = findViewById(R.id.iv_cover);
        tvLabel = findViewById(R.id.tv_label);
        btnAction = findViewById(R.id.tv_action);
    }

    @Override
    public int getContentResId() {
        return R.layout.ysf_template_activity;
    }

}
