/*
 * Shows one ranked goods item as a vertical card with an image, a title, a price and a tag icon.
 * The constructors inflate the layout and look up the child views. setData then stores the goods
 * and the requested size and fills the views through updateView. A null goods hides the whole
 * widget.
 */
package com.quanoto.modules.brands.branddetail.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageOptions2;

import app.util.StringHelper;

import app.image2.ImageLoaderManager;

public class BrandRealRankGoodsWidget extends LinearLayout {
    private QuanotoImageView mImage;
    private TextView mTitle;
    private TextView mPrice;
    private ListSingleGoods mGoods;
    private ImageView mTag;
    /**
     * Pixel size that setData hands to the image view and to the image loader; the width also
     * applies to the whole widget.
     */
    private int mWidth, mHeight;

    public BrandRealRankGoodsWidget(Context context) {
        super(context);
        initView(context);
    }

    public BrandRealRankGoodsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BrandRealRankGoodsWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Changes only the title's visibility; setData and updateView leave it as it is.
     */
    public void showTitle(boolean visibility) {
        mTitle.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.brand_real_rank_goods_item, this, true);
        mImage = findViewById(R.id.iv_image);
        mTag = findViewById(R.id.iv_tag);
        mPrice = findViewById(R.id.tv_price);
        mTitle = findViewById(R.id.tv_title);
    }

    /**
     * Needs mGoods, so it runs only from setData after the null check.
     */
    private void updateView(int tagResId) {
        // The cast expects the image view's parent in the inflated layout to be a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mImage.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = mWidth;
            layoutParams.height = mHeight;
        }
        mImage.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams linearLayoutParams = getLayoutParams();
        if (linearLayoutParams != null) {
            linearLayoutParams.width = mWidth;
        }
        setLayoutParams(linearLayoutParams);
        // The title falls back from the brand short title to the full title and then to an empty
        // string.
        String title = mGoods.getShortTitleForBrand();
        if (TextUtils.isEmpty(title)) {
            title = mGoods.getTitle();
        }
        if (title == null) {
            title = "";
        }
        mTitle.setText(title);

        // Loads the image at the same width and height that were just set on the view.
        ImageLoaderManager.displayImageSized(new ImageOptions2(mImage, mGoods.getImgUrl()), mWidth, mHeight);

        String price = mGoods.getStringCurrentPrice();
        if (TextUtils.isEmpty(price)) {
            // When no price string is given, the numeric current price is formatted for the
            // locale.
            price = StringHelper.formatFloatLocale(mGoods.getCurrentPrice());
        }
        mPrice.setText(getContext().getString(R.string.brand_rank_price, price));

        mTag.setImageResource(tagResId);

    }

    public void setData(ListSingleGoods goods, int tagResId, int width, int height) {
        // A null goods hides the widget and leaves the earlier data and size as they were.
        if (goods == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        mGoods = goods;
        mWidth = width;
        mHeight = height;
        updateView(tagResId);
    }
}
