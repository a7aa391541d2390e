/*
 * Shows one goods item as a vertical card with an image, title, price line, labels and a buy
 * button; clicking the card opens the goods detail screen and clicking the button opens the SKU
 * pop-up. The host must call setImageParams2 with a nonzero size first, because setData throws
 * while either stored dimension is zero and uses both to size image requests. setData then
 * rebuilds every text, visibility and enabled state from the given SpringGoods, so the same view
 * can be filled again for a different goods. onClick reads the goods that the last setData stored.
 */
package com.quanoto.framework.ui.kaolawidget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.base.util.StringUtils;
import com.quanoto.spring.model.goods.SpringGoods;
import com.quanoto.goodsdetail.GoodsDetailActivity;
import com.quanoto.spring.ui.goodsdetail.SkuPopWindowActivity;

import java.util.List;

/**
 * Acts as its own click listener for both the whole card and the buy button, and onClick tells
 * them apart by comparing view references.
 */
public class GoodsSmallView  extends LinearLayout implements
View.OnClickListener {
    /**
     * 包含了单个商品的所有信息
     */
    private SpringGoods goods;
    /**
     * 商品的图片
     */
    private QuanotoImageView goodsImage;
    /**
     * 已售罄的图片
     */
    private ImageView soldOutImage;
    /**
     * goods自定义活动标签
     */
    private TextView customLabel;
    /**
     * 左下角标签
     */
    private TextView leftBottomLabel;
    /**
     * 商品的标题
     */
    private TextView titleView;
    /**
     * 商品的当前价格,活动价格
     */
    private TextView priceView;
    /**
     * 商品的原价
     */
    private TextView marketPriceView;
    /**
     * 划线显示的原价
     */
    private TextView saveMoneyView;
    /**
     * goods小图标签
     */
    private QuanotoImageView smallImageLabel;

    /**
     * 立即购买的按钮
     */
    private TextView buyNowButton;

    /**
     * 图片大小
     */
    private int imageWidth;
    /**
     * Both dimensions stay zero until setImageParams2 runs, and setData refuses to bind while
     * either is still zero.
     */
    private int imageHeight;

    public GoodsSmallView(Context context) {
        this(context, null);
    }

    public GoodsSmallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsSmallView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // In the layout editor nothing is inflated, so every view field stays null and the card
        // draws as a plain empty layout.
        if (!isInEditMode()) {
            setOrientation(LinearLayout.VERTICAL);
            setBackgroundResource(android.R.color.white);
            LayoutInflater.from(context).inflate(R.layout.widget_goods_small_layout, this, true);

            goodsImage = (QuanotoImageView) findViewById(R.id.horizontal_goods_image);
            soldOutImage = (ImageView) findViewById(R.id.horizontal_goods_sold_out_image);
            customLabel = (TextView) findViewById(R.id.horizontal_goods_custom_activity_label);
            leftBottomLabel = (TextView) findViewById(R.id.horizontal_goods_left_bottom_label);
            titleView = (TextView) findViewById(R.id.horizontal_goods_title);
            priceView = (TextView) findViewById(R.id.activity_price);
            marketPriceView = (TextView) findViewById(R.id.goods_market_price);
            saveMoneyView = (TextView) findViewById(R.id.save_money);
            smallImageLabel = (QuanotoImageView) findViewById(R.id.goods_small_image_label);
            buyNowButton = (TextView) findViewById(R.id.buy_now_btn);

            // The card and the buy button share this listener, which compares the clicked view
            // with this and with buyNowButton to choose the action.
            setOnClickListener(this);
            buyNowButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        // setData must already have run, because goods is dereferenced here; the id is turned into
        // a string and passed as the goods_id extra.
        if (this == v) {
            Intent intent = new Intent(getContext(), GoodsDetailActivity.class);
            intent.putExtra("goods_id", "" + goods.getGoodsId());
            getContext().startActivity(intent);
        } else if (buyNowButton == v) {
            SkuPopWindowActivity.startWithOptions(getContext(), goods, true, false);
        }
    }

    /**
     * Sets this view's width to the image width with a wrapping height, gives the image exactly iw
     * by ih, and starts an image load at that size before any goods is bound; it must be called
     * before setData.
     */
    public final void setImageParams2(int iw, int ih) {
        imageWidth = iw;
        imageHeight = ih;
        LinearLayout.LayoutParams thisLP = new LinearLayout.LayoutParams(imageWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(thisLP);

        // These are FrameLayout params, so they apply only while the image's parent in
        // widget_goods_small_layout is a FrameLayout.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(imageWidth, imageHeight);
        goodsImage.setLayoutParams(lp);
        ImageRequest ir = new ImageRequest();
        ir.url = "";
        ImageRequest sizedIr = ir.setSize(imageWidth, imageHeight);
        sizedIr.imageView = goodsImage;
        ImageLoader.load(sizedIr);

        titleView.setText("Title");
    }

    public void setData(SpringGoods goods) {
        // The field is assigned before the size check, so it already points at the new goods even
        // when the exception below is thrown.
        this.goods = goods;

        if (imageWidth == 0 || imageHeight == 0) {
            throw new java.lang.IllegalStateException("OOPS~ You must call setImageParams() before setData()~~");
        }

        final Context context = getContext();
        final String unit = context.getResources().getString(R.string.unit_of_monkey);
        final String averagePrice = this.goods.getAveragePriceLable();
        // With no average price label, the card shows the plain title, the original price struck
        // through and the current price. Otherwise the struck price is hidden and both prices
        // share one styled line.
        if (TextUtils.isEmpty(averagePrice)) {
            titleView.setText(this.goods.getTitle());
            saveMoneyView.setVisibility(View.VISIBLE);
            saveMoneyView.setText(unit + StringUtils.formatPrice(this.goods.getOriginalPrice()));
            Paint p = saveMoneyView.getPaint();
            // OR-ing in the strike flag keeps the paint's other flags intact.
            p.setFlags(p.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            priceView.setText(unit + StringUtils.formatPrice(this.goods.getCurrentPrice()));
        } else {
            final String goodsNumLabel = this.goods.getGoodsNumLabel();
            if (!TextUtils.isEmpty(goodsNumLabel)) {
                // The count label fills n_goods_format and the title is appended, then the whole
                // string is parsed as HTML, so markup in either part is rendered rather than
                // shown.
                String titleS = String.format(context.getResources().getString(R.string.n_goods_format), goodsNumLabel);
                titleS = titleS + this.goods.getTitle();
                titleView.setText(Html.fromHtml(titleS));
            } else {
                titleView.setText(this.goods.getTitle());
            }

            final int priceSize = context.getResources().getDimensionPixelSize(R.dimen.text_size_13sp);
            final int unitSize = context.getResources().getDimensionPixelSize(R.dimen.text_size_13sp);
            // Example: with formatted price 12.90 and label L the text is unit + "12.90 | L". The
            // first span covers only index 0, so it sizes a one-character unit. indexOf('|') finds
            // the separator because the price comes first. Red runs up to the bar and the second
            // color runs from the bar to the end. Both sizes read the same 13sp dimension.
            String sde = unit + StringUtils.formatPrice(this.goods.getCurrentPrice()) + " | " + averagePrice;
            Spannable s = new SpannableString(sde);
            s.setSpan(new AbsoluteSizeSpan(unitSize), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            s.setSpan(new AbsoluteSizeSpan(priceSize), 1, sde.indexOf('|'), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new AbsoluteSizeSpan(unitSize), sde.indexOf('|'), sde.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            s.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_red_3)), 0, sde.indexOf('|'), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.light_red_yellow)), sde.indexOf('|'), sde.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            saveMoneyView.setVisibility(GONE);
            priceView.setText(s);
        }

        // Both small labels are hidden first, so a reused view shows at most the one label chosen
        // below for this goods.
        leftBottomLabel.setVisibility(GONE);
        smallImageLabel.setVisibility(GONE);

        // True when either status is 0. For example, actual storage 0 with online status 1 still
        // shows the sold-out image, hides the custom label and disables the buy button.
        boolean onlineFlag = (this.goods.getActualStorageStatus() == 0)
                || (this.goods.getOnlineStatus() == 0);
        if (onlineFlag) {
            soldOutImage.setVisibility(VISIBLE);
            customLabel.setVisibility(GONE);
            buyNowButton.setEnabled(false);
            buyNowButton.setBackgroundResource(R.color.text_color_gray);
        } else {
            // An image label URL takes priority over the text label. When both are empty, neither
            // label is shown.
            if (!TextUtils.isEmpty(this.goods.getSmallSingleActivityLabelUrl())) {
                ImageRequest ir = new ImageRequest();
                ir.imageView = smallImageLabel;
                ImageRequest sizedIr = ir.setSize(40, 40);
                sizedIr.url = this.goods.getSmallSingleActivityLabelUrl();
                ImageLoader.load(sizedIr);
                smallImageLabel.setVisibility(VISIBLE);
            } else if (!TextUtils.isEmpty(this.goods.getSmallActivityLabel())) {
                leftBottomLabel.setVisibility(VISIBLE);
                leftBottomLabel.setText(this.goods.getSmallActivityLabel());
            }

            soldOutImage.setVisibility(GONE);
            // 自定义标签
            if (!TextUtils.isEmpty(this.goods.getCustomLabel())) {
                customLabel.setVisibility(VISIBLE);
                // Length counts chars: a custom label of up to 4 chars uses 11sp, and 5 or more
                // use 9sp.
                if (this.goods.getCustomLabel().length() <= 4) {
                    customLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
                            .getDimensionPixelSize(R.dimen.text_size_11sp));
                } else {
                    customLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
                            .getDimensionPixelSize(R.dimen.text_size_9sp));
                }
                customLabel.setBackgroundResource(R.drawable.recommend_small);
                customLabel.setText(this.goods.getCustomLabel());
            } else if (1 == this.goods.getIsAppPriceOnlyLabel()) {
                customLabel.setVisibility(VISIBLE);
                customLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
                        .getDimensionPixelSize(R.dimen.text_size_11sp));
                customLabel.setBackgroundResource(R.drawable.phone_only_price_small);
                customLabel.setText(R.string.phone_price_only_label);
            } else {
                customLabel.setVisibility(View.GONE);
            }

            // The button is re-enabled and recolored explicitly, because an earlier sold-out bind
            // of this same view may have disabled it.
            buyNowButton.setEnabled(true);
            buyNowButton.setBackgroundResource(R.color.title_background);
        }

        List<String> imgUrlList = this.goods.getImgUrlList();
        // Only the first URL is used. A null or empty list falls back to a request with an empty
        // URL at the same size.
        if ((imgUrlList != null) && (1 <= imgUrlList.size())) {
            ImageRequest ir = new ImageRequest();
            ir.url = imgUrlList.get(0);
            ImageRequest sizedIr = ir.setSize(imageWidth, imageHeight);
            sizedIr.imageView = goodsImage;
            ImageLoader.load(sizedIr);
        } else {
            ImageRequest ir = new ImageRequest();
            ir.url = "";
            ImageRequest sizedIr = ir.setSize(imageWidth, imageHeight);
            sizedIr.imageView = goodsImage;
            ImageLoader.load(sizedIr);
        }
    }
}
