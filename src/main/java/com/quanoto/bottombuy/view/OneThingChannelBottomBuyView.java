/*
 * A bottom purchase bar for one goods item: setData parses a JSON parameter string, requests that
 * item's detail, and bindData fills the description, thumbnail, price labels and cart button from
 * the result. Tapping the bar opens the product page, and the cart button either opens the SKU
 * picker or buys directly, depending on whether the item has several SKUs. While attached to a
 * window the view listens on EventBus and on the account service. A matching SKU-selection message
 * replaces the SKU model and reloads the detail, and an account callback with code 1 requests the
 * data again. An enlarged goods view can be inserted at the top of the main column and removed
 * again.
 */
package com.quanoto.bottombuy.view;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sku.SkuButtonManager;

import account.ServiceRegistry;
import account.AccountService;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.generic.RoundingParams;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.quanoto.annotation.NotProguard;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.base.service.account.AccountErrorListener;
import com.quanoto.modules.goodsdetail.model.DepositPreSale;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.sku.SkuActivity;
import com.quanoto.sku.datamodel.SkuDataModel;
import com.quanoto.sku.manager.BuyBuilder;
import com.quanoto.sku.manager.SkuBuyHelper;

import app.util.ActivityStack;
import app.util.DensityUtils;
import app.util.StringHelper;

import router.RouterInitializer;

import goodsdetail.GoodsDetailNetManager;

import app.image2.ImageLoaderManager;

import app.log2.ErrorReporter;

import listener.DataListener;

import de.greenrobot.event.EventBus;

import java.util.List;

public class OneThingChannelBottomBuyView extends RelativeLayout {
    /**
     * Selected SKU id, read from the SKU model after each bind and passed to every later detail
     * request, so a reload keeps the same choice; null before the first bind.
     */
    private String mCurrSkuId;
    /**
     * Parsed setData input; a null here makes the account callback hide the bar instead of
     * reloading.
     */
    private InnerModel mParams;
    private TextView mGoodsDescTv;
    private ImageView mAddCartBtn;
    private TextView mPricePrefixTv;
    private TextView mRMB;
    private TextView mCurrentPrice;
    private TextView mPriceSuffixTv;
    private TextView mPriceNotSaleTv;
    private QuanotoImageView mGoodsIv;
    private RelativeLayout mGoodsImgRl;
    /**
     * Last detail that was bound; null until the first successful load, and the click handlers and
     * enlarged view do nothing while it is null.
     */
    private GoodsDetail mGoodsDetail;
    private DataListener mOnDataListener;
    private String mOneId;
    private String mScmInfo;
    /**
     * Filled from each bound detail by bindData, and replaced as a whole by the SKU message
     * handler.
     */
    private SkuDataModel mSkuDataModel = new SkuDataModel();
    private SkuButtonManager mSkuProcessor = new SkuButtonManager();
    /**
     * The three flags below are set by bindPrice and pick the price variant, checked in the order
     * deposit, new user, member.
     */
    private boolean mIsDepositGoods;
    private boolean mShowNewUser;
    private boolean mShowMember;
    private LinearLayout botMainLl;
    /**
     * Non-null exactly while the enlarged goods view is a child of botMainLl; the Boolean toggle
     * uses this to detect the current state.
     */
    private View intensiveGoodsView;
    private List<String> mGoodsInterestTagList;

    /**
     * Both paths return early once the hosting activity is no longer alive, so views of a closed
     * screen are never touched; a failed load hides the whole bar.
     */
    private CallbackHolder.Callback2<GoodsDetail> mCallBack = new CallbackHolder.Callback2<GoodsDetail>() {
        @Override
        public void onSuccess(GoodsDetail result) {
            if (!ActivityStack.isActivityAlive(getContext())) {
                return;
            }
            bindData(result);
        }

        @Override
        public void onFail(int what, String msg) {
            if (!ActivityStack.isActivityAlive(getContext())) {
                return;
            }
            setVisibility(GONE);
        }
    };

    //登录成功后重新请求商品数据
    private AccountErrorListener mOnLoginResultListener = (code, targetId, from) -> {
        // Only code 1 triggers a reload, which sends the current mCurrSkuId; every other code is
        // ignored.
        switch (code) {
            case 1: {
                if (mParams != null) {
                    requestGoodsData(mParams.goodsId);
                } else {
                    setVisibility(View.GONE);
                }
                break;
            }
            default:
        }
    };

