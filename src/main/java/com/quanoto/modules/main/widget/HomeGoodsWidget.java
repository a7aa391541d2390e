/*
 * Renders one product card in a home-page feed. Tangram calls postBindView with a cell, which
 * resolves the cell's model to a HomeGoodsModel, caching a parsed one on the cell, and hands it to
 * setData; setData refreshes the tracking attributes and then every sub-view through updateView.
 * The top-right badge, the pre-sale notice and the long-press cover are looked up only when a
 * model first needs them and kept in fields, so later binds reuse them. Taps open goods detail,
 * similar goods or a keyword search, and a long press shows a cover with not-interested and
 * collect actions. mDotBuilder's maps carry tracking values between binding, the cover and
 * buildJumpAttribute, which copies them into a static map before each launch.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.badge.BadgeDrawable;
import com.quanoto.base.ui.layout.FlowLayout;
import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import app.util.ViewUtils3;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.collection.CollectionApi;
import com.quanoto.modules.footprint.ui.FootprintSimilarGoodsActivity;
import com.quanoto.goodsdetail.GoodsDetailActivity;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.dynamic.CellModelParser;
import com.quanoto.modules.main.dynamic.model.DynamicCell;
import com.quanoto.modules.main.model.InterestedEvent;
import com.quanoto.modules.main.model.spring.HomeGoodsModel;
import com.quanoto.modules.search.SearchActivity;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.TrackUtils;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.List;

/**
 * The widget is its own click and long-click listener; one onClick tells its sources apart by
 * comparing view identity.
 */
public class HomeGoodsWidget extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener, CollectInterestCover, ITangramViewLifeCycle {
    private FlowLayout mLabelContainer;
    private QuanotoImageView mGoodsImage;
    private View mGoodsInfoContainer;
    /**
     * Last non-null model passed to setData; most display and click methods read it without a null
     * check.
     */
    private HomeGoodsModel mGoodsModel;
    private TextView mTitle;
    private TextView mColorDes;
    /**
     * Stays null until a model with a non-null upLeftType needs the badge, then is reused for
     * every later bind.
     */
    private ViewGroup mRightTopContent;
    private TextView mRecommendReason;
    private View mRecommendContainer;
    private QuanotoImageView mRecommendImage;
    /**
     * Resolved on the first long press only; until then hideCollectInterestCover does nothing.
     */
    private View mCollectInterestContainer;
    private TextView mNotInterestedBtn;
    private TextView mCollectLabel;
    private TextView mPrice;
    private ImageView mSoldOut;

    private TextView mActivityTxt;
    private QuanotoImageView mActivityImage;
    private TextView mNewHotTxt;
    private TextView mIntroduce;
    /**
     * Resolved the first time a model carries foreNoticePriceInfo, then kept.
     */
    private ViewGroup mForeNoticeContent;
    private TextView mForeNoticeTime;
    private TextView mForeNoticeLabel;
    private View mSimilarBtn;

    /**
     * Per-widget builder whose commAttributeMap keeps its entries from one bind to the next.
     */
    private BaseDotBuilder mDotBuilder;
    /**
     * Set from outside; click tracking sends it unchanged, while buildJumpAttribute sends it minus
     * one.
     */
    private int mPosition;

    public HomeGoodsWidget(Context context) {
        super(context);
        initView(context);
    }

    public HomeGoodsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeGoodsWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * bindView must run before the null checks below, because it is what fills mGoodsInfoContainer
     * and mSimilarBtn.
     */
    private void initView(Context context) {
        View.inflate(context, R.layout.yu, this);
        setBackgroundColor(Color.WHITE);
        setOnLongClickListener(this);
        bindView();
        if (mGoodsInfoContainer != null) {
            mGoodsInfoContainer.setOnClickListener(this);
            mGoodsInfoContainer.setOnLongClickListener(this);
        }
        if (mSimilarBtn != null) {
            mSimilarBtn.setOnClickListener(this);
            mSimilarBtn.setOnLongClickListener(this);
        }
    }

