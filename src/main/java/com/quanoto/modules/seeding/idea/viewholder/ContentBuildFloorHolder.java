/*
 * Shows a build-floor contest banner: a fixed title plus a countdown suffix worked out from the
 * start and end times of a FloorConfig. bindItem registers a MinuteUpdateTextView update listener
 * that recomputes the text through updateFloorText, and also computes it once straight away.
 * setStateColors switches the icon, frame and text colours between the active and the ended look.
 */
package com.quanoto.modules.seeding.idea.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.idea.model.ContentBuildFloorItem;
import com.quanoto.modules.seeding.idea.model.novel.cell.FloorConfig;
import com.quanoto.modules.seeding.idea.widget.MinuteUpdateTextView;

import app.util.ColorDrawables;
import app.util.TimeUtils2;

public class ContentBuildFloorHolder extends BaseViewHolder {
    public static final int BUILD_FLOOR_ITEM_TYPE = -2131493579;

    public View frameView;
    public ImageView iconView;
    public TextView titleView;
    public MinuteUpdateTextView countdownView;

    public ContentBuildFloorHolder(View itemView) {
        super(itemView);

        frameView = itemView.findViewById(R.id.d_v);
        iconView = itemView.findViewById(R.id.d_w);
        titleView = itemView.findViewById(R.id.da1);
        countdownView = itemView.findViewById(R.id.da0);
    }

    @Override
    public void bindItem(int position) {
        if (this.item == null || this.item.getItemType() != BUILD_FLOOR_ITEM_TYPE) {
            return;
        }

        ContentBuildFloorItem item = (ContentBuildFloorItem) this.item;

        // The listener captures this bind's item, so every later update recomputes from that
        // item's FloorConfig.
        countdownView.setOnUpdateListener(view -> onCountdownUpdate(item, view));

        updateFloorText(item.getFloorConfig());
    }

    /**
     * true gives the active drawables and the R.color.nx text colour; false gives the ended
     * drawables and R.color.fr.
     */
    public final void setStateColors(boolean activate) {
        if (activate) {
            iconView.setBackgroundResource(R.drawable.tpr);
            frameView.setBackgroundResource(R.drawable.tpj);
            titleView.setTextColor(ColorDrawables.getColorRes(R.color.nx));
            countdownView.setTextColor(ColorDrawables.getColorRes(R.color.nx));
        } else {
            iconView.setBackgroundResource(R.drawable.tpq);
            frameView.setBackgroundResource(R.drawable.tpi);
            titleView.setTextColor(ColorDrawables.getColorRes(R.color.fr));
            countdownView.setTextColor(ColorDrawables.getColorRes(R.color.fr));
        }
    }

    /**
     * Compares TimeUtils2.now() with the config. At or after the end time, an ended suffix is
     * shown in inactive colours; at or before the start time, a starting-soon suffix is shown; in
     * between, the remaining time is shown. A null config leaves the earlier text as it was.
     */
    public final void updateFloorText(FloorConfig config) {
        if (config == null) {
            return;
        }

        String countdown = "";

        long now = TimeUtils2.now();
        if (now >= config.getEndTime()) {
            countdown += " | 已结束";
            setStateColors(false);
        } else if (now <= config.getStartTime()) {
            countdown += " | 即将开始";
            setStateColors(true);
        } else {
            // Expects exactly four parts, used as days, hours and minutes; any other length gives
            // an empty countdown. The largest non-zero unit picks the format, so 0 days, 2 hours
            // and 5 minutes reads "2时5分后结束", and less than a minute is shown as 1 minute rather
            // than 0.
            long[] parts = TimeUtils2.getTimeDifferenceParts(now, config.getEndTime());
            if (parts.length != 4) {
                countdown = "";
            } else if (parts[0] > 0) {
                countdown += String.format(" | %d天%d时%d分后结束", parts[0], parts[1], parts[2]);
            } else if (parts[1] > 0) {
                countdown += String.format(" | %d时%d分后结束", parts[1], parts[2]);
            } else {
                countdown += String.format(" | %d分后结束", parts[2] > 0 ? parts[2] : 1);
            }
            setStateColors(true);
        }

        // The title text is the same in every phase.
        titleView.setText("盖楼有奖");
        countdownView.setText(countdown);
    }

    private void onCountdownUpdate(ContentBuildFloorItem item, TextView view) {
        updateFloorText(item.getFloorConfig());
    }
}
