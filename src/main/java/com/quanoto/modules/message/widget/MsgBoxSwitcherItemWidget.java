/*
 * Builds one row of a rotating message box: an optional type badge and a content line taken from a
 * MsgBoxLoopModel. Tapping the row records a click and routes to the model's URL. The constructor
 * builds the view and installs a click listener that reads dataModel only when the click happens,
 * so the same row can be rebound by calling bindData again. bindData stores the model, fills the
 * badge and content and registers exposure tracking. Binding null only clears the stored model:
 * the old text stays on screen, and later clicks pass null URL and scm values.
 */
package com.quanoto.modules.message.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.modules.message.model.MsgBoxLoopModel;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.ut.UTClickAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import shared.app.base.util.DrawableUtils;
import app.util.DensityUtils;
import com.quanoto.core.center.router.RouterBuilder;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.exposure.ExposureTracker;

import kotlin.jvm.internal.DefaultConstructorMarker;
import com.quanoto.R;

public final class MsgBoxSwitcherItemWidget extends RelativeLayout {
    /**
     * Null until bindData is called; the click listener reads it at click time.
     */
    public MsgBoxLoopModel dataModel;

    static {
        ReportUtil.addClassCallTime(-1823501042);
    }

    public MsgBoxSwitcherItemWidget(Context context) {
        // Mask 6 has bits 2 and 4 set, so the defaults constructor passes null attrs and
        // defStyleAttr 0.
        this(context, null, 0, 6, null);
    }

    public MsgBoxSwitcherItemWidget(Context context, AttributeSet attrs) {
        // Mask 4 keeps the given attrs and replaces only defStyleAttr, with 0.
        this(context, attrs, 0, 4, null);
    }

    public MsgBoxSwitcherItemWidget(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.parseColor("#FFFAFAFA"));
        // The 10dp value is converted once and used as both left and right padding; top and bottom
        // padding are 0.
        int e = DensityUtils.dpToPx(10);
        setPadding(e, 0, e, 0);
        setMinimumHeight(DensityUtils.dpToPx(35));
        // The layout is inflated into this view, so the findViewById lookups below and in bindData
        // depend on this line running first.
        View.inflate(context, R.layout.msg_box_switcher_item, this);
        int parseColor = Color.parseColor("#FFFF0000");
        // The 50dp radius is repeated four times to form the corner array for the badge
        // background.
        float e2 = (float) DensityUtils.dpToPx(50);
        TextView textView = (TextView) findViewById(R.id.msg_box_switcher_type);
        textView.setBackground(DrawableUtils.createShapeDrawable(parseColor, 2, -1, new float[]{e2, e2, e2, e2}));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Each model read is null-checked because a click can arrive before any bindData
                // or after bindData(null). The click is tracked before navigation starts.
                TrackHelper.trackAction(context, new UTClickAction().startBuild().buildUTBlock("live_message").buildUTScm(MsgBoxSwitcherItemWidget.this.dataModel != null ? MsgBoxSwitcherItemWidget.this.dataModel.getUtScm() : null).builderUTPosition("-").commit());
                RouterBuilder launcher = RouterBuilder.from(context).withUrl((MsgBoxSwitcherItemWidget.this.dataModel != null ? MsgBoxSwitcherItemWidget.this.dataModel.getUrl() : null));
                // The SkipAction goes along as an extra under a fixed key, with the same block and
                // utScm as the click event, page action type, a fixed zone label and the model's
                // scm info.
                launcher.putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildUTBlock("live_message").buildUTScm(MsgBoxSwitcherItemWidget.this.dataModel != null ? MsgBoxSwitcherItemWidget.this.dataModel.getUtScm() : null).buildActionType("page").buildZone("消息轮播区").buildScm(MsgBoxSwitcherItemWidget.this.dataModel != null ? MsgBoxSwitcherItemWidget.this.dataModel.getScmInfo() : null).commit());
                launcher.start();
            }
        });
    }

    // Applies the default values for the arguments flagged in defaultsMask
    public MsgBoxSwitcherItemWidget(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask, DefaultConstructorMarker marker) {
        this(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }

    public final void bindData(MsgBoxLoopModel msgBoxLoopModel) {
        this.dataModel = msgBoxLoopModel;
        if (msgBoxLoopModel != null) {
            // TextUtils.isEmpty covers both null and "", and the badge is then GONE so it takes no
            // space in the row.
            if (!TextUtils.isEmpty(msgBoxLoopModel.getMessageType())) {
                TextView textView = (TextView) findViewById(R.id.msg_box_switcher_type);
                textView.setVisibility(View.VISIBLE);
                TextView textView2 = (TextView) findViewById(R.id.msg_box_switcher_type);
                textView2.setText(msgBoxLoopModel.getMessageType());
            } else {
                TextView textView3 = (TextView) findViewById(R.id.msg_box_switcher_type);
                textView3.setVisibility(View.GONE);
            }
            TextView textView4 = (TextView) findViewById(R.id.msg_box_switcher_content);
            String content = msgBoxLoopModel.getContent();
            // A null content is turned into "" so a reused row does not keep the previous message
            // text.
            if (content == null) {
                content = "";
            }
            textView4.setText(content);
            // Exposure is bound again on every bind with a non-null model.
            ExposureTracker.bindExposure(this, "live_message", "-", "-");
        }
    }
}
