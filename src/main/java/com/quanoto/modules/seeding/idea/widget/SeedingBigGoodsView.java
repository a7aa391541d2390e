/*
 * Large product card for an article, driven through StateListener: initState hides the card and
 * sets the image height, and setupView makes it clickable, binds an ArticleDetailGoodsVo from the
 * first parameter and shows it. For state code 2 the card only raises a covering layout, sized by
 * polling through ForwardingHandler until the view has a measured height. For other codes it loads
 * the image, fills the texts and prices, and opens the product page on click. Pending polls are
 * dropped on detach.
 */
package com.quanoto.modules.seeding.idea.widget;

import android.content.Context;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.seeding.idea.PriceFormatter;
import com.quanoto.modules.seeding.idea.model.novel.ArticleDetailGoodsVo;

import app.util.DensityUtils;

import app.callbacks.StateListener;

import java.io.Serializable;

import app.image2.ImageLoaderManager;

import app.seeding3.SeedingNavigator;

import app.handler.ForwardingHandler;

public class SeedingBigGoodsView extends RelativeLayout implements ForwardingHandler.MessageListener, StateListener {
    private TextView mSeedingBigGoodsTwoDesc;
    private TextView mSeedingBigGoodsOneDesc;
    private ImageView mSeedingBigGoodsSaleOut;
    private QuanotoImageView mSeedingBigGoodsImage;
    private FrameLayout mSeedingBigGoodsLayout;
    private TextView mSeedingBigGoodsCurPrice;
    private TextView mSeedingBigGoodsOtherPrice;
    private TextView mSeedingBigGoodsSeeDetail;
    private TextView mSeedingBigGoodsHideLayout;
    /**
     * Forwards its messages to handleMessage; here it is used only to retry the sizing of the
     * covering layout.
     */
    private ForwardingHandler mHandler = new ForwardingHandler(this);
    private final static int CART_ICON_WIDTH = DensityUtils.dpToPx(40);

    public SeedingBigGoodsView(Context context) {
        super(context);
        init();
    }