    /**
     * Finds the views that are always in the inflated layout; the optional regions are found
     * later, in their display methods.
     */
    void bindView() {
        mGoodsInfoContainer = findViewById(R.id.c0f);

        mIntroduce = (TextView) findViewById(R.id.b0r);
        mTitle = (TextView) findViewById(R.id.b0s);
        mColorDes = (TextView) findViewById(R.id.c0z);
        mRecommendReason = (TextView) findViewById(R.id.c16);
        mPrice = (TextView) findViewById(R.id.byt);
        mActivityTxt = (TextView) findViewById(R.id.c13);
        mLabelContainer = (FlowLayout) findViewById(R.id.c19);
        mGoodsImage = (QuanotoImageView) findViewById(R.id.bys);
        mSoldOut = (ImageView) findViewById(R.id.c0y);
        mRecommendContainer = findViewById(R.id.c14);
        mRecommendImage = (QuanotoImageView) findViewById(R.id.c15);
        mLabelContainer.setIsHorizontalCenter(false);
        mSimilarBtn = findViewById(R.id.c18);
        mSimilarBtn.setMinimumHeight(DensityUtils.dpToPx(19));
        mDotBuilder = new BaseDotBuilder();
    }

    /**
     * A null model hides the whole card and keeps the previous model. Otherwise the model is
     * stored first, because initDotBuilderParams and updateView both read mGoodsModel.
     */
    public void setData(HomeGoodsModel goodsModel) {
        if (goodsModel == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            this.mGoodsModel = goodsModel;
            initDotBuilderParams();
            updateView();
        }
    }

