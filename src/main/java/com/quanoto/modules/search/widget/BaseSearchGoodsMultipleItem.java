/*
 * The base card for one entry of a multi-item goods listing. Subclasses choose the layout through
 * getInflateId. Each constructor inflates that layout, caches the child views and installs the
 * click handler. setData then fills the card from an AssembleGoodsSubItem: a rounded image when
 * the item's type() is 2, the unit-count text, the price area and the bottom tag row. A click
 * opens the goods detail page with preload extras and a SkipAction built from the stored item,
 * goods ID and positions.
 */
package com.quanoto.modules.search.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.quanoto.R;
import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.goods.goodsview.AddCartListener;
import com.quanoto.modules.brick.goods.goodsview.GoodsPriceLabelNewView;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.goodsdetail.GoodsDetailActivity;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.search.SearchCategoryActivity;
import com.quanoto.modules.search.model.AssembleGoodsSubItem;
import com.quanoto.modules.track.SkipAction;

/**
 * 多单品商品卡片
 *
 */

public abstract class BaseSearchGoodsMultipleItem extends RelativeLayout {

    private TextView mTvMultipleNum;
    private TextView mTvBottomDesc;
    private View mBottomView;
    /**
     * Hidden in init, and made visible only when the bottom tag's type is 2.
     */
    private QuanotoImageView mBlackCardForecastIcon;
    /**
     * Looked up only in setData for items whose type() is 2; until then it stays null.
     */
    private QuanotoImageView mMainPicture;
    private AssembleGoodsSubItem mAssembleGoodsSubItem;
    private GoodsPriceLabelNewView mPriceContainerView;
    private Context mContext;
    private View mDividerLine;
    /**
     * mPrePosition and mPosition start at -1 and are joined as "prePosition-position" in the
     * tracked position; for example, 2 and 5 give "2-5".
     */
    private int mPosition = -1;
    private int mPrePosition = -1;
    /**
     * Copied from the item in setData and used as the tracked next ID on click.
     */
    private long mGoodsId = 0;

    public BaseSearchGoodsMultipleItem(Context context) {
        super(context);
        init(context);
    }

    public BaseSearchGoodsMultipleItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseSearchGoodsMultipleItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs,defStyle);
        init(context);
    }

    /**
     * Runs from every constructor. The inflated layout must contain each ID below with the
     * matching view type, or the casts fail or later calls meet null views.
     */
    private void init(Context context) {
        this.mContext = context;
        inflate(getContext(), getInflateId(), this);
        mTvMultipleNum = (TextView) findViewById(R.id.dc7);
        mTvBottomDesc = (TextView) findViewById(R.id.dcb);
        mBlackCardForecastIcon = (QuanotoImageView) findViewById(R.id.dcc);
        mBottomView = findViewById(R.id.dca);
        mBlackCardForecastIcon.setVisibility(GONE);
        mDividerLine = findViewById(R.id.q7);
        mPriceContainerView = (GoodsPriceLabelNewView) findViewById(R.id.dc_);
        setOnClick();
    }

    /**
     * Called from init during construction, before a subclass's own field initializers run, so it
     * should return a constant instead of reading instance fields.
     */
    protected abstract int getInflateId();

    public void setAddCartListener(AddCartListener addCartListener) {
        // If the layout has no price view, the listener is dropped.
        if(mPriceContainerView != null) {
            mPriceContainerView.setAddCartListener(addCartListener);
        }
    }

    /**
     * Positions are stored even for a null item. A null item leaves every child view showing its
     * previous content.
     */
    public void setData(AssembleGoodsSubItem assembleGoodsSubItem ,int type, int position, int prePosition) {
        if (assembleGoodsSubItem != null) {
            mGoodsId = assembleGoodsSubItem.getGoodsId();
        }
        this.mPosition = position;
        this.mPrePosition = prePosition;
        if (assembleGoodsSubItem != null)
        {
             //多单品商品卡片位图单独处理
            if (assembleGoodsSubItem.type() == 2) {
                mMainPicture = (QuanotoImageView) findViewById(R.id.dc8);
                  ImageRequest imageRequest = new ImageRequest(mMainPicture, assembleGoodsSubItem.getImgUrl());
                  imageRequest.mRoundingParams = new RoundingParams().setCornersRadii(DensityUtils.dpToPx(4), DensityUtils.dpToPx(4) , DensityUtils.dpToPx(4) , DensityUtils.dpToPx(4));
                  ImageLoader.load(imageRequest, DensityUtils.dpToPx(60), DensityUtils.dpToPx(60));
            }
            mAssembleGoodsSubItem = assembleGoodsSubItem;
            mTvMultipleNum.setText(mAssembleGoodsSubItem.getGoodsNumUnitInfo());

            // These calls change the passed item itself: a hidden price (priceHidden 1) loses its
            // average price label, and showComment false loses its comment count. The price view
            // therefore never shows them, and the item keeps the nulls afterwards.
            if (assembleGoodsSubItem.getPriceHidden() == 1 ) {
                assembleGoodsSubItem.setAveragePriceLable(null);
            }

            if (!assembleGoodsSubItem.showComment) {
                assembleGoodsSubItem.setCommentNumStr(null);
            }

            // The price area width is the screen width minus 155dp, or minus 160dp when type is 2.
            // For example, if dpToPx(155) gives 465px on a 1080px-wide screen, the price view gets
            // 615px.
            int rightControlPriceWidth = 155;
            if (type == 2) {
               rightControlPriceWidth = 160;
            }

            mPriceContainerView.setData(mAssembleGoodsSubItem, DensityUtils.getScreenWidth() - DensityUtils.dpToPx(rightControlPriceWidth));
            setBottomDescription();
       }
    }

    /**
     * Colors the whole detail text with the tag's showColor through ColorUtils.parseColor, which
     * falls back to R.color.nv. If showColor is empty, R.color.a0 is used instead. Empty detail
     * text hides both the bottom area and the text view.
     */
    private void  setBottomDescription() {
         if (mAssembleGoodsSubItem != null && mAssembleGoodsSubItem.getBottomTag() != null) {

             String detailInfo = mAssembleGoodsSubItem.getBottomTag().getDetailInfo();
             if (!TextUtils.isEmpty(detailInfo)) {
                 SpannableString detailInfoStr = new SpannableString(detailInfo);
                if (!StringUtils.isEmpty(mAssembleGoodsSubItem.getBottomTag().getShowColor())) {
                     detailInfoStr.setSpan(new ForegroundColorSpan(ColorUtils.parseColor(mAssembleGoodsSubItem.getBottomTag().getShowColor(), R.color.nv)), 0, detailInfo.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                 } else {
                     detailInfoStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.a0)), 0, detailInfo.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                 }

                 mBottomView.setVisibility(View.VISIBLE);
                 mTvBottomDesc.setVisibility(VISIBLE);
                 mTvBottomDesc.setText(detailInfoStr);
             } else {
                 mBottomView.setVisibility(GONE);
                 mTvBottomDesc.setVisibility(GONE);
             }
             // The icon's visibility is decided apart from the text, so the icon can show while
             // the bottom text is hidden.
             if (mAssembleGoodsSubItem.getBottomTag().getType() == 2) {
                 mBlackCardForecastIcon.setVisibility(View.VISIBLE);
             } else {
                 mBlackCardForecastIcon.setVisibility(GONE);
             }
         } else {
             // With no item or no tag, only the container is hidden; the text view and icon keep
             // whatever visibility they already had.
             mBottomView.setVisibility(GONE);
         }
    }

    protected void setOnClick() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until setData has stored an item with a nonzero goods ID. pageId
                // stays empty outside SearchCategoryActivity.
                if (mAssembleGoodsSubItem != null && mAssembleGoodsSubItem.getGoodsId() != 0) {
                    String pageId = "";
                    if (mContext instanceof SearchCategoryActivity) {
                        pageId = ((SearchCategoryActivity)mContext).getStatisticPageID();
                    }

                    // The goods ID and price are sent as strings, the preload size is fixed at
                    // 120dp square, and auto video play is off. The SkipAction records the zone,
                    // page ID, goods ID, position pair and scm.
                    Router.with(mContext).setTarget(GoodsDetailActivity.class).
                        putExtra("goods_id", mAssembleGoodsSubItem.getGoodsId() + "").
                        putExtra("goods_price", mAssembleGoodsSubItem.getCurrentPrice() + "").
                        putExtra("goods_detail_preload_pic_url", mAssembleGoodsSubItem.getImgUrl()).
                        putExtra("goods_detail_preload_title", mAssembleGoodsSubItem.getTitle()).
                        putExtra("goods_detail_preload_goods_type", 0).
                        putExtra("refer", "").
                        putExtra("goods_need_play_video_auto", false).
                        putExtra("goods_detail_preload", true).
                        putExtra("goods_width", DensityUtils.dpToPx(120)).
                        putExtra("goods_height", DensityUtils.dpToPx(120)).
                        putExtra("com_quanoto_modules_track_skip_action",
                                new SkipAction().startBuild()
                                        .buildNextType("productPage")
                                        .buildZone("列表-多件装商品")
                                        .buildID(pageId)
                                        .buildNextId(String.valueOf(mGoodsId))
                                        .buildPosition(mPrePosition + "-" + mPosition)
                                        .buildScm(mAssembleGoodsSubItem.scmInfo)
                                        .commit()).start();
                }
            }
        });
    }

    public void setLineVisible(int visible){
        // Takes a View visibility constant such as VISIBLE or GONE and passes it straight to the
        // divider.
        mDividerLine.setVisibility(visible);
    }

    public void setTopLineVisible(int visible) {
        // Looks up R.id.dc6 on every call, so the layout must contain it or this throws.
        findViewById(R.id.dc6).setVisibility(visible);
    }
}
