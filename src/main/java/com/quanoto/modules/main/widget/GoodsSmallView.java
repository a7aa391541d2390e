/*
 * Compact goods card for the home page. It is a vertical LinearLayout that inflates its child
 * views, then fills the image, title, prices, activity labels and a buy button from a SpringGoods.
 * Callers must call setImageParams2 first to fix the card width and image size, then setData,
 * which throws while either size is still 0. Tapping the card opens goods detail for the goods id,
 * and tapping the buy button opens the SKU picker in add-to-cart mode. Both paths use the goods
 * that setData stored.
 */
package com.quanoto.modules.main.widget;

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
import com.quanoto.base.util.StringUtils;
import com.quanoto.spring.model.goods.SpringGoods;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.buy.SkuPopWindowActivity;
import com.quanoto.modules.goodsdetail.GoodsDetailActivity;
import com.quanoto.modules.goodsdetail.model.SkuPopWindowIntentData;
import com.quanoto.modules.image.ImageLoader;

import java.util.List;

/**
 * 首页的小商品的视图
 */
public class GoodsSmallView extends LinearLayout implements View.OnClickListener {

    private QuanotoImageView goodsImage;
    private ImageView soldOutImage;
    private TextView customActivityLabel;
    private TextView leftBottomLabel;
    private TextView titleView;
    private TextView activityPrice;
    private TextView marketPrice;
    private TextView buyNowButton;
    private TextView saveMoney;
    private QuanotoImageView smallLabelImage;
    /**
     * Assigned by setData and read by both branches of onClick.
     */
    private SpringGoods springGoods;
    /**
     * These pixel sizes come from setImageParams2. A value of 0 means the card is not yet
     * configured, which setData rejects.
     */
    private int imgWidth;
    private int imgHeight;


    public GoodsSmallView(Context context) {
        this(context, null);
    }

