/*
 * Shows a brand section on a goods detail page: a header with the brand logo, name, an optional
 * mark image and a one-line note, plus a horizontal list of series tiles, goods tiles and a
 * closing "enter brand" card. setData must run first; it stores the goods, the brand and the
 * factory flag in fields that the click listeners, the goods-tile tracking builder and
 * gotoBrandPage read later. A tap on the header or on the closing card calls gotoBrandPage, which
 * builds a tracking SkipAction and routes either to a factory jump URL or to the brand page. The
 * setVisibility override also collapses the view's height to 0 while it is GONE.
 */
package com.quanoto.goodsdetail.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.goodsdetail.GoodsDetailResources;
import app.goods.track.GoodsActionBuilder;
import com.quanoto.goodsdetail.model.GoodsBrand;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.Series;
import com.quanoto.modules.statistics.GoodsDetailDotBuilder;
import com.quanoto.goodsdetail.utils.GoodsDetailUtils;
import goods.recommend.RecommendSingleGoodsViewHolder;
import com.quanoto.goodsdetail.widget.item.holder.SeeMoreHolder;
import com.quanoto.goodsdetail.widget.item.holder.SeriesItemHolder;
import dc.LinkItem;
import dc.RecommendItem;
import com.quanoto.goodsdetail.model.RecommendSingleGoods;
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

import java.util.ArrayList;
import java.util.List;

/**
 * The brand-view text is built by string concatenation, which the suppressed lint check would
 * otherwise flag.
 */
@SuppressLint("SetTextI18n")
public class GoodsDetailBrandView extends LinearLayout {
    private QuanotoImageView mBrandMark;
    private TextView mBrandName;
    private RelativeLayout mBrandUpper;
    /**
     * Brand, goods and factory flag are written only by setData and read by the listeners it
     * installs, so they hold values from the most recent non-null call.
     */
    private GoodsBrand mGoodsBrand;
    private GoodsDetail mGoodsDetail;
    private QuanotoImageView mGoodsDetailBrandIv;
    /**
     * Chooses the header layout, the note text, the mark source and the navigation target in
     * gotoBrandPage.
     */
    private boolean mIsFactoryGoods;
    private TextView mOnSaleTv;
    private RecyclerView mRecyclerView;
    private MultiTypeAdapter mAdapter;
    /**
     * Set as the badge of every goods tile in setData, so the holder for that tile can ask it for
     * click and exposure actions.
     */
    private GoodsActionBuilder mOnTrackListener = new GoodsActionBuilder() {
        @Override
        public final BaseAction buildClickAction(ListSingleGoods listSingleGoods, int position) {
            // Reads mGoodsDetail when the action is built, so it reflects the most recent setData
            // call. The position is 1-based, so position = 0 gives "商品-1".
            return new SkipAction().startBuild().buildID(String.valueOf(mGoodsDetail.goodsId))
                                   .buildNextId(String.valueOf(listSingleGoods.getGoodsId())).buildZone("品牌组合")
                                   .buildNextUrl(GoodsDetailUtils.buildGoodsUrlById(listSingleGoods.getGoodsId()))
                                   .buildNextType("productPage").buildPosition("商品-" + (position + 1))
                                   .buildStructure("品牌").buildReason(listSingleGoods.getRecReason())
                                   .buildScm(listSingleGoods.scmInfo).buildUTBlock("brandportfolio")
                                   .builderUTPosition("-").commit();
        }

        /** The old page built one action for the goods tile: exposure tracks the same action as the click. */
        @Override
        public BaseAction buildExposureAction(ListSingleGoods listSingleGoods, int position) {
            return buildClickAction(listSingleGoods, position);
        }
    };

    public GoodsDetailBrandView(Context context) {
        this(context, null);
    }