    {
        // Instance initializers run after the RelativeLayout super constructor and before each
        // constructor body, so every constructor path inflates and wires the views.
        initView();
    }

    public OneThingChannelBottomBuyView(Context context) {
        this(context, null);
    }

    public OneThingChannelBottomBuyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OneThingChannelBottomBuyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView() {
        inflate(getContext(), R.layout.simple_goods_layout, this);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        setPadding(
                DensityUtils.dpToPx(12.0F),
                0,
                DensityUtils.dpToPx(12.0F),
                0
        );
        setGravity(Gravity.CENTER_VERTICAL);

        mGoodsDescTv = findViewById(R.id.goods_desc_tv);
        mAddCartBtn = findViewById(R.id.add_cart_btn);
        mPricePrefixTv = findViewById(R.id.goods_price_prefix_tv);
        mRMB = findViewById(R.id.price_rmb_tv);
        mCurrentPrice = findViewById(R.id.curr_price_tv);
        mPriceSuffixTv = findViewById(R.id.goods_price_suffix_tv);
        mPriceNotSaleTv = findViewById(R.id.goods_price_not_sale_tv);
        mGoodsIv = findViewById(R.id.goods_iv);
        mGoodsImgRl = findViewById(R.id.goods_item_rl);
        // The whole bar opens the product page, tagged with the simplified-entry position.
        findViewById(R.id.bottom_box_rela).setOnClickListener((v) -> toGoodsDetailPage("简化商品入口"));
        mAddCartBtn.setOnClickListener((v) -> addCartClick());
        botMainLl = findViewById(R.id.bot_main_ll);
    }

    /**
     * With several SKUs it opens SkuActivity and passes this context's hashCode as fromHashCode;
     * onEventMainThread accepts only messages whose mArg2 equals that same hash. With one SKU it
     * buys directly in scene 18, using an empty goods id if no detail has loaded yet. A click
     * tracking event is sent after either branch.
     */
    private void addCartClick() {
        if (mSkuDataModel.hasMultiSku) {
            RouterInitializer.createRouter(getContext())
                    .toActivity(SkuActivity.class)
                    .withSerializable("skuDataModel", mSkuDataModel)
                    .withSerializable("fromSource", 17)//购买来源
                    .withSerializable("action", 2)
                    .withSerializable("fromHashCode", getContext().hashCode())
                    .withSerializable("com_quanoto_modules_track_skip_action",
                            new SkipAction()
                                    .startBuild()
                                    .buildActionType("加入购物车")
                                    .buildUTBlock("addtocart")
                                    .buildID(mOneId)
                                    .buildUTScm(mScmInfo)
                                    .commit())
                    .start();
        } else {
            SkuBuyHelper.prepareAndBuy(new BuyBuilder()
                    .setContext(getContext())
                    .setGoodsId(mGoodsDetail != null ? String.valueOf(mGoodsDetail.goodsId) : "")
                    .setSkuDataModel(mSkuDataModel)
                    .setScene(18)
                    .setAction(new SkipAction()
                            .startBuild()
                            .buildActionType("加入购物车")
                            .buildUTBlock("addtocart")
                            .buildID(mOneId)
                            .buildUTScm(mScmInfo)
                            .commit()));
        }
        TrackHelper.trackAction(getContext(), new UTClickAction()
                .startBuild()
                .buildUTBlock("addtocart")
                .builderUTPosition("-")
                .buildUTScm(mScmInfo)
                .buildUTPageName(mOneId)
                .commit());
    }

