/*
 * Drives the buy bar at the bottom of a goods detail page, showing favourite, add-to-cart and
 * buy-now buttons or a not-for-sale text. setData resets the bar, stores the goods and SKU data,
 * and asks BottomButtonParser for a status pair. The parser calls back into setStatus, which picks
 * one setter to lay out the buttons and record mShowStatus. A later buy-now click branches on that
 * stored status, so the parser callback must run before clicks do anything meaningful. While
 * attached, the view listens on EventBus for SKU updates tied to its own page key and for
 * favourite changes made in web pages.
 */
package com.quanoto.bottombuy.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import account.AccountService;
import account.ServiceRegistry;

import app.callback3.RequestDataListener;

import com.alibaba.fastjson.JSON;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.GoodsDetailBottomButton;
import com.quanoto.goodsdetail.model.Not4SaleGoodsItem;
import com.quanoto.goodsdetail.model.SkuReturn;
import com.quanoto.modules.goodsdetail.model.SplitWarehouseStoreView;
import com.quanoto.goodsdetail.utils.GoodsAppointmentHelper;
import com.quanoto.modules.jsbridge.event.JsObserverNativeEventBus;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.sku.datamodel.SkuDataModel;
import com.quanoto.sku.manager.BuyBuilder;
import com.quanoto.sku.manager.BuyNowManager;
import com.quanoto.sku.manager.SkuBuyHelper;

import de.greenrobot.event.EventBus;

import goods.like.LikeButtonController;

import java.util.Map;

import app.goodsdetail2.GoodsDetailMapper;

import app.popup.ArrivalNotifyDialog;

import parser.BottomButtonParser;

import router.RouterInitializer;

import app.sku.SkuBuyLayerHelper;

import app.goods.detail.PairHolder;

import app.ui.touch.ForbidFastClickListener;

import app.util.DensityUtils;
import app.util.DialogUtils;
import com.quanoto.common.utils.NetworkUtils;
import app.util.ToastUtils;

public class SimpleBottomBuyView extends FrameLayout {
    /**
     * Page key from setData. It filters SKU messages (mArg2 for 110, pageKey text for 122) and is
     * passed to BuyBuilder as the page id on the scene 16 paths.
     */
    private int mFromHashCode;
    private LinearLayout mFavor;
    private ImageView mFavorIv;
    private TextView mFavorTv;
    private LinearLayout mAddCart;

    private View mBuyView;
    private TextView mNoSaleView;
    private LinearLayout mBuyNow;
    private ImageView mBuyNowIv;
    private TextView mBuyNowTv;
    private Space mSpace1;
    private Space mSpace2;
    /**
     * initView registers this listener only on buy-now and add-cart, so only those two ids reach
     * onViewClick; the favour container gets no listener here.
     */
    private ForbidFastClickListener mClickListener = new ForbidFastClickListener() {

        @Override
        public void onForbidFastClick(View v) {
            onViewClick(v);
        }
    };
    private GoodsDetail mGoodsData;
    private BottomButtonParser mParse = new BottomButtonParser();

    /**
     * Bottom button type copied in setData (0 when there is no bottom button) and read only by the
     * status 10 branch of buyNowClick.
     */
    private int mButtonType = 0;

    public SimpleBottomBuyView(Context context) {
        this(context, null);
    }