    public GoodsDetailBrandView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public GoodsDetailBrandView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView();
    }

    /**
     * Runs once from the constructor chain, before any setData, so the list and its layout manager
     * exist when data arrives.
     */
    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; setting params here also gives
        // setVisibility non-null params to edit.
        setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        inflate(getContext(), GoodsDetailResources.LayoutRes.goodsdetail_brand_view, this);
        mRecyclerView = (RecyclerView) findViewById(GoodsDetailResources.IdRes.brand_detail_rv);
        mRecyclerView.addItemDecoration(new GoodsDetailItemDecoration(15));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Exposure tracking is attached only when the context is a FragmentActivity; in other
        // contexts, such as a wrapped context, the list is not tracked.
        if (getContext() instanceof FragmentActivity) {
            ExposureTracker exposureTracker = ExposureTracker.INSTANCE;
            ExposureTracker.trackExposure((FragmentActivity) getContext(), mRecyclerView);
        }
    }

    /**
     * A null goods or brand hides the whole view and leaves every field and child view unchanged.
     */
    public void setData(GoodsDetail goodsDetail, GoodsBrand goodsBrand) {
        boolean showList = true;
        if (goodsDetail == null || goodsBrand == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        mIsFactoryGoods = goodsDetail.isFactoryGoods();
        mGoodsDetail = goodsDetail;
        mGoodsBrand = goodsBrand;
        // A ViewStub can inflate only once and is then removed from the tree, so later calls find
        // null and keep the header layout chosen on the first non-null call, even if the factory
        // flag changes.
        ViewStub viewStub = (ViewStub) findViewById(GoodsDetailResources.IdRes.viewstub_brand_upper);
        if (viewStub != null) {
            if (mIsFactoryGoods) {
                viewStub.setLayoutResource(GoodsDetailResources.LayoutRes.goodsdetail_brand_upper_view2);
            } else {
                viewStub.setLayoutResource(GoodsDetailResources.LayoutRes.goodsdetail_brand_upper_view1);
            }
            viewStub.inflate();
        }
        // These lookups come after the stub inflation because the header views exist only once the
        // chosen layout is in place.
        mBrandUpper = (RelativeLayout) findViewById(GoodsDetailResources.IdRes.brand_upper);
        mGoodsDetailBrandIv = (QuanotoImageView) findViewById(GoodsDetailResources.IdRes.goods_detail_brand_iv);
        mBrandName = (TextView) findViewById(GoodsDetailResources.IdRes.brand_name);
        mBrandMark = (QuanotoImageView) findViewById(GoodsDetailResources.IdRes.brand_mark);
        mOnSaleTv = (TextView) findViewById(GoodsDetailResources.IdRes.on_sale_num);
        TextView textView = (TextView) findViewById(GoodsDetailResources.IdRes.go_tv);
        textView.setTextColor(
            getResources().getColor(mIsFactoryGoods ? GoodsDetailResources.ColorRes.factory_goods_text_color : GoodsDetailResources.ColorRes.normal_goods_text_color));
        mBrandName.setText(goodsBrand.getBrandName());
        // The corner radius is 4dp; on a density-3 screen that is 12px for each of the four
        // corners.
        int radius = DensityUtils.dipToPx(4.0f);
        RoundingParams fromCornersRadii = RoundingParams.fromCornersRadii(radius, radius, radius, radius);
        mGoodsDetailBrandIv.setBackgroundResource(GoodsDetailResources.ColorRes.transparent);
        ImageLoader.load(new ImageRequestBuilder().setImageUrl(goodsBrand.getBrandLogoUrl()).setImageView(mGoodsDetailBrandIv)
                                               .setSize(40, 40).setRoundingParams(fromCornersRadii));
        String markUrl = null;
        if (mIsFactoryGoods) {
            mOnSaleTv.setTextColor(ColorUtils.getColor(GoodsDetailResources.ColorRes.text_color_gray));
            // When the manufacturer description is null the text is not set, so the view keeps
            // whatever it showed before.
            if (goodsDetail.factoryStoreGoods.manufacturerDescription != null) {
                mOnSaleTv.setText(StringUtils
                                      .isNotBlank(goodsDetail.factoryStoreGoods.manufacturerDescription.content)
                                  ? goodsDetail.factoryStoreGoods.manufacturerDescription.content : "");
            }
            markUrl = goodsDetail.factoryStoreGoods.brandMarkUrl;
        } else {
            mOnSaleTv.setTextColor(getResources().getColor(GoodsDetailResources.ColorRes.text_color_gray));
            // The count is shown dark and bold inside gray text; a goods count of 25 renders as
            // 在售商品 with a bold 25, followed by 件.
            mOnSaleTv.setText(Html.fromHtml("在售商品<font color=\"#101010\"><b>"
                                            + goodsBrand.getGoodsNum() + "</b></font>件"));
            markUrl = goodsBrand.authorizedIcon;
        }
        // The mark comes from the factory data for factory goods and from the brand's authorized
        // icon otherwise; a blank URL hides the mark.
        if (StringUtils.isNotBlank(markUrl)) {
            mBrandMark.setVisibility(View.VISIBLE);
            ImageLoader.loadBitmap(markUrl, new ImageLoader.ImageLoadCallback() {
                @Override
                public final void onBitmapLoaded(Bitmap bitmap) {
                    // The bitmap arrives asynchronously, so the view is sized only if the hosting
                    // activity is still alive.
                    if (ActivityUtils.isActivityAlive(getContext()) && bitmap != null) {
                        // Fixed height of 15dp, width scaled to keep the bitmap's aspect ratio
                        int markHeight = DensityUtils.dipToPx(15.0f);
                        // With 15dp at density 2 (30px) and a 60x20 bitmap, the width is 30 / 20 *
                        // 60 = 90px.
                        int width = (int) ((((float) markHeight) / ((float) bitmap.getHeight())) * ((float) bitmap.getWidth()));
                        mBrandMark.setImageBitmap(bitmap);
                        ViewGroup.LayoutParams layoutParams = mBrandMark.getLayoutParams();
                        layoutParams.width = width;
                        layoutParams.height = markHeight;
                        mBrandMark.setLayoutParams(layoutParams);
                    }
                }

                @Override
                public final void onFailed() {

                }
            });
        } else {
            mBrandMark.setVisibility(View.GONE);
            mBrandMark.setBackground(null);
        }
        // Capacity 9 fits the at most 8 content items plus the enter-brand card.
        List arrayList = new ArrayList(9);
        if (!CollectionUtils.isEmpty(goodsBrand.series)) {
            // Series come before goods, so truncation to 8 drops goods first: 5 series and 6 goods
            // keep all 5 series and the first 3 goods.
            for (Series series : goodsBrand.series) {
                RecommendItem goodsItemModel = new RecommendItem();
                goodsItemModel.id = goodsDetail.goodsId;
                goodsItemModel.series = series;
                // Item type 3 marks series tiles and type 4 marks goods tiles.
                goodsItemModel.itemType = 3;
                arrayList.add(goodsItemModel);
            }
        }
        if (!CollectionUtils.isEmpty(goodsBrand.getGoods())) {
            for (RecommendSingleGoods listSingleGoods : goodsBrand.getGoods()) {
                RecommendItem goodsItemModel2 = new RecommendItem();
                goodsItemModel2.id = goodsDetail.goodsId;
                goodsItemModel2.recommendGoods = listSingleGoods;
                goodsItemModel2.itemType = 4;
                goodsItemModel2.badge = mOnTrackListener;
                arrayList.add(goodsItemModel2);
            }
        }
        // At most 8 series/goods items, followed by the "enter brand" card
        if (arrayList.size() > 8) {
            arrayList = arrayList.subList(0, 8);
        }
        // With no series and no goods the list is hidden and no enter-brand card is added.
        if (CollectionUtils.isEmpty(arrayList)) {
            showList = false;
        }
        if (showList) {
            LinkItem enterBrandModel = new LinkItem();
            enterBrandModel.sortOrder = DensityUtils.dpToPx(100);
            enterBrandModel.title = "进入品牌";
            enterBrandModel.subtitle = "Enter the brand";
            arrayList.add(enterBrandModel);
            // The adapter and its callback are created once and reused; later calls only swap the
            // items, and the callback reads the current fields through gotoBrandPage.
            if (mAdapter == null) {
                mAdapter = new MultiTypeAdapter(new HolderTypeRegistry()
                                                    .register(SeriesItemHolder.class)
                                                    .register(RecommendSingleGoodsViewHolder.class)
                                                    .register(SeeMoreHolder.class));
                mAdapter.setActionCallback(new ActionCallback() {
                    @Override
                    public final void onBindAction(BaseViewHolder baseViewHolder, int i) {

                    }

                    @Override
                    public final void onAfterAction(BaseViewHolder baseViewHolder, int i, int i2) {
                        // Only the closing card navigates from here; series and goods tiles are
                        // left to their own holders.
                        if (HolderTypeRegistry.unwrap(baseViewHolder) instanceof SeeMoreHolder) {
                            gotoBrandPage("商品-品牌");
                        }
                    }
                });
                mRecyclerView.setAdapter(mAdapter);
            }
            mAdapter.replaceItems(arrayList);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
        }
        // Replaces any listener set by an earlier call, so the header click always uses the latest
        // data.
        mBrandUpper.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                gotoBrandPage("品牌");
            }
        });
    }

    /**
     * The position argument tells a header tap ("品牌") apart from a tap on the closing card
     * ("商品-品牌") in the tracking action.
     */
    private void gotoBrandPage(String position) {
        BaseAction commit = new SkipAction().startBuild().buildID(String.valueOf(mGoodsDetail.goodsId))
                .buildNextId(String.valueOf(mGoodsBrand.getBrandId())).buildZone("所属品牌")
                .buildNextUrl(GoodsDetailDotBuilder.BRAND_URL + mGoodsBrand.getBrandId() + ".html")
                .buildNextType("brandPage").buildPosition(position)
                .buildUTBlock("brand").builderUTPosition("-").commit();
        // Factory goods open the factory's own brand jump URL; other goods open the brand page
        // with the brand id. Both routes carry the tracking action as an extra.
        if (mIsFactoryGoods) {
            Router.from(getContext()).toUrl(mGoodsDetail.factoryStoreGoods.brandJumpUrl)
                  .putExtra("com_quanoto_modules_track_skip_action", commit).start();
        } else {
            Router.from(getContext()).toPage("brandPage").putExtra("brandId", mGoodsBrand.getBrandId())
                  .putExtra("com_quanoto_modules_track_skip_action", commit).start();
        }
    }

    @Override
    public void setVisibility(int i) {
        super.setVisibility(i);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Setting the height to 0 removes the view's space even in a parent that keeps gone
        // children's params; other states restore WRAP_CONTENT (-2).
        if (i == GONE) {
            layoutParams.height = 0;
        } else {
            layoutParams.height = -2;
        }
        setLayoutParams(layoutParams);
    }
}
