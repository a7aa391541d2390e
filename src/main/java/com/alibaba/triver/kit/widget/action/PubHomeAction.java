/*
 * Title-bar home badge that shows the app's logo and name. When tapped, it pops the app back to
 * its home page and records a "MiniappIconNav" view hit marked "index" or "subpage", depending on
 * whether the current page is the home page. getView creates the badge once and attatchPage fills
 * it, so getView must run before attatchPage. The visibility set by hide and show is also what
 * hasIndexBadge reports, so a hidden badge ignores scaling.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.action.IHideableAction;
import com.alibaba.triver.kit.api.widget.action.IHomeAction;
import com.alibaba.triver.kit.api.widget.action.IIndexPageAction;
import com.alibaba.triver.kit.widget.PubIndexBadge;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PubHomeAction extends Action implements IHideableAction, IHomeAction, IIndexPageAction {
    private Page mPage;
    private PubIndexBadge mIndexBadge;

    static {
        ReportUtil.addClassCallTime(646700597);
        ReportUtil.addClassCallTime(-1147674324);
        ReportUtil.addClassCallTime(-262287040);
        ReportUtil.addClassCallTime(876492969);
    }

    @Override
    public void attatchPage(Page page) {
        // Does not call super; the page and its app must be non-null because both are dereferenced
        // right away.
        mPage = page;
        mIndexBadge.setData(mPage.getApp().getAppLogo(), mPage.getApp().getAppName());
    }

    @Override
    public View getView(final Context mContext) {
        if (mIndexBadge == null) {
            mIndexBadge = new PubIndexBadge(mContext);
            mIndexBadge.setContentDescription("回首页");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, CommonUtils.dip2px(mContext, 30));
            params.setMargins(CommonUtils.dip2px(mContext, 11.5f), 0, 0, 0);
            mIndexBadge.setLayoutParams(params);
            mIndexBadge.setOnClickListener(new View.OnClickListener() {
                @Override
                @AutoDataInstrumented
                public void onClick(View view) {
                    ClickTracker.trackClick(view);
                    mPage.getApp().popToHome();
                    // The hit is committed after popToHome, reading isHomePage from the same page
                    // object.
                    CommonUtils.commitViewHit(mPage, "MiniappIconNav", new Pair<String, String>("miniapp_object_type", mPage.isHomePage()? "index" : "subpage"));
                }
            });
        }
        return mIndexBadge;
    }

    @Override
    public boolean hasIndexBadge() {
        // Reads the badge without a null check; scaleIndexBadge and resetIndexBadge check
        // mIndexBadge before calling this.
        return mIndexBadge.getVisibility() == View.VISIBLE;
    }

    @Override
    public void scaleIndexBadge() {
        // Skipped when the badge is hidden, so scaleShort and scaleRevert only act on a visible
        // badge.
        if (mIndexBadge != null && hasIndexBadge()) {
            mIndexBadge.scaleShort();
        }

    }

    @Override
    public void resetIndexBadge() {
        if (mIndexBadge != null && hasIndexBadge()) {
            mIndexBadge.scaleRevert();
        }
    }


    @Override
    public void hide() {
        if(mIndexBadge != null){
            mIndexBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        if(mIndexBadge!= null){
            mIndexBadge.setVisibility(View.VISIBLE);
        }
    }
}
