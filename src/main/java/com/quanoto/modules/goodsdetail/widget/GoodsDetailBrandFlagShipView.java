/*
 * Renders a brand-shop card on a goods detail page: logo, name, tag chips, goods count, follow
 * count, score and a horizontal list of up to eight of the shop's goods followed by one empty
 * item. initView inflates the layout once, then wires the three click areas, the horizontal
 * RecyclerView and exposure observing. setData must then be called for each goods. It fills the
 * views, configures the adapter and starts the shop-goods request. It also stores the model, close
 * listener and dot builder in fields that onClick, the adapter's item listener and the request
 * callback read later.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.quanoto.R;
import com.quanoto.base.ui.image.RoundRectDrawable;
import com.quanoto.base.ui.layout.FlowHorizontalLayout;
import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.goodsdetail.decoration.GoodsDetailItemDecoration;
import com.quanoto.modules.goodsdetail.adapter.BrandFlagShipGoodsAdapter;
import com.quanoto.modules.goodsdetail.dot.GoodsDetailDotTracker;
import com.quanoto.modules.goodsdetail.fragment.GoodsDetailFragment;
import com.quanoto.modules.goodsdetail.manager.ShopFromRecParser;
import com.quanoto.modules.goodsdetail.manager.ShopFromRecCallback;
import com.quanoto.goodsdetail.model.GoodsPopShopModel;
import com.quanoto.goodsdetail.model.ShopTagItem;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.GoodsDetailDotBuilder;
import com.quanoto.modules.track.exposure.ExposureTracker;

import java.util.List;

/**
 * One onClick serves the three areas registered in initView, since the view is their shared
 * listener.
 */
public class GoodsDetailBrandFlagShipView extends LinearLayout implements View.OnClickListener{
    private RelativeLayout mTopLl;
    private QuanotoImageView mPopImageIv;
    private LinearLayout mGoContainer;
    private TextView mNameTv;
    private FlowHorizontalLayout mTagContainer;
    private LinearLayout mAllGoodsLl;
    private TextView mGoodsNumTv;
    private LinearLayout mFollowLl;
    private TextView mFollowNumTv;
    private TextView mGradleTv;
    private TextView mGradleTagTv;
    private RecyclerView mRecyclerView;
    /**
     * Holds the model from the last non-null setData; the request callback also uses it as an
     * identity token to drop responses for an earlier model.
     */
    private GoodsPopShopModel mPopShopModel;
    /**
     * Invoked just before the card navigates to the shop page, when set.
     */
    private GoodsDetailFragment.VideoCloseListener mOnStartActivityListener;
    private BrandFlagShipGoodsAdapter mAdapter;
    private boolean mIsFactoryGoods;

    /**
     * May be null; item exposure dots are skipped in that case.
     */
    private GoodsDetailDotBuilder mGoodsDetailDotBuilder;

    public GoodsDetailBrandFlagShipView(Context context) {
        this(context, null);
    }

    public GoodsDetailBrandFlagShipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so every construction path inflates and wires the
     * layout.
     */
    public GoodsDetailBrandFlagShipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.pl);
        // Inflating with this as root attaches the children to this view, which is what lets the
        // findViewById calls below find them.
        inflate(getContext(), R.layout.uc, this);
        // Replaces any params supplied by the parent XML with full width and wrap-content height.
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mTopLl = findViewById(R.id.bm7);
        mPopImageIv = findViewById(R.id.bm8);
        mGoContainer = findViewById(R.id.bm9);
        mNameTv = findViewById(R.id.bma);
        mTagContainer = findViewById(R.id.bmb);
        mAllGoodsLl = findViewById(R.id.bmc);
        mGoodsNumTv = findViewById(R.id.bmd);
        mFollowLl = findViewById(R.id.bme);
        mFollowNumTv = findViewById(R.id.bmf);
        mGradleTv = findViewById(R.id.bmg);
        mGradleTagTv = findViewById(R.id.bmh);
        mRecyclerView = findViewById(R.id.bmi);
        mTopLl.setOnClickListener(this);
        mGoContainer.setOnClickListener(this);
        mAllGoodsLl.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new GoodsDetailItemDecoration());
        mAdapter = new BrandFlagShipGoodsAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // Exposure observing needs a FragmentActivity; in any other context the list is shown but
        // not observed.
        if (getContext() instanceof FragmentActivity) {
            ExposureTracker exposureTracker = ExposureTracker.INSTANCE;
            ExposureTracker.observe((FragmentActivity) getContext(), mRecyclerView);
        }
    }

    /**
     * Only the tag container keeps children across calls; without clearing it, repeated setData
     * calls would stack duplicate chips. Every other view is overwritten by setData.
     */
    private void reset() {
        if (mTagContainer != null) {
            mTagContainer.removeAllViews();
        }
    }

    @Override
    public void onClick(View v) {
        // The click paths read mPopShopModel, so they assume setData has already run with a
        // non-null model.
        switch (v.getId()) {
            // Tracks the click with its own label, then falls through so it navigates exactly like
            // the other two areas.
            case R.id.bm9:
                GoodsDetailDotTracker.trackClick(mGoodsDetailDotBuilder, "进店看看", mPopShopModel.getShopUrl(), "品牌旗舰店");
                // falls through: also opens the shop page
            case R.id.bm7:
            case R.id.bmc:
                if (mOnStartActivityListener != null) {
                    mOnStartActivityListener.onVideoClose();
                }
                Router.with(getContext()).url(mPopShopModel.getShopUrl()).start();
                break;
        }
    }

    /**
     * A null model hides the whole card and returns early, leaving the fields from any earlier
     * call unchanged.
     */
    public void setData(final long goodsId, final GoodsPopShopModel popShopModel, final boolean isFactoryGoods, GoodsDetailFragment.VideoCloseListener listener, final GoodsDetailDotBuilder detailDotBuilder) {
        if (popShopModel == null) {
            setVisibility(GONE);
            return;
        }
        reset();
        setVisibility(VISIBLE);
        mGoodsDetailDotBuilder = detailDotBuilder;
        mPopShopModel = popShopModel;
        mOnStartActivityListener = listener;
        mIsFactoryGoods = isFactoryGoods;

        // Reads mGoodsDetailDotBuilder when each event fires rather than when the listener is
        // built, so it always uses the most recent builder; goodsId is captured per call.
        BrandFlagShipGoodsAdapter.ItemListener itemListener = new BrandFlagShipGoodsAdapter.ItemListener() {
            @Override
            public void onItemExposure(ListSingleGoods singleGoods, int position) {
                GoodsDetailDotBuilder dotBuilder = mGoodsDetailDotBuilder;
                long id = goodsId;
                if (dotBuilder == null || singleGoods == null) {
                    return;
                }
                BaseDotBuilder.jumpDot(new GoodsDetailDotTracker.BrandFlagShipGoodsExposureDot(id, singleGoods, "品牌旗舰店", position, "旗舰店商品", dotBuilder));
            }

            @Override
            public void onClick(View v) {
                // Unlike the view's own onClick, this path does not call the close listener before
                // routing to the shop URL.
                GoodsDetailDotTracker.trackClick(mGoodsDetailDotBuilder, "查看全部", mPopShopModel.getShopUrl(), "品牌旗舰店");
                Router.with(getContext()).url(mPopShopModel.getShopUrl()).start();
            }
        };
        // The adapter is created once and reused, so type, factory flag and listener are
        // reassigned on every setData.
        mAdapter.mType = 1;
        mAdapter.mIsFactoryGoods = mIsFactoryGoods;
        mAdapter.mItemListener = itemListener;

        String goodsIdText = String.valueOf(goodsId);
        long originShopId = popShopModel.originShopId;
        RequestCallbacks.RequestCallback2 shopFromRecCallback = new RequestCallbacks.RequestCallback2() {
            @Override
            public void onFailure(int errorCode, String msg) {
                // If setData ran again with a different model before this response arrived, the
                // stale result is ignored and the list is left to the newer request.
                if (mPopShopModel != popShopModel) {
                    return;
                }
                mRecyclerView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Object o) {
                if (mPopShopModel != popShopModel) {
                    return;
                }
                List<ListSingleGoods> goodses = (List<ListSingleGoods>) o;
                // Caps the list at eight goods before the trailing entry is added: 12 results
                // become 8 + 1 = 9 items, while 3 results become 4.
                if (goodses.size() > 8) {
                    goodses = goodses.subList(0, 8);
                }
                // an empty item is appended as the trailing entry
                goodses.add(new ListSingleGoods());

                mAdapter.setGoodsList(goodses);
                mRecyclerView.setVisibility(View.VISIBLE);
            }
        };
        // Builds the path from both ids, e.g. goodsId 123 and originShopId 45 give
        // "/api/goods/123/shopFromRec/45". The parser turns the response into the goods list
        // handed to onSuccess.
        new QuanotoRequestEngine().requestApi(ApiHosts.getSpHost(), "/api/goods/" + goodsIdText + "/shopFromRec/" + originShopId, null, null, "/shopFromRec/",
                new ShopFromRecParser(), new ShopFromRecCallback(shopFromRecCallback));
        // The same 4dp radius, converted to pixels, is applied to all four corners of the logo.
        final int radius = DensityUtils.dpToPx(4);
        RoundingParams roundingParams = RoundingParams.fromCornersRadii(radius, radius, radius, radius);
        ImageRequest imageRequest = new ImageRequest();
        imageRequest.mImageView = mPopImageIv;
        imageRequest.mImgUrl = mPopShopModel.getShopLogo();
        // resize returns the request the rounding is set on and that is loaded, so the rounding
        // params go on that returned object.
        ImageRequest sizedRequest = imageRequest.resize(50, 50);
        sizedRequest.mRoundingParams = roundingParams;
        ImageLoader.load(sizedRequest);
        mNameTv.setText(mPopShopModel.getShopName());
        // An empty or missing tag list hides the container; reset already removed the old chips.
        if (CollectionUtils.isEmpty(mPopShopModel.getShopTagList())) {
            mTagContainer.setVisibility(View.GONE);
        } else {
            mTagContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < mPopShopModel.getShopTagList().size(); i++) {
                ShopTagItem shopTagItem = mPopShopModel.getShopTagList().get(i);
                // Null tags are skipped but still use up their index, so if the first entry is
                // null no chip gets the first-chip background.
                if (shopTagItem == null) {
                    continue;
                }
                TextView tagTv = new TextView(getContext());
                tagTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
                tagTv.setTextColor(ColorUtils.getColor(R.color.pl));
                tagTv.setPadding(DensityUtils.dpToPx(5), 0, DensityUtils.dpToPx(5), 0);
                tagTv.setGravity(Gravity.CENTER_VERTICAL);
                tagTv.setIncludeFontPadding(false);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                tagTv.setLayoutParams(layoutParams);
                // Only index 0 gets a code-built rounded rectangle with a 15dp radius; every later
                // chip uses a drawable resource.
                if (i == 0) {
                    tagTv.setBackground(new RoundRectDrawable(DensityUtils.dpToPx(15), ColorUtils.getColor(R.color.nv), 0, 0));
                } else {
                    tagTv.setBackgroundResource(R.drawable.de);
                }
                tagTv.setText(shopTagItem.getTagContent());
                mTagContainer.addView(tagTv);
            }
        }

        // The goods count is always shown, whereas the follow count row appears only when its
        // string is non-empty.
        mGoodsNumTv.setText(String.valueOf(mPopShopModel.getGoodsCount()));
        if (StringUtils.isNotEmpty(mPopShopModel.getFavorCount())) {
            mFollowLl.setVisibility(View.VISIBLE);
            mFollowNumTv.setText(mPopShopModel.getFavorCount());
        } else {
            mFollowLl.setVisibility(View.GONE);
        }
        // A score of exactly 0 shows a string resource at 13dip. Any other score prints with two
        // decimals at 17dip, e.g. 4.856 becomes "4.86", using the default locale's decimal
        // separator.
        if (mPopShopModel.getScore() == 0f) {
            mGradleTv.setText(getResources().getString(R.string.aka));
            mGradleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
        } else {
            mGradleTv.setText(String.format("%1$.2f", mPopShopModel.getScore()));
            mGradleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f);
        }
        // The score tag view is hidden when the tag string is empty, so no blank label is left
        // beside the score.
        if (StringUtils.isNotEmpty(mPopShopModel.getScoreTag())) {
            mGradleTagTv.setVisibility(View.VISIBLE);
            mGradleTagTv.setText(mPopShopModel.getScoreTag());
        } else {
            mGradleTagTv.setVisibility(View.GONE);
        }
    }
}
