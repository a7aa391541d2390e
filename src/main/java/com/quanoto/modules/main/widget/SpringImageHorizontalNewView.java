/*
 * Subclass of SpringImageHorizontalView that overrides getLayoutResId and bindView to use its own
 * layout and view ids, and reads each goods view's size and video-icon flag from the config of an
 * EightGoodsNewView. bindView fills the inherited fields mSeparateLine, mLargeImage and mListView
 * and routes clicks to the inherited mCheckAllListener and trackEvent. displayHorizontalList sets
 * a spacing flag on the list for modules of quanoto type 9, then lets the superclass build the
 * list.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.quanoto.R;
import com.quanoto.modules.brick.goods.goodsview.EightGoodsNewView;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.main.model.spring.SpringHorizontalGoods;

public class SpringImageHorizontalNewView extends SpringImageHorizontalView {
    public SpringImageHorizontalNewView(Context context) {
        super(context);
    }

    public SpringImageHorizontalNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpringImageHorizontalNewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.widget_image_horizontal_view_new;
    }

    @Override
    protected void bindView() {
        // These ids are looked up in widget_image_horizontal_view_new, so they must exist in that
        // layout.
        mSeparateLine = findViewById(R.id.separate_line_new);
        mLargeImage = (QuanotoImageView) findViewById(R.id.large_image_new);
        mListView = (HorizontalListView) findViewById(R.id.image_horizontal_list_view_new);

        // A tap on the large image calls check-all with false and tracks the tap with position -1.
        mLargeImage.setOnClickListener(v -> {
            if(mCheckAllListener != null) {
                mCheckAllListener.onCheckAll(false);
            }
            trackEvent(null, -1, true);
        });

        // Logical positions call check-all with true when a listener is set and are tracked with
        // their position. Other positions go to horizontalItemClick and are not tracked here.
        mListView.setOnItemClickListener((view, v, position, isLogicPosition, id) -> {
            if(isLogicPosition && mCheckAllListener != null) {
                mCheckAllListener.onCheckAll(true);
            } else if(!isLogicPosition){
                horizontalItemClick(view, position, isLogicPosition);
            }

            if(isLogicPosition) {
                trackEvent(null, position, true);
            }
        });

        // The default decoration is removed so that a HorizontalListNewView shows only the shadow
        // decoration; any other list type is left with no item decoration.
        RecyclerView.ItemDecoration defaultItemDecoration = mListView.getDefaultItemDecoration();
        if(defaultItemDecoration != null) {
            mListView.removeItemDecoration(defaultItemDecoration);
        }
        if(mListView instanceof HorizontalListNewView) {
            ((HorizontalListNewView) mListView).addShadowItemDecoration();

            /* 设置商品视图类型 */
            ((HorizontalListNewView) mListView).setDisplayGoodsType(3);
        }
    }

    @Override
    protected int getGoodsViewWidth(View goodsView) {
        // Width comes from the EightGoodsNewView config; any other view type reports 0, and the
        // height override below works the same way.
        if (goodsView instanceof EightGoodsNewView) {
            return ((EightGoodsNewView) goodsView).getConfig().imageWidth;
        }
        return 0;
    }

    @Override
    protected int getGoodsViewHeight(View goodsView) {
        if (goodsView instanceof EightGoodsNewView) {
            return ((EightGoodsNewView) goodsView).getConfig().imageHeight;
        }
        return 0;
    }

    @Override
    protected boolean getShowVideoIcon(View goodsView) {
        // Only an EightGoodsNewView can report a video icon; any other view type gives false.
        if(goodsView instanceof EightGoodsNewView) {
            return ((EightGoodsNewView) goodsView).getConfig().showVideoIcon;
        }
        return false;
    }

    @Override
    protected void displayHorizontalList() {
        // A module of quanoto type 9 must be a SpringHorizontalGoods, or this cast throws. The
        // hide-extra-space flag is set before super, so the list is built with it in place.
        if(9 == mSpringModule.getQuanotoType()) {
            SpringHorizontalGoods goods = (SpringHorizontalGoods) mSpringModule;
            boolean needHideExtraSpace = HorizontalListNewView.checkGoodsHideExtraSpace(goods.getItemList());
            if(mListView instanceof HorizontalListNewView) {
                ((HorizontalListNewView) mListView).setGoodsHideExtraSpace(needHideExtraSpace);
            }
        }
        super.displayHorizontalList();
    }
}
