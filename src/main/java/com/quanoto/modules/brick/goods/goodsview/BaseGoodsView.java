/*
 * Base class for a goods-list cell that displays one ListSingleGoods in one of several layout
 * modes. Every constructor calls onInitView, where a subclass inflates its layout and assigns
 * whichever view fields it uses. Callers then call setData and then the individual setters, each
 * of which reads mSingleGoods and renders one part of the cell. Most setters do nothing, or only
 * hide their view, when their view field is null. A long press can open a "similar goods" layer
 * with a collect button, and EventBus events keep that layer and the collected badge in step
 * across all attached cells. Touch dispatch records whether the last finger-up landed inside the
 * image label view.
 */
package com.quanoto.modules.brick.goods.goodsview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.modules.collection.CollectionApi;
import com.quanoto.modules.brick.component.RequestCallbacks;
import account.ServiceRegistry;
import com.quanoto.base.ui.layout.FlowLayout;
import app.util.PreferenceUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import app.util.ParseUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.GoodsImageLabelView;
import com.quanoto.modules.brick.component.ComponentCallback.DataCallback;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.regex.Pattern;

/**
 * mType holds one of the ONE_ROW_* constants and changes how the setters render: the bottom layout
 * appears only for one or two goods per row, title lines and the black-card price rounding differ
 * for two per row, and the average-price color is fixed for three per row.
 */
public abstract class BaseGoodsView extends RelativeLayout {
    /** 类型-功能-一行一个商品 */
    public static final int ONE_ROW_ONE_GOODS = 0;
    /** 类型-功能-一行两个商品 */
    public static final int ONE_ROW_TWO_GOODS = 1;
    /** 类型-功能-一行三个商品 */
    public static final int ONE_ROW_THREE_GOODS = 2;
    /** 类型-功能-一行八个商品 */
    public static final int ONE_ROW_EIGHT_GOODS = 3;

    /** 类型-功能-一行一个商品-新热推荐使用 */
    public static final int ONE_ROW_ONE_GOODS_NEW_HOT_RECOMMEND = 11;
    /** 包含数据结构 */
    protected ListSingleGoods mSingleGoods;
    /** 当前数据样式 */
    protected int mType;

    /** 商品标题 */
    protected TextView mTitleTv;
    /** 当前价格 */
    protected TextView mCurrentPriceTv;
    /** 原价 */
    protected TextView mOriginalPriceTv;
    /** 品牌购买方式 */
    protected TextView mBrandPurchaseTv;
    /** 商品介绍 */
    protected TextView mIntroduceTv;
    /** 自营标签(只负责控制显示隐藏,不负责内容set) */
    protected TextView mSelfTv;
    /** 评价文案 */
    protected TextView mGoodsEvaluateTv;
    /** 评论数文案 */
    public TextView mCommentNumTv;
    /** 利益点 */
    protected LinearLayout mBenefitFlowLayout;
    /** 已售完标识 */
    protected ImageView mSoldOutImage;
    /** 添加到购物车按钮 */
    public ImageView mAddCartImage;
    /** 底部布局 */
    protected RelativeLayout mBottomLayout;
    /** 左上角标 */
    protected QuanotoImageView mUpLeftImage;
    /** 商品图片 */
    protected QuanotoImageView mGoodsImage;
    /** 视频播放标识 */
    protected ImageView mVideoPlayIconImage;
    /** 已收藏的标识 (只负责控制显示隐藏,不负责内容set) */
    public TextView mCollectedTv;
    /** SKU颜色图片 */
    protected ImageView mSkuColorImage;
    /** 商品属性布局 */
    protected FlowLayout mAttrFlowLayout;
    /** 利益点标签 */
    protected TextView mBenefitPointLabel;
    /** 国家对应名字 */
    public TextView mCountryName;
    /** 国家对应旗帜 */
    public QuanotoImageView mFlagImg;
    /** 新好物标识图片 */
    protected QuanotoImageView mPrimaryPurchaseIv;
    /**
     * The black-card icon, price text and their container are filled only by setBlackCardPrice.
     * The icon drawable depends on screen width.
     */
    public ImageView mBlackCardIcon;
    public TextView mBlackCardPriceTv;
    public LinearLayout mBlackCardPriceLayout;
    /**
     * Set only by setPrimaryPurchase, and true only while its image is shown. While true,
     * setLikeStatusDisplayable, a successful collect and a collection message all leave the
     * collected badge hidden.
     */
    protected boolean mIsShowPrimaryPurchase;
    /** 类似商品遮罩层 */
    public View mSimilarLayout;
    /** 类似商品展示文案 */
    public TextView mSimilarLayerTv;
    /** 收藏状态按钮 */
    public CheckBox mCollectStateCb;
    /**
     * The collect button on the similar layer. Its text is reset on every long press from the
     * current islike value.
     */
    public TextView mCollectLayerTv;
    /** 类似商品遮罩层弹出时间戳 */
    private long mSimilarTimestamp = 0;
    /** 是否显示收藏状态 */
    private boolean mIsShowLikeStatus = false;
    /** 是否显示黑卡专享价格 */
    public boolean mIsShowBlackCard = false;
    /** 商品图片上的各种标签包括提货券 */
    protected GoodsImageLabelView mGoodsImageLabelView;

