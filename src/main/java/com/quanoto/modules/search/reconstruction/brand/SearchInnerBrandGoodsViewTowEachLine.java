/*
 * Row view that lays out up to two goods cards side by side, each half the screen width. setData
 * mutates the given goods objects by clearing their comment count, personal label and brand shop
 * entrance name, then binds each card and routes the similar-goods action to "similarGoodsPage".
 * The right card is hidden when its goods is null. Clicks go to the GoodsClickListener first and
 * then open "productPage" with the stored refer. setGoodsType must run before setData for the gray
 * overlay, because the type is checked only while binding.
 */
package com.quanoto.modules.search.reconstruction.brand;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.search.reconstruction.brand.model.CommonSearchModuleSingleGoodsInfo;
import com.quanoto.modules.search.reconstruction.widget.viewholderinneritem.SearchTwoGoodsWithActionView;

import app.util.DensityUtils;

import router.RouterInitializer;

public class SearchInnerBrandGoodsViewTowEachLine extends LinearLayout {
    /**
     * Both cards come from the inflated layout and stay null if the view was built in edit mode.
     */
    private SearchTwoGoodsWithActionView mLeftSingleGoodsView, mRightSingleGoodsView;
    private ListSingleGoods mLeftGoods, mRightGoods;
    /**
     * Used both as the card width and as the square image size, and is also sent to the product
     * page.
     */
    private int mImageSize;
    private String mLeftRefer;
    private String mRightRefer;
    /**
     * Only the value 1 changes anything: it adds a gray background to the row and a gray overlay
     * on each card.
     */
    private int mGoodsType = 0;

    public SearchInnerBrandGoodsViewTowEachLine(Context context) {
        this(context, null);
    }

