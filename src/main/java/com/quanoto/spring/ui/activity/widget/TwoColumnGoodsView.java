/*
 * Shows one row of two goods side by side, each with a square thumbnail, title, prices, corner
 * label and out-of-stock mark, and opens the detail page when either half is clicked. bindGoods
 * fills both halves from SpringGoods data, optionally loads images, and attaches
 * Left/RightGoodsClickListener, which call openGoodsDetail with position 0 or 1. setTypeAndKeyword
 * and setIndex must be called before a click for its tracking events to carry the right page type,
 * keyword and position. clearImages and loadImages clear and load the thumbnails apart from the
 * text binding.
 */
package com.quanoto.spring.ui.activity.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.spring.common.image.QuanotoImageLoader;
import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.spring.common.widget.kaolawidget.QuanotoImageView;
import com.quanoto.spring.model.goods.SpringGoods;
import com.quanoto.goodsdetail.GoodsDetailActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 两列商品推荐view
 */
public class TwoColumnGoodsView extends LinearLayout {

    // 左侧的item
    // 两个item的图片
    private QuanotoImageView leftImage;
    // 两个item的标题
    private TextView leftName;
    // 两个item的原价
    private TextView leftPrice;
    // 两个item的现价
    private TextView leftCurrentPrice;
    // 商品的标签
    private ImageView leftLabel;
    // 商品的文字角标
    private TextView leftLabelText;
    // 无货
    private ImageView leftNoStore;

    // 右侧的item
    private QuanotoImageView rightImage;
    private TextView rightName;
    private TextView rightPrice;
    private TextView rightCurrentPrice;
    private ImageView rightLabel;
    private TextView rightLabelText;
    private ImageView rightNoStore;

    // 右侧商品区域
    private View rightContainer;
    // 左侧商品区域
    private View leftContainer;
    /**
     * Kept to start the detail activity and to read resources.
     */
    private Context context;

    /**
     * Side length in pixels of both square thumbnails, also passed to the image loader as the
     * requested size.
     */
    private int imageSize;
    // 商品区域的类型
    private int type;
    // 搜索关键词
    private String searchKeyword;
    // 点击相关商品中，每个item商品的index
    private int index;

