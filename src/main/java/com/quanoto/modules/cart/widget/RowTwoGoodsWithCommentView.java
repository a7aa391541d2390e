/*
 * Lays out two goods cards with comments side by side, with a divider line that can be toggled.
 * initView finds both cards and the line in the inflated layout, sets type 1 on both and computes
 * one square image size from the screen width. setData sizes the left card and passes each item
 * with that image size. A null right item hides the right card but keeps its slot.
 * setClickListener forwards each card's clicks to the left or right callback with the goods id,
 * and ignores the position. In the layout editor initView is skipped, so the card fields stay null
 * there.
 */
package com.quanoto.modules.cart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.modules.brick.goods.goodsview.BaseSingleGoodsView;
import com.quanoto.modules.brick.goods.goodsview.SingleGoodsWithCommentsView;
import com.quanoto.modules.cart.guide.GoodsWithCommentModel;
import com.quanoto.modules.goodsdetail.widget.RowTwoGoodsView;

/**
 * 横向二列商品view
 */
public class RowTwoGoodsWithCommentView extends LinearLayout {
    private SingleGoodsWithCommentsView mLeftSingleGoods;
    private SingleGoodsWithCommentsView mRightSingleGoods;
    private View mLineView;
    /**
     * Side of each goods image in pixels: (screen width − 30 dp) / 2. For example, a 1080 px
     * screen where 30 dp is 90 px gives (1080 − 90) / 2 = 495.
     */
    private int mImageSize;

    public RowTwoGoodsWithCommentView(Context context) {
        this(context, null);
    }

    public RowTwoGoodsWithCommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RowTwoGoodsWithCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            initView();
        }
    }

    private void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.acc, this);
        mLeftSingleGoods = (SingleGoodsWithCommentsView) rootView.findViewById(R.id.d_y);
        mRightSingleGoods = (SingleGoodsWithCommentsView) rootView.findViewById(R.id.d_z);
        mLineView = rootView.findViewById(R.id.d_x);

        mLeftSingleGoods.setSingleGoodsType(1);
        mRightSingleGoods.setSingleGoodsType(1);
        mImageSize = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(30)) / 2;

        setBackgroundColor(getContext().getResources().getColor(R.color.pl));
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * 设置点击事件
     */
    public void setClickListener(final RowTwoGoodsView.GoodsClickListener listener) {
        // Each call replaces both cards' callbacks. The listener is called at click time without a
        // null check, so it must not be null.
        mLeftSingleGoods.setClickListener(new BaseSingleGoodsView.SingleGoodsClickCallBack() {
            @Override
            public final void singleGoodsOnClickCallBack(long goodsId, int position) {
                listener.onLeftGoodsClick(goodsId);
            }
        });

        mRightSingleGoods.setClickListener(new BaseSingleGoodsView.SingleGoodsClickCallBack() {
            @Override
            public final void singleGoodsOnClickCallBack(long goodsId, int position) {
                listener.onRightGoodsClick(goodsId);
            }
        });
    }

    /**
     * 设置数据
     */
    public void setData(GoodsWithCommentModel leftItem, GoodsWithCommentModel rightItem) {
        setData(leftItem, rightItem, null);
    }

    public interface DataCallback {
    }

    public void setData(GoodsWithCommentModel leftItem, GoodsWithCommentModel rightItem, DataCallback callback) {
        // Only the left card gets explicit params here: the image width plus 10 dp, with the
        // height wrapping the content. The right card keeps the params from the layout.
        LayoutParams lp = new LayoutParams(mImageSize + DensityUtils.dpToPx(10), LayoutParams.WRAP_CONTENT);
        mLeftSingleGoods.setLayoutParams(lp);
        mLeftSingleGoods.setData(leftItem, new BaseSingleGoodsView.SingleGoodsClickCallBack() {
                    @Override
                    public final void singleGoodsOnClickCallBack(long goodsId, int position) {

                    }
                }
                , mImageSize
                , mImageSize
        );

        if (rightItem == null) {
            // INVISIBLE rather than GONE keeps the right slot's space, so the left card stays in
            // its column.
            mRightSingleGoods.setVisibility(View.INVISIBLE);
        } else {
            mRightSingleGoods.setData(rightItem, new BaseSingleGoodsView.SingleGoodsClickCallBack() {
                        @Override
                        public final void singleGoodsOnClickCallBack(long goodsId, int position) {

                        }
                    }
                    , mImageSize
                    , mImageSize
            );
            // Made visible again because a reused row may have been hidden by an earlier call with
            // a null right item.
            mRightSingleGoods.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置是否绘线
     */
    public void setDrawLine(boolean isVisibility){
        // GONE removes the line's space as well as hiding it.
        if (isVisibility){
            mLineView.setVisibility(VISIBLE);
        } else {
            mLineView.setVisibility(GONE);
        }
    }

    /**
     * 设置左侧refer
     */
    public void setLeftRefer(String refer) {
        // The refer string is passed unchanged to the left card, and setRightRefer does the same
        // for the right card.
        mLeftSingleGoods.setRefer(refer);
    }

    /**
     * 设置右侧refer
     */
    public void setRightRefer(String refer) {
        mRightSingleGoods.setRefer(refer);
    }
}
