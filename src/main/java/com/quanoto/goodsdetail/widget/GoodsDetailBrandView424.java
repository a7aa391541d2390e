/*
 * Shows a brand block on a goods detail page: a header with logo, name, a mark image and an
 * on-sale line, then a horizontal list of the brand's series and goods that ends in an enter-brand
 * card. The constructor builds the tracking builder and the empty horizontal list. setData must
 * run before any click, because gotoBrandPage and the tracking builder read the goods and brand it
 * stores. The factory-store flag picks the header layout and the on-sale text source, and later
 * decides whether brand clicks open a URL or a brand page by id. Hiding the view through
 * setVisibility also collapses its height to zero.
 */
package com.quanoto.goodsdetail.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.RoundingParams;
import com.quanoto.R;
import com.quanoto.base.ui.recyclerview.WrapContentLinearLayoutManager;
import com.quanoto.goodsdetail.model.FactoryStoreGoods;
import com.quanoto.goodsdetail.model.GoodsBrand;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.RecommendSingleGoods;
import com.quanoto.goodsdetail.model.Series;
import com.quanoto.goodsdetail.utils.GoodsDetailUtils;
import com.quanoto.goodsdetail.widget.item.holder.SeeMoreHolder;
import com.quanoto.goodsdetail.widget.item.holder.SeriesItemHolder;
import com.quanoto.modules.brick.adapter.comm.BrickAdapter;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry;
import com.quanoto.modules.brick.adapter.comm.ViewActionListener;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.UTTrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;

import app.util.ActivityStack;
import app.util.ColorDrawables;
import app.util.DensityUtils;
import app.util.StringHelper;

import router.RouterInitializer;

import app.goods.track.GoodsActionBuilder;

import app.util2.ListUtils;

import app.image2.ImageLoaderManager;

import dc.RecommendItem;
import dc.LinkItem;

import goods.recommend.RecommendSingleGoodsViewHolder;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("SetTextI18n")
public class GoodsDetailBrandView424 extends LinearLayout {
    /**
     * Created on the first setData call that has list items and reused afterwards; later calls
     * only replace its items.
     */
    private BrickAdapter mAdapter;
    private QuanotoImageView mBrandMark;
    private TextView mBrandName;
    private RelativeLayout mBrandUpper;
    private GoodsBrand mGoodsBrand;
    private GoodsDetail mGoodsDetail;
    private QuanotoImageView mGoodsDetailBrandIv;
    /**
     * Refreshed on each setData call; it picks the header layout, the on-sale text, the mark image
     * source and the brand-page route.
     */
    private boolean mIsFactoryGoods;
    private TextView mOnSaleTv;
    private RecyclerView mRecyclerView;
    /**
     * Passed into every goods item as its badge; it builds the click and exposure tracking actions
     * for one goods cell from that cell's position.
     */
    private GoodsActionBuilder mOnTrackListener;

    public GoodsDetailBrandView424(Context context) {
        this(context, null);
    }

