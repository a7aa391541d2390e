/*
 * Shows a product page's brand section: a brand header and a horizontal strip of the brand's
 * series and goods, ending in a cell that opens the brand. The public initData(GoodsDetail) starts
 * the flow. It records whether the product is a factory-store item and requests the brand data. On
 * success it calls the protected initData(GoodsBrand, String), which builds the header and hands
 * the items to setBrandGoods. setGoodsDetailDotBuilder must be called before any click or exposure
 * tracking, because every tracking path reads that builder's attribute maps.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.quanoto.R;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.util.ObjectUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brands.branddetail.ui.BrandDetailActivity;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.brick.goods.goodsview.EightGoodsNewView;
import com.quanoto.modules.brick.goods.goodsview.SingleGoodsView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.goodsdetail.GoodsDetailActivity;
import com.quanoto.modules.goodsdetail.decoration.GoodsDetailItemDecoration;
import com.quanoto.modules.goodsdetail.manager.BrandCallbackWrapper;
import com.quanoto.modules.goodsdetail.manager.BrandParser;
import com.quanoto.goodsdetail.model.GoodsBrand;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.Series;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.DotParamsCallback;
import com.quanoto.modules.statistics.GoodsDetailDotBuilder;
import com.quanoto.modules.statistics.StatisticsTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A vertical LinearLayout whose content comes from a fixed layout plus a ViewStub that is inflated
 * lazily, so only the parts bound by initViews exist after the brand data arrives.
 */
@SuppressLint({"SetTextI18n"})
public class GoodsDetailBrandView extends LinearLayout {
    // Brand data received from the request; null until the success callback runs, so the click
    // handlers that read it work only after binding.
    private GoodsBrand mBrand;
    private TextView mBrandName;
    private RelativeLayout mBrandUpper;
    private QuanotoImageView mBrandMark;
    // Reused buffer that getLocationInWindow fills with this view's x and y in the window,
    // avoiding an allocation on every exposure check.
    private int[] doubleBrandLocation = new int[2];
    private QuanotoImageView mGoodsDetailBrandIv;
    private String mGoodsId;
    private GoodsDetail mGoodsDetail;
    // Set in initData(GoodsDetail) from whether the detail carries factory-store data; it picks
    // the stub layout, colours, logo source, item cell type and brand navigation.
    private boolean mIsFactoryGoods;
    private GoodsDetailDotBuilder mGoodsDetailDotBuilder;
    private View mMiddleLine;
    // Placeholder view that is hidden together with this view whenever there is nothing to show or
    // the request fails.
    private View mOccupy_view;
    private RecyclerView mRecyclerView;
    private RecycleScrollListener mRecycleScrollListener;
    private TextView mOnSaleTv;
    // One-shot flag: once set, exposureStatistics does nothing more for this view.
    private boolean mIsGoodsBrandStatistics;

    public GoodsDetailBrandView(Context context) {
        this(context, null);
    }

