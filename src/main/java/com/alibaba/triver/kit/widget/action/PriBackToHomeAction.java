/*
 * Shows a back-to-home control inflated from a layout; tapping its back view records a hit and
 * pops the attached page's app to its home page. attatchPage supplies that page. The click
 * listener reads mPage when it fires, so a page attached after getView still takes effect.
 * setStyle recolors the text and the back-view background, and hide/show switch the whole view
 * between GONE and VISIBLE.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.graphics.Color;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.triver.kit.R;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.action.IHideableAction;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PriBackToHomeAction extends PriAction implements IHideableAction {

    private View mView;

    private View mBackView;

    private TextView mTextView;

    private Page mPage;

    static {
        ReportUtil.addClassCallTime(-1209983679);
        ReportUtil.addClassCallTime(876492969);
    }

    @Override
    public View getView(Context context) {
        if (mView == null){
            // The layout is inflated once with no parent, so layout params are set here: content
            // width and full bar height.
            mView = View.inflate(context, R.layout.triver_back_to_home, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT
            );
            mView.setLayoutParams(layoutParams);

            mBackView = mView.findViewById(R.id.triver_back_view);
            mBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                @AutoDataInstrumented
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    // The hit is committed before the mPage check, so it runs even with no page
                    // attached, and the object type is always "subpage".
                    CommonUtils.commitViewHit(mPage, "Backhome",
                            new Pair<String, String>("miniapp_object_type", "subpage"));
                    // 返回首页
                    if (mPage != null){
                        mPage.getApp().popToHome();
                    }
                }
            });
            mTextView = (TextView) mView.findViewById(R.id.triver_text);
         }
         return mView;
    }

    @Override
    public void attatchPage(Page page) {
        super.attatchPage(page);
        mPage = page;
    }

    @Override
    public void setStyle(String style) {
        // Base style handling runs first. Before getView both child views are null, so an earlier
        // setStyle call only reaches the base class.
        super.setStyle(style);
        if (mTextView != null){
            mTextView.setTextColor(isDark(style) ? Color.BLACK : Color.WHITE);
         }
         if (mBackView != null){
             mBackView.setBackgroundResource(isDark(style) ? R.drawable.triver_round_horizon_border_more_dark
                     : R.drawable.triver_round_horizon_border_more);
         }
    }

    @Override
    public void hide() {
        if (mView != null){
            // GONE rather than INVISIBLE, so the control stops taking space in the bar.
            mView.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        if (mView != null){
            mView.setVisibility(View.VISIBLE);
        }
    }
}
