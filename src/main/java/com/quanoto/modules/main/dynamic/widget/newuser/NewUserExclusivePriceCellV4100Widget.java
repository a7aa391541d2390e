/*
 * Builds, in code, a vertical goods cell: an image, then either a single price pill or a row
 * holding a bold current price and a struck-through marking price. setGoodsImageWidthHeight
 * records the image size and resizes the image. setData stores the goods model, and updateView
 * chooses the price layout by whether an original price exists, fills in the text and loads the
 * image at the recorded size. onMeasure then hides the marking price when the row leaves 4 dp or
 * less of free width. The stored width and height start at 0, so the size should be set before
 * setData.
 */
package com.quanoto.modules.main.dynamic.widget.newuser;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.res.AppResources;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.model.spring.NewUserExclusiveV4100Model;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class NewUserExclusivePriceCellV4100Widget extends LinearLayout {
    private NewUserExclusiveV4100Model.GoodsModel mGoodsModel;

    private int mImageWidth;
    private int mImageHeight;

    private QuanotoImageView mGoodsImage;
    private TextView mPriceTxt;
    private LinearLayout mPriceLin;
    private TextView mCurrentPrice;
    private TextView mMarkingPrice;

    static {
        ReportUtil.addClassCallTime(907496511);
    }

    public NewUserExclusivePriceCellV4100Widget(Context context) {
        super(context);
        initView();
    }

    public NewUserExclusivePriceCellV4100Widget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NewUserExclusivePriceCellV4100Widget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        removeAllViews();

        mGoodsImage = new QuanotoImageView(getContext());
        // Starts as MATCH_PARENT in both directions (-1) until setGoodsImageWidthHeight gives it a
        // fixed size.
        LayoutParams goodsLayoutParams = new LayoutParams(-1, -1);
        addView(mGoodsImage, goodsLayoutParams);

        mPriceTxt = new TextView(getContext());
        mPriceTxt.setGravity(Gravity.CENTER);
        mPriceTxt.setTextColor(getResources().getColor(AppResources.ColorRes.text_color_white));
        mPriceTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        Drawable background = getResources().getDrawable(AppResources.DrawableRes.new_user_exclusive_price_bg);
        mPriceTxt.setBackground(background);
        LayoutParams priceLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(16));
        priceLayoutParams.leftMargin = DensityUtils.dpToPxFloat(3);
        priceLayoutParams.rightMargin = DensityUtils.dpToPxFloat(3);
        // The negative top margin pulls the 16 dp pill 4 dp up over the bottom edge of the image.
        priceLayoutParams.topMargin = -DensityUtils.dpToPxFloat(4);
        mPriceTxt.setMinHeight(DensityUtils.dpToPxFloat(16));
        mPriceTxt.setMinWidth(DensityUtils.dpToPxFloat(53));
        addView(mPriceTxt, priceLayoutParams);

        mPriceLin = new LinearLayout(getContext());
        mPriceLin.setOrientation(HORIZONTAL);
        mPriceLin.setGravity(Gravity.CENTER);
        LayoutParams priceLinParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        mCurrentPrice = new TextView(getContext());
        mCurrentPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        mCurrentPrice.setTextColor(Color.parseColor("#ff2020"));
        mCurrentPrice.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        LayoutParams currentParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mPriceLin.addView(mCurrentPrice, currentParams);

        mMarkingPrice = new TextView(getContext());
        mMarkingPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        mMarkingPrice.setTextColor(getResources().getColor(AppResources.ColorRes.text_color_gray));
        LayoutParams markingParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        markingParams.leftMargin = DensityUtils.dpToPxFloat(3);
        mPriceLin.addView(mMarkingPrice, markingParams);

        addView(mPriceLin, priceLinParams);

        // The strike flag is ORed into the current paint flags, so the flags already set on the
        // marking price's paint are kept.
        int flag = mMarkingPrice.getPaintFlags();
        // 加入中划线
        // paint.STRIKE_THRU_TEXT_FLAG 中划线常量
        flag |= Paint.STRIKE_THRU_TEXT_FLAG;
        mMarkingPrice.getPaint().setFlags(flag);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Skipped while the row has no measured width. Example: a 120 px row, a 60 px current
        // price and a 52 px marking price leave 8 px; at 3 px per dp the limit is 12 px, so the
        // marking price is set GONE, which requests another layout without it. It stays GONE until
        // updateView makes it VISIBLE again.
        if (mPriceLin.getMeasuredWidth() > 0) {
            if (mPriceLin.getMeasuredWidth() - mCurrentPrice.getMeasuredWidth() - mMarkingPrice.getMeasuredWidth() <= DensityUtils.dpToPxFloat(4)) {
                mMarkingPrice.setVisibility(GONE);
            }
        }
    }

    public void setGoodsImageWidthHeight(int w, int h) {
        mImageWidth = w;
        mImageHeight = h;
        // Existing params are reused and only their width and height changed; new params are built
        // only if none are attached.
        LayoutParams goodsImageLp = (LayoutParams) mGoodsImage.getLayoutParams();
        if (null == goodsImageLp) {
            goodsImageLp = new LayoutParams(w, h);
        } else {
            goodsImageLp.width = w;
            goodsImageLp.height = h;
        }

        mGoodsImage.setLayoutParams(goodsImageLp);
    }

    private void updateView() {
        if (mGoodsModel == null)
            return;

        // Pill mode is chosen only when there is neither a non-blank stringOriginalPrice nor a
        // positive originalPrice; otherwise the two-price row is shown. In both modes a non-blank
        // string price wins over the formatted float, and the unit_of_monkey string is prefixed.
        if (StringUtils.isBlank(mGoodsModel.stringOriginalPrice) && mGoodsModel.originalPrice <= 0) {
            mPriceTxt.setVisibility(VISIBLE);
            mPriceLin.setVisibility(GONE);
            String unitOfMonkey = getResources().getString(AppResources.StringRes.unit_of_monkey);
            String price = unitOfMonkey + (StringUtils.isNotBlank(mGoodsModel.stringCurrentPrice) ?
                    mGoodsModel.stringCurrentPrice :
                    StringUtils.formatFloat(mGoodsModel.currentPrice));
            mPriceTxt.setText(price);
        } else {
            mPriceTxt.setVisibility(GONE);
            mPriceLin.setVisibility(VISIBLE);
            // Both price views are reset to VISIBLE because onMeasure may have hidden the marking
            // price while showing an earlier model.
            mCurrentPrice.setVisibility(VISIBLE);
            mMarkingPrice.setVisibility(VISIBLE);
            String unitOfMonkey = getResources().getString(AppResources.StringRes.unit_of_monkey);
            String curPrice = unitOfMonkey + (StringUtils.isNotBlank(mGoodsModel.stringCurrentPrice) ?
                    mGoodsModel.stringCurrentPrice :
                    StringUtils.formatFloat(mGoodsModel.currentPrice));
            String markingPrice = unitOfMonkey + (StringUtils.isNotBlank(mGoodsModel.stringOriginalPrice) ?
                    mGoodsModel.stringOriginalPrice :
                    StringUtils.formatFloat(mGoodsModel.originalPrice));
            mCurrentPrice.setText(curPrice);
            mMarkingPrice.setText(markingPrice);
        }

        // Runs after either price branch and loads the image at the size stored by
        // setGoodsImageWidthHeight.
        ImageLoader.bindImage(new ImageRequestBuilder(mGoodsImage, mGoodsModel.imgUrl), mImageWidth, mImageHeight);
    }

    public void setData(NewUserExclusiveV4100Model.GoodsModel goodsModel) {
        mGoodsModel = goodsModel;
        updateView();
    }
}