    public SeedingBigGoodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SeedingBigGoodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.seeding_big_goods_view, this);
        mSeedingBigGoodsLayout = (FrameLayout) findViewById(R.id.b5c);
        mSeedingBigGoodsImage = (QuanotoImageView) findViewById(R.id.b5b);
        mSeedingBigGoodsSaleOut = (ImageView) findViewById(R.id.b5f);
        mSeedingBigGoodsOneDesc = (TextView) findViewById(R.id.b5d);
        mSeedingBigGoodsTwoDesc = (TextView) findViewById(R.id.b5h);
        mSeedingBigGoodsCurPrice = (TextView) findViewById(R.id.b59);
        mSeedingBigGoodsOtherPrice = (TextView) findViewById(R.id.b5e);
        mSeedingBigGoodsSeeDetail = (TextView) findViewById(R.id.b5g);
        mSeedingBigGoodsHideLayout = (TextView) findViewById(R.id.b5a);
    }

    @Override
    public void initState(int height) {
        // Placeholder state: INVISIBLE keeps the card in the layout, so the fixed image height
        // reserves the card's space.
        setClickable(false);
        this.setVisibility(INVISIBLE);
        mSeedingBigGoodsImage.getLayoutParams().height = height;
        mSeedingBigGoodsImage.setLayoutParams(mSeedingBigGoodsImage.getLayoutParams());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes every pending message so polling stops once the view leaves the window.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void setupView(int actionId, Serializable... params) {
        setClickable(true);
        setData(actionId, params);
        this.setVisibility(VISIBLE);
    }

    public void setData(final int actionId, Serializable... params) {
        // At least one parameter is needed; a first parameter that is not an ArticleDetailGoodsVo
        // leaves the view unchanged.
        final Serializable serializable = params[0];
        if (!(serializable instanceof ArticleDetailGoodsVo)) return;
        final ArticleDetailGoodsVo vo = (ArticleDetailGoodsVo) serializable;
        if (vo.getStateCode() == 2) {
            // Skips the poll when the covering layout already matches a measured height, so
            // repeated binds do not queue more messages.
            if (getMeasuredWidth()!= 0 && mSeedingBigGoodsHideLayout.getLayoutParams().height== this.getMeasuredHeight()) return;
            mHandler.sendEmptyMessageDelayed(0, 10);
        } else {
            // Any other state code hides the covering layout and binds the full card.
            mSeedingBigGoodsHideLayout.setVisibility(GONE);
            RoundingParams params1 = RoundingParams.fromCornersRadii(DensityUtils.dpToPx(4), DensityUtils.dpToPx(4), 0, 0);
            // The top corners are rounded by 4dp, with a colour placeholder on load and on
            // failure; actionId is passed as both size arguments.
            ImageLoaderManager.displayImageSized(new ImageOptions2(mSeedingBigGoodsImage, vo.getImgUrl()).setRoundingParams(params1).setPlaceholderImageResId(R.color.ij).
                    setRoundingColor(R.color.ij).setFailureImageResId(R.color.ij),actionId,actionId);
            if (vo.getStateCode() == 1) {
                mSeedingBigGoodsSaleOut.setVisibility(View.VISIBLE);
            } else {
                mSeedingBigGoodsSaleOut.setVisibility(View.GONE);
            }
            mSeedingBigGoodsOneDesc.setText(vo.getIntroduction());
            mSeedingBigGoodsTwoDesc.setText(vo.getTitle());
            mSeedingBigGoodsCurPrice.setText(vo.currentPriceFormat);
            // A member price of zero or more is shown in colour with a trailing icon. Otherwise
            // the original price is shown struck through over its whole length, with no icon.
            if (vo.getMemberCurrentPrice()>=0){
                mSeedingBigGoodsOtherPrice.setTextColor(getContext().getResources().getColor(R.color.r7));
                mSeedingBigGoodsOtherPrice.setText(getContext().getString(R.string.price_text,PriceFormatter.getMemberPriceText(vo)));
                mSeedingBigGoodsOtherPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.seeding_big_goods_view_img_1, 0);
                mSeedingBigGoodsOtherPrice.setVisibility(View.VISIBLE);
            }else{
                SpannableString originPrice = new SpannableString(getContext().getString(R.string.price_text, PriceFormatter.getOriginalPriceText(vo)));
                originPrice.setSpan(new StrikethroughSpan(), 0, originPrice.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                mSeedingBigGoodsOtherPrice.setTextColor(getContext().getResources().getColor(R.color.rb));
                mSeedingBigGoodsOtherPrice.setText(originPrice);
                mSeedingBigGoodsOtherPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            // Tapping the card opens the product page with the id, image, title and current price
            // as text, and with actionId for both trailing arguments.
            setOnClickListener(v -> SeedingNavigator.openProductPreload(getContext(), 0, String.valueOf(vo.getId()), "", vo.getImgUrl(), vo.getTitle()
                    , vo.getCurrentPrice()+"", actionId, actionId));
            setOnClickListener(v->SeedingNavigator.openProductPreload(getContext(),0,String.valueOf(vo.getId()),"",vo.getImgUrl(),vo.getTitle()
            ,vo.getCurrentPrice()+"",actionId,actionId));
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Polls every 10 ms until the card has been measured, then stretches the covering layout
        // to the card's height and shows it.
        if (this.getMeasuredHeight() == 0) {
            mHandler.sendEmptyMessageDelayed(0, 10);
        } else {
            mSeedingBigGoodsHideLayout.setMinHeight(this.getMeasuredHeight());
            mSeedingBigGoodsHideLayout.getLayoutParams().height=this.getMeasuredHeight();
            mSeedingBigGoodsHideLayout.setVisibility(VISIBLE);
        }
    }
}
