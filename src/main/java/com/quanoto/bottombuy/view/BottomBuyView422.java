/*
 * Bottom bar of a goods detail page. It holds a row of entry points (factory store, customer
 * service, cart, shop, brand shop) and an embedded BottomBuyButtonView422 that draws the buy
 * buttons. setData stores the goods and SKU models and decides which entries show. It then passes
 * the button a mapped model and listeners that turn its callbacks into cart, buy-now and
 * appointment flows. The bar stays INVISIBLE until the button reports its height. While attached,
 * it listens on EventBus and drops events whose hash does not match the hosting Context's hash
 * code, so only the same page can replace the SKU model, submit appointments or open dialogs.
 */
package com.quanoto.bottombuy.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import app.sku.SkuTrackInfo;
import app.sku.SkuBuyLayerHelper;

import account.ServiceRegistry;
import account.AccountService;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.goodsdetail.GoodsDetailActivity;
import com.quanoto.goodsdetail.fragment.GoodsDataViewModel;
import com.quanoto.goodsdetail.model.BrandShop;
import com.quanoto.goodsdetail.model.GoodsAppointmentDTO;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.PunctualitySaleModelNew;
import com.quanoto.goodsdetail.model.SkuReturn;
import com.quanoto.goodsdetail.utils.GoodsAppointmentHelper;
import com.quanoto.goodsdetail.utils.GoodsDetailUtils;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.event.AddressEvent;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.msg.AppointMsg;
import com.quanoto.sku.datamodel.SkuDataModel;
import com.quanoto.sku.manager.BuyBuilder;
import com.quanoto.sku.manager.BuyNowManager;
import com.quanoto.sku.manager.SkuBuyHelper;

import app.util.StringHelper;
import app.util.ColorDrawables;
import app.util.TimeUtils2;

import router.RouterInitializer;

import app.dialog.DialogFactory2;
import app.image2.ImageLoaderManager;
import app.goodsdetail2.GoodsDetailMapper;
import app.activity2.ActivityResultListener;
import app.ultron.presenter.ComponentPresenter;
import app.callback3.BgStyleListener;
import app.callback3.AbstractPageListener;
import app.callback3.IndexListener;
import app.callback3.RequestDataListener;
import app.ui.touch.ForbidFastClickListener;

