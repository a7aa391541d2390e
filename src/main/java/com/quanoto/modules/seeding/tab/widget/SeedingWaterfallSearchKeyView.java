/*
 * Shows a hot-search card: a title row and a grid of hot words, all drawn on a rounded background
 * in the entity's own colour. setData stores the entity first, because isInvalidData reads it. An
 * entity that is null or has no hot words hides the whole view. Otherwise the masks and background
 * take the colour, the title row shows only when a title exists, and the grid is rebuilt from
 * scratch each time.
 */
package com.quanoto.modules.seeding.tab.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradelor.shape.ShapeDrawable2;
import com.quanoto.R;
import com.quanoto.modules.seeding.tab.model.HotSearchFeedEntityVo;

import app.util2.ListUtils;

import app.util.DensityUtils;
import app.util.StringHelper;

public class SeedingWaterfallSearchKeyView extends BaseSeedingFeedView {
    private RelativeLayout mSeedingWaterfallSearchKeyViewLayout;
    private TextView mSeedingWaterfallSearchKeyViewTitle;
    private View mSeedingSearchKeyViewTitleLeftMask;
    private View mSeedingSearchKeyViewTitleRightMask;
    private GridLayout mSeedingWaterfallSearchKeyViewGrid;

    private OnSearchKeyActionListener mOnActionListener;
    private HotSearchFeedEntityVo mHotSearchFeedEntityVo;

    public interface OnSearchKeyActionListener {
    }

    public SeedingWaterfallSearchKeyView(Context context) {
        super(context);
        init();
    }

    public SeedingWaterfallSearchKeyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SeedingWaterfallSearchKeyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public int getResId() {
        return R.layout.seeding_waterfall_search_key_view_2;
    }

    @Override
    public int getFeedType() {
        return 2;
    }

    @Override
    public void findViewsById() {
        mSeedingWaterfallSearchKeyViewLayout = (RelativeLayout) findViewById(R.id.seeding_waterfall_search_key_view_layout);
        mSeedingWaterfallSearchKeyViewTitle = (TextView) findViewById(R.id.seeding_waterfall_search_key_view_title);
        mSeedingSearchKeyViewTitleLeftMask = findViewById(R.id.seeding_search_key_view_title_left_mask);
        mSeedingSearchKeyViewTitleRightMask = findViewById(R.id.seeding_search_key_view_title_right_mask);
        mSeedingWaterfallSearchKeyViewGrid = (GridLayout) findViewById(R.id.seeding_waterfall_search_key_view_grid);
    }

    @Override
    public void initData() {
        // Adds 10dp above and below the card.
        setPadding(0, DensityUtils.dpToPx(10.0F), 0, DensityUtils.dpToPx(10.0F));
    }

    @Override
    public boolean isInvalidData() {
        // Makes setData hide the card when there is no entity or its word list is empty.
        return mHotSearchFeedEntityVo == null || ListUtils.isEmptyCollection(mHotSearchFeedEntityVo.getHotWordList());
    }

    public void setOnActionListener(OnSearchKeyActionListener onActionsListener) {
    }

    public void setData(HotSearchFeedEntityVo value, String source) {
        mHotSearchFeedEntityVo = value;
        if (isInvalidData()) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }
        // The colour string comes straight from the entity. The masks and the background all share
        // this one colour.
        int tabBackColor = Color.parseColor(mHotSearchFeedEntityVo.getBackColor());
        // 设置热词背景
        mSeedingSearchKeyViewTitleLeftMask.setBackgroundColor(tabBackColor);
        mSeedingSearchKeyViewTitleRightMask.setBackgroundColor(tabBackColor);
        // The shape's 4dp rounded corners give the card's rounded background.
        ShapeDrawable2 drawable = new ShapeDrawable2();
        drawable.setCornerRadius(DensityUtils.dpToPx(4.0F));
        drawable.setSolidColor(ColorStateList.valueOf(tabBackColor));
        setBackground(drawable);
        // 设置热词title
        if (StringHelper.isEmptyChars(mHotSearchFeedEntityVo.getTitle())) {
            mSeedingWaterfallSearchKeyViewLayout.setVisibility(GONE);
        } else {
            mSeedingWaterfallSearchKeyViewLayout.setVisibility(VISIBLE);
            mSeedingWaterfallSearchKeyViewTitle.setText(value.getTitle());
        }
        // 设置热词
        mSeedingWaterfallSearchKeyViewGrid.removeAllViews();
        for(int i = 0; i < mHotSearchFeedEntityVo.getHotWordList().size(); i++) {
            final HotSearchFeedEntityVo.HotWordListBean wordListBean = mHotSearchFeedEntityVo.getHotWordList().get(i);
            // A fresh item is inflated for each word, so no item state carries over between binds.
            View hotKeyLayout = View.inflate(getContext(), R.layout.seeding_waterfall_search_key_view, null);
            TextView hotKeyTextView = (TextView) hotKeyLayout.findViewById(R.id.hot_key_text_view);
            hotKeyTextView.setText(wordListBean.getHotWord());
            // Each word takes half of the width left after subtracting 25dp. For example, a width
            // of 540px with 25dp = 50px gives (540 - 50) / 2 = 245px.
            hotKeyTextView.getLayoutParams().width = (getLayoutWidth() - DensityUtils.dpToPx(25.0F)) / 2;
            // The hot tag is shown only for words marked hot.
            if (wordListBean.isHot()) {
                View tag = hotKeyLayout.findViewById(R.id.tag);
                tag.setVisibility(VISIBLE);
            }
            hotKeyLayout.setOnClickListener(v -> {
            });
            mSeedingWaterfallSearchKeyViewGrid.addView(hotKeyLayout);
        }
    }
}
