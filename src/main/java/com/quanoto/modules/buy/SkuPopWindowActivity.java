/*
 * Shows a pop-up panel where the user picks a SKU and a count, then buys, adds to the cart, or
 * hands the pick back to the caller. The static launchThisActivity either fetches the goods' SKU
 * data or, for preloaded goods, first loads the buy-layer float, and only then starts the
 * activity. Both start paths build a SkuCascadeManager, which holds the selection state, and bind
 * views in initView before initData and the update methods touch them. Each selection or count
 * change runs updatePopupWindowUi and getBuyLayerData, whose reply redraws price, tax, purchase
 * limits and the buy button. A snapshot of the last accepted selection lets a failed reply roll
 * the panel back, and a login broadcast resumes a purchase that had to wait for login.
 */
package com.quanoto.modules.buy;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.base.ui.NumComponent;
import com.quanoto.base.ui.image.RoundRectDrawable;
import com.quanoto.framework.ui.indexlayout.widget.InboxBackgroundScrollView;
import com.quanoto.framework.ui.indexlayout.widget.InboxLayoutScrollView;
import app.util.DensityUtils;
import com.quanoto.base.util.LogUtils;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.base.util.ObjectUtils;
import app.util.PreferenceUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.core.center.router.RouterBuilder;
import com.quanoto.modules.account.LoginLauncher;
import com.quanoto.modules.account.login.LoginHelper;
import com.quanoto.spring.model.goods.SpringGoods;
import com.quanoto.modules.brick.image.ImageLoadRequest;
import com.quanoto.sku.model.BuyLayerData;
import com.quanoto.sku.model.GoodsFloat;
import com.quanoto.sku.model.GoodsSkuData;
import com.quanoto.sku.model.GoodsXiangouMap;
import com.quanoto.modules.sku.model.SkuList;
import com.quanoto.modules.buy.model.SkuPropertyValue;
import com.quanoto.modules.buy.widget.SkuCascadeView;
import com.quanoto.modules.buy.widget.SkuZhengDanActivityView;
import com.quanoto.modules.cart.CartContainerActivity;
import com.quanoto.modules.dialog.CommonDialog;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.dialog.DialogCallbacks.DialogClickListener;
import com.quanoto.modules.event.QuanotoMessage;
import com.quanoto.modules.goodsdetail.BuyHelper;
import com.quanoto.modules.goodsdetail.model.SkuPopWindowIntentData;
import app.popup.ArrivalNotifyDialog;
import com.quanoto.modules.goodsdetail.widget.GoodsRateView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.pay.activity.BasePayActivity;
import com.quanoto.modules.pay.manager.PayManager;
import com.quanoto.modules.pay.model.GoodEntity;
import com.quanoto.modules.pay.model.LaunchPayModel;
import com.quanoto.modules.statistics.DotParamsCallback;
import com.quanoto.modules.track.TrackUtils;

import router.RouterInitializer;

