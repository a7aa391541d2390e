/*
 * Shows the app name as a single-line title that starts white, turns black for dark styles, and
 * sends taps to the attached app as a global "titleClick" event. The app is held through a weak
 * reference taken in attatchPage, so the title does not keep it alive. A tap before any page is
 * attached, or after the app is collected, sends nothing. setName and setStyle do nothing until
 * getView has built the text view.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.action.IAppNameAction;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

public class PriCenterNameAction extends Action implements IAppNameAction {

    private TextView mTextView;
    private WeakReference<TinyApp> mAppRef;

    static {
        ReportUtil.addClassCallTime(-143118144);
        ReportUtil.addClassCallTime(-158634741);
    }

    @Override
    public View getView(Context context) {
        if (mTextView == null){
            mTextView = new TextView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
            );
            mTextView.setLayoutParams(layoutParams);
            // The title has 9 dp left padding only, fits at most 24 ems on one line, and longer
            // names are cut off with an ellipsis at the end.
            mTextView.setPadding(CommonUtils.dip2px(context, 9), 0,0,0);
            mTextView.setLines(1);
            mTextView.setMaxLines(1);
            mTextView.setMaxEms(24);
            mTextView.setEllipsize(TextUtils.TruncateAt.END);
            mTextView.setTextColor(context.getResources().getColor(android.R.color.white));
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                @AutoDataInstrumented
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    // Both the reference and its target are checked, because attatchPage may never
                    // have set mAppRef and the app may already be collected.
                    if (mAppRef != null && mAppRef.get() != null){
                        mAppRef.get().sendGlobalEvent("titleClick", null);
                    }
                }
            });
        }
        return mTextView;
    }

    @Override
    public void attatchPage(Page page) {
        super.attatchPage(page);
        // A null page, or a page without an app, keeps any earlier reference instead of clearing
        // it.
        if(page != null && page.getApp() != null) {
            mAppRef = new WeakReference<>(page.getApp());
        }
    }

    @Override
    public void setStyle(String style) {
        if (mTextView != null){
            mTextView.setTextColor(isDark(style) ? Color.BLACK : Color.WHITE);
        }
    }

    @Override
    public void setName(String appName) {
        if (mTextView != null){
            mTextView.setText(appName);
        }
    }

    @Override
    public void resetWith(boolean needCompress) {

    }

    @Override
    public void setAppNameVisible(int visible) {

    }

    @Override
    public long getTitleColor() {
        // The int color is widened to long with its sign, so opaque colors come out negative; for
        // example white, 0xFFFFFFFF, is returned as -1.
        return mTextView.getCurrentTextColor();
    }
}
