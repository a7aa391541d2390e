/*
 * Renders one product block with a title, a benefit line and two side-by-side images, plus an
 * optional corner label and, for limit-buy items, per-image prices and a countdown panel. Callers
 * size the images with setImageWidthHeight and then bind a model with setData, which stores the
 * model and countdown colour and runs updateView. updateView fills the title, description, images,
 * label and then the limit-buy section, in that order. The label, price rows and right-hand panel
 * are looked up lazily and cached in fields, so later binds only toggle their visibility.
 * updateCountdown can be called again on its own to refresh the remaining time.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.countdown.CountDownWidget;
import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.TimeUtils2;
import app.util.ViewUtils3;
import com.quanoto.spring.model.app.InitializationAppInfo;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.model.spring.WellChosenModel;

/**
 * 包括两张图片及商品描述
 */

public class WellChosenDoubleImageWidget extends LinearLayout {

    protected TextView mTitle;
    protected TextView mDescription;
    protected QuanotoImageView mFirstImage;
    protected QuanotoImageView mSecondImage;
    protected TextView mLabelTxt;
    /**
     * Pixel size used both for the two image views' layout params and for the load requests; it
     * stays 0 until setImageWidthHeight runs, so a bind before that loads at 0x0 and gives the
     * label a negative top margin.
     */
    protected int mImageWidth;
    protected int mImageHeight;
    /**
     * Current model, set only by setData with a non-null value and read by every show method, so
     * none of them may run before the first successful bind.
     */
    protected WellChosenModel.ImageModel mImageModel;

    // 限时活动 start
    protected View mFirstPriceContent;
    protected View mSecondPriceContent;
    protected View mRightDescriptionContent;
    /**
     * Found inside the right-hand panel only for activity type 5; while it is null,
     * updateCountdown does nothing.
     */
    protected CountDownWidget mCountDown;
    protected String mCountDownColor;
    // 限时活动 end

    public WellChosenDoubleImageWidget(Context context) {
        // Each constructor ends in initView, so the layout is inflated and the views are bound
        // before any caller can set data.
        super(context);
        initView(context);
    }

    public WellChosenDoubleImageWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WellChosenDoubleImageWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Writes the stored size into the image view's existing layout params and reapplies them so
     * the view lays out again; a null view is skipped.
     */
    private void setImageLayoutParams(QuanotoImageView quanotoImageView) {
        if (quanotoImageView != null) {
            ViewGroup.LayoutParams params = quanotoImageView.getLayoutParams();
            if (params != null) {
                params.width = mImageWidth;
                params.height = mImageHeight;
            }
            quanotoImageView.setLayoutParams(params);
        }
    }

    protected void initView(Context context) {
        // Clearing children first means a repeated call still leaves exactly one copy of the
        // layout inflated.
        removeAllViews();
        setOrientation(VERTICAL);
        setPadding(0, DensityUtils.dpToPx(3), 0, DensityUtils.dpToPx(16));
        // getLayoutResId and bindView are overridable and run from the constructor, so an override
        // sees no subclass field initialisers yet.
        View.inflate(context, getLayoutResId(), this);
        bindView();
    }

    protected void bindView() {
        mTitle = (TextView) findViewById(R.id.e6t);
        mDescription = (TextView) findViewById(R.id.e6v);
        mFirstImage = (QuanotoImageView) findViewById(R.id.e6x);
        mSecondImage = (QuanotoImageView) findViewById(R.id.e70);
    }

    protected int getLayoutResId() {
        return R.layout.anr;
    }

    /**
     * A null model only hides the widget and leaves the previous model and views in place; a
     * non-null model makes it visible and redraws everything from that model.
     */
    public void setData(WellChosenModel.ImageModel model, String countDownColor) {
        if (model == null) {
            setVisibility(GONE);
        } else {
            if (getVisibility() != VISIBLE) {
                setVisibility(VISIBLE);
            }
            this.mImageModel = model;
            this.mCountDownColor = countDownColor;
            updateView();
        }
    }

    /**
     * Call this before setData: the stored size is read when the images load and when the label
     * margin is computed, and changing it later does not reload the images.
     */
    public void setImageWidthHeight(int width, int height) {
        this.mImageWidth = width;
        this.mImageHeight = height;
        setImageLayoutParams(mFirstImage);
        setImageLayoutParams(mSecondImage);
    }

    /**
     * Order matters: showLabelTxt reads the first price row's visibility, which showLimitBuyInfo
     * sets afterwards, so the label margin follows the price state left by the previous bind.
     */
    protected void updateView() {
        showTitle();
        showDescription();
        showGoodsImage();
        showLabelTxt();
        showLimitBuyInfo();
    }

    protected void showTitle() {
        mTitle.setText(mImageModel.getName());
        // Black is the fallback value passed to parseColor for the model's name colour.
        mTitle.setTextColor(ColorUtils.parseColor(mImageModel.getNameColor(), Color.BLACK));
    }