    private void bindData(GoodsDetail goodsDetail) {
        // A null detail hides the bar and leaves the previous mGoodsDetail unchanged.
        if (goodsDetail == null) {
            setVisibility(View.GONE);
            return;
        }
        mGoodsDetail = goodsDetail;

        //数据
        mSkuDataModel.notifyByGoodsDetail(goodsDetail, false);
        //sku相关
        mSkuProcessor.initButtons(getContext(), mSkuDataModel);
        mCurrSkuId = mSkuDataModel.findSelectedSkuId();
        if (mOnDataListener != null) {
            mOnDataListener.onDataChanged(new Gson().toJson(mSkuDataModel));
        }

        String introduce = goodsDetail.introduce;
        // The title is used when introduce is null or empty.
        if (TextUtils.isEmpty(introduce)) {
            introduce = goodsDetail.title;
        }
        mGoodsDescTv.setText(StringHelper.objectToString(introduce));

        bindPrice(goodsDetail);
        // The thumbnail is loaded at a scaled 48x48 size with 4dp rounded corners.
        ImageLoaderManager.displayImageSized(
                new ImageOptions2()
                        .setUrl(goodsDetail.imgUrl)
                        .setDraweeView(mGoodsIv)
                        .setRoundingParams(RoundingParams.fromCornersRadius(DensityUtils.dpToPx(4.0F))),
                DensityUtils.scaleInt(48),
                DensityUtils.scaleInt(48));
        // The cart button is shown only when isShowCart equals 1.
        mAddCartBtn.setVisibility(goodsDetail.isShowCart == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * First resets all price views so that nothing from an earlier bind stays visible, then shows
     * the base price and lets one promotional variant override it. For example, with an empty
     * stringPrice and currentPrice 19.9, the RMB sign becomes visible and the text is
     * formatFloatTrimmed2(19.9). The parameter shadows the field, and goodsIsNotForSale reads the
     * field, which bindData has already set to this same object.
     */
    private void bindPrice(GoodsDetail mGoodsDetail) {
        if (mGoodsDetail == null) {
            return;
        }
        this.mIsDepositGoods = mGoodsDetail.isDepositGoods();
        this.mShowNewUser = mGoodsDetail.showNewUser();
        this.mShowMember = mGoodsDetail.showMember();
        mPricePrefixTv.setVisibility(View.GONE);
        mRMB.setVisibility(View.GONE);
        mCurrentPrice.setVisibility(View.VISIBLE);
        mPriceSuffixTv.setVisibility(View.GONE);
        mPriceNotSaleTv.setVisibility(View.GONE);
        if (StringHelper.isNotEmpty(mGoodsDetail.stringPrice)) {
            mCurrentPrice.setText(mGoodsDetail.stringPrice);
        } else {
            mRMB.setVisibility(View.VISIBLE);
            mCurrentPrice.setText(StringHelper.formatFloatTrimmed2(mGoodsDetail.currentPrice));
        }
        //后缀
        if (StringHelper.isNotEmpty(mGoodsDetail.priceSuffix)) {
            mPriceSuffixTv.setText(mGoodsDetail.priceSuffix);
            mPriceSuffixTv.setVisibility(View.VISIBLE);
        } else {
            mPriceSuffixTv.setVisibility(View.GONE);
        }
        // The not-for-sale label is decided before the variants and none of them changes it.
        if (goodsIsNotForSale()) {
            mPriceNotSaleTv.setVisibility(View.VISIBLE);
        } else {
            mPriceNotSaleTv.setVisibility(View.GONE);
        }

        // A deposit presale wins over the other variants and returns early. Its hand price is
        // shown as plain text without the RMB sign, and its prefix and suffix come from the
        // presale data.
        if (mIsDepositGoods) {
            DepositPreSale depositPreSale = mGoodsDetail.depositPreSale;
            if (StringHelper.isNotEmpty(depositPreSale.priceTitle)) {
                mPricePrefixTv.setText(depositPreSale.priceTitle);
                mPricePrefixTv.setVisibility(View.VISIBLE);
            } else {
                mPriceSuffixTv.setVisibility(View.GONE);
            }

            mRMB.setVisibility(View.GONE);
            mCurrentPrice.setText(depositPreSale.handPrice);

            if (StringHelper.isNotEmpty(depositPreSale.handPriceSuffix)) {
                mPriceSuffixTv.setText(depositPreSale.handPriceSuffix);
                mPriceSuffixTv.setVisibility(View.VISIBLE);
            } else {
                mPriceSuffixTv.setVisibility(View.GONE);
            }
            return;
        } else if (mShowNewUser) {
            // Without a price tag the prefix stays hidden from the reset above.
            if (StringHelper.isNotEmpty(mGoodsDetail.newUserView.priceTag)) {
                mPricePrefixTv.setText(mGoodsDetail.newUserView.priceTag);
                mPricePrefixTv.setVisibility(View.VISIBLE);
            }

            // Same pattern as the base price: preformatted text if present, otherwise the RMB sign
            // plus the formatted float.
            if (StringHelper.isNotEmpty(mGoodsDetail.newUserView.stringNewUserPrice)) {
                mCurrentPrice.setText(mGoodsDetail.newUserView.stringNewUserPrice);
            } else {
                mRMB.setVisibility(View.VISIBLE);
                mCurrentPrice.setText(StringHelper.formatFloatTrimmed2(mGoodsDetail.newUserView.newUserPrice));
            }

            if (StringHelper.isNotEmpty(mGoodsDetail.newUserView.priceSuffix)) {
                mPriceSuffixTv.setText(mGoodsDetail.newUserView.priceSuffix);
                mPriceSuffixTv.setVisibility(View.VISIBLE);
            } else {
                mPriceSuffixTv.setVisibility(View.GONE);
            }
        } else if (mShowMember) {
            if (StringHelper.isNotEmpty(mGoodsDetail.appGoodsDetailVipInfo.vipPriceText)) {
                mPricePrefixTv.setText(mGoodsDetail.appGoodsDetailVipInfo.vipPriceText);
                mPricePrefixTv.setVisibility(View.VISIBLE);
            } else {
                mPricePrefixTv.setVisibility(View.GONE);
            }

            if (StringHelper.isNotEmpty(mGoodsDetail.appGoodsDetailVipInfo.stringVipPrice)) {
                mCurrentPrice.setText(mGoodsDetail.appGoodsDetailVipInfo.stringVipPrice);
            } else {
                mRMB.setVisibility(View.VISIBLE);
                mCurrentPrice.setText(StringHelper.formatFloatTrimmed2(mGoodsDetail.appGoodsDetailVipInfo.vipPrice));
            }

            // Shows the suffix 起 when the member price has further price levels.
            if (mGoodsDetail.appGoodsDetailVipInfo.ifHasMorePrice) {
                mPriceSuffixTv.setText("起");
                mPriceSuffixTv.setVisibility(View.VISIBLE);
            } else {
                mPriceSuffixTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads mGoodsDetail without a null check, so it must only run after bindData has assigned it,
     * as bindPrice does.
     */
    private boolean goodsIsNotForSale() {
        return mGoodsDetail.not4SaleGoodsItem != null && mGoodsDetail.not4SaleGoodsItem.getIsNot4SaleGoods() == 1;
    }

    /**
     * Does nothing until a detail has loaded. The image, title and price are passed as preload
     * values for the product page, together with a scaled 44x44 size, and positionType tells the
     * simplified and enlarged entries apart in tracking.
     */
    private void toGoodsDetailPage(String positionType) {
        if (mGoodsDetail == null) {
            return;
        }
        RouterInitializer.createRouter(getContext())
                .toPage("productPage")
                .withSerializable("goods_id", String.valueOf(mGoodsDetail.goodsId))
                .withSerializable("goods_price", String.valueOf(mGoodsDetail.currentPrice))
                .withSerializable("goods_detail_preload_pic_url", mGoodsDetail.imgUrl)
                .withSerializable("goods_detail_preload_title", mGoodsDetail.title)
                .withSerializable("goods_detail_preload_goods_type", 0)
                .withSerializable("showDialoSDtyle", true)
                .withSerializable("goods_detail_preload", true)
                .withSerializable("goods_width", DensityUtils.scaleInt(44))
                .withSerializable("goods_height", DensityUtils.scaleInt(44))
                .withSerializable("com_quanoto_modules_track_skip_action",
                        new SkipAction()
                                .startBuild()
                                .buildActionType("page")
                                .buildID(mOneId)
                                .buildUTBlock("product")
                                .buildPosition(positionType)
                                .buildUTScm(mScmInfo)
                                .commit())
                .start();
    }


    /**
     * Entry point: a JSON syntax error is reported and hides the bar, and a null parse result also
     * hides it. The listener is stored only after a successful parse. goodsInterestTagList arrives
     * as a JSON array string and is parsed with fastjson into a list.
     */
    public void setData(String params, DataListener onDataListener) {
        try {
            mParams = new Gson().fromJson(params, InnerModel.class);
            if (mParams != null) {
                mOneId = mParams.oneId;
                mScmInfo = mParams.scmInfo;
                mGoodsInterestTagList = JSON.parseArray(mParams.goodsInterestTagList, String.class);
                //监听器
                mOnDataListener = onDataListener;
                //请求数据
                requestGoodsData(mParams.goodsId);
            } else {
                setVisibility(GONE);
            }
        } catch (JsonSyntaxException e) {
            ErrorReporter.upload(e);
            setVisibility(GONE);
        }
    }

    private void requestGoodsData(long goodsId) {
        // On the first call mCurrSkuId is still null; later calls carry the SKU chosen in the last
        // bind.
        GoodsDetailNetManager.buyGoods(goodsId, mCurrSkuId, mCallBack);
    }

    public void show() {
    }

    public void hide() {
    }

    public void displaySimpleGoodsView(boolean show) {
    }

    public void timeToPlayNext(int time) {
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The registrations here are undone in onDetachedFromWindow, which unregisters before
        // calling super.
        EventBus.getDefault().register(this);
        ServiceRegistry.getService(AccountService.class).addLogoutListener(mOnLoginResultListener);
    }

    @Override
    public void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        ServiceRegistry.getService(AccountService.class).removeLogoutListener(mOnLoginResultListener);
        super.onDetachedFromWindow();
    }

    /**
     * EventBus calls methods with this name on the main thread. Only what 118 is handled, and only
     * when mArg2 equals this context's hashCode, the value sent as fromHashCode. The new model is
     * applied through mCallBack, so a successful reply rebinds the whole bar.
     */
    public void onEventMainThread(QuanotoMessage message) {
        if (message == null) {
            return;
        }
        switch (message.mWhat) {
            case 118: {
                SkuDataModel skuModel = (SkuDataModel) message.mObj;
                if (skuModel == null) {
                    break;
                }
                if (getContext().hashCode() == message.mArg2) {
                    mSkuDataModel = skuModel;
                    GoodsDetailNetManager.applySkuDataModel(mSkuDataModel, null, mCallBack);
                    if (mOnDataListener != null) {
                        mOnDataListener.onDataChanged(new Gson().toJson(mSkuDataModel));
                    }
                }
                break;
            }
            default:
        }
    }

    /**
     * Does nothing while the bar is hidden or has no detail. It switches only on a change of
     * state: true with no enlarged view adds one, true again does nothing, and false removes an
     * existing one. The literal true or false picks the primitive boolean overload, because an
     * exact primitive match is preferred over boxing.
     */
    public void displayIntensiveGoodsView(Boolean bb) {
        if (getVisibility() == View.GONE || mGoodsDetail == null) {
            return;
        }
        if (bb) {
            if (intensiveGoodsView == null) {
                displayIntensiveGoodsView(true);
                displaySimpleGoodsView(false);
            }
        } else {
            if (intensiveGoodsView != null) {
                displayIntensiveGoodsView(false);
                displaySimpleGoodsView(true);
            }
        }
    }

    public void displayIntensiveGoodsView(boolean show) {

        if (show) {
            // The enlarged view gets a callback that opens the product page with the
            // enlarged-entry position tag.
            intensiveGoodsView = BottomBuyView.create(getContext(), mGoodsDetail, mGoodsInterestTagList, () -> {
                toGoodsDetailPage("强化商品入口");
                return null;
            });
            // Index 0 places the enlarged view above the existing children of botMainLl.
            botMainLl.addView(intensiveGoodsView, 0);
            LayoutTransition mTransitioner = new LayoutTransition();
            // Appearance changes scale from 0.8 to 1 and fade alpha from 0.5 to 1 over 500 ms.
            mTransitioner.setAnimator(LayoutTransition.CHANGE_APPEARING, ObjectAnimator
                    .ofPropertyValuesHolder(null,
                            PropertyValuesHolder.ofFloat("scaleX", 0.8f, 1.0f),
                            PropertyValuesHolder.ofFloat("scaleY", 0.8f, 1.0f),
                            PropertyValuesHolder.ofFloat("alpha", 0.5f, 1.0f)
                    ));
            mTransitioner.setDuration(500);
            botMainLl.setLayoutTransition(mTransitioner);
        } else {
            botMainLl.removeView(intensiveGoodsView);
            // Clearing the field lets the Boolean toggle see the view as absent and create a new
            // one next time.
            intensiveGoodsView = null;
        }
    }

    /**
     * Target type for the Gson parse in setData; the field names are the JSON keys read, and a
     * missing goodsId stays 0.
     */
    public static class InnerModel implements NotProguard {
        public long goodsId;
        public String goodsDesc;
        public String scmInfo;
        public String oneId;
        public String goodsInterestTagList;
    }
}
