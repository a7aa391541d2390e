/*
 * Tip bubble that inflates its own layout, picks an arrow background from its style flags and
 * forwards taps on an open-notification text to a listener. Setting the listener also makes that
 * text visible.
 */
package com.quanoto.modules.seeding.follow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.seeding.R;

public class SpecialFollowTips extends LinearLayout implements View.OnClickListener {

    private boolean isContactStyle;

    private boolean isTopTitleStyle;

    private TextView mOpenNotificationTv;

    OpenNotificationListener mOnOpenNotificationListener;

    public interface OpenNotificationListener {
        void onOpenNotification();
    }

    public SpecialFollowTips(Context context) {
        super(context);
        init();
    }

    public SpecialFollowTips(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpecialFollowTips(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.special_follow_tips_layout, this);
        // Left-arrow background until setTipsRightTopArrow picks another.
        setBackgroundResource(R.drawable.ic_special_follow_left);
        mOpenNotificationTv = (TextView) findViewById(R.id.special_follow_tips_open_notification_text);
        mOpenNotificationTv.setOnClickListener(this);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Measured once with unspecified specs so its natural size is available right after
        // construction, before any layout pass.
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Override
    public void onClick(View v) {
        if (mOnOpenNotificationListener != null) {
            mOnOpenNotificationListener.onOpenNotification();
        }
    }

    /**
     * Calling this, even with null, makes the text visible; a tap then does nothing if the
     * listener is null.
     */
    public void setOnOpenNotificationListener(OpenNotificationListener onOpenNotificationListener) {
        mOnOpenNotificationListener = onOpenNotificationListener;
        mOpenNotificationTv.setVisibility(VISIBLE);
    }

    /**
     * True picks a left drawable by style, contact style winning when both flags are set; false
     * uses the right drawable whatever the style. The style setters do not refresh the background,
     * so set them before calling this.
     */
    public void setTipsRightTopArrow(boolean rightTopArrow) {
        if (rightTopArrow) {
            if (isContactStyle) {
                setBackgroundResource(R.drawable.seeding_ic_special_follow_contact_style_left);
            } else if (isTopTitleStyle) {
                setBackgroundResource(R.drawable.seeding_ic_special_follow_contact_style_top_title_left);
            } else {
                setBackgroundResource(R.drawable.ic_special_follow_left);
            }
        } else {
            setBackgroundResource(R.drawable.ic_special_follow_right);
        }
    }

    public void setContactStyle(boolean isContactStyle) {
        this.isContactStyle = isContactStyle;
    }

    public void setTopTitleStyle(boolean b) {
        isTopTitleStyle = b;
    }
}