    static {
        // Runs once when the class is loaded, calling ReportUtil with a fixed constant.
        ReportUtil.addClassCallTime(-1247754504);
    }

    /**
     * Marker type with no methods, accepted by setSimilarLayoutDisplayable and held by its
     * listeners.
     */
    public interface SimilarLayoutCallback {

    }

    /** 初始化 */
    public BaseGoodsView(Context context) {
        // onInitView runs inside the superclass constructor, before the subclass's own field
        // initializers run. A subclass field with an explicit initializer would therefore
        // overwrite whatever onInitView assigned to it.
        super(context);
        onInitView(context);
    }

    public BaseGoodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onInitView(context);
    }

    public BaseGoodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onInitView(context);
    }

    /** 开始绑定数据-商品对象 和 商品样式 */
    public void setData(ListSingleGoods data, int type) {
        // Only stores the goods and the mode; no view is updated here. The setters must be called
        // afterwards, and setFlag, setAttrs and setBottomLayout dereference mSingleGoods without
        // checking for null.
        mSingleGoods = data;
        mType = type;
    }

    public void setFlag() {
        if (mFlagImg != null) {
            // The flag image is requested at a fixed 15 dp by 15 dp. The country name falls back
            // to empty text when it is null.
            ImageLoader.load(new ImageRequestBuilder(mFlagImg, mSingleGoods.getFlagUrl()), DensityUtils.dpToPx(15), DensityUtils.dpToPx(15));
        }
        if (mCountryName != null) {
            mCountryName.setText(StringUtils.nullStrToEmpty(mSingleGoods.getBrandCountryName()));
        }
    }

    /** 设置品牌方式 */
    public void setBrandPurchase() {
        // The route text is shown only when it is non-empty; otherwise the view is hidden, so a
        // rebound cell does not keep the previous goods' route.
        if (mBrandPurchaseTv != null && mSingleGoods != null) {
            if (!StringUtils.isEmpty(mSingleGoods.getPurchaseRoute())) {
                mBrandPurchaseTv.setText(StringUtils.nullStrToEmpty(mSingleGoods.getPurchaseRoute()));
                mBrandPurchaseTv.setVisibility(View.VISIBLE);
            } else {
                mBrandPurchaseTv.setVisibility(View.GONE);
            }
        }
    }

    /** 设置标题 */
    protected void setTitle(TitleType title) {
        // The NORMAL case shows the plain title. The other two cases build an HTML string and
        // parse it with Html.fromHtml, so any markup inside the label or the title is interpreted
        // rather than shown literally.
        if (mTitleTv == null || mSingleGoods == null) {
            return;
        }
        switch (title) {
            case NORMAL:
                mTitleTv.setText(mSingleGoods.getTitle());
                break;
            case TITLE_WITH_NUM_LABEL:
                final String goodsNumLabel = mSingleGoods.getGoodsNumLabel();
                StringBuilder titleHtmlText = new StringBuilder();
                if (!TextUtils.isEmpty(goodsNumLabel)) {
                    // Example: label "2件装" and title "T" give " <font color=\"#333333\">2件装</font>
                    // T". Without a label the result is a leading space followed by the title.
                    titleHtmlText.append(" <font color=\"#333333\">").append(goodsNumLabel).append("</font> ").append(mSingleGoods.getTitle());
                } else {
                    titleHtmlText.append(" ").append(mSingleGoods.getTitle());
                }
                mTitleTv.setText(Html.fromHtml(titleHtmlText.toString()));
                break;
            case TITLE_WITH_SELF_AND_NUM_LABEL:
                final String numLabel = mSingleGoods.getGoodsNumLabel();
                StringBuilder selfHtmlText = new StringBuilder();
                // Only a self value of exactly 1 adds the colored "[自营]" prefix. The number label
                // that follows uses the same fixed color.
                if (mSingleGoods.getSelf() == 1) {
                    selfHtmlText.append("<font color=\"#ff8587\">").append("[自营]").append("</font>");
                }
                if (!TextUtils.isEmpty(numLabel)) {
                    selfHtmlText.append(" <font color=\"#ff8587\">").append(numLabel).append("</font> ").append(mSingleGoods.getTitle());
                } else {
                    selfHtmlText.append(" ").append(mSingleGoods.getTitle());
                }
                Spanned result = Html.fromHtml(selfHtmlText.toString());
                mTitleTv.setText(result);
                break;
            default:
                break;
        }
    }

    /**
     * Chooses which branch of setTitle builds the title text.
     */
    protected enum TitleType {
        NORMAL, TITLE_WITH_NUM_LABEL, TITLE_WITH_SELF_AND_NUM_LABEL
    }

    /** 设置介绍文案 */
    protected void setIntroduceOne() {
        // This only ever turns the view on. An empty introduce leaves the view's visibility and
        // text as the layout or an earlier call left them.
        if (mIntroduceTv == null || mSingleGoods == null) {
            return;
        }
        if (!StringUtils.isEmpty(mSingleGoods.getIntroduce())) {
            mIntroduceTv.setVisibility(View.VISIBLE);
            mIntroduceTv.setText(mSingleGoods.getIntroduce());
        }
    }

    /** 设置当前价格(一行一个商品样式) */
    public void setCurrentPriceOne(int smallTextSize, int bigTextSize) {
        if (mCurrentPriceTv == null || mSingleGoods == null) {
            return;
        }
        // setTextSize(int) uses sp for the whole view. The span below then overrides only the
        // first character, in dp.
        mCurrentPriceTv.setTextSize(bigTextSize);
        String format;
        // The server-formatted string price wins whenever it is not blank. Only otherwise is the
        // float price formatted locally.
        if (StringUtils.isNotBlank(mSingleGoods.getStringCurrentPrice())) {
            format = mSingleGoods.getStringCurrentPrice();
        } else {
            format = StringUtils.formatFloat(mSingleGoods.getCurrentPrice());
        }
        String text = getContext().getString(R.string.money_format_string, format);
        // 字号大小不一致 才设置缩放
        if (smallTextSize != bigTextSize) {
            SpannableString spannableString = new SpannableString(text);
            // The span covers index 0 to 1, the first character of the formatted money string.
            // Example: sizes 12 and 18 draw that first character at 12 dp and the rest at 18 sp.
            spannableString.setSpan(new AbsoluteSizeSpan(smallTextSize, true), 0, 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mCurrentPriceTv.setText(spannableString);
        } else {
            mCurrentPriceTv.setText(text);
        }
    }

    /**
     * 设置当前价格(一行一个商品样式)
     *
     * @param smallTextSize 币种字号
     * @param bigTextSize   价格字号
     * @param price         需要设定的价格，如果传递不为空，则不再使用SingleGoods对象内价格，为空可使用SingleGoods对象内价格
     */
    public void setCurrentPriceOne(int smallTextSize, int bigTextSize, String price) {
        // Unlike setCurrentPriceBold, a non-empty price passed here is displayed exactly as given
        // and is not wrapped in money_format_string. The caller must therefore include any
        // currency sign it wants.
        if (mCurrentPriceTv == null || mSingleGoods == null) {
            return;
        }
        mCurrentPriceTv.setTextSize(bigTextSize);
        String text;
        if (StringUtils.isEmpty(price)) {
            String format;
            if (StringUtils.isNotBlank(mSingleGoods.getStringCurrentPrice())) {
                format = mSingleGoods.getStringCurrentPrice();
            } else {
                format = StringUtils.formatFloat(mSingleGoods.getCurrentPrice());
            }
            text = getContext().getString(R.string.money_format_string, format);
        } else {
            text = price;
        }

        // 字号大小不一致 才设置缩放
        if (smallTextSize != bigTextSize) {
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(new AbsoluteSizeSpan(smallTextSize, true), 0, 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mCurrentPriceTv.setText(spannableString);
        } else {
            mCurrentPriceTv.setText(text);
        }
    }

    /** 设置原价(一行一个商品样式) */
    public void setOriginalPriceOne(int textSize) {
        // Position 0 is the only value at which setOriginalPriceOne may still show the original
        // price.
        setOriginalPriceOne(textSize, 0);
    }

    /**
     * 设置原价(一行一个商品样式)
     *
     * @param textSize  字号大小
     * @param position  非0时不显示原价
     */
    public void setOriginalPriceOne(int textSize, int position) {
        // The original price is shown only when all four conditions hold: the preference
        // market_price_switch equals 1, no black-card price is shown, position is 0, and the goods
        // has no average-price label. Example: with the preference unset it defaults to 0, so the
        // view is hidden.
        if (mOriginalPriceTv == null || mSingleGoods == null) {
            return;
        }
        // 有均价时不显示原价
        int marketPriceSwitch = PreferenceUtils.getInt("market_price_switch", 0);
        boolean needShow = true;
        if (marketPriceSwitch != 1 || mIsShowBlackCard || position != 0 || !StringUtils.isEmpty(mSingleGoods.getAveragePriceLable())) {
            needShow = false;
        }
        if (!needShow) {
            mOriginalPriceTv.setVisibility(View.GONE);
            return;
        } else {
            mOriginalPriceTv.setVisibility(View.VISIBLE);
            mOriginalPriceTv.setTextSize(textSize);
            String price;
            if (StringUtils.isNotBlank(mSingleGoods.getStringOriginalPrice())) {
                price = mSingleGoods.getStringOriginalPrice();
            } else {
                price = StringUtils.formatFloat(mSingleGoods.getOriginalPrice());
            }
            SpannableString spannableString = new SpannableString(getContext().getString(R.string.money_format_string, price));
            // The strikethrough spans the whole formatted text, including the currency part.
            spannableString.setSpan(new StrikethroughSpan(), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mOriginalPriceTv.setText(spannableString);
        }
    }

    /**
     * 设置均价标签文本字号小
     *
     * @param bigTextSize   价格字号
     * @param smallTextSize 均价文本字号
     */
    protected void setAveragePriceLabel(int bigTextSize, int smallTextSize) {
        // Does nothing when the goods has no average-price label, leaving whatever current price
        // was set before. Calling it after a current-price setter lets it override that text.
        if (mOriginalPriceTv == null || mCurrentPriceTv == null || mSingleGoods == null) {
            return;
        }
        String averagePriceStr = mSingleGoods.getAveragePriceLable();
        if (!TextUtils.isEmpty(averagePriceStr)) {
            String price;
            if (StringUtils.isNotBlank(mSingleGoods.getStringCurrentPrice())) {
                price = mSingleGoods.getStringCurrentPrice();
            } else {
                price = StringUtils.formatFloat(mSingleGoods.getCurrentPrice());
            }
            // Example: with a one-character unit, price "59" and label "A", totalStr is the unit +
            // "59 | A". indexOf('|') is 4, so index 0 to 1 is drawn at 11 dp, 1 to 4 ("59 ") at
            // bigTextSize, and 4 to the end at smallTextSize.
            String totalStr = getResources().getString(R.string.unit_of_monkey) + price + " | " + averagePriceStr;
            SpannableString spannableString = new SpannableString(totalStr);
            spannableString.setSpan(new AbsoluteSizeSpan(11, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(bigTextSize, true), 1, totalStr.indexOf('|'), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(smallTextSize, true), totalStr.indexOf('|'), totalStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            int colorSpanFrom = getContext().getResources().getColor(R.color.text_color_red_3);
            // Everything before the first '|' (unit and price) takes the red resource color. The
            // label part is colored separately below.
            spannableString.setSpan(new ForegroundColorSpan(colorSpanFrom), 0, totalStr.indexOf('|'), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (!StringUtils.isEmpty(mSingleGoods.getAveragePriceColor())) {
                // The color must match #RRGGBB in full. Anything else falls back to a fixed
                // constant, so Color.parseColor, which throws on malformed input, only receives a
                // valid string.
                Pattern pattern = Pattern.compile("#[a-f0-9A-F]{6}", Pattern.CASE_INSENSITIVE);
                boolean isCorrectColor = pattern.matcher(mSingleGoods.getAveragePriceColor()).matches();
                String color;
                if (isCorrectColor) {
                    color = mSingleGoods.getAveragePriceColor();
                } else {
                    color = "#ff8587";
                }
                int colorSpanTo = Color.parseColor(color);
                spannableString.setSpan(new ForegroundColorSpan(colorSpanTo), totalStr.indexOf('|'), totalStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                int defaultColor = getResources().getColor(R.color.light_red_yellow);
                spannableString.setSpan(new ForegroundColorSpan(defaultColor), totalStr.indexOf('|'), totalStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // The original price is hidden because the current-price line now carries the
            // average-price label instead.
            mOriginalPriceTv.setVisibility(View.GONE);
            mCurrentPriceTv.setText(spannableString);
        }
    }

    /**
     * 设置均价标签文本字号大
     *
     * @param bigTextSize   币种字号
     * @param middleSize    价格字号
     * @param smallTextSize 均价文本字号
     */
    protected void setAveragePriceLabelBold(int bigTextSize, int middleSize, int smallTextSize) {
        // Same layout as setAveragePriceLabel, except that the first character uses bigTextSize
        // instead of a fixed 11, and the unit and price are bold. In three-per-row mode the server
        // color is ignored and the default resource color is always used.
        if (mOriginalPriceTv == null || mCurrentPriceTv == null || mSingleGoods == null) {
            return;
        }
        String averagePriceStr = mSingleGoods.getAveragePriceLable();
        if (!TextUtils.isEmpty(averagePriceStr)) {
            String price;
            if (StringUtils.isNotBlank(mSingleGoods.getStringCurrentPrice())) {
                price = mSingleGoods.getStringCurrentPrice();
            } else {
                price = StringUtils.formatFloat(mSingleGoods.getCurrentPrice());
            }
            String totalStr = getResources().getString(R.string.unit_of_monkey) + price + " | " + averagePriceStr;
            SpannableString spannableString = new SpannableString(totalStr);
            spannableString.setSpan(new AbsoluteSizeSpan(bigTextSize, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(middleSize, true), 1, totalStr.indexOf('|'), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, totalStr.indexOf('|'), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(smallTextSize, true), totalStr.indexOf('|'), totalStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            int colorSpanFrom = getContext().getResources().getColor(R.color.text_color_red_3);
            spannableString.setSpan(new ForegroundColorSpan(colorSpanFrom), 0, totalStr.indexOf('|'), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 一行三个商品时使用统一颜色
            if (!StringUtils.isEmpty(mSingleGoods.getAveragePriceColor()) && mType != ONE_ROW_THREE_GOODS) {
                Pattern pattern = Pattern.compile("#[a-f0-9A-F]{6}", Pattern.CASE_INSENSITIVE);
                boolean isCorrectColor = pattern.matcher(mSingleGoods.getAveragePriceColor()).matches();
                String color;
                if (isCorrectColor) {
                    color = mSingleGoods.getAveragePriceColor();
                } else {
                    color = "#ff8587";
                }
                int colorSpanTo = Color.parseColor(color);
                spannableString.setSpan(new ForegroundColorSpan(colorSpanTo), totalStr.indexOf('|'), totalStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                int defaultColor = getResources().getColor(R.color.light_red_yellow);
                spannableString.setSpan(new ForegroundColorSpan(defaultColor), totalStr.indexOf('|'), totalStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            mOriginalPriceTv.setVisibility(View.GONE);
            mCurrentPriceTv.setText(spannableString);
        }
    }

    /** 设置收藏状态 */
    public void setCollectedState() {
        if (mCollectStateCb == null || mSingleGoods == null) {
            return;
        }
        // The checkbox is checked only when islike is exactly 1.
        mCollectStateCb.setChecked(mSingleGoods.getIslike() == 1);
    }

    /** 设置当前页面类型 */
    public void setType(int type) {
        // Changes only the stored mode. Views that were already rendered keep their state until
        // the relevant setters run again.
        mType = type;
    }

    /** 设置当前价格加粗 */
    public void setCurrentPriceBold(int smallTextSize, int bigTextSize) {
        // A null price makes the three-argument version use the goods' own price.
        setCurrentPriceBold(smallTextSize, bigTextSize, null);
    }

    /**
     * 设置当前价格加粗
     *
     * @param smallTextSize 币种字号
     * @param bigTextSize   价格字号
     * @param price         需要设定的价格，如果传递不为空，则不再使用SingleGoods对象内价格，为空可使用SingleGoods对象内价格
     */
    public void setCurrentPriceBold(int smallTextSize, int bigTextSize, String price) {
        if (mCurrentPriceTv == null || mSingleGoods == null) {
            return;
        }
        mCurrentPriceTv.setTextSize(bigTextSize);
        String text;
        if (!StringUtils.isEmpty(price)) {
            // Here a passed price is wrapped in money_format_string, so callers pass the bare
            // number. The same argument to setCurrentPriceOne would be displayed unwrapped.
            text = getContext().getString(R.string.money_format_string, price);
        } else {
            String format;
            if (StringUtils.isNotBlank(mSingleGoods.getStringCurrentPrice())) {
                format = mSingleGoods.getStringCurrentPrice();
            } else {
                format = StringUtils.formatFloat(mSingleGoods.getCurrentPrice());
            }
            text = getContext().getString(R.string.money_format_string, format);
        }
        // Bold and the smaller currency size are applied only when the two sizes differ. With
        // equal sizes the text is set plain, without bold.
        if (smallTextSize != bigTextSize) {
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(new AbsoluteSizeSpan(smallTextSize, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mCurrentPriceTv.setText(spannableString);
        } else {
            mCurrentPriceTv.setText(text);
        }
    }

    /** 显示属性 */
    public void setAttrs() {
        if (mAttrFlowLayout == null) {
            return;
        }
        // With no attributes the title gets two lines. With attributes, two-per-row mode shrinks
        // the title to one line to leave room for them, and other modes keep two.
        List<String> attributeList = mSingleGoods.getAttributeList();
        if (CollectionUtils.isEmpty(attributeList)) {
            mAttrFlowLayout.setVisibility(View.GONE);
            if (mTitleTv != null) {
                mTitleTv.setLines(2);
            }
        } else {
            if (mType == BaseGoodsView.ONE_ROW_TWO_GOODS && mTitleTv != null) {
                mTitleTv.setLines(1);
            } else if (mTitleTv != null) {
                mTitleTv.setLines(2);
            }
            mAttrFlowLayout.setVisibility(View.VISIBLE);
            mAttrFlowLayout.setIsHorizontalCenter(false);
            // The old attribute views are cleared first so that rebinding a cell does not append
            // duplicates.
            mAttrFlowLayout.removeAllViews();
            int size = attributeList.size();
            for (int i = 0; i < size; i++) {
                // Each attribute is trimmed, and every one after the first is prefixed with "| "
                // as a separator. Example: ["红色 ", "XL"] gives "红色" and "| XL".
                String attrName = i == 0 ? attributeList.get(i).trim() : ("| " + attributeList.get(i).trim());
                TextView tv = (TextView) View.inflate(getContext(), R.layout.single_goods_goods_view_attrs, null);
                tv.setText(attrName);
                mAttrFlowLayout.addView(tv);
            }
        }
    }

    /** 初始化视图 */
    protected abstract void onInitView(Context context);

    /** 设置黑卡价 */
    public void setBlackCardPrice() {
        // Shows the price only after setShowBlackCard(true) and only when all three black-card
        // views exist. Otherwise the container is hidden whenever it exists.
        if (mIsShowBlackCard && mBlackCardPriceLayout != null && mBlackCardPriceTv != null && mBlackCardIcon != null && mSingleGoods != null) {
            mBlackCardPriceLayout.setVisibility(View.VISIBLE);
            String blackPriceStr;
            // A server-provided member price string wins over formatting the float price locally.
            if (!TextUtils.isEmpty(mSingleGoods.memberPriceStr)) {
                blackPriceStr = mSingleGoods.memberPriceStr;
            } else {
                float memberPrice = mSingleGoods.getMemberExclusivePrice();
                // 保证千元以下的价格才有小数点
                if (mType == BaseGoodsView.ONE_ROW_TWO_GOODS && memberPrice >= 1000) {
                    // In two-per-row mode, prices of 1000 or more drop their fraction before
                    // formatting. Example: 1234.5 becomes 1234.0, while 999.5 is formatted
                    // unchanged.
                    memberPrice = (int) memberPrice;
                }
                blackPriceStr = getContext().getString(R.string.money_format_string, StringUtils.formatFloat(memberPrice));
            }
            mBlackCardPriceTv.setText(blackPriceStr);
            // The width comes from DensityUtils in pixels; below 1080 the smaller icon drawable is
            // used.
            if (DensityUtils.getScreenWidth() < 1080) {
                // 屏宽小于1080时使用小价格icon
                mBlackCardIcon.setImageResource(R.drawable.ic_black_card_price_small);
            } else {
                mBlackCardIcon.setImageResource(R.drawable.ic_black_card_price);
            }
        } else if (mBlackCardPriceLayout != null) {
            mBlackCardPriceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置新好物标识图片
     *
     * @param imageUrl 图片
     */
    public void setPrimaryPurchase(String imageUrl) {
        // A missing view or an empty URL clears the flag and hides the view, so the collected
        // badge may be shown again by later calls.
        if (mPrimaryPurchaseIv == null || TextUtils.isEmpty(imageUrl)) {
            mIsShowPrimaryPurchase = false;
            if (mPrimaryPurchaseIv != null) {
                mPrimaryPurchaseIv.setVisibility(GONE);
            }
        } else {
            // The returned array is read as width then height in dp, and anything other than two
            // values hides the image. Example: {40.6, 16} is truncated to 40 and 16 dp before
            // conversion to pixels.
            float[] plusSize = StringUtils.imageAspectSize(imageUrl);
            if (plusSize == null || plusSize.length != 2) {
                mIsShowPrimaryPurchase = false;
                mPrimaryPurchaseIv.setVisibility(GONE);
            } else {
                int width = DensityUtils.dpToPx((int) plusSize[0]);
                int height = DensityUtils.dpToPx((int) plusSize[1]);
                mPrimaryPurchaseIv.setVisibility(VISIBLE);
                mIsShowPrimaryPurchase = true;
                // The layout size is set before loading so the image view and the loader both use
                // the computed pixel size.
                mPrimaryPurchaseIv.getLayoutParams().width = width;
                mPrimaryPurchaseIv.getLayoutParams().height = height;
                ImageLoader.load(new ImageRequestBuilder().setImageUrl(imageUrl).setLoadingImage(0).setFailImage(0).setDefaultImage(0).setImageView(mPrimaryPurchaseIv), width, height);
                // Showing this image hides the collected badge, and the flag set above keeps the
                // other code paths from showing the badge again.
                if (mCollectedTv != null) {
                    mCollectedTv.setVisibility(GONE);
                }
            }
        }
    }

    /** 设置底部布局 */
    public void setBottomLayout() {
        // Returns without touching any view when the bottom layout, self tag or benefit layout is
        // missing, even in a mode that would show the bottom layout.
        if (mBottomLayout == null || mSelfTv == null || mBenefitFlowLayout == null) {
            return;
        }
        // 仅一行一个、一行两个商品显示底部布局
        if (mType == ONE_ROW_ONE_GOODS || mType == ONE_ROW_TWO_GOODS) {
            mBottomLayout.setVisibility(VISIBLE);
            mSelfTv.setVisibility(mSingleGoods.getSelf() == 1 ? View.VISIBLE : View.GONE);
            // 设置评论信息
            if (mGoodsEvaluateTv != null) {
                // Zero comments shows the no-comment text, and a zero grade shows the
                // no-good-comment text. Otherwise the grade is multiplied by 100, passed to
                // StringUtils.formatNumber and followed by "%好评".
                if (mSingleGoods.getCommentCount() == 0) {
                    mGoodsEvaluateTv.setText(getResources().getString(R.string.no_comment_count));
                } else if (mSingleGoods.getProductgrade() == 0) {
                    mGoodsEvaluateTv.setText(getResources().getString(R.string.no_good_comment));
                } else {
                    String good = StringUtils.formatNumber(mSingleGoods.getProductgrade() * 100) + "%好评";
                    mGoodsEvaluateTv.setText(good);
                }
            }
            // 优先显示特殊的字符
            if (mCommentNumTv != null && !StringUtils.isEmpty(mSingleGoods.getCommentNumStr())) {
                mCommentNumTv.setVisibility(VISIBLE);
                mCommentNumTv.setText(mSingleGoods.getCommentNumStr());
            } else if (mCommentNumTv != null) {
                mCommentNumTv.setVisibility(GONE);
            }
            List<String> benefitPointList = mSingleGoods.getBenefitPointList();
            if (CollectionUtils.isEmpty(benefitPointList)) {
                // Both branches clear first, so benefit points from a previous binding never
                // remain. Each point then gets its own inflated frame.
                mBenefitFlowLayout.removeAllViews();
            } else {
                mBenefitFlowLayout.removeAllViews();
                int size = benefitPointList.size();
                for (int i = 0; i < size; i++) {
                    String name = benefitPointList.get(i);
                    FrameLayout benifitFl = (FrameLayout) View.inflate(getContext(), R.layout.single_goods_goods_view_benifit, null);
                    TextView benifitTv = (TextView) benifitFl.findViewById(R.id.single_goods_benefit_tv);
                    benifitTv.setText(name);
                    mBenefitFlowLayout.addView(benifitFl);
                }
            }
        } else {
            mBottomLayout.setVisibility(GONE);
        }
    }

    /** 隐藏类似商品遮罩层 */
    public void hideSimilarLayout() {
        // Only hides the layer; the click listeners attached on the last long press remain set.
        if (mSimilarLayout != null) {
            mSimilarLayout.setVisibility(GONE);
        }
    }

    /** 设置类似展示页面的可选择 手指长按出现时候使用 */
    public void setSimilarLayoutDisplayable(boolean isDisplayable) {
        // Passing no callback keeps the layer and collect behaviour unchanged, because the
        // listeners only test the callback against null.
        setSimilarLayoutDisplayable(isDisplayable, null);
    }

    /** 设置类似展示页面的可选择 手指长按出现时候使用 */
    public void setSimilarLayoutDisplayable(boolean isDisplayable, SimilarLayoutCallback callback) {
        // Disabling removes the long-click listener and closes any open layer.
        if (!isDisplayable) {
            setOnLongClickListener(null);
            hideSimilarLayout();
            return;
        }
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Without a layer view the long press returns false, so it is not consumed and
                // normal long-click handling continues.
                if (mSimilarLayout != null) {
                    mSimilarTimestamp = System.currentTimeMillis();
                    mSimilarLayout.setVisibility(View.VISIBLE);
                    if (callback != null) {
                        ListSingleGoods singleGoods = mSingleGoods;
                    }
                    // The layer fades from transparent to opaque over 300 ms.
                    ObjectAnimator.ofFloat(mSimilarLayout, "alpha", new float[]{0, 1.0f}).setDuration(300).start();
                    GoodsSimilarLayerEvent goodsSimilarLayerEvent = new GoodsSimilarLayerEvent();
                    goodsSimilarLayerEvent.setTimestamp(mSimilarTimestamp);
                    // This cell also receives its own event, but the timestamps match, so only the
                    // other attached cells close their layers.
                    EventBus.getDefault().post(goodsSimilarLayerEvent);
                    // These listeners are replaced on every long press. They read mSingleGoods
                    // when clicked, so a rebind in between makes them act on the new goods.
                    mSimilarLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        @AutoDataInstrumented
                        public void onClick(View v) {
                            ClickTracker.trackClick(v);
                            hideSimilarLayout();
                        }
                    });
                    if (mSimilarLayerTv != null) {
                        mSimilarLayerTv.setOnClickListener(new OnClickListener() {
                            @Override
                            @AutoDataInstrumented
                            public void onClick(View v) {
                                ClickTracker.trackClick(v);
                                // Opens the similar-goods page through Router with the goods id as
                                // a string extra, then closes the layer.
                                Router.with(getContext()).page("similarGoodsPage")
                                        .putExtra("goods_id", String.valueOf(mSingleGoods.getGoodsId())).start();
                                if (callback != null) {
                                    ListSingleGoods singleGoods = mSingleGoods;
                                }
                                hideSimilarLayout();
                            }
                        });
                    }
                    if (mCollectLayerTv != null) {
                        if (mSingleGoods.getIslike() == 0) {
                            mCollectLayerTv.setText("收藏");
                        } else {
                            mCollectLayerTv.setText("已收藏");
                        }
                        mCollectLayerTv.setOnClickListener(new OnClickListener() {
                            @Override
                            @AutoDataInstrumented
                            public void onClick(View v) {
                                ClickTracker.trackClick(v);
                                if (callback != null) {
                                    ListSingleGoods singleGoods = mSingleGoods;
                                }
                                // Only uncollected goods call the API with status 1. On success
                                // the local islike is set to 1 and the badge is shown unless the
                                // black-card price or the primary-purchase image occupies its
                                // place.
                                if (mSingleGoods.getIslike() == 0) {
                                    CollectionApi.changeCollectStatus(mSingleGoods.getGoodsId(), 1, new RequestCallbacks.RequestCallback2<Object>() {
                                        @Override
                                        public void onSuccess(Object o) {
                                            mSingleGoods.setIslike(1);
                                            hideSimilarLayout();
                                            ToastUtils.show("收藏成功！");
                                            if (mCollectedTv != null && !mIsShowBlackCard && !mIsShowPrimaryPurchase) {
                                                mCollectedTv.setVisibility(VISIBLE);
                                            }
                                        }

                                        @Override
                                        public void onFail(int code, String msg) {
                                            ToastUtils.show(msg);
                                            hideSimilarLayout();
                                        }
                                    });
                                } else {
                                    // Goods that are already collected only show a toast; no
                                    // request is made.
                                    ToastUtils.show("已收藏！");
                                    hideSimilarLayout();
                                }
                            }
                        });
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /** 设置是否显示收藏状态 */
    public void setLikeStatusDisplayable(boolean isShow) {
        // Besides the flag, which gates later collection messages, the badge visibility is applied
        // immediately from the current flags. Calling setShowBlackCard and setPrimaryPurchase
        // first therefore affects the result.
        mIsShowLikeStatus = isShow;
        if (mCollectedTv != null && mSingleGoods != null) {
            mCollectedTv.setVisibility(mSingleGoods.getIslike() == 1 && !mIsShowBlackCard && !mIsShowPrimaryPurchase ? View.VISIBLE : View.GONE);
        }
    }

    //是否显示会员价，默认不显示
    public void setShowBlackCard(boolean isShow) {
        // Only stores the flag. It takes effect when setBlackCardPrice, setOriginalPriceOne or the
        // badge logic next runs.
        mIsShowBlackCard = isShow;
    }

    public void onEventMainThread(GoodsSimilarLayerEvent data) {
        // A differing timestamp means another cell opened its layer, so this one closes its own.
        if (data != null && data.getTimestamp() != mSimilarTimestamp) {
            hideSimilarLayout();
        }
    }

    /**
     * 商品收藏状态的变化
     *
     * @param event 收藏状态消息
     */
    public void onEventMainThread(QuanotoMessage event) {
        // Acts only when the badge is allowed: like status shown, no black-card price, no
        // primary-purchase image. Only messages whose mWhat is 4 and whose object parses to this
        // goods id are handled; mArg1 of 1 marks the goods collected, and any other value
        // uncollected. mSingleGoods must be set for the id comparison.
        if (!mIsShowBlackCard && !mIsShowPrimaryPurchase && mIsShowLikeStatus && mCollectedTv != null && event != null) {
            if (event.mWhat == 4 && event.mObj != null && ParseUtils.parseLong(event.mObj.toString()) == mSingleGoods.getGoodsId()) {
                if (event.mArg1 == 1) {
                    mCollectedTv.setVisibility(View.VISIBLE);
                    mSingleGoods.setIslike(1);
                } else {
                    mCollectedTv.setVisibility(View.GONE);
                    mSingleGoods.setIslike(0);
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered check matters because registering the same subscriber twice makes
        // EventBus throw. A cell can be attached more than once, for example when a list reuses
        // it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach stops a cell that is off screen from reacting to events, and
        // keeps the default bus from holding a reference to it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().removeStickyEvent(this);
            EventBus.getDefault().unregister(this);
        }
    }

    /** 判断是否在goodsimagelabelview里面 */
    public boolean isInGoodsImageLabel(int x, int y) {
        try {
            Rect rect = new Rect();
            // The label's visible rect is moved into this view's coordinates, then the scroll is
            // subtracted so that it matches MotionEvent coordinates. The strict comparisons
            // exclude the edges, and any exception, such as a null label view, yields false.
            mGoodsImageLabelView.getLocalVisibleRect(rect);
            offsetDescendantRectToMyCoords(mGoodsImageLabelView, rect);
            rect.offset(-getScrollX(), -getScrollY());
            return x > rect.left && x < rect.right && y > rect.top && y < rect.bottom;
        } catch (Throwable ex) {
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The flag is cleared on DOWN and computed on UP before the event reaches the children.
        // Click handlers triggered by the same UP therefore already see the new value.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                clickedOnGoodsImage = false;
                break;
            case MotionEvent.ACTION_UP:
                clickedOnGoodsImage = isInGoodsImageLabel((int) ev.getX(), (int) ev.getY());
                break;
        }
        // Only records the position; consuming and handling the event is left entirely to the
        // superclass.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Between a DOWN and its UP this stays false; it holds the result of the last completed
     * gesture.
     */
    private boolean clickedOnGoodsImage = false;

    public boolean isClickedOnGoodsViewPicture() {
        return clickedOnGoodsImage;
    }

    public boolean isShowVideoIcon() {
        // True only when the label view and its video icon both exist and the icon is currently
        // VISIBLE.
        return mGoodsImageLabelView != null && mGoodsImageLabelView.getVideoPlayIconView() != null && mGoodsImageLabelView.getVideoPlayIconView().getVisibility() == View.VISIBLE;
    }
}