import listener.DataListener;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class BottomBuyView422 extends LinearLayout implements BgStyleListener {

    private View mFactoryView;
    private View mCustomerView;
    private View mCartView;
    private View mShopView;
    private View mBrandShopView;
    private ImageView mFactoryIv;
    private QuanotoImageView mCustomerIv;
    private ImageView mCartIv;
    private ImageView mShopIv;
    private QuanotoImageView mBrandShopIv;
    private TextView mFactoryTv;
    private TextView mCustomerTv;
    private TextView mShopTv;
    private TextView mBrandShopTv;
    private TextView mCartTv;
    private BottomBuyButtonView422 mBuyButtonView;
    private GoodsDetail mGoodsData;
    /**
     * Cached from the goods model in setData; factoryClick reads it later.
     */
    private boolean isFactory;
    private DataListener mOnDataListener;
    /**
     * Set in setData and may later be replaced by EventBus messages 122 and 110. The buy callbacks
     * read the current value when they fire, so they pick up these updates.
     */
    private SkuDataModel mSkuDataModel;

    /**
     * All five entry views share this one listener instance; onViewClick then tells them apart by
     * view id.
     */
    private ForbidFastClickListener mClickListener = new ForbidFastClickListener() {
        @Override
        public void onForbidFastClick(View v) {
            onViewClick(v);
        }
    };

    public BottomBuyView422(Context context) {
        // Both shorter constructors chain to the three-argument one, so initViews runs once
        // whichever constructor inflation picks.
        this(context, null);
    }

    public BottomBuyView422(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomBuyView422(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // INVISIBLE keeps the bar's layout space but hides it until onIndexChanged in setData
        // supplies the real height and reveals it.
        setVisibility(INVISIBLE);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        // inflate attaches the layout's children to this LinearLayout, so the findViewById calls
        // below find them under this view.
        inflate(getContext(), com.quanoto.R.layout.bottom_buy_view422, this);

        mFactoryView = findViewById(R.id.ll_factory_entry);
        mFactoryIv = findViewById(R.id.iv_factory_icon);
        mFactoryTv = findViewById(R.id.tv_factory_tip);
        mFactoryView.setOnClickListener(mClickListener);

        mCustomerView = findViewById(R.id.ll_customer);
        mCustomerIv = findViewById(R.id.iv_customer_icon);
        mCustomerTv = findViewById(R.id.tv_customer_tip);
        mCustomerView.setOnClickListener(mClickListener);

        mCartView = findViewById(R.id.ll_cart);
        mCartIv = findViewById(R.id.iv_cart_icon);
        mCartTv = findViewById(R.id.tv_cart_tip);
        mCartView.setOnClickListener(mClickListener);

        mShopView = findViewById(R.id.ll_shop);
        mShopIv = findViewById(R.id.iv_shop_icon);
        mShopTv = findViewById(R.id.tv_shop_tip);
        mShopView.setOnClickListener(mClickListener);

        mBrandShopView = findViewById(R.id.ll_branded_shop);
        mBrandShopIv = findViewById(R.id.iv_brand_shop);
        mBrandShopTv = findViewById(R.id.tv_brand_tip);
        mBrandShopView.setOnClickListener(mClickListener);

        // No click listener is set on the buy button here; its actions come back through the
        // listeners passed to it in setData.
        mBuyButtonView = findViewById(R.id.bbbv_root);
    }


    private void onViewClick(View v) {
        // Clicks that arrive before setData has supplied goods are dropped. customerClick and
        // cartClick rely on this, because they read mGoodsData without their own check.
        if (mGoodsData == null) {
            return;
        }
        int vId = v.getId();
        if (vId == R.id.ll_factory_entry) {
            factoryClick();
        } else if (vId == R.id.ll_customer) {
            customerClick();
        } else if (vId == R.id.ll_cart) {
            cartClick();
        } else if (vId == R.id.ll_shop) {
            shopClick();
        } else if (vId == R.id.ll_branded_shop) {
            brandShopClick();
        }
    }


    private void factoryClick() {
        // Navigates only for factory goods with a non-empty jumpUrl. The SkipAction extra records
        // the zone, the position and the goods id for tracking on the next page.
        if (isFactory && mGoodsData != null && !StringHelper.isEmptyChars(mGoodsData.factoryStoreGoods.jumpUrl)) {
            RouterInitializer.createRouter(getContext())
                    .url(mGoodsData.factoryStoreGoods.jumpUrl)
                    .putExtra("com_quanoto_modules_track_skip_action", new SkipAction()
                            .startBuild()
                            .buildZone("底部")
                            .buildPosition("工厂店")
                            .buildID(String.valueOf(mGoodsData.goodsId))
                            .buildUTBlock("bottom")
                            .builderUTPosition("-")
                            .commit())
                    .start();
        }
    }

    private void customerClick() {
        // Order matters: the click is tracked first, then customer service opens, then a second
        // click event is reported with the map below.
        TrackHelper.trackAction(getContext(), new UTClickAction().startBuild()
                .buildUTBlock("bottombar").builderUTPosition("service").commit());
        GoodsDetailUtils.openCustomerService(getContext(), mGoodsData);
        // An anonymous HashMap filled in an instance initializer. The serialVersionUID is declared
        // because HashMap is Serializable. pageStatus stores the isNeedCustomerService flag as it
        // is at click time.
        HashMap customerMap = new HashMap() {

            private static final long serialVersionUID = -3231288282649214825L;

            {
                put("id", "489");
                put("pageName", "商品详情页");
                put("pageType", "productPage");
                put("type", "productPage");
                put("actionType", "客服");
                put("action", "click");
                put("category", "click");
                put("Zone", "底部导航");
                put("position", "客服");
                put("pageStatus", mGoodsData.isNeedCustomerService);
            }
        };
        SkuTrackInfo.trackClick(mCustomerView.getContext(), "click", "undefine", "undefine", customerMap);
    }

    private void cartClick() {
        // Opens the cart by page name, not by URL. There is no check here because setData hides
        // the cart entry for source types 1 and 4.
        RouterInitializer.createRouter(getContext())
                .page("cartPage")
                .putExtra("com_quanoto_modules_track_skip_action", new SkipAction()
                        .startBuild()
                        .buildZone("底部")
                        .buildPosition("购物车")
                        .buildID(String.valueOf(mGoodsData.goodsId))
                        .buildUTBlock("bottom")
                        .builderUTPosition("-")
                        .commit())
                .start();
    }

    private void shopClick() {
        // Needs a shop with a non-empty URL. The same URL is both the navigation target and the
        // nextId in the tracking payload.
        if (mGoodsData != null && mGoodsData.popShop != null && !StringHelper.isEmptyChars(mGoodsData.popShop.shopUrl)) {
            TrackHelper.trackAction(getContext(), new UTClickAction().startBuild()
                    .buildUTBlock("bottombar").builderUTPosition("shop").commit());
            RouterInitializer.createRouter(getContext())
                    .url(mGoodsData.popShop.shopUrl)
                    .putExtra("com_quanoto_modules_track_skip_action", new SkipAction()
                            .startBuild()
                            .buildID(String.valueOf(mGoodsData.goodsId))
                            .buildZone("底部")
                            .buildPosition("店铺")
                            .buildNextType("h5Page")
                            .buildNextId(mGoodsData.popShop.shopUrl)
                            .buildUTBlock("bottom")
                            .builderUTPosition("-")
                            .commit())
                    .start();
        }
    }

    private void brandShopClick() {
        // Works like shopClick but uses the brand shop's bottomJumpUrl. Tracking uses the position
        // "brandshop" instead of a zone and position pair.
        if (mGoodsData != null && mGoodsData.brandShop != null && !StringHelper.isEmptyChars(mGoodsData.brandShop.bottomJumpUrl)) {
            TrackHelper.trackAction(getContext(), new UTClickAction().startBuild()
                    .buildUTBlock("bottombar").builderUTPosition("brandshop").commit());
            RouterInitializer.createRouter(getContext())
                    .url(mGoodsData.brandShop.bottomJumpUrl)
                    .putExtra("com_quanoto_modules_track_skip_action", new SkipAction()
                            .startBuild()
                            .buildID(String.valueOf(mGoodsData.goodsId))
                            .buildNextType("h5Page")
                            .buildNextId(mGoodsData.brandShop.bottomJumpUrl)
                            .buildUTBlock("bottom")
                            .builderUTPosition("brandshop")
                            .commit())
                    .start();
        }
    }

    @Override
    public void notifyBgStyle() {
        // Called back by the buy button, since setData registers this view through
        // setBgChangeListener. It replaces the plain white background with a top-to-bottom
        // gradient that starts at white.
        setBackground(ColorDrawables.createGradientDrawable(
                null,
                new int[]{Color.WHITE, -1811},
                0f, GradientDrawable.Orientation.TOP_BOTTOM));
    }

    public void setData(GoodsDetail goodsData, SkuDataModel skuDataModel, final IndexListener listener,
                        ActivityResultListener activityResultListener, RequestDataListener requestDataListener,
                        DataListener onDataListener, int sourceType) {
        // Same as the full overload with a null presenter, which reaches GoodsDetailMapper as
        // null.
        setData(goodsData, skuDataModel, listener, activityResultListener, requestDataListener, onDataListener, sourceType, null);
    }

    public void setData(GoodsDetail goodsData, SkuDataModel skuDataModel, final IndexListener listener,
                        ActivityResultListener activityResultListener, RequestDataListener requestDataListener,
                        DataListener onDataListener, int sourceType, ComponentPresenter presenter) {
        // A null goods model returns at once and keeps all earlier fields and visibility as they
        // were.
        if (goodsData == null) {
            return;
        }
        mGoodsData = goodsData;
        mSkuDataModel = skuDataModel;
        isFactory = mGoodsData.isFactoryGoods();
        mOnDataListener = onDataListener;
        if (mGoodsData.popShop != null) {
            mShopView.setVisibility(VISIBLE);
        } else {
            mShopView.setVisibility(GONE);
        }
        // The factory entry needs both factory goods and the store's showBottomButton flag.
        // factoryClick, by contrast, checks only isFactory and the URL.
        if (isFactory && goodsData.factoryStoreGoods.showBottomButton) {
            mFactoryView.setVisibility(VISIBLE);
        } else {
            mFactoryView.setVisibility(GONE);
        }
        if (goodsData.isNeedCustomerService == 1) {
            mCustomerView.setVisibility(VISIBLE);
            mCustomerTv.setText(goodsData.customerServiceContent);
            String iconUrl = goodsData.customerServiceIcon;
            // A logged-out user gets an empty URL in place of the configured icon, just like goods
            // with no icon configured.
            if (!ServiceRegistry.getService(AccountService.class).isLogin() || TextUtils.isEmpty(iconUrl)) {
                iconUrl = "";
            }
            ImageLoaderManager.displayImage(new ImageOptions2()
                    .setUrl(iconUrl).setSize(25, 25)
                    .setRoundingColor(2131231147)
                    .setDraweeView(mCustomerIv));
        } else {
            mCustomerView.setVisibility(GONE);
        }

        // Source types 1 and 4 hide the cart; every other value, including 0, shows it.
        if (sourceType == 1 || sourceType == 4) {
            mCartView.setVisibility(GONE);
        } else {
            mCartView.setVisibility(VISIBLE);
        }
        mBuyButtonView.setBgChangeListener(this);
        JSONObject jsonObject = null;
        // Only source type 4 passes the "data" object of the dx payload as extras. In all other
        // cases, or when dx or its data is missing, null goes to the mapper.
        if (sourceType == 4) {
            if (mGoodsData.dx != null && mGoodsData.dx.getJSONObject("data") != null) {
                jsonObject = mGoodsData.dx.getJSONObject("data");
            }
        }
        mBuyButtonView.setData(GoodsDetailMapper.fromGoodsDetailWithExtras(goodsData, presenter, jsonObject),
                skuDataModel, new IndexListener() {
            @Override
            public void onIndexChanged(int height) {
                // Applies the height reported by the button to this bar, reveals it, then forwards
                // the height to the caller's listener if one was given. getLayoutParams must be
                // non-null, so the bar must already sit in a parent when this fires.
                ViewGroup.LayoutParams params = getLayoutParams();
                params.height = height;
                setLayoutParams(params);
                setVisibility(VISIBLE);
                if (listener != null) {
                    listener.onIndexChanged(height);
                }
            }
        }, new AbstractPageListener() {
            @Override
            public void onPageScrolled(int index, int positionOffset) {
                // Offset 7 starts buy-now with scene 27 plus zone and scm tracking. Any other
                // offset is handled as a page selection of the same index. For example, index =
                // the buy button's id with offset 0 goes through onPageSelected and starts buy-now
                // with scene 24.
                if (positionOffset == 7) {
                    BuyNowManager.prepareBuy(new BuyBuilder()
                            .setContext(getContext())
                            .setGoodsId(String.valueOf(mGoodsData.goodsId))
                            .setSkuDataModel(mSkuDataModel)
                            .setScene(27)
                            .setAction(new SkipAction().startBuild()
                                    .buildID(String.valueOf(mSkuDataModel.goodsId))
                                    .buildZone("底部导航")
                                    .buildScm(mGoodsData.goodsDetailScm != null ? mGoodsData.goodsDetailScm.bottomButtonScm : "")
                                    .commit()));
                } else {
                    onPageSelected(index);
                }
            }

            @Override
            public void onPageSelected(int index) {
                // The index carries a view id, not a position. The sure button goes to
                // SkuBuyHelper with scene 23 and hands on the activity result listener. The buy
                // button goes to BuyNowManager with scene 24. Any other id does nothing.
                if (index == R.id.bbbv_tv_btn_sure) {
                    if (mGoodsData != null) {
                        SkuBuyHelper.prepareAndBuy(new BuyBuilder()
                                .setContext(getContext())
                                .setGoodsId(String.valueOf(mGoodsData.goodsId))
                                .setSkuDataModel(mSkuDataModel)
                                .setScene(23)
                                .setAction(new SkipAction().startBuild()
                                        .buildID(String.valueOf(mSkuDataModel.goodsId)).commit())
                                .setCallback(activityResultListener));
                    }
                } else if (index == R.id.bbbv_tv_btn_buy) {
                    if (mGoodsData != null) {
                        BuyNowManager.prepareBuy(new BuyBuilder()
                                .setContext(getContext())
                                .setGoodsId(String.valueOf(mGoodsData.goodsId))
                                .setSkuDataModel(mSkuDataModel)
                                .setScene(24)
                                .setAction(new SkipAction().startBuild()
                                        .buildID(String.valueOf(mSkuDataModel.goodsId))
                                        .buildZone("底部导航")
                                        .buildScm(mGoodsData.goodsDetailScm != null ? mGoodsData.goodsDetailScm.bottomButtonScm : "")
                                        .commit()));
                    }
                }
            }

            @Override
            public void onPageRangeChanged(int index, int status) {
                // Appointment handling runs only for the buy button with status 16. With
                // appointFlag 1, an AppointMsg tagged with this Context's hash is posted, and
                // onEventMainThread(AppointMsg) below accepts it because the hash matches.
                if (index == R.id.bbbv_tv_btn_buy && status == 16) {
                    GoodsAppointmentDTO appointmentDTO = mGoodsData.goodsAppointmentDTO;
                    if (appointmentDTO != null && appointmentDTO.appointFlag == 1) {
                        AppointMsg msg = new AppointMsg(appointmentDTO, null, getContext().hashCode());
                        EventBus.getDefault().post(msg);
                    } else {
                        // If a SKU still needs choosing, the flow falls back to the buy-button
                        // branch of onPageSelected. Otherwise the appointment is handled for the
                        // selected SKU with quantity 1.
                        if (SkuBuyLayerHelper.needsSkuSelection(mSkuDataModel)) {
                            onPageSelected(index);
                        } else {
                            String skuId = mSkuDataModel.findSelectedSkuId();
                            GoodsAppointmentHelper.handleAppointClick(
                                getContext(),
                                appointmentDTO,
                                getContext().hashCode(),
                                String.valueOf(mGoodsData.goodsId),
                                skuId,
                                1);
                        }
                    }
                }
            }
        }, requestDataListener);

        // The brand shop entry needs a non-empty bottomJumpUrl. Its title and icon replace the
        // layout's defaults only when they are non-empty.
        BrandShop brandShop = mGoodsData.brandShop;
        if (brandShop == null || TextUtils.isEmpty(mGoodsData.brandShop.bottomJumpUrl)) {
            mBrandShopView.setVisibility(View.GONE);
        } else {
            mBrandShopView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mGoodsData.brandShop.bottomTitle)) {
                mBrandShopTv.setText(mGoodsData.brandShop.bottomTitle);
            }
            if (!TextUtils.isEmpty(mGoodsData.brandShop.bottomIcon)) {
                ImageLoaderManager.displayImage(
                        new ImageOptions2()
                                .setUrl(mGoodsData.brandShop.bottomIcon)
                                .setSize(25, 25)
                                .setRoundingColor(2131231707)
                                .setDraweeView(mBrandShopIv));
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to attach and detach, so the onEventMainThread handlers below
        // receive events only while the bar is in a window.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        // Unregisters first and then clears the button's back-reference, so neither EventBus nor
        // the button keeps calling into a detached bar.
        EventBus.getDefault().unregister(this);
        if (mBuyButtonView != null) {
            mBuyButtonView.setBgChangeListener(null);
        }
        super.onDetachedFromWindow();
    }

    public void onEventMainThread(AddressEvent event) {
        if (event == null) {
            return;
        }
        // The extras must be a Map. A missing fromHashCode counts as 0 and, when present, must be
        // an Integer for the cast. The Integer is unboxed, so the two values are compared as
        // numbers. An event from another detail page carries a different hash and returns here.
        if (!(event.getMExt() instanceof Map)) {
            return;
        }
        Map<String, Object> extMap = (Map<String, Object>) event.getMExt();
        if ((Integer) (extMap.get("fromHashCode") == null ? 0 : extMap.get("fromHashCode")) != (this.getContext() != null ? this.getContext().hashCode() : 0)) {
            return;
        }
        // Missing keys fall back to this bar's goods id, its selected SKU and a quantity of 1. The
        // fallbacks read mGoodsData and mSkuDataModel, so setData must have run already.
        String goodsId = extMap.containsKey("goodsId")
                ? String.valueOf(extMap.get("goodsId")) : String.valueOf(mGoodsData.goodsId);
        String skuId = extMap.containsKey("skuId")
                ? String.valueOf(extMap.get("skuId")) : mSkuDataModel.findSelectedSkuId();
        int num = extMap.containsKey("currNum") ? (Integer) extMap.get("currNum") : 1;
        GoodsAppointmentHelper.submitAppointment(getContext(),
                mGoodsData != null ? mGoodsData.goodsAppointmentDTO : null,
                event.getMContact(), goodsId, skuId, num);
    }

    public void onEventMainThread(AppointMsg msg) {
        if (msg == null) {
            return;
        }
        // The same page filter as the address event, applied to the hash carried in the message.
        if (msg.fromHashCode != (this.getContext() != null ? this.getContext().hashCode() : 0)) {
            return;
        }
        // With a result, goods data is requested again through the activity's GoodsDataViewModel,
        // but only when the Context is itself a GoodsDetailActivity. The result's title and remark
        // are shown either way.
        if (msg.appointResult != null) {
            if (getContext() instanceof GoodsDetailActivity) {
                ViewModelProviders.of((GoodsDetailActivity) getContext()).get(GoodsDataViewModel.class)
                        .requestData(getContext(), 5, true, 1, false);
            }
            DialogFactory2.INSTANCE.createCommonDialog2(getContext(),
                    msg.appointResult.title, msg.appointResult.remark,
                    null, null, "确定").show();
        } else if (msg.goodsAppoint != null) {
            // With no result but an existing appointment, a notice says it is already booked and
            // gives the start time formatted as month, day, hour and minute.
            DialogFactory2.INSTANCE.createCommonDialog2(getContext(),
                    "您已预约成功，无需重复预约~",
                    "商品将于" + TimeUtils2.formatTimestampString(String.valueOf(msg.goodsAppoint.buyStartTime), TimeUtils2.getChineseDateFormat(
                            "MM月dd日 HH:mm")) + "正式开抢", null, null, "确定").show();
        }
    }

    public void onEventMainThread(QuanotoMessage msg) {
        if (msg == null) {
            return;
        }
        // Message 122 carries a SKU return. It is merged into the current model only when its
        // pageKey equals this Context's hash as a string and a model already exists.
        if (msg.mWhat == 122) {
            SkuReturn skuReturn = (SkuReturn) msg.mObj;
            if (skuReturn != null
                    && TextUtils.equals(skuReturn.pageKey, String.valueOf(getContext().hashCode()))) {
                if (mSkuDataModel != null) {
                    mSkuDataModel = SkuBuyLayerHelper.applySkuReturn(getContext(), mSkuDataModel, skuReturn);
                }
            }
        } else if (msg.mWhat == 123) {
            // Message 123 is the broadcast from BottomBuyButtonViewBase.notifyAllButton. It has no
            // page filter, so every attached bar passes it to its button.
            if (mBuyButtonView != null && msg.mObj instanceof PunctualitySaleModelNew) {
                mBuyButtonView.syncPunctualitySaleState((PunctualitySaleModelNew) msg.mObj);
            }
        } else if (msg.mWhat == 110) {
            // Message 110 replaces the whole SKU model when mArg2 equals this Context's hash. The
            // new model is then serialized to JSON with Gson for the data listener.
            SkuDataModel skuDataModel = (SkuDataModel) msg.mObj;
            if (skuDataModel != null && getContext().hashCode() == msg.mArg2) {
                mSkuDataModel = skuDataModel;
                if (mOnDataListener != null) {
                    mOnDataListener.onDataChanged(new Gson().toJson(mSkuDataModel));
                }
            }
        }
    }

    public View getBuyView() {
        // Delegates to the embedded button, which initViews takes from the inflated layout.
        return mBuyButtonView.getBuyView();
    }

}
