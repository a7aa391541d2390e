/*
 * Displays one shop goods card: a logo image, a title, the actual price and a struck-through
 * market price. Every constructor inflates the same layout into this view and looks up the child
 * views. setData then fills them from a BrandShopInfoModel and makes the whole card clickable. A
 * click records a tracking action and routes to the product page with the entry's goods id.
 */
package com.quanoto.modules.brands.branddetail.ui;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brands.branddetail.model.BrandShopInfoModel;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;

import app.util.DensityUtils;

import router.RouterInitializer;

import app.image2.ImageLoaderManager;

public class BrandShopInfoView extends RelativeLayout {
    public FrameLayout mBrand_shop_content;
    public QuanotoImageView mBrand_shop_logo;
    public TextView mBrand_shop_name;
    public TextView mBrand_shop_market_price, mBrand_shop_actual_price;

    public BrandShopInfoView(Context context) {
        super(context);
        initView(context);
    }

    public BrandShopInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BrandShopInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initPriceView(BrandShopInfoModel brandShopInfoModel) {
        // Null or empty prices become an empty string, so text left from an earlier entry is
        // cleared.
        String market_price = TextUtils.isEmpty(brandShopInfoModel.getMarketPrice()) ? "" : brandShopInfoModel.getMarketPrice();
        String acutal_price = TextUtils.isEmpty(brandShopInfoModel.getActualPrice()) ? "" : brandShopInfoModel.getActualPrice();

        mBrand_shop_actual_price.setText(acutal_price);
        mBrand_shop_market_price.setText(market_price);
        // The strike-through flag is OR'd onto the current paint flags, so the other flags stay
        // set.
        mBrand_shop_market_price.getPaint().setFlags(mBrand_shop_market_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.aei, this, true);
        mBrand_shop_logo = findViewById(R.id.bsi);
        mBrand_shop_content = findViewById(R.id.bsf);
        mBrand_shop_name = findViewById(R.id.bsk);
        mBrand_shop_market_price = findViewById(R.id.bsj);
        mBrand_shop_actual_price = findViewById(R.id.bsg);
    }

    public void setData(final BrandShopInfoModel entry) {
        // A null entry changes nothing: the earlier text, image and click listener stay.
        if (entry != null) {
            mBrand_shop_name.setText(entry.getTitle());
            initPriceView(entry);
            // The logo loads at 90 by 90 with a 5 dp corner radius.
            ImageLoaderManager.displayImage(new ImageOptions2().setUrl(entry.getImageUrl()).setSize(90, 90)
                    .setPlaceholderImageResId(0)
                    .setDraweeView(mBrand_shop_logo)
                    .setCornerRadius(DensityUtils.dpToPx(5.0F)));
            // The listener captures this entry, so each setData call replaces it with one for the
            // new goods id.
            setOnClickListener(view -> {
                TrackHelper.trackAction(getContext(), new UTClickAction().startBuild().buildUTBlock("seeandget").
                        builderUTPosition("seeandget").commit());
                RouterInitializer.createRouter(getContext()).setDestination("productPage").putExtra("goods_id", entry.getGoodsId()).start();
            });
        }
    }
}
