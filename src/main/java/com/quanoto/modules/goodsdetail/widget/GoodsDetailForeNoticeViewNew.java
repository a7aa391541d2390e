/*
 * Builds a 55 dp upcoming-sale banner for the goods detail page from the detail's
 * GoodsForeshowPrice. It sets a background color by the factory-store flag, loads an optional tag
 * image asynchronously and fills a text column whose layout depends on whether a price exists and
 * how many foreshow lines there are. It also sets an optional click-through link and a start-time
 * label. Its own layout is inflated in initViewNew after the parent constructor returns, and
 * initView is overridden with an empty body. Each setData call rebuilds the text column and
 * reapplies the link state, so the view can be rebound.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.ActivityUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.ObjectUtils;
import com.quanoto.base.util.StringUtils;
import app.util.TimeUtils2;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.goodsdetail.GoodsDetailActivity;
import com.quanoto.modules.goodsdetail.dot.ForeshowDotTracker;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.modules.goodsdetail.model.GoodsForeshowPrice;
import com.quanoto.modules.image.ImageLoader;

public class GoodsDetailForeNoticeViewNew extends GoodsDetailForeNoticeView {
    private QuanotoImageView mForeNoticeImageView;
    private LinearLayout mTextContainer;
    private TextView mForeNoticeTimeTv;
    /**
     * Compound drawables captured at inflation, so a bind with a link can restore them after a
     * bind without one has cleared them.
     */
    private Drawable[] mForeNoticeTimeDrawables;
    private boolean mIsFactoryGoods;

    public GoodsDetailForeNoticeViewNew(Context context) {
        this(context, null);
    }

    public GoodsDetailForeNoticeViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailForeNoticeViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViewNew();
    }

    /**
     * Sets a 55 dp height both as layout params and as the minimum height; the tag image is sized
     * to the same height when it loads.
     */
    private void initViewNew() {
        inflate(getContext(), R.layout.goods_detail_forenotice_view_new, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(55)));
        setMinimumHeight(DensityUtils.dpToPx(55));
        mForeNoticeImageView = (QuanotoImageView) findViewById(R.id.foreshow_tag_iv);
        mTextContainer = (LinearLayout) findViewById(R.id.text_contianer);
        mForeNoticeTimeTv = (TextView) findViewById(R.id.foreshow_time);
        mForeNoticeTimeDrawables = mForeNoticeTimeTv.getCompoundDrawables();
    }

    /**
     * Empty override: a call to initView, including one from the parent class, inflates nothing
     * here; all view setup is in initViewNew.
     */
    @Override
    protected void initView() {
    }

    @Override
    public void setData(GoodsDetail goodsDetail) {
        // A missing detail or missing foreshow data hides the view; the other paths leave
        // visibility as it was.
        if (goodsDetail == null) {
            setVisibility(GONE);
        } else {
            final GoodsForeshowPrice goodsForeshowPrice = goodsDetail.getGoodsForeshowPrice();
            if (goodsForeshowPrice == null) {
                setVisibility(GONE);
            } else {
                mIsFactoryGoods = ObjectUtils.isNotNull(goodsDetail.getFactoryStoreGoods());
                if (mIsFactoryGoods) {
                    setBackgroundResource(R.color.factory_goods_text_color);
                } else {
                    setBackgroundResource(R.color.normal_goods_text_color);
                }

                if (StringUtils.isNotEmpty(goodsForeshowPrice.getImageUrl())) {
                    // The image view is shown at once and sized only when the bitmap arrives; on a
                    // failed load nothing is set.
                    ImageLoader.loadBitmap(goodsForeshowPrice.getImageUrl(), new ImageLoader.ImageLoadListener() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap) {
                            ViewGroup.LayoutParams layoutParams = mForeNoticeImageView.getLayoutParams();
                            layoutParams.height = DensityUtils.dpToPixel(55.0F);
                            // Keeps the aspect ratio at a 55 dp height and multiplies before
                            // dividing, so integer division loses less; a 200x100 bitmap with 55
                            // dp at 165 px gives a width of 330 px.
                            layoutParams.width = bitmap.getWidth() * DensityUtils.dpToPixel(55.0F) / bitmap.getHeight();
                            mForeNoticeImageView.setLayoutParams(layoutParams);
                            mForeNoticeImageView.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadFailed() {

                        }
                    });
                    mForeNoticeImageView.setVisibility(VISIBLE);
                } else {
                    mForeNoticeImageView.setVisibility(GONE);
                }

                // Cleared first so a repeated setData does not stack rows.
                mTextContainer.removeAllViews();
                // With a price, the column shows the price row at 18 dp with an optional 16 dp
                // suffix, then only the first foreshow line at 12 dp. Without a price, a single
                // line shows at 15 dp bold and two lines show at 13 dp each; any other count adds
                // no text.
                if (StringUtils.isNotEmpty(goodsForeshowPrice.getPrice())) {
                    View priceView = LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_forenotice_price_item, null, false);
                    TextView priceTv = (TextView) priceView.findViewById(R.id.price_text);
                    TextView priceSuffixTv = (TextView)priceView.findViewById(R.id.price_suffix_text);

                    priceTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                    priceSuffixTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    priceTv.setText(goodsForeshowPrice.getPrice());
                    if (StringUtils.isNotEmpty(goodsForeshowPrice.priceSuffix)) {
                        priceSuffixTv.setVisibility(VISIBLE);
                        priceSuffixTv.setText(goodsForeshowPrice.priceSuffix);
                    } else {
                        priceSuffixTv.setVisibility(GONE);
                    }
                    mTextContainer.addView(priceView);

                    if (CollectionUtils.isNotEmpty(goodsForeshowPrice.getForeshowList())) {
                        String text = (String) goodsForeshowPrice.getForeshowList().get(0);
                        TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_forenotice_text_item, null, false);
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                        tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        tv.setText(text);
                        mTextContainer.addView(tv);
                    }
                } else if (CollectionUtils.isNotEmpty(goodsForeshowPrice.getForeshowList())){
                    if (goodsForeshowPrice.getForeshowList().size() == 1) {
                        String text = (String) goodsForeshowPrice.getForeshowList().get(0);
                        TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_forenotice_text_item, null, false);
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        tv.setText(text);
                        mTextContainer.addView(tv);
                    } else if (goodsForeshowPrice.getForeshowList().size() == 2) {
                        for (int i = 0; i < goodsForeshowPrice.getForeshowList().size(); i++) {
                            String text = (String) goodsForeshowPrice.getForeshowList().get(i);
                            TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_forenotice_text_item, null, false);
                            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                            tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                            tv.setText(text);
                            mTextContainer.addView(tv);
                        }
                    }
                }

                // A link counts only when it is non-empty and contains "http"; then the drawables
                // are restored and a click opens the URL and records the tap. Otherwise the click
                // listener and drawables are cleared.
                if (StringUtils.isNotEmpty(goodsForeshowPrice.getLinkUrl()) && goodsForeshowPrice.getLinkUrl().contains("http")) {
                    mForeNoticeTimeTv.setCompoundDrawables(mForeNoticeTimeDrawables[0], mForeNoticeTimeDrawables[1],
                            mForeNoticeTimeDrawables[2], mForeNoticeTimeDrawables[3]);
                    setOnClickListener(v -> {
                        ActivityUtils.startActivityByUrl(getContext(), goodsForeshowPrice.getLinkUrl());
                        // Requires the view's context to be a GoodsDetailActivity, whose dot
                        // builder is passed to the tracker; any other host context throws
                        // ClassCastException on click.
                        GoodsDetailActivity context = (GoodsDetailActivity) getContext();
                        ForeshowDotTracker.trackForeshowClick(context.mGoodsDetailDotBuilder, goodsForeshowPrice);
                    });
                } else {
                    setOnClickListener(null);
                    mForeNoticeTimeTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

                // A start time of 0 skips the label, leaving whatever text an earlier bind set.
                if (goodsForeshowPrice.getStartTime() != 0) {
                    String[] timeReplacements = new String[]{"", ""};
                    // The three patterns are identical, so whichever one formatDayRelative
                    // selects, the label shows month and day above the time, with the given label
                    // argument passed along.
                    String[] timePatterns = new String[]{"M月d日\nHH:mm", "M月d日\nHH:mm", "M月d日\nHH:mm"};
                    String timeDesc = TimeUtils2.formatDayRelative(goodsForeshowPrice.getStartTime(), timeReplacements, timePatterns, "开抢");
                    mForeNoticeTimeTv.setText(timeDesc);
                }
            }
        }
    }

}