    public TwoColumnGoodsView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.two_column_goods, this, true);
        leftImage = (QuanotoImageView) root.findViewById(R.id.two_column_image_left);
        leftName = (TextView) root.findViewById(R.id.two_column_left_name);
        leftPrice = (TextView) root.findViewById(R.id.two_column_left_price);
        leftCurrentPrice = (TextView) root.findViewById(R.id.two_column_current_price);
        leftLabel = (ImageView) root.findViewById(R.id.two_column_left_label);
        leftLabelText = (TextView) root.findViewById(R.id.two_column_left_label2);
        leftNoStore = (ImageView) root.findViewById(R.id.two_column_left_no_store);
        rightImage = (QuanotoImageView) root.findViewById(R.id.two_column_image_right);
        rightName = (TextView) root.findViewById(R.id.two_column_right_name);
        rightPrice = (TextView) root.findViewById(R.id.two_column_right_price);
        rightCurrentPrice = (TextView) root.findViewById(R.id.two_column_r_current_price);
        rightLabel = (ImageView) root.findViewById(R.id.two_column_right_label);
        rightLabelText = (TextView) root.findViewById(R.id.two_column_right_label2);
        rightNoStore = (ImageView) root.findViewById(R.id.two_column_right_no_store);
        rightContainer = root.findViewById(R.id.two_column_right);
        leftContainer = root.findViewById(R.id.two_column_left);
        // Each thumbnail takes half the screen width left after 30dp of margins; e.g. a 1080px
        // screen at 3 pixels per dp gives (1080 - 90) / 2 = 495 pixels.
        imageSize = DensityUtils.getScreenWidth();
        imageSize = (imageSize - DensityUtils.dipToPx(30.0F)) / 2;
        // The left image's LayoutParams object is resized and then set on both images, so the two
        // share one square size.
        ViewGroup.LayoutParams layoutParams = leftImage.getLayoutParams();
        layoutParams.width = imageSize;
        layoutParams.height = imageSize;
        leftImage.setLayoutParams(layoutParams);
        rightImage.setLayoutParams(layoutParams);

    }

    private String formatPrice(float price) {
        // Locale.ROOT fixes '.' as the decimal separator, which the split below relies on whatever
        // the device locale is.
        DecimalFormat df = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        String priceString = df.format(price);
        // Whole amounts drop their decimals, e.g. 12.00 gives "12". Otherwise the float's own
        // string is returned, so 12.5 gives "12.5" rather than "12.50".
        if (priceString.split("\\.")[1].equals("00")) {
            return priceString.split("\\.")[0];
        }
        return "" + price;
    }

    private String wrapLabel(String label){
        // Labels longer than two characters break after the second one, e.g. "ABCD" becomes "AB"
        // and "CD" on two lines; blank or short labels are returned unchanged.
        if (StringUtils.isNotBlank(label) && label.length()>2){
            return label.substring(0,2)+"\n"+label.substring(2);
        }else {
            return label;
        }
    }

    /**
     * 打开商品详情，并按当前页面记录点击统计
     */
    void openGoodsDetail(SpringGoods goods, int position) {
        // The goods id is passed as a string extra named goods_id.
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("goods_id", "" + goods.getGoodsId());
        context.startActivity(intent);
        // A search click is tracked only when a keyword was set. The tracked position is the row
        // index plus 0 for the left column or 1 for the right one.
        if (StringUtils.isNotBlank(searchKeyword)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("搜索结果", searchKeyword);
            params.put("目标商品", "" + goods.getGoodsId());
            params.put("目标位置", String.valueOf(index + position));
            SessionState.trackEventWithParams("搜索结果页", "内容点击", null, params);
        }
        // Each check compares the current session token with a page name and sends that page's
        // event. The checks are independent, so a token matching none sends nothing beyond the
        // search event.
        if (SessionState.getToken().equals("活动末级页(native)")) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("目标商品", Long.toString(goods.getGoodsId()));
            // Type 3 is tracked under a different section name from every other type.
            if (type == 3) {
                SessionState.trackEventWithParams("活动末级页(native)", "手机专享", "商品点击", params);
            } else {
                SessionState.trackEventWithParams("活动末级页(native)", "全球特卖", "商品点击", params);
            }
        }
        if (SessionState.getToken().equals("品牌介绍页")) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("品牌", Long.toString(goods.getBrandId()));
            params.put("目标商品", Long.toString(goods.getGoodsId()));
            SessionState.trackEventWithParams("品牌介绍页", "商品区域2", null, params);
        }
        if (SessionState.getToken().equals("分类专区页")) {
            Map<String, String> params = new HashMap<String, String>();
            // The category id, category name and tab name come from SessionState, not from the
            // goods.
            params.put("二级类目", "" + SessionState.getCategory().getCategoryId());
            params.put("目标商品", Long.toString(goods.getGoodsId()));
            SessionState.trackEventWithParams("分类专区页", "内容点击",
                    SessionState.getCategory().getCategoryName() + "-" + SessionState.getCategoryTabName(), params);
        }
        if (SessionState.getToken().equals("收藏的商品页")) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("目标商品", Long.toString(goods.getGoodsId()));
            SessionState.trackEventWithParams("收藏的商品页", "点击", null, params);
        }
    }

    /**
     * Both values are read only by openGoodsDetail, when a goods half is clicked.
     */
    public void setTypeAndKeyword(int type, String keyword) {
        this.type = type;
        this.searchKeyword = keyword;
    }

    public int getType() {
        return type;
    }

    /**
     * Added to the column position in the search click event.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public void clearImages() {
        // Clears both thumbnails; loadImages, or bindGoods with loadImage true, shows them again.
        leftImage.setImageURI((android.net.Uri) null);
        rightImage.setImageURI((android.net.Uri) null);
    }

    /**
     * 绑定两个item的数据
     */
    public void bindGoods(final SpringGoods leftGoods, final SpringGoods rightGoods, boolean loadImage) {

        // With no left goods the whole call does nothing. The right goods are ignored too, so the
        // previous binding stays in place.
        if (leftGoods != null) {
            String unitText = context.getResources().getString(R.string.unit_of_monkey);
            // 设置图片
            if (loadImage && StringUtils.isNotBlank(leftGoods.getImgUrl())) {
                QuanotoImageLoader.displayThumbnail(leftGoods.getImgUrl(), imageSize, imageSize, false, leftImage);
            }
            // 设置商品标题
            setGoodsTitle(leftGoods, leftName);
            // 设置原价
            if (leftGoods.getOriginalPrice() == leftGoods.getCurrentPrice()) {
                leftPrice.setVisibility(View.GONE);
            } else {
                leftPrice.setVisibility(View.VISIBLE);
                leftPrice.setTextColor(getResources().getColor(R.color.text_color_gray));
                leftPrice.setText(unitText+formatPrice(leftGoods.getOriginalPrice()));
                leftPrice.setPadding(DensityUtils.dpToPxInt(5), 0, 0, 0);
                leftPrice.getPaint().setFlags(leftPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            // 设置现价
            if (StringUtils.isNotBlank(leftGoods.getAveragePriceLable())) {
                leftPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                leftPrice.setPadding(0, 0, 0, 0);
                leftCurrentPrice.setTextColor(getResources().getColor(R.color.brand_text_color));
                leftCurrentPrice.setText(unitText+formatPrice(leftGoods.getCurrentPrice()) + " | ");
                leftPrice.setText(leftGoods.getAveragePriceLable());
                leftPrice.setTextColor(getResources().getColor(R.color.light_red_yellow));
                leftPrice.setVisibility(View.VISIBLE);
            } else {
                leftCurrentPrice.setText(unitText+formatPrice(leftGoods.getCurrentPrice()));
                leftCurrentPrice.setTextColor(getResources().getColor(R.color.brand_text_color));
            }

            // 设置角标
            leftLabelText.setVisibility(View.VISIBLE);
            if (StringUtils.isNotBlank(leftGoods.getCustomLabel())){
                leftLabelText.setText(wrapLabel(leftGoods.getCustomLabel()));
                leftLabelText.setBackgroundResource(R.drawable.recommend_small);
            }else if (leftGoods.getIsAppPriceOnlyLabel() == 1){
                leftLabelText.setText(getResources().getString(R.string.phone_price_only_label));
                leftLabelText.setBackgroundResource(R.drawable.phone_only_price_small);
            }else{
                leftLabelText.setVisibility(View.GONE);
            }
            // A new listener is attached on each bind, so a click opens the goods bound last.
            leftContainer.setOnClickListener(new LeftGoodsClickListener(this,leftGoods));
            // Goods that are offline or have an actual storage status of 0 show the no-store mark
            // and hide both labels, overriding the text label chosen above. Otherwise the image
            // label shows only for single-goods activity type 1.
            if (leftGoods.getOnlineStatus() == 0 || leftGoods.getActualStorageStatus() == 0) {
                leftNoStore.setVisibility(View.VISIBLE);
                leftLabelText.setVisibility(View.GONE);
                leftLabel.setVisibility(View.GONE);
            }else{
                if (leftGoods.getSingleGoodsActivityType() == 1){
                    leftLabel.setVisibility(View.VISIBLE);
                    leftNoStore.setVisibility(View.GONE);
                }else{
                    leftLabel.setVisibility(View.GONE);
                    leftNoStore.setVisibility(View.GONE);
                }
            }
            // 设置右侧数据
            if (rightGoods != null) {
                // 说明有右侧的商品 ，设置右侧的数据
                rightContainer.setVisibility(View.VISIBLE);
                // The right half repeats the left half's rules for image, title, prices, labels
                // and stock. Without right goods it is made INVISIBLE rather than GONE, so it
                // still takes its space in the row.
                if (loadImage && StringUtils.isNotBlank(rightGoods.getImgUrl())) {
                    QuanotoImageLoader.displayThumbnail(rightGoods.getImgUrl(), imageSize, imageSize, false,rightImage);
                }
                setGoodsTitle(rightGoods, rightName);
                if (rightGoods.getOriginalPrice() == rightGoods.getCurrentPrice()) {
                    rightPrice.setVisibility(View.GONE);
                } else {
                    rightPrice.setTextColor(getResources().getColor(R.color.text_color_gray));
                    rightPrice.setVisibility(View.VISIBLE);
                    rightPrice.setPadding(DensityUtils.dpToPxInt(5), 0, 0, 0);
                    rightPrice.setText(unitText+formatPrice(rightGoods.getOriginalPrice()));
                    rightPrice.getPaint().setFlags(rightPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
                if (StringUtils.isNotBlank(rightGoods.getAveragePriceLable())) {
                    rightPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                    rightPrice.setPadding(0, 0, 0, 0);
                    rightCurrentPrice.setTextColor(getResources().getColor(R.color.brand_text_color));
                    rightCurrentPrice.setText(unitText+formatPrice(rightGoods.getCurrentPrice()) + " | ");
                    rightPrice.setText(rightGoods.getAveragePriceLable());
                    rightPrice.setTextColor(getResources().getColor(R.color.light_red_yellow));
                    rightPrice.setVisibility(View.VISIBLE);
                } else {
                    rightCurrentPrice.setText(unitText+formatPrice(rightGoods.getCurrentPrice()));
                    rightCurrentPrice.setTextColor(getResources().getColor(R.color.brand_text_color));
                }
                rightLabelText.setVisibility(View.VISIBLE);
                if (StringUtils.isNotBlank(rightGoods.getCustomLabel())){
                    rightLabelText.setText(wrapLabel(rightGoods.getCustomLabel()));
                    rightLabelText.setBackgroundResource(R.drawable.recommend_small);
                }else if (rightGoods.getIsAppPriceOnlyLabel() == 1){
                    rightLabelText.setText(getResources().getString(R.string.phone_price_only_label));
                    rightLabelText.setBackgroundResource(R.drawable.phone_only_price_small);
                }else{
                    rightLabelText.setVisibility(View.GONE);
                }
                rightContainer.setOnClickListener(new RightGoodsClickListener(this,rightGoods));

                if (rightGoods.getOnlineStatus() == 0 || rightGoods.getActualStorageStatus() == 0) {
                    rightNoStore.setVisibility(View.VISIBLE);
                    rightLabelText.setVisibility(View.GONE);
                    rightLabel.setVisibility(View.GONE);
                }else{
                    if (rightGoods.getSingleGoodsActivityType() == 1){
                        rightLabel.setVisibility(View.VISIBLE);
                        rightNoStore.setVisibility(View.GONE);
                    }else{
                        rightLabel.setVisibility(View.GONE);
                        rightNoStore.setVisibility(View.GONE);
                    }
                }
            } else {
                // 没有右侧的商品，隐藏右侧区域
                rightContainer.setVisibility(View.INVISIBLE);

            }
        }

    }

    /**
     * 设置商品标题
     */
    private void setGoodsTitle(SpringGoods goods,TextView titleView){
        // The plain title is set first. A non-blank goods-number label then replaces it with the
        // label prefixed to the title and highlighted in the light_red_yellow colour.
        titleView.setText(goods.getTitle());
        if (StringUtils.isNotBlank(goods.getGoodsNumLabel())) {
            titleView.setText(StringUtils.highlightText(goods.getGoodsNumLabel() + goods.getTitle(),
                    goods.getGoodsNumLabel(), getResources().getColor(R.color.light_red_yellow)));
        }
    }

    /**
     * 加载图片数据
     */
    public void loadImages(String leftImageUrl, String rightImageUrl) {
        // Each side loads only if its URL is not blank, at the same square size bindGoods uses; a
        // blank URL leaves that image as it is.
        if (StringUtils.isNotBlank(leftImageUrl)) {
            QuanotoImageLoader.displayThumbnail(leftImageUrl, imageSize, imageSize, false,leftImage);
        }
        if (StringUtils.isNotBlank(rightImageUrl)) {
            QuanotoImageLoader.displayThumbnail(rightImageUrl, imageSize, imageSize, false,rightImage);
        }

    }
}