    /**
     * Empty ids are ignored, so an ID set by an earlier call stays in the map.
     */
    public void setDotID(String id) {
        if (!TextUtils.isEmpty(id)) {
            mDotBuilder.commAttributeMap.put("ID", id);
        }
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    private void initDotBuilderParams() {
        // commAttributeMap persists across binds, so zone and trackid are removed when
        // locationInfo is absent.
        mDotBuilder.commAttributeMap.put("scm", mGoodsModel.getScmInfo());
        mDotBuilder.commAttributeMap.put("resId", mGoodsModel.getBiMark());
        if (mGoodsModel.locationInfo != null) {
            mDotBuilder.commAttributeMap.put("zone", "首页C区-全部");
            mDotBuilder.commAttributeMap.put("trackid", mGoodsModel.locationInfo.getRecIdentificationInfo());
        } else {
            mDotBuilder.commAttributeMap.remove("zone");
            mDotBuilder.commAttributeMap.remove("trackid");
        }
    }

    protected void updateView() {
        // A recycled card may still show the cover from its previous item, so the cover is hidden
        // without notification before anything is redrawn. The order below matters:
        // displayRecommendReason runs after displayNationalFlag and hides mRecommendImage when a
        // recommend reason is present.
        hideCollectInterestCover(false);

        // 颜色描述
        displayColorDesc();
        // 商品标题
        displayTitle();
        // 商品介绍
        updateIntroduce();
        // 商品价格
        displayPrice();
        // 商品图片
        displayGoodsImage();
        //国旗
        displayNationalFlag();
        // 售罄
        displaySoldImage();
        // 商品关键字
        displaySearchLabel();
        // 推荐理由
        displayRecommendReason();
        //预告通知
        displayForeNotice();
        //右上角活动标签
        displayRightTopLabel();
        // 隐藏不喜欢和收藏的背景
        hideCollectInterestCover(false);
    }

    /**
     * 展示右上角标签
     */
    private void displayRightTopLabel() {
        // upLeftType is a boxed value: null hides the badge; 0 shows only the image; 1 and 2 show
        // the text with its own color and label. For any other value only the image is hidden, and
        // the text keeps its previous state.
        if (this.mGoodsModel.upLeftType == null) {
            if (this.mRightTopContent != null) {
                this.mRightTopContent.setVisibility(View.GONE);
            }
        } else {
            if (this.mRightTopContent == null) {
                // When ViewUtils3.findViewByIdOrStub returns null, the field stays null and the
                // lookup is tried again on the next bind.
                this.mRightTopContent = (ViewGroup) ViewUtils3.findViewByIdOrStub(this, R.id.c11, R.id.c0u);
                if (this.mRightTopContent != null) {

                    this.mActivityImage = (QuanotoImageView) this.findViewById(R.id.c0v);
                    this.mNewHotTxt = (TextView) this.findViewById(R.id.c0w);
                }
            }

            if (this.mRightTopContent != null) {
                this.mRightTopContent.setVisibility(View.VISIBLE);

                if (this.mGoodsModel.upLeftType == 0) {

                    this.mNewHotTxt.setVisibility(View.GONE);

                    if (!TextUtils.isEmpty(this.mGoodsModel.upLeftImgUrl)) {

                        this.mActivityImage.setVisibility(View.VISIBLE);
                        // The badge image is requested at 29dp square.
                        ImageLoader.loadImage(new ImageRequest(mActivityImage, mGoodsModel.upLeftImgUrl), DensityUtils.dpToPx(29), DensityUtils.dpToPx(29));

                    } else {
                        this.mActivityImage.setVisibility(View.GONE);
                    }


                } else {
                    this.mActivityImage.setVisibility(View.GONE);
                    if (1 == this.mGoodsModel.upLeftType) {
                        this.mNewHotTxt.setBackgroundColor(this.getContext().getResources().getColor(R.color.mf));
                        this.mNewHotTxt.setVisibility(View.VISIBLE);
                        this.mNewHotTxt.setText("热销");
                    } else if (2 == this.mGoodsModel.upLeftType) {
                        this.mNewHotTxt.setBackgroundColor(this.getContext().getResources().getColor(R.color.lk));
                        this.mNewHotTxt.setVisibility(View.VISIBLE);
                        this.mNewHotTxt.setText("新品");
                    }

                }
            }
        }

    }

    /**
     * 商品介绍
     */
    private void updateIntroduce() {

        if (TextUtils.isEmpty(this.mGoodsModel.introduce)) {
            this.mIntroduce.setVisibility(View.GONE);
        } else {
            this.mIntroduce.setVisibility(View.VISIBLE);
            this.mIntroduce.setText(mGoodsModel.introduce);
        }

    }

    /**
     * 商品预告提醒
     */
    private void displayForeNotice() {
        // Without foreNoticePriceInfo the notice row is hidden if it was ever created; nothing is
        // created for it.
        if (this.mGoodsModel.foreNoticePriceInfo == null) {
            if (this.mForeNoticeContent != null) {
                this.mForeNoticeContent.setVisibility(View.GONE);
            }
        } else {

            if (this.mForeNoticeContent == null) {
                this.mForeNoticeContent = (ViewGroup) ViewUtils3.findViewByIdOrStub(this, R.id.c10, R.id.c0r);
                if (this.mForeNoticeContent != null) {
                    this.mForeNoticeTime = (TextView) this.findViewById(R.id.c0s);
                    this.mForeNoticeLabel = (TextView) this.findViewById(R.id.c0t);
                }

            }

            if (this.mForeNoticeContent != null) {

                this.mForeNoticeContent.setVisibility(View.VISIBLE);

                if (TextUtils.isEmpty(this.mGoodsModel.foreNoticePriceInfo.detailPromotionInfo)) {
                    this.mForeNoticeLabel.setVisibility(View.GONE);
                } else {
                    this.mForeNoticeLabel.setVisibility(View.VISIBLE);
                    this.mForeNoticeLabel.setText(this.mGoodsModel.foreNoticePriceInfo.detailPromotionInfo);
                    int color = ColorUtils.parseColor(this.mGoodsModel.foreNoticePriceInfo.promotionInfoColor, R.color.m2);
                    // Radii follow buildForeNoticeBackground's parameter order, so the label gets
                    // 4dp on its bottom-right and bottom-left corners.
                    Drawable backgroundDrawable = buildForeNoticeBackground(color, 0, 0, DensityUtils.dpToPx(4), DensityUtils.dpToPx(4));
                    this.mForeNoticeLabel.setBackground(backgroundDrawable);
                }

                if (TextUtils.isEmpty(this.mGoodsModel.foreNoticePriceInfo.startTimeText)) {
                    this.mForeNoticeTime.setVisibility(View.GONE);
                } else {
                    this.mForeNoticeTime.setVisibility(View.VISIBLE);
                    this.mForeNoticeTime.setText(this.mGoodsModel.foreNoticePriceInfo.startTimeText);
                    int color = ColorUtils.parseColor(this.mGoodsModel.foreNoticePriceInfo.startTimeColor, R.color.m2);
                    // The cast requires the time view's parent to be a LinearLayout.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.mForeNoticeTime.getLayoutParams();
                    Drawable bgDrawable;
                    // When the label is hidden, the time fills the row, is centered and takes the
                    // label's bottom corners. Beside a visible label it wraps its content and
                    // rounds only the top-right corner.
                    if (this.mForeNoticeLabel.getVisibility() != View.VISIBLE) {

                        if (layoutParams != null) {
                            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        }

                        this.mForeNoticeTime.setGravity(Gravity.CENTER);
                        bgDrawable = buildForeNoticeBackground(color, 0, 0, DensityUtils.dpToPx(4), DensityUtils.dpToPx(4));

                    } else {

                        if (layoutParams != null) {
                            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }

                        bgDrawable = buildForeNoticeBackground(color, 0, DensityUtils.dpToPx(4), 0, 0);

                    }

                    this.mForeNoticeTime.setBackground(bgDrawable);
                    // Setting the params back makes the width change take effect.
                    this.mForeNoticeTime.setLayoutParams(layoutParams);
                }

            }

        }

    }

    /**
     * Packs the four radii into the array passed to ViewUtils3.createRoundedBackground, in the
     * order named by the parameters; color is passed as both the first and the third argument.
     */
    private Drawable buildForeNoticeBackground(int color, int topLeftR, int topRightRd, int bottomRightRd, int bottomLeftRd) {
        return ViewUtils3.createRoundedBackground(color, 0, color, new float[]{
                topLeftR, topRightRd, bottomRightRd, bottomLeftRd});
    }

    /**
     * The flag shares mRecommendImage with the recommend row, shown at 15dp square;
     * displayRecommendReason may hide it again.
     */
    private void displayNationalFlag() {
        if (this.mRecommendImage != null) {
            if (TextUtils.isEmpty(this.mGoodsModel.flagUrl)) {
                this.mRecommendImage.setVisibility(View.GONE);
            } else {
                this.mRecommendImage.setVisibility(View.VISIBLE);
                ImageRequest imageRequest = new ImageRequest(this.mRecommendImage, this.mGoodsModel.flagUrl);
                ImageLoader.loadImage(imageRequest, DensityUtils.dpToPx(15), DensityUtils.dpToPx(15));
            }

        }
    }

    /**
     * Only the first benefit point is shown, and only when it is non-empty.
     */
    private void displayPrice() {
        String priceSymbol = getResources().getString(R.string.azl);
        if (!CollectionUtils.isEmpty(this.mGoodsModel.benefitPointList) && !TextUtils.isEmpty(this.mGoodsModel.benefitPointList.get(0))) {
            this.mActivityTxt.setVisibility(View.VISIBLE);
            this.mActivityTxt.setText(this.mGoodsModel.benefitPointList.get(0));
        } else {
            this.mActivityTxt.setVisibility(View.GONE);
        }

        String averagePriceLable = this.mGoodsModel.averagePriceLable;
        if (TextUtils.isEmpty(averagePriceLable)) {
            String price = String.format("%s%s", priceSymbol, StringUtils.formatFloat(mGoodsModel.currentPrice));
            mPrice.setText(price);
        } else {
            int bigPriceSize = getResources().getDimensionPixelSize(R.dimen.l3);
            int smallPriceSize = getResources().getDimensionPixelSize(R.dimen.ky);
            // With an average label the text is symbol, price, " | ", label. For a one-character
            // symbol S and price "12.5" that gives "S12.5 | avg": index 0 is small, 1 to 5 ("12.5
            // ") is large, and from the '|' at 6 to the end is small. Indices 0–5 take color fh
            // and the rest color o1. The spans assume the symbol is one character.
            String price = String.format("%s%s | %s", priceSymbol, StringUtils.formatFloat(mGoodsModel.currentPrice), averagePriceLable);
            SpannableString priceSpan = new SpannableString(price);
            priceSpan.setSpan(new AbsoluteSizeSpan(smallPriceSize), 0, 1, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            priceSpan.setSpan(new AbsoluteSizeSpan(bigPriceSize), 1, price.indexOf('|'), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceSpan.setSpan(new AbsoluteSizeSpan(smallPriceSize), price.indexOf('|'), price.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            priceSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.fh)), 0, price.indexOf('|'), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.o1)), price.indexOf('|'), price.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            mPrice.setText(priceSpan);
        }
    }

