/*
 * Shows a brand card on the goods detail page and links it to the brand's page. setData hides the
 * card when either model is null. Otherwise it inflates one of two header layouts, chosen by
 * whether the goods is a factory-store item, fills the header text and mark, and feeds up to eight
 * series and goods tiles plus a trailing "进入品牌" link into a horizontal RecyclerView. Header clicks
 * and SeeMoreHolder taps both end in gotoBrandPage, which reads the models stored by setData; both
 * listeners are installed only by setData. The setVisibility override collapses the card's height
 * to zero when it is gone.
 */
package com.quanoto.goodsdetail.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import app.util.DensityUtils;
import com.quanoto.base.util.ext.view.ViewExtKt2;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.ColorUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import app.goods.track.GoodsActionBuilder;
import com.quanoto.goodsdetail.GoodsDetailResources;
import com.quanoto.goodsdetail.model.GoodsBrand;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.Series;
import com.quanoto.modules.statistics.GoodsDetailDotBuilder;
import com.quanoto.goodsdetail.utils.GoodsDetailUtils;
import dc.LinkItem;
import dc.RecommendItem;
import goods.recommend.RecommendSingleGoodsViewHolder;
import com.quanoto.goodsdetail.model.RecommendSingleGoods;
import com.quanoto.goodsdetail.widget.item.holder.SeeMoreHolder;
import com.quanoto.goodsdetail.widget.item.holder.SeriesItemHolder;
import com.quanoto.modules.brick.adapter.comm.ActionCallback;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.exposure.ExposureTracker;
import com.bradelor.shape.ShapeLinearLayout;
import com.bradelor.shape.ShapeRelativeLayout;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("SetTextI18n")
public class GoodsDetailBrandView417 extends LinearLayout {
    /**
     * The last models passed to setData. The click tracker and gotoBrandPage read their ids, so
     * these stay null until the first non-null bind.
     */
    private GoodsDetail mGoodsDetail;
    private QuanotoImageView mCountryIv;
    private RecyclerView mRecyclerView;
    private MultiTypeAdapter mAdapter;
    private TextView mBrandName;
    private TextView mOnSaleTv;
    private QuanotoImageView mGoodsDetailBrandIv;
    private QuanotoImageView mBrandMark;
    private RelativeLayout mBrandUpper;
    private ShapeLinearLayout mBrandBg;
    private GoodsBrand mGoodsBrand;
    /**
     * Set from the goods on each bind. It picks the header layout, the subtitle source, logo
     * versus background images, and the route taken in gotoBrandPage.
     */
    private boolean mIsFactoryGoods;
    private TextView mGoodsCardTitle;
    private TextView mGotoTv;

    /**
     * Attached as the badge of every goods tile built in setData. The position text is one-based,
     * so the tile at index 2 is tracked as "商品-3". The next URL is built from that tile's goods
     * id.
     */
    private GoodsActionBuilder mOnTrackListener = new GoodsActionBuilder() {
        @Override
        public BaseAction buildClickAction(ListSingleGoods goodsItem, int index) {
            return new SkipAction().startBuild()
                    .buildID(String.valueOf(mGoodsDetail.goodsId))
                    .buildNextId(String.valueOf(goodsItem.getGoodsId()))
                    .buildZone("品牌组合")
                    .buildNextUrl(GoodsDetailUtils.buildGoodsUrlById(goodsItem.getGoodsId()))
                    .buildNextType("productPage")
                    .buildPosition("商品-" + (index + 1))
                    .buildStructure("品牌")
                    .buildReason(goodsItem.getRecReason())
                    .buildScm(goodsItem.scmInfo)
                    .commit();
        }

        /** The old page built one action for the goods tile: exposure tracks the same action as the click. */
        @Override
        public BaseAction buildExposureAction(ListSingleGoods goodsItem, int index) {
            return buildClickAction(goodsItem, index);
        }
    };

    public GoodsDetailBrandView417(Context context) {
        this(context, null);
    }

