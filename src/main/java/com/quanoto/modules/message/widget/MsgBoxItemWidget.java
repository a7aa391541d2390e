package com.quanoto.modules.message.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import com.quanoto.R;
import shared.ui.drawable.RoundGradientDrawable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import android.view.Gravity;

/**
 * Vertical, horizontally centred item with an icon, a title and either a count badge or a dot.
 */
public final class MsgBoxItemWidget extends LinearLayout {
    static {
        ReportUtil.addClassCallTime(506842445);
    }

    public MsgBoxItemWidget(Context context) {
        // Mask 6 sets bits 2 and 4, so attrs defaults to null and defStyleAttr to 0.
        this(context, null, 0, 6, null);
    }

    public MsgBoxItemWidget(Context context, AttributeSet attrs) {
        // Mask 4 sets only bit 4, so just defStyleAttr defaults to 0.
        this(context, attrs, 0, 4, null);
    }

    public MsgBoxItemWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        View.inflate(context, R.layout.msg_box_item_widget, this);
        // Styled attributes: icon resource at index 0, title text at index 1
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{R.attr.msgBoxIcon, R.attr.msgBoxTitle}, defStyleAttr, 0);
        // -1 means the icon attribute is not set, and the layout's own image is kept.
        int resourceId = array.getResourceId(0, -1);
        if (-1 != resourceId) {
            ((ImageView) findViewById(R.id.msg_box_item_icon)).setImageResource(resourceId);
        }
        String title = array.getString(1);
        TextView titleView = (TextView) findViewById(R.id.msg_box_item_title);
        titleView.setText(title == null ? "" : title);
        // Recycle only after both attributes are read, because a recycled TypedArray must not be
        // read again.
        array.recycle();
        TextView numberView = (TextView) findViewById(R.id.msg_box_item_number);
        // Each view gets its own drawable from a separate call, so changing one never changes the
        // other.
        numberView.setBackground(buildCircleBackground());
        View dotView = findViewById(R.id.msg_box_item_dot);
        dotView.setBackground(buildCircleBackground());
    }

    // Applies the default values for the arguments flagged in defaultsMask
    public MsgBoxItemWidget(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask, DefaultConstructorMarker marker) {
        this(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * Pill-shaped linear left-to-right gradient with a 20dp corner radius, clamped to the view's
     * bounds.
     */
    private final Drawable buildCircleBackground() {
        int[] colors = {Color.parseColor("#FF3163"), Color.parseColor("#FF0000")};
        RoundGradientDrawable drawable = new RoundGradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        drawable.setCornerRadius(DensityUtils.floatDpToPx(20.0f));
        drawable.setGradientType(0);
        drawable.setRoundToBounds(true);
        return drawable;
    }

    /**
     * A null count counts as 0. A positive count hides the dot and shows the number. Zero or less
     * hides only the number.
     */
    public final void showMsgHint(Integer num, Integer dotNum) {
        if ((num != null ? num.intValue() : 0) > 0) {
            View dotView = findViewById(R.id.msg_box_item_dot);
            dotView.setVisibility(View.GONE);
            TextView textView = (TextView) findViewById(R.id.msg_box_item_number);
            textView.setVisibility(View.VISIBLE);
            // compare returns 1 only when num > 99. For example, 150 shows "99+" and 99 shows
            // "99".
            if (num != null && Intrinsics.compare(num.intValue(), 99) == 1) {
                TextView textView2 = (TextView) findViewById(R.id.msg_box_item_number);
                textView2.setText("99+");
                return;
            }
            TextView textView3 = (TextView) findViewById(R.id.msg_box_item_number);
            String valueOf = num != null ? String.valueOf(num.intValue()) : null;
            if (valueOf == null) {
                valueOf = "";
            }
            textView3.setText(valueOf);
            return;
        }
        TextView textView4 = (TextView) findViewById(R.id.msg_box_item_number);
        textView4.setVisibility(View.GONE);
    }
}
