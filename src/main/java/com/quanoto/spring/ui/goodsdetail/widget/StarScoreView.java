/*
 * Shows a score as five star images that setLevel rebuilds from the whole and fractional parts of
 * the level. addStar appends one ImageView per call to the inflated star group and stops at five
 * using filledCount, which setLevel resets before each rebuild.
 */
package com.quanoto.spring.ui.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quanoto.R;

/**
 * 展示星星评分的View
 */
public class StarScoreView extends LinearLayout {
    private Context context;
    /**
     * Indexes 0, 1 and 2 hold the full, half and empty star drawables.
     */
    private int[] starDrawables;
    private LinearLayout starGroup;
    private int filledCount = 0;
    private float level = -1;

    public StarScoreView(Context context) {
        this(context, null);
    }

    public StarScoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarScoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        starDrawables = new int[3];
        starDrawables[0] = R.drawable.icon_star_full;
        starDrawables[1] = R.drawable.icon_star_half;
        starDrawables[2] = R.drawable.icon_star_none;
        this.context = context;
        View view = LayoutInflater.from(this.context).inflate(R.layout.star_score_view_layout, this);
        starGroup = (LinearLayout) view.findViewById(R.id.star_iv_group);
    }

    private void addStar(int draw) {
        if (filledCount < 5) {
            ImageView starIv = new ImageView(context);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The margins are raw pixels, not converted from dp.
            lp.setMargins(5, 0, 5, 0);
            starIv.setLayoutParams(lp);
            starIv.setImageResource(draw);
            starGroup.addView(starIv);
            filledCount++;
        }
    }

    public void setLevel(float level) {
        this.level = level;
        starGroup.removeAllViews();
        filledCount = 0;
        float base = this.level;
        // Stars up to the whole part are full. The next star is chosen once from the fraction:
        // half in (0.25, 0.75), full at 0.75 or more, empty at 0.25 or less. Zeroing the fraction
        // then makes every later star empty. So 3.6 gives three full, one half and one empty; 3.8
        // gives four full and one empty; 7 gives five full; -0.5 gives five empty.
        float fraction = base - (int) base;
        for (int i = 1; i <= 5; i++) {
            if (i <= base) {
                addStar(starDrawables[0]);
            } else if (fraction > 0.25 && fraction < 0.75) {
                addStar(starDrawables[1]);
                fraction = 0f;
            } else if (fraction >= 0.75) {
                addStar(starDrawables[0]);
                fraction = 0f;
            } else if (fraction <= 0.25) {
                addStar(starDrawables[2]);
                fraction = 0f;
            }
        }
    }
}
