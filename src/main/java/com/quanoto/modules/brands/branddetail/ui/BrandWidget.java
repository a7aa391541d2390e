/*
 * Lays out one row of a two-column goods grid: a left and a right cell, each with a square image,
 * name, prices, labels, an out-of-stock badge and a colour-card strip. The constructors call
 * initView, which inflates the layout once and caches each side's views. setData binds the left
 * goods and then the optional right goods through setCellData, which chooses the side's views and
 * fills prices, labels, stock state and the click handler. A click runs startDetailActivity, which
 * reads the refer and statistics fields at click time, so values from setIndex, setStaticsRefer
 * and setStaticsParams apply only once those setters have run.
 */
package com.quanoto.modules.brands.branddetail.ui;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.autofit.AutofitTextView;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.goodsdetail.GoodsDetailActivity;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.statistics.StatisticsTracker;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 品牌双列中的控件，用于显示一行的六个元素(左右图片，左右商品名称，左右价钱)
 */
public class BrandWidget extends LinearLayout {
    /**
     * When mReferPage equals this value, the refer trace also gets referType "product".
     */
    public static final String BRAND_REFER = "brandPage";
    private QuanotoImageView mLeftImageView;
    private TextView mLeftGoodsName;
    private TextView mLeftPrice;
    private TextView mLeftCurrentPrice;
    private AutofitTextView mLeftLabel1;
    private TextView mLeftLabel2;
    private QuanotoImageView mRightImageView;
    private TextView mRightGoodsName;
    private TextView mRightPrice;
    private TextView mRightCurrentPrice;
    private AutofitTextView mRightLabel1;
    private TextView mRightLabel2;
    private View mRightGoods;
    private View mLeftGoods;
    private ImageView mLeftNoStore;
    private ImageView mRightNoStore;
    private QuanotoImageView mLeftImageLabel;
    private QuanotoImageView mRightImageLabel;
    private Context mContext;
    private LinearLayout mSkuColorLayoutLeft;
    private LinearLayout mSkuColorLayoutRight;
    private boolean mShowColorSku;

    /**
     * Side length in pixels of both main images, computed once in initView and reused as the image
     * resize target and as the size passed to the detail launch.
     */
    private int mImageSize;
    /**
     * Base list position of this row: the left cell reports mIndex + 0 and the right cell mIndex +
     * 1.
     */
    private int mIndex;
    private String mReferPage;
    private String mReferId;
    private String mSrId;
    private String mCategory;
    private String mEventId;
    private String mLabel;
    private Map<String, String> mAttributes;
    /**
     * Stays false until setStaticsParams is called, and only then does a click record an event.
     */
    private boolean mStatics = false;

    public BrandWidget(Context context) {
        super(context);
        initView(context);
    }

    public BrandWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BrandWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(final Context context) {
        mContext = context;
        setOrientation(HORIZONTAL);
        setBackgroundColor(context.getResources().getColor(R.color.pl));
        // With attachToRoot true the inflated children are added to this widget, so the lookups
        // below search this widget's own tree.
        View view = LayoutInflater.from(context).inflate(R.layout.akl, this, true);
        mLeftImageView = (QuanotoImageView) view.findViewById(R.id.dun);
        mLeftGoodsName = (TextView) view.findViewById(R.id.dut);
        mLeftPrice = (TextView) view.findViewById(R.id.duv);
        mLeftCurrentPrice = (TextView) view.findViewById(R.id.duu);
        mLeftLabel1 = (AutofitTextView) view.findViewById(R.id.duq);
        mLeftLabel2 = (TextView) view.findViewById(R.id.dus);
        mLeftNoStore = (ImageView) view.findViewById(R.id.duo);
        mSkuColorLayoutLeft = (LinearLayout) view.findViewById(R.id.dup);

        mRightImageView = (QuanotoImageView) view.findViewById(R.id.duy);
        mRightGoodsName = (TextView) view.findViewById(R.id.dv4);
        mRightPrice = (TextView) view.findViewById(R.id.dv6);
        mRightCurrentPrice = (TextView) view.findViewById(R.id.dv5);

        mRightLabel1 = (AutofitTextView) view.findViewById(R.id.dv1);
        mRightLabel2 = (TextView) view.findViewById(R.id.dv3);
        mRightNoStore = (ImageView) view.findViewById(R.id.duz);

        mLeftImageLabel = (QuanotoImageView) view.findViewById(R.id.dur);
        mRightImageLabel = (QuanotoImageView) view.findViewById(R.id.dv2);

        mSkuColorLayoutRight = (LinearLayout) view.findViewById(R.id.dv0);

        mRightGoods = view.findViewById(R.id.duw);
        mLeftGoods = view.findViewById(R.id.dul);

        mImageSize = DensityUtils.getScreenWidth();
        // Worked example: a 1080 px wide screen at density 3 gives 30 dp = 90 px, so (1080 - 90) /
        // 2 = 495 px for each side of the square.
        mImageSize = (mImageSize - DensityUtils.dpToPx(mContext, 30.0F)) / 2;
        ViewGroup.LayoutParams imageParams = mLeftImageView.getLayoutParams();
        imageParams.width = mImageSize;
        imageParams.height = mImageSize;
        // One LayoutParams object is assigned to both images, so they share the same size, and
        // mutating it later changes both.
        mLeftImageView.setLayoutParams(imageParams);
        mRightImageView.setLayoutParams(imageParams);
    }