    public GoodsDetailBrandView417(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailBrandView417(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Builds the fixed part of the card once per instance: the inflated layout, a horizontal list
     * with a decoration of 10, and 20dp of bottom padding.
     */
    private void initView() {
        setOrientation(VERTICAL);
        // RecyclerView layout params let the card sit directly as a list row, and they give
        // setVisibility a non-null params object to change.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(getContext(), GoodsDetailResources.LayoutRes.goodsdetail_brand_view417, this);
        mRecyclerView = (RecyclerView) findViewById(GoodsDetailResources.IdRes.brand_detail_rv);
        GoodsDetailItemDecoration itemDecoration = new GoodsDetailItemDecoration(10);
        mRecyclerView.addItemDecoration(itemDecoration);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        setPadding(0, 0, 0, DensityUtils.dp2px(20));
        // Exposure tracking is bound only when the host is a FragmentActivity; in any other
        // context the list's tiles report no exposure.
        if (getContext() instanceof FragmentActivity) {
            ExposureTracker exposureTracker = ExposureTracker.INSTANCE;
            ExposureTracker.bindRecyclerView((FragmentActivity) getContext(), mRecyclerView);
        }
    }

    /**
     * Rebinds the whole card. The adapter and the inflated header are kept from earlier calls,
     * while texts, images and items are set again.
     */
    public void setData(final GoodsDetail goodsDetail, GoodsBrand goodsBrand) {
        if (goodsDetail == null || goodsBrand == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        mIsFactoryGoods = goodsDetail.isFactoryGoods();
        mGoodsDetail = goodsDetail;
        mGoodsBrand = goodsBrand;
        // A ViewStub leaves the hierarchy once inflated, so this lookup returns null on later
        // calls. The header chosen on the first non-null bind therefore stays for the life of the
        // view, even if the factory flag changes.
        ViewStub stubUpper = (ViewStub) findViewById(GoodsDetailResources.IdRes.view_stub_brand_upper_417);
        if (stubUpper != null) {
            if (mIsFactoryGoods) {
                stubUpper.setLayoutResource(GoodsDetailResources.LayoutRes.goodsdetail_brand_upper_view2_417);
            } else {
                stubUpper.setLayoutResource(GoodsDetailResources.LayoutRes.goodsdetail_brand_upper_view1_417);
            }
            stubUpper.inflate();
        }
        // These views come from whichever header was inflated, or from the base layout, and are
        // used below without null checks, so each id must resolve in both variants.
        mBrandUpper = (RelativeLayout) findViewById(GoodsDetailResources.IdRes.brand_upper);
        mBrandName = (TextView) findViewById(GoodsDetailResources.IdRes.brand_name);
        mBrandMark = (QuanotoImageView) findViewById(GoodsDetailResources.IdRes.brand_mark);
        mOnSaleTv = (TextView) findViewById(GoodsDetailResources.IdRes.on_sale_num);
        mBrandBg = (ShapeLinearLayout) findViewById(GoodsDetailResources.IdRes.srl_bg_blur);
        mGotoTv = (TextView) findViewById(GoodsDetailResources.IdRes.go_tv);
        mGotoTv.setTextColor(getResources().getColor(mIsFactoryGoods ? GoodsDetailResources.ColorRes.factory_goods_text_color : GoodsDetailResources.ColorRes.white));
        mBrandName.setText(goodsBrand.getBrandName());
        // The text is cleared first because the non-factory branch may only append. With no brand
        // and 12 goods on sale, the result is " | 在售商品12件" rather than the old text plus the
        // suffix.
        mOnSaleTv.setText("");
        String brandUrl;
        // For factory goods, factoryStoreGoods is read unguarded, so it must be present whenever
        // isFactoryGoods is true; only the description and its content are null-checked.
        if (mIsFactoryGoods) {
            mOnSaleTv.setTextColor(ColorUtils.getColor(GoodsDetailResources.ColorRes.text_color_gray));
            if (mGoodsDetail.factoryStoreGoods.manufacturerDescription != null) {
                mOnSaleTv.setText(mGoodsDetail.factoryStoreGoods.manufacturerDescription.content != null
                        ? mGoodsDetail.factoryStoreGoods.manufacturerDescription.content : "");
            }
            brandUrl = mGoodsDetail.factoryStoreGoods.brandMarkUrl;
        } else {
            mOnSaleTv.setTextColor(getResources().getColor(GoodsDetailResources.ColorRes.white));
            if (goodsDetail.brand != null) {
                mOnSaleTv.setText(goodsDetail.brand.getCountryName());
            }
            if (goodsBrand.getGoodsNum() > 0) {
                // Example: country "Japan" with 12 goods gives "Japan | 在售商品12件". A count of zero
                // or less adds nothing.
                mOnSaleTv.append(" | " + "在售商品" + goodsBrand.getGoodsNum() + "件");
            }
            brandUrl = goodsBrand.authorizedIcon;
        }
        // The mark is loaded asynchronously as a bitmap and a failed load leaves the view
        // unchanged. A blank URL instead hides the view and clears its background.
        if (StringUtils.isNotBlank(brandUrl)) {
            mBrandMark.setVisibility(VISIBLE);
            ImageLoader.loadBitmap(brandUrl, new ImageLoader.ImageLoadCallback() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    mBrandMark.setImageBitmap(bitmap);
                }

                @Override
                public void onFailure() {

                }
            });
        } else {
            mBrandMark.setVisibility(GONE);
            mBrandMark.setBackground(null);
        }
        // Series tiles (type 3) always come before goods tiles (type 4), and only goods tiles
        // carry the track builder. A capacity of 9 covers the eight-tile cap plus the link.
        List mModels = new ArrayList<>(9);
        if (!CollectionUtils.isEmpty(goodsBrand.series)) {
            for (Series s : goodsBrand.series) {
                RecommendItem itemModel = new RecommendItem();
                itemModel.id = mGoodsDetail.goodsId;
                itemModel.series = s;
                itemModel.itemType = 3;
                mModels.add(itemModel);
            }
        }
        if (!CollectionUtils.isEmpty(goodsBrand.getGoods())) {
            for (RecommendSingleGoods goods : goodsBrand.getGoods()) {
                RecommendItem itemModel = new RecommendItem();
                itemModel.id = mGoodsDetail.goodsId;
                itemModel.recommendGoods = goods;
                itemModel.itemType = 4;
                itemModel.badge = mOnTrackListener;
                mModels.add(itemModel);
            }
        }
        // subList returns a view backed by the original list, and the later add writes through it.
        // Example: 5 series and 6 goods give 11 models, cut to the 5 series and the first 3 goods;
        // the link then makes 9.
        if (mModels.size() > 8) {
            mModels = mModels.subList(0, 8);
        }
        // The link tile is added only when there is at least one real tile, so a brand with no
        // series and no goods hides the list entirely.
        if (!CollectionUtils.isEmpty(mModels)) {
            LinkItem enterModel = new LinkItem();

            enterModel.sortOrder = DensityUtils.dpToPx(100);
            enterModel.title = "进入品牌";
            enterModel.subtitle = "Enter the brand";
            mModels.add(enterModel);
            // The adapter and its click callback are created once; later binds only swap items, so
            // the callback uses the fields refreshed by the latest bind.
            if (mAdapter == null) {
                HolderTypeRegistry holderRegistry = new HolderTypeRegistry();
                MultiTypeAdapter adapter = new MultiTypeAdapter(holderRegistry
                        .register(SeriesItemHolder.class)
                        .register(RecommendSingleGoodsViewHolder.class)
                        .register(SeeMoreHolder.class));
                adapter.setActionCallback(new ActionCallback() {
                    @Override
                    public void onBindAction(BaseViewHolder holder, int pos) {

                    }

                    @Override
                    public void onAfterAction(BaseViewHolder holder, int pos, int type) {
                        // The holder is unwrapped through the registry before the type check. From
                        // this callback, only a SeeMoreHolder tap reaches the brand page, tracked
                        // with position "商品-品牌".
                        if (HolderTypeRegistry.unwrap(holder) instanceof SeeMoreHolder) {
                            gotoBrandPage("商品-品牌");
                        }
                    }
                });

                mAdapter = adapter;
                mRecyclerView.setAdapter(mAdapter);
            }
            mAdapter.replaceItems(mModels);
            mRecyclerView.setVisibility(VISIBLE);
        } else {
            mRecyclerView.setVisibility(GONE);
        }
        // Factory goods show the brand logo at 40 by 40, with 4dp rounded corners on a transparent
        // background.
        if (mIsFactoryGoods) {
            mGoodsDetailBrandIv = (QuanotoImageView) this.findViewById(GoodsDetailResources.IdRes.goods_detail_brand_iv);
            int radius = DensityUtils.dp2px(4.0F);
            RoundingParams rp = RoundingParams.fromCornersRadii(radius, radius, radius, radius);
            mGoodsDetailBrandIv.setBackgroundResource(GoodsDetailResources.ColorRes.transparent);
            ImageLoader.bindImage(new ImageRequestBuilder()
                    .setImageUrl(goodsBrand.getBrandLogoUrl())
                    .setImageView(mGoodsDetailBrandIv)
                    .setWidthHeight(40, 40)
                    .setRoundingParams(rp));
        } else {
            mGoodsCardTitle = (TextView) findViewById(GoodsDetailResources.IdRes.tv_brand_title);
            mCountryIv = (QuanotoImageView) findViewById(GoodsDetailResources.IdRes.country_mark);
            ShapeRelativeLayout mainCard = (ShapeRelativeLayout) findViewById(GoodsDetailResources.IdRes.main_card);
            QuanotoImageView brandBg = (QuanotoImageView) findViewById(GoodsDetailResources.IdRes.iv_brand_bg);

            int corner = DensityUtils.dp2px(6F);
            // Measuring with UNSPECIFIED specs gives the card's natural size without waiting for a
            // layout pass. The background image and blur layer are then sized from it.
            mainCard.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            int imageInitWidth = mainCard.getMeasuredWidth();
            int imageInitHeight = mainCard.getMeasuredHeight();
            int[] cardSize = new int[]{imageInitWidth, imageInitHeight};

            RoundingParams rp = RoundingParams.fromCornersRadii(corner, corner, corner, corner);
            // match the background image and blur layer to the measured card height
            ViewExtKt2.setHeightDp(brandBg, DensityUtils.pxToDp((float) cardSize[1]));
            ImageLoader.bindImage(new ImageRequestBuilder()
                    .setImageUrl(goodsDetail.brand != null ? goodsDetail.brand.bgImageUrl : null)
                    .setImageView(brandBg)
                    .setWidthHeight(DensityUtils.px2dp(cardSize[0]), DensityUtils.px2dp(cardSize[1]))
                    .setRoundingParams(rp));

            ViewExtKt2.setHeightDp(mBrandBg, DensityUtils.pxToDp((float) cardSize[1]));
        }
        // The card title depends on whether any tiles were built: "同品牌推荐" with tiles, "商品品牌"
        // without. Both non-factory cases load the country flag. mGoodsCardTitle is only read here
        // for non-factory goods because only that branch looks it up.
        if (!CollectionUtils.isEmpty(mModels)) {
            if (!mIsFactoryGoods) {
                mGoodsCardTitle.setText("同品牌推荐");
                loadCountryIcon(goodsDetail);
            }
        } else {
            if (!mIsFactoryGoods) {
                mGoodsCardTitle.setText("商品品牌");
                loadCountryIcon(goodsDetail);
            }
        }
        // Set again on each bind. The method reference reaches gotoBrandPage with position "品牌",
        // which separates header taps from the "商品-品牌" link tile in tracking.
        mBrandUpper.setOnClickListener(this::onBrandClick);
    }

    final void onBrandClick(View view) {
        gotoBrandPage("品牌");
    }

    /**
     * Loads the brand's country flag as a 14dp image with 7dp corner radii, half its size, so it
     * renders round with a white border. Nothing is loaded when the goods has no brand.
     */
    private void loadCountryIcon(GoodsDetail goodsDetail) {
        if (goodsDetail.brand != null) {
            int corner = DensityUtils.dp2px(7F);
            RoundingParams rp = RoundingParams.fromCornersRadii(corner, corner, corner, corner);
            rp.setBorder(Color.WHITE, 1f);
            ImageLoader.bindImage(new ImageRequestBuilder()
                    .setImageUrl(goodsDetail.brand.getFlagImage())
                    .setImageView(mCountryIv)
                    .setRoundingParams(rp), DensityUtils.dp2px(14F), DensityUtils.dp2px(14F));
        }
    }

    /**
     * Both entry points share this method, and position tells them apart in tracking. The action's
     * next URL is BRAND_URL plus the brand id plus ".html"; for example, id 123 gives BRAND_URL +
     * "123.html".
     */
    private void gotoBrandPage(String position) {
        BaseAction mTracker = new SkipAction().startBuild()
                .buildID(String.valueOf(mGoodsDetail.goodsId))
                .buildNextId(String.valueOf(mGoodsBrand.getBrandId()))
                .buildZone("所属品牌")
                .buildNextUrl(GoodsDetailDotBuilder.BRAND_URL + mGoodsBrand.getBrandId() + ".html")
                .buildNextType("brandPage")
                .buildPosition(position)
                .buildUTBlock("brand").builderUTPosition("-")
                .commit();
        // Factory goods follow the store's own jump URL, while other goods open the brand page by
        // id. Both routes carry the same tracking action under the same extra key.
        if (mIsFactoryGoods) {
            Router.from(getContext())
                    .url(mGoodsDetail.factoryStoreGoods.brandJumpUrl).putExtra("com_quanoto_modules_track_skip_action", mTracker).start();
        } else {
            Router.from(getContext())
                    .page("brandPage")
                    .putExtra("brandId", mGoodsBrand.getBrandId())
                    .putExtra("com_quanoto_modules_track_skip_action", mTracker).start();
        }
    }

    /**
     * Height becomes 0 for GONE and WRAP_CONTENT otherwise, so the parent list reserves no space
     * for a hidden card. This relies on the layout params set in initView.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (visibility == View.GONE) {
            params.height = 0;
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(params);
    }
}
