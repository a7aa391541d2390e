package com.quanoto.modules.message.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.modules.brick.image.QuanotoImageView;

/** The views of one row of the activity-selection box (ActivitySelectionAdapter). */
public class ActivitySelectionViewHolder {
    public QuanotoImageView iconImage;
    public TextView contentText;
    public TextView timeText;
    public TextView titleText;
    public LinearLayout container;
}
