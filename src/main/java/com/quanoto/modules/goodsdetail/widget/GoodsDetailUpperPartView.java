/*
 * Renders the upper half of a goods detail screen as a vertical LinearLayout: price row, title and
 * subtitle, member card, multi-piece selector, tags, sale information, countdown banners and a
 * stack of preferential rows. The main entry point is setData. It stores the GoodsDetail and SKU
 * model, derives the factory, member, new-user and deposit flags, then runs the section setters in
 * a fixed order that later steps rely on. setPrimaryData is a lighter pre-fill of title and price
 * before the full detail arrives. Countdown banners are inflated lazily from ViewStubs and get
 * this view as their status callback; refreshTimer rebinds them and stopTimer halts them. The
 * per-instance newFlag switch picks between two sets of sizes, colours and layouts across the
 * sections.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.quanoto.R;
import config.AppConfig;
import com.quanoto.base.ui.image.CenterImageSpan;
import com.quanoto.base.ui.image.RoundRectDrawable;
import com.quanoto.base.ui.layout.FlowHorizontalLayout;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.util.ColorUtils;
import com.quanoto.base.util.LogUtils;
import com.quanoto.base.util.ObjectUtils;
import app.util.PreferenceUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import config.AppConfig2;
import com.quanoto.modules.brick.NoticeView;
import com.quanoto.goodsdetail.model.Not4SaleGoodsItem;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.sku.datamodel.SkuDataModel;
import com.quanoto.goodsdetail.callback.GoodsDetailStatusCallback;
import com.quanoto.modules.goodsdetail.dot.ForeshowDotParams;
import com.quanoto.modules.goodsdetail.dot.OnlineNoticeDotParams;
import com.quanoto.modules.goodsdetail.dot.OnlineNoticeJumpDotParams;
import com.quanoto.modules.goodsdetail.helper.GoodsDetailSaleInfoHelper;
import com.quanoto.modules.goodsdetail.helper.PriceTagHelper;
import com.quanoto.modules.goodsdetail.helper.SaleInfoClickListener;
import com.quanoto.modules.goodsdetail.helper.SaleTagImageCallback;
import com.quanoto.modules.goodsdetail.helper.VipInfoClickListener;
import com.quanoto.modules.goodsdetail.helper.VipPointClickListener;
import com.quanoto.modules.goodsdetail.helper.VirtualGoodsClickListener;
import com.quanoto.modules.goodsdetail.helper.VirtualGoodsScrollTask;
import com.quanoto.modules.goodsdetail.fragment.GoodsDetailFragment;
import com.quanoto.goodsdetail.model.AppGoodsDetailVipInfo;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.modules.goodsdetail.model.GoodsForeshowPrice;
import com.quanoto.goodsdetail.model.GoodsTag;
import com.quanoto.goodsdetail.model.OnlineNotice;
import com.quanoto.goodsdetail.model.SaleInformation.SaleInformationItemNew;
import com.quanoto.goodsdetail.model.VirtualGoodsView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.DotParamsCallback;
import com.quanoto.modules.statistics.GoodsDetailDotBuilder;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.ResponseAction;
import com.quanoto.modules.track.TrackUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener only for the promotion bar. It also implements
 * GoodsDetailStatusCallback, so the countdown banners given this view through setStatusCallback
 * can reach executeAction and statusChange.
 */
public class GoodsDetailUpperPartView extends LinearLayout implements View.OnClickListener, GoodsDetailStatusCallback {
    private static final int INSERT_INDEX = 9;
    private static final String TAG = GoodsDetailUpperPartView.class.getSimpleName();
    /**
     * Set from inflate(layout, this), which returns the root passed in when a root is given, so
     * this field refers to this same view; children are added and looked up on it.
     */
    private LinearLayout mMainLayout;
    private LinearLayout mPreferentialActivitiesLayout;
    private QuanotoImageView mPricePrefixIv;
    private TextView mPricePrefixTv;
    private TextView mRMB;
    private TextView mCurrentPrice;
    private TextView mPriceSuffixTv;
    private TextView mOriginPriceTv;
    private TextView mDomesticReferencePrice;
    private LinearLayout mPriceTagsGroup;
    private FlowHorizontalLayout mLabelFlowLayout;
    private TextView mGoodsTitleTv;
    private TextView mSubTitleView;
    private LinearLayout mLabelContainer;
    private HorizontalScrollView mHorizontalScrollView;
    private View mMemberInfoContainer;
    private LinearLayout mLabelView;
    private View mTopView;
    private View mSpaceView;
    private View mPromotionBar;

    /**
     * Line below the online notice; setOnlineNotice changes its height, top margin and colour on
     * every bind.
     */
    private View mNoticeBottomLine;
    /**
     * Spacer below the label area, resized by setOnlineNotice together with mNoticeBottomLine.
     */
    private Space mLabelBottomSpac;
    /**
     * Next insertion index used by adjustOrderView; it is reset to 9 each call so the rebuilt
     * block always starts after the first nine children of the inflated skeleton.
     */
    private int mIndex = 9;
    private LinearLayout mBottomSaleView;
    /**
     * Price row inflated fresh by each adjustOrderView; all price TextViews below are re-bound to
     * the new instance each time.
     */
    private View mPriceView;
    /**
     * Created only the first time a bind carries an online notice, then reused and hidden when a
     * later bind has none.
     */
    private NoticeView mNotice;
    /**
     * The countdown views from here to mForeNoticeView stay null until their stub is first
     * inflated, and stopTimer, refreshTimer and the setters null-check each one.
     */
    private GoodsDetailPunctualitySaleViewNew mPunctualitySaleView;
    private GoodsDetailDepositViewNew mDepositView;
    private GoodsDetailTimeSaleBeforeView mTimeSaleBeforeView;
    private GoodsDetailTimeSaleView mTimeSaleView;
    private GoodsDetailForeNoticeBeforeView mForeNoticeBeforeView;
    private GoodsDetailForeNoticeView mForeNoticeView;
    private GoodsDetailExcerptView mExcerptView;
    private GoodsDetail mGoodsDetail; // 商品详情数据
    private boolean mIsFactoryGoods; // 是否是工厂店商品
    private boolean mShowMember; // 是否显示会员价
    private boolean mIsMemberGoods; // 是否是大会员
    private boolean mIsDepositGoods; // 是否是定金预售
    private boolean mShowNewUser; // 是否显示新用戶
    private GoodsDetailSellingPointsView mSellingPointsView; // 卖点区
    /**
     * Placeholder for the member card. setMemberInfo nulls it after inflating, and from then on
     * mMemberInfoContainer holds the inflated view at the stub's former position.
     */
    private ViewStub mMemberViewStub;
    /**
     * Placeholder for the virtual goods selector; setMultPieceItem nulls it after inflating and
     * keeps the result in mHorizontalScrollView.
     */
    private ViewStub mMultiViewStub;
    private GoodsDetailFragment.GoodsDetailListener mListener; // 提供监听功能
    private SkuDataModel mSkuDataModel; // SKU 数据

    /**
     * Posts refreshThread after setData. onDetachedFromWindow nulls it and onAttachedToWindow
     * recreates it, so every use is null-checked.
     */
    private Handler mRefreshHandler = new Handler();

    /**
     * Receives onRetry from refreshThread; replaced on each setData that gets a non-null detail.
     */
    private UpperPartViewListener mUpperPartViewToFragmentListener;
    /**
     * Statistics builder supplied from outside. setPromotionBar and onClick use it without a null
     * check, so it must be set before setData whenever the detail carries a promotion.
     */
    private GoodsDetailDotBuilder mGoodsDetailDotBuilder;

    private View mSellingPointsLine;

    private boolean mGwEnable = AppConfig2.getInstance().isGwEnable();
    /**
     * Read once when the view is created; true takes the new-style branch for sizes, colours and
     * layouts in many sections.
     */
    private boolean newFlag = AppConfig2.getInstance().isNewStyle();

    /**
     * 15dp spacer rebuilt by adjustOrderView; executeAction(2) hides it in new style for
     * non-factory goods.
     */
    private Space mMemberSpace;

    public GoodsDetailUpperPartView(Context context) {
        this(context, null);
    }