    public GoodsSmallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsSmallView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // In the layout editor preview nothing is inflated, and all child-view fields stay null.
        if (!isInEditMode()) {
            setOrientation(VERTICAL);
            setBackgroundResource(android.R.color.white);
            // Because attachToRoot is true, the inflated children are added directly under this
            // LinearLayout.
            LayoutInflater.from(context).inflate(R.layout.widget_goods_small_layout, this, true);
            goodsImage = (QuanotoImageView) findViewById(R.id.horizontal_goods_image);
            soldOutImage = (ImageView) findViewById(R.id.horizontal_goods_sold_out_image);
            customActivityLabel = (TextView) findViewById(R.id.horizontal_goods_custom_activity_label);
            leftBottomLabel = (TextView) findViewById(R.id.horizontal_goods_left_bottom_label);
            titleView = (TextView) findViewById(R.id.horizontal_goods_title);
            activityPrice = (TextView) findViewById(R.id.activity_price);
            marketPrice = (TextView) findViewById(R.id.goods_market_price);
            saveMoney = (TextView) findViewById(R.id.save_money);
            smallLabelImage = (QuanotoImageView) findViewById(R.id.goods_small_image_label);
            buyNowButton = (TextView) findViewById(R.id.buy_now_btn);

            // The card and its button share one listener, and onClick tells them apart by object
            // identity.
            this.setOnClickListener(this);
            buyNowButton.setOnClickListener(this);
        }
    }

    /**
     * 设置图片的宽和高
     *
     * @param imgWidth  图片的宽
     * @param imgHeight 图片的高
     */
    public final void setImageParams2(int imgWidth, int imgHeight) {
        this.imgWidth = imgWidth;
        this.imgHeight = imgHeight;
        // The card is exactly as wide as the image, and its height wraps the image, title and
        // prices below it.
        LinearLayout.LayoutParams container_linear_layout_params = new LinearLayout.LayoutParams(
                imgWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(container_linear_layout_params);

        //图片容器
        FrameLayout.LayoutParams imageFrameLayoutParams = new FrameLayout.LayoutParams(imgWidth, imgHeight);
        // The image view is given exactly imgWidth by imgHeight, for example 300 by 300.
        goodsImage.setLayoutParams(imageFrameLayoutParams);
        // An empty url is loaded at the target size before any goods data arrives; setData later
        // replaces it, and the "Title" text too.
        ImageRequest request = new ImageRequest();
        request.url = "";
        request = request.resize(this.imgWidth,
                this.imgHeight);
        request.imageView = goodsImage;
        ImageLoader.load(request);

        //title
        titleView.setText("Title");
    }


    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        if (this == view) {
            Intent intent = new Intent(getContext(), GoodsDetailActivity.class);
            // Appending "" turns the id into a string extra, so id 123 is sent as "123".
            intent.putExtra("goods_id", springGoods.getGoodsId() + "");
            getContext().startActivity(intent);
        } else if (buyNowButton == view) {
            SkuPopWindowIntentData data = new SkuPopWindowIntentData();
            data.setSpringGoods(springGoods);
            // The true flag opens the SKU picker in add-to-cart mode.
            data.setAddToCart(true);
            SkuPopWindowActivity.launch(getContext(), data);
        }
    }

    public void setData(SpringGoods springGoods) {
        this.springGoods = springGoods;

        // springGoods is stored before this check, so the field is updated even when the call
        // throws.
        if (imgWidth == 0 || imgHeight == 0) {
            throw new IllegalStateException("OOPS~ You must call setImageParams() before setData()~~");
        }

        Context context = getContext();

        //填充标题和价格，标题可能带商品件数标签
        String unitOfMonkey = context.getResources().getString(R.string.unit_of_monkey);
        // With no average-price label, the title is shown plain, the original price is struck
        // through in saveMoney, and the current price goes to activityPrice.
        String averagePriceLable = this.springGoods.getAveragePriceLable();
        if (TextUtils.isEmpty(averagePriceLable)) {
            titleView.setText(this.springGoods.getTitle());
            saveMoney.setVisibility(View.VISIBLE);
            saveMoney.setText(unitOfMonkey + StringUtils.formatPrice(this.springGoods.getOriginalPrice()));

            Paint paint = saveMoney.getPaint();
            // ORing in the strike-through bit keeps the paint's existing flags.
            paint.setFlags(paint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //删除线样式
            activityPrice.setText(unitOfMonkey + StringUtils.formatPrice(this.springGoods.getCurrentPrice()));
        } else {
            String goodsNumLabel = this.springGoods.getGoodsNumLabel();
            // The count label is inserted into the n_goods_format string and prefixed to the
            // title. The result is parsed as HTML, so markup in the format string takes effect.
            if (!TextUtils.isEmpty(goodsNumLabel)) {
                Spanned endTitle = Html.fromHtml(String.format(context.getResources().getString(R.string.n_goods_format),
                        goodsNumLabel) + this.springGoods.getTitle());
                titleView.setText(endTitle);
            } else {
                titleView.setText(this.springGoods.getTitle());
            }

            // Both sizes come from text_size_13sp, so all three size spans below apply the same
            // pixel size.
            int priceBig = context.getResources().getDimensionPixelSize(R.dimen.text_size_13sp);
            int priceSmall = context.getResources().getDimensionPixelSize(R.dimen.text_size_13sp);
            // With a one-character unit U, price 12.00 and label L, this builds "U12.00 | L". The
            // spans then cover the unit (0 to 1), the amount plus a space (1 to 7), and " | L"
            // from the first '|' onward.
            String price = unitOfMonkey + StringUtils.formatPrice(this.springGoods.getCurrentPrice()) + " | " + averagePriceLable;
            Spannable spannablePrice = new SpannableString(price);
            spannablePrice.setSpan(new AbsoluteSizeSpan(priceSmall), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // indexOf finds the first '|', which is the separator added above unless the unit or
            // the formatted price already contains one.
            spannablePrice.setSpan(new AbsoluteSizeSpan(priceBig), 1, price.indexOf('|'), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannablePrice.setSpan(new AbsoluteSizeSpan(priceSmall), price.indexOf('|'), price.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // The unit and amount are red, and from the separator to the end the other colour
            // applies.
            spannablePrice.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_red_3)), 0,
                    price.indexOf('|'), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannablePrice.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.light_red_yellow)),
                    price.indexOf('|'), price.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // saveMoney is hidden here because the average-price line replaces the struck-through
            // original price.
            saveMoney.setVisibility(View.GONE);
            activityPrice.setText(spannablePrice);
        }

        //显示标签
        leftBottomLabel.setVisibility(View.GONE);
        // Both label views are hidden first, so only the branches below can show one. A repeated
        // setData on the same view therefore clears stale labels.
        smallLabelImage.setVisibility(View.GONE);

        // The goods counts as sold out when either the storage status or the online status is 0,
        // and no activity label is shown then.
        if (0 == this.springGoods.getActualStorageStatus() || 0 == this.springGoods.getOnlineStatus()) {
            //显示已抢完标签，并且把【立即抢购】按钮置灰
            soldOutImage.setVisibility(View.VISIBLE);
            // The custom label is hidden while sold out, even if the goods carries one.
            customActivityLabel.setVisibility(View.GONE);
            buyNowButton.setEnabled(false);
            buyNowButton.setBackgroundResource(R.color.text_color_gray);

        } else {
            //检查是否有活动相关标签需要显示
            if (!TextUtils.isEmpty(this.springGoods.getSmallSingleActivityLabelUrl())) {
                //先显示活动类型标签
                ImageRequest request = new ImageRequest();
                // An image label takes priority over the text label, so at most one of the two is
                // shown.
                request.imageView = smallLabelImage;
                request = request.resize(40, 40);
                request.url = this.springGoods.getSmallSingleActivityLabelUrl();
                ImageLoader.load(request);
                smallLabelImage.setVisibility(View.VISIBLE);

            } else if (!TextUtils.isEmpty(this.springGoods.getSmallActivityLabel())) {
                //再显示文字型活动需要显示的标签
                leftBottomLabel.setVisibility(View.VISIBLE);
                leftBottomLabel.setText(this.springGoods.getSmallActivityLabel());

            }
            //隐藏已抢完标签
            soldOutImage.setVisibility(View.GONE);
            //检查是否有自定义的需要显示的标签
            if (!TextUtils.isEmpty(this.springGoods.getCustomLabel())) {
                customActivityLabel.setVisibility(View.VISIBLE);
                // A label of up to four characters uses 11sp, and a five-character label drops to
                // 9sp.
                if(this.springGoods.getCustomLabel().length() <= 4){
                    customActivityLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_11sp));
                } else {
                    customActivityLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_9sp));
                }
                customActivityLabel.setBackgroundResource(R.drawable.recommend_small);
                customActivityLabel.setText(this.springGoods.getCustomLabel());

            } else if (1 == this.springGoods.getIsAppPriceOnlyLabel()) {
                //低优显示手机专享标签
                customActivityLabel.setVisibility(View.VISIBLE);
                // The app-only price label is shown only when there is no custom label and the
                // flag equals 1.
                customActivityLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_11sp));
                customActivityLabel.setBackgroundResource(R.drawable.phone_only_price_small);
                customActivityLabel.setText(R.string.phone_price_only_label);

            } else {
                //把自定义标签通道隐藏掉
                customActivityLabel.setVisibility(View.GONE);
            }
            //启用【立即抢购】按钮
            buyNowButton.setEnabled(true);
            // The button is re-enabled and recoloured because an earlier sold-out setData on this
            // same view may have disabled and greyed it.
            buyNowButton.setBackgroundResource(R.color.title_background);
        }


        //显示商品图片
        List<String> imgUrlList = this.springGoods.getImgUrlList();
        // The first URL is loaded when the list has at least one entry. A null or empty list loads
        // an empty url at the same size.
        if (imgUrlList != null && 1 <= imgUrlList.size()) {
            //显示第一张图片
            ImageRequest request = new ImageRequest();
            request.url = imgUrlList.get(0);
            request = request.resize(imgWidth,
                    imgHeight);
            request.imageView = goodsImage;
            ImageLoader.load(request);


        } else {
            ImageRequest request = new ImageRequest();
            request.url = "";
            request = request.resize(imgWidth,
                    imgHeight);
            request.imageView = goodsImage;
            ImageLoader.load(request);
        }


    }

}
