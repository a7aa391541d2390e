/*
 * Horizontal row of five tappable star images for choosing a rating, indexed 0 to 4. Each star's
 * view id is set to its position, so a click reads the index straight from the id, repaints
 * through setSelectedIcon and then notifies the listener. setSelectedIcon resets every star to its
 * unselected icon, fills stars 0 through the index, records the index and adjusts all star sizes
 * for the top rating. Subclasses can replace the star factory, the margin, the unselected icons
 * and the layout adjustment.
 */
package com.quanoto.modules.comment.order.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quanoto.R;
import app.util.DensityUtils;

/**
 * 评论星级评分组件
 */
public class RatingEmojiView extends LinearLayout implements View.OnClickListener {
    /**
     * Entry i in each array is the icon for star position or rating i. Both arrays need TOTAL_STAR
     * entries, since the loops index them up to TOTAL_STAR - 1.
     */
    private static final int[] SELECTED_ICONS = {
            R.drawable.ic_rating_star_selected_1,
            R.drawable.ic_rating_star_selected_2,
            R.drawable.ic_rating_star_selected_3,
            R.drawable.ic_rating_star_selected_4,
            R.drawable.ic_rating_star_selected_5,
    };
    private static final int[] UNSELECT_ICONS = {
            R.drawable.ic_rating_star_unselect_1,
            R.drawable.ic_rating_star_unselect_2,
            R.drawable.ic_rating_star_unselect_3,
            R.drawable.ic_rating_star_unselect_4,
            R.drawable.ic_rating_star_unselect_5,
    };
    public static final int TOTAL_STAR = 5;

    /**
     * Starts at 0, which reads as one star. No icon is painted until setSelectedIcon runs, because
     * generateStar sets no image.
     */
    private int mCurrentSelectedIndex;
    private OnEmojiClickListener mOnEmojiClickListener;

    /**
     * 表情点击事件
     */
    public interface OnEmojiClickListener {

        /**
         * 点击事件
         * @param starIndex 选中星级 [0, {@link #TOTAL_STAR})
         */
        void onEmojiClick(int starIndex);

    }

    public RatingEmojiView(Context context) {
        super(context);
        initView();
    }

    public RatingEmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RatingEmojiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public RatingEmojiView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    protected void initView() {
        this.setOrientation(LinearLayout.HORIZONTAL);
        addEmojiViews();
    }

    /**
     * 支持子类重载，生成自定义View
     */
    protected ImageView generateStar() {
        ImageView imageView = new ImageView(this.getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = getRightMargin();
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    protected int getRightMargin() {
        return DensityUtils.dpToPx(15);
    }

    /**
     * 添加表情的View
     */
    private void addEmojiViews() {
        for (int index = 0; index < TOTAL_STAR; index++) {
            ImageView imageView = generateStar();
            // Ids 0 to 4 double as the rating index that onClick reads back. They are plain small
            // ints, not generated resource ids.
            imageView.setId(index);
            imageView.setOnClickListener(this);
            addView(imageView);
        }
    }

    @Override
    public void onClick(View v) {
        int index = v.getId();
        setSelectedIcon(index);
        if (mOnEmojiClickListener != null) {
            mOnEmojiClickListener.onEmojiClick(index);
        }
    }

    public void resetDefaultIcon() {
        // Simulates a tap on the last star, so it selects five stars and also fires the listener
        // with index 4.
        getChildAt(TOTAL_STAR -1).performClick();
    }

    /**
     * @param index 选中星级 [0, {@link #TOTAL_STAR})
     */
    public void setSelectedIcon(int index) {
        // 1.index [0, TOTAL_STAR);
        if (index < 0 || index >= TOTAL_STAR) {
            return;
        }
        // Clears the old selection first, so lowering the rating from index 4 to 1 unfills stars 2
        // to 4.
        rebuildAllEmojis();

        // 2.重设选中序号和图片
        mCurrentSelectedIndex = index;
        for (int starIndex =0; starIndex <= index; starIndex++) {
            ImageView imageView = (ImageView) getChildAt(starIndex);
            // Every filled star uses the icon of the chosen rating, not its own position. Picking
            // index 2 paints stars 0, 1 and 2 with SELECTED_ICONS[2].
            imageView.setImageResource(SELECTED_ICONS[index]);
        }

        // 3.重设 LinearLayout{@link LayoutParams}属性
        modifyLayoutParams(index);
    }

    /**
     * 当评星为 5 时，做特殊处理。
     */
    protected void modifyLayoutParams(int starNumber) {
        for (int index = 0; index < getChildCount(); index++) {
            ImageView imageView = (ImageView) getChildAt(index);
            LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
            // starNumber is an index, so 4 means five stars. Every star then gets a 12dp right
            // margin and a 29dp width. Any other value restores a 15dp margin and wrap_content
            // width.
            if (starNumber == 4) {
                layoutParams.rightMargin = DensityUtils.dpToPx(12);
                layoutParams.width = DensityUtils.dpToPx(29);
            } else {
                layoutParams.rightMargin = DensityUtils.dpToPx(15);
                layoutParams.width = LayoutParams.WRAP_CONTENT;
            }
        }
    }

    /**
     * 二次构建所有选项的 Emoji
     */
    protected void rebuildAllEmojis() {
        for (int index= 0; index < TOTAL_STAR; index++) {
            ImageView imageView = (ImageView) getChildAt(index);
            imageView.setImageResource(getUnselectIcon(index));
        }
    }

    /**
     * 支持子类重载，生成自定义图标
     */
    protected int getUnselectIcon(int index) {
        // rebuildAllEmojis calls this with 0 to 4, so an override must accept that whole range.
        return UNSELECT_ICONS[index];
    }

    public void setOnEmojiClickListener(OnEmojiClickListener emojiClickListener) {
        mOnEmojiClickListener = emojiClickListener;
    }

    /**
     * 获取当前选中星级信息
     * @return [0, {@link #TOTAL_STAR})
     */
    public int getCurrentSelectEmojiIndex() {
        return mCurrentSelectedIndex;
    }

    /**
     * 判断是否在5星评级
     */
    public boolean isFiveStar() {
        // True only when the stored index is 4, the last of the five stars.
        return mCurrentSelectedIndex == (TOTAL_STAR -1);
    }

    /**
     * After this call, neither taps nor the performClick inside resetDefaultIcon change the
     * rating. A direct setSelectedIcon call still does.
     */
    public void disableOnClickListener() {
        for (int index = 0; index < getChildCount(); index++) {
            getChildAt(index).setOnClickListener(null);
        }
    }

}