    protected void showDescription() {
        mDescription.setText(mImageModel.getBenefitPoint());
        mDescription.setTextColor(ColorUtils.parseColor(mImageModel.getBenefitPointColor(), Color.BLACK));
    }

    protected void showGoodsImage() {
        // Both images are requested at the same stored size; the only difference is that the
        // second uses getImageTwo.
        ImageRequest imageRequest1 = new ImageRequest(mFirstImage, mImageModel.getImageOne());
        ImageLoader.load(imageRequest1, mImageWidth, mImageHeight);

        ImageRequest imageRequest2 = new ImageRequest(mSecondImage, mImageModel.getImageTwo());
        ImageLoader.load(imageRequest2, mImageWidth, mImageHeight);
    }

    protected void showLabelTxt() {
        // TextUtils.isEmpty also covers null, and the label view is only looked up once tag text
        // is present, so items without a tag never trigger the lookup.
        if (TextUtils.isEmpty(mImageModel.getTagText())) {
            hideLabelTxt();
        } else {
            if (mLabelTxt == null) {
                // Looked up once and cached; if the lookup returns null, the label is skipped for
                // this bind and tried again on the next one.
                mLabelTxt = (TextView) ViewUtils3.findViewByIdOrStub(this, R.id.e72, R.id.e73);
            }
            if (mLabelTxt != null) {
                if (mLabelTxt.getVisibility() != VISIBLE) {
                    mLabelTxt.setVisibility(VISIBLE);
                }
                int bgColor = ColorUtils.getColorOrDefault(mImageModel.getTagBackGroundColor(), R.color.dn);
                float radius = DensityUtils.dpToPx(20);
                // Only the second and third of the four radius entries are set, unlike the
                // all-rounded label in WellChosenSingleImageNewWidget.
                float[] radiusArray = new float[]{0, radius, radius, 0};
                Drawable drawable = ViewUtils3.createRoundedBackground(bgColor, 0, bgColor, radiusArray);
                mLabelTxt.setBackground(drawable);
                mLabelTxt.setTextColor(ColorUtils.getColorOrDefault(mImageModel.getTagTextColor(), R.color.oe));
                mLabelTxt.setText(mImageModel.getTagText());

                // The cast assumes the label's parent is a RelativeLayout.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLabelTxt.getLayoutParams();
                if (params == null) {
                    params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                }
                int margin;
                // Places the label near the image's bottom edge. With a 230px image, dpToPx(13) =
                // 39 and dpToPx(5) = 15, the top margin is 191, or 176 when the first price row is
                // showing.
                margin = mImageHeight - DensityUtils.dpToPx(13);
                if (mFirstPriceContent != null && View.GONE != mFirstPriceContent.getVisibility()) {
                    margin -= DensityUtils.dpToPx(5);
                }
                params.setMargins(0, margin, 0, 0);
            }
        }
    }

    protected void hideLabelTxt() {
        // Uses GONE so the hidden label takes no space; the check avoids a redundant visibility
        // change.
        if (mLabelTxt != null && View.GONE != mLabelTxt.getVisibility()) {
            mLabelTxt.setVisibility(View.GONE);
        }
    }

    // 限时购 start
    protected void showLimitBuyInfo() {
        // 1.activtyType = 5
        // 2.version = 2
        boolean isValid = 5 == mImageModel.getActivtyType() && 2 == mImageModel.getVer();
        // Both conditions must hold; any other type or version hides the prices and the right
        // panel and brings back the plain description.
        if (isValid) {
            showGoodsPrice();
            showRightDescription();
        } else {
            hidePrice();
            hideRightDescription();
        }
    }

    protected void showGoodsPrice() {
        // The first price row is found once and cached; the second row is only looked up and
        // filled when the first lookup succeeded.
        if (mFirstPriceContent == null) {
            mFirstPriceContent = ViewUtils3.findViewByIdOrStub(this, R.id.e6y, R.id.e74);
        }
        if (mFirstPriceContent != null) {
            // Each row is stretched to the image width so it lines up under its own image, while
            // its height wraps its text.
            LinearLayout.LayoutParams params = (LayoutParams) mFirstPriceContent.getLayoutParams();
            if (params != null) {
                params.width = mImageWidth;
                params.height = LayoutParams.WRAP_CONTENT;
            }
            mFirstPriceContent.setLayoutParams(params);
            TextView originPrice = (TextView) mFirstPriceContent.findViewById(R.id.e76);
            TextView currentPrice = (TextView) mFirstPriceContent.findViewById(R.id.e75);
            // Float.compare(...) > 0 shows the row only for a strictly positive current price, so
            // 0 or a negative price hides it; the original price is shown and struck through
            // without a check of its own.
            boolean isValid = Float.compare(mImageModel.getCurrentOnePrice(), (float) 0) > 0;
            if (!isValid) {
                mFirstPriceContent.setVisibility(GONE);
            } else {
                mFirstPriceContent.setVisibility(VISIBLE);
                showGoodsPrice(currentPrice, mImageModel.getCurrentOnePrice());
                showGoodsPrice(originPrice, mImageModel.getOriginalOnePrice());
                addStrikethrough(originPrice);
            }
            if (mSecondPriceContent == null) {
                mSecondPriceContent = ViewUtils3.findViewByIdOrStub(this, R.id.e71, R.id.e74);
            }
            if (mSecondPriceContent != null) {
                LinearLayout.LayoutParams params2 = (LayoutParams) mSecondPriceContent.getLayoutParams();
                if (params2 != null) {
                    params2.width = mImageWidth;
                    params2.height = LayoutParams.WRAP_CONTENT;
                }
                mSecondPriceContent.setLayoutParams(params2);
                TextView originPrice2 = (TextView) mSecondPriceContent.findViewById(R.id.e76);
                TextView currentPrice2 = (TextView) mSecondPriceContent.findViewById(R.id.e75);
                // Same rule as the first row but read from the second image's prices, so each row
                // is hidden independently.
                boolean isValid2 = Float.compare(mImageModel.getCurrentTwoPrice(), (float) 0) > 0;
                if (!isValid2) {
                    mSecondPriceContent.setVisibility(GONE);
                } else {
                    mSecondPriceContent.setVisibility(VISIBLE);
                    showGoodsPrice(currentPrice2, mImageModel.getCurrentTwoPrice());
                    showGoodsPrice(originPrice2, mImageModel.getOriginalTwoPrice());
                    addStrikethrough(originPrice2);
                }
            }
        }
    }