    public SimpleBottomBuyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleBottomBuyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflates the layout into this view; every findViewById below depends on it having run
        // first.
        inflate(getContext(), R.layout.haitao_simple_bottom_buy_view, this);
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0x1000000, 0x80000000});
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        setBackground(gradientDrawable);

        mBuyView = findViewById(R.id.bottom_buy_view);
        mFavor = findViewById(R.id.bottom_buy_favor);
        mFavorIv = findViewById(R.id.bottom_buy_favor_iv);
        mFavorTv = findViewById(R.id.bottom_buy_favor_tv);
        mAddCart = findViewById(R.id.bottom_buy_addcart);
        mBuyNow = findViewById(R.id.bottom_buy_buynow);
        mBuyNowIv = findViewById(R.id.bottom_buy_buynow_iv);
        mBuyNowTv = findViewById(R.id.bottom_buy_buynow_tv);
        mNoSaleView = findViewById(R.id.bottom_buy_nosale_tv);
        mSpace1 = findViewById(R.id.bottom_buy_nosale_space_1);
        mSpace2 = findViewById(R.id.bottom_buy_nosale_space_2);

        mBuyNow.setOnClickListener(mClickListener);
        mAddCart.setOnClickListener(mClickListener);

        // The like controller is bound to the favour icon once, gets the goods id in setData, and
        // its goodsId is matched against web favourite events.
        mLikeActionHelper = new LikeButtonController(getContext(), mFavorIv);
        mLikeActionHelper.setIconResource(R.drawable.icon_favrority_collected);
    }

    /**
     * Clicks before setData has supplied goods data are dropped, which also guards the mGoodsData
     * reads in both click handlers.
     */
    private void onViewClick(View v) {
        if (mGoodsData == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.bottom_buy_buynow:
                buyNowClick();

                break;
            case R.id.bottom_buy_addcart:
                addCartClick();
                break;
        }
    }

    /**
     * Only reached from status 1 after login has been confirmed, either directly or from the login
     * callback.
     */
    private void punctualitySaleNotice() {
        GoodsAppointmentHelper.requestPunctualitySaleDefault(getContext(), mGoodsData.goodsId);
    }

    /**
     * Branches on the status recorded by the last setStatus setter; statuses 2, -1, -2, -4 and -6
     * reach the default branch, so a buy-now click in those states does nothing.
     */
    private void buyNowClick() {
        switch (mShowStatus) {
            case 1:
                AccountService accountService = ServiceRegistry.getService(AccountService.class);
                if (!accountService.isLogin()) {
                    // Starts the login flow with request code 1000; the callback checks the code
                    // and the login state again, so a cancelled login sends no notice request.
                    accountService.startAccountAction(getContext(), null, 1000, (requestCode, resultCode, data) -> {
                        if (requestCode == 1000 && ServiceRegistry.getService(AccountService.class).isLogin()) {
                            punctualitySaleNotice();
                        }
                    });
                    return;
                }
                punctualitySaleNotice();
                break;
            case -3:
                AccountService accountService1 = ServiceRegistry.getService(AccountService.class);
                // With no login this only calls logout and returns; the arrival dialog needs a
                // logged-in account.
                if (!accountService1.isLogin()) {
                    ServiceRegistry.getService(AccountService.class).logout(getContext());
                    return;
                }//判断是否登录

                // The notice text stays null without a splitWarehouseStoreView, and the SKU id is
                // null without a SKU model; both are passed as they are to the dialog.
                String arrivalNotice = null;
                if (mGoodsData != null && mGoodsData.splitWarehouseStoreView != null) {
                    arrivalNotice = mGoodsData.splitWarehouseStoreView.getArrivalNotice();
                }
                //售罄的状态，单独处理到货通知
                DialogUtils.showSafely(new ArrivalNotifyDialog(getContext(),
                        String.valueOf(mGoodsData.goodsId), (mSkuDataModel != null ? mSkuDataModel.findSelectedSkuId() : null), arrivalNotice));

                break;
            case -5:
                ToastUtils.showTextToast("\u5730\u5740\u6682\u4e0d\u652f\u6301\u914d\u9001");
                break;
            case 0:
            case 6:
            case 8:
                //秒杀即将开始
                //秒杀中
                if (mShowStatus == 6) {
                    ToastUtils.showTextToast("\u79d2\u6740\u5373\u5c06\u5f00\u59cb");
                    return;
                }
                //立即购买
                BuyBuilder buyBuilder = new BuyBuilder().setContext(getContext())
                        .setGoodsId(String.valueOf(mGoodsData.goodsId))
                        .setSkuDataModel(mSkuDataModel)
                        .setScene(16)
                        .setPageId(mFromHashCode)
                        .setAction(new SkipAction().startBuild().buildID(String.valueOf(mSkuDataModel.goodsId)).commit());
                BuyNowManager.prepareBuy(buyBuilder);
                // The click is tracked only after prepareBuy has been handed the request.
                TrackHelper.trackAction(getContext(), new UTClickAction().startBuild()
                        .buildUTBlock("bottombar")
                        .builderUTPosition("buy")
                        .commit());

                break;
            case 4:
                //预售
                BuyBuilder buyNowBuilder = new BuyBuilder().setContext(getContext())
                        .setGoodsId(String.valueOf(mGoodsData.goodsId))
                        .setSkuDataModel(mSkuDataModel)
                        .setScene(16)
                        .setPageId(mFromHashCode)
                        .setAction(new SkipAction().startBuild().buildID(String.valueOf(mSkuDataModel.goodsId)).commit());
                BuyNowManager.prepareBuy(buyNowBuilder);
                //立即购买、预售
                TrackHelper.trackAction(getContext(), new UTClickAction().startBuild()
                        .buildUTBlock("bottombar")
                        .builderUTPosition("buy")
                        .commit());

                break;
            case 10:
                //会员
                if (mButtonType != 0) {
                    AccountService service = ServiceRegistry.getService(AccountService.class);
                    if (service.isLogin()) {
                        // Types 1, 2, 3 and 7 start a buy; for example type 7 gives scene 27 and
                        // type 2 gives scene 24. This request sets no page id, unlike the scene 16
                        // paths.
                        if (mButtonType == 1
                                || mButtonType == 2
                                || mButtonType == 3
                                || mButtonType == 7) {
                            // 立即购买(带属性选择)
                            int scene;
                            if (mButtonType == 7) {
                                scene = 27;
                            } else {
                                scene = 24;
                            }
                            BuyBuilder action = new BuyBuilder().setContext(getContext())
                                    .setGoodsId(String.valueOf(mGoodsData.goodsId))
                                    .setSkuDataModel(mSkuDataModel)
                                    .setScene(scene)
                                    .setAction(new SkipAction().startBuild()
                                            .buildID(String.valueOf(mSkuDataModel.goodsId))
                                            .buildZone("\u5e95\u90e8\u5bfc\u822a")
                                            .buildScm(mGoodsData.goodsDetailScm != null ? mGoodsData.goodsDetailScm.bottomButtonScm : "")
                                            .commit());
                            BuyNowManager.prepareBuy(action);
                        } else {
                            // 二跳链接
                            RouterInitializer.createRouter(getContext()).url(mGoodsData.goodsDetailBottomButton.url)
                                    .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                                            .buildActionType("\u8df3\u8f6c")
                                            .buildZone("\u9ed1\u5361\u4e13\u4eab\u5546\u54c1\u5e95\u90e8\u5f00\u901a\u4f1a\u5458")
                                            .buildScm(mGoodsData.goodsDetailBottomButton.scmInfo)
                                            .commit())
                                    .start();
                        }
                        // A logged-in user returns after either path; without login the code below
                        // calls logout instead.
                        return;
                    }
                    ServiceRegistry.getService(AccountService.class).logout(getContext());
                }

                break;
            default:
                break;

        }
    }

    /**
     * Checks the network first, then sends the same scene 16 request as buy-now but through
     * SkuBuyHelper.prepareAndBuy, and tracks it under the addcart position.
     */
    private void addCartClick() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showTextToast("\u7f51\u7edc\u9519\u8bef");
            return;
        }
        BuyBuilder cartBuilder = new BuyBuilder().setContext(getContext())
                .setGoodsId(String.valueOf(mGoodsData.goodsId))
                .setSkuDataModel(mSkuDataModel)
                .setScene(16)
                .setPageId(mFromHashCode)
                .setAction(new SkipAction().startBuild().buildID(String.valueOf(mSkuDataModel.goodsId)).commit());

        SkuBuyHelper.prepareAndBuy(cartBuilder);
        TrackHelper.trackAction(getContext(), new UTClickAction().startBuild()
                .buildUTBlock("bottombar")
                .builderUTPosition("addcart")
                .commit());
    }

    /**
     * Status 0 sets the unfavoured icon and any other value the favoured one; the web favourite
     * handler toggles the selected state instead.
     */
    public void setFavor(int likeIntStatus) {
        if (likeIntStatus == 0) {
            mFavorIv.setImageResource(R.drawable.bottom_unfavor);
        } else {
            mFavorIv.setImageResource(R.drawable.bottom_favor);

        }
    }


    /**
     * Gives both spacers the same width and shows them, undoing the GONE set by resetStatus;
     * setStatus may call it again and the last call wins.
     */
    private void setSpaceWidth(int widthPx) {
        ViewGroup.LayoutParams layoutParams = mSpace1.getLayoutParams();
        layoutParams.width = widthPx;
        mSpace1.setLayoutParams(layoutParams);

        layoutParams = mSpace2.getLayoutParams();
        layoutParams.width = widthPx;
        mSpace2.setLayoutParams(layoutParams);

        mSpace1.setVisibility(VISIBLE);
        mSpace2.setVisibility(VISIBLE);

    }

    /**
     * Baseline run at the start of setData: both buttons hidden and disabled, spacers and the
     * no-sale text hidden. Setters only show what they use, and mShowStatus is not reset here, so
     * a status with no setter keeps the earlier value.
     */
    private void resetStatus() {
        mButtonType = 0;
        mBuyView.setVisibility(VISIBLE);
        mFavor.setVisibility(VISIBLE);
        mAddCart.setVisibility(GONE);
        mBuyNow.setVisibility(GONE);
        mSpace1.setVisibility(GONE);
        mSpace2.setVisibility(GONE);
        mNoSaleView.setVisibility(GONE);

        mAddCart.setEnabled(false);
        mBuyNow.setEnabled(false);

    }

    //售罄
    private void setSoldOut() {
        // Status -3 makes a later buy-now click open the arrival notice dialog after a login
        // check.
        mBuyNow.setVisibility(VISIBLE);
        setSpaceWidth(DensityUtils.dpToPx(20F));
        mBuyNowIv.setImageResource(R.drawable.sku_soldout);
        mBuyNowTv.setText(getContext().getString(R.string.buy_now_soldout));
        mBuyNow.setEnabled(true);

        mShowStatus = -3;
    }

    private void setDepositSaleStart() {
        // Status 4 routes a later click into the scene 16 buy flow.
        mBuyNow.setVisibility(VISIBLE);
        setSpaceWidth(DensityUtils.dpToPx(20f));

        mBuyNowIv.setImageResource(R.drawable.sku_baozhengjin_but);
        mBuyNowTv.setText("\u9884\u4ed8\u5b9a\u91d1");
        mBuyNow.setEnabled(true);
        mShowStatus = 4;
    }

    private void setNoDelivery(String btnTitle, String btnContent) {
        // Status -5 makes a later buy-now click show only a toast.
        mBuyNow.setVisibility(VISIBLE);
        setSpaceWidth(DensityUtils.dpToPx(20F));

        mBuyNowIv.setImageResource(R.drawable.sku_no_delivery);
        mBuyNowTv.setText("\u7acb\u5373\u8d2d\u4e70");
        mBuyNow.setEnabled(true);

        mShowStatus = -5;
    }

    //普通状态
    private void setNormalSale() {
        // Sets no spacer width; setStatus sets it for status 0 afterwards from isShowCart.
        mAddCart.setVisibility(View.VISIBLE);
        mBuyNow.setVisibility(View.VISIBLE);
        mAddCart.setEnabled(true);

        mBuyNowIv.setImageResource(R.drawable.txk_buy);
        mBuyNowTv.setText("\u7acb\u5373\u8d2d\u4e70");
        mBuyNow.setEnabled(true);

        mShowStatus = 0;
    }

    private void setTimeSaleBefore() {
        // Status 6 makes a click show a toast and return without buying.
        mBuyNow.setVisibility(VISIBLE);
        setSpaceWidth(DensityUtils.dpToPx(20F));

        mBuyNowIv.setImageResource(R.drawable.soku_buy);
        mBuyNowTv.setText("\u5373\u5c06\u5f00\u62a2");
        mBuyNow.setEnabled(true);
        mShowStatus = 6;

    }

    private void setTimeSaleSecKillStart() {
        // Status 8 shares the buy flow of status 0.
        mBuyNow.setVisibility(VISIBLE);
        setSpaceWidth(DensityUtils.dpToPx(20f));

        mBuyNowIv.setImageResource(R.drawable.sk_buy);
        mBuyNowTv.setText("\u79d2\u6740");
        mBuyNow.setEnabled(true);

        mShowStatus = 8;
    }

    /**
     * Only records the status; the buttons stay as resetStatus left them, hidden.
     */
    private void setDepositSoldOut(String itemTitle) {
        mShowStatus = -2;
    }

    private void setOffline() {
        // Only records the status; the bar keeps the resetStatus baseline.
        mShowStatus = -1;
    }

    private void setDepositNoDelivery() {
        // Only records the status; the bar keeps the resetStatus baseline.
        mShowStatus = -4;
    }

    private void setNoSale(String content) {
        // Hides the whole button group, favourite included, and shows the given text in its place.
        mBuyView.setVisibility(View.GONE);
        mNoSaleView.setVisibility(VISIBLE);
        mNoSaleView.setText(content);

        mShowStatus = -6;
    }

    private void setPunctualitySaleNotice() {
        // The 35dp spacing set here is replaced by the isShowCart adjustment in setStatus, which
        // also handles statuses 1 and 22.
        mAddCart.setVisibility(View.VISIBLE);
        mBuyNow.setVisibility(View.VISIBLE);
        setSpaceWidth(DensityUtils.dpToPx(35f));
        mAddCart.setEnabled(true);

        mBuyNowIv.setImageResource(R.drawable.subscribe_sale);
        mBuyNowTv.setText("\u5f00\u552e\u901a\u77e5");
        mBuyNow.setEnabled(true);
        mShowStatus = 1;
    }

    private void setPunctualitySalePre() {
        // Status 2 has no buy-now branch, so the button shows but its clicks do nothing.
        mAddCart.setVisibility(View.VISIBLE);
        mBuyNow.setVisibility(View.VISIBLE);
        setSpaceWidth(DensityUtils.dpToPx(35f));
        mAddCart.setEnabled(true);

        mBuyNowIv.setImageResource(R.drawable.subscribe_buy);
        mBuyNowTv.setText("\u5373\u5c06\u5f00\u552e");
        mBuyNow.setEnabled(true);
        mShowStatus = 2;

    }

    private void setMember() {
        mBuyNow.setVisibility(VISIBLE);
        setSpaceWidth(DensityUtils.dpToPx(20f));

        // Without a bottom button the icon and text keep whatever the views held, but the status
        // is still 10.
        if (mGoodsData.goodsDetailBottomButton != null) {
            mBuyNowIv.setImageResource(R.drawable.akb_buy);
            mBuyNowTv.setText(mGoodsData.goodsDetailBottomButton.title);
        }
        mBuyNow.setEnabled(true);
        mShowStatus = 10;
    }

    /**
     * Status pair from the parser: first is the status id and second an optional payload read for
     * -6, -5, -2, 16 and 18. A null holder or pair leaves the bar at the resetStatus baseline.
     */
    private void setStatus(PairHolder holder) {
        if (holder == null) {
            return;
        }
        if (holder.pair == null) {
            return;
        }
        // first must be an Integer; any other type fails this cast.
        int statusId = (int) holder.pair.first;
        Object valueTag = null;
        switch (statusId) {
            case 0:
                //普通商品状态
                setNormalSale();
                break;
            case -1:
                //下架
                setOffline();
                break;
            case -6:
                //不可售
                valueTag = holder.pair.second;
                // If the payload is not the expected type the setter is skipped and the bar stays
                // at the baseline.
                if (valueTag instanceof Not4SaleGoodsItem) {
                    Not4SaleGoodsItem not4SaleGoodsItem = (Not4SaleGoodsItem) valueTag;
                    setNoSale(not4SaleGoodsItem.getButtonContent());
                }
                break;
            case 1:
            case 22:
                //开售通知
                setPunctualitySaleNotice();
                break;
            case 8:
                //秒杀
                setTimeSaleSecKillStart();
                break;
            case -4:
                //预售无法配送
                setDepositNoDelivery();
                break;
            case -5:
                //地址不支持配送
                valueTag = holder.pair.second;
                if (valueTag instanceof SplitWarehouseStoreView) {
                    SplitWarehouseStoreView splitWarehouseStoreView = (SplitWarehouseStoreView) valueTag;
                    setNoDelivery(splitWarehouseStoreView.getButtonContentPrefix(), splitWarehouseStoreView.getButtonContentSuffix());
                }
                break;
            case 6:
                //即将开抢
                setTimeSaleBefore();
                break;
            case -3:
                //售罄
                setSoldOut();
                break;
            case 4:
                //预售开始
                setDepositSaleStart();
                break;
            case -2:
                //预售售罄
                valueTag = holder.pair.second;
                if (valueTag instanceof String) {
                    String itemTitle = (String) valueTag;
                    setDepositSoldOut(itemTitle);
                }

                break;
            case 2:
            case 23:
                setPunctualitySalePre();
                break;
            case 10:
                //会员
                setMember();
                break;

            default:
                break;
        }
        // After the setter, these sale states hide or show add-cart from isShowCart. Example:
        // status 1 with isShowCart 1 first gets 35dp spacers, then this shows the cart and narrows
        // them to 20dp.
        if (statusId == 1
                || statusId == 22
                || statusId == 2
                || statusId == 23
                || statusId == 0) {
            if (mGoodsData.isShowCart == 0) {
                mAddCart.setVisibility(GONE);
                mAddCart.setEnabled(false);
                setSpaceWidth(DensityUtils.dpToPx(35f));
            } else {
                mAddCart.setVisibility(View.VISIBLE);
                mAddCart.setEnabled(true);
                setSpaceWidth(DensityUtils.dpToPx(20f));
            }
        }
        // Statuses 16 and 18 have no setter, so only the add-cart button changes. A true payload
        // with isShowCart nonzero hides it; false, or isShowCart 0, shows it; a non-Boolean
        // payload changes nothing.
        if (statusId == 16
                || statusId == 18) {
            valueTag = holder.pair.second;
            if (valueTag instanceof Boolean) {
                if ((Boolean) valueTag && mGoodsData.isShowCart != 0) {
                    mAddCart.setVisibility(GONE);
                    mAddCart.setEnabled(false);
                    setSpaceWidth(DensityUtils.dpToPx(35f));
                } else {
                    mAddCart.setVisibility(View.VISIBLE);
                    mAddCart.setEnabled(true);
                    setSpaceWidth(DensityUtils.dpToPx(20f));
                }
            }
        }

    }

    /**
     * Written by each setter and read only by buyNowClick.
     */
    private int mShowStatus;
    private LikeButtonController mLikeActionHelper;
    private long mCurrGoodsId;
    /**
     * Starts as the model given to setData and is replaced by matching 110 and 122 messages, so
     * buy requests use the latest SKU choice.
     */
    private SkuDataModel mSkuDataModel;

    /**
     * Null data is ignored, but model is dereferenced straight away and must be non-null. The
     * button type is stored before parsing, so it is ready before setStatus runs from the parser
     * callback.
     */
    public void setData(GoodsDetail data, SkuDataModel model, int fromHashCode, RequestDataListener listener) {
        if (data == null) {
            return;
        }
        resetStatus();
        mGoodsData = data;
        mSkuDataModel = model;
        mCurrGoodsId = model.goodsId;
        mFromHashCode = fromHashCode;
        mLikeActionHelper.updateLikeState(data.goodsId, data.likeView, null);


        GoodsDetailBottomButton bottomButton = data.goodsDetailBottomButton;
        mButtonType = bottomButton != null ? bottomButton.type : 0;

        mParse.parseStatus(GoodsDetailMapper.fromGoodsDetail(data), model, listener, (PairHolder holder) -> setStatus(holder));
    }

    /**
     * Follows the EventBus convention of main-thread delivery for methods with this name; the view
     * receives events only between attach and detach.
     */
    public void onEventMainThread(QuanotoMessage message) {
        if (message == null) {
            return;
        }
        switch (message.mWhat) {
            case 110:
                SkuDataModel model = (SkuDataModel) message.mObj;
                // Message 110 replaces the SKU model only when mArg2 equals this page's key, so
                // bars on other pages ignore it.
                if (model != null && mFromHashCode == message.mArg2) {
                    mSkuDataModel = model;
                }
                break;
            case 122:
                SkuReturn skuReturn = (SkuReturn) message.mObj;
                // Message 122 is matched on pageKey as text and merged into the current model
                // rather than replacing it.
                if (skuReturn != null && TextUtils.equals(skuReturn.pageKey, String.valueOf(mFromHashCode))) {
                    //更新sku数据
                    mSkuDataModel = SkuBuyLayerHelper.applySkuReturn(getContext(), mSkuDataModel, skuReturn);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows the attach state, so no events reach a detached view.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Handles only the like event with content; the content is parsed as JSON into a map and
     * applied only when its goodsId equals the like controller's id.
     */
    public void onEventMainThread(JsObserverNativeEventBus.KlEvent klEvent) {
        // h5【收藏】操作后，刷新本地收藏状态
        if (mLikeActionHelper == null || klEvent == null) {
            return;
        }
        if (!TextUtils.equals("LIKEGoodsLike", klEvent.eventKey) || klEvent.eventContent == null) {
            return;
        }
        try {
            Map resultMap = JSON.parseObject(klEvent.eventContent.toString(), Map.class);
            if (resultMap.get("goodsId") != null
                    && Long.parseLong(resultMap.get("goodsId").toString()) == mLikeActionHelper.goodsId) {
                int likeIntStatus = (int) resultMap.get("likeStatus");
                // Only a likeStatus of 1 selects the icon; every other value deselects it and
                // shows the second toast.
                mFavorIv.setSelected(likeIntStatus == 1);
                if (likeIntStatus == 1) {
                    ToastUtils.showTextToast("\u5df2\u52a0\u5165\u6536\u85cf");
                } else {
                    ToastUtils.showTextToast("\u5df2\u53d6\u6d88\u6536\u85cf");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
