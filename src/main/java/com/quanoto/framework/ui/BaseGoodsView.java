/*
 * Abstract goods tile: subclasses inflate a layout in initView and assign the public view fields,
 * then callers bind a goods model and fill the tile. bindGoods decorates the image label view for
 * a chosen label type and stores the goods. The other fill methods read that stored goods, so
 * bindGoods must run first. Goods count as available when both the actual storage status and the
 * online status are non-zero; otherwise a sold-out marker replaces the benefit point and the
 * corner image.
 */
package com.quanoto.framework.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.framework.ui.kaolawidget.QuanotoImageView;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.spring.ui.goods.GoodsImageLabelView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseGoodsView extends RelativeLayout {

    /**
     * Assigned by the subclass in initView. loadImages reads upLeftImage, soldOutImage,
     * benefitPointView and colorCardImage without a null check, so a subclass that calls it must
     * set all four.
     */
    public CheckBox checkBox;
    public QuanotoImageView goodsImage;
    public ImageView soldOutImage;
    public ImageView colorCardImage ;
    public QuanotoImageView upLeftImage;
    public TextView benefitPointView ;
    public TextView titleView   ;
    public TextView introduceView;
    public TextView priceView;
    public TextView originalPriceView;
    public ImageView tagImage ;
    public GoodsImageLabelView labelView;
    /**
     * Set only at the end of bindGoods and read by every fill method; loadImages may clear its
     * up-left image URL.
     */
    public ListSingleGoods goods;
    /**
     * Set through setType; a value of 2 makes setAveragePrice ignore the goods' own label color.
     */
    public int goodsType;
    /**
     * Selects how setTitle builds the title: plain, with a colored count label, or also with a
     * colored self-operated tag in front.
     */
    public enum TitleType{
        NORMAL,
        TITLE_WITH_NUM_LABEL,
        TITLE_WITH_SELF_AND_NUM_LABEL
    }

    /**
     * Each constructor calls the abstract initView from inside this constructor, so a subclass's
     * own field initializers have not yet run when its initView executes. Fields declared here,
     * such as imageGetter, are already set at that point.
     */
    public BaseGoodsView(Context context) {
        super(context);
        initView(context);
    }

    public BaseGoodsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public BaseGoodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Parses the source string as an integer drawable resource id, so a non-numeric source throws
     * NumberFormatException; bounds are set to the drawable's intrinsic size.
     */
    private Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            int id = Integer.parseInt(source);
            Drawable d = getResources().getDrawable(id);
            if (d != null )
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            return d;
        }
    };
    abstract public void initView(Context context);

    /**
     * labelView must be set for every type except the default. The goods is stored only after the
     * switch, so the label view receives the argument rather than the previous goods. textColor is
     * also passed to setUpLeftImageSize.
     */
    public final void bindGoods(ListSingleGoods goods, GoodsImageLabelView.LabelType type, GoodsImageLabelView.UpLeftType upLeftType, int textColor, int fontsize){
        switch (type) {
            case IMAGE:
                labelView.bindGoods(goods, textColor, fontsize);
                break;
            case IMAGE_SKU:
                labelView.bindGoodsWithColorCard(goods, textColor, fontsize);
                break;
            case IMAGE_SKU_BENEFIT:
                labelView.bindGoodsWithColorCard(goods, textColor, fontsize);
                // Available goods get the benefit point text when it is non-empty; unavailable
                // goods get the sold-out view instead.
                if (goods.getActualStorageStatus() != 0 && goods.getOnlineStatus() != 0) {
                    if (StringUtils.isNotEmpty(goods.getBenefitPoint())) {
                        labelView.benefitPointView.setText(goods.getBenefitPoint());
                        labelView.benefitPointView.setVisibility(View.VISIBLE);
                    }
                } else {
                    labelView.soldOutView.setVisibility(View.VISIBLE);
                }
                break;
            case IMAGE_SKU_UPLEFT:
                labelView.bindGoodsWithColorCard(goods, textColor, fontsize);
                if (goods.getActualStorageStatus() != 0 && goods.getOnlineStatus() != 0) {
                    labelView.upLeftImage.setVisibility(View.VISIBLE);
                    labelView.setUpLeftImageSize(upLeftType, textColor);
                    ImageLoader.loadWithSize(new ImageRequest(labelView.upLeftImage, goods.getUpleftImgUrl()), 150, 150);
                } else {
                    labelView.soldOutView.setVisibility(View.VISIBLE);
                }
                break;
            case IMAGE_ALL:
                labelView.bindGoodsWithColorCard(goods, textColor, fontsize);
                // An available goods without a live tag shows the benefit point and the 150 by 150
                // corner image, and the case ends at the inner break. Any other goods falls
                // through to the checks below. For example, an available goods with a live tag
                // gets no benefit point and no sold-out view, and shows the live icon in the
                // corner.
                if (goods.getActualStorageStatus() != 0 && goods.getOnlineStatus() != 0 && !goods.isHasLiveTag()) {
                    if (StringUtils.isNotEmpty(goods.getBenefitPoint())) {
                        labelView.benefitPointView.setText(goods.getBenefitPoint());
                        labelView.benefitPointView.setVisibility(View.VISIBLE);
                        labelView.benefitPointView.setBackgroundResource(R.drawable.red_border_single_goods_activity_bg);
                    }
                    if (StringUtils.isNotEmpty(goods.getUpleftImgUrl()) && !goods.isHasLiveTag()) {
                        labelView.upLeftImage.setVisibility(View.VISIBLE);
                        labelView.setUpLeftImageSize(upLeftType, textColor);
                        ImageLoader.loadWithSize(new ImageRequest(labelView.upLeftImage, goods.getUpleftImgUrl()), 150, 150);
                    }
                    break;
                }
                // This condition negates availability, so unavailable goods show the sold-out view
                // whether or not they carry a live tag.
                if (goods.getActualStorageStatus() == 0 || goods.getOnlineStatus() == 0) {
                    labelView.soldOutView.setVisibility(View.VISIBLE);
                }
                // 直播商品显示直播角标
                if (goods.isHasLiveTag()) {
                    labelView.upLeftImage.setVisibility(View.VISIBLE);
                    labelView.setUpLeftImageSize(upLeftType, textColor);
                    ImageLoader.loadResource(R.drawable.ic_live_coupon_tag, labelView.upLeftImage);
                }
                break;
            default:
                break;
        }
        this.goods = goods;
    }

    public final void showIntroduce(){
        if (introduceView == null || goods == null) {
            return;
        }

        introduceView.setVisibility(View.VISIBLE);
        introduceView.setText(goods.getIntroduce());
    }

    /**
     * goods must already be bound, because it is read before the null check below. The three
     * overlays are hidden first so that nothing from an earlier call remains, then re-shown from
     * the current goods. The color card shows only when showColorCard is 1.
     */
    public final void loadImages(int width,int height){
        upLeftImage.setVisibility(View.GONE);
        soldOutImage.setVisibility(View.GONE);
        benefitPointView.setVisibility(View.GONE);
        colorCardImage.setVisibility(goods.getShowColorCard()==1? View.VISIBLE: View.GONE);

        if (goodsImage != null && goods != null) {
            ImageLoader.load(new ImageRequest(goodsImage,goods.getImgUrl()).resize(width, height));
        }
        // 判断图标
        if (goods.getActualStorageStatus() == 0 ||
                goods.getOnlineStatus() == 0) {
            // Clearing the up-left URL hides the corner image just below. The change persists in
            // the goods object, so a later call with the same object also shows no corner image.
            soldOutImage.setVisibility(View.VISIBLE);
            // 在商品是否失效的时候不再显示右上角的标签了
            goods.setUpleftImgUrl(null);
        } else {
            if (StringUtils.isNotEmpty(goods.getBenefitPoint())) {
                benefitPointView.setText(goods.getBenefitPoint());
                benefitPointView.setVisibility(View.VISIBLE);
                benefitPointView.setBackgroundResource(R.drawable.red_border_single_goods_activity_bg);
            }
        }
        if (StringUtils.isNotEmpty(goods.getUpleftImgUrl())) {
            upLeftImage.setVisibility(VISIBLE);
            upLeftImage.setAspectRatio(1f);
            ImageLoader.load(new ImageRequest(upLeftImage, goods.getUpleftImgUrl()));
        }
    }

    /**
     * Builds an HTML string and renders it with Html.fromHtml; nothing happens if titleView or
     * goods is null. A count label goes in a colored font tag with a space on each side; without
     * one, a single space precedes the title. With self equal to 1 and a label, the text is the
     * colored self tag, a space, the colored label, a space, then the title.
     */
    public void setTitle(TitleType titleType){
        if (titleView == null  || goods == null) {
            return;
        }
        switch (titleType){
            case NORMAL:
                titleView.setText(goods.getTitle());
                break;
            case TITLE_WITH_NUM_LABEL:{
                String numLabel = goods.getGoodsNumLabel();
                StringBuilder fromHtml = new StringBuilder();
                if (!TextUtils.isEmpty(numLabel)) {
                    fromHtml.append(" <font color=\"#ff8587\">")
                            .append(numLabel).append("</font> ")
                            .append(goods.getTitle());
                } else {
                    fromHtml.append(" ").append(goods.getTitle());
                }
                titleView.setText(Html.fromHtml(fromHtml.toString()));
                break;
            }
            case TITLE_WITH_SELF_AND_NUM_LABEL:{
                String numLabel = goods.getGoodsNumLabel();
                StringBuilder fromHtml = new StringBuilder();
                if(goods.getSelf() == 1){
                    fromHtml.append("<font color=\"#ff8587\">[自营]</font>");
                }
                if (!TextUtils.isEmpty(numLabel)) {
                    fromHtml.append(" <font color=\"#ff8587\">").append(numLabel).append("</font> ").append(goods.getTitle());
                } else {
                    fromHtml.append(" ").append(goods.getTitle());
                }
                Spanned spanned = Html.fromHtml(fromHtml.toString());
                titleView.setText(spanned);
                break;
            }
        }
    }

    /**
     * setTextSize reads maxSize as sp and applies it to the whole view. When textSize differs, an
     * AbsoluteSizeSpan in dp resizes only the first character; equal sizes skip the span.
     */
    public final void setPrice(int textSize, int maxSize) {
        if (priceView == null || goods == null) {
            return;
        }
        priceView.setTextSize(maxSize);
        String price = getContext().getString(R.string.money_format_string, StringUtils.formatPrice(goods.getCurrentPrice()));
        if (textSize != maxSize) {
            SpannableString spannableString = new SpannableString(price);
            // 第一针对￥做处理
            spannableString.setSpan(new AbsoluteSizeSpan(textSize, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceView.setText(spannableString);
        } else {
            priceView.setText(price);
        }
    }

    /**
     * Parameters come as maxSize then textSize, the reverse of setPrice. Builds the fullwidth ￥
     * sign, the formatted price, " | " and the label. The sign is 11 dp; the text up to the bar is
     * bold red at maxSize, and from the bar on it uses textSize. If the price formats as 12.5 and
     * the label is L, the bar sits at index 6, so the price span covers 1 to 6 and the label span
     * covers 6 to 9.
     */
    public final void setAveragePrice(int maxSize, int textSize) {
        if (originalPriceView == null || priceView == null || goods == null) {
            return;
        }
        String averageLable = goods.getAveragePriceLable();
        if (!TextUtils.isEmpty(averageLable)) {
            String averagePrice = "\uFFE5" + StringUtils.formatPrice(goods.getCurrentPrice()) + " | " + averageLable;
            SpannableString spannableString = new SpannableString(averagePrice);
            spannableString.setSpan(new AbsoluteSizeSpan(11, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(maxSize, true), 1,averagePrice.indexOf('|'), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, averagePrice.indexOf('|'), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(textSize, true), averagePrice.indexOf('|'), averagePrice.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            int redColor = getContext().getResources().getColor(R.color.text_color_red_3);
            spannableString.setSpan(new ForegroundColorSpan(redColor), 0, averagePrice.indexOf('|'), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            int colorRes;
            // The goods' own color is used only when it is non-empty, goodsType is not 2, and the
            // whole string is # plus six hex digits. A non-empty value that fails the pattern,
            // such as #FF8587AA, falls back to #ff8587. An empty value or type 2 uses the
            // light_red_yellow resource.
            if (!StringUtils.isEmpty((CharSequence) goods.getAveragePriceColor()) && goodsType != 2) {
                Pattern pattern = Pattern.compile("#[a-f0-9A-F]{6}", Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(goods.getAveragePriceColor());
                String color = "#ff8587";
                if (matcher.matches()) {
                    color = goods.getAveragePriceColor();
                }

                colorRes = Color.parseColor(color);
                spannableString.setSpan(new ForegroundColorSpan(colorRes), averagePrice.indexOf('|'), averagePrice.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                colorRes = getResources().getColor(R.color.light_red_yellow);
                spannableString.setSpan(new ForegroundColorSpan(colorRes), averagePrice.indexOf('|'), averagePrice.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // Reached only with a non-empty label; an empty label leaves both price views
            // unchanged.
            originalPriceView.setVisibility(GONE);
            priceView.setText(spannableString);
        }
    }

    /**
     * Shows the original price struck through across the whole formatted string, with textSize
     * read as sp.
     */
    public void setOriginalPriceOne(int textSize) {
        if (originalPriceView == null || goods == null) {
            return;
        }
        originalPriceView.setVisibility(VISIBLE);
        originalPriceView.setTextSize(textSize);
        String originPrice = getContext().getString(R.string.money_format_string, StringUtils.formatPrice(goods.getOriginalPrice()));
        SpannableString originPriceStr = new SpannableString(originPrice);
        originPriceStr.setSpan(new StrikethroughSpan(), 0, originPriceStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        originalPriceView.setText(originPriceStr);
    }

    public void setType(int type){
        goodsType = type;
    }
}
