/*
 * Shows a pair of goods cards and opens the product page when a card is clicked. setData stores
 * the two goods and clears the comment-count string and label fields on the objects passed in. It
 * then gives each card a fixed width, hooks up the similar-goods action and applies the type-1
 * style. If there is no right goods, the right card is made invisible but still takes its space.
 * Clicks go through handleLeftClick and handleRightClick, which call the listener first and then
 * start the product page with preload extras.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.modules.brick.goods.goodsview.two.TwoGoodsWithActionView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;

import app.util.DensityUtils;

import router.RouterInitializer;

public class RowTwoGoodsNewView extends LinearLayout {

    private ListSingleGoods mLeftGoods;
    private ListSingleGoods mRightGoods;

    private TwoGoodsWithActionView mLeftSingleGoodsView;
    private TwoGoodsWithActionView mRightSingleGoodsView;
    /**
     * Card width and preload image size in px: half of the screen width minus a scaled 15. For
     * example, a 1080 px screen with scaleInt(15) returning 40 gives 520.
     */
    private int mImageSize;
    /**
     * Only the value 1 has an effect, and it must be set before setData for the cards to receive
     * the style.
     */
    private int mGoodsType = 0;
    /**
     * Passed as the refer extra when the matching card opens the product page.
     */
    private String mLeftRefer;
    private String mRightRefer;

    public interface GoodsClickListener {
        void onLeftGoodsClick(long goodsId);
        void onRightGoodsClick(long goodsId);
    }

    public RowTwoGoodsNewView(Context context) {
        this(context, null);
    }

    public RowTwoGoodsNewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RowTwoGoodsNewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // In a layout-editor preview nothing is inflated, so the card fields stay null.
        if (isInEditMode()) {
            return;
        }

        initView();
    }

    private void initView() {
        // Inflating with this row as the root attaches the layout's content directly to it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.goods_row_two_layout_new, this);

        mLeftSingleGoodsView = view.findViewById(R.id.one);
        mRightSingleGoodsView = view.findViewById(R.id.two);
        mImageSize = (DensityUtils.getScreenWidth() - DensityUtils.scaleInt(15)) / 2;
        setOrientation(VERTICAL);
    }

    public void setLeftRefer(String mLeftRefer) {
        this.mLeftRefer = mLeftRefer;
    }

    public void setRightRefer(String mRightRefer) {
        this.mRightRefer = mRightRefer;
    }

    /**
     * Replaces the click listeners on both cards; this runs on every setData, so the listener from
     * the latest call is the one used.
     */
    public void setClickListener(final GoodsClickListener listener) {
        mLeftSingleGoodsView.setOnClickListener(v -> handleLeftClick(listener, v));
        mRightSingleGoodsView.setOnClickListener(v -> handleRightClick(listener, v));
    }

    public void handleLeftClick(GoodsClickListener listener, View v) {
        // With a null listener the click does nothing, not even navigation, so setData(left,
        // right) without a listener leaves both cards unclickable in effect.
        if (listener != null && mLeftGoods != null) {
            listener.onLeftGoodsClick(mLeftGoods.getGoodsId());
            launchGoodsActivity(mLeftGoods, mLeftRefer);
        }
    }

    public void handleRightClick(GoodsClickListener listener, View v) {
        if (listener != null && mRightGoods != null) {
            listener.onRightGoodsClick(mRightGoods.getGoodsId());
            launchGoodsActivity(mRightGoods, mRightRefer);
        }
    }

    /**
     * Width and height extras both use mImageSize, so the preload image is square; the card's
     * image, title, price and special type are passed along with a preload flag.
     */
    private void launchGoodsActivity(ListSingleGoods goods, String refer) {
        if (goods == null || getContext() == null) {
            return;
        }
        RouterInitializer.createRouter(getContext()).toPage("productPage")
                .putExtra("goods_id", goods.getGoodsId()).putExtra("refer", refer)
                .putExtra("goods_detail_preload_goods_type", goods.getSpecialGoodsType())
                .putExtra("goods_detail_preload_pic_url", goods.getImgUrl())
                .putExtra("goods_detail_preload_title", goods.getTitle())
                .putExtra("goods_price", goods.getCurrentPrice())
                .putExtra("goods_detail_preload", Boolean.TRUE)
                .putExtra("goods_width", mImageSize)
                .putExtra("goods_height", mImageSize)
                .start();
    }

    /**
     * Clears the label fields on the goods objects themselves, so the caller's objects change as
     * well.
     */
    private void resetLabels() {
        if (mLeftGoods != null) {
            mLeftGoods.personalLabel = null;
            mLeftGoods.brandShopEntranceName = null;
        }
        if (mRightGoods != null) {
            mRightGoods.personalLabel = null;
            mRightGoods.brandShopEntranceName = null;
        }
    }

    /**
     * 设置左右两个商品数据
     */
    public void setData(ListSingleGoods leftGoods, ListSingleGoods rightGoods) {
        setData(leftGoods, rightGoods, null);
    }

    public void setData(ListSingleGoods leftGoods, ListSingleGoods rightGoods, final GoodsClickListener listener) {
        mLeftGoods = leftGoods;
        mRightGoods = rightGoods;

        if (mLeftGoods != null) {
            // Clears the comment-count string on the same goods objects before the cards read
            // them.
            mLeftGoods.setCommentNumStr(null);
        }
        if (mRightGoods != null) {
            mRightGoods.setCommentNumStr(null);
        }
        resetLabels();
        // Each card is mImageSize wide with a wrap-content height; the right card also gets a 5 dp
        // left margin.
        LayoutParams params = new LayoutParams(mImageSize, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLeftSingleGoodsView.setLayoutParams(params);
        mLeftSingleGoodsView.setData(mLeftGoods, mImageSize, mImageSize);
        // Only a similar-item click does anything: it opens the similar-goods page with the goods
        // id as a string. The other callbacks are empty.
        mLeftSingleGoodsView.setSimilarLayoutDisplayable(true, new TwoGoodsWithActionView.SimilarLayerListener() {
            @Override
            public void onSimilarLayerShow(ListSingleGoods goods) {
            }

            @Override
            public void onSimilarItemClick(ListSingleGoods goods) {
                if (goods != null) {
                    RouterInitializer.createRouter(getContext()).toPage("similarGoodsPage").putExtra("goods_id", String.valueOf(goods.getGoodsId())).start();
                }
            }

            @Override
            public void onCollectClick(ListSingleGoods goods) {
            }
        });
        setGoodsViewStyle(mLeftSingleGoodsView);
        if (mRightGoods == null) {
            // INVISIBLE rather than GONE keeps the empty right slot's space in the layout.
            mRightSingleGoodsView.setVisibility(View.INVISIBLE);
        } else {
            params = new LayoutParams(mImageSize, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = DensityUtils.dpToPx(5.0F);
            mRightSingleGoodsView.setLayoutParams(params);
            mRightSingleGoodsView.setData(mRightGoods, mImageSize, mImageSize);
            mRightSingleGoodsView.setVisibility(View.VISIBLE);
            // Same similar-goods handling as the left card.
            mRightSingleGoodsView.setSimilarLayoutDisplayable(true, new TwoGoodsWithActionView.SimilarLayerListener() {
                @Override
                public void onSimilarLayerShow(ListSingleGoods goods) {

                }

                @Override
                public void onSimilarItemClick(ListSingleGoods goods) {
                    if (goods != null) {
                        RouterInitializer.createRouter(getContext()).toPage("similarGoodsPage").putExtra("goods_id", String.valueOf(goods.getGoodsId())).start();
                    }
                }

                @Override
                public void onCollectClick(ListSingleGoods goods) {
                }
            });
            setGoodsViewStyle(mRightSingleGoodsView);
        }
        setClickListener(listener);
    }

    public void setGoodsType(int type) {
        mGoodsType = type;
        if (type == 1) {
            // A later call with a type other than 1 does not remove a background that was set
            // earlier.
            setBackgroundColor(getResources().getColor(R.color.tv));
        }
    }

    private void setGoodsViewStyle(TwoGoodsWithActionView goodsView) {
        if (mGoodsType == 1 && goodsView != null) {
            // The tag check stops a second overlay from being added when the same card view
            // receives setData again.
            if (goodsView.findViewWithTag("goods_cream_background") == null) {
                View background = new View(getContext());
                background.setTag("goods_cream_background");
                background.setBackgroundResource(com.quanoto.R.drawable.brick_goods_shape_cream_rect_2364feff);
                goodsView.addView(background, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // The add-to-cart button is hidden only for type 1, and it is not shown again if the
            // card is later reused with another type.
            View addBtn = goodsView.findViewById(R.id.add_to_cart);
            if (addBtn != null) {
                addBtn.setVisibility(GONE);
            }
        }
    }
}