    public GoodsDetailBrandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            initView();
        }
    }

    // Reports a jump from a strip goods cell. The zero-based index is turned into a one-based
    // position, so index 2 is reported as "商品-3". Common attributes from the dot builder are
    // copied in last and so override same-named keys.
    final void clickStatistics(final ListSingleGoods goods, int index) {
        final int position = index + 1;
        BaseDotBuilder.jumpDot(new DotParamsCallback() {
            @Override
            public final void fillJumpParams(Map<String, String> attrs) {
                attrs.put("ID", "" + GoodsDetailBrandView.this.mGoodsId);
                attrs.put("nextId", "" + goods.getGoodsId());
                attrs.put("zone", "品牌组合");
                attrs.put("nextUrl", GoodsDetailDotBuilder.GOODS_DETAIL_URL + goods.getGoodsId() + ".html");
                attrs.put("nextType", "productPage");
                attrs.put("position", "商品-" + position);
                attrs.put("Structure", "品牌");
                attrs.put("trackid", goods.getRecReason());
                attrs.put("scm", goods.scmInfo);
                attrs.putAll(GoodsDetailBrandView.this.mGoodsDetailDotBuilder.commAttributeMap);
            }
        });
    }

    // Position 0 comes from the header click and 1 from the trailing "enter brand" cell; it only
    // changes the reported position label.
    private void gotoBrandPage(final int position) {
        // The jump is reported only when the tracker's current page is the goods detail page;
        // navigation happens either way.
        if (StatisticsTracker.getCurrentPage().equals("商品详情页")) {
            BaseDotBuilder.jumpDot(new DotParamsCallback() {
                @Override
                public final void fillJumpParams(Map<String, String> attrs) {
                    attrs.put("ID", "" + GoodsDetailBrandView.this.mGoodsId);
                    attrs.put("nextId", "" + GoodsDetailBrandView.this.mBrand.getBrandId());
                    attrs.put("zone", "所属品牌");
                    attrs.put("nextUrl", GoodsDetailDotBuilder.BRAND_URL + GoodsDetailBrandView.this.mBrand.getBrandId() + ".html");
                    attrs.put("nextType", "brandPage");
                    attrs.put("position", position == 0 ? "品牌" : "商品-品牌");
                    attrs.putAll(GoodsDetailBrandView.this.mGoodsDetailDotBuilder.commAttributeMap);
                }
            });
        }
        // Factory goods go through the router with the factory store's brand URL and never reach
        // BrandDetailActivity.
        if (mIsFactoryGoods) {
            Router.with(getContext()).url(mGoodsDetail.getFactoryStoreGoods().getBrandJumpUrl()).start();
            return;
        }
        // The host context is cast to GoodsDetailActivity, so this view works only inside that
        // activity; the brand id goes in the "brandId" extra.
        Intent intent = new Intent(getContext(), BrandDetailActivity.class);
        intent.putExtra("brandId", mBrand.getBrandId());
        ((GoodsDetailActivity) getContext()).startActivityAndVideoPause(intent);
    }

    // Runs once at construction, outside edit mode. It sets match-parent width and wrap-content
    // height (-1, -2) and inflates the base layout into this view. The brand header is not created
    // yet.
    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        LayoutParams params = new LayoutParams(-1, -2);
        setLayoutParams(params);
        LayoutInflater.from(getContext()).inflate(R.layout.uf, this);
        this.mRecyclerView = (RecyclerView) findViewById(R.id.bmo);
        mOccupy_view = findViewById(R.id.ln);
        setBackgroundColor(getContext().getResources().getColor(R.color.pl));
        this.mRecyclerView.addItemDecoration(new GoodsDetailItemDecoration());
    }

    // Inflates the header stub on the first call only: after inflate() the stub leaves the
    // hierarchy, so findViewById returns null and the check skips it. The header layout is chosen
    // from mIsFactoryGoods, so that flag must be set before this runs.
    private void initViews() {
        ViewStub layoutStub = (ViewStub) findViewById(R.id.bmn);
        if (layoutStub != null) {
            if (mIsFactoryGoods) {
                layoutStub.setLayoutResource(R.layout.wi);
            } else {
                layoutStub.setLayoutResource(R.layout.wh);
            }
            layoutStub.inflate();
        }
        mBrandUpper = (RelativeLayout) findViewById(R.id.bsf);
        mGoodsDetailBrandIv = (QuanotoImageView) findViewById(R.id.bsg);
        mBrandName = (TextView) findViewById(R.id.bsj);
        mBrandMark = (QuanotoImageView) findViewById(R.id.bsi);
        mOnSaleTv = (TextView) findViewById(R.id.bsk);
        mMiddleLine = findViewById(R.id.bsl);
        TextView brandWord = (TextView) findViewById(R.id.bm_);
        brandWord.setTextColor(getResources().getColor(mIsFactoryGoods ? R.color.hh : R.color.l6));
    }

    // location is expected to hold an x,y pair whose y value is the reporting threshold; shorter
    // or null arrays are ignored.
    public void exposureStatistics(int[] location) {
        if (location != null && location.length >= 2 && !mIsGoodsBrandStatistics) {

            getLocationInWindow(doubleBrandLocation);

            // report once the top third of this view lies above the given position
            double value = 0.3333;
            // Example: with a height of 300 px and the view's top at y 1000, (int)(0.3333*300) is
            // 99, so the check is 1099 < location[1]; a threshold of 1200 triggers reporting.
            if ((int) (value * getHeight()) + doubleBrandLocation[1] < location[1]) {
                // The scroll listener exists only after setBrandGoods has run; before that, only
                // the flag is set.
                if (getmRecycleScrollListener() != null) {
                    getmRecycleScrollListener().attributeMap = mGoodsDetailDotBuilder.goodsdetailCommAttributeMap;
                    getmRecycleScrollListener().exposure(0, 2);
                }
                mIsGoodsBrandStatistics = true;
            }
        }
    }

    public RecycleScrollListener getmRecycleScrollListener() {
        return mRecycleScrollListener;
    }

    // Called from the request's success callback with non-null brand data. It inflates the header,
    // binds the name, logo, subtitle and authorization mark, and then either hides this view or
    // fills the strip.
    protected void initData(GoodsBrand goodsBrand, String goodsId) {
        initViews();
        this.mGoodsId = goodsId;
        mBrand = goodsBrand;
        mBrandUpper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoBrandPage(0);
            }
        });
        mBrandName.setText(mBrand.getBrandName());
        // A 4 dp radius on all four corners rounds the 40x40 brand logo request.
        int raidus = DensityUtils.dp2px(4.0F);
        RoundingParams params = RoundingParams.fromCornersRadii(raidus, raidus, raidus, raidus);
        mGoodsDetailBrandIv.setBackgroundResource(R.color.or);

        ImageRequest authIconRequest = new ImageRequest();
        authIconRequest.mImgUrl = mBrand.getBrandLogoUrl();
        authIconRequest.target = mGoodsDetailBrandIv;
        authIconRequest = authIconRequest.resize(40, 40);
        authIconRequest.mRoundingParams = params;
        ImageLoader.load(authIconRequest);
        String authLogoUrl;
        // Factory goods show the manufacturer description, using an empty string when its content
        // is empty and leaving the text untouched when there is no description. Other goods show
        // an HTML line with the brand's on-sale goods count in bold.
        if (mIsFactoryGoods) {
            mOnSaleTv.setTextColor(getResources().getColor(R.color.o1));
            if (mGoodsDetail.getFactoryStoreGoods().getManufacturerDescription() != null) {
                String content;
                if (ObjectUtils.isEmpty(mGoodsDetail.getFactoryStoreGoods().getManufacturerDescription().getContent())) {
                    content = "";
                } else {
                    content = mGoodsDetail.getFactoryStoreGoods().getManufacturerDescription().getContent();
                }
                mOnSaleTv.setText(content);
            }
            authLogoUrl = mGoodsDetail.getFactoryStoreGoods().getBrandMarkUrl();
        } else {
            mOnSaleTv.setTextColor(getResources().getColor(R.color.o1));
            mOnSaleTv.setText(Html.fromHtml("在售商品<font color=\"#101010\"><b>" + mBrand.getGoodsNum() + "</b></font>件"));
            authLogoUrl = mBrand.authorizedIcon;
        }
        // A blank mark URL hides the mark view and clears its background; otherwise it is shown
        // and filled asynchronously.
        if (StringUtils.isNotBlank(authLogoUrl)) {
            mBrandMark.setVisibility(View.VISIBLE);
            ImageLoader.loadBitmap(authLogoUrl, new ImageLoader.ImageLoadCallback() {

                @Override
                public void onSuccess(Bitmap bitMap) {
                    // The callback may arrive after the activity is gone, so it is skipped then,
                    // and also for a null bitmap.
                    if (ActivityUtils.isActivityAlive(getContext()) && bitMap != null) {
                        int height = DensityUtils.dp2px(15.0F);
                        // Keeps the bitmap's aspect ratio at a fixed 15 dp height. For example, if
                        // 15 dp is 45 px, a 60x20 bitmap gets a width of 45/20*60 = 135 px.
                        int width = (int) ((float) height / bitMap.getHeight() * bitMap.getWidth());

                        mBrandMark.setImageBitmap(bitMap);
                        ViewGroup.LayoutParams layoutParams = mBrandMark.getLayoutParams();
                        layoutParams.width = width;
                        layoutParams.height = height;
                        mBrandMark.setLayoutParams(layoutParams);

                    }
                }

                @Override
                public void onFail() {
                }
            });
        } else {
            mBrandMark.setVisibility(View.GONE);
            mBrandMark.setBackground(null);
        }
        // With neither series nor goods, the whole section is hidden; the same check in
        // setBrandGoods also hides the placeholder.
        if (CollectionUtils.isEmpty(mBrand.series)
                && CollectionUtils.isEmpty(mBrand.getGoods())) {
            setVisibility(View.GONE);
        } else {
            setBrandGoods(mBrand);
            mMiddleLine.setVisibility(View.VISIBLE);
        }
    }

    // Entry point for a product. mIsFactoryGoods is set before the request, so it is ready when
    // the success callback inflates the header. The request path is built from the goods id and
    // brand id, for example goods 12 with brand 7 gives /api/goods/12/brand/7.
    public void initData(GoodsDetail goodsDetail) {
        mGoodsDetail = goodsDetail;
        long brandId = goodsDetail.getBrandId();
        final long goodsId = goodsDetail.getGoodsId();
        mIsFactoryGoods = ObjectUtils.isNotNull(mGoodsDetail) && ObjectUtils.isNotNull(mGoodsDetail.getFactoryStoreGoods());

        String path = "/api/goods/" + goodsId + "/" + "brand" + "/" + brandId;
        new QuanotoRequestEngine()
                .requestApi(ApiHosts.getSpHost(), path, null, null, "/brand/", new BrandParser(), new BrandCallbackWrapper(new RequestCallbacks.RequestCallback2() {
                    @Override
                    public void onFailure(int status, String errMsg) {
                        // Both callbacks do nothing if the hosting activity is no longer alive, so
                        // a late response never touches a dead view tree.
                        if (ActivityUtils.isActivityAlive(getContext())) {
                            GoodsDetailBrandView.this.setVisibility(View.GONE);
                            mOccupy_view.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onSuccess(Object data) {
                        GoodsBrand goodsBrand = (GoodsBrand) data;
                        if (ActivityUtils.isActivityAlive(getContext())) {
                            // A null result is treated like a failure: the section and its
                            // placeholder are hidden.
                            if (goodsBrand != null) {
                                GoodsDetailBrandView.this.initData(goodsBrand, goodsId + "");
                            } else {
                                GoodsDetailBrandView.this.setVisibility(View.GONE);
                                mOccupy_view.setVisibility(View.GONE);
                            }
                        }
                    }
                }));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // Builds the strip's item list: series first, then goods, cut to 8 entries. For example, 3
    // series plus 10 goods give the 3 series and the first 5 goods, and the adapter adds a ninth
    // "enter brand" cell.
    public void setBrandGoods(GoodsBrand brand) {
        if (CollectionUtils.isEmpty(brand.series) && CollectionUtils.isEmpty(brand.getGoods())) {
            mOccupy_view.setVisibility(View.GONE);
            setVisibility(View.GONE);
            return;
        }
        mOccupy_view.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
        List<Object> objects = new ArrayList(8);
        if (!CollectionUtils.isEmpty(brand.series)) {
            objects.addAll(brand.series);
        }

        if (!CollectionUtils.isEmpty(brand.getGoods())) {
            objects.addAll(brand.getGoods());
        }

        if (objects.size() > 8) {
            // subList returns a view of the local list; the same trimmed list goes to both the
            // adapter and the scroll listener, so their positions match.
            objects = objects.subList(0, 8);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        GoodsAdapter adapter = new GoodsAdapter(objects);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setVisibility(View.VISIBLE);
        // A new scroll listener is created on each call and replaces the old one, so exposure
        // tracking always follows the current item list.
        mRecycleScrollListener = new RecycleScrollListener(linearLayoutManager, mGoodsDetailDotBuilder, objects, mGoodsId, "品牌组合", "品牌", "productPage");
        mRecyclerView.setOnScrollListener(mRecycleScrollListener);
    }

    public void setGoodsDetailDotBuilder(GoodsDetailDotBuilder mGoodsDetailDotBuilder) {
        this.mGoodsDetailDotBuilder = mGoodsDetailDotBuilder;
    }

    // Adapter with three cell kinds: series entries, goods entries, and one trailing "more" cell
    // that is not backed by any item.
    public final class GoodsAdapter extends RecyclerView.Adapter {
        private List<Object> items;
        private static final int TYPE_GOODS = 0;
        private static final int TYPE_MORE = 1;
        private static final int TYPE_SERIES = 2;
        /**
         * Fixed 100 dp cell size used for the "more" cell's layout and the series image load size.
         */
        int itemSize = DensityUtils.dpToPx(100);

        public GoodsAdapter(List<Object> items) {
            this.items = items;
        }

        @Override
        public final int getItemCount() {
            // One extra position is reserved for the trailing "more" cell, so an empty list still
            // shows that single cell.
            return items.size() + 1;
        }

        @Override
        public final int getItemViewType(int position) {
            // The last position is always the "more" cell. Every other item is a series if it is a
            // Series instance and is otherwise treated as goods, so a non-Series item that is not
            // ListSingleGoods fails the cast in onBindViewHolder.
            if (position == items.size()) {
                return TYPE_MORE;
            }
            Object item = items.get(position);
            return item instanceof Series ? TYPE_SERIES : TYPE_GOODS;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            if (viewType == TYPE_SERIES) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ue, parent, false);
                holder = new SeriesHolder(itemView);
            } else if (viewType == TYPE_GOODS) {
                // Goods cells are built in code rather than inflated; the goods type passed to the
                // view is 6 for factory goods and 5 otherwise.
                final EightGoodsNewView goodsView = new EightGoodsNewView(getContext());
                if (mIsFactoryGoods) {
                    goodsView.setGoodsType(6);
                } else {
                    goodsView.setGoodsType(5);
                }
                holder = new GoodsHolder(goodsView);
            } else {
                // The "more" cell is inflated without a parent, so its layout params are set here
                // to a fixed square of itemSize.
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.w4, null);
                RecyclerView.LayoutParams  params = new RecyclerView.LayoutParams(itemSize,itemSize);
                itemView.setLayoutParams(params);
                TextView titleText = (TextView) itemView.findViewById(R.id.br_);
                titleText.setText("进入品牌");
                TextView bottomTitle = (TextView) itemView.findViewById(R.id.brf);
                bottomTitle.setText("Enter the brand");
                holder = new SeeMoreHolder(itemView);
            }
            return holder;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The view type is recomputed from the position, so the holder cast below matches what
            // onCreateViewHolder built for that type.
            int type = getItemViewType(position);
            if (type == TYPE_SERIES) {
                SeriesHolder seriesHolder = (SeriesHolder) holder;
                final Series series = (Series) items.get(position);
                if (series != null) {
                    // The same default image is used while loading, on failure and when no URL is
                    // set, and the 4 dp corner radius matches the header logo.
                    ImageRequest request = new ImageRequest(seriesHolder.image, series.seriesMainImg);
                    request.mDefaultImage = R.drawable.image_default_bg;
                    request.loadingImage = R.drawable.image_default_bg;
                    request.failureImage = R.drawable.image_default_bg;
                    request.cornerRadius = DensityUtils.dp2px(4.0F);
                    ImageLoader.loadWithSize(request, itemSize, itemSize);
                    seriesHolder.countText.setText("" + series.goodsCount + "件商品");
                    seriesHolder.nameText.setText(series.seriesName);
                    seriesHolder.itemView.setOnClickListener(new SeriesClickListener(seriesHolder, position, series));
                    // The selected state here marks factory goods, not a user selection.
                    seriesHolder.selectedView.setSelected(mIsFactoryGoods);
                }
            } else if (type == TYPE_GOODS) {
                final GoodsHolder goodsHolder = (GoodsHolder) holder;
                final ListSingleGoods goods = (ListSingleGoods) items.get(position);
                EightGoodsNewView.NewConfig config = goodsHolder.goodsView.getConfig();
                goodsHolder.goodsView.setData(goods);
                // Only goods with a non-zero id get a click listener.
                if (goods.getGoodsId() != 0) {
                    goodsHolder.goodsView.setOnClickListener(new GoodsClickListener(this, goods, config, position));
                }
            } else {
                SeeMoreHolder seeMoreHolder = (SeeMoreHolder) holder;
                // The "more" cell opens the brand page reported as position 1.
                seeMoreHolder.mSeeMoreView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoBrandPage(1);
                    }
                });
            }
        }

        /**
         * Holds the views of one series cell, found once when the holder is created.
         */
        final class SeriesHolder extends RecyclerView.ViewHolder {
            QuanotoImageView image;
            /**
             * This field shadows ViewHolder.itemView but is assigned the same view in the
             * constructor.
             */
            View itemView;
            TextView countText;
            TextView nameText;
            View selectedView;

            public SeriesHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                image = (QuanotoImageView) itemView.findViewById(R.id.bmj);
                countText = (TextView) itemView.findViewById(R.id.bmk);
                nameText = (TextView) itemView.findViewById(R.id.bml);
                selectedView = itemView.findViewById(R.id.bmm);
            }
        }

        /**
         * onCreateViewHolder only ever passes an EightGoodsNewView, so in this adapter goodsView
         * is set and singleView stays null.
         */
        private final class GoodsHolder extends RecyclerView.ViewHolder {
            public SingleGoodsView singleView;
            public EightGoodsNewView goodsView;

            public GoodsHolder(View itemView) {
                super(itemView);
                if (itemView instanceof SingleGoodsView) {
                    singleView = (SingleGoodsView) itemView;
                } else {
                    goodsView = (EightGoodsNewView) itemView;
                }
            }
        }


        /**
         * The whole item view is the click target for the "more" cell.
         */
        private final class SeeMoreHolder extends RecyclerView.ViewHolder {
            public View mSeeMoreView;

            public SeeMoreHolder(View itemView) {
                super(itemView);
                mSeeMoreView = itemView;
            }
        }
    }
}
