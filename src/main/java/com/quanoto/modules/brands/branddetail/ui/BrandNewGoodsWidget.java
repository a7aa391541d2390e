/*
 * Renders one newly listed product card: image, title, either a formatted single price or a
 * double-price view, and a label for how recently it was listed. setData stores the wrapper and
 * target size and hides the widget when the wrapper or its goods is null. updateView then sizes
 * the views, fills the texts and starts the image load. When the goods carry a Black Friday icon
 * URL, the title is later rebuilt asynchronously with that icon as a leading badge, provided the
 * widget has not been rebound in the meantime.
 */
package com.quanoto.modules.brands.branddetail.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brands.branddetail.model.BrandNewGoodsWrapper;
import com.quanoto.modules.brick.goods.goodsview.GoodsTitlePromotionUtils;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.search.reconstruction.widget.viewholderinneritem.SearchInnerDoublePriceTwoEachLineView;

import app.image2.ImageLoaderManager;
import app.log2.ErrorReporter;
import app.util.ActivityStack;
import app.util.StringHelper;

import span.BadgeSpan;

/**
 * 品牌上新商品展示项
 */
public class BrandNewGoodsWidget extends LinearLayout {
    private TextView mTitle;
    private TextView mPrice;
    private TextView mDesc;
    private QuanotoImageView mImage;
    private SearchInnerDoublePriceTwoEachLineView mDoublePriceView;
    private int mImageWidth;
    private int mImageHeight;
    /**
     * The wrapper from the latest setData call; the icon callback compares against it to drop
     * results meant for an earlier item.
     */
    private BrandNewGoodsWrapper mGoodsInfo;

    public BrandNewGoodsWidget(Context context) {
        super(context);
        initView(context);
    }

    public BrandNewGoodsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BrandNewGoodsWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        // Inflated with attachToRoot true, so the layout's views become children of this widget
        // and the lookups below search them.
        LayoutInflater.from(context).inflate(R.layout.azb, this, true);
        mDoublePriceView = (SearchInnerDoublePriceTwoEachLineView) findViewById(R.id.bie);
        // The double-price view is switched to three-each-line mode once here rather than on every
        // bind.
        mDoublePriceView.setThreeEachLineMode();
        mImage = (QuanotoImageView) findViewById(R.id.a2b);
        mPrice = (TextView) findViewById(R.id.a2d);
        mDesc = (TextView) findViewById(R.id.a2_);
        mTitle = (TextView) findViewById(R.id.a2e);
    }

    public void setData(final BrandNewGoodsWrapper item, int width, int height) {
        mGoodsInfo = item;
        // A null item also clears mGoodsInfo, so any pending icon callback for the previous item
        // fails its identity check and is dropped.
        if (mGoodsInfo == null || mGoodsInfo.getGoods() == null) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }
        // Sizes in pixels; the width is applied to both the image and the widget itself.
        this.mImageWidth = width;
        this.mImageHeight = height;
        updateView();
    }

    /**
     * Independent of setData; the title text is still set on each bind even while it is hidden.
     */
    public void showTitle(boolean isShow) {
        mTitle.setVisibility(isShow ? VISIBLE : GONE);
    }

    private void updateView() {
        // The cast requires the image's parent in the inflated layout to be a FrameLayout.
        final FrameLayout.LayoutParams imageLayoutParams = (FrameLayout.LayoutParams) mImage.getLayoutParams();
        if (imageLayoutParams != null) {
            imageLayoutParams.height = mImageHeight;
            imageLayoutParams.width = mImageWidth;
        }
        mImage.setLayoutParams(imageLayoutParams);

        ViewGroup.LayoutParams uiParams = this.getLayoutParams();
        // Null until the widget has been added to a parent, in which case only the image is
        // resized.
        if(uiParams != null){
            uiParams.width = mImageWidth;
            this.setLayoutParams(uiParams);
        }

        // The title falls back from the brand short title to the full title, then to an empty
        // string. An empty title also skips the badge below.
        String title = mGoodsInfo.getGoods().getShortTitleForBrand();
        if (TextUtils.isEmpty(title)) {
            title = mGoodsInfo.getGoods().getTitle();
        }
        if (title == null) {
            title = "";
        }
        mTitle.setText(title);
        ImageLoaderManager.displayImageSized(new ImageOptions2(mImage, mGoodsInfo.getGoods().getImgUrl()), mImageWidth, mImageHeight);

        String blackFridayIcon = GoodsTitlePromotionUtils.getBlackFridayIconUrl(mGoodsInfo.getGoods());
        if (!TextUtils.isEmpty(blackFridayIcon) && !TextUtils.isEmpty(title)) {
            showBlackFridayIcon(blackFridayIcon, title);
        }
        // The fallback price formatted from the float value is only shown when there is no
        // ShowPriceVO.
        String price = mGoodsInfo.getGoods().getStringCurrentPrice();
        if (TextUtils.isEmpty(price)) {
            price = StringHelper.formatFloatLocale(mGoodsInfo.getGoods().getCurrentPrice());
        }
        if (mGoodsInfo.getGoods().getShowPriceVO() != null) {
            mPrice.setVisibility(View.GONE);
            mDoublePriceView.setVisibility(View.VISIBLE);
            mDoublePriceView.setPriceData(mGoodsInfo.getGoods().getShowPriceVO());
        } else {
            mPrice.setVisibility(View.VISIBLE);
            mDoublePriceView.setVisibility(View.GONE);
            mPrice.setText(getContext().getString(R.string.b_s, price));
        }
        String newType;
        // Types 1, 2 and 3 pick today, this week and this month; any other value shows the same
        // label as 1.
        switch (mGoodsInfo.getNewType()) {
            case 1:
                newType = "今日上新";
                break;
            case 2:
                newType = "本周上新";
                break;
            case 3:
                newType = "本月上新";
                break;
            default:
                newType = "今日上新";
                break;
        }
        mDesc.setText(newType);

    }

    private void showBlackFridayIcon(String iconUrl, final String title) {
        if (TextUtils.isEmpty(iconUrl)) {
            return;
        }
        // Captured so the callback can tell whether setData has been called with another item
        // since this load started.
        final BrandNewGoodsWrapper boundInfo = mGoodsInfo;
        ImageLoaderManager.loadBitmap(iconUrl, new ImageLoaderManager.BitmapLoadCallback() {
            @Override
            public void onBitmapLoaded(String url, Bitmap bitmap) {
                // Three guards: a bitmap arrived, the widget still shows the same wrapper, and the
                // hosting activity is still alive.
                if (bitmap != null && mGoodsInfo == boundInfo && ActivityStack.isActivityAlive(getContext())) {
                    try {
                        bitmap = Bitmap.createBitmap(bitmap);
                        // The title is used as plain text. The leading "●" occupies index 0 so the
                        // badge span over [0, 1) draws in its place.
                        Spanned temp = new SpannableStringBuilder("●" + title);
                        SpannableStringBuilder ssb = new SpannableStringBuilder(temp);
                        BadgeSpan imgSpan = new BadgeSpan(getContext(), bitmap, true);
                        imgSpan.setMargin(0);
                        ssb.setSpan(imgSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mTitle.setText(ssb);
                    } catch (Throwable e) {
                        // Any failure while building the span is reported, and the plain title set
                        // in updateView stays as is.
                        ErrorReporter.upload(e);
                    }
                }
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }
}