    public SearchInnerBrandGoodsViewTowEachLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchInnerBrandGoodsViewTowEachLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Skips inflation in the layout editor preview, leaving the card and size fields unset.
        if (isInEditMode()) {
            return;
        }
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.search_two_goods_layout, this);
        mLeftSingleGoodsView = view.findViewById(R.id.two_goods_left_view);
        mRightSingleGoodsView = view.findViewById(R.id.two_goods_right_view);
        // Integer division floors the result; for example, a 1080 px screen with scaleInt(15)
        // returning 30 gives (1080 - 30) / 2 = 525.
        mImageSize = (DensityUtils.getScreenWidth() - DensityUtils.scaleInt(15)) / 2;
        setOrientation(VERTICAL);
    }

    public void setData(CommonSearchModuleSingleGoodsInfo left, CommonSearchModuleSingleGoodsInfo right) {
        setData(left, right, null);
    }

    /**
     * A null listener makes both cards ignore taps entirely, because the click handlers need a
     * listener before they open the product page.
     */
    public void setData(CommonSearchModuleSingleGoodsInfo left,
                        CommonSearchModuleSingleGoodsInfo right, final GoodsClickListener listener) {
        mLeftGoods = left;
        mRightGoods = right;
        // Clearing the comment text and labels changes the caller's objects, not copies, so other
        // views sharing them also lose these values.
        if (left != null) {
            left.setCommentNumStr(null);
        }
        if (mRightGoods != null) {
            mRightGoods.setCommentNumStr(null);
        }
        //清除多余标签
        resetLabels();
        mLeftSingleGoodsView.setLayoutParams(new LinearLayout.LayoutParams(mImageSize, LayoutParams.WRAP_CONTENT));
        mLeftSingleGoodsView.setData(mLeftGoods, mImageSize, mImageSize);
        // Only the similar-layer click acts; it sends the goods id as a String, unlike the product
        // page extra below.
        mLeftSingleGoodsView.setSimilarLayoutDisplayable(true, new SearchTwoGoodsWithActionView.GoodsSimilarActionListener() {
            @Override
            public void onSimilarLayerClick(ListSingleGoods listSingleGoods) {
                if (listSingleGoods != null) {
                    RouterInitializer.createRouter(getContext()).page("similarGoodsPage").putExtra("goods_id", String.valueOf(listSingleGoods.getGoodsId())).start();
                }
            }

            @Override
            public void onSimilarLayerShow(ListSingleGoods listSingleGoods) {

            }

            @Override
            public void onCollectClick(ListSingleGoods listSingleGoods) {

            }
        });
        setGoodsViewStyle(mLeftSingleGoodsView);
        // INVISIBLE rather than GONE keeps the right slot's space, so a lone left card stays at
        // half width on the left.
        if (mRightGoods == null) {
            mRightSingleGoodsView.setVisibility(View.INVISIBLE);
        } else {
            LinearLayout.LayoutParams rightLp = new LinearLayout.LayoutParams(mImageSize, LayoutParams.WRAP_CONTENT);
            // Only the right card gets the 5 dp gap, so the two cards together fill the row width.
            rightLp.leftMargin = DensityUtils.dpToPx(5.0F);
            mRightSingleGoodsView.setLayoutParams(rightLp);
            mRightSingleGoodsView.setData(mRightGoods, mImageSize, mImageSize);
            mRightSingleGoodsView.setVisibility(View.VISIBLE);
            mRightSingleGoodsView.setSimilarLayoutDisplayable(true, new SearchTwoGoodsWithActionView.GoodsSimilarActionListener() {
                @Override
                public void onSimilarLayerClick(ListSingleGoods listSingleGoods) {
                    if (listSingleGoods != null) {
                        RouterInitializer.createRouter(getContext()).page("similarGoodsPage").putExtra("goods_id", String.valueOf(listSingleGoods.getGoodsId())).start();
                    }
                }

                @Override
                public void onSimilarLayerShow(ListSingleGoods listSingleGoods) {

                }

                @Override
                public void onCollectClick(ListSingleGoods listSingleGoods) {

                }
            });
            setGoodsViewStyle(mRightSingleGoodsView);
        }
        // Runs after every bind, replacing both click handlers.
        setClickListener(listener);
    }

    /**
     * The lambdas read mLeftGoods, mRightGoods and the refers when tapped, so later setData or
     * setRefer calls affect taps on existing handlers.
     */
    public void setClickListener(final GoodsClickListener listener) {
        mLeftSingleGoodsView.setOnClickListener((v) -> {
            if (listener != null && mLeftGoods != null) {
                listener.onLeftGoodsClick(mLeftGoods.getGoodsId());
                launchGoodsActivity(mLeftGoods, mLeftRefer);
            }
        });

        mRightSingleGoodsView.setOnClickListener((v) -> {
            if (listener != null && mRightGoods != null) {
                listener.onRightGoodsClick(mRightGoods.getGoodsId());
                launchGoodsActivity(mRightGoods, mRightRefer);
            }
        });
    }

    /**
     * Returns without navigating when goods is null or the view has no context.
     */
    private void launchGoodsActivity(ListSingleGoods goods, String refer) {
        if (goods == null || getContext() == null) {
            return;
        }
        // Passes the goods id as its own value plus title, image URL, price and size so the
        // product page can preload, with the card size as both width and height.
        RouterInitializer.createRouter(getContext()).page("productPage")
                .putExtra("goods_id", goods.getGoodsId())
                .putExtra("refer", refer)
                .putExtra("goods_detail_preload_goods_type", goods.getSpecialGoodsType())
                .putExtra("goods_detail_preload_pic_url", goods.getImgUrl())
                .putExtra("goods_detail_preload_title", goods.getTitle())
                .putExtra("goods_price", goods.getCurrentPrice())
                .putExtra("goods_detail_preload", Boolean.TRUE)
                .putExtra("goods_width", mImageSize)
                .putExtra("goods_height", mImageSize)
                .start();
    }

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
     * Does nothing unless the goods type is 1.
     */
    private void setGoodsViewStyle(final SearchTwoGoodsWithActionView goodsView) {
        if (mGoodsType == 1 && goodsView != null) {
            // The tag lookup stops a second overlay from being added when a reused row is bound
            // again.
            if (goodsView.findViewWithTag("search_brand_gray_overlay") == null) {
                View view = new View(getContext());
                view.setTag("search_brand_gray_overlay");
                view.setBackgroundResource(R.drawable.search_brand_view_background_gray);
                goodsView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // The limit tag container is looked up inside the card and hidden only if it exists.
            View tagView = goodsView.findViewById(R.id.rl_search_limit_goods_tag_container);
            if (tagView != null) {
                tagView.setVisibility(GONE);
            }
        }
    }

    /**
     * Callback for card taps; each method receives the tapped goods id before the product page
     * opens.
     */
    public interface GoodsClickListener {
        void onRightGoodsClick(long goodsId);

        void onLeftGoodsClick(long goodsId);
    }

    /**
     * Refers are read only when a card is tapped and are passed to the product page as "refer"; an
     * unset refer is passed as null.
     */
    public void setLeftRefer(String leftRefer) {
        mLeftRefer = leftRefer;
    }

    public void setRightRefer(String rightRefer) {
        mRightRefer = rightRefer;
    }

    /**
     * The background is set only for type 1.
     */
    public void setGoodsType(int goodsType) {
        mGoodsType = goodsType;
        if (mGoodsType == 1) {
            setBackgroundColor(getResources().getColor(R.color.tv));
        }
    }
}