    /**
     * 两个字符之间折行
     */
    private String label2String(String str) {
        // For example "ABCD" becomes "AB\nCD"; null, empty and strings of one or two characters
        // come back unchanged.
        if (StringUtils.isNotEmpty(str) && str.length() > 2) {
            return str.substring(0, 2) + "\n" + str.substring(2);
        }
        return str;
    }

    /**
     * Formats to two decimals, then drops whole cents: 199.0 gives "199.00" and then "199", while
     * 19.9 gives "19.90" and falls back to String.valueOf, returning "19.9".
     */
    private String priceToString(float price) {
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        String priceStr = decimalFormat.format(price);
        try {
            // If the formatted text holds no '.', index [1] throws and the catch returns the
            // two-decimal text as it is.
            if (priceStr.split("\\.")[1].equals("00")) {
                priceStr = priceStr.split("\\.")[0];
            } else {
                priceStr = String.valueOf(price);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return priceStr;
    }

    /**
     * needLoadImage false binds everything but the main image, so a caller can load images
     * separately through setImage.
     */
    private void setCellData(final ListSingleGoods goods, final boolean isLeft, boolean needLoadImage) {
        QuanotoImageView imageView;
        TextView price;
        TextView currentPrice;
        TextView label2;
        TextView label1;
        ImageView noStore;
        View goodsLayout;
        TextView nameText;
        QuanotoImageView imageLabel;
        LinearLayout skuColorLayout;
        // After this choice, the rest of the method works the same way for either side.
        if (isLeft) {
            imageView = mLeftImageView;
            price = mLeftPrice;
            currentPrice = mLeftCurrentPrice;
            label1 = mLeftLabel1;
            label2 = mLeftLabel2;
            noStore = mLeftNoStore;
            goodsLayout = mLeftGoods;
            nameText = mLeftGoodsName;
            imageLabel = mLeftImageLabel;
            skuColorLayout = mSkuColorLayoutLeft;
        } else {
            imageView = mRightImageView;
            price = mRightPrice;
            currentPrice = mRightCurrentPrice;
            label1 = mRightLabel1;
            label2 = mRightLabel2;
            noStore = mRightNoStore;
            goodsLayout = mRightGoods;
            nameText = mRightGoodsName;
            imageLabel = mRightImageLabel; skuColorLayout = mSkuColorLayoutRight;
        }
        // Needed because an earlier setData with no right goods may have left the right cell
        // INVISIBLE.
        goodsLayout.setVisibility(View.VISIBLE);
        String priceLabel = mContext.getResources().getString(R.string.azl);
        String imageUrl = goods.getImgUrl();

        // The first entry of the image list takes precedence over getImgUrl here, but the detail
        // launch still passes getImgUrl.
        if (goods.getImgUrlList() != null && goods.getImgUrlList().size() > 0) {
            imageUrl = goods.getImgUrlList().get(0);
        }

        if (needLoadImage && StringUtils.isNotEmpty(imageUrl)) {
            ImageRequest imageReq = new ImageRequest();
            imageReq.mImgUrl = imageUrl;
            imageReq = imageReq.resize(mImageSize, mImageSize);
            imageReq.mImageView = imageView;
            ImageLoader.load(imageReq);
        }

        setNameText(goods, nameText);
        // Exact float comparison: the struck-through original price shows only when the two values
        // differ, and it gets left padding and the strike-through flag.
        if (goods.getOriginalPrice() == goods.getCurrentPrice()) {
            price.setVisibility(View.GONE);
        } else {
            price.setVisibility(View.VISIBLE);
            price.setTextColor(getResources().getColor(R.color.o1));
            price.setText(priceLabel + priceToString(goods.getOriginalPrice()));
            price.setPadding(DensityUtils.dpToPx(5), 0, 0, 0);
            price.getPaint().setFlags(price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // An average-price label reuses the price view: its flags are replaced by ANTI_ALIAS
        // alone, which removes the strike-through, and it is shown even when the prices are equal,
        // beside the current price ending in " | ".
        if (StringUtils.isNotEmpty(goods.getAveragePriceLable())) {
            price.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            price.setPadding(0, 0, 0, 0);
            currentPrice.setTextColor(getResources().getColor(R.color.ak));
            currentPrice.setText(priceLabel + priceToString(goods.getCurrentPrice()) + " | ");
            price.setText(goods.getAveragePriceLable());
            price.setTextColor(getResources().getColor(R.color.k6));
            price.setVisibility(View.VISIBLE);
        } else {
            currentPrice.setText(priceLabel + priceToString(goods.getCurrentPrice()));
            currentPrice.setTextColor(getResources().getColor(R.color.ak));
        }

        // The custom label is split over two lines by label2String; without it the view is hidden.
        label2.setVisibility(View.VISIBLE);
        if (StringUtils.isNotEmpty(goods.getCustomLabel())) {
            label2.setText(label2String(goods.getCustomLabel()));
            label2.setBackgroundResource(R.drawable.b8k);
        } else {
            label2.setVisibility(View.GONE);
        }

        // A new listener is set on each bind, capturing this goods and the cell offset, 0 for left
        // and 1 for right.
        goodsLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startDetailActivity(goods, isLeft ? 0 : 1);
            }
        });
        // All three markers are reset first so no state from an earlier bind carries over.
        label1.setVisibility(View.GONE);
        noStore.setVisibility(View.GONE);
        imageLabel.setVisibility(View.GONE);
        // An offline item or one with zero storage shows the no-stock badge and hides the custom
        // label and both activity labels. Otherwise the image label wins over the text label, so
        // at most one appears.
        if (goods.getOnlineStatus() == 0 || goods.getActualStorageStatus() == 0) {
            noStore.setVisibility(View.VISIBLE);
            label2.setVisibility(View.GONE);
        } else {
            if (StringUtils.isNotEmpty(goods.getSmallSingleActivityLabelUrl())) {
                ImageRequest imageReq = new ImageRequest();
                imageReq.mImgUrl = goods.getSmallSingleActivityLabelUrl();
                imageReq.mImageView = imageLabel;
                imageReq = imageReq.setSize(40, 40);
                ImageLoader.load(imageReq);
                imageLabel.setVisibility(View.VISIBLE);
            } else if (StringUtils.isNotEmpty(goods.getSmallActivityLabel())) {
                label1.setText(goods.getSmallActivityLabel());
                label1.setVisibility(View.VISIBLE);
            }
        }

        // The colour-card strip shows only when getShowColorCard() is exactly 1.
        skuColorLayout.setVisibility(goods.getShowColorCard() == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the plain title, or when a goods-number label exists, prefixes it to the title and
     * passes the prefix to StringUtils.getHighlightText with colour k6.
     */
    private void setNameText(ListSingleGoods goods, TextView nameText) {
        nameText.setText(goods.getTitle());
        if (StringUtils.isNotEmpty(goods.getGoodsNumLabel())) {
            String numText = goods.getGoodsNumLabel();
            String highlightText = numText + goods.getTitle();
            CharSequence title = StringUtils.getHighlightText(highlightText, numText, getResources().getColor(R.color.k6));
            nameText.setText(title);
        }
    }

    /**
     * The trace stays empty unless both mReferId and mReferPage are non-empty. For example mIndex
     * 4 on the right cell gives referPosition 5.
     */
    private void startDetailActivity(ListSingleGoods goods, int pos) {
        String referTrace = "";
        if (StringUtils.isNotEmpty(mReferId) && StringUtils.isNotEmpty(mReferPage)) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("referPage", mReferPage);
                jsonObject.put("referId", mReferId);
                jsonObject.put("referPosition", mIndex + pos);
                if (StringUtils.isNotEmpty(mSrId)) {
                    jsonObject.put("srId", mSrId);
                }
                if (mReferPage.equals(BRAND_REFER)) {
                    jsonObject.put("referType", "product");
                }
                // If building the JSON throws, referTrace stays "" and the detail page is still
                // launched.
                referTrace = jsonObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The goods id and current price go in as strings, and mImageSize is passed as both
        // dimensions.
        GoodsDetailActivity.preloadLaunchGoodsActivity(mContext, goods.getSpecialGoodsType(), goods.getGoodsId() + "", referTrace, goods.getImgUrl(), goods.getTitle(), goods.getCurrentPrice() + "", mImageSize, mImageSize);

        if (mStatics) {
            // The caller's attribute map is copied, not changed. The position and goods keys are
            // put last, so they override attributes with the same names.
            Map<String, String> map = new HashMap<>();
            if (mAttributes != null && !mAttributes.isEmpty()) {
                map.putAll(mAttributes);
            }
            map.put("目标商品", String.valueOf(goods.getGoodsId()));
            map.put("目标位置", String.valueOf(mIndex + pos));
            String label = mLabel;
            // An empty mLabel falls back to "位置" plus the position, for example "位置5".
            if (StringUtils.isEmpty(label)) {
                label = "位置" + (mIndex + pos);
            }
            StatisticsTracker.trackEvent(mCategory, mEventId, label, map);
        }
    }

    /**
     * Touches only the two main images; the texts, labels and badges keep their last bound values.
     */
    public void clearImage() {
        mLeftImageView.setImageURI("");
        mRightImageView.setImageURI("");
    }

    /**
     * A null leftGoods leaves the whole row as it was. A null rightGoods makes the right cell
     * INVISIBLE, so it keeps its space and the left cell stays half width.
     */
    public void setData(ListSingleGoods leftGoods, ListSingleGoods rightGoods, boolean needLoadImage) {
        if (leftGoods != null) {
            setCellData(leftGoods, true, needLoadImage);

            if (rightGoods != null) {
                setCellData(rightGoods, false, needLoadImage);
            } else {
                mRightGoods.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Loads both main images at mImageSize and skips an empty URL, which fits with setData called
     * with needLoadImage false.
     */
    public void setImage(String leftImgUrl, String rightImgUrl) {
        if (StringUtils.isNotEmpty(leftImgUrl)) {
            ImageRequest imageReq = new ImageRequest();
            imageReq.mImgUrl = leftImgUrl;
            imageReq = imageReq.resize(mImageSize, mImageSize);
            imageReq.mImageView = mLeftImageView;
            ImageLoader.load(imageReq);
        }

        if (StringUtils.isNotEmpty(rightImgUrl)) {
            ImageRequest imageReq = new ImageRequest();
            imageReq.mImgUrl = rightImgUrl;
            imageReq = imageReq.resize(mImageSize, mImageSize);
            imageReq.mImageView = mRightImageView;
            ImageLoader.load(imageReq);
        }
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public void setShowColorSku(boolean showColorSku) {
        mShowColorSku = showColorSku;
    }

    /**
     * Enables tracking for every later click; no shown method turns it off again.
     */
    public void setStaticsParams(String category, String eventId, String label, Map<String, String> attributes) {
        mStatics = true;
        mCategory = category;
        mEventId = eventId;
        mLabel = label;
        mAttributes = attributes;
    }

    /**
     * A trace is built only if referPage and referId are both non-empty, and srId is optional.
     */
    public void setStaticsRefer(String referPage, String referId, String srId) {
        mReferId = referId;
        mReferPage = referPage;
        mSrId = srId;
    }
}