    protected void displayColorDesc() {
        if (mColorDes != null && mGoodsModel != null) {
            if (TextUtils.isEmpty(mGoodsModel.colorDesc)) {
                mColorDes.setVisibility(View.GONE);
            } else {
                mColorDes.setVisibility(View.VISIBLE);
                mColorDes.setText(mGoodsModel.colorDesc);

            }
        }
    }

    /**
     * Layout used for each keyword label; subclasses can return another.
     */
    protected int getSearchLabelResId() {
        return R.layout.yt;
    }

    private void displaySearchLabel() {
        if (mLabelContainer != null) {
            // Old labels are removed on every bind because the widget is reused across items.
            mLabelContainer.removeAllViews();
            List<String> searchKeys = mGoodsModel.searchKeys;
            if (!CollectionUtils.isEmpty(searchKeys)) {
                int index = 0;
                for (String searchKey : searchKeys) {
                    TextView searchLabel = buildSearchLabel(searchKey, index);
                    if (searchLabel != null) {
                        mLabelContainer.addView(searchLabel);
                        // index counts only labels that were added, so for keys ["a", "", "b"] the
                        // label "b" gets index 1 and is tracked as "keyword-2".
                        index++;
                    }
                }
            }
        }
    }

    /**
     * Returns null for an empty key. Inflating with no parent means the root's layout_ attributes
     * from the label layout are not applied.
     */
    private TextView buildSearchLabel(final String key, final int index) {
        TextView result = null;
        if (!TextUtils.isEmpty(key)) {
            result = (TextView) LayoutInflater.from(getContext()).inflate(getSearchLabelResId(), null, false);
            result.setText(key);
            result.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Jump attributes are written before the search activity is started; the
                    // tracked keyword number is 1-based.
                    buildJumpAttribute("keyword-" + (index + 1));

                    Intent intent = new Intent(getContext(), SearchActivity.class);
                    intent.putExtra("key", key);
                    getContext().startActivity(intent);
                }
            });
        }
        return result;
    }

    /**
     * The image is requested at 120dp square with 4dp corners; getGoodsImageUrl may supply null
     * when the model has no images.
     */
    protected void displayGoodsImage() {
        int radius = DensityUtils.dpToPx(4);
        int width = DensityUtils.dpToPx(120);
        int height = DensityUtils.dpToPx(120);
        ImageRequest imageRequest = new ImageRequest(mGoodsImage, getGoodsImageUrl());
        imageRequest.cornerRadius = radius;
        ImageLoader.loadImage(imageRequest, width, height);
    }

    private void displayTitle() {
        String numLable = mGoodsModel.goodsNumLabel;
        //商品编号
        if (!TextUtils.isEmpty(numLable)) {
            // The number label is prepended with no separator.
            String title = numLable + mGoodsModel.title;
            mTitle.setText(title);
        } else {
            mTitle.setText(mGoodsModel.title);
        }
    }

    private void displaySoldImage() {
        if (mSoldOut != null) {
            mSoldOut.setVisibility(soldOut() ? VISIBLE : GONE);
        }
    }

    /**
     * A product counts as sold out when either its storage status or its online status is 0.
     */
    private boolean soldOut() {
        return mGoodsModel.actualStorageStatus == 0 || mGoodsModel.onlineStatus == 0;
    }

    /**
     * Order of preference: recReasonDesc; else country plus brandShortTitle; else the country
     * alone; else brandName when there is no country. For example, country "Japan" with short
     * title "X" gives "Japan X". When nothing is left, the row is made INVISIBLE, so it still
     * takes its space.
     */
    private void displayRecommendReason() {
        boolean isSetReason = false;
        if (!TextUtils.isEmpty(mGoodsModel.recReasonDesc)) {
            if (this.mRecommendContainer != null) {
                this.mRecommendContainer.setVisibility(VISIBLE);
            }
            if (this.mRecommendImage != null) {
                this.mRecommendImage.setVisibility(GONE);
            }
            if (this.mRecommendReason != null) {
                this.mRecommendReason.setText(mGoodsModel.recReasonDesc);
            }
            isSetReason = true;
        }

        if (!isSetReason) {
            String contentStr;
            String birthCountry = mGoodsModel.birthCountry;
            if (TextUtils.isEmpty(birthCountry)) {
                contentStr = mGoodsModel.brandName;
            } else {
                if (!TextUtils.isEmpty(mGoodsModel.brandShortTitle)) {
                    contentStr = birthCountry + " " + mGoodsModel.brandShortTitle;
                } else {
                    contentStr = birthCountry;
                }
            }

            if (!TextUtils.isEmpty(contentStr)) {
                if (mRecommendContainer != null) {
                    mRecommendContainer.setVisibility(VISIBLE);
                }
                if (mRecommendReason != null) {
                    mRecommendReason.setText(contentStr);
                }
            } else {
                if (mRecommendContainer != null) {
                    mRecommendContainer.setVisibility(INVISIBLE);
                }
            }
        }


    }

    //调起商品详情页
    public void startGoodsDetailActivity() {
        // The detail page and the similar-goods page both tag the jump with "product".
        buildJumpAttribute("product");
        GoodsDetailActivity.preloadLaunchGoodsActivity(getContext(), this.mGoodsModel.specialGoodsType, String.valueOf(mGoodsModel.goodsId), null, getGoodsImageUrl(), mGoodsModel.title, String.valueOf(mGoodsModel.currentPrice), 0, 0, false);
    }

    //调起相似商品页
    protected void startSimilarGoodsActivity() {
        buildJumpAttribute("product");
        FootprintSimilarGoodsActivity.launchActivity(getContext(), String.valueOf(mGoodsModel.goodsId));
    }

    /**
     * Takes the first entry of appImgUrlList, or failing that of imgUrlList; it returns null when
     * there is no model or both lists are empty or null.
     */
    protected String getGoodsImageUrl() {
        String url = null;
        if (mGoodsModel != null) {
            List<String> list = mGoodsModel.appImgUrlList;
            if (null != list && 1 <= list.size()) {
                url = list.get(0);
            } else if (null != (list = mGoodsModel.imgUrlList) && 1 <= list.size()) {
                url = list.get(0);
            }
        }
        return url;
    }

    /**
     * Hook that sets the cover's text color and a BadgeDrawable background, both from R.color.fh;
     * subclasses may restyle.
     */
    protected void updateCollectInterestCoverParam(TextView notInterestedBtn, TextView collectLabel) {
        int fontColor = getResources().getColor(R.color.fh);
        if (notInterestedBtn != null) {
            notInterestedBtn.setTextColor(fontColor);
        }
        if (collectLabel != null) {
            collectLabel.setBackground(new BadgeDrawable(fontColor));
        }
    }

    /**
     * 显示不喜欢和收藏的背景
     */
    private void showCollectInterestCover() {
        // If the cover cannot be resolved the method returns early, so no appearance event is
        // sent. The listeners are attached only once, when the views are first found.
        if (mCollectInterestContainer == null) {
            mCollectInterestContainer = ViewUtils3.findViewByIdOrStub(this, getCoverLayerStubId(), R.id.bzl);
            if (mCollectInterestContainer == null) {
                return;
            }
            mNotInterestedBtn = (TextView) mCollectInterestContainer.findViewById(R.id.bzm);
            mCollectLabel = (TextView) mCollectInterestContainer.findViewById(R.id.bzn);
            mCollectInterestContainer.setOnClickListener(this);
            mNotInterestedBtn.setOnClickListener(this);
            mCollectLabel.setOnClickListener(this);
        }
        updateCollectInterestCoverParam(mNotInterestedBtn, mCollectLabel);
        if (mCollectLabel != null && mGoodsModel != null) {
            // islike 1 shows the collected text and color; any other value shows the not-collected
            // one.
            if (mGoodsModel.islike == 1) {
                mCollectLabel.setText(R.string.a0r);
                mCollectLabel.setTextColor(getResources().getColor(R.color.in));
            } else {
                mCollectLabel.setText(R.string.lp);
                mCollectLabel.setTextColor(getResources().getColor(R.color.oe));
            }
        }
        if (mCollectInterestContainer.getVisibility() != View.VISIBLE) {
            mCollectInterestContainer.setVisibility(View.VISIBLE);
        }

        // Each time the cover is shown, an appearance event is sent with Structure
        // "productV2-<goodsId>-" and the cover suffix. These attributeMap entries stay in the map
        // afterwards.
        mDotBuilder.attributeMap.put("Structure", "productV2-" + mGoodsModel.goodsId + "-蒙层");
        mDotBuilder.attributeMap.put("actionType", "出现");
        mDotBuilder.responseDot("homePage", null);
    }

    @Override
    public void hideCollectInterestCover(boolean isNotify) {
        if (mCollectInterestContainer != null) {
            ViewUtils3.hideView(mCollectInterestContainer, isNotify);
        }
    }

    /**
     * Package-private hook for the cover's stub id.
     */
    int getCoverLayerStubId() {
        return R.id.c1a;
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            // A tap on the cover's background only dismisses it; the two cover buttons run their
            // action and then dismiss it. Search labels have their own listeners and never reach
            // here.
            if (mGoodsInfoContainer == v) {
                startGoodsDetailActivity();
            } else if (mCollectInterestContainer == v) {
                hideCollectInterestCover(false);
            } else if (mNotInterestedBtn == v) {
                doNotInterested();
                hideCollectInterestCover(false);
            } else if (mCollectLabel == v) {
                collected();
                hideCollectInterestCover(false);
            } else if (mSimilarBtn == v) {
                startSimilarGoodsActivity();
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v != null) {
            showCollectInterestCover();
            return true;
        }
        return false;
    }

    @Override
    public void cellInited(BaseCell cell) {

    }

    @Override
    public void postBindView(BaseCell cell) {
        // Cells that are not DynamicCell are ignored. A parsed model is stored on the cell, so
        // each cell is parsed once; a null parse result hides the card through setData.
        if (cell instanceof DynamicCell) {
            DynamicCell dynamicCell = (DynamicCell) cell;
            if (dynamicCell.model instanceof HomeGoodsModel) {
                setData((HomeGoodsModel) dynamicCell.model);
            } else {
                HomeGoodsModel model = CellModelParser.parseModel(cell, HomeGoodsModel.class);
                dynamicCell.model = model;
                setData(model);
            }
        }


    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }

    //不喜欢按钮
    protected void doNotInterested() {
        //埋点
        TrackUtils.sendClickAction(getContext(), new ClickAction().startBuild().buildZone("首页C区-全部").buildActionType("商品不感兴趣").buildScm(mGoodsModel.getScmInfo()).buildPosition(String.valueOf(mPosition)).buildCurrentPage("homePage").commit());
        sendNotInterestedMsg();
    }

    private void sendNotInterestedMsg() {
        InterestedEvent.sendGoodsNotInterestedMsg(mGoodsModel.goodsId);
    }

    //收藏按钮， 收藏状态吗，0不收藏，1已收藏
    protected void collected() {
        // The model is captured so that the callback updates the item that was tapped even if the
        // widget has been rebound by then. The target state is 0 when islike is 1 and 1 for any
        // other value.
        final HomeGoodsModel goodsModel = mGoodsModel;
        final int islike;
        if (mGoodsModel.islike == 1) {
            islike = 0;
        } else {
            islike = 1;
        }
        //埋点
        String actionType = (mGoodsModel.islike == 1) ? "商品取消收藏" : "商品收藏";
        TrackUtils.sendClickAction(getContext(), new ClickAction().startBuild().buildZone("首页C区-全部").buildActionType(actionType).buildScm(mGoodsModel.getScmInfo()).buildPosition(String.valueOf(mPosition)).buildCurrentPage("homePage").commit());
        CollectionApi.changeCollectStatus(mGoodsModel.goodsId, islike, new RequestCallbacks.RequestCallback2<Object>() {
            @Override
            public final void onFailure(int code, String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show(msg);
                }
            }

            @Override
            public final void onSuccess(Object obj) {
                // The model and the toast change only when the context is a live BaseActivity. The
                // cover's text shows the new state the next time it opens.
                if (getContext() instanceof BaseActivity && ((BaseActivity) getContext()).isAlive()) {
                    goodsModel.islike = islike;
                    if (1 == islike) {
                        ToastUtils.show(getResources().getString(R.string.lo));
                    } else {
                        ToastUtils.show(getResources().getString(R.string.jh));
                    }
                }
            }
        });
    }

    // region 需要的埋点
    private void buildJumpAttribute(String currentPage) {
        BaseDotBuilder.jumpAttributeMap.putAll(mDotBuilder.commAttributeMap);
        BaseDotBuilder.jumpAttributeMap.put("scm", mGoodsModel.getScmInfo());
        BaseDotBuilder.jumpAttributeMap.put("position", String.valueOf(mPosition - 1));
        BaseDotBuilder.jumpAttributeMap.put("Structure", "productV2-" + mGoodsModel.goodsId + "-" + currentPage);
    }
    // endregion
}