    public GoodsDetailBrandView424(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailBrandView424(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mOnTrackListener = new GoodsActionBuilder() {
            public BaseAction buildClickAction(ListSingleGoods item, int position) {
                // UT positions are 1-based, so the cell at adapter index 0 reports position "1".
                return new UTClickAction().startBuild().buildUTBlock("brandportfolio").builderUTPosition(String.valueOf(position + 1)).buildUTScm(item.utScm).commit();
            }

            public BaseAction buildExposureAction(ListSingleGoods item, int position) {
                // Reads mGoodsDetail when the action is built, so setData must already have stored
                // the goods. The position is sent both as a prefixed string and as the 1-based UT
                // position.
                return new SkipAction().startBuild().buildID(String.valueOf(GoodsDetailBrandView424.this.mGoodsDetail.goodsId)).buildNextId(String.valueOf(item.getGoodsId())).buildZone("品牌组合").buildNextUrl(GoodsDetailUtils.buildGoodsUrlById(item.getGoodsId())).buildNextType("productPage").buildPosition(new StringBuilder("商品-").append(position + 1).toString()).buildStructure("品牌").buildReason(item.getRecReason()).buildScm(item.scmInfo).buildUTBlock("brandportfolio").builderUTPosition(String.valueOf(position + 1)).buildUTScm(item.utScm).commit();
            }
        };
        initView();
    }

    /**
     * Records a click with the given block and position, then opens the brand with a skip action
     * of the same values attached as an extra. Factory goods open the factory store's brand jump
     * URL; other goods open the brand page by brand id.
     */
    private void gotoBrandPage(String utBlock, String utPos) {
        TrackHelper.trackAction(getContext(), new UTClickAction().startBuild().buildUTBlock(utBlock).builderUTPosition(utPos).buildUTScm(this.mGoodsBrand.utScm).commit());
        BaseAction skipAction = new SkipAction().startBuild().buildUTBlock(utBlock).builderUTPosition(utPos).buildUTScm(this.mGoodsBrand.utScm).commit();
        if (this.mIsFactoryGoods) {
            RouterInitializer.createRouter(getContext()).withUrl(this.mGoodsDetail.factoryStoreGoods.brandJumpUrl).putExtra("com_quanoto_modules_track_skip_action", skipAction).start();
        } else {
            RouterInitializer.createRouter(getContext()).withPage("brandPage").putExtra("brandId", this.mGoodsBrand.brandId).putExtra("com_quanoto_modules_track_skip_action", skipAction).start();
        }
    }

    private void initView() {
        setOrientation(VERTICAL);
        // Match-parent width and wrap-content height; these params also give setVisibility an
        // object whose height it can change.
        setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        inflate(getContext(), R.layout.goods_detail_brand_view424_3, this);
        this.mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_2);
        this.mRecyclerView.addItemDecoration(new SpacingItemDecoration(10, 10));
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getContext(), this.mRecyclerView);
        // 0 is horizontal, so the cards scroll sideways.
        linearLayoutManager.setOrientation(0);
        this.mRecyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * Binds the header and the list, or hides the whole view when either argument is null. Each
     * call rebinds texts, images, list items and the header click and exposure, so the method can
     * be called again with new data.
     */
    public void setData(GoodsDetail goodsDetail, GoodsBrand goodsBrand) {
        String brandMarkUrl = null;
        if (goodsDetail == null || goodsBrand == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        this.mIsFactoryGoods = goodsDetail.isFactoryGoods();
        this.mGoodsDetail = goodsDetail;
        this.mGoodsBrand = goodsBrand;
        // The header layout depends on whether the goods come from a factory store.
        ViewStub viewStub = (ViewStub) findViewById(R.id.view_stub);
        // ViewStub removes itself from the hierarchy when inflated, so only the first call chooses
        // the header layout; later calls find no stub and keep that header even if the factory
        // flag changes.
        if (viewStub != null) {
            if (this.mIsFactoryGoods) {
                viewStub.setLayoutResource(R.layout.goods_detail_brand_view424_2);
            } else {
                viewStub.setLayoutResource(R.layout.goods_detail_brand_view424);
            }
            viewStub.inflate();
        }
        // Looked up after inflation because these views live in whichever header layout the stub
        // produced.
        this.mBrandUpper = (RelativeLayout) findViewById(R.id.brand_upper_2);
        this.mGoodsDetailBrandIv = (QuanotoImageView) findViewById(R.id.goods_detail_brand_iv_2);
        this.mBrandName = (TextView) findViewById(R.id.brand_name_3);
        this.mBrandMark = (QuanotoImageView) findViewById(R.id.brand_mark_2);
        this.mOnSaleTv = (TextView) findViewById(R.id.on_sale_tv);
        ((TextView) findViewById(R.id.goods_detail_brand_view424_view_1)).setTextColor(getResources().getColor(R.color.mp));
        this.mBrandName.setText(goodsBrand.brandName);
        // A 4 dp radius is applied to all four corners of the logo.
        int rps = DensityUtils.dpToPx(4);
        RoundingParams params = RoundingParams.fromCornersRadii((float) rps, (float) rps, (float) rps, (float) rps);
        this.mGoodsDetailBrandIv.setBackgroundResource(R.color.s_);
        ImageLoaderManager.displayImage(new ImageOptions2().setUrl(goodsBrand.brandLogoUrl).setDraweeView(this.mGoodsDetailBrandIv).setSize(40, 40).setRoundingParams(params));
        // Factory goods show the manufacturer description, and the text keeps its previous value
        // when the description is missing. Other goods show an HTML count with the number in bold,
        // or hide the line when the count is 0.
        if (this.mIsFactoryGoods) {
            this.mOnSaleTv.setTextColor(ColorDrawables.getColorRes(R.color.rb));
            FactoryStoreGoods.ManufacturerDescriptionBean manufacturerDescription = goodsDetail.factoryStoreGoods.manufacturerDescription;
            if (manufacturerDescription != null) {
                this.mOnSaleTv.setText(StringHelper.isNotEmpty(manufacturerDescription.content) ? goodsDetail.factoryStoreGoods.manufacturerDescription.content : "");
            }
            brandMarkUrl = goodsDetail.factoryStoreGoods.brandMarkUrl;
        } else {
            brandMarkUrl = goodsBrand.authorizedIcon;
            if (goodsBrand.goodsNum != 0) {
                this.mOnSaleTv.setVisibility(View.VISIBLE);
                this.mOnSaleTv.setTextColor(getResources().getColor(R.color.rb));
                this.mOnSaleTv.setText(Html.fromHtml("在售商品<font color=\"#101010\"><b>" + goodsBrand.goodsNum + "</b></font>件"));
            } else {
                this.mOnSaleTv.setVisibility(View.GONE);
            }
        }
        if (StringHelper.isNotEmpty(brandMarkUrl)) {
            this.mBrandMark.setVisibility(View.VISIBLE);
            ImageLoaderManager.loadImage(brandMarkUrl, new ImageLoaderManager.ImageLoadCallback() {
                public void onLoadSuccess(Bitmap bitmap) {
                    // The bitmap arrives later, so the view is changed only while the hosting
                    // activity is still alive and a bitmap was delivered.
                    if (ActivityStack.isActivityAlive(GoodsDetailBrandView424.this.getContext()) && bitmap != null) {
                        // Scale the mark to a fixed height, keeping its aspect ratio.
                        int markHeight = DensityUtils.dpToPx(15);
                        // For example, a 60x20 px bitmap with 15 dp equal to 45 px gives a scale
                        // of 2.25 and a width of 135 px.
                        float markScale = ((float) markHeight) / ((float) bitmap.getHeight());
                        int markWidth = (int) (markScale * ((float) bitmap.getWidth()));
                        GoodsDetailBrandView424.this.mBrandMark.setImageBitmap(bitmap);
                        ViewGroup.LayoutParams layoutParams = GoodsDetailBrandView424.this.mBrandMark.getLayoutParams();
                        layoutParams.width = markWidth;
                        layoutParams.height = markHeight;
                        GoodsDetailBrandView424.this.mBrandMark.setLayoutParams(layoutParams);
                    }
                }

                public void onLoadFailed() {
                }
            });
        } else {
            // Without a mark URL the mark is hidden and its background cleared.
            this.mBrandMark.setVisibility(View.GONE);
            this.mBrandMark.setBackground(null);
        }
        // A capacity of 9 fits the most the list can hold: eight content items plus the
        // enter-brand card.
        List items = new ArrayList(9);
        // Series are added before goods, so when the cap applies the series keep the first places.
        if (!ListUtils.isEmptyCollection(goodsBrand.series)) {
            for (Series series : goodsBrand.series) {
                RecommendItem recommendItem = new RecommendItem();
                recommendItem.id = goodsDetail.goodsId;
                recommendItem.series = series;
                recommendItem.itemType = 3;
                items.add(recommendItem);
            }
        }
        if (!ListUtils.isEmptyCollection(goodsBrand.goods)) {
            int i = 0;
            for (RecommendSingleGoods goods : goodsBrand.goods) {
                RecommendItem recommendItem2 = new RecommendItem();
                recommendItem2.id = goodsDetail.goodsId;
                recommendItem2.recommendGoods = goods;
                recommendItem2.itemType = 4;
                recommendItem2.badge = this.mOnTrackListener;
                recommendItem2.name = "brandportfolio";
                // i counts goods from 1, so each goods item carries its 1-based index as a string.
                i++;
                recommendItem2.imageUrl = String.valueOf(i);
                recommendItem2.jumpUrl = goods.utScm;
                items.add(recommendItem2);
            }
        }
        // At most eight items are shown, followed by the "enter brand" card.
        if (items.size() > 8) {
            // For example, 3 series and 10 goods make 13 items; the first 8 are the 3 series and 5
            // goods, and the card then makes 9.
            items = items.subList(0, 8);
        }
        // When there is nothing to show, the list is hidden and no card is added, so the card
        // never appears on its own.
        if (ListUtils.isEmptyCollection(items)) {
            this.mRecyclerView.setVisibility(View.GONE);
        } else {
            LinkItem linkItem = new LinkItem();
            linkItem.sortOrder = DensityUtils.scaleInt(100);
            linkItem.title = "进入品牌";
            linkItem.subtitle = "Enter the brand";
            linkItem.iconUrl = "brandportfolio";
            linkItem.linkUrl = "enter_brand";
            items.add(linkItem);
            // The registry lists the three holder types the list can show; the item listener is
            // attached once, together with the adapter.
            if (this.mAdapter == null) {
                this.mAdapter = new BrickAdapter(new DefaultViewHolderRegistry().register(SeriesItemHolder.class).register(RecommendSingleGoodsViewHolder.class).register(SeeMoreHolder.class));
                this.mAdapter.itemListener = new ViewActionListener() {
                    public void onBindAction(CommViewHolder commViewHolder, int position) {
                    }

                    // Only the enter-brand card reacts here; positions from other holders are
                    // ignored.
                    public void onAfterAction(CommViewHolder commViewHolder, int position, int positionOffset) {
                        if (commViewHolder instanceof SeeMoreHolder) {
                            GoodsDetailBrandView424.this.gotoBrandPage("brandportfolio", "enter_brand");
                        }
                    }
                };
                this.mRecyclerView.setAdapter(this.mAdapter);
            }
            this.mAdapter.replaceItems(items);
            this.mRecyclerView.setVisibility(View.VISIBLE);
        }
        // The listener and the exposure are set again on each call so they carry the latest
        // brand's tracking value.
        this.mBrandUpper.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GoodsDetailBrandView424.this.gotoBrandPage("brand", "1");
            }
        });
        UTTrackHelper.exposeSimple(this.mBrandUpper, "brand", "1", goodsBrand.utScm);
    }

    /**
     * Besides the visibility flag, sets the height to 0 when GONE and to wrap-content otherwise,
     * so the stored layout height follows the visibility.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (visibility == View.GONE) {
            params.height = 0;
        } else {
            params.height = -2;
        }
        setLayoutParams(params);
    }
}
