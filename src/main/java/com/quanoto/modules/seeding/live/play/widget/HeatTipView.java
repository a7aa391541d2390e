/*
 * Builds a small bubble that explains the room's heat figure: a bold title line followed by a
 * description, with built-in text when none is given. The static helpers add it as the last child
 * of a root and use the caller's Handler for removal. setupView sends message 11 carrying the view
 * after 3000 ms. firstShow shows it only while a stored preference flag is unset. clear, and
 * setupView when a tip is already on top, resend message 11 with no delay.
 */
package com.quanoto.modules.seeding.live.play.widget;

import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import app.util.PreferenceUtils;
import app.util.StatusBarHelper;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.seeding.live.play.DelayedMessageSender;

public class HeatTipView extends LinearLayout {

    static {
        ReportUtil.addClassCallTime(-1764867406);
    }

    public HeatTipView(Context context, String desc) {
        super(context);
        init(desc);
    }

    private void init(String desc) {
        setBackgroundResource(R.drawable.live_heat_tip_bg);
        setOrientation(VERTICAL);
        TextView descView = new TextView(getContext());
        descView.setText("什么是热度？");
        descView.setTextColor(0xFF333333);
        descView.getPaint().setFakeBoldText(true);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        descView.setPadding(DensityUtils.dpToPx(9), DensityUtils.dpToPx(7), DensityUtils.dpToPx(9), DensityUtils.dpToPx(4));
        addView(descView);

        descView = new TextView(getContext());
        // An empty desc, as judged by StringUtils.isEmpty, falls back to the built-in explanation.
        if (!StringUtils.isEmpty(desc)) {
            descView.setText(desc);
        } else {
            descView.setText("直播间「热度」是根据直播间带货销售额、直播间评论、直播间点赞等多种直播间互动指标综合测算得到的。");
        }
        descView.setTextColor(0xFF666666);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        descView.setPadding(DensityUtils.dpToPx(9), 0, DensityUtils.dpToPx(9), DensityUtils.dpToPx(8.5f));
        addView(descView);
    }

    public static void firstShow(ViewGroup root, Handler handler, String desc) {
        // The flag is saved before setupView runs, so once it is stored this method never shows
        // the tip again, even if setupView returns early.
        boolean firstShow = PreferenceUtils.getBoolean("hot_desc_key" + "liveShowPage", false);
        if (firstShow) {
            return;
        }
        PreferenceUtils.saveBoolean("hot_desc_key" + "liveShowPage", true);
        setupView(root, handler, desc);
    }

    public static void setupView(ViewGroup root, Handler handler, String desc) {
        // Only the last child is checked. On an empty root, getChildAt(-1) returns null and a new
        // tip is added. If a tip is already on top, its pending message 11 is replaced by one with
        // no delay instead of a second tip being added.
        View just = root.getChildAt(root.getChildCount() - 1);
        if (just instanceof HeatTipView) {
            handler.removeMessages(11);
            DelayedMessageSender.sendDelayed(handler, 11, root.getChildAt(root.getChildCount() - 1), 0);
            return;
        }
        HeatTipView view = new HeatTipView(root.getContext(), desc);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(DensityUtils.dpToPx(233), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtils.dpToPx(27);
        params.topMargin = DensityUtils.dpToPx(55) + StatusBarHelper.getStatusBarHeight();
        root.addView(view, params);
        // Message 11 carrying the new tip is sent after 3000 ms.
        DelayedMessageSender.sendDelayed(handler, 11, view, 3000);
    }

    /**
     * Same as the early path of setupView: if a tip is the last child, its message 11 is resent
     * with no delay.
     */
    public static void clear(ViewGroup root, Handler handler) {
        View just = root.getChildAt(root.getChildCount() - 1);
        if (just instanceof HeatTipView) {
            handler.removeMessages(11);
            DelayedMessageSender.sendDelayed(handler, 11, root.getChildAt(root.getChildCount() - 1), 0);
        }
    }
}
