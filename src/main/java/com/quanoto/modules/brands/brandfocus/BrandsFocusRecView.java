/*
 * Renders one recommended-brand card and routes its clicks to a brand page. It shows the brand's
 * logo, flag, country, name and up to three goods tiles. Each constructor inflates the card and
 * caches its child views; setData then fills them and installs the card's click handler, and must
 * run before any goods click arrives. The card listens to its own goods tiles, so a goods click
 * comes back to singleGoodsOnClickCallBack, which only records jump statistics for the tapped
 * item. Statistics go into the shared static BaseDotBuilder.jumpAttributeMap.
 */
package com.quanoto.modules.brands.brandfocus;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brands.branddetail.model.BrandRecommend;
import com.quanoto.modules.brands.branddetail.ui.BrandDetailActivity;
import com.quanoto.modules.brick.goods.goodsview.BaseSingleGoodsView;
import com.quanoto.modules.brick.goods.goodsview.SingleGoodsView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.statistics.BaseDotBuilder;

import java.util.List;

@Deprecated
public class BrandsFocusRecView extends LinearLayout implements BaseSingleGoodsView.SingleGoodsClickListener {
    /**
     * Kept for the router call and for starting BrandDetailActivity from the click handler set in
     * setData.
     */
    private Context mContext;
    private View layout;
    private QuanotoImageView logo;
    private TextView name;
    private TextView category;
    private QuanotoImageView flag;
    private SingleGoodsView goods1;
    private SingleGoodsView goods2;
    private SingleGoodsView goods3;

    public BrandsFocusRecView(Context context) {
        super(context);
        initView(context);
    }

    public BrandsFocusRecView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BrandsFocusRecView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Called by every constructor. The layout is inflated with this view as root, so the returned
     * layout is this card and all lookups below search its children.
     */
    public void initView(Context context) {
        this.mContext = context;
        layout = LinearLayout.inflate(context, R.layout.a25, this);
        logo = (QuanotoImageView) layout.findViewById(R.id.ahz);
        name = (TextView) layout.findViewById(R.id.ai1);
        category = (TextView) layout.findViewById(R.id.ai3);
        flag = (QuanotoImageView) layout.findViewById(R.id.cbq);
        goods1 = (SingleGoodsView) layout.findViewById(R.id.ai4);
        goods2 = (SingleGoodsView) layout.findViewById(R.id.ai5);
        goods3 = (SingleGoodsView) layout.findViewById(R.id.ai6);
        setOrientation(VERTICAL);
    }

    /**
     * Goods list from the most recent setData; singleGoodsOnClickCallBack indexes into it, so it
     * must be set and non-null before any goods click.
     */
    private List<? extends ListSingleGoods> mSpringGoodsList;

    /**
     * position is only used as the "location" jump attribute when the card opens the brand detail
     * page.
     */
    public void setData(final BrandRecommend bns, final int position) {
        final ImageRequest imageRequest = new ImageRequest();
        imageRequest.mImgUrl = bns.getBrand().getBrandLogoUrl();
        imageRequest.imageView = logo;
        ImageLoader.load(imageRequest);

        final ImageRequest imgReq2 = new ImageRequest();
        imgReq2.mImgUrl = bns.getBrand().getFlagImage();
        imgReq2.imageView = flag;
        ImageLoader.load(imgReq2);

        category.setText(bns.getBrand().getCountryName());
        name.setText(bns.getBrand().getBrandName());
        mSpringGoodsList = bns.getGoodsList();

        if (mSpringGoodsList != null) {
            // Tiles are square and split the screen width three ways after a 40dp margin, less
            // 10dp each; for example a 1080px screen at density 3 gives (1080 - 120) / 3 - 30 =
            // 290px.
            int goodsWidth = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(40)) / 3 - DensityUtils.dpToPx(10);
            if (mSpringGoodsList.size() > 0) {
                // Each tile gets a 1-based index (1 to 3), which the tile passes back as the index
                // argument of singleGoodsOnClickCallBack.
                goods1.setSingleGoodsType(2);
                goods1.setData(mSpringGoodsList.get(0), 1, this, goodsWidth, goodsWidth);
            }
            if (mSpringGoodsList.size() > 1) {
                goods2.setSingleGoodsType(2);
                goods2.setData(mSpringGoodsList.get(1), 2, this, goodsWidth, goodsWidth);
            }
            if (mSpringGoodsList.size() > 2) {
                goods3.setSingleGoodsType(2);
                goods3.setData(mSpringGoodsList.get(2), 3, this, goodsWidth, goodsWidth);
            }
        }
        // A non-empty brand URL is opened through the router; otherwise the detail page is opened
        // by brand id, after the jump attributes it reads are filled in.
        layout.findViewById(R.id.ahy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(bns.getBrand().getBrandUrl())) {
                    Router.with(mContext).open(bns.getBrand().getBrandUrl());
                } else {
                    //跳转到品牌详情
                    long brandId = bns.getBrand().getBrandId();
                    //品牌页面自己需要的统计数据
                    BaseDotBuilder.jumpAttributeMap.put("nextType", "brandPage");
                    BaseDotBuilder.jumpAttributeMap.put("nextId", String.valueOf(brandId));
                    BaseDotBuilder.jumpAttributeMap.put("zone", "猜你喜欢");
                    BaseDotBuilder.jumpAttributeMap.put("position", "品牌");
                    BaseDotBuilder.jumpAttributeMap.put("location", String.valueOf(position));
                    BaseDotBuilder.jumpAttributeMap.put("trackid", bns.getBrand().getRecReason());
                    Intent intent = new Intent(mContext, BrandDetailActivity.class);
                    intent.putExtra("brandId", brandId);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public void singleGoodsOnClickCallBack(long goodsId, int index) {
        // index is 1-based, so a click on the third tile (index 3) reads list element 2.
        ListSingleGoods singleGoods = mSpringGoodsList.get(index - 1);
        //商品的统计数据
        BaseDotBuilder.jumpAttributeMap.put("nextType", "brandPage");
        BaseDotBuilder.jumpAttributeMap.put("nextId", String.valueOf(goodsId));
        BaseDotBuilder.jumpAttributeMap.put("zone", "猜你喜欢");
        BaseDotBuilder.jumpAttributeMap.put("position", "商品" + "-" + index);
        BaseDotBuilder.jumpAttributeMap.put("location", String.valueOf(index));
        BaseDotBuilder.jumpAttributeMap.put("trackid", singleGoods.getRecReason());
    }
}
