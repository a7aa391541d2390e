/*
 * Shows a brand block on the goods detail page: the logo, name and description, plus a horizontal
 * strip of that brand's goods. bindBrand fills in the header. setBrandGoods builds the strip and
 * its scroll listener from the brandId and dotBuilder already set on the view, so both must be
 * assigned first. Each strip item is a square SingleGoodsView sized from the screen width.
 * fillJumpDotInfo records tracking data for a tapped item in a map shared through
 * GoodsDetailDotBuilder.
 */
package com.quanoto.spring.ui.goodsdetail.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.collections.CollectionUtils;
import app.util.DensityUtils;
import com.quanoto.modules.brick.image.ImageLoadRequest;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.framework.ui.kaolawidget.QuanotoImageView;
import com.quanoto.spring.model.goods.Brand;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.spring.statistics.GoodsDetailDotBuilder;

import java.util.List;

public class GoodsDetailBrandView extends LinearLayout {
    public QuanotoImageView brandImage;
    public RelativeLayout upperLayout; // 品牌上半部，品牌名称、在售数量,跳转按钮
    public FrameLayout detailLayout;
    private GoodsDetailImageVerticalTextView gotoBrandButton;
    public TextView brandName, onSaleNum;
    public TextView brandDescription;
    private RecyclerView detailRecyclerView;
    /**
     * Brand id read by setBrandGoods and fillJumpDotInfo; it must be set before either is called
     * for them to carry the right value.
     */
    public String brandId;
    private GoodsDetailDotBuilder dotBuilder;
    /**
     * Created in setBrandGoods; it stays null until a list with at least three goods has been set.
     */
    private GoodsListScrollListener recycleScrollListener;

    public GoodsDetailBrandView(Context context) {
        this(context, null);
    }

    public GoodsDetailBrandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Skips inflation in the layout editor's preview, where isInEditMode returns true.
        if (!isInEditMode()) {
            initViews();
        }
    }

    private void initViews() {
        // Inflating with this view as the root attaches the layout as its children, so the lookups
        // below search that inflated tree.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_brand_view, this);
        brandImage = (QuanotoImageView) view.findViewById(R.id.goods_detail_brand_iv);

        upperLayout = (RelativeLayout) view.findViewById(R.id.brand_upper);
        brandName = (TextView) view.findViewById(R.id.brand_name);
        onSaleNum = (TextView) view.findViewById(R.id.on_sale_num);
        brandDescription = (TextView) view.findViewById(R.id.brand_description_tv);
        detailLayout = (FrameLayout) view.findViewById(R.id.brand_detail_layout);
        detailRecyclerView = (RecyclerView) view.findViewById(R.id.brand_detail_rv);

        gotoBrandButton = (GoodsDetailImageVerticalTextView) view.findViewById(R.id.goto_brand_bt);
        gotoBrandButton.setImageAndText(R.drawable.goto_brand, "进入品牌");
    }

    /**
     * 记录点击品牌商品时的跳转打点信息
     */
    static void fillJumpDotInfo(GoodsDetailBrandView brandView, ListSingleGoods goods, int position) {
        // jumpAttributeMap is static, so these entries overwrite whatever was last written there;
        // an unset brandId is stored as the text "null".
        GoodsDetailDotBuilder.jumpAttributeMap.put("ID", "" + brandView.brandId);
        GoodsDetailDotBuilder.jumpAttributeMap.put("nextId", "" + goods.getGoodsId());
        GoodsDetailDotBuilder.jumpAttributeMap.put("zone", "所属品牌");
        // The next-page address is built by inserting the goods id into a product page path that
        // ends in .html.
        GoodsDetailDotBuilder.jumpAttributeMap.put("nextUrl",
                "http://m.shop.example/product/" + goods.getGoodsId() + ".html");
        GoodsDetailDotBuilder.jumpAttributeMap.put("nextType", "product");
        // Position is written 1-based, so adapter position 0 becomes 商品-1.
        GoodsDetailDotBuilder.jumpAttributeMap.put("position", "商品-" + (position + 1));
    }

    public final void bindBrand(Brand brand) {
        ImageLoadRequest request = new ImageLoadRequest();
        request.url = brand.getBrandLogoUrl();
        request.imageView = brandImage;

        // The logo request is resized to 50 by 50 before it is loaded into brandImage.
        ImageLoader.load(request.resize(50, 50));
        brandName.setText(brand.getBrandName());
        // TODO 品牌下在售商品数量
        onSaleNum.setVisibility(View.GONE);
        brandDescription.setText(brand.getIntroduce());
    }

    public GoodsListScrollListener getmRecycleScrollListener() {
        return recycleScrollListener;
    }

    public void setBrandGoods(List<ListSingleGoods> goodsList) {
        // RecyclerView adapter
        if (!CollectionUtils.isEmpty(goodsList) && goodsList.size() >= 3) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            detailRecyclerView.setLayoutManager(linearLayoutManager);
            BrandGoodsAdapter brandGoodsAdapter = new BrandGoodsAdapter(goodsList);
            detailRecyclerView.setAdapter(brandGoodsAdapter);
            detailRecyclerView.setVisibility(View.VISIBLE);
            // The listener is handed dotBuilder and brandId as they are at this moment, so
            // setGoodsDetailDotBuilder and brandId must be set before this call.
            recycleScrollListener = new GoodsListScrollListener(linearLayoutManager, dotBuilder, goodsList, brandId, "所属品牌商品", "productPage");
            detailRecyclerView.setOnScrollListener(recycleScrollListener);
        }
    }

    public void setGoodsDetailDotBuilder(GoodsDetailDotBuilder dotBuilder) {
        this.dotBuilder = dotBuilder;
    }

    public final class BrandGoodsAdapter extends RecyclerView.Adapter {
        /**
         * Each item edge is a third of the screen width, truncated, plus 10dp; for a 1080px-wide
         * screen that is 360 plus the pixels of 10dp, so three items together are wider than the
         * screen.
         */
        private int itemSize = ((int) (DensityUtils.getScreenWidth() / 3)) + DensityUtils.dpToPx(10);
        List<ListSingleGoods> goodsList;

        public BrandGoodsAdapter(List<ListSingleGoods> goodsList) {
            this.goodsList = goodsList;
        }

        @Override
        public final int getItemCount() {
            return goodsList.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            SingleGoodsView singleGoodsView = new SingleGoodsView(getContext(), itemSize);
            return new BrandGoodsViewHolder(singleGoodsView);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            BrandGoodsViewHolder brandHolder = (BrandGoodsViewHolder) holder;
            // itemSize is passed for both width and height, giving square items, and a new click
            // listener that carries this position is created on every bind.
            brandHolder.goodsView.bindGoods(goodsList.get(position), new BrandItemClickListener2(this, position), itemSize, itemSize);
        }


        private final class BrandGoodsViewHolder extends RecyclerView.ViewHolder {
            public SingleGoodsView goodsView;

            public BrandGoodsViewHolder(View itemView) {
                super(itemView);
                // The cast holds because onCreateViewHolder only ever creates SingleGoodsView
                // items.
                goodsView = (SingleGoodsView) itemView;
            }
        }
    }
}