    /**
     * Puts the ¥ sign before StringUtils.formatFloat's text and forces the view visible; a null
     * view is ignored.
     */
    protected void showGoodsPrice(TextView priceTxt, float price) {
        if (priceTxt != null) {
            priceTxt.setVisibility(VISIBLE);
            priceTxt.setText("¥" + StringUtils.formatFloat(price));
        }
    }

    /**
     * Only rows already looked up are hidden; nothing is inflated just to hide it.
     */
    protected void hidePrice() {
        if (mFirstPriceContent != null) {
            mFirstPriceContent.setVisibility(GONE);
        }
        if (mSecondPriceContent != null) {
            mSecondPriceContent.setVisibility(GONE);
        }
    }

    protected void addStrikethrough(TextView textView) {
        if (textView != null) {
            Paint paint = textView.getPaint();
            // OR-ing the flag keeps the paint's other flags and makes repeated calls harmless; the
            // flag is never cleared here, so the text stays struck through if the view is reused.
            paint.setFlags(paint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    protected void showRightDescription() {
        // The right-hand panel replaces the plain description and is looked up once, then cached.
        if (mRightDescriptionContent == null) {
            mRightDescriptionContent = ViewUtils3.findViewByIdOrStub(this, R.id.e6u, R.id.e7n);
        }
        if (mRightDescriptionContent != null) {
            mRightDescriptionContent.setVisibility(VISIBLE);
            mDescription.setVisibility(GONE);
            // Reached through showLimitBuyInfo, this branch always runs because the type was
            // already checked there.
            if (5 == mImageModel.getActivtyType()) {
                mCountDown = ((CountDownWidget) mRightDescriptionContent.findViewById(R.id.e6k));
            }
            updateCountdown();
            // A result of zero or more is shown through a format string resource; a negative
            // result hides the line.
            int days = TimeUtils2.getDaysUntil(mImageModel.getStartTime());
            TextView textView = (TextView) mRightDescriptionContent.findViewById(R.id.e7o);
            if (days >= 0) {
                textView.setVisibility(VISIBLE);
                String date = getResources().getString(R.string.a62, days);
                textView.setText(date);
            } else {
                textView.setVisibility(GONE);
            }
        }
    }

    /**
     * Reverses showRightDescription: the description becomes visible again and the panel is hidden
     * if it was ever found.
     */
    protected void hideRightDescription() {
        mDescription.setVisibility(VISIBLE);
        if (mRightDescriptionContent != null) {
            mRightDescriptionContent.setVisibility(GONE);
        }
    }

    /**
     * Public so a caller can refresh the remaining time without rebinding; it needs a bound model
     * and does nothing before the countdown view has been found.
     */
    public void updateCountdown() {
        if (mCountDown != null && 5 == mImageModel.getActivtyType()) {
            // Adds InitializationAppInfo.sDiffTime to the device clock to get the adjusted current
            // time.
            long currentTime = System.currentTimeMillis() + InitializationAppInfo.sDiffTime;
            long endTime = mImageModel.getEndTime();
            long limitTime = endTime - currentTime;
            // A negative end time, or one already passed, hides the countdown. For example, an
            // endTime 10,000 ms after the adjusted now gives limitTime 10000, which is passed on,
            // while one 5,000 ms before gives -5000 and hides it.
            boolean isValid = endTime >= 0 && limitTime >= 0;
            if (!isValid) {
                mCountDown.setVisibility(View.GONE);
            } else {
                if (mCountDown.getVisibility() != View.VISIBLE) {
                    mCountDown.setVisibility(View.VISIBLE);
                }
                mCountDown.updateCountDown(limitTime);
            }
        }
    }
    // 限时购 end
}
