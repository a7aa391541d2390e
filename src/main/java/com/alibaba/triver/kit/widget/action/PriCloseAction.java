/*
 * Provides a close button whose default tap reports a user cancel for the attached page's app and
 * then finishes the hosting activity. The button is built lazily in getView, and attatchPage
 * supplies the page used in the report. Once the button exists, setOnCloseClickListener replaces
 * that default handler entirely.
 */
package com.alibaba.triver.kit.widget.action;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.triver.kit.R;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorUtils;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.action.ICloseableAction;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PriCloseAction extends Action implements ICloseableAction {

    private ImageView mImageView;
    private Page mPage;

    static {
        ReportUtil.addClassCallTime(1547224612);
        ReportUtil.addClassCallTime(-2073583279);
    }

    @Override
    public View getView(final Context context) {
        if (mImageView == null){
            mImageView = new ImageView(context);
            mImageView.setContentDescription("关闭");
            mImageView.setImageResource(R.drawable.triver_loading_close);

            // The button is a 42 dp square with a 12 dp right margin. With 16 dp horizontal and 5
            // dp vertical padding, that leaves a 10 by 32 dp area for the icon.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    CommonUtils.dip2px(context, 42),
                    CommonUtils.dip2px(context, 42)
            );
            layoutParams.setMargins(
                    0,
                    0,
                    CommonUtils.dip2px(context, 12),
                    0
            );
            mImageView.setPadding(
                    CommonUtils.dip2px(context, 16),
                    CommonUtils.dip2px(context, 5),
                    CommonUtils.dip2px(context, 16),
                    CommonUtils.dip2px(context, 5)
            );
            mImageView.setLayoutParams(layoutParams);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                @AutoDataInstrumented
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    // The cancel report is skipped when no page is attached, but the activity
                    // still closes.
                    if (mPage != null){
                        LaunchMonitorUtils.monitorUserCancel(mPage.getApp());
                    }
                    // The listener uses the context captured in getView. If that context is not an
                    // Activity, for example an application context, a tap only reports and nothing
                    // closes.
                    if (context instanceof Activity){
                        ((Activity) context).finish();
                    }
                }
            });
        }
        return mImageView;
    }

    @Override
    public void attatchPage(Page page) {
        mPage = page;
        super.attatchPage(page);
    }

    @Override
    public void setOnCloseClickListener(View.OnClickListener listener) {
        if (mImageView != null){
            // A new listener removes the default cancel report and finish. A call before getView
            // is ignored, and getView later installs the default listener.
            mImageView.setOnClickListener(listener);
        }
    }
}