import app.activity2.ActivityResultListener;
import app.log2.ErrorReporter;
import app.pay.PayLauncher;
import app.ui.touch.ClickThrottle;
import account.ServiceRegistry;
import goodsdetail2.GoodsDetailNetManager;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class SkuPopWindowActivity extends BasePayActivity implements View.OnClickListener {

    /**
     * Intent extra keys read by onCreate and written by the static launchers. A caller in
     * package-select mode reads the SELECTED_SKU_* keys, GOODS_ID and COMBO_ID from the result
     * intent.
     */
    public static final String EXT_STRING = "ext_string";
    public static final String COMBO_ID = "combo_id";
    public static final String H5_GET_GROUP = "h5_get_group";
    public static final String GOODS_ID = "goods_id";
    public static final String GOODS_SKU_DATA = "goods_sku_data";
    public static final String SKU_SPRING_GOODS = "sku_spring_goods";
    public static final String BUY_LAYER_DATA = "buy_layer_data";
    public static final String iS_ADD_TO_CART = "add_to_cart";
    public static final String IS_TIME_SALE = "is_time_sale";
    public static final String LOGIN_TRIGGER_SKU_POP_WINDOW = "login_trigger_sku_pop_window";
    /**
     * Also returned by getStatisticPageType and used as the page name for the layer flow dots and
     * the click dots.
     */
    public static final String STATISTICS_PAGE_TYPE = "buyLayer";

    private NumComponent mNumComponent;
    private View mType1View;

    /**
     * Defaults to 0 and is echoed in the pay-result broadcast that closeActivity sends in H5 group
     * mode.
     */
    private int mMessageId;
    /**
     * Passed to every buy-layer request, and parsed as JSON into the order-form extension in
     * startOrderConfirm.
     */
    private String mExtString;
    private TextView mGoodsPriceTv;
    private TextView mGoodsTipsTv;
    private TextView mNoRateNoticeView;
    /**
     * Last buy-layer float. It is null until the intent or a successful reply supplies it, and
     * updateRateAndPrice and the buy checks skip their work while it is null.
     */
    private BuyLayerData mBuyLayerData;
    private TextView mExceedPurchaseTv;
    private SpringGoods mSpringGoods;
    private Button mBuyNowBtn;
    private LinearLayout mOutView;
    private LinearLayout mExceedPurchaseLayout;
    private LinearLayout mSkuPropertiesLayout;
    private LinearLayout mRateLayout;
    private LinearLayout mAddViewLl;
    private LinearLayout mContainerLl;
    private TextView mSkuPropertiesTitleTv;
    private TextView mSkuPropertiesNameTv;
    private ImageView mSkuOpenIv;
    private TextView mRateTv;
    private TextView mRateTipTv;
    private TextView mXiangouTv;
    /**
     * String form of the goods id: taken from the GOODS_ID extra on the fetch path and from the
     * SpringGoods otherwise. It is sent with each buy-layer request.
     */
    private String mGoodsId;
    private String mHasSelectedSkuId;
    /**
     * Loading dialog built in initData. getBuyLayerData shows it, and the callbacks dismiss it
     * only when the activity is still alive.
     */
    private Dialog mDialog;
    /**
     * Handles the delayed message that onCreate posts on the fetch path. It reads GOODS_SKU_DATA
     * from the intent and builds the screen through getGoodsData. onDestroy drops any pending
     * message and clears the field.
     */
    private Handler mSkuDataHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            Intent intent = getIntent();
            GoodsSkuData data = (GoodsSkuData) intent.getSerializableExtra(GOODS_SKU_DATA);
            getGoodsData(data);
        }
    };
    /**
     * Defaults to 0. It goes into the tracking ID attribute and back to the caller with a
     * package-select result.
     */
    private long mComboId;
    private SkuZhengDanActivityView mSkuZhengDanActivityView;
    // 内部View
    private LoadingView mSkuLoadingLayout;
    private SkuCascadeView mSkuCascadeView;
    private InboxLayoutScrollView mInboxLayoutScrollView;
    /**
     * True while a SKU or tax panel sits expanded at index 0 of mAddViewLl. optCheck flips it, and
     * because it is a single flag, only one panel is open at a time.
     */
    private boolean isOpen;
    /**
     * When set, closeActivity broadcasts a failed pay result, getGoodsData forces isAddToCart off,
     * and the pay model is marked as H5.
     */
    private boolean isH5GetGroup;
    private ImageView mRateOpenIv;
    /**
     * Makes the auto-open in onWindowFocusChanged run once. getGoodsData sets it itself, so on the
     * fetch path the focus callback does nothing.
     */
    private boolean isInit;
    /**
     * Set by updateNoStoreView when stock is at or below zero. It sends the buy button to the
     * sold-out and arrival-notice branch of onClick.
     */
    private boolean mIsNoStore;
    private SkuCascadeManager mSkuCascadeManager;
    private boolean isAddToCart;
    /**
     * Copy of the manager's selection, taken at init and after each successful reply.
     * getBuyLayerDataFail uses its values to restore the last accepted selection.
     */
    private Map<String, String> mSelectedPropertyValueIdMap;
    /**
     * Copied from the manager's skuChanged when the SKU panel is confirmed in buy mode, and
     * cleared by getBuyLayerDataFail after a rollback.
     */
    private boolean isSkuChanged;
    /**
     * Static, so it is shared by every instance. Its entries are merged into the attributes of
     * each add-to-cart dot.
     */
    public static Map<String, String> mDotCommAttributeMap = new HashMap<>();
    /**
     * In this mode a confirmed SKU is returned through setResult instead of being bought or added
     * to the cart.
     */
    private boolean isPackageSelectSku;
    public static final String IS_PACKAGE_SELECT_SKU = "is_package_select_sku";
    public static final String SELECTED_SKU_TEXT = "selected_sku_text";
    public static final String SELECTED_SKU_ID = "selected_sku_id";
    public static final String SELECTED_SKU_PRICE = "selected_sku_price";
    public static final String SELECTED_SKU_COMBO_NUM = "selected_sku_combo_num";
    public static final String IS_SAVE_GOODS_ID = "is_save_goods_id";
    /**
     * Read from IS_SAVE_GOODS_ID. Before an add to cart, true stores the goods id in preferences
     * under GOODS_ID and false removes that key.
     */
    private boolean isLiveAddCart;
    /**
     * 0x12f is 303. onActivityResult does not check the request code: any RESULT_OK shows the
     * panel again, and any other result closes the activity.
     */
    public static final int PAY_REQUEST_CODE = 0x12f;
    public static final String IS_NOT_SHOW_ADD_CART_TOAST = "is_not_show_add_cart_toast";
    /**
     * Hides only the success toast in addCartClickDot; the tracking dot is still sent.
     */
    private boolean isNotShowAddCartToast;
    public static final String HAS_SELECTED_SKU_ID = "has_selected_sku_id";
    public static final String MESSAGE_ID = "messageId";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enter and exit animations for the pop-up, applied before the content view is set.
        overridePendingTransition(R.anim.popupwindow_enter, R.anim.popupwindow_exit);
        setContentView(R.layout.activity_sku_pop_expand_window);
        mSkuLoadingLayout = (LoadingView) findViewById(R.id.sku_loading_layout);
        Intent intent = getIntent();
        mSpringGoods = (SpringGoods) intent.getSerializableExtra(SKU_SPRING_GOODS);
        isLiveAddCart = getIntent().getBooleanExtra(IS_SAVE_GOODS_ID, false);
        isPackageSelectSku = getIntent().getBooleanExtra(IS_PACKAGE_SELECT_SKU, false);
        mHasSelectedSkuId = getIntent().getStringExtra(HAS_SELECTED_SKU_ID);
        mComboId = getIntent().getLongExtra(COMBO_ID, 0L);
        isNotShowAddCartToast = getIntent().getBooleanExtra(IS_NOT_SHOW_ADD_CART_TOAST, false);
        mMessageId = getIntent().getIntExtra(MESSAGE_ID, 0);
        // Without a SpringGoods extra the caller came through getGoodsSkuData. The GoodsSkuData
        // extra is turned into goods later by the handler, so no views are bound here.
        if (mSpringGoods == null) {
            mGoodsId = getIntent().getStringExtra(GOODS_ID);
            isH5GetGroup = getIntent().getBooleanExtra(H5_GET_GROUP, false);
            mExtString = getIntent().getStringExtra(EXT_STRING);
            // Message 0 after 100 ms reaches mSkuDataHandler, which calls getGoodsData.
            mSkuDataHandler.sendEmptyMessageDelayed(0, 100);
            baseDotBuilder.attributeMap.put("origin", mGoodsId);
        } else {
            isAddToCart = getIntent().getBooleanExtra(iS_ADD_TO_CART, false);
            isTimeSale = getIntent().getBooleanExtra(IS_TIME_SALE, false);
            mGoodsId = mSpringGoods.getGoodsId() + "";
            // The manager needs both the property list and the SKU list. If either is missing, the
            // user sees a toast, the error is reported and the activity finishes.
            if (mSpringGoods != null && mSpringGoods.getSkuGoodsPropertyList() != null && mSpringGoods.getSkuList() != null) {
                mSkuLoadingLayout.setLoadingTransLate();
                mSkuLoadingLayout.setOnClickListener(null);
                mSkuLoadingLayout.setVisibility(View.GONE);
                // The manager must exist before initData, which reads its property list, stock and
                // xiangou map.
                mSkuCascadeManager = new SkuCascadeManager(this, mSpringGoods, isTimeSale);
                // Add-to-cart mode has no BUY_LAYER_DATA extra, so no float price is drawn until a
                // request returns.
                if (isAddToCart) {
                    initView();
                    initData();
                } else {
                    // In buy mode getBuyData loaded the float before starting the activity.
                    // updateRateAndPrice must follow initView because it writes into the bound
                    // views.
                    mBuyLayerData = (BuyLayerData) getIntent().getSerializableExtra(BUY_LAYER_DATA);
                    initView();
                    updateRateAndPrice();
                    initData();
                    // isActivity is "1" when the float carries a promotion and "0" otherwise. The
                    // close clicks and onDestroy set it the same way.
                    if (mBuyLayerData != null && mBuyLayerData.goodsFloat != null) {
                        baseDotBuilder.attributeMap.put("isActivity", mBuyLayerData.goodsFloat.promotion == null ? "0" : "1");
                    }
                }

            } else {
                ToastUtils.show(getString(R.string.add_to_cart_wrong_text));
                ErrorReporter.reportError("onCreate", "data is invalidate");
                LogUtils.d("onCreate --> intent data is invalidate");
                finish();
            }
            // Tracking ID: a one-element JSON array holding an object with goodsId as a string and
            // comboId as a number.
            JSONArray array = new JSONArray();
            JSONObject object = new JSONObject();
            try {
                object.put("goodsId", mSpringGoods.getGoodsId() + "");
                object.put("comboId", mComboId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.add(object);
            baseDotBuilder.commAttributeMap.put("ID", array.toString());
            baseDotBuilder.attributeMap.put("origin", mSpringGoods.getGoodsId() + "");
        }
        // The event bus registration and the login receiver are both undone in onDestroy.
        HTApplication.getEventBus().register(this);
        IntentFilter loginFilter = new IntentFilter("com.quanoto.ACTION_LOGIN_STATUS");
        registerReceiver(mLoginReceiver, loginFilter);
        baseDotBuilder.track = false;
        // Opens the layer flow dot; onDestroy closes it with false.
        baseDotBuilder.flowDotByLayer(STATISTICS_PAGE_TYPE, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            mOutView.setVisibility(View.VISIBLE);
        } else {
            closeActivity();
        }
    }

    @Override
    public String getStatisticPageType() {
        return STATISTICS_PAGE_TYPE;
    }

    /**
     * Sets up the count bounds, the property title and the SKU panel. It needs mSkuCascadeManager
     * and the views from initView, and its dialog must exist before any getBuyLayerData call.
     */
    private void initData() {
        if (mSpringGoods != null) {
            TrackUtils.setGoodsId(mSpringGoods.getGoodsId());
        }
        setBuyNowBtnClickable();
        // Goods without properties hide the property row and draw the selection UI at once, since
        // no panel will open. The two branches create the loading dialog with different arguments.
        if (mSkuCascadeManager.propertyList.size() == 0) {
            mSkuPropertiesLayout.setVisibility(View.GONE);
            mDialog = DialogUtils.create(this, 130);
            updatePopupWindowUi();
        } else {
            mDialog = DialogUtils.create(this, 150);
        }
        String propertyTitle = mSkuCascadeManager.propertyTitle;
        // Titles longer than five characters are replaced by the default string. For example, a
        // six-character title shows the default, while a five-character title is shown as is.
        if (StringUtils.isNotBlank(propertyTitle) && propertyTitle.length() > 5) {
            mSkuPropertiesTitleTv.setText(getString(R.string.sku_property_default));
        } else {
            mSkuPropertiesTitleTv.setText(propertyTitle);
        }
        mNumComponent.setMin(1);
        // The stock is cast to int for the upper bound; updateXiangou below can narrow both
        // bounds.
        mNumComponent.setMax((int) mSkuCascadeManager.stock);
        // With setUpdateNumAfterReq(true) the component does not change its own number. The
        // request asks for the count one step away, for example 3 when the display shows 2 and
        // plus is tapped, and updateRateAndPrice shows the server's originNum when the reply
        // arrives.
        mNumComponent.setListener(new NumComponent.OnNumChangeListener() {

            @Override
            public void add(int num) {
                mSkuCascadeManager.refreshSelection();
                updatePopupWindowUi();
                getBuyLayerData(mNumComponent.getNum() + 1);
            }

            /** The limit shows itself in the component; nothing more to do. */
            @Override
            public void maxSize(int num) {
            }

            @Override
            public void onDecrement(int num) {
                mSkuCascadeManager.refreshSelection();
                updatePopupWindowUi();
                getBuyLayerData(mNumComponent.getNum() - 1);
            }
        });

        // Runs before the SKU panel exists, so the limit text and bounds are set even when the
        // panel is never opened.
        updateXiangou();

        // Builds the SKU panel but does not attach it; optCheck inserts it into mAddViewLl when it
        // opens. Selection changes refresh the header, and confirm goes to
        // afterConfirmSkuProperty.
        mSkuCascadeView = new SkuCascadeView(this, mSkuCascadeManager, mSpringGoods, mHasSelectedSkuId, new SkuCascadeView.SkuSelectListener() {
            @Override
            public void onSkuSelectionChanged() {
                updatePopupWindowUi();
            }

            @Override
            public void onConfirmClicked() {
                afterConfirmSkuProperty();
            }
        });
        mSkuCascadeView.setBuyLayerDotBuilder(baseDotBuilder);
        mSkuCascadeView.setPackageSelectSku(isPackageSelectSku);
        // First snapshot of the selection, which getBuyLayerDataFail uses if the first reply
        // fails.
        mSelectedPropertyValueIdMap = CollectionUtils.copyOf(mSkuCascadeManager.mSelectedPropertyValueIdMap);
        setBlackCartXiangouAlert();
    }

    /**
     * Sets the count bounds and the limit label from the manager's xiangou map, falling back to
     * the range 1..stock when there is no map.
     */
    private void updateXiangou() {
        if (mSkuCascadeManager.xiangouMap != null) {
            GoodsXiangouMap xiangouMap = mSkuCascadeManager.xiangouMap;
            int numMax = (int) mSkuCascadeManager.stock;
            // account_limit_buy_count；参加某活动的累积限购数量
            if (xiangouMap.accountLimitBuyCount != 0) {
                if (!xiangouMap.disable) {
                    // Remaining allowance under the account limit. For example, with a limit of 5,
                    // 3 already bought and stock 10, max becomes min(10, 2) = 2 and min is
                    // minBuyNum when it is above 1, otherwise 1.
                    int remain = xiangouMap.accountLimitBuyCount - xiangouMap.accountBuyCount;
                    mNumComponent.setAllNormal();
                    mNumComponent.setMin(xiangouMap.minBuyNum > 1 ? xiangouMap.minBuyNum : 1);
                    mNumComponent.setMax(numMax < remain ? numMax : remain);
                } else {    //超过限购 灰色不可编辑
                    // When the limit is exceeded, the count is fixed at defaultNum (at least 1),
                    // max 0 blocks increments, and setAllAsh greys the control.
                    mNumComponent.setInitialNum(xiangouMap.defaultNum > 1 ? xiangouMap.defaultNum : 1);
                    mNumComponent.setMax(0);
                    mNumComponent.setText(xiangouMap.defaultNum > 1 ? xiangouMap.defaultNum : 1);
                    mNumComponent.setAllAsh();
                }
            } else {
                // No account limit, so only stock caps the count.
                mNumComponent.setMin(xiangouMap.minBuyNum > 1 ? xiangouMap.minBuyNum : 1);
                mNumComponent.setMax(numMax);
            }
            // Time-sale goods show timeSaleDesc, other goods show desc, and the label is hidden
            // when the chosen text is empty.
            if (isTimeSale) {
                if (StringUtils.hasText(xiangouMap.timeSaleDesc)) {
                    mXiangouTv.setVisibility(View.VISIBLE);
                    mXiangouTv.setText(xiangouMap.timeSaleDesc);
                } else {
                    mXiangouTv.setVisibility(View.GONE);
                }
            } else {
                if (StringUtils.hasText(xiangouMap.desc)) {
                    mXiangouTv.setVisibility(View.VISIBLE);
                    mXiangouTv.setText(xiangouMap.desc);
                } else {
                    mXiangouTv.setVisibility(View.GONE);
                }
            }

        } else {
            // With no limit map the price-limit tip is hidden as well, which
            // setBlackCartXiangouAlert would otherwise control.
            mGoodsTipsTv.setVisibility(View.GONE);
            mXiangouTv.setVisibility(View.GONE);
            mNumComponent.setMin(1);
            mNumComponent.setMax((int) mSkuCascadeManager.stock);
        }
    }

    /**
     * Requests the float for the current goods, the given count, the selected SKU id and the ext
     * string. Both callbacks return early once the activity is gone; success redraws the UI and
     * failure rolls back.
     */
    private void getBuyLayerData(int num) {
        mDialog.show();
        GoodsDetailNetManager.loadBuyLayerFloat(mGoodsId, num, mSkuCascadeManager.selectedSkuId, mExtString, new QuanotoRequestEngine.NetCallback<BuyLayerData>() {
            @Override
            public void onSuccess(BuyLayerData data) {
                if (!isAlive()) {
                    return;
                }
                mDialog.dismiss();
                getBuyLayerDataSuccess(data);
            }

            @Override
            public void onFailure(int code, String msg, Object obj) {
                if (!isAlive()) {
                    return;
                }
                mDialog.dismiss();
                ToastUtils.show("网络连接错误!");
                getBuyLayerDataFail();
                ErrorReporter.reportError("getBuyLayerData", "onResponseFailure:code:" + code + ";msg:" + msg);
            }
        });
    }

    /**
     * Redraws from the previous float and limits, then, if the last confirm changed the SKU,
     * restores the manager's selection from the snapshot.
     */
    private void getBuyLayerDataFail() {
        /**
         * 在后台挂了的情况下，还是要更新UI，确保UI同步
         */
        updateRateAndPrice();
        updateXiangou();
        if (isSkuChanged) {
            // Rollback: every value is unchecked and unpressed, and each value whose id appears in
            // the snapshot is pressed, selected and put back under its property name.
            mSkuCascadeManager.mSelectedPropertyValueIdMap.clear();
            for (SkuPropertyValue popularValue : mSkuCascadeManager.allPropertyValues) {
                if (popularValue.checked) {
                    popularValue.setChecked(false);
                }
                popularValue.setPressed(false);
                if (mSelectedPropertyValueIdMap.containsValue(popularValue.valueId)) {
                    popularValue.setPressed(true);
                    mSkuCascadeManager.selectValue(popularValue);
                    mSkuCascadeManager.mSelectedPropertyValueIdMap.put(popularValue.mName, popularValue.valueId);
                    //如果是选颜色更新头像
                    if (1 == popularValue.type) {
                        if (null != mSkuCascadeView) {
                            ImageLoadRequest imageLoadRequest = new ImageLoadRequest();
                            imageLoadRequest.imageUrl = popularValue.imageUrl;
                            imageLoadRequest = imageLoadRequest.resize(70, 70);
                            imageLoadRequest.targetView = mSkuCascadeView.getSkuColorIv();
                            ImageLoader.load(imageLoadRequest);
                        }
                    }
                }
            }
            if (mSkuCascadeView != null) {
                // Rebinding redraws the panel from the restored selection.
                mSkuCascadeManager.bindView(mSkuCascadeView);
            }
            // The flag is consumed, so a later failed reply without a SKU change leaves the
            // selection alone.
            isSkuChanged = false;
        }
    }

    private void getBuyLayerDataSuccess(final BuyLayerData data) {
        // An alert in the reply blocks the purchase and leaves mBuyLayerData unchanged. Its button
        // opens buttonLink through the router, or posts event 14 with the goods id when there is
        // no link, and then finishes the activity.
        if (data != null && data.alert != null) {
            final BuyLayerData.GoodsFloatAlert floatAlert = data.alert;
            DialogUtils.init();
            DialogUtils.createAlertDialog(SkuPopWindowActivity.this, "", floatAlert.title, floatAlert.buttonTitle, new DialogClickListener() {
                @Override
                public void onClick() {
                    if (StringUtils.isNotBlank(floatAlert.buttonLink)) {
                        RouterInitializer.createRouter(SkuPopWindowActivity.this).withUrl(floatAlert.buttonLink).start();
                    } else {
                        QuanotoMessage message = new QuanotoMessage();
                        message.mWhat = 14;
                        message.mObj = mGoodsId;
                        HTApplication.getEventBus().post(message);
                    }
                    finish();
                }
            }).show();
        } else {
            // Without an alert the reply, which may be null, replaces the float. The price, limits
            // and stock button are redrawn in that order, and the selection is then snapshotted as
            // accepted.
            mBuyLayerData = data;
            updateRateAndPrice();
            updateXiangou();
            updateNoStoreView();
            mSelectedPropertyValueIdMap = CollectionUtils.copyOf(mSkuCascadeManager.mSelectedPropertyValueIdMap);
        }
    }

    /**
     * Sets the buy button text and look from stock. It runs after updateRateAndPrice, so on zero
     * stock its styling wins over the enabled style set there.
     */
    private void updateNoStoreView() {
        if (mSkuCascadeManager.stock <= 0) {
            mIsNoStore = true;
            // The SKU's own sold-out text is shown greyed only when every property is picked, a
            // SKU is resolved and it has such text; otherwise the arrival-notice text is shown on
            // a red border.
            if (mSkuCascadeManager.isAllPropertySelected() && ObjectUtils.isNonNull(mSkuCascadeManager.selectedSku)
                    && StringUtils.isNotBlank(mSkuCascadeManager.selectedSku.floatButtonSoldOut4App)) {
                mBuyNowBtn.setText(mSkuCascadeManager.selectedSku.floatButtonSoldOut4App);
                mBuyNowBtn.setTextColor(getResources().getColor(R.color.gray_d9d9d9));
                mBuyNowBtn.setBackground(new RoundRectDrawable(DensityUtils.dpToPx(2), getResources().getColor(R.color.text_color_gray), 0, 0));
            } else {
                mBuyNowBtn.setText(getString(R.string.arrival_notice_text));
                mBuyNowBtn.setTextColor(getResources().getColor(R.color.title_background));
                mBuyNowBtn.setBackgroundResource(R.drawable.round_corner_red_border);
            }
        } else {
            mIsNoStore = false;
            // With stock available only the text is reset; the colours and background stay as the
            // last clickable or unclickable call left them.
            mBuyNowBtn.setText(getString(R.string.confirm_buy_now_text));
        }
    }

    /**
     * Does nothing while no float is loaded. Otherwise it draws deposit or normal price, count,
     * promotion, tax and over-limit state from goodsFloat.
     */
    private void updateRateAndPrice() {
        if (mBuyLayerData != null && mBuyLayerData.goodsFloat != null) {
            setDepositInfo();
            GoodsFloat goodsFloat = mBuyLayerData.goodsFloat;
            // The red part is the currency unit followed by totalPrice, and the formatted stock
            // text follows it.
            mGoodsPriceTv.setText(Html.fromHtml("<font color=\"#D22147\">" + getString(R.string.unit_of_monkey) + goodsFloat.totalPrice + " </font>" + mSkuCascadeManager.formatStock(mSkuCascadeManager.stock)));
            // The count shown comes from the server's originNum, which completes a plus or minus
            // tap started in the NumComponent listener.
            mNumComponent.setInitialNum(goodsFloat.originNum);
            if (goodsFloat.promotion != null) {
                mSkuZhengDanActivityView.setVisibility(View.VISIBLE);
                mSkuZhengDanActivityView.setData(goodsFloat.promotion, mSpringGoods.getGoodsId() + "");
            } else {
                mSkuZhengDanActivityView.setVisibility(View.GONE);
            }
            //税费
            mRateTv.setText(getResources().getString(R.string.unit_of_monkey) + goodsFloat.tax);
            // A taxUnderline of 1 strikes through the tax and greys it. Otherwise setFlags(0)
            // clears every paint flag, which is why anti-aliasing is turned back on.
            if (goodsFloat.taxUnderline == 1) {
                Paint paint = mRateTv.getPaint();
                paint.setFlags(paint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                mRateTv.setTextColor(getResources().getColor(R.color.text_color_gray));
            } else {
                mRateTv.getPaint().setFlags(0);
                mRateTv.getPaint().setAntiAlias(true);
                mRateTv.setTextColor(getResources().getColor(R.color.text_color_black));
            }
            if (!StringUtils.isEmpty(goodsFloat.taxTag)) {
                mNoRateNoticeView.setText(goodsFloat.taxTag);
                mNoRateNoticeView.setSelected(true);
                mNoRateNoticeView.setVisibility(View.VISIBLE);
            } else {
                mNoRateNoticeView.setVisibility(View.INVISIBLE);
            }
            if (!StringUtils.isEmpty(goodsFloat.taxBottom)) {
                mRateTipTv.setText(goodsFloat.taxBottom);
                mRateTipTv.setVisibility(View.VISIBLE);
            } else {
                mRateTipTv.setVisibility(View.GONE);
            }
            // A non-empty float alert shows the over-limit layout, hides the limit label, disables
            // buying and sends an "appear" dot. An empty alert clears the layout and enables the
            // button again.
            if (!StringUtils.isEmpty(goodsFloat.alert)) {
                mExceedPurchaseTv.setText(goodsFloat.alert);
                mExceedPurchaseLayout.setVisibility(View.VISIBLE);
                mXiangouTv.setVisibility(View.GONE);
                setBuyNowBtnUnclickable();
                baseDotBuilder.attributeMap.put("actionType", "出现");
                baseDotBuilder.attributeMap.put("zone", "超2000");
                baseDotBuilder.attributeMap.put("origin", mGoodsId);
                baseDotBuilder.responseDot("buyLayer");
            } else {
                mExceedPurchaseLayout.setVisibility(View.GONE);
                mExceedPurchaseTv.setText("");
                setBuyNowBtnClickable();
            }
            // Without a tax float the tax row loses its click listener and its arrow is hidden.
            if (goodsFloat.taxFloat == null) {
                mRateLayout.setOnClickListener(null);
                mRateOpenIv.setVisibility(View.INVISIBLE);
                mRateOpenIv.setImageDrawable(null);
                //没有税费浮层，所以置空点击事件
            }
        }
    }

    private void setBuyNowBtnClickable() {
        mBuyNowBtn.setBackgroundResource(R.drawable.bg_buy_now_btn);
        mBuyNowBtn.setTextColor(getResources().getColor(R.color.title_background));
        mBuyNowBtn.setEnabled(true);
    }

    private void setBuyNowBtnUnclickable() {
        mBuyNowBtn.setEnabled(false);
        mBuyNowBtn.setTextColor(getResources().getColor(R.color.text_color_gray_3));
        mBuyNowBtn.setBackgroundResource(R.drawable.bg_add_cart_btn_unclicked);
    }

    /**
     * Sends a click event named with the goods name; the page name is added only when isTrackPage
     * is true.
     */
    public void track(boolean isTrackPage, String action, String pageName) {
        Map<String, String> customProperties = new HashMap<>();
        customProperties.put("商品", TrackUtils.getGoodsName());
        if (isTrackPage) {
            customProperties.put("页面", pageName);
        }
        TrackUtils.trackEvent("立即购买", "购买浮层", action, customProperties);
    }

    /**
     * Opens or closes one expandable panel. Callers pass 1 for the SKU panel and 4 for the tax
     * panel, with the row, the panel view, its arrow and the row text that hides while the panel
     * is open.
     */
    private void optCheck(LinearLayout parent, ViewGroup child, int availPosition, ImageView openView, TextView textView) {
        if (!isOpen) {
            mAddViewLl.addView(child, 0);
            mInboxLayoutScrollView.openWithAnim(parent, child, mContainerLl, 50);
            openView.setImageResource(R.drawable.ic_arrow_up);
        } else {
            // If the panel being closed through another row is the tax view, the tax arrow and the
            // tax text are restored first.
            if (availPosition != 4 && mAddViewLl.getChildAt(0) instanceof GoodsRateView) {
                mRateOpenIv.setImageResource(R.drawable.ic_arrow_down);
                mRateTv.setVisibility(View.VISIBLE);
            }
            // Closing removes whatever sits at index 0, which is the one open panel, then asks for
            // the float again with the current count and refreshes the limit tip.
            mAddViewLl.removeViewAt(0);
            openView.setImageResource(R.drawable.ic_arrow_down);
            mInboxLayoutScrollView.closeWithAnim(mContainerLl);
            getBuyLayerData(mNumComponent.getNum());
            setBlackCartXiangouAlert();
        }
        // In add-to-cart or package mode the SKU row shows a close icon instead of the arrow,
        // because tapping it closes the screen (see onClick).
        if (availPosition == 1 && (isAddToCart || isPackageSelectSku)) {
            openView.setImageResource(R.drawable.ic_sku_close);
        }
        isOpen = !isOpen;
        textView.setVisibility(isOpen ? View.GONE : View.VISIBLE);
        // While the tax panel is open, the tax notice and tip are hidden; closing it runs
        // updateXiangou.
        if (availPosition == 4) {
            if (isOpen) {
                mNoRateNoticeView.setVisibility(View.INVISIBLE);
                mRateTipTv.setVisibility(View.GONE);
            } else {
                updateXiangou();
            }
        }
        // Keeps the property row hidden for goods without properties, even after the panel
        // toggles.
        if (mSkuCascadeManager.propertyList.size() == 0) {
            mSkuPropertiesLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (ClickThrottle.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.sku_close_icon_btn:
                if (mBuyLayerData != null && mBuyLayerData.goodsFloat != null) {
                    baseDotBuilder.attributeMap.put("isActivity", mBuyLayerData.goodsFloat.promotion == null ? "0" : "1");
                }
                baseDotBuilder.attributeMap.put("actionType", "点击");
                baseDotBuilder.attributeMap.put("position", "close");
                baseDotBuilder.clickDot(STATISTICS_PAGE_TYPE);
                closeActivity(mOutView);
                break;
            case R.id.sku_base_layout:
                if (mBuyLayerData != null && mBuyLayerData.goodsFloat != null) {
                    baseDotBuilder.attributeMap.put("isActivity", mBuyLayerData.goodsFloat.promotion == null ? "0" : "1");
                }
                baseDotBuilder.attributeMap.put("actionType", "点击");
                baseDotBuilder.attributeMap.put("position", "outer");
                baseDotBuilder.clickDot(STATISTICS_PAGE_TYPE);
                closeActivity(mOutView);
                break;
            // In buy mode the row toggles the SKU panel and sends a dot whose content is count
            // times unit price, for example 2 × 59.5 gives formatNumber(119.0). In add-to-cart or
            // package mode it closes the screen.
            case R.id.sku_properties_layout:
                if (!isAddToCart && !isPackageSelectSku) {
                    baseDotBuilder.attributeMap.put("actionType", "点击");
                    baseDotBuilder.attributeMap.put("origin", mSpringGoods.getGoodsId() + "");
                    baseDotBuilder.attributeMap.put("zone", "sku选择");
                    baseDotBuilder.attributeMap.put("content", StringUtils.formatNumber(mNumComponent.getNum() * mSkuCascadeManager.unitPrice));
                    baseDotBuilder.clickDot(STATISTICS_PAGE_TYPE);
                    optCheck(mSkuPropertiesLayout, mSkuCascadeView, 1, mSkuOpenIv, mSkuPropertiesNameTv);
                } else {
                    closeActivity(mOutView);
                }
                break;
            case R.id.buy_now_btn:
                // A sold-out state switches the button from buying to the sold-out toast or the
                // arrival notice.
                if (!mIsNoStore) {
                    // The page name is added to the event only when the current page is not the
                    // goods detail page.
                    if (TrackUtils.getCurrentPage().equals("商品详情页")) {
                        track(false, "确认购买", null);
                    } else {
                        track(true, "确认购买", TrackUtils.getCurrentPage());
                    }
                    // Buying requires one chosen value per required property; otherwise the
                    // manager's hint is shown. When not logged in, isBuyToLogin makes
                    // mLoginReceiver run the same steps after the login broadcast. In add-to-cart
                    // mode this button does nothing more once logged in, and the cart path runs
                    // through the panel's confirm.
                    if (mSkuCascadeManager.mSelectedPropertyValueIdMap.size() == mSkuCascadeManager.requiredProperties.size()) {
                        if (!LoginHelper.isLoggedIn()) {
                            isBuyToLogin = true;
                            LoginLauncher.launchLogin(this, LOGIN_TRIGGER_SKU_POP_WINDOW, -1, null);
                        } else {
                            if (!isAddToCart) {
                                if (mBuyLayerData != null && mBuyLayerData.goodsFloat != null && mBuyLayerData.goodsFloat.buyIntercept != null) {
                                    showPromotionInterceptDialog();
                                } else {
                                    confirmPay();
                                }
                            }
                        }
                    } else {
                        ToastUtils.show(mSkuCascadeManager.getSelectionHint());
                    }
                } else {
                    // The SKU's own sold-out toast takes priority when every property is picked
                    // and the text exists. Otherwise a logged-in user gets the arrival-notice
                    // dialog, and everyone else gets the login screen without a pending buy.
                    if (mSkuCascadeManager.isAllPropertySelected() && ObjectUtils.isNonNull(mSkuCascadeManager.selectedSku)
                            && StringUtils.isNotBlank(mSkuCascadeManager.selectedSku.floatToastSoldOut4App)) {
                        ToastUtils.show(mSkuCascadeManager.selectedSku.floatToastSoldOut4App);
                        return;
                    }
                    if (LoginHelper.isLoggedIn()) {
                        String arrivalNoticeName = null;
                        if (mSpringGoods != null && mSpringGoods.getSplitWarehouseStoreView() != null) {
                            arrivalNoticeName = mSpringGoods.getSplitWarehouseStoreView().getArrivalNotice();
                        }
                        ArrivalNotifyDialog dialog = new ArrivalNotifyDialog(this, mSpringGoods.getGoodsId() + "", mSkuCascadeManager.selectedSkuId, arrivalNoticeName);
                        dialog.show();
                    } else {
                        LoginLauncher.launchLogin(this, null, -1, null);
                    }
                }
                break;
            case R.id.rate_layout:
                // The dot content is count times unit price, as on the SKU row. A new rate view is
                // built from the current float on each tap, and nothing opens until a float
                // exists.
                baseDotBuilder.attributeMap.put("actionType", "点击");
                baseDotBuilder.attributeMap.put("origin", mSpringGoods.getGoodsId() + "");
                baseDotBuilder.attributeMap.put("zone", "税费");
                baseDotBuilder.attributeMap.put("content", StringUtils.formatNumber(mNumComponent.getNum() * mSkuCascadeManager.unitPrice));
                baseDotBuilder.clickDot(STATISTICS_PAGE_TYPE);
                if (mBuyLayerData != null) {
                    GoodsRateView rateView = new GoodsRateView(this, mBuyLayerData);
                    rateView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    optCheck(mRateLayout, rateView, 4, mRateOpenIv, mRateTv);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void closeActivity(View v) {
        if (isH5GetGroup) {
            Intent intent = new Intent();
            intent.putExtra("payState", false);
            intent.putExtra("orderResult", false);
            intent.putExtra(MESSAGE_ID, mMessageId);
            intent.setAction("com.quanoto.pay.result");
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }
        super.closeActivity(v);
    }

    /**
     * Binds the views and click listeners. It must run before initData or any update method, all
     * of which write into these fields.
     */
    private void initView() {
        mGoodsPriceTv = (TextView) findViewById(R.id.goods_price_tv);
        mGoodsTipsTv = (TextView) findViewById(R.id.goods_tips_tv);
        mSkuZhengDanActivityView = (SkuZhengDanActivityView) findViewById(R.id.sku_zhengdan_activity_view);
        FrameLayout skuCloseIconBtn = (FrameLayout) findViewById(R.id.sku_close_icon_btn);
        skuCloseIconBtn.setOnClickListener(this);

        mOutView = (LinearLayout) findViewById(R.id.sku_base_layout);
        mOutView.setOnClickListener(this);
        mInboxLayoutScrollView = (InboxLayoutScrollView) findViewById(R.id.inboxlayout);
        InboxBackgroundScrollView inboxBackgroundScrollView = (InboxBackgroundScrollView) findViewById(R.id.scroll);
        mInboxLayoutScrollView.setBackgroundScrollView(inboxBackgroundScrollView);
        mAddViewLl = (LinearLayout) findViewById(R.id.ll_add_view);
        mContainerLl = (LinearLayout) findViewById(R.id.ll_container);
        mBuyNowBtn = (Button) findViewById(R.id.buy_now_btn);
        mBuyNowBtn.setOnClickListener(this);
        mSkuPropertiesLayout = (LinearLayout) findViewById(R.id.sku_properties_layout);
        mSkuPropertiesLayout.setOnClickListener(this);
        mSkuPropertiesTitleTv = (TextView) findViewById(R.id.sku_properties_title_tv);
        mSkuPropertiesNameTv = (TextView) findViewById(R.id.sku_properties_name_tv);
        mSkuOpenIv = (ImageView) findViewById(R.id.sku_open_iv);
        // The inner container uses this listener, but the switch has no case for its id, so a tap
        // on it does nothing.
        LinearLayout skuPupupInnerLl = (LinearLayout) findViewById(R.id.sku_pupup_inner_ll);
        skuPupupInnerLl.setOnClickListener(this);
        mNumComponent = (NumComponent) findViewById(R.id.num_component_view);
        mNumComponent.setUpdateNumAfterReq(true);
        mExceedPurchaseLayout = (LinearLayout) findViewById(R.id.exceed_purchase_layout);
        mExceedPurchaseTv = (TextView) findViewById(R.id.exceed_purchase_tv);
        // GoodsXiangouMap
        mXiangouTv = (TextView) findViewById(R.id.xiangou_tv);
        mRateLayout = (LinearLayout) findViewById(R.id.rate_layout);
        mRateLayout.setOnClickListener(this);
        mRateTv = (TextView) findViewById(R.id.rate_tv);
        mRateTipTv = (TextView) findViewById(R.id.rate_tip);
        mRateOpenIv = (ImageView) findViewById(R.id.rate_open_iv);
        mNoRateNoticeView = (TextView) findViewById(R.id.no_rate_notice_view);
    }

    /**
     * Ignores null data. With goods it preloads the float through getBuyData; without them it
     * first fetches the SKU data by goods id.
     */
    public static void launchThisActivity(Context context, SkuPopWindowIntentData intentData) {
        if (intentData != null) {
            if (intentData.getSpringGoods() != null) {
                getBuyData(context, intentData);
            } else {
                getGoodsSkuData(context, intentData);
            }
        }
    }

    /**
     * Fetches the SKU data, then starts the activity with it. The H5 add-to-cart path starts
     * through the router for a result and passes only the goods id and the data. A failure toasts
     * the server message, or a fixed text when that message is empty.
     */
    private static void getGoodsSkuData(final Context context, final SkuPopWindowIntentData intentData) {
        GoodsDetailNetManager.loadGoodsSku(intentData.getGoodsId(), intentData.getExtString(), new QuanotoRequestEngine.NetCallback<GoodsSkuData>() {
            @Override
            public void onSuccess(GoodsSkuData data) {
                if (intentData.isH5AddToCart()) {
                    RouterBuilder.from(context)
                            .to(SkuPopWindowActivity.class)
                            .withExtra(GOODS_ID, data.goodsId + "")
                            .withExtra(GOODS_SKU_DATA, data)
                            .startForResult(intentData.getRequestCode(), null);
                } else {
                    Intent intent = new Intent(context, SkuPopWindowActivity.class);
                    intent.putExtra(GOODS_ID, data.goodsId + "");
                    intent.putExtra(GOODS_SKU_DATA, data);
                    intent.putExtra(IS_SAVE_GOODS_ID, intentData.isSaveGoodsId());
                    intent.putExtra(H5_GET_GROUP, intentData.isH5GetGroup());
                    intent.putExtra(EXT_STRING, intentData.getExtString());
                    intent.putExtra(MESSAGE_ID, intentData.getMessageId());
                    context.startActivity(intent);
                }
            }

            @Override
            public void onFailure(int code, String msg, Object obj) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show(msg);
                } else {
                    ToastUtils.show("网络请求失败!");
                }
                ErrorReporter.reportError("getGoodsSkuData", "onResponseFailure:code:" + code + ";msg:" + msg);
                LogUtils.d("getGoodsSkuData --> onResponseFailure:code:" + code + ";msg:" + msg);
            }
        });
    }

    /**
     * Builds a SpringGoods from the fetched SKU data and then follows the same setup as onCreate.
     * Null data leaves the loading view showing its no-network state.
     */
    private void getGoodsData(GoodsSkuData data) {
        if (data != null) {
            mSpringGoods = new SpringGoods();
            mSpringGoods.setSkuGoodsPropertyList(data.skuGoodsPropertyList);
            mSpringGoods.setSkuList(data.skuList);
            mSpringGoods.setXiangouMap(data.xiangouMap);
            mSpringGoods.setImgUrl(data.imgUrl);
            mSpringGoods.setActivityIdList(data.activityIdList);
            mSpringGoods.setGifts(data.gifts);
            mSpringGoods.setIsShowCart(data.isShowCart);
            mSpringGoods.setGoodsId(data.goodsId);
            mSpringGoods.setCurrentPrice(data.currentPrice);
            mSkuCascadeManager = new SkuCascadeManager(this, mSpringGoods, isTimeSale);
            mSkuLoadingLayout.setVisibility(View.GONE);
            // Cart mode follows isShowCart (any non-zero value) except in H5 group mode, which
            // always buys.
            if (!isH5GetGroup) {
                isAddToCart = data.isShowCart != 0;
            } else {
                isAddToCart = false;
            }
            initView();
            initData();

            if (mSkuCascadeManager != null && mSkuCascadeManager.requiredProperties != null) {
                // Set here so that onWindowFocusChanged does not repeat the auto-open or the add
                // to cart.
                isInit = true;
                // Goods with required properties open the SKU panel right away and send an
                // "appear" dot for SKU selection.
                if (mSkuCascadeManager.requiredProperties.size() > 0) {
                    optCheck(mSkuPropertiesLayout, mSkuCascadeView, 1, mSkuOpenIv, mSkuPropertiesNameTv);
                    // 商品需要选择sku，不直接加入购物车
                    baseDotBuilder.responseDot(STATISTICS_PAGE_TYPE, new DotParamsCallback() {
                        @Override
                        public void fillParams(Map<String, String> attributes) {
                            attributes.put("actionType", "出现");
                            attributes.put("zone", "sku选择");
                        }
                    });
                } else if (!isAddToCart) {
                    // The count starts at the selected sku's min buy number from the xiangou map,
                    // which is keyed by sku id. It stays 1 when the map or the key is absent.
                    int num = 1;
                    if (data.xiangouMap != null) {
                        String skuId = mSkuCascadeManager.selectedSkuId;
                        if (data.xiangouMap.containsKey(skuId)) {
                            num = data.xiangouMap.get(skuId).minBuyNum;
                        }
                    }
                    getBuyLayerData(num);
                } else if (isAddToCart) {
                    if (isLiveAddCart) {
                        PreferenceUtils.saveString(GOODS_ID, data.goodsId + "");
                    } else {
                        PreferenceUtils.removeKey(GOODS_ID);
                    }
                    LogUtils.d("goodsId3:'" + data.goodsId);
                    long goodId = data.goodsId;
                    mNumComponent.getNum();
                    BuyHelper.addToCart(SkuPopWindowActivity.this, goodId, new ActivityResultListener() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                            if (data != null) {
                                boolean result = data.getBooleanExtra("result", false);
                                String message = data.getStringExtra("message");
                                addCartClickDot(result, message);
                            }
                        }
                    });
                    finish();
                }
            }

        } else {
            mSkuLoadingLayout.noNetworkShow();
        }
    }

    /**
     * Starts nothing unless the context is alive. Cart mode starts at once; buy mode first loads
     * the float and starts only if the context is still alive and the reply has no alert.
     */
    private static void getBuyData(final Context context, final SkuPopWindowIntentData intentData) {
        if (com.quanoto.base.util.ActivityUtils.isContextAlive(context)) {
            final Intent intent = new Intent(context, SkuPopWindowActivity.class);
            intent.putExtra(SKU_SPRING_GOODS, intentData.getSpringGoods());
            intent.putExtra(iS_ADD_TO_CART, intentData.isAddToCart());
            intent.putExtra(IS_TIME_SALE, intentData.isTimeSale());
            intent.putExtra(IS_SAVE_GOODS_ID, intentData.isSaveGoodsId());
            intent.putExtra(IS_NOT_SHOW_ADD_CART_TOAST, intentData.isNotShowAddCartToast());
            if (intentData.getSpringGoods() != null) {
                if (!intentData.isAddToCart()) {
                    // The first SKU and its minBuyNum seed the request. For example, if the first
                    // SKU has id s1 and a minBuyNum of 2 in the map, the count is 2; without a map
                    // the SKU id stays empty and the count is 1.
                    int num = 1;
                    String skuId = "";
                    SpringGoods springGoods = intentData.getSpringGoods();
                    if (springGoods != null && springGoods.getXiangouMap() != null) {
                        List<SkuList> skuList = springGoods.getSkuList();
                        if (!CollectionUtils.isEmpty(skuList)) {
                            skuId = skuList.get(0).skuId;
                            if (springGoods.getXiangouMap().containsKey(skuId)) {
                                num = springGoods.getXiangouMap().get(skuId).minBuyNum;
                            }
                        }
                    }
                    GoodsDetailNetManager.loadBuyLayerFloat(intentData.getSpringGoods().getGoodsId() + "", num, skuId, "", new QuanotoRequestEngine.NetCallback<BuyLayerData>() {
                        @Override
                        public void onSuccess(BuyLayerData data) {
                            if (com.quanoto.base.util.ActivityUtils.isContextAlive(context)) {
                                if (data != null && data.alert != null) {
                                    // An alert is shown in the caller's context instead of opening
                                    // the panel.
                                    interceptBuy(context, data, intentData.getSpringGoods().getGoodsId() + "");
                                } else {
                                    intent.putExtra(BUY_LAYER_DATA, data);
                                    context.startActivity(intent);
                                }
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg, Object obj) {
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtils.show(msg);
                            } else {
                                ToastUtils.show("网络连接错误!");
                            }
                            ErrorReporter.reportError("getBuyData", "onResponseFailure:code:" + code + ";msg:" + msg);
                            LogUtils.d("getBuyData --> onResponseFailure:code:" + code + ";msg:" + msg);
                        }
                    });
                } else {
                    context.startActivity(intent);
                }

            }
        }
    }

    /**
     * Same alert as in getBuyLayerDataSuccess, but it runs on the caller's context, and the button
     * does not finish anything.
     */
    private static void interceptBuy(final Context context, BuyLayerData data, final String goodsId) {
        final BuyLayerData.GoodsFloatAlert floatAlert = data.alert;
        DialogUtils.init();
        DialogUtils.createAlertDialog(context, "", floatAlert.title, floatAlert.buttonTitle, new DialogClickListener() {
            @Override
            public void onClick() {
                if (StringUtils.isNotBlank(floatAlert.buttonLink)) {
                    RouterInitializer.createRouter(context).withUrl(floatAlert.buttonLink).start();
                } else {
                    QuanotoMessage message = new QuanotoMessage();
                    message.mWhat = 14;
                    message.mObj = goodsId;
                    HTApplication.getEventBus().post(message);
                }
            }
        }).show();
    }

    /**
     * Resumes a purchase only when the buy button started the login. The flag is cleared first, so
     * a second login broadcast does not buy again.
     */
    private BroadcastReceiver mLoginReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (isBuyToLogin) {
                isBuyToLogin = false;
                if (!isAddToCart) {
                    if (mBuyLayerData != null && mBuyLayerData.goodsFloat != null && mBuyLayerData.goodsFloat.buyIntercept != null) {
                        showPromotionInterceptDialog();
                    } else {
                        confirmPay();
                    }
                }
            }
        }
    };
    /**
     * Set by the buy button before launching login, and read and cleared by mLoginReceiver.
     */
    private boolean isBuyToLogin;
    /**
     * Passed to the SkuCascadeManager and to BuyHelper when building the order, and it selects the
     * time-sale limit text.
     */
    private boolean isTimeSale;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBuyLayerData != null && mBuyLayerData.goodsFloat != null) {
            baseDotBuilder.attributeMap.put("isActivity", mBuyLayerData.goodsFloat.promotion == null ? "0" : "1");
        }
        if (mSkuDataHandler != null) {
            mSkuDataHandler.removeCallbacksAndMessages(null);
            mSkuDataHandler = null;
        }
        baseDotBuilder.flowDotByLayer(STATISTICS_PAGE_TYPE, false);
        HTApplication.getEventBus().unregister(this);
        unregisterReceiver(mLoginReceiver);
    }

    /**
     * Event-bus callback on the main thread. Event 7 hides the outer view, and a RESULT_OK in
     * onActivityResult shows it again.
     */
    public void onEventMainThread(QuanotoMessage msg) {
        if (msg == null) {
            return;
        }
        switch (msg.mWhat) {
            case 7:
                mOutView.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity(mOutView);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!isInit) {
            if (mSkuCascadeManager != null && mSkuCascadeManager.requiredProperties != null) {
                if (mSkuCascadeManager.requiredProperties.size() > 0) {
                    optCheck(mSkuPropertiesLayout, mSkuCascadeView, 1, mSkuOpenIv, mSkuPropertiesNameTv);
                    baseDotBuilder.responseDot(STATISTICS_PAGE_TYPE, new DotParamsCallback() {
                        @Override
                        public void fillParams(Map<String, String> attributes) {
                            attributes.put("actionType", "出现");
                            attributes.put("zone", "sku选择");
                        }
                    });
                } else if (mSkuCascadeManager.requiredProperties.size() == 0 && isAddToCart) {
                    setBuyNowBtnUnclickable();
                    if (isLiveAddCart) {
                        PreferenceUtils.saveString(GOODS_ID, mGoodsId);
                    } else {
                        PreferenceUtils.removeKey(GOODS_ID);
                    }
                    long goodId = mSpringGoods.getGoodsId();
                    mNumComponent.getNum();
                    BuyHelper.addToCart(this, goodId, new ActivityResultListener() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                            if (data != null) {
                                addCartClickDot(data.getBooleanExtra("result", false), data.getStringExtra("message"));
                            }
                        }
                    });
                    closeActivity(mOutView);
                }
            }
            isInit = true;
        }
    }

    /**
     * Builds the order from the goods, the selected value ids, the current count, the gifts and
     * the time-sale flag. It launches with source 2, and the SKU id string becomes the deposit id
     * in startOrderConfirm.
     */
    private void confirmPay() {
        startOrderConfirm(BuyHelper.buildGoodEntities(mSpringGoods, mSkuCascadeManager.mSelectedPropertyValueIdMap, mNumComponent.getNum(),
                mSpringGoods.getGifts(), isTimeSale), 2, BuyHelper.buildSkuIdString(mSpringGoods, mSkuCascadeManager.mSelectedPropertyValueIdMap));
    }

    /**
     * Shows the success toast unless it is suppressed, then sends one dot whose content is the
     * server message, or a default success or failure text when the message is blank.
     */
    private void addCartClickDot(boolean result, String message) {
        if (!isNotShowAddCartToast && result) {
            ToastUtils.show(getResources().getString(R.string.success_add_to_cart));
        }
        if (result) {
            baseDotBuilder.attributeMap.putAll(mDotCommAttributeMap);
            baseDotBuilder.attributeMap.put("actionType", "加入购物车");
            baseDotBuilder.attributeMap.put("ID", mSpringGoods.getGoodsId() + "");
            baseDotBuilder.attributeMap.put("content", StringUtils.isBlank(message) ? "成功" : message);
            baseDotBuilder.responseDot("productPage");
        } else {
            baseDotBuilder.attributeMap.putAll(mDotCommAttributeMap);
            baseDotBuilder.attributeMap.put("actionType", "加入购物车");
            baseDotBuilder.attributeMap.put("ID", mSpringGoods.getGoodsId() + "");
            baseDotBuilder.attributeMap.put("content", StringUtils.isBlank(message) ? "失败" : message);
            baseDotBuilder.responseDot("productPage");
        }
    }

    /**
     * Marks the selection text with a highlight colour while it is still the placeholder, then
     * refreshes limits, tracking and the stock button.
     */
    public void updatePopupWindowUi() {
        if (mSkuCascadeManager.selectedPropertyText.equals("请选择")) {
            mSkuPropertiesNameTv.setTextColor(getResources().getColor(R.color.light_red_yellow));
        } else {
            mSkuPropertiesNameTv.setTextColor(getResources().getColor(R.color.text_color_black));
        }
        mSkuPropertiesNameTv.setText(mSkuCascadeManager.selectedPropertyText);
        updateXiangou();
        if (mSpringGoods != null) {
            TrackUtils.setGoodsId(mSpringGoods.getGoodsId());
        }
        updateNoStoreView();
    }

    private void afterConfirmSkuProperty() {
        // Acts only once a value is picked for every required property; otherwise the manager's
        // hint is shown.
        if (mSkuCascadeManager.mSelectedPropertyValueIdMap.size() == mSkuCascadeManager.requiredProperties.size()) {
            if (isPackageSelectSku) {
                // Package mode returns the SKU text, id, price, combo count, goods id and combo id
                // with RESULT_OK, then closes.
                Intent intent = new Intent();
                intent.putExtra(SELECTED_SKU_TEXT, mSkuCascadeManager.selectedSkuText);
                intent.putExtra(SELECTED_SKU_ID, mSkuCascadeManager.selectedSkuId);
                intent.putExtra(SELECTED_SKU_PRICE, mSkuCascadeManager.selectedSku.actualCurrentPrice);
                intent.putExtra(SELECTED_SKU_COMBO_NUM, mSkuCascadeManager.selectedSku.num);
                intent.putExtra(GOODS_ID, mSpringGoods.getGoodsId());
                intent.putExtra(COMBO_ID, mComboId);
                setResult(Activity.RESULT_OK, intent);
                closeActivity(mOutView);
            } else if (isAddToCart) {
                if (isLiveAddCart) {
                    PreferenceUtils.saveString(GOODS_ID, mGoodsId);
                } else {
                    PreferenceUtils.removeKey(GOODS_ID);
                }
                addGoods2Cart(false);
            } else {
                // Buy mode closes the panel, which also requests a new float. The manager's change
                // flag moves into isSkuChanged for a rollback if that reply fails.
                optCheck(mSkuPropertiesLayout, mSkuCascadeView, 1, mSkuOpenIv, mSkuPropertiesNameTv);

                isSkuChanged = mSkuCascadeManager.skuChanged;
                mSkuCascadeManager.skuChanged = false;
            }
        } else {
            ToastUtils.show(mSkuCascadeManager.getSelectionHint());
        }
    }

    /**
     * Adds the goods to the cart, and on a reply with data closes the screen, opening the cart
     * first when toCart is true. The screen stays open only for a failed add whose message is
     * "showInvalidGoodsDialog".
     */
    private void addGoods2Cart(final boolean toCart) {
        long id = mSpringGoods.getGoodsId();
        mNumComponent.getNum();
        BuyHelper.addToCart(this, id, new ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (data != null) {
                    boolean result = data.getBooleanExtra("result", false);
                    String message = data.getStringExtra("message");
                    addCartClickDot(result, message);
                    if (result || !"showInvalidGoodsDialog".equals(message)) {
                        closeActivity(mOutView);
                        if (toCart) {
                            startActivity(new Intent(SkuPopWindowActivity.this, CartContainerActivity.class));
                        }
                    }
                }
            }
        });
    }

    /**
     * The price-limit tip shows priceXiangouDesc only when every property is picked, a limit map
     * exists and the text is not blank.
     */
    private void setBlackCartXiangouAlert() {
        if (mSkuCascadeManager.isAllPropertySelected() && mSkuCascadeManager.xiangouMap != null) {
            GoodsXiangouMap xiangouMap = mSkuCascadeManager.xiangouMap;
            if (StringUtils.isNotBlank(xiangouMap.priceXiangouDesc)) {
                mGoodsTipsTv.setVisibility(View.VISIBLE);
                mGoodsTipsTv.setText(xiangouMap.priceXiangouDesc);
            } else {
                mGoodsTipsTv.setVisibility(View.GONE);
            }
        } else {
            mGoodsTipsTv.setVisibility(View.GONE);
        }
    }

    /**
     * 订金预售商品展示订金信息，否则展示普通价格
     */
    private void setDepositInfo() {
        // Deposit layout only for a deposit pre-sale float with a full selection; otherwise the
        // normal price view returns.
        if (mSkuCascadeManager.isAllPropertySelected() && mBuyLayerData != null && mBuyLayerData.goodsFloat != null && mBuyLayerData.goodsFloat.floatDepositPreSale != null) {
            mGoodsPriceTv.setVisibility(View.GONE);
            ViewStub type1ViewStub = (ViewStub) findViewById(R.id.viewstub_float_type_1);
            // A ViewStub can be inflated only once and is replaced by its layout, so later calls
            // reuse the kept mType1View.
            if (ObjectUtils.isNonNull(type1ViewStub)) {
                mType1View = type1ViewStub.inflate();
            }
            mType1View.setVisibility(View.VISIBLE);
            TextView depositPriceTv = (TextView) findViewById(R.id.deposit_price);
            TextView skuInventoryTv = (TextView) findViewById(R.id.sku_inventory_tv);
            TextView depositTotalPriceTv = (TextView) findViewById(R.id.deposit_total_price);
            TextView depositDeductionDescTv = (TextView) findViewById(R.id.deposit_deduction_desc);
            GoodsFloat.FloatDepositPreSale option = mBuyLayerData.goodsFloat.floatDepositPreSale;
            //订金，库存和扣订金说明等
            depositPriceTv.setText(getString(R.string.unit_of_monkey) + StringUtils.formatPrice(option.depositPrice));
            skuInventoryTv.setText(mSkuCascadeManager.formatStock(mSkuCascadeManager.stock));
            if (StringUtils.isNotBlank(option.totalDepositPrice4APP)) {
                depositTotalPriceTv.setVisibility(View.VISIBLE);
                depositTotalPriceTv.setText(option.totalDepositPrice4APP);
            } else {
                depositTotalPriceTv.setVisibility(View.GONE);
            }

            if (StringUtils.isNotBlank(option.deductionPriceDesc4App)) {
                depositDeductionDescTv.setVisibility(View.VISIBLE);
                // The deduction note is shown in parentheses.
                depositDeductionDescTv.setText("(" + option.deductionPriceDesc4App + ")");
            } else {
                depositDeductionDescTv.setVisibility(View.GONE);
            }
        } else {
            if (ObjectUtils.isNonNull(mType1View)) {
                mType1View.setVisibility(View.GONE);
            }
            mGoodsPriceTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used when the float carries a buy intercept. The positive button places the order, and the
     * negative button adds to the cart and opens the cart page after a successful add.
     */
    private void showPromotionInterceptDialog() {
        GoodsFloat goodsFloat = mBuyLayerData.goodsFloat;
        GoodsFloat.FloatPromotionBuyIntercept buyIntercept = goodsFloat.buyIntercept;
        Spannable content = StringUtils.createColoredText(this, buyIntercept.content, R.color.grey_666666, 12);
        SpannableStringBuilder sBuilder = new SpannableStringBuilder(content);
        DialogUtils.init();
        CommonDialog builder = DialogUtils.createConfirmDialog(this, null, null, null, buyIntercept.leftContent, buyIntercept.rightContent).setPositiveListener(new DialogClickListener() {
            @Override
            public void onClick() {
                confirmPay();
            }
        }).setNegativeListener(new DialogClickListener() {
            @Override
            public void onClick() {
                addGoods2Cart(true);
            }
        });
        builder.setMessage(sBuilder);
        builder.show();
    }

    /**
     * Checks the preconditions in order and stops at the first one that fails with a toast. The
     * user must be logged in, the list must not be empty, and each entity needs a goods id other
     * than "0", a SKU id, an amount of at least 1, a price of at least 0 and an inner source. For
     * example, an amount of 0 shows the buy-count message.
     */
    public void startOrderConfirm(final List<GoodEntity> goodEntities, final int launchFrom, final String prePayInfo) {
        DialogUtils.create(this, 165);
        if (!LoginHelper.isLoggedIn()) {
            ToastUtils.show(this, getString(R.string.login_first));
            return;
        }
        if (goodEntities == null || goodEntities.size() == 0) {
            ToastUtils.show(this, getString(R.string.select_goods_first));
            return;
        }
        for (GoodEntity goodEntity : goodEntities) {
            if (goodEntity.getGoodsId().equalsIgnoreCase("0")) {
                ToastUtils.show(this, getString(R.string.goods_id_invalid));
                return;
            }
            if (StringUtils.isBlank(goodEntity.getSkuId())) {
                ToastUtils.show(this, getString(R.string.sku_null));
                return;
            }
            if (goodEntity.getTempBuyAmount() < 1) {
                ToastUtils.show(this, getString(R.string.buy_count_less_0));
                return;
            }
            if (goodEntity.getTempCurrentPrice() < 0) {
                ToastUtils.show(this, getString(R.string.price_less_0));
                return;
            }
            if (StringUtils.isBlank(goodEntity.getInnerSource())) {
                ToastUtils.show(this, getString(R.string.inner_source_null));
                return;
            }
        }
        final LaunchPayModel launchPayModel = new LaunchPayModel(goodEntities, launchFrom);
        launchPayModel.setDepositId(prePayInfo);
        launchPayModel.isH5 = isH5GetGroup;
        // A failure to parse the ext string is logged and ignored, and the order goes ahead
        // without the extension.
        try {
            if (mExtString != null) {
                launchPayModel.setOrderFormExt(JsonUtils.parseObject(mExtString));
            }
        } catch (Throwable t) {
            LogUtils.e("Sku_pay", t);
        }
        if (mBuyLayerData != null && mBuyLayerData.goodsFloat != null) {
            launchPayModel.setSpecialDomain(mBuyLayerData.goodsFloat.medicineHKDomain);
        }
        // The callback never intercepts; onPay starts the actual pay flow.
        PayManager.launchPay(this, launchPayModel, PAY_REQUEST_CODE, new PayManager.PayCallback() {
            @Override
            public boolean shouldInterceptPay() {
                return false;
            }

            // Opens the order submit page of the build for the same goods, for a result under
            // PAY_REQUEST_CODE, which onActivityResult handles.
            @Override
            public void onPay() {
                ServiceRegistry.getService(PayLauncher.class).launchPay(SkuPopWindowActivity.this, launchPayModel,
                        PAY_REQUEST_CODE, null, new PayLauncher.PayCallback() {
                        });
            }
        });
    }
}
