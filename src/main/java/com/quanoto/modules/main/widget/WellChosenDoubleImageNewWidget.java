/*
 * Renders a goods card with a title, one image, an optional tag label, and either a price row with
 * a countdown and days-until-start text or a plain description. It builds on
 * WellChosenDoubleImageWidget: initView clears existing children, sets padding and inflates its
 * own layout, and bindView binds only the title, description, image and limit-buy text. The
 * countdown, label and price views come from stubs, found or inflated on first use and then cached
 * in the base fields. updateView fills title, image, label and the price/countdown section, and
 * colours the countdown last.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.countdown.CountDownWidget;
import com.quanoto.base.util.ColorUtils;
import app.util.TimeUtils2;
import app.util.ViewUtils3;
import app.util.DensityUtils;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;

public class WellChosenDoubleImageNewWidget extends WellChosenDoubleImageWidget {
    /**
     * Bound in bindView. Its visibility is switched by showCountDown and hideCountDown.
     */
    private TextView mLimitBuyInfo;

    public WellChosenDoubleImageNewWidget(Context context) {
        super(context);
    }

    public WellChosenDoubleImageNewWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WellChosenDoubleImageNewWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Brings the description back and hides the countdown and days text, for cards that are not
     * limit-buy.
     */
    private void hideCountDown() {
        if (mDescription != null) {
            mDescription.setVisibility(VISIBLE);
        }
        if (mCountDown != null) {
            mCountDown.setVisibility(GONE);
        }
        if (mLimitBuyInfo != null) {
            mLimitBuyInfo.setVisibility(GONE);
        }
    }

    /**
     * The countdown stub is inflated on first use and cached. When TimeUtils2.getDaysUntil returns
     * 0 or more, for example 2, the days text is formatted with that number; a negative result
     * hides the text.
     */
    private void showCountDown() {
        if (mDescription != null) {
            mDescription.setVisibility(GONE);
        }
        if (mCountDown == null) {
            mCountDown = (CountDownWidget) ViewUtils3.findViewByIdOrStub(this, R.id.e6q, R.id.e6k);
        }
        if (mCountDown != null) {
            updateCountdown();
            int day = TimeUtils2.getDaysUntil(mImageModel.getStartTime());
            if (day >= 0) {
                mLimitBuyInfo.setVisibility(VISIBLE);
                mLimitBuyInfo.setText(getResources().getString(R.string.a62, day));
                return;
            }
            mLimitBuyInfo.setVisibility(GONE);
        }
    }

    /**
     * Reuses the cached view when there is one, otherwise finds it by id or inflates it from the
     * stub. Width follows mImageWidth and height -2 is WRAP_CONTENT. The view is returned so the
     * caller can cache it.
     */
    private View showGoodsPrice(View view, int viewId, float currentPrice, float originPrice) {
        if (view == null) {
            view = ViewUtils3.findViewByIdOrStub(this, viewId, R.id.e74);
        }
        if (view == null) {
            return null;
        }
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        if (params != null) {
            params.width = mImageWidth;
            params.height = -2;
        }
        view.setLayoutParams(params);
        TextView originTv = (TextView) view.findViewById(R.id.e76);
        TextView currentTv = (TextView) view.findViewById(R.id.e75);
        // Visibility follows the model's current price, not the currentPrice argument. A price of
        // 0 or less hides the row; NaN compares as greater and shows it.
        if (Float.compare(mImageModel.getCurrentOnePrice(), 0.0f) <= 0) {
            view.setVisibility(GONE);
        } else {
            view.setVisibility(VISIBLE);
            showGoodsPrice(currentTv, currentPrice);
            showGoodsPrice(originTv, originPrice);
            addStrikethrough(originTv);
        }
        return view;
    }

    /**
     * Only colours a countdown that already exists, which is why updateView calls this after
     * showLimitBuyInfo.
     */
    private void updateCountDownColor() {
        if (mCountDown != null) {
            int bgColorAndLeast = ColorUtils.parseColor(mCountDownColor, R.color.x);
            Drawable bg = ViewUtils3.createRoundedBackground(bgColorAndLeast, 0, bgColorAndLeast, new float[]{200.0f, 200.0f, 200.0f, 200.0f});
            mCountDown.setTimeBackgroundDrawable(bg);
        }
    }

    /**
     * Only the always-present views are bound here; the stubbed views are left for lazy lookup.
     */
    @Override
    protected void bindView() {
        mTitle = (TextView) findViewById(R.id.e6l);
        mDescription = (TextView) findViewById(R.id.e6r);
        mFirstImage = (QuanotoImageView) findViewById(R.id.e6o);
        mLimitBuyInfo = (TextView) findViewById(R.id.e6m);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.anq;
    }

    @Override
    protected void hideLabelTxt() {
        // INVISIBLE rather than GONE keeps the label's space so the layout does not shift.
        if (mLabelTxt != null && View.INVISIBLE != mLabelTxt.getVisibility()) {
            mLabelTxt.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void initView(Context context) {
        // Removes any children already present so only this subclass's layout is inflated. Padding
        // is 5dp left, 8dp top, 10dp right and 5dp bottom.
        removeAllViews();
        setOrientation(LinearLayout.VERTICAL);
        int PADDING_TOP = DensityUtils.dpToPx(8);
        int PADDING_BOTTOM = DensityUtils.dpToPx(5);
        setPadding(DensityUtils.floatDpToPx(5.0f), PADDING_TOP, DensityUtils.dpToPx(10), PADDING_BOTTOM);
        inflate(context, getLayoutResId(), this);
        bindView();
    }

    @Override
    protected void showGoodsImage() {
        ImageLoader.loadWithSize(new ImageRequest(mFirstImage, mImageModel.getImageOne()), mImageWidth, mImageHeight);
    }

    @Override
    protected void showGoodsPrice() {
        mFirstPriceContent = showGoodsPrice(mFirstPriceContent, R.id.e6p, mImageModel.getCurrentOnePrice(), mImageModel.getOriginalOnePrice());
    }

    @Override
    protected void showLabelTxt() {
        if (mLabelTxt == null) {
            mLabelTxt = (TextView) ViewUtils3.findViewByIdOrStub(this, R.id.e6s, R.id.e73);
        }
        if (mLabelTxt != null) {
            if (TextUtils.isEmpty(mImageModel.getTagText())) {
                hideLabelTxt();
            } else {
                if (mLabelTxt.getVisibility() != VISIBLE) {
                    mLabelTxt.setVisibility(VISIBLE);
                }
                // The tag colours fall back to resource colours when the model's colour strings
                // cannot be parsed. The background is filled with a 20dp corner radius.
                int bgColorAndLeast = ColorUtils.parseColor(mImageModel.getTagBackGroundColor(), R.color.dn);
                float corner = (float) DensityUtils.dpToPx(20);
                Drawable bg = ViewUtils3.createRoundedBackground(bgColorAndLeast, 0, bgColorAndLeast, new float[]{corner, corner, corner, corner});
                mLabelTxt.setBackground(bg);
                mLabelTxt.setTextColor(ColorUtils.parseColor(mImageModel.getTagTextColor(), R.color.oe));
                mLabelTxt.setText(mImageModel.getTagText());
            }
        }
    }

    @Override
    protected void showLimitBuyInfo() {
        // Price and countdown appear only when the activity type is 5 and the version is 2. Every
        // other card shows the description with price and countdown hidden.
        if (5 == mImageModel.getActivtyType() && 2 == mImageModel.getVer()) {
            showGoodsPrice();
            showCountDown();
            return;
        }
        hidePrice();
        hideCountDown();
        showDescription();
    }

    @Override
    protected void updateView() {
        showTitle();
        showGoodsImage();
        showLabelTxt();
        showLimitBuyInfo();
        updateCountDownColor();
    }
}