    public GoodsDetailUpperPartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here. In the layout editor initView is skipped, so no
     * skeleton is inflated and no child fields are bound.
     */
    public GoodsDetailUpperPartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {// 打开的时候屏蔽可视化编辑
            initView();
        }
    }


    /**
     * Rebuilds the middle block of mMainLayout. It removes the views placed by a previous call,
     * creates fresh views and stubs, and inserts them from index 9 in an order chosen by
     * mIsFactoryGoods and mIsDepositGoods, so callers must set those flags first. An inflated stub
     * is replaced in the layout by its content, which is why mMemberInfoContainer and
     * mHorizontalScrollView are in the removal list; without that, a second bind would keep the
     * old member card and selector beside the new stubs.
     */
    private void adjustOrderView() {
        View[] views = {mPriceView, mGoodsTitleTv, mMemberViewStub, mMemberInfoContainer,
                mMultiViewStub, mHorizontalScrollView, mSpaceView, mSubTitleView, mExcerptView,
                mLabelView, mBottomSaleView, mMemberSpace};
        // Null entries are skipped, which covers the first call, when none of these views exist
        // yet.
        for (View view : views) {
            if (view != null) {
                mMainLayout.removeView(view);
            }
        }
        // A new separator is made every call. New style gives a full-width 10dp band; old style
        // gives a 1dp line indented 15dp on the left. Both sit 15dp below the view above.
        mSpaceView = new View(getContext());
        if (newFlag) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup
                    .LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(10));
            layoutParams.topMargin = DensityUtils.dpToPx(15);
            mSpaceView.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup
                    .LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(1));
            layoutParams.topMargin = DensityUtils.dpToPx(15);
            layoutParams.leftMargin = DensityUtils.dpToPx(15);
            mSpaceView.setLayoutParams(layoutParams);
        }


        mSpaceView.setBackgroundResource(R.color.fb);

        mMemberSpace = new Space(getContext());
        LinearLayout.LayoutParams memberParams = new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(15));
        mMemberSpace.setLayoutParams(memberParams);
        mMemberSpace.setVisibility(VISIBLE);


        // Inflated with no parent so it can be inserted at an explicit index below; hidden when
        // the current detail has a deposit pre-sale.
        mPriceView = LayoutInflater.from(getContext()).inflate(R.layout.wl, null);
        // During setPrimaryData the detail may be null, so both levels are null-checked here.
        if (ObjectUtils.isNotNull(mGoodsDetail) && ObjectUtils.isNotNull(mGoodsDetail.getDepositPreSale())) {
            mPriceView.setVisibility(GONE);
        } else {
            mPriceView.setVisibility(VISIBLE);
        }
        // Fresh stubs every call. ViewStub.inflate needs a parent, so these are added to
        // mMainLayout below before setMemberInfo and setMultPieceItem inflate them.
        mMemberViewStub = new ViewStub(getContext(), R.layout.vc);
        mMultiViewStub = new ViewStub(getContext(), R.layout.vg);
        // The label flow and all price fields are looked up in the newly inflated price row, so
        // references from an earlier bind now point into a detached view.
        mLabelFlowLayout = (FlowHorizontalLayout) mPriceView.findViewById(R.id.bm4);
        // price group
        mPricePrefixIv = (QuanotoImageView) mPriceView.findViewById(R.id.bsz);
        mPricePrefixTv = (TextView) mPriceView.findViewById(R.id.bt0);
        mPriceSuffixTv = (TextView) mPriceView.findViewById(R.id.bt3);
        mRMB = (TextView) mPriceView.findViewById(R.id.bt1);
        mCurrentPrice = (TextView) mPriceView.findViewById(R.id.bt2);
        mDomesticReferencePrice = (TextView) mPriceView.findViewById(R.id.bt4);
        mOriginPriceTv = (TextView) mPriceView.findViewById(R.id.bt5);
        mPriceTagsGroup = (LinearLayout) mPriceView.findViewById(R.id.bo5);

        // Bold, selectable title with 15dp side and top padding; it is centred horizontally only
        // for factory goods. setTitle fills its text later, possibly from an image callback.
        mGoodsTitleTv = new TextView(getContext());
        LinearLayout.LayoutParams titleTvParams = new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mGoodsTitleTv.setLayoutParams(titleTvParams);
        mGoodsTitleTv.setPadding(DensityUtils.dip2px(15), DensityUtils.dip2px(15), DensityUtils.dip2px(15), 0);
        mGoodsTitleTv.setLineSpacing(DensityUtils.dip2px(6f), 1.0f);
        mGoodsTitleTv.setTextColor(ColorUtils.getColor(R.color.nv));
        mGoodsTitleTv.setIncludeFontPadding(false);
        mGoodsTitleTv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        mGoodsTitleTv.setTextIsSelectable(true);
        if (mIsFactoryGoods) {
            mGoodsTitleTv.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        } else {
            mGoodsTitleTv.setGravity(Gravity.CENTER_VERTICAL);
        }

        // Subtitle starts hidden; setTitle decides whether it shows.
        mSubTitleView = new TextView(getContext());
        LinearLayout.LayoutParams subTitleParams = new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mSubTitleView.setLayoutParams(subTitleParams);
        mSubTitleView.setPadding(DensityUtils.dip2px(15), DensityUtils.dip2px(20), DensityUtils.dip2px(15), 0);
        mSubTitleView.setLineSpacing(DensityUtils.dip2px(6f), 1.0f);
        mSubTitleView.setTextColor(ColorUtils.getColor(R.color.nv));
        mSubTitleView.setIncludeFontPadding(false);
        mSubTitleView.setGravity(Gravity.CENTER_VERTICAL);
        mSubTitleView.setVisibility(View.GONE);

        // Excerpt view starts hidden; setTitle shows it only when the detail has community
        // content.
        mExcerptView = new GoodsDetailExcerptView(getContext());
        mExcerptView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mExcerptView.setPadding(DensityUtils.dip2px(15), DensityUtils.dip2px(20), DensityUtils.dip2px(15), 0);
        mExcerptView.setVisibility(GONE);

        // Inflated label block whose inner container mLabelContainer is filled by
        // setGoodsNormalTags.
        mLabelView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.wj, null);
        LinearLayout.LayoutParams labelViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        labelViewLayoutParams.leftMargin = DensityUtils.dip2px(15);
        labelViewLayoutParams.rightMargin = DensityUtils.dip2px(15);
        mLabelView.setLayoutParams(labelViewLayoutParams);
        mLabelView.setOrientation(VERTICAL);
        mLabelContainer = (LinearLayout) mLabelView.findViewById(R.id.bsm);

        // Holds the sale information rows from setGoodsBottomSaleInformation; the 15dp top margin
        // is added only in new style or for factory goods.
        mBottomSaleView = new LinearLayout(getContext());
        LinearLayout.LayoutParams bottomLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomLayoutParams.leftMargin = DensityUtils.dip2px(15);
        bottomLayoutParams.rightMargin = DensityUtils.dip2px(15);
        if (newFlag || mIsFactoryGoods) {
            bottomLayoutParams.topMargin = DensityUtils.dip2px(15);
        }
        mBottomSaleView.setLayoutParams(bottomLayoutParams);
        mBottomSaleView.setGravity(Gravity.CENTER_VERTICAL);
        mBottomSaleView.setOrientation(LinearLayout.VERTICAL);

        // New style uses a 16dp title and 13dp subtitle, old style 15dp and 12dp. The title colour
        // set here replaces the one set above in both branches, and the sale container background
        // differs too.
        if (!newFlag) {
            mGoodsTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            mGoodsTitleTv.setTextColor(getResources().getColor(R.color.nv));
            mSubTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            mBottomSaleView.setBackgroundResource(R.color.fe);
        } else {
            mGoodsTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            mGoodsTitleTv.setTextColor(getResources().getColor(R.color.oj));
            mSubTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            mBottomSaleView.setBackgroundResource(R.drawable.ov);
        }

        // Factory goods put title and subtitle above the price, with the separator first for
        // deposit goods. Other goods put price, member spacer, member stub, separator (deposit
        // only), selector stub, title, sale info, excerpt, subtitle and labels. For example,
        // non-factory non-deposit goods fill indices 9 to 17. mSpaceView is attached only for
        // deposit goods. addView with an index beyond the child count throws, so the skeleton must
        // already hold at least nine children.
        mIndex = 9;
        if (mIsFactoryGoods) {
            if (mIsDepositGoods) {
                mMainLayout.addView(mSpaceView, mIndex++);
                mMainLayout.addView(mGoodsTitleTv, mIndex++);
                mMainLayout.addView(mSubTitleView, mIndex++);
                mMainLayout.addView(mPriceView, mIndex++);
                mMainLayout.addView(mMultiViewStub, mIndex++);
                mMainLayout.addView(mBottomSaleView, mIndex++);
                mMainLayout.addView(mMemberSpace, mIndex++);
                mMainLayout.addView(mMemberViewStub, mIndex++);
                mMainLayout.addView(mExcerptView, mIndex++);
                mMainLayout.addView(mLabelView, mIndex++);
            } else {
                mMainLayout.addView(mGoodsTitleTv, mIndex++);
                mMainLayout.addView(mSubTitleView, mIndex++);
                mMainLayout.addView(mPriceView, mIndex++);
                mMainLayout.addView(mMultiViewStub, mIndex++);
                mMainLayout.addView(mBottomSaleView, mIndex++);
                mMainLayout.addView(mMemberSpace, mIndex++);
                mMainLayout.addView(mMemberViewStub, mIndex++);
                mMainLayout.addView(mExcerptView, mIndex++);
                mMainLayout.addView(mLabelView, mIndex++);
            }
        } else {
            mMainLayout.addView(mPriceView, mIndex++);
            mMainLayout.addView(mMemberSpace, mIndex++);
            mMainLayout.addView(mMemberViewStub, mIndex++);
            if (mIsDepositGoods) {
                mMainLayout.addView(mSpaceView, mIndex++);
            }
            mMainLayout.addView(mMultiViewStub, mIndex++);
            mMainLayout.addView(mGoodsTitleTv, mIndex++);
            mMainLayout.addView(mBottomSaleView, mIndex++);
            mMainLayout.addView(mExcerptView, mIndex++);
            mMainLayout.addView(mSubTitleView, mIndex++);
            mMainLayout.addView(mLabelView, mIndex++);
        }
    }

    /**
     * Styles the price row created by adjustOrderView, so it must run after it. The main colour
     * follows a fixed priority: new-user price, then member price, then factory goods, then
     * default. For example, a non-factory new user gets the server's priceColor with a resource
     * fallback. A member with vipType 1 gets its own colour whatever the factory flag.
     */
    private void initPriceView() {
        GoodsDetail goodsDetail = mGoodsDetail;
        boolean isFactoryGoods = mIsFactoryGoods;
        boolean showNewUser = mShowNewUser;
        boolean showMember = mShowMember;

        FlowHorizontalLayout labelContainer = mLabelFlowLayout;
        TextView pricePrefixView = mPricePrefixTv;
        TextView rmbIcon = mRMB;
        TextView currentPriceView = mCurrentPrice;
        TextView priceSuffixView = mPriceSuffixTv;
        TextView goodsPriceTagView = mDomesticReferencePrice;
        TextView goodsOriginPriceView = mOriginPriceTv;
        LinearLayout priceTagsContainer = mPriceTagsGroup;
        int mainTextColor;

        // 工厂店特殊处理
        if (isFactoryGoods) {
            labelContainer.setPadding(DensityUtils.dip2px(15), DensityUtils.dip2px(5), DensityUtils.dip2px(15), 0);
            labelContainer.setLandscapeGravity(1);
        } else {
            labelContainer.setPadding(DensityUtils.dip2px(15), DensityUtils.dip2px(15), DensityUtils.dip2px(15), 0);
            labelContainer.setLandscapeGravity(0);
        }
        // New-user pricing is checked before member pricing, matching the priority that setPrice
        // applies to the price text itself.
        if (goodsDetail != null && showNewUser) {
            if (isFactoryGoods) { // 工厂店特殊定制
                mainTextColor = ColorUtils.getColor(R.color.hh);
            } else {
                mainTextColor = ColorUtils.parseColor(goodsDetail.newUserView.priceColor, R.color.l6);
            }
        } else if (goodsDetail != null && showMember) {
            if (goodsDetail.appGoodsDetailVipInfo != null && goodsDetail.appGoodsDetailVipInfo.vipType == 1) {
                mainTextColor = ColorUtils.getColor(R.color.kv);
            } else {
                if (isFactoryGoods) { // 工厂店特殊定制
                    mainTextColor = ColorUtils.getColor(R.color.hh);
                } else {
                    mainTextColor = ColorUtils.getColor(R.color.l6);
                }
            }

        } else if (isFactoryGoods) { // 工厂店特殊定制
            mainTextColor = ColorUtils.getColor(R.color.hh);
        } else {
            mainTextColor = ColorUtils.getColor(R.color.l6);
        }

        // Prefix, currency sign, current price and suffix share mainTextColor at 18, 24, 24 and
        // 16dp. setPrice later resizes the current price to 21 or 27dp.
        pricePrefixView.setTextColor(mainTextColor);
        pricePrefixView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        pricePrefixView.setPadding(0, 0, DensityUtils.dip2px(5), DensityUtils.dip2px(3));
        rmbIcon.setTextColor(mainTextColor);
        rmbIcon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        rmbIcon.setPadding(0, 0, 0, DensityUtils.dip2px(0.5f));
        currentPriceView.setTextColor(mainTextColor);
        currentPriceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        currentPriceView.setPadding(0, 0, 0, 0);
        priceSuffixView.setTextColor(mainTextColor);
        priceSuffixView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        priceSuffixView.setPadding(DensityUtils.dip2px(2), 0, 0, DensityUtils.dip2px(3));

        // The reference and original price lines use fixed colours, not mainTextColor.
        goodsPriceTagView.setTextColor(ColorUtils.getColor(R.color.pk));
        goodsPriceTagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        goodsPriceTagView.setPadding(0, 0, 0, DensityUtils.dip2px(4));
        goodsOriginPriceView.setTextColor(ColorUtils.getColor(R.color.nv));
        goodsOriginPriceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        goodsOriginPriceView.setPadding(0, 0, 0, DensityUtils.dip2px(4));
        priceTagsContainer.setPadding(0, 0, 0, DensityUtils.dip2px(6));
    }

    /**
     * Inflates the fixed skeleton into this view and binds the views that live as long as this
     * view: the top view, the label bottom spacer, the notice bottom line and the container for
     * preferential rows.
     */
    private void initView() {
        setOrientation(VERTICAL);
        mMainLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.wk, this);
        setBackgroundColor(getContext().getResources().getColor(R.color.pl));
        mTopView = findViewById(R.id.blc);
        mLabelBottomSpac = (Space) findViewById(R.id.bsv);
        mNoticeBottomLine = findViewById(R.id.bsx);
        mPreferentialActivitiesLayout = (LinearLayout) mMainLayout.findViewById(R.id.bsy);
    }


    /**
     * 营销活动
     */
    private void setActivityPromotion() {
        // Adds one promotion row only when a promotion module exists. setData clears the
        // preferential container first, so rows do not pile up across binds; newFlag picks which
        // row class is used.
        if (mGoodsDetail.getPromotionModule() != null) {
            if (!newFlag) {
                GoodsDetailActivityNewView goodsDetailActivityNewView = new GoodsDetailActivityNewView(getContext());
                goodsDetailActivityNewView.setData(mGoodsDetail.getGoodsId() + "", mGoodsDetail.getPromotionModule(), mGoodsDetailDotBuilder);
                mPreferentialActivitiesLayout.addView(goodsDetailActivityNewView);
            } else {
                GoodsDetailActivityNewViewNew goodsDetailActivityNewViewNew = new GoodsDetailActivityNewViewNew(getContext());
                goodsDetailActivityNewViewNew.setData(mGoodsDetail.getGoodsId() + "", mGoodsDetail.getPromotionModule(), mGoodsDetailDotBuilder);
                mPreferentialActivitiesLayout.addView(goodsDetailActivityNewViewNew);
            }
        }
    }

    /**
     * 优惠券
     */
    private void setCoupon() {
        // Adds the coupon row only for a non-empty coupon string list; the row also gets the
        // statistics builder.
        if (mGoodsDetail.getCouponStr() != null && mGoodsDetail.getCouponStr().size() > 0) {
            GoodsDetailCouponViewNew couponView = new GoodsDetailCouponViewNew(getContext(), mGoodsDetail);
            couponView.setGoodsDetailDotBuilder(mGoodsDetailDotBuilder);
            mPreferentialActivitiesLayout.addView(couponView);
        }
    }

    /**
     * Shows the deposit countdown only while the server-adjusted time lies in [start, end], with
     * both ends inclusive. For example, with start 1000 and end 2000, a now of 2000 shows it and
     * 2001 hides it. Non-deposit goods only hide an existing banner.
     */
    private void setDepositPreSale() {
        if (!mIsDepositGoods) {
            if (mDepositView != null) {
                mDepositView.setVisibility(GONE);
            }
            return;
        }
        long startTime = mGoodsDetail.getDepositPreSale().getDepositStartTime();
        long endTime = mGoodsDetail.getDepositPreSale().getDepositEndTime();
        // Device clock corrected by the app's server time offset; each countdown section compares
        // against the same corrected value.
        long timeNow = System.currentTimeMillis() + AppConfig.getInstance().serverTimeOffset;
        if (timeNow >= startTime && timeNow <= endTime) {
            // The stub is found by id only before its first inflate, since inflating removes it
            // from the hierarchy. Later calls get null and reuse mDepositView.
            ViewStub viewStub = (ViewStub) mMainLayout.findViewById(R.id.bsu);
            if (viewStub != null) {
                viewStub.setLayoutResource(R.layout.us);
                mDepositView = (GoodsDetailDepositViewNew) viewStub.inflate();
            }
            // Hides the top view while the deposit banner is visible.
            mTopView.setVisibility(GONE);
            mDepositView.setVisibility(VISIBLE);
            mDepositView.setStatusCallback(this);
            mDepositView.setData(mGoodsDetail);
        } else {
            if (mDepositView != null) {
                mDepositView.setVisibility(GONE);
            }
        }
    }

    /**
     * Chooses between the pre-start and the running forecast banner. With endTime 0, only the
     * pre-start banner can appear, shown while now < startTime. With a non-zero endTime, the
     * running banner shows whenever now < endTime, even before startTime. For example, with start
     * 100 and end 200, a now of 50 or 150 shows the running banner and 250 hides both. With end 0,
     * a now of 50 shows the pre-start banner and 150 hides both.
     */
    private void setForeNotice() {
        // 预告
        GoodsForeshowPrice goodsForeshowPrice = mGoodsDetail.getGoodsForeshowPrice();
        if (goodsForeshowPrice == null) {
            if (null != mForeNoticeView) {
                mForeNoticeView.setVisibility(GONE);
            }
            if (null != mForeNoticeBeforeView) {
                mForeNoticeBeforeView.setVisibility(GONE);
            }
        } else {
            // The top view is hidden whenever a forecast exists, even if both banners end up
            // hidden.
            mTopView.setVisibility(GONE);

            long startTime = mGoodsDetail.getGoodsForeshowPrice().getStartTime();
            long endTime = mGoodsDetail.getGoodsForeshowPrice().endTime;
            long timeNow = System.currentTimeMillis() + AppConfig.getInstance().serverTimeOffset;
            if (endTime == 0) {
                if (timeNow < startTime) {
                    if (null != mForeNoticeView) {
                        mForeNoticeView.setVisibility(GONE);
                    }
                    ViewStub viewStub = (ViewStub) mMainLayout.findViewById(R.id.bsp);
                    if (viewStub != null) {
                        viewStub.setLayoutResource(R.layout.v1);
                        mForeNoticeBeforeView = (GoodsDetailForeNoticeBeforeView) viewStub.inflate();
                    }
                    // Height is forced to 55dp on every bind, whatever the inflated layout
                    // declares.
                    ViewGroup.LayoutParams layoutParams = mForeNoticeBeforeView.getLayoutParams();
                    layoutParams.height = DensityUtils.dip2px(55);
                    mForeNoticeBeforeView.setLayoutParams(layoutParams);

                    // The callback is set before setData so the banner can report through
                    // executeAction and statusChange.
                    mForeNoticeBeforeView.setStatusCallback(this);
                    mForeNoticeBeforeView.setData(mGoodsDetail);
                    mForeNoticeBeforeView.setVisibility(VISIBLE);
                } else {
                    if (null != mForeNoticeView) {
                        mForeNoticeView.setVisibility(GONE);
                    }
                    if (null != mForeNoticeBeforeView) {
                        mForeNoticeBeforeView.setVisibility(GONE);
                    }
                }
            } else {
                if (timeNow < endTime) {
                    if (null != mForeNoticeBeforeView) {
                        mForeNoticeBeforeView.setVisibility(GONE);
                    }
                    ViewStub viewStub = (ViewStub) mMainLayout.findViewById(R.id.bsq);
                    if (viewStub != null) {
                        viewStub.setLayoutResource(R.layout.v4);
                        mForeNoticeView = (GoodsDetailForeNoticeView) viewStub.inflate();
                    }
                    ViewGroup.LayoutParams layoutParams = mForeNoticeView.getLayoutParams();
                    layoutParams.height = DensityUtils.dip2px(55);
                    mForeNoticeView.setLayoutParams(layoutParams);

                    mForeNoticeView.setStatusCallback(this);
                    mForeNoticeView.setData(mGoodsDetail);
                    mForeNoticeView.setVisibility(VISIBLE);
                } else {
                    if (null != mForeNoticeView) {
                        mForeNoticeView.setVisibility(GONE);
                    }
                    if (null != mForeNoticeBeforeView) {
                        mForeNoticeBeforeView.setVisibility(GONE);
                    }
                }
            }

            // Logs one forecast exposure per bind whenever a forecast exists, whichever banner
            // ends up visible.
            if (mGoodsDetailDotBuilder != null && goodsForeshowPrice != null) {
                mGoodsDetailDotBuilder.responseDot("productPage", new ForeshowDotParams(goodsForeshowPrice));
            }
        }
    }

    /**
     * Hidden when there is no sale information or its new item list is empty. New style builds the
     * rows here; old style hands the same container to GoodsDetailSaleInfoHelper.
     */
    private void setGoodsBottomSaleInformation() {
        if (mGoodsDetail.getSaleInformation() == null || CollectionUtils.isEmpty(mGoodsDetail.getSaleInformation().getInformationItemNewList())) {
            mBottomSaleView.setVisibility(GONE);
            return;
        }
        mBottomSaleView.setVisibility(VISIBLE);
        Context context = getContext();
        // Cleared first so a rebind does not append to the rows of the previous detail.
        mBottomSaleView.removeAllViews();
        if (newFlag) {
            List<SaleInformationItemNew> informationItemList = mGoodsDetail.getSaleInformation().getInformationItemNewList();
            if (!CollectionUtils.isEmpty(informationItemList)) {
                int size = informationItemList.size();
                for (int i = 0; i < size; i++) {
                    SaleInformationItemNew informationItem = informationItemList.get(i);
                    View itemView = LayoutInflater.from(context).inflate(R.layout.w3, null);
                    QuanotoImageView tagImage = (QuanotoImageView) itemView.findViewById(R.id.brb);
                    TextView titleSuffixText = (TextView) itemView.findViewById(R.id.brc);
                    TextView titleText = (TextView) itemView.findViewById(R.id.brd);
                    tagImage.setVisibility(VISIBLE);
                    // The tag image loads asynchronously; SaleTagImageCallback receives the target
                    // view to fill when the bitmap arrives.
                    ImageLoader.loadBitmap(informationItem.getTagImageUrl(), new SaleTagImageCallback(tagImage));
                    titleText.setText(informationItem.getTitle());
                    // The suffix text and the row click are enabled only when both the suffix text
                    // and its URL are non-blank; otherwise the row is not clickable.
                    if (StringUtils.isNotBlank(informationItem.getTitleSuffix())
                            && StringUtils.isNotBlank(informationItem.getTitleSuffixUrl())) {
                        titleSuffixText.setVisibility(VISIBLE);
                        titleSuffixText.setText(informationItem.getTitleSuffix());
                        itemView.setOnClickListener(new SaleInfoClickListener(informationItem, context));
                    } else {
                        titleSuffixText.setVisibility(GONE);
                    }
                    // Each row is 30dp high with 10dp horizontal padding.
                    itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            DensityUtils.dip2px(30)));
                    itemView.setPadding(DensityUtils.dpToPx(10), 0, DensityUtils.dpToPx(10), 0);
                    mBottomSaleView.addView(itemView);
                    // 条目之间的分隔线
                    if (i < size - 1) {
                        View divider = new View(context);
                        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(0.5f));
                        divider.setBackgroundColor(ColorUtils.getColor(R.color.f9));
                        divider.setLayoutParams(dividerParams);
                        mBottomSaleView.addView(divider);
                    }
                }
            }
        } else {
            GoodsDetailSaleInfoHelper.bindSaleInformation(mBottomSaleView, context, mIsFactoryGoods, mGoodsDetail);
        }

    }

    /**
     * Builds one icon-and-text row per tag that has both a non-blank icon and a non-blank name;
     * other tags are skipped. An empty list hides the container and returns before any styling.
     */
    private void setGoodsNormalTags() {
        if (CollectionUtils.isEmpty(mGoodsDetail.getGoodsTags())) {
            if (ObjectUtils.isNotNull(mLabelContainer)) {
                mLabelContainer.setVisibility(GONE);
            }
            return;
        }
        List<GoodsTag> goodsTags = mGoodsDetail.getGoodsTags();
        // Old and new style give the container different backgrounds, and each bind clears the
        // previous tags.
        if (!newFlag) {
            mLabelContainer.setBackgroundColor(getResources().getColor(R.color.g2));
        } else {
            mLabelContainer.setBackgroundColor(getResources().getColor(R.color.or));
        }
        mLabelContainer.setVisibility(VISIBLE);
        mLabelContainer.removeAllViews();

        for (GoodsTag goodsTag : goodsTags) {
            if (StringUtils.isBlank(goodsTag.getIcon()) || StringUtils.isBlank(goodsTag.getName())) {
                continue;
            }
            LinearLayout tagView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.va, null);
            QuanotoImageView categoryIcon = (QuanotoImageView) tagView.findViewById(R.id.bpf);
            TextView tagText = (TextView) tagView.findViewById(R.id.bpg);
            ImageRequest imageRequest = new ImageRequest();
            imageRequest.mImgUrl = goodsTag.getIcon();
            // Icons are requested at 17x17 with resizing enabled; the request returned by resize
            // is the one configured and loaded.
            ImageRequest resizedRequest = imageRequest.resize(17, 17);
            resizedRequest.mResizeEnabled = true;
            resizedRequest.mImageView = categoryIcon;
            ImageLoader.loadImage(resizedRequest);
            tagText.setText(goodsTag.getName());
            tagText.setSingleLine();
            LinearLayout.LayoutParams layoutParams;
            // Old style uses 11dp text with a 10dp left margin and an 18dp right margin, except
            // 10dp after the last tag. New style uses 13dp ellipsized text with a 30dp right gap,
            // except none after the last tag.
            if (!newFlag) {
                tagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                tagText.setTextColor(getResources().getColor(R.color.o2));
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                        .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (goodsTags.indexOf(goodsTag) != goodsTags.size() - 1) {
                    layoutParams.setMargins(DensityUtils.dpToPx(10), 0, DensityUtils.dpToPx(18), 0);
                } else {
                    layoutParams.setMargins(DensityUtils.dpToPx(10), 0, DensityUtils.dpToPx(10), 0);
                }
            } else {
                tagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                tagText.setTextColor(getResources().getColor(R.color.o1));
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                        .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tagText.setEllipsize(TextUtils.TruncateAt.END);
                if (goodsTags.indexOf(goodsTag) != goodsTags.size() - 1) {
                    layoutParams.setMargins(0, 0, DensityUtils.dpToPx(30), 0);
                } else {
                    layoutParams.setMargins(0, 0, 0, 0);
                }

            }
            tagView.setLayoutParams(layoutParams);
            mLabelContainer.addView(tagView);
        }
    }

    /**
     * 商品标签
     */
    private void setGoodsTags() {
        // Factory goods never show these tags, so only the container is hidden for them.
        if (mIsFactoryGoods) {
            if (mLabelContainer != null) {
                mLabelContainer.setVisibility(GONE);
            }
        } else {
            setGoodsNormalTags();
        }
    }

    /**
     * 白条分期
     */
    private void setInstallment() {
        // Added only when the detail carries baitiaoPromotion; the row gets the SKU model and the
        // fragment listener.
        if (mGoodsDetail.baitiaoPromotion != null) {
            GoodsDetailInstallmentView installmentView = new GoodsDetailInstallmentView(getContext());
            installmentView.setData(mGoodsDetail, mSkuDataModel, mListener);
            mPreferentialActivitiesLayout.addView(installmentView);
        }
    }

    /**
     * Runs only when vipLayoutInfo is present. It fills the member card with an open-card button,
     * an arrow, a main line with optional icon and points marker, and a sub line. It needs
     * mSpaceView from adjustOrderView, which it hides only for new-style, non-factory deposit
     * goods.
     */
    private void setMemberInfo() {
        if (!mIsMemberGoods) {
            return;
        }
        if (mMemberViewStub != null) {
            // A ViewStub can inflate only once. Nulling it stops a repeat call from inflating
            // again until adjustOrderView creates a fresh stub.
            mMemberInfoContainer = mMemberViewStub.inflate();
            mMemberViewStub = null;
        }

        if (newFlag && !mIsFactoryGoods && mIsDepositGoods) {
            mSpaceView.setVisibility(GONE);
        } else {
            mSpaceView.setVisibility(VISIBLE);
        }
        // 初始化会员信息与状态
        final AppGoodsDetailVipInfo.VipLayoutInfo vipLayoutInfo = mGoodsDetail.appGoodsDetailVipInfo.vipLayoutInfo;
        final Context context = getContext();
        final View layoutView = mMemberInfoContainer;
        // The card takes full width; its old rows are cleared before the main and sub lines are
        // re-added below.
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout
                .LayoutParams.WRAP_CONTENT);
        layoutView.setLayoutParams(containerParams);
        LinearLayout infoContainer = (LinearLayout) layoutView.findViewById(R.id.bpj);
        infoContainer.removeAllViews();
        LinearLayout openCardContainer = (LinearLayout) layoutView.findViewById(R.id.bpk);
        openCardContainer.setBackgroundResource(R.color.l4);
        TextView openCardTextView = (TextView) layoutView.findViewById(R.id.bpl);
        openCardTextView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        ImageView openCardArrow = (ImageView)
                layoutView.findViewById(R.id.bpm);
        layoutView.setBackgroundResource(R.color.fe);
        openCardContainer.setBackgroundResource(R.color.kw);

        // Counts the non-blank main and sub texts to size the open-card label. Exactly one gives a
        // single line; zero or two give at most two lines, two ems wide. For example, main "x"
        // with a blank sub gives 1 and maxLines 1.
        int lineCount = 0;
        if (StringUtils.isNotBlank(vipLayoutInfo.openCardText)) { // 处理开卡text
            openCardContainer.setVisibility(VISIBLE);
            openCardTextView.setText(vipLayoutInfo.openCardText);
            if (StringUtils.isNotBlank(vipLayoutInfo.mainText)) {
                lineCount++;
            }
            if (StringUtils.isNotBlank(vipLayoutInfo.subText)) {
                lineCount++;
            }
            if (lineCount == 1) {
                openCardTextView.setMaxLines(1);
            } else {
                openCardTextView.setMaxEms(2);
                openCardTextView.setMaxLines(2);
            }
        } else {
            openCardContainer.setVisibility(GONE);
        }

        // The arrow shows when either a redeem code or an open-card URL is present.
        if (StringUtils.isNotBlank(vipLayoutInfo.redeemCode)) { // 处理兑换文案内容
            openCardArrow.setVisibility(VISIBLE);
        } else if (StringUtils.isNotBlank(vipLayoutInfo.openCardUrl)) {
            openCardArrow.setVisibility(VISIBLE);
        } else {
            openCardArrow.setVisibility(GONE);
        }
        // The whole card is clickable; VipInfoClickListener gets the layout info and the open-card
        // container.
        layoutView.setOnClickListener(new VipInfoClickListener(vipLayoutInfo, context, openCardContainer));

        // Logs an appearance event on every bind that shows the card, tagged with the layout's scm
        // info.
        TrackUtils.track(context, new ResponseAction().startBuild()
                .buildActionType("出现")
                .buildZone("开通黑卡")
                .buildScm(vipLayoutInfo.scmInfo)
                .commit());

        if (StringUtils.isNotBlank(vipLayoutInfo.mainText)) {
            LinearLayout memberInfoView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.ve, null, false);
            LinearLayout.LayoutParams memberInfoViewLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            memberInfoViewLp.gravity = Gravity.CENTER_VERTICAL;
            memberInfoView.setLayoutParams(memberInfoViewLp);
            memberInfoView.setPadding(DensityUtils.dip2px(5), DensityUtils.dpToPx(4), 0, 0);
            QuanotoImageView vipIcon = (QuanotoImageView) memberInfoView.findViewById(R.id.bpn);
            TextView mainText = (TextView) memberInfoView.findViewById(R.id.bpo);
            ImageView pointIcon = (ImageView) memberInfoView.findViewById(R.id.bpp);

            // The points marker and its click handler appear only when pointIcon is true, and the
            // handler also gets the whole card view.
            if (vipLayoutInfo.pointIcon) {
                pointIcon.setVisibility(VISIBLE);
                memberInfoView.setOnClickListener(new VipPointClickListener(context, vipLayoutInfo, layoutView));
            } else {
                pointIcon.setVisibility(GONE);
            }
            if (StringUtils.isNotBlank(vipLayoutInfo.iconImg)) { // 处理会员icon
                // The ratio multiplies the 15dp height to give the icon width. For example, ratio
                // 2.0 at 30px height gives a width of 60px, and the image is loaded resized to
                // exactly that box.
                float ratio = StringUtils.getImageRatio(vipLayoutInfo.iconImg);
                int height = DensityUtils.dip2px(15);
                int width = (int) (ratio * height);
                ViewGroup.LayoutParams iconLp = vipIcon.getLayoutParams();
                iconLp.height = height;
                iconLp.width = width;
                vipIcon.setLayoutParams(iconLp);
                ImageRequest imageRequest = new ImageRequest();
                imageRequest.mImgUrl = vipLayoutInfo.iconImg;
                imageRequest.mImageView = vipIcon;
                ImageLoader.loadImageResized(imageRequest, width, height);
            }
            // mainText and subText are rendered as HTML, so server markup shows as styled text.
            mainText.setText(Html.fromHtml(vipLayoutInfo.mainText));

            infoContainer.addView(memberInfoView);
        }
        if (StringUtils.isNotBlank(vipLayoutInfo.subText)) {
            LinearLayout memberInfoSubView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.vb, null, false);
            LinearLayout.LayoutParams memberInfoSubViewLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            memberInfoSubViewLp.gravity = Gravity.CENTER_VERTICAL;
            memberInfoSubView.setLayoutParams(memberInfoSubViewLp);
            memberInfoSubView.setPadding(DensityUtils.dip2px(5), DensityUtils.dpToPx(4), 0, 0);

            TextView subText = (TextView) memberInfoSubView.findViewById(R.id.bph);
            subText.setText(Html.fromHtml(vipLayoutInfo.subText));

            infoContainer.addView(memberInfoSubView);
        }
    }

    /**
     * Shows related virtual goods as a horizontal strip of pill buttons. The item whose virtual id
     * equals the current goods id (compared as strings) is drawn bold with an accent border, logs
     * an appearance event and has no click listener. Every other item gets a
     * VirtualGoodsClickListener. An empty list only hides an existing strip.
     */
    private void setMultPieceItem() {
        if (CollectionUtils.isEmpty(mGoodsDetail.getVirtualGoodsList())) {
            if (null != mHorizontalScrollView) {
                mHorizontalScrollView.setVisibility(GONE);
            }
        } else {
            if (mMultiViewStub != null) {
                mHorizontalScrollView = (HorizontalScrollView) mMultiViewStub.inflate();
                mMultiViewStub = null;
            }

            //设置多件数据
            GoodsDetail goodsDetail = mGoodsDetail;
            boolean isFactoryGoods = mIsFactoryGoods;
            HorizontalScrollView multiPieceContainer = mHorizontalScrollView;
            Context context = getContext();
            GoodsDetailDotBuilder builder = mGoodsDetailDotBuilder;
            // The cast holds because the strip was inflated into mMainLayout, a LinearLayout. The
            // params are changed in place to wrap content, centred for factory goods and
            // left-aligned otherwise.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) multiPieceContainer.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (isFactoryGoods) {
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            } else {
                layoutParams.gravity = Gravity.LEFT;
            }

            LinearLayout container = (LinearLayout) multiPieceContainer.findViewById(R.id.bps);
            container.removeAllViews();
            multiPieceContainer.setVisibility(View.VISIBLE);
            List<VirtualGoodsView> virtualGoodsViews = goodsDetail.getVirtualGoodsList();
            TextView tempTextView;
            int position = -1;
            Drawable selectedDrawable;
            ArrayList<TextView> textViewList = new ArrayList<>();
            for (int i = 0; i < virtualGoodsViews.size(); i++) {
                final VirtualGoodsView goodsView = virtualGoodsViews.get(i);
                tempTextView = new TextView(context);
                tempTextView.setText(goodsView.getButtonContent());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        DensityUtils.dpToPx(24));
                lp.setMargins(0, 0, DensityUtils.dpToPx(15), 0);
                tempTextView.setLayoutParams(lp);
                tempTextView.setGravity(Gravity.CENTER_VERTICAL);
                // The goods id is converted to a string for the comparison; goods id 123 matches a
                // virtual id of "123".
                if (goodsView.getVirtualGoodsId().equals(goodsDetail.getGoodsId() + "")) {  // 当前选中
                    tempTextView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                    // 边框颜色
                    if (isFactoryGoods) {
                        selectedDrawable = new RoundRectDrawable(DensityUtils.dip2px(12), 0, ColorUtils.getColor(R.color.hh),
                                DensityUtils.dip2px(0.5f));
                        tempTextView.setBackground(selectedDrawable);
                        tempTextView.setTextColor(ColorUtils.getColor(R.color.hh));
                    } else {
                        selectedDrawable = new RoundRectDrawable(DensityUtils.dip2px(12), 0, ColorUtils.getColor(R.color.l6),
                                DensityUtils.dip2px(0.5f));
                        tempTextView.setBackground(selectedDrawable);
                        tempTextView.setTextColor(ColorUtils.getColor(R.color.l6));
                    }
                    tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                    position = i;
                    BaseAction.ActionBuilder builder1 = new ResponseAction().startBuild().buildZone("头图下方商品组合区").buildID(goodsView
                            .getVirtualGoodsId());
                    // Type 2 logs an aggregated-group event with the virtual goods scm, or an
                    // empty string when the detail has no scm holder. Other types log a
                    // multi-piece event.
                    if (goodsView.type == 2) {
                        builder1.buildActionType("同类聚合出现").buildScm(goodsDetail.goodsDetailScm != null ? goodsDetail
                                .goodsDetailScm.virtualGoodsViewScm : "");
                    } else {
                        builder1.buildActionType("多件组合装出现");
                    }
                    TrackUtils.track(context, builder1.commit());
                } else {
                    tempTextView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                    tempTextView.setTextColor(ColorUtils.getColor(R.color.nr));
                    // 边框颜色
                    selectedDrawable = new RoundRectDrawable(DensityUtils.dip2px(12), 0, ColorUtils.getColor(R.color.o1),
                            DensityUtils.dip2px(0.5f));
                    tempTextView.setBackground(selectedDrawable);
                    // Only unselected items are clickable; the listener gets the item's index, the
                    // statistics builder and the current detail.
                    tempTextView.setOnClickListener(new VirtualGoodsClickListener(goodsView, builder, i, context, goodsDetail));
                    tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                }
                tempTextView.setPadding(DensityUtils.dpToPx(13), 0, DensityUtils.dpToPx(13), 0);
                textViewList.add(tempTextView);
                container.addView(tempTextView);
            }
            // Posted so the scroll runs after the strip is laid out. position stays -1 when no
            // item matches the current goods.
            multiPieceContainer.post(new VirtualGoodsScrollTask(position, textViewList, multiPieceContainer));
        }
    }

    private void setNoWorryView() {
        // Added only when the detail has goodsNoWorryInfo.
        if (mGoodsDetail.goodsNoWorryInfo != null) {
            GoodsDetailNoWorryView goodsDetailNoWorryView = new GoodsDetailNoWorryView(getContext());
            goodsDetailNoWorryView.setData(mGoodsDetail);
            mPreferentialActivitiesLayout.addView(goodsDetailNoWorryView);
        }
    }

    /**
     * Hides every optional price part, then layers the base price, a new-user or member override,
     * and finally the reference price. goodsCurrentPriceUpdated suppresses the reference price
     * when an override price is non-zero or the goods is offline (online status 0). For example, a
     * member with vipPrice 0 and status 1 still gets the reference line.
     */
    private void setPrice() {
        mPricePrefixIv.setVisibility(GONE);
        mPricePrefixTv.setVisibility(GONE);
        mRMB.setVisibility(VISIBLE);

        mPriceSuffixTv.setVisibility(GONE);
        mOriginPriceTv.setVisibility(GONE);
        mDomesticReferencePrice.setVisibility(GONE);

        // 为 true 时不显示参考价
        boolean goodsCurrentPriceUpdated = false;

        // 基础价格
        {
            // A non-blank string price replaces the numeric price: the currency sign is hidden and
            // the text is shown at 21dp with no suffix.
            if (StringUtils.isNotBlank(mGoodsDetail.getStringPrice())) {
                mRMB.setVisibility(GONE);
                mCurrentPrice.setText(mGoodsDetail.getStringPrice());
                mCurrentPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
                mPriceSuffixTv.setVisibility(GONE);
            } else {

                // Factory goods may show their price description as a prefix; the numeric price is
                // shown at 27dp with an optional server suffix.
                if (mIsFactoryGoods && StringUtils.isNotBlank(mGoodsDetail.getFactoryStoreGoods().priceDescription)) {
                    mPricePrefixTv.setText(mGoodsDetail.getFactoryStoreGoods().priceDescription);
                    mPricePrefixTv.setVisibility(View.VISIBLE);
                }
                mCurrentPrice.setText(StringUtils.formatPrice(mGoodsDetail.getCurrentPrice()));
                mCurrentPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27);
                if (StringUtils.isNotBlank(mGoodsDetail.priceSuffix)) {
                    mPriceSuffixTv.setText(mGoodsDetail.priceSuffix);
                    mPriceSuffixTv.setVisibility(VISIBLE);
                }
            }
        }

        // 新人价优先于会员价
        if (mShowNewUser) {
            // mShowNewUser already requires newUserPrice != 0, so this branch always sets the flag
            // to true. The original price line shows quanotoPrice through one of two format
            // strings, chosen by the factory flag.
            goodsCurrentPriceUpdated = mGoodsDetail.newUserView.newUserPrice != 0;
            if (StringUtils.isNotBlank(mGoodsDetail.newUserView.priceTag)) {
                mPricePrefixTv.setText(mGoodsDetail.newUserView.priceTag);
                mPricePrefixTv.setVisibility(View.VISIBLE);
            } else {
                mPricePrefixTv.setVisibility(View.GONE);
            }

            mCurrentPrice.setText(StringUtils.formatPrice(mGoodsDetail.newUserView.newUserPrice));
            mCurrentPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27);
            if (StringUtils.isNotBlank(mGoodsDetail.newUserView.priceSuffix)) {
                mPriceSuffixTv.setText(mGoodsDetail.newUserView.priceSuffix);
                mPriceSuffixTv.setVisibility(VISIBLE);
            }
            if (mIsFactoryGoods) {
                mOriginPriceTv.setText(String.format(StringUtils.getString(R.string.xi), StringUtils.formatPrice(mGoodsDetail.newUserView.quanotoPrice)));
            } else {
                mOriginPriceTv.setText(String.format(StringUtils.getString(R.string.a9a), StringUtils.formatPrice(mGoodsDetail.newUserView.quanotoPrice)));
            }
            mOriginPriceTv.setVisibility(VISIBLE);

        } else if (mShowMember) {
            // The member branch shows an optional prefix image instead of prefix text. A vipPrice
            // of 0 leaves the flag false, so the reference price can still appear.
            goodsCurrentPriceUpdated = mGoodsDetail.appGoodsDetailVipInfo.vipPrice != 0;
            mPricePrefixTv.setVisibility(GONE);
            if (StringUtils.isNotBlank(mGoodsDetail.appGoodsDetailVipInfo.vipPriceImage)) {
                mPricePrefixIv.setVisibility(VISIBLE);
                ImageLoader.loadBitmap(mGoodsDetail.appGoodsDetailVipInfo.vipPriceImage, new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        // Width is 22dp times the bitmap's aspect ratio, multiplied before the
                        // integer division. For example, at density 2 a 90x30 bitmap gives 44 * 90
                        // / 30 = 132px.
                        mPricePrefixIv.getLayoutParams().width = DensityUtils.dpToPx(22) * bitmap.getWidth() / bitmap
                                .getHeight();
                        mPricePrefixIv.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onFailed() {

                    }
                });
            }
            mCurrentPrice.setText(StringUtils.formatPrice(mGoodsDetail.appGoodsDetailVipInfo.vipPrice));
            mCurrentPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27);
            // Adds the "起" suffix when the member price has further price levels.
            if (mGoodsDetail.appGoodsDetailVipInfo.ifHasMorePrice) {
                mPriceSuffixTv.setText("起");
                mPriceSuffixTv.setVisibility(VISIBLE);
            }
            if (mIsFactoryGoods) {
                mOriginPriceTv.setText(String.format(StringUtils.getString(R.string.xi), StringUtils.formatPrice(mGoodsDetail.appGoodsDetailVipInfo.quanotoPrice)));
            } else {
                mOriginPriceTv.setText(String.format(StringUtils.getString(R.string.a9a), StringUtils.formatPrice(mGoodsDetail.appGoodsDetailVipInfo.quanotoPrice)));
            }
            mOriginPriceTv.setVisibility(VISIBLE);
        }
        // Offline goods never show a reference price, whichever branch ran above.
        if (mGoodsDetail.getOnlineStatus() == 0) {
            goodsCurrentPriceUpdated = true;
        }

        if (!goodsCurrentPriceUpdated) {
            // 显示参考价
            if (!TextUtils.isEmpty(mGoodsDetail.getAveragePriceLable())) {
                mDomesticReferencePrice.setVisibility(VISIBLE);
                mDomesticReferencePrice.setText(mGoodsDetail.getAveragePriceLable());
                mDomesticReferencePrice.setTextColor(getResources().getColor(R.color.o2));
            } else {
                if (!mIsFactoryGoods && mGoodsDetail.getCurrentPrice() != mGoodsDetail.getOriginalPrice()
                        && PreferenceUtils.getInt("market_price_switch", 0) == 1) {
                    mDomesticReferencePrice.setVisibility(VISIBLE);
                    mDomesticReferencePrice.setText(getContext().getString(R.string.azl) + StringUtils.formatPrice(mGoodsDetail
                            .getOriginalPrice()));
                    // setFlags replaces the paint's flags with strike-through plus anti-aliasing
                    // instead of adding to them.
                    mDomesticReferencePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                }
            }
        }
    }

    private void setPriceTags() {
        // An empty tag list only clears the group; otherwise PriceTagHelper fills it.
        if (CollectionUtils.isEmpty(mGoodsDetail.getPriceTags())) {
            mPriceTagsGroup.removeAllViews();
        } else {
            PriceTagHelper.bindPriceTags(getContext(), mIsFactoryGoods, mGoodsDetail.getPriceTags(), mPriceTagsGroup);
        }
    }

    /**
     * Shown when the promotion is non-null, even if blank; the text line is filled only when it is
     * non-blank. The bar is inflated on first use and reused later. The divider shows only for
     * factory goods with selling points. Each bind logs an appearance event through the shared
     * builder's attributeMap.
     */
    private void setPromotionBar() {
        if (mGoodsDetail.getPromotion() != null) {
            mTopView.setVisibility(GONE);
            ViewStub viewStub = (ViewStub) mMainLayout.findViewById(R.id.bso);
            if (viewStub != null) {
                mPromotionBar = viewStub.inflate();
            }
            mPromotionBar.setVisibility(VISIBLE);
            View divider = mMainLayout.findViewById(R.id.bqt);
            if (mIsFactoryGoods && mGoodsDetail != null && mGoodsDetail.getFactoryStoreGoods() != null
                    && CollectionUtils.isNotEmpty(mGoodsDetail.getFactoryStoreGoods().getSellingPoint())) {
                divider.setVisibility(VISIBLE);
            } else {
                divider.setVisibility(GONE);
            }
            LinearLayout promotionView = (LinearLayout) mMainLayout.findViewById(R.id.bqu);
            promotionView.setBackgroundColor(mIsFactoryGoods ? ColorUtils.getColor(R.color.hi) :
                    ColorUtils.getColor(R.color.l7));
            // Routes clicks to onClick, which handles this view's id.
            promotionView.setOnClickListener(this);
            TextView promotionText = (TextView) mMainLayout.findViewById(R.id.bqv);
            View arrow = mMainLayout.findViewById(R.id.bqw);
            if (StringUtils.isNotBlank(mGoodsDetail.getPromotion())) {
                promotionText.setVisibility(VISIBLE);
                promotionText.setText(Html.fromHtml(mGoodsDetail.getPromotion()));
            }
            mGoodsDetailDotBuilder.attributeMap.put("actionType", "出现");
            mGoodsDetailDotBuilder.attributeMap.put("ID", mGoodsDetail.getGoodsId() + "");
            mGoodsDetailDotBuilder.attributeMap.put("zone", "首屏促销");
            mGoodsDetailDotBuilder.responseDot();

            // Without a promotion URL the arrow is hidden and a different background marks the bar
            // as not navigable.
            if (StringUtils.isEmpty(mGoodsDetail.getPromotionUrl())) {
                arrow.setVisibility(GONE);
                mPromotionBar.setBackgroundColor(getResources().getColor(R.color.hy));
            } else {
                mPromotionBar.setBackgroundColor(getResources().getColor(R.color.ph));
                arrow.setVisibility(VISIBLE);
            }
        } else {
            if (ObjectUtils.isNotNull(mPromotionBar)) {
                mPromotionBar.setVisibility(GONE);
            }
        }
    }

    /**
     * The punctuality banner shows only while the server-adjusted time is at or before startTime.
     * For example, with start 5000, a now of 5000 shows it and 5001 hides it. Its height is 55dp
     * in new style and 50dp in old style.
     */
    private void setPunctualitySaleView() {
        if (mGoodsDetail.getPunctualitySale() == null) {
            if (mPunctualitySaleView != null) {
                mPunctualitySaleView.setVisibility(GONE);
            }
        } else {
            long startTime = mGoodsDetail.getPunctualitySale().getStartTime();
            long timeNow = System.currentTimeMillis() + AppConfig.getInstance().serverTimeOffset;
            if (timeNow > startTime) {
                if (mPunctualitySaleView != null) {
                    mPunctualitySaleView.setVisibility(GONE);
                }
            } else {
                ViewStub viewStub = (ViewStub) mMainLayout.findViewById(R.id.bst);
                if (viewStub != null) {
                    viewStub.setLayoutResource(R.layout.vx);
                    mPunctualitySaleView = (GoodsDetailPunctualitySaleViewNew) viewStub.inflate();
                }

                ViewGroup.LayoutParams layoutParams = mPunctualitySaleView.getLayoutParams();
                if (newFlag) {
                    layoutParams.height = DensityUtils.dip2px(55);
                } else {
                    layoutParams.height = DensityUtils.dip2px(50);
                }
                mPunctualitySaleView.setLayoutParams(layoutParams);

                mTopView.setVisibility(GONE);
                mPunctualitySaleView.setVisibility(VISIBLE);
                mPunctualitySaleView.setStatusCallback(this);
                mPunctualitySaleView.setData(mGoodsDetail);
            }
        }
    }

    private void setSelectedView() {
        // Not-for-sale goods (flag 1) get no SKU row; other goods get one only when an SKU model
        // was passed to setData.
        Not4SaleGoodsItem not4SaleGoodsItem = mGoodsDetail.getNot4SaleGoodsItem();
        if (not4SaleGoodsItem != null && not4SaleGoodsItem.getIsNot4SaleGoods() == 1) {
            return;
        }
        if (mSkuDataModel != null) {
            GoodsDetailSkuViewNew goodsDetailSkuViewNew = new GoodsDetailSkuViewNew(getContext());
            goodsDetailSkuViewNew.setData(mSkuDataModel, mGoodsDetailDotBuilder);
            mPreferentialActivitiesLayout.addView(goodsDetailSkuViewNew);
        }
    }

    /**
     * Sets the title, prefixed with the first title tag's image when its content is non-blank.
     * Without a tag the text is set at once. With one, the text stays as it was until the image
     * callback arrives, and both callbacks do nothing once the activity is gone.
     */
    private void setSelfSaleAB(final String title, final TextView titleTep) {
        if (CollectionUtils.isEmpty(mGoodsDetail.getGoodsTitleTagList()) || StringUtils.isBlank(mGoodsDetail
                .getGoodsTitleTagList().get(0).getContent())) {
            titleTep.setText(title);
        } else {
            ImageLoader.loadBitmap(mGoodsDetail.getGoodsTitleTagList().get(0).getContent(), new ImageLoader
                    .ImageLoadCallback() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    if (ActivityUtils.isActivityAlive(getContext())) {
                        if (null == bitmap) {
                            titleTep.setText(title);
                            return;
                        }
                        // Two spaces go in front of the title, and the first is replaced by the
                        // image span, so the image is followed by a gap. An empty title still gets
                        // the two spaces so the span has a character to cover.
                        SpannableString spannableString = new SpannableString("  ");
                        if (StringUtils.isNotEmpty(title)) {
                            spannableString = new SpannableString("  " + title);
                        }
                        Drawable drawable = new BitmapDrawable(bitmap);
                        int size = DensityUtils.dip2px(15);
                        // The image is scaled to 15dp high, keeping its aspect ratio. For example,
                        // at 30px a 40x20 bitmap is drawn 60px wide.
                        drawable.setBounds(0, 0, (int) (size / (float) bitmap.getHeight() * bitmap.getWidth()), size);
                        spannableString.setSpan(new CenterImageSpan(drawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        titleTep.setText(spannableString);
                    }
                }

                @Override
                public void onFailed() {
                    if (ActivityUtils.isActivityAlive(getContext())) {
                        titleTep.setText(title);
                    }
                }
            });
        }
    }

    /**
     * Only factory goods use selling points. The outer stub is inflated once, and its inner stub
     * picks the old or new layout then. A non-empty selling point list hides the top view and
     * shows the list; otherwise the top view is shown. New style always hides the separating line,
     * and non-factory goods show the top view. setData runs the sections that only hide the top
     * view after this one.
     */
    private void setSellingPoints() {
        if (mIsFactoryGoods) {
            ViewStub viewStub = (ViewStub) mMainLayout.findViewById(R.id.bsn);
            if (viewStub != null) {
                View view = viewStub.inflate();
                mSellingPointsLine = view.findViewById(R.id.brr);
                ViewStub sellingPointsStub = (ViewStub) view.findViewById(R.id.brq);
                if (sellingPointsStub != null) {
                    if (!newFlag) {
                        sellingPointsStub.setLayoutResource(R.layout.w7);
                    } else {
                        sellingPointsStub.setLayoutResource(R.layout.w8);
                    }
                    mSellingPointsView = (GoodsDetailSellingPointsView) sellingPointsStub.inflate();
                }
            }
            // Cleared before rebinding so points from an earlier detail do not remain.
            mSellingPointsView.removeAllViews();
            if (ObjectUtils.isNotNull(mGoodsDetail) && ObjectUtils.isNotNull(mGoodsDetail.getFactoryStoreGoods()) &&
                    !CollectionUtils.isEmpty(mGoodsDetail.getFactoryStoreGoods().getSellingPointList())) {
                mTopView.setVisibility(GONE);
                mSellingPointsLine.setVisibility(VISIBLE);
                mSellingPointsView.setVisibility(VISIBLE);
                mSellingPointsView.setData(mGoodsDetail.getFactoryStoreGoods().getSellingPointList());
            } else {
                mTopView.setVisibility(VISIBLE);
                mSellingPointsLine.setVisibility(GONE);
                mSellingPointsView.setVisibility(GONE);
            }
            if (newFlag) {
                if (mSellingPointsLine != null) {
                    mSellingPointsLine.setVisibility(GONE);
                }
            }

        } else {
            mTopView.setVisibility(VISIBLE);
            if (ObjectUtils.isNotNull(mSellingPointsView)) {
                mSellingPointsView.setVisibility(GONE);
            }
            if (ObjectUtils.isNotNull(mSellingPointsLine)) {
                mSellingPointsLine.setVisibility(GONE);
            }
        }
    }

    private void setSkuTopLine() {
        // Hides the top view when the colour card flag is 1 and a colour selection list exists.
        // setSellingPoints runs next in setData and may show it again.
        if (!ObjectUtils.isNull(mGoodsDetail)) {
            if (1 == mGoodsDetail.getShowColorCard() && mGoodsDetail.getColorSelection() != null &&
                    mGoodsDetail.getColorSelection().getSelections() != null) {
                mTopView.setVisibility(GONE);
            }
        }
    }

    /**
     * Chooses the limited-time banner. After endTime both banners are hidden, before startTime the
     * pre-start banner shows, and in between the running banner shows. For example, with start 100
     * and end 200: now 50 gives the pre-start banner, 100 and 200 give the running banner, and 201
     * hides both.
     */
    private void setTimeSaleView() {
        if (mGoodsDetail.appLimitedTimePurchaseInfo == null) {
            if (mTimeSaleBeforeView != null) {
                mTimeSaleBeforeView.setVisibility(GONE);
            }
            if (mTimeSaleView != null) {
                mTimeSaleView.setVisibility(GONE);
            }
        } else {
            long startTime = mGoodsDetail.appLimitedTimePurchaseInfo.startTime;
            long endTime = mGoodsDetail.appLimitedTimePurchaseInfo.endTime;
            long timeNow = System.currentTimeMillis() + AppConfig.getInstance().serverTimeOffset;
            if (timeNow > endTime) {
                if (mTimeSaleBeforeView != null) {
                    mTimeSaleBeforeView.setVisibility(GONE);
                }
                if (mTimeSaleView != null) {
                    mTimeSaleView.setVisibility(GONE);
                }
            } else {
                // The top view is hidden once the sale has not yet ended, in either banner state.
                mTopView.setVisibility(GONE);
                if (startTime > timeNow) {
                    if (mTimeSaleView != null) {
                        mTimeSaleView.setVisibility(GONE);
                    }
                    ViewStub viewStub = (ViewStub) mMainLayout.findViewById(R.id.bsr);
                    if (viewStub != null) {
                        viewStub.setLayoutResource(R.layout.wc);
                        mTimeSaleBeforeView = (GoodsDetailTimeSaleBeforeView) viewStub.inflate();
                    }

                    ViewGroup.LayoutParams layoutParams = mTimeSaleBeforeView.getLayoutParams();
                    layoutParams.height = DensityUtils.dip2px(55);
                    mTimeSaleBeforeView.setLayoutParams(layoutParams);

                    mTimeSaleBeforeView.setStatusCallback(this);
                    mTimeSaleBeforeView.setData(mGoodsDetail);
                    mTimeSaleBeforeView.setVisibility(VISIBLE);
                } else {
                    if (mTimeSaleBeforeView != null) {
                        mTimeSaleBeforeView.setVisibility(GONE);
                    }
                    ViewStub viewStub = (ViewStub) mMainLayout.findViewById(R.id.bss);
                    if (viewStub != null) {
                        viewStub.setLayoutResource(R.layout.wd);
                        mTimeSaleView = (GoodsDetailTimeSaleView) viewStub.inflate();
                    }

                    ViewGroup.LayoutParams layoutParams = mTimeSaleView.getLayoutParams();
                    layoutParams.height = DensityUtils.dip2px(55);
                    mTimeSaleView.setLayoutParams(layoutParams);

                    mTimeSaleView.setStatusCallback(this);
                    mTimeSaleView.setData(mGoodsDetail);
                    mTimeSaleView.setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * The title is the optional goods number label joined directly before the title text, with no
     * separator. Community content replaces the subtitle with the excerpt view.
     */
    private void setTitle() {
        String goodsNumLabel = mGoodsDetail.getGoodsNumLabel();
        String title;
        if (!TextUtils.isEmpty(goodsNumLabel)) {
            title = goodsNumLabel + mGoodsDetail.getTitle();
        } else {
            title = mGoodsDetail.getTitle();
        }

        setSelfSaleAB(title, mGoodsTitleTv);
        if (mGoodsDetail.communityContent != null) { // 种草样式
            mSubTitleView.setVisibility(GONE);
            mExcerptView.setVisibility(VISIBLE);
            mExcerptView.setData(mGoodsDetail);
        } else {
            mExcerptView.setVisibility(GONE);
            // For non-factory goods the subtitle is HTML. With both introduce and subtitle it is
            // the formatted introduce, a space, then the subtitle. With neither it is hidden. With
            // one, only that one is shown, and introduce always passes through the format string.
            // Factory goods never show a subtitle.
            if (!mIsFactoryGoods) {
                if (StringUtils.isNotEmpty(mGoodsDetail.getSubTitle()) && StringUtils.isNotEmpty(mGoodsDetail
                        .getIntroduce())) {
                    Spanned sub = Html.fromHtml(String.format(getContext().getResources().getString(R
                            .string.akf), mGoodsDetail.getIntroduce()) + " " + mGoodsDetail.getSubTitle());
                    mSubTitleView.setText(sub);
                    mSubTitleView.setVisibility(VISIBLE);
                } else if (!(StringUtils.isNotEmpty(mGoodsDetail.getSubTitle()) || StringUtils.isNotEmpty(mGoodsDetail
                        .getIntroduce()))) {
                    mSubTitleView.setVisibility(GONE);
                } else {
                    String type = getContext().getResources().getString(R.string.akf);
                    String introduce = StringUtils.isNotEmpty(mGoodsDetail.getIntroduce()) ? String.format(type,
                            mGoodsDetail.getIntroduce()) : "";
                    String subTitle = StringUtils.isNotEmpty(mGoodsDetail.getSubTitle()) ? mGoodsDetail.getSubTitle() :
                            "";
                    Spanned sub = Html.fromHtml(introduce + subTitle);
                    mSubTitleView.setText(sub);
                    mSubTitleView.setVisibility(VISIBLE);
                }
            } else {
                mSubTitleView.setVisibility(GONE);
            }
        }
    }

    private void updateDelivery() {
        // Adds the postage row only when showDelivery equals exactly 1.
        boolean showDelivery = mGoodsDetail.getShowDelivery() == 1;
        if (!showDelivery) {
            return;
        }
        GoodsDetailPostageViewNew postageView = new GoodsDetailPostageViewNew(getContext());
        postageView.setData(mGoodsDetail, mListener);
        mPreferentialActivitiesLayout.addView(postageView);
    }

    private void updateIllustrate() {
        // Adds the illustrate row only when the detail has illustrate data.
        if (mGoodsDetail.getIllustrate() != null) {
            GoodsDetailIllustrateViewNew goodsDetailIllustrateView = new GoodsDetailIllustrateViewNew(getContext());
            goodsDetailIllustrateView.setData(mGoodsDetail);
            mPreferentialActivitiesLayout.addView(goodsDetailIllustrateView);
        }
    }

    /**
     * Reached through GoodsDetailStatusCallback, which the countdown banners receive via
     * setStatusCallback. Action 1 shows the label flow in the price row. Action 2 hides it and, in
     * new style for non-factory goods, also hides the member spacer. Other values are ignored.
     */
    @Override
    public void executeAction(int action) {
        switch (action) {
            case 1:
                if (mLabelFlowLayout != null) {
                    mLabelFlowLayout.setVisibility(VISIBLE);
                }
                break;
            case 2:
                if (mLabelFlowLayout != null) {
                    mLabelFlowLayout.setVisibility(GONE);
                }
                if (newFlag) {
                    if (!mIsFactoryGoods && mMemberSpace != null) {
                        mMemberSpace.setVisibility(GONE);
                    }
                }
                break;
        }
    }

    /**
     * 曝光
     *
     * @param exposurePosition 曝光位置
     */
    public void exposureStatistics(int[] exposurePosition) {
        if (mExcerptView != null) {
            mExcerptView.exposureStatistics(exposurePosition);
        }
        if (mNotice != null) {
            mNotice.exposureStatistics(exposurePosition);
        }
    }

    /**
     * 导出全局的会员信息点击view
     */
    public View getMemberInfoContainer() {
        return mMemberInfoContainer;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow nulls the handler, so a re-attached view makes a new one here.
        if (mRefreshHandler == null) {
            mRefreshHandler = new Handler();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the promotion view registers this listener. With a promotion URL it logs a jump and
        // routes to it; without one it logs a click carrying the goods id.
        switch (v.getId()) {
            case R.id.bqu:
                if (StringUtils.isNotBlank(mGoodsDetail.getPromotionUrl())) {
                    BaseDotBuilder.jumpDot(new DotParamsCallback() {
                        @Override
                        public void fillJumpParams(Map<String, String> map) {
                            map.put("nextId", GoodsDetailUpperPartView.this.mGoodsDetail.getPromotionUrl());
                            map.put("nextType", "productPage");
                            map.put("nextUrl", GoodsDetailUpperPartView.this.mGoodsDetail.getPromotionUrl());
                            map.put("zone", "会员区");
                            map.put("position", "查看会员价商品");
                            // The common attributes are added last, so any of their keys override
                            // the values put above.
                            map.putAll(mGoodsDetailDotBuilder.commAttributeMap);
                        }
                    });
                    Router.from(getContext()).url(mGoodsDetail.getPromotionUrl()).start();
                } else {
                    mGoodsDetailDotBuilder.clickDot("productPage", new DotParamsCallback() {
                        @Override
                        public void fillParams(Map<String, String> map) {
                            map.put("ID", String.valueOf(GoodsDetailUpperPartView.this.mGoodsDetail.getGoodsId()));
                            map.put("zone", "领券提示文案");
                        }
                    });
                }

                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mRefreshHandler != null) {
            mRefreshHandler.removeCallbacksAndMessages(null);
            mRefreshHandler = null;
        }
    }

    /**
     * Rebinds every countdown banner that has been inflated, including hidden ones, to the current
     * detail.
     */
    public void refreshTimer() {
        if (mPunctualitySaleView != null) {
            mPunctualitySaleView.setData(mGoodsDetail);
        }
        if (mDepositView != null) {
            mDepositView.setData(mGoodsDetail);
        }
        if (mTimeSaleBeforeView != null) {
            mTimeSaleBeforeView.setData(mGoodsDetail);
        }
        if (mTimeSaleView != null) {
            mTimeSaleView.setData(mGoodsDetail);
        }
        if (mForeNoticeBeforeView != null) {
            mForeNoticeBeforeView.setData(mGoodsDetail);
        }
        if (mForeNoticeView != null) {
            mForeNoticeView.setData(mGoodsDetail);
        }
    }

    /**
     * 设置数据
     *
     * @param goodsDetail 商品详情数据
     * @param skuData     SKU数据
     */
    public void setData(GoodsDetail goodsDetail, SkuDataModel skuData, GoodsDetailFragment.GoodsDetailListener listener, UpperPartViewListener upperPartViewListener) {
        // Countdowns are stopped and a pending refresh is dropped first, so neither can act on the
        // previous detail while the new one binds.
        stopTimer();
        if (mRefreshHandler != null) {
            mRefreshHandler.removeCallbacksAndMessages(null);
        }

        this.mGoodsDetail = goodsDetail;
        mSkuDataModel = skuData;
        if (ObjectUtils.isNull(mGoodsDetail)) {
            LogUtils.e(TAG, "商品详情页数据异常");
        } else {
            mListener = listener;
            // Every preferential row setter below appends to this container, so it is cleared once
            // per bind.
            mPreferentialActivitiesLayout.removeAllViews();
            mUpperPartViewToFragmentListener = upperPartViewListener;
            // Factory: factory store goods present. Member card: vipLayoutInfo present. Member
            // price: ifHasVipPrice. New-user price: both newUserPrice and quanotoPrice non-zero.
            // Deposit: pre-sale present. These flags must be set before adjustOrderView.
            mIsFactoryGoods = mGoodsDetail != null && mGoodsDetail.getFactoryStoreGoods() != null;
            mIsMemberGoods = mGoodsDetail != null && mGoodsDetail.appGoodsDetailVipInfo != null && mGoodsDetail
                    .appGoodsDetailVipInfo.vipLayoutInfo != null;
            mShowMember = (mGoodsDetail != null) && (mGoodsDetail.appGoodsDetailVipInfo != null) && mGoodsDetail
                    .appGoodsDetailVipInfo.ifHasVipPrice;
            mShowNewUser = (mGoodsDetail != null) && (mGoodsDetail.newUserView != null) && mGoodsDetail
                    .newUserView.newUserPrice != 0 && mGoodsDetail.newUserView.quanotoPrice != 0;
            mIsDepositGoods = mGoodsDetail != null && mGoodsDetail.getDepositPreSale() != null;

            // Order matters: adjustOrderView creates the views the setters fill, initPriceView
            // styles before setPrice writes, setMemberInfo needs mSpaceView, and setSellingPoints
            // runs before the sections that only hide the top view.
            adjustOrderView();
            initPriceView();
            setPrice();
            setSkuTopLine();
            setSellingPoints();
            setForeNotice();
            setPromotionBar();
            setTimeSaleView();
            setPunctualitySaleView();
            setDepositPreSale();
            setPriceTags();
            setTitle();
            setMemberInfo();
            setMultPieceItem();
            setGoodsTags();
            setGoodsBottomSaleInformation();
            setOnlineNotice();
            setSelectedView();
            setInstallment();
            setCoupon();
            setActivityPromotion();

            updateDelivery();
            updateIllustrate();
            setNoWorryView();
            LogUtils.d("GoodsDetail setData end =" + System.currentTimeMillis());
            LogUtils.e("GoodsDetail sd");

            // Posts refreshThread once per successful bind; it is skipped while detached because
            // the handler is null then.
            if (mRefreshHandler != null) {
                mRefreshHandler.post(refreshThread);
            }
        }
    }


    /**
     * Runs on the handler's next turn after setData and asks the listener to retry only if the
     * hosting activity is still alive.
     */
    private Runnable refreshThread = new Runnable() {
        @Override
        public void run() {
            if (ActivityUtils.isActivityAlive(getContext())) {
                mUpperPartViewToFragmentListener.onRetry();
            }
        }
    };

    public void setGoodsDetailDotBuilder(GoodsDetailDotBuilder goodsDetailDotBuilder) {
        mGoodsDetailDotBuilder = goodsDetailDotBuilder;
    }

    public void setOnlineNotice() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mNoticeBottomLine.getLayoutParams();
        LinearLayout.LayoutParams spacParams = (LinearLayout.LayoutParams) mLabelBottomSpac.getLayoutParams();
        mNoticeBottomLine.setBackgroundResource(R.color.q);
        if (newFlag) {
            if (mGoodsDetail.getOnlineNotice() == null) {
                spacParams.height = DensityUtils.dip2px(10);
                layoutParams.topMargin = 0;
                layoutParams.height = DensityUtils.dip2px(10);
            } else {
                if (mIsFactoryGoods) {
                    spacParams.height = DensityUtils.dip2px(15);
                    layoutParams.topMargin = DensityUtils.dip2px(15);
                    mNoticeBottomLine.setBackgroundResource(R.color.f9);
                    layoutParams.height = DensityUtils.dip2px(0.5f);
                } else {
                    spacParams.height = DensityUtils.dip2px(10);
                    layoutParams.topMargin = 0;
                    layoutParams.height = 0;
                }

            }
        } else {
            if (mGoodsDetail.getOnlineNotice() == null) {
                spacParams.height = DensityUtils.dip2px(15);
                layoutParams.topMargin = 0;
                layoutParams.height = DensityUtils.dip2px(10);
            } else {
                spacParams.height = DensityUtils.dip2px(15);
                layoutParams.topMargin = DensityUtils.dip2px(15);
                layoutParams.height = DensityUtils.dip2px(1);
            }

        }
        // The params objects are changed in place, so they are set again to make the layout pick
        // up the new sizes.
        mNoticeBottomLine.setLayoutParams(layoutParams);
        mLabelBottomSpac.setLayoutParams(spacParams);
        if (ObjectUtils.isNotNull(mGoodsDetail.getOnlineNotice())) {
            // The notice stub is inflated only on the first bind with a notice; later binds reuse
            // mNotice.
            ViewStub viewStub = (ViewStub) mMainLayout.findViewById(R.id.bsw);
            if (viewStub != null) {
                mNotice = (NoticeView) viewStub.inflate();
            }
            mNotice.setPadding(DensityUtils.dip2px(5), 0, DensityUtils.dip2px(5), 0);

            final OnlineNotice onlineNotice = mGoodsDetail.getOnlineNotice();
            // Logs one notice exposure per bind that carries a notice.
            if (mGoodsDetailDotBuilder != null && onlineNotice != null) {
                mGoodsDetailDotBuilder.responseDot("productPage", new OnlineNoticeDotParams(onlineNotice));
            }

            mNotice.setVisibility(VISIBLE);
            mNotice.setGoodsId(mGoodsDetail.getGoodsId());

            // The notice gets its content type, image, text, background colour and site URL in one
            // call.
            mNotice.setType(onlineNotice.getContentType(), onlineNotice.getImageUrl(), onlineNotice.getText(), onlineNotice.getBackColor(), onlineNotice.getSiteUrl());
            mNotice.setNoticeViewListener(new NoticeView.NoticeViewListener() {
                @Override
                public void onNoticeClick() {
                    // A click logs a jump with the notice and goods id, then routes to the site
                    // URL only when it is non-empty.
                    long goodsId = mGoodsDetail.getGoodsId();
                    if (null != onlineNotice) {
                        BaseDotBuilder.jumpDot(new OnlineNoticeJumpDotParams(onlineNotice, goodsId));
                    }

                    if (!TextUtils.isEmpty(onlineNotice.getSiteUrl())) {
                        Router.from(getContext()).url(onlineNotice.getSiteUrl()).start();
                    }
                }
            });
        } else {
            if (ObjectUtils.isNotNull(mNotice)) {
                mNotice.setVisibility(GONE);
            }
        }

    }

    /**
     * 设置一部分可以自动设置的数据
     */
    public void setPrimaryData(GoodsDetail goodsDetail, int goodsType, String title, String price) {
        mGoodsDetail = goodsDetail;
        mIsFactoryGoods = goodsType == 1; // 工厂店判断
        if (ObjectUtils.isNotNull(mGoodsDetail)) {
            mShowMember = false;
            mShowNewUser = false;
        } // 会员与新用户
        adjustOrderView();
        initPriceView();
        setSellingPoints();
        // A price containing the R.string.azl text hides the currency sign and leaves the number
        // unset. Any other non-empty price must parse as a float, or Float.parseFloat throws
        // NumberFormatException.
        if (!StringUtils.isEmpty(price)) {
            if (!price.contains(getResources().getString(R.string.azl)) && !price.contains(getResources().getString(R.string.azl))) {
                mCurrentPrice.setVisibility(VISIBLE);
                mCurrentPrice.setText(StringUtils.formatPrice(Float.parseFloat(price)));
            } else {
                mRMB.setVisibility(GONE);
            }
        }

        mGoodsTitleTv.setText(title);
    }

    @Override
    public void statusChange(int newStatus) {
        // 传给外部
        if (mListener != null) {
            mListener.statusChange(newStatus);
        }
    }

    /**
     * Stops the handler of each countdown banner that has been inflated; banners never inflated
     * are skipped. setData calls this before rebinding.
     */
    public void stopTimer() {
        if (mPunctualitySaleView != null) {
            mPunctualitySaleView.stopHandler();
        }
        if (mDepositView != null) {
            mDepositView.stopHandler();
        }
        if (mTimeSaleBeforeView != null) {
            mTimeSaleBeforeView.stopHandler();
        }
        if (mTimeSaleView != null) {
            mTimeSaleView.stopHandler();
        }

        if (mForeNoticeBeforeView != null) {
            mForeNoticeBeforeView.stopHandler();
        }

        if (mForeNoticeView != null) {
            mForeNoticeView.stopHandler();
        }
    }

    /**
     * The listener passed to setData; refreshThread calls onRetry once after each non-null bind
     * while the activity is alive.
     */
    public interface UpperPartViewListener {

        void onRetry();

    }
}
