/*
 * Adapts the base rating-emoji row for the evaluation page. Every unselected emoji uses one shared
 * drawable, and each emoji view is 35dp square with a 20dp right margin. The row is centered and
 * given a matching left padding. modifyLayoutParams later resizes every child for a given level,
 * and resetDefaultIcon delegates to rebuildAllEmojis.
 */
package com.quanoto.modules.qiyu.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quanoto.modules.comment.order.widget.RatingEmojiView;
import app.util.DensityUtils;
import com.quanoto.R;

public class QiyuRatingEmojiView extends RatingEmojiView {
    /*评价页-表情按钮*/
    private final static int UNSELECT_ICONS = R.drawable.ic_comment_unselected;
    public QiyuRatingEmojiView(Context context) {
        super(context);
    }

    public QiyuRatingEmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QiyuRatingEmojiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public QiyuRatingEmojiView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Ignores position and returns one drawable, so all unselected emojis look alike.
     */
    @Override
    protected int getUnselectIcon(int position) {
        return UNSELECT_ICONS;
    }

    @Override
    protected void initView(){
        super.initView();
        setGravity(Gravity.CENTER);
        // The left padding equals getRightMargin(), the 20dp each emoji carries on its right, so
        // the gaps at both ends of the row are the same.
        setPadding(getRightMargin(), 0, 0, 0);
    }

    @Override
    protected ImageView generateStar() {
        ImageView imageView = super.generateStar();
        // The cast needs super.generateStar() to have already attached LinearLayout.LayoutParams;
        // if none are set, the field writes below throw.
        LinearLayout.LayoutParams layoutParams =  (LinearLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.rightMargin = getRightMargin();
        layoutParams.width = DensityUtils.dpToPx(35);
        layoutParams.height = DensityUtils.dpToPx(35);
        return imageView;
    }


    @Override
    protected int getRightMargin(){
        return DensityUtils.dpToPx(20);
    }

    @Override
    public void resetDefaultIcon() {
        rebuildAllEmojis();
    }

    /**
     * 根据 level 调整每个表情的右边距和宽度，level 为 4 时边距变小、宽度变大
     * */
    @Override
    protected void modifyLayoutParams(int level) {
        for (int i = 0; i < getChildCount(); i++) {
            ImageView imageView = (ImageView) getChildAt(i);
            LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
            // At level 4 each slot is 39 + 16 = 55dp, the same as 35 + 20 = 55dp otherwise, so the
            // emojis widen without changing the row width. Height stays at the 35dp set in
            // generateStar.
            if (level == 4) {//适当的增加Margin 和宽度
                layoutParams.rightMargin = DensityUtils.dpToPx(16);
                layoutParams.width = DensityUtils.dpToPx(39);
            }else {
                layoutParams.rightMargin = DensityUtils.dpToPx(20);
                layoutParams.width = DensityUtils.dpToPx(35);
            }
        }
    }
}
