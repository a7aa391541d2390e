/*
 * A "more" button for the title bar, drawn as an icon-font glyph, that opens the mini-app menu
 * inherited from PriCloseMoreAction. getView stores the context and builds the glyph once. In the
 * same step it adds a feedback (complaints) item to the menu builder and registers this action as
 * the menu's selection listener. Because this happens inside the creation branch, the item is
 * added a single time per instance. A tap records a "More" view hit with the page type and then
 * shows the menu.
 */
package com.alibaba.triver.kit.widget.action;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.triver.kit.R;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.utils.InternationalUtil;
import com.alibaba.triver.kit.api.widget.ITitleView;
import com.alibaba.triver.kit.api.widget.action.IHomeAction;
import com.alibaba.triver.kit.api.widget.action.IMenuAction;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.uikit.extend.feature.view.TIconFontTextView;

public class PubMoreAction extends PriCloseMoreAction {
    private TIconFontTextView mTextView;

    static {
        ReportUtil.addClassCallTime(-211749845);
    }

    public PubMoreAction(ITitleView titleBar) {
        super(titleBar);
    }

    @Override
    public View getView(Context mContext) {
        // Stored on every call, even when the view already exists, so showMenu checks the latest
        // context.
        this.mContext = mContext;
        if(mTextView == null){
            mTextView = new TIconFontTextView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtils.dip2px(mContext, 45), CommonUtils.dip2px(mContext, 48.0F));
            mTextView.setLayoutParams(params);
            mTextView.setGravity(Gravity.CENTER);
            mTextView.setContentDescription("更多");
            mTextView.setTextColor(CommonUtils.parseColor("#333333"));
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
            mTextView.setText(R.string.triver_more);
            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                @AutoDataInstrumented
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    // Both are needed for the page-type lookup; without them the tap does nothing
                    // at all, not even opening the menu.
                    if(mPage != null && mTitleBar != null){
                        CommonUtils.commitViewHit(mPage, "More", new Pair<String, String>("miniapp_object_type", getUTPageType(mPage, mTitleBar.getAction(IHomeAction.class))));
                        showMenu();
                    }
                }
            });
            builder.addItems(InternationalUtil.getString(R.string.triver_kit_i_wantto_feedback),
                    R.drawable.triver_miniapp_primenu_feedback, IMenuAction.MENU_TYPE.COMPLAINTS);
            builder.setOnMenuSelectListener(this);
        }
        return mTextView;
    }

    @Override
    public void showMenu() {
        // The popup is anchored to the glyph and only shown for an Activity context; any other
        // context makes this a no-op.
        if(mContext instanceof Activity){
            getMiniAppMenu().showAtLocation(mTextView, Gravity.TOP, 0, 0);
        }
    }

    @Override
    public void setStyle(String style) {
        // Dereferences mTextView without a check, so getView must have run first.
        if("light".equals(style)){
            mTextView.setTextColor(Color.WHITE);
        }else{
            int lightColor = Color.parseColor("#333333");
            mTextView.setTextColor(lightColor);
        }
    }
}
