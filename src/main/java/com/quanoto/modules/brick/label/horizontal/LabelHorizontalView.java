/*
 * A fixed row of up to three label tiles laid over a background image. setData takes the first
 * three models and for each one makes its slot visible, passes its position, then binds the model
 * and the shared click listener. The background image height matches a tile image plus 36dp.
 */
package com.quanoto.modules.brick.label.horizontal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quanoto.modules.brick.label.model.LabelDataModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import androidx.core.content.ContextCompat;

import quanoto.common.business.brick.label.LabelClickListener;
import app.util.DensityUtils;

import java.util.List;

public final class LabelHorizontalView extends FrameLayout {
    static {
        ReportUtil.addClassCallTime(1371103474);
    }

    public LabelHorizontalView(Context context) {
        this(context, null, 0);
    }

    public LabelHorizontalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelHorizontalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The background height is 36dp plus one third of the screen width minus 24dp and 2px.
        // This is the tile image size without its final -1, so the background covers the tile
        // images plus a 36dp margin.
        inflate(context, R.layout.label_horizontal_view, this);
        ((ImageView) findViewById(R.id.iv_label_horizontal_bg)).getLayoutParams().height =
                DensityUtils.dpToPx(36) + (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(24) - 2) / 3;
        setBackgroundColor(ContextCompat.getColor(context, R.color.label_horizontal_bg));
    }

    public final void setData(List<LabelDataModel> data) {
        setData(data, null);
    }

    public final void setData(List<LabelDataModel> data, LabelClickListener listener) {
        // A null list changes nothing, so slots keep whatever they showed before.
        if (data == null) {
            return;
        }
        // Entries past the third are ignored. When the list is shorter than three, the unused
        // slots are not touched here, so their visibility stays as the layout or an earlier call
        // left it.
        for (int i = 0; i < 3 && i < data.size(); i++) {
            LabelHorizontalItemView itemView = null;
            switch (i) {
                case 0:
                    ((LinearLayout) findViewById(R.id.iv_label_one_item)).setVisibility(VISIBLE);
                    itemView = ((LabelHorizontalItemView) findViewById(R.id.iv_label_one_item));
                    break;
                case 1:
                    ((LinearLayout) findViewById(R.id.iv_label_two_item)).setVisibility(VISIBLE);
                    itemView = ((LabelHorizontalItemView) findViewById(R.id.iv_label_two_item));
                    break;
                // Only i == 2 reaches the default case, because the loop stops at 3.
                default:
                    ((LinearLayout) findViewById(R.id.iv_label_three_item)).setVisibility(VISIBLE);
                    itemView = ((LabelHorizontalItemView) findViewById(R.id.iv_label_three_item));
                    break;
            }
            // The index must be set before setData, because the tile reads it to choose its count
            // and corners.
            itemView.setIndex(i);
            itemView.setData(data.get(i), listener);
        }
    }
}
