/*
 * Back-to-home button for the title bar. getView inflates its layout once and wires a tap on the
 * inner back view to record a "Backhome" view hit marked "subpage" and pop the app to its home
 * page. attatchPage supplies the page the tap uses. setStyle swaps the icon and border between
 * dark and light drawables, and hide and show toggle the whole root view.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.triver.kit.R;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.action.IHideableAction;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ToolsBackToHomeAction extends PriAction implements IHideableAction {
    private Page mPage;
    private View mView;
    private View mBackView;
    private ImageView mIcon;

    static {
        ReportUtil.addClassCallTime(780701621);
        ReportUtil.addClassCallTime(876492969);
    }

    @Override
    public View getView(Context mContext) {
        if (mView == null) {
            mView = View.inflate(mContext, R.layout.triver_tool_back_to_home, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mView.setLayoutParams(params);
            // The listener sits on the inner back view, not the root, so only that area reacts to
            // taps.
            mBackView = mView.findViewById(R.id.triver_back_view);
            mBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                @AutoDataInstrumented
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    CommonUtils.commitViewHit(mPage, "Backhome", new Pair<String, String>("miniapp_object_type", "subpage"));
                    // The hit is committed first; the pop happens only when a page has been
                    // attached.
                    if (mPage != null) {
                        mPage.getApp().popToHome();
                    }
                }
            });
            mIcon = (ImageView) mView.findViewById(R.id.back_icon);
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
        super.setStyle(style);
        // Both views are null before getView, so a style set earlier is not applied to them.
        if (mIcon != null) {
            mIcon.setImageResource(isDark(style) ? R.drawable.triver_tools_back_to_home_dark : R.drawable.triver_tools_back_to_home_light);
        }
        if (mBackView != null) {
            mBackView.setBackgroundResource(isDark(style) ? R.drawable.triver_round_border_back_dark : R.drawable.triver_round_border_back);
        }
    }


    @Override
    public void hide() {
        if (mView != null) {
            // Hides the root view, so the icon and border disappear together.
            mView.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        if (mView != null) {
            mView.setVisibility(View.VISIBLE);
        }
    }
}
