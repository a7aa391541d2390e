/*
 * Shows a shopping cart whose layout is rendered from a JSON description by a CartComponentManager
 * inside a KLDynamicContainerPlus, with the data coming from a CartViewModel. The view model's
 * LiveData observers, set up in initViewModel, route each load result to onResponseSuccess or
 * onResponseFail. An integer mRefreshState decides what onRefresh does the next time it runs:
 * reload, resubmit the selection, do nothing, or continue into checkout. That state is written by
 * EventBus messages, activity results, dialogs and the listener callbacks. User actions on goods
 * and combos arrive through mCartOperatedListener and become view-model calls for selection,
 * deletion, quantity change or favoriting, often behind a confirmation dialog or a login step. A
 * tracing span held in mBusinessSpan is marked through loading and rendering, then finished or
 * failed and set to null. onCreateView registers with EventBus and onDestroyView unregisters, so
 * bus events only arrive while a view exists.
 */
package com.quanoto.modules.cart;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.ultron.event.base.ISubscriber;
import com.alibaba.android.ultron.event.base.UltronEvent;
import com.alibaba.android.ultron.vfw.util.SimpleNullCallBack;
import com.alibaba.fastjson.JSON;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.base.net.QuanotoResponse;
import com.quanoto.modules.address.model.Contact;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.brick.title.MsgTitleLayout;
import com.quanoto.modules.cart.event.CartDialogDismissedEvent;
import com.quanoto.modules.cart.event.CartDialogOpenEvent;
import com.quanoto.modules.cart.event.CartModifyEvent;
import com.quanoto.modules.cart.event.CartRefreshEvent;
import com.quanoto.modules.cart.event.CartSetGoodsSelectStateEvent;
import com.quanoto.modules.cart.event.CartSettlementEvent;
import com.quanoto.modules.cart.event.CartSettlementFirstOrderEvent;
import com.quanoto.modules.cart.model.AppCartItem;
import com.quanoto.modules.cart.model.Cart;
import com.quanoto.modules.cart.model.CartComboItem;
import com.quanoto.modules.cart.model.CartCommitAlert;
import com.quanoto.modules.cart.model.CartDelivery;
import com.quanoto.modules.cart.model.CartGoods;
import com.quanoto.modules.cart.model.CartGoodsItem;
import com.quanoto.modules.cart.model.CartItem;
import com.quanoto.modules.cart.model.CartPromotionModel;
import com.quanoto.modules.cart.model.CartUltronRequestEventModel;
import com.quanoto.modules.cart.model.CartViewModel;
import com.quanoto.modules.cart.model.CartWareHouse;
import com.quanoto.modules.cart.model.CartWrapperData;
import com.quanoto.modules.cart.model.FloatingRedPacketInfo;
import com.quanoto.modules.cart.model.LaunchCartModel;
import com.quanoto.modules.cart.model.UTDotInfo;
import com.quanoto.modules.cart.model.VipNewResponseVo;
import com.quanoto.modules.cart.view.FloatingRedPacketView;
import com.quanoto.modules.dynamicContainer.KLDynamicContainerPlus;
import com.quanoto.modules.init.TitleBarPromotionConfig;
import com.quanoto.modules.init.TitleBarPromotionManager;
import com.quanoto.modules.message.model.MessageCount;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.pay.event.PayEvent;
import com.quanoto.modules.pay.model.GoodEntity;
import com.quanoto.modules.pay.model.LaunchPayModel;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.Tracker;
import com.quanoto.modules.track.ut.UTClickAction;
import com.taobao.analysis.v3.FalcoBusinessSpan;
import com.taobao.android.ultron.datamodel.imp.DMEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.monitor.impl.processor.IReceivePerformResult;

import de.greenrobot.event.EventBus;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import account.AccountService;
import account.ServiceRegistry;
import app.ui.card.CardViewFactory;
import app.coupon.dialog.CouponDialogView;
import app.pay.PayLauncher;
import app.util.DensityUtils;
import com.quanoto.common.utils.NetworkUtils;
import res.ResourceUtils;
import app.util.StatusBarUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import app.log2.ErrorReporter;
import com.quanoto.core.center.router.RouterBuilder;
import app.address.OnAddressSelectListener;
import de.AddressProvider;
import tracing.TracingKeys;
import app.tracing.CartTracer.CartSpanHelper;
import com.quanoto.modules.cart.CartUpdateListener;
import com.quanoto.modules.cart.model.CartBaseViewHolder;
import app.cart.SettlementTracker;
import app.cart2.CartPreload;
import app.cart.gift.CartComponentManager;
import cart.ultron.CartUltronEventBinder;
import dialog.BaseDialog;
import dialog.ConfirmDialog;
import app.dialog.DialogFactory;
import com.quanoto.modules.dynamicContainer.PaddingListener;
import com.quanoto.modules.dynamicContainer.nestedscroll.NestedScrollListener;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.QuanotoResponseParser;
import com.quanoto.modules.main.csection.container.nested.AbstractNestedScrollCallback;
import com.quanoto.modules.main.csection.container.nested.NestedScrollCallback;
import com.quanoto.modules.main.manager.RecFeedManager2;
import com.quanoto.modules.track.TrackHelper;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.json.JSONObject;
import android.util.TypedValue;

/**
 * Implements View.OnClickListener for the back-to-top button, OnAddressSelectListener to receive
 * the address picked from the card opened by startAddressSelectedActivity, and
 * IReceivePerformResult to get the one-shot timing callback handled in onReceiveData.
 */
public class CartUltronFragment extends BaseFragment implements View.OnClickListener, OnAddressSelectListener,IReceivePerformResult {
    /**
     * Computed once in the static block by converting 40 dp to pixels with DensityUtils.
     */
    private static final int CART_HEADER_HEIGHT;
    /**
     * Set to true only when the login started from checkout (request code 1) returns OK. While it
     * is true, startCartSettlementActivity and startPayActivityWithDot leave mRefreshState at 4
     * instead of 0. resetCartState clears it.
     */
    private boolean isLoginWindowCalled;
    /**
     * Created by onWareHouseChanged for the coupon picker and dismissed in onDestroyView, so the
     * dialog does not outlive the view.
     */
    public Dialog mCouponDialog;

    /**
     * Created in initView only when it is null, so one instance is reused across view recreations.
     * onDestroyView calls its destroyView and onDestroy calls its release. Most callers null-check
     * it because callbacks can arrive before initView or after teardown.
     */
    public CartComponentManager mCartContainerHelper;
    /**
     * Obtained in initViewModel during onCreate. Nearly every method dereferences it without a
     * check, so nothing here may run before onCreate.
     */
    public CartViewModel mCartViewModel;
    /**
     * Created in initViewModel and handed to the view model. The scroll listener notifies it, and
     * onDestroy releases it and sets it to null, which is why the scroll listener checks it.
     */
    public RecFeedManager2 recFeedManager;
    /**
     * Adopted in initOpenSpanContext. Each path that fails or finishes the span sets it to null,
     * so later CartSpanHelper calls receive null and the span is closed at most once through this
     * field.
     */
    public FalcoBusinessSpan mBusinessSpan;

    static {
        ReportUtil.addClassCallTime(-1195732100);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(-1749135757);
        ReportUtil.addClassCallTime(1669019200);
        // The header height is fixed when the class loads, so later density changes do not affect
        // it.
        CART_HEADER_HEIGHT = DensityUtils.dpToPx(40);
    }

    /**
     * Guard so setBottomUltronEvent installs the "klCartRequest" subscriber only once per fragment
     * instance, even though updateView calls it on every load that shows the bottom tip.
     */
    private boolean bottomUltronEventStatus = false;

    /**
     * Written by the padding listener in initMainRv: true when findVisiblePosition returns -2. It
     * hides the sticky bottom tip even when the data asked for it.
     */
    public boolean bottomTipNoShow = false;
    /**
     * What the latest data asked for, recorded by setupBottomTip. showOrHideBottomTip combines it
     * with bottomTipNoShow.
     */
    private boolean bottomTipOriginalShow = false;

    /**
     * onResponseSuccess passes each Ultron JSON object through runIfChanged, which decides whether
     * applyUltronObject renders it.
     */
    private RepeatAvoidHelper mUltronRepeatAvoidHelper = new RepeatAvoidHelper();
    /**
     * True while refreshUsingPreLoad shows the refreshing text in the title. During that time
     * updateView, onResponseFail and onResponseSuccess leave the title text and the address arrow
     * alone, until the view model's preload-parsed callback runs clearTitleRefreshing.
     */
    private boolean mTitleRefreshing = false;

    @Override
    public boolean shouldFlowTrack() {
        // Opts this page into the flow tracking offered by BaseFragment.
        return true;
    }

    /**
     * Passed as the callback to InvalidGoodsManager.showFullCartDialog, and the source argument is
     * not used. Setting state 5 makes onRefresh take its reset-and-reload branch: resetCartState
     * clears any pending checkout, then getCartData reloads.
     */
    private void refreshAfterReset(int source) {
        mRefreshState = 5;
        onRefresh();
    }

    /** The trace id under which CartTracer files the span, or null. */
    private static String spanContextOf(FalcoBusinessSpan span) {
        return span != null && span.context() != null ? span.context().toTraceId() : null;
    }

    /**
     * Runs from the view model's preload-parsed callback, registered in refreshUsingPreLoad. It
     * lets later loads write the title again.
     */
    private void clearTitleRefreshing() {
        //初始化title刷新状态
        mTitleRefreshing = false;
    }

    /**
     * Scrolls immediately. scrollToPosition wraps this call in a 200 ms delay.
     */
    private void scrollToPositionNow(int position) {
        mKLDynamicContainerPlus.scrollToPosition(position);
    }

    /**
     * Handles "klCartRequest" events once setBottomUltronEvent has subscribed it. Only events
     * whose params are a DMEvent are used. Their fields are converted into a
     * CartUltronRequestEventModel that holds the URL, the params, and flags for loading, toasts
     * and reload. Any exception while converting or sending the request is reported and swallowed,
     * so a malformed event leaves the cart unchanged.
     */
    private void handleUltronRequest(UltronEvent event) {
        if (event == null) {
            return;
        }

        Object extraData = event.getEventParams();
        if (extraData instanceof DMEvent) {
            try {
                DMEvent dmEvent = (DMEvent) extraData;
                final CartUltronRequestEventModel requestModel = JSON.toJavaObject(dmEvent.getFields(), CartUltronRequestEventModel.class);
                // The loading view is shown only when hideLoading is false, and both callbacks
                // hide it under the same condition, so a request that hid nothing never clears a
                // loader someone else owns.
                if (!requestModel.getHideLoading()) {
                    mLoadingView.loadingShow();
                }
                // 定义请求结果解析
                QuanotoResponseParser<String> parser = new QuanotoResponseParser<String>() {
                    @Override
                    public QuanotoResponse<String> onParse(String dataString) {
                        QuanotoResponse<String> baseResponse = new QuanotoResponse<>();
                        if (TextUtils.isEmpty(dataString)) {
                            baseResponse.mCode = -1;
                            baseResponse.mMsg = getString(R.string.msg_5);
                            return baseResponse;
                        }
                        try {
                            JSONObject response = new JSONObject(dataString);
                            // getInt throws when "code" is missing or not numeric, which lands in
                            // the catch and yields code -1.
                            baseResponse.mCode = response.getInt("code");
                            baseResponse.mMsg = response.optString("msg");
                            baseResponse.mResult = response.optString("msg");
                            return baseResponse;
                        } catch (Exception e) {
                            ErrorReporter.logException(e);
                            baseResponse.mCode = -1;
                            baseResponse.mMsg = e.getMessage();
                        }
                        return baseResponse;
                    }
                };
                CartRequestHelper.request(requestModel.getUrl(), null, requestModel.getParams(), parser, new QuanotoRequestEngine.NetCallback<String>() {
                    @Override
                    public void onFail(int code, String msg, Object extraData) {
                        if (!requestModel.getHideLoading()) {
                            mLoadingView.setLoadingTransLate();
                            mLoadingView.setVisibility(View.GONE);
                        }
                        if (!requestModel.getHideFailToast()) {
                            ToastUtils.show(msg);
                        }
                        // resetCartState runs before the reload so that mPayDirect and the login
                        // flag are cleared and the fresh response does not continue into checkout
                        // from updateView.
                        if (requestModel.getFailureReload()) {
                            resetCartState();
                            getCartData();
                        }
                    }

                    @Override
                    public void onSuccess(String msg) {
                        if (!requestModel.getHideLoading()) {
                            mLoadingView.setLoadingTransLate();
                            mLoadingView.setVisibility(View.GONE);
                        }
                        if (!requestModel.getHideSuccessToast()) {
                            ToastUtils.show(msg);
                        }
                        if (requestModel.getSuccessReload()) {
                            resetCartState();
                            getCartData();
                        }
                    }
                });
            } catch (Exception e) {
                ErrorReporter.reportException(e);
            }
        }
    }

    /**
     * The alert is shown whatever the login result was: resultCode and data are ignored.
     */
    private void onAlertLoginResult(final CartCommitAlert cartCommitAlertVo, int reqCode, int resultCode, Intent data) {
        showCommitAlertDialog(cartCommitAlertVo);
    }

    /**
     * Copies the edit mode, the total, valid and invalid goods counts, and the shared operation
     * listener into a component holder so it renders consistently with the fragment's state.
     */
    private void bindHolderState(CartBaseViewHolder<?> holder) {
        holder.setEditMode(mEditMode);
        holder.setCartGoodsSumCount(mCartViewModel.getTotalGoodsNum());
        holder.setValidGoodsNum(mCartViewModel.getCart().getValidGoodsNum());
        holder.setInvalidGoodsNum(mCartViewModel.getCart().getInvalidGoodsNum());
        holder.setCartOperatedListener(mCartOperatedListener);
    }

    private boolean bottomTipDXStatus() {
        // The component manager decides whether the current data contains a bottom tip. updateView
        // uses that answer to set margins and tip visibility.
        return mCartContainerHelper.hasBottomTip();
    }

    private boolean bottomTipShouldShow() {
        return bottomTipDXStatus();
    }


    /**
     * mEditMode 1 means editing and 2 means normal (see the field). Each branch switches to the
     * opposite mode. Any other value skips the switch, but the components are still rebuilt so
     * they pick up the current mode.
     */
    private void changeEditMode() {// 切换编辑状态
        switch (mEditMode) {
            case 1:
                switchToNormalMode();
                break;
            case 2:
                switchToEditMode();
                break;
        }
        if (mCartContainerHelper == null) {
            return;
        }
        mCartContainerHelper.rebuildView();
    }

    /**
     * Decides how the address change is refreshed. If the chosen contact id equals the delivery's
     * contact id, the state becomes 0, and onRefresh then only moves it to 5 without loading.
     * Example: contact id "123" and getContactId 123 compare equal after String.valueOf. A null
     * contact, an empty id, a missing delivery or a different id gives state 1, which makes
     * onRefresh reload with the loading view.
     */
    private void checkContact(Contact contact) {
        if (contact == null || TextUtils.isEmpty(contact.getId())) {
            mRefreshState = 1;
            return;
        }

        if (mCartViewModel.getDelivery() == null) {
            mRefreshState = 1;
            return;
        }
        String address = String.valueOf(mCartViewModel.getDelivery().getContactId());
        if (contact.getId().equals(address)) {
            mRefreshState = 0;
        } else {
            mRefreshState = 1;
        }
    }

    /**
     * Static so it can be started with only a Context. It flattens the app cart items into goods
     * items and shows dialog style 7 with their count. Confirm records a "whether_collect"/"ok"
     * click and asks the cart host found for that context to collect and delete the goods; when no
     * host is found, only the click is recorded. Cancel only records the click.
     */
    public static void collectAllInvalidGoodsInternal(final Context context, final List<AppCartItem> appCartItems) {
        List<CartGoodsItem> goods = CartDataBuilder.flattenToGoodsItems(appCartItems);
        showCartDialogStatic(context, 7, goods.size(), new CartDialogCallback() {
            @Override
            public void onConfirm() {
                TrackHelper.trackAction(context, new UTClickAction().startBuild().buildUTBlock("whether_collect").builderUTPosition("ok").commit());
                if (CartRequestHelper.getCartHost(context) != null) {
                    CartRequestHelper.getCartHost(context).collectDeleteGoods(goods);
                }
            }

            @Override
            public void onCancel() {
                TrackHelper.trackAction(context, new UTClickAction().startBuild().buildUTBlock("whether_collect").builderUTPosition("cancel").commit());
            }
        });
    }

    /**
     * Unwraps each goods item into its CartGoods, keeping the order. A null or empty input gives
     * an empty list, and null items or items without goods are skipped, so the result can be
     * shorter than the input.
     */
    private List<CartGoods> convertToGoodsList(List<CartGoodsItem> appGoodsList) {
        List<CartGoods> goodsList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(appGoodsList)) {
            for (CartGoodsItem goodsPair : appGoodsList) {
                if (goodsPair != null && goodsPair.getGoods() != null) {
                    goodsList.add(goodsPair.getGoods());
                }
            }
        }
        return goodsList;
    }

    private void displayAddressInfo(CartDelivery contact) {
        // The address arrow and title click need all four conditions: at least one goods item, a
        // delivery, a non-empty address, and an address switch equal to 1. Otherwise the drawable
        // and the listener are both cleared, so the title is not clickable.
        if (mCartViewModel.getTotalGoodsNum() == 0 || contact == null || TextUtils.isEmpty(contact.getAddress()) || !(1 == mCartViewModel.getAddressShowSwitch())) {
            mTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mTitle.setOnClickListener(null);
            return;
        }
        // The arrow image follows mTitleBarTheme: theme 1 uses img_1 and any other theme uses
        // img_2. updateTitleBarTheme calls this method again after changing the theme.
        int drawableId = mTitleBarTheme == 1 ?
                R.drawable.cart_ultron_fragment_img_1 : R.drawable.cart_ultron_fragment_img_2;
        mTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
        mTitle.setOnClickListener(this::onTitleAddressClick);
    }

    /**
     * Returns true and blocks the rest of onResponseSuccess when the view model carries a
     * non-blank alert title. The tip dialog's button resets the pending checkout, marks the data
     * stale and reloads. A blank title returns false and shows nothing. Tracking runs only when
     * needTrackData is set, which onResponseSuccess passes for request type 3.
     */
    private boolean displayInterceptDialog(boolean needTrackData) {
        if (StringUtils.isBlank(mCartViewModel.getAlertTitle())) {
            if (needTrackData) {
                SettlementTracker.trackCheckAlert(true);
            }
            return false;
        }
        if (needTrackData) {
            SettlementTracker.trackCheckAlertError(false, mCartViewModel.getAlertTitle());
        }
        ConfirmDialog generalDialog = DialogFactory.getInstance().createTipDialog(getContext(), "", mCartViewModel.getAlertTitle(), mCartViewModel.getAlertButtonTitle(), new BaseDialog.ClickCallback() {
            @Override
            public void onClick() {
                resetCartState();
                mCartViewModel.setNeedsRefresh(true);
                getCartData();
            }
        });
        generalDialog.show();
        return true;
    }

    private void enterCount() {
        // Called from initOpenSpanContext only after a span context string was found. It records
        // one cart-page entry event with no parameters.
        Tracker.trackEvent("page_kla_cartPage", "cartPage_enter_count", new java.util.HashMap<String, String>());
    }

    /**
     * Returns the smallest element, or 0 for an empty array. For example {5, 2, 9} gives 2 and
     * {-1, 3} gives -1. An array of only positive values never returns 0.
     */
    public static int findFirst(int[] arr) {
        if (arr.length == 0) {
            return 0;
        }
        int minValue = arr[0];
        for (int index : arr) {
            if (index < minValue) {
                minValue = index;
            }
        }
        return minValue;
    }

    /**
     * Wires two listeners. Scroll changes are forwarded to recFeedManager, which is null after
     * onDestroy. Offset changes drive the VIP guide, the bottom tip and the back-to-top button.
     */
    private void initMainRv() {
        mKLDynamicContainerPlus.addScrollStateChangeListener(new NestedScrollListener() {
            @Override
            public void onScrolled(int scrollY) {
                if (recFeedManager != null) {
                    recFeedManager.onScrollStateChanged();
                }
            }
        });

        mKLDynamicContainerPlus.addOffsetOrScrollListener(new PaddingListener(){
            @Override
            public void onPaddingChanged(int xOffset, int yOffset, int dx, int dy) {
                if (mCartContainerHelper != null &&
                        mKLDynamicContainerPlus != null && mKLDynamicContainerPlus.getRecyclerView() != null) {
                    // A status of 0 or less, including -1 and -2, resets the VIP guide, and a
                    // positive status refreshes it. Only -2 counts as the last sticky position: it
                    // hides the bottom tip and shows the back-to-top button, while any other
                    // status hides the button.
                    int status = mCartContainerHelper.findVisiblePosition(xOffset);
                    boolean lastStickyPosition = status == -2;
                    //吸底tip状态判断
                    if (status <= 0) {
                        mCartContainerHelper.resetVipGuide();
                    } else {
                        mCartContainerHelper.refreshVipGuide();
                    }
                    bottomTipNoShow = lastStickyPosition;
                    showOrHideBottomTip();
                    mUpToHeadIv.setVisibility(lastStickyPosition ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    /**
     * Adopts a tracing span only when the arguments have "cart_from" set to true and carry a
     * non-empty span key. Otherwise mBusinessSpan stays null. onCreate calls this before
     * initViewModel because initViewModel marks the request start on this span.
     */
    private void initOpenSpanContext() {
        Bundle argument = getArguments();
        if (argument == null) {
            return;
        }
        if (!argument.getBoolean("cart_from")) {
            return;
        }
        String spanContext = argument.getString(TracingKeys.SPAN_KEY);
        if (TextUtils.isEmpty(spanContext)) {
            return;
        }
        mBusinessSpan = CartSpanHelper.getSpan(spanContext);
        enterCount();
    }

    /**
     * Builds a lifecycle-bound observer for "cart" title-bar promotion settings. A refresh is
     * handled the same way as an apply. A null config falls back to theme 1. A config with a local
     * path turns off the title background before its element color is applied. The observer is
     * stored so onCreateView can re-add it when the view is reused and onDestroyView can remove
     * it.
     */
    private void initTitleBarObserver() {
        mTitleBarPromotionObserver = new TitleBarPromotionManager.TitlePromotionConfigObserver(getContext(), "cart", mTitleLayout,
                new TitleBarPromotionManager.PromotionListener() {
                    @Override
                    public void onRefreshed(TitleBarPromotionConfig titleBarConfig) {
                        onApplied(titleBarConfig);
                    }

                    @Override
                    public void onApplied(TitleBarPromotionConfig titleBarConfig) {
                        if (titleBarConfig == null) {
                            updateTitleBarTheme(1);
                            return;
                        }
                        if (titleBarConfig.getLocalPath() != null) {
                            mTitleLayout.getTitleConfig().useTitleBackground = false;
                        }
                        updateTitleBarTheme(titleBarConfig.getElementColor());

                    }
                });
        getLifecycle().addObserver(mTitleBarPromotionObserver);
    }

    private void initTitleLayout(View rootView) {
        // The title views are located by integer tags: 16 is the back icon, 16384 the message
        // icon, 1048576 the title and 524288 the edit text. onTitleAction switches on the same
        // 524288 and 16384 values.
        mTitleLayout = (MsgTitleLayout) rootView.findViewById(R.id.title_layout_5);

        mBackIcon = (ImageView) mTitleLayout.findViewWithTag(16);
        Bundle argument = getArguments();
        // When the cart is opened with "cart_from", the back icon is hidden. Otherwise it is
        // shown.
        if (argument != null && argument.getBoolean("cart_from")) {
            mBackIcon.setVisibility(View.GONE);
        } else {
            mBackIcon.setVisibility(View.VISIBLE);
        }

        mMsgIcon = (ImageView) mTitleLayout.findViewWithTag(16384);
        mTitle = (TextView) mTitleLayout.findViewWithTag(1048576);
        mEditTxt = (TextView) mTitleLayout.findViewWithTag(524288);
        mMsgIcon.setImageResource(R.drawable.cart_ultron_fragment_img_3);
        mEditTxt.setText(R.string.cart_ultron_fragment_text_5);

        mTitle.setText(R.string.cart_ultron_fragment_text_3);
        // The dp size is converted to pixels and applied with COMPLEX_UNIT_PX, so the platform
        // does not scale the text again.
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(18.0F));
        mTitle.setTextColor(ResourceUtils.getColor(getContext(), R.color.cart_ultron_fragment_color_1));
        mTitle.setCompoundDrawablePadding(5);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTitle.getLayoutParams();
        // Wrap-content width keeps the compound arrow added by displayAddressInfo right next to
        // the title text.
        layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        //初始化整体配色观察员
        initTitleBarObserver();
    }

    /**
     * Builds the view once per inflated root. The title comes first, because the promotion
     * observer set up there needs the title views. The component manager is created only if none
     * exists, so a retained one keeps its state.
     */
    private void initView(View rootView) {
        initTitleLayout(rootView);

        mLoadingView = (LoadingView) rootView.findViewById(R.id.loading_view_9);
        mLoadingView.setOnClickListener(null);

        mUpToHeadIv = (ImageView) rootView.findViewById(R.id.up_to_head_iv_2);

        mFloatingRedPacketView = (FloatingRedPacketView) rootView.findViewById(R.id.floating_red_packet_view);

        //UpToHead核心功能
        mUpToHeadIv.setOnClickListener(this);

        mKLDynamicContainerPlus = rootView.findViewById(R.id.kl_dynamic_container_plus);

        if (mCartContainerHelper == null) {
            mCartContainerHelper = new CartComponentManager();
            mCartContainerHelper.init(getActivity(), mKLDynamicContainerPlus, this);
        }

        mKLDynamicContainerPlus.getRefreshLayout().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The footer is looked up each time the refresh layout attaches, and a missing
                // footer is skipped.
                com.bradelor.refresh.api.RefreshFooter footer = mKLDynamicContainerPlus.getRefreshLayout().getRefreshFooter();
                if (footer != null) {
                    footer.getView().setBackgroundColor(getResources().getColor(R.color.cart_ultron_fragment_color_2));
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });

        mKLDynamicContainerPlus.setOnRefreshListener(new com.bradelor.refresh.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.bradelor.refresh.api.RefreshLayout refreshLayout) {
                // In edit mode (1), pull-to-refresh only ends the animation after 500 ms, so an
                // edit in progress is not replaced by reloaded data. In normal mode it clears the
                // pending checkout, marks the data stale, tells the manager a render is pending
                // and reloads.
                if (mEditMode == 1) {
                    mKLDynamicContainerPlus.getRefreshLayout().finishRefresh(500);
                    return;
                }
                resetCartState();
                mCartViewModel.setNeedsRefresh(true);
                if (mCartContainerHelper != null) {
                    mCartContainerHelper.markRenderPending();
                }
                getCartData();
            }
        });

        // The retry action in the network-error view does a full reset and reload.
        mLoadingView.setOnNetWrongRefreshListener(() -> resetAndReload());
        initMainRv();
        // Records whether the fragment is hosted by CartContainerActivity.
        CartTrack.trackTechEventResult("cart_extra_dot", "cartSinglePage", getActivity() instanceof CartContainerActivity);
    }

    /**
     * A resetPosition of -1 means the position is still unknown. The first lookup uses the view
     * model's anchor key. If that fails, the pending SKU is checked: a toast when the SKU was
     * given but not found, another when its index lies within the limit range. The SKU is then
     * cleared and the first combo position is used. The view scrolls only to a found position that
     * differs from mLocateOldPosition. Example: CartModifyEvent stored 4 and the result is 4, so
     * there is no scroll and 4 stays stored.
     */
    private void locatedAnchorPosition(int resetPosition) {
        if (mCartContainerHelper != null) {
            if (resetPosition == -1) {
                resetPosition = mCartContainerHelper.indexOfComponent(mCartViewModel.getAnchorKey());
            }
            //处理锚点
            if (resetPosition == -1) {
                int actualIndex = mCartViewModel.findGoodsIndexBySkuId(mLocateSkuId);
                if (!TextUtils.isEmpty(mLocateSkuId) && actualIndex == -1) {
                    ToastUtils.showRes(R.string.cart_ultron_fragment_text_6);
                }
                if (actualIndex >= mCartViewModel.getLimitStartIndex() && actualIndex <= mCartViewModel.getLimitEndIndex()) {
                    ToastUtils.showRes(R.string.cart_ultron_fragment_text_7);
                }
                mLocateSkuId = null;
                resetPosition = mCartContainerHelper.findComboPosition(null);
            }
        }
        if (resetPosition != -1 && resetPosition != mLocateOldPosition) {
            mLocateOldPosition = -1;
            scrollToPosition(resetPosition);
        }
    }

    /**
     * Factory method: the arguments carry "cart_from", the span key, "cart_data", "locateSku" and
     * "locateComboId", which the initialization methods read.
     */
    public static BaseFragment newInstance(Bundle argument) {
        CartUltronFragment cartFragment = new CartUltronFragment();
        cartFragment.setArguments(argument);
        return cartFragment;
    }

    public static void openCollectAllInvalidGoods(final Context context, final List<AppCartItem> appCartItems) {
        // Public entry point for the static collect-invalid-goods dialog.
        collectAllInvalidGoodsInternal(context, appCartItems);
    }

    private void onCollectLoginResult(List<CartGoodsItem> appGoodsList, int reqCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. Only a successful login adds the goods to favorites, and a
        // cancelled login drops the request.
        if (resultCode == -1) {
            if (mCartViewModel != null) {
                mCartViewModel.addToFavorite(convertToGoodsList(appGoodsList));
            }
        }
    }

    /**
     * Calls BaseFragment.onRefresh directly and skips this class's mRefreshState switch. It shows
     * the loader, hides the bottom tip and feeds the preloaded cart and VIP data, with the cache
     * validity flag, into the view model. When the cache is not valid, the title shows "刷新中..."
     * and stays locked until the view model reports that the preload was parsed.
     */
    private void refreshUsingPreLoad() {
        super.onRefresh();
        mLoadingView.loadingShow();
        mLoadingView.setVisibility(View.VISIBLE);
        setupBottomTip(false);

        CartPreload.PreloadManager preloadManager = CartPreload.manager;
        boolean cacheAvailable = preloadManager.isCacheValid();

        CartSpanHelper.markPreRequestStart(mBusinessSpan);
        mCartViewModel.onCartLoaded(preloadManager.getPreloadedCartData(), preloadManager.getPreloadedVipData(), cacheAvailable);
        if (!cacheAvailable) {
            CartSpanHelper.markDataReceiveStart(mBusinessSpan);
            mTitle.setText("刷新中...");
            mTitleRefreshing = true;
            mCartViewModel.setOnPreloadParsed(() -> clearTitleRefreshing());
        }
    }

    /**
     * Resubmits the current selection of the filtered goods items. onRefresh uses it in state 4,
     * after returning from settlement or a cancelled login, so the server selection matches the
     * screen again.
     */
    private void revertCartData() {
        List<CartGoodsItem> cartItems = mCartViewModel.filterGoodsItems(mCartViewModel.getCartItems());
        mCartViewModel.batchUpdateSelection(convertToGoodsList(cartItems));
    }

    private void scrollToPosition(int position) {
        // The scroll is posted 200 ms later on the container, which gives the freshly rendered
        // list time to lay out before moving.
        mKLDynamicContainerPlus.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToPositionNow(position);
            }
        }, 200);
    }

    /**
     * Runs at most once per instance. Later calls return at the flag even if mCartContainerHelper
     * was null the first time, in which case no subscriber was installed.
     */
    private void setBottomUltronEvent() {
        if (bottomUltronEventStatus) {
            return;
        }

        bottomUltronEventStatus = true;
        final ISubscriber subscriber = event -> handleUltronRequest(event);

        if (mCartContainerHelper != null) {
            mCartContainerHelper.replaceSubscriber("klCartRequest", subscriber);
        }
    }

    private void setupBottomTip(boolean show) {
        // Records what the data asks for, then recomputes the actual visibility, which the scroll
        // state can still veto.
        bottomTipOriginalShow = show;
        showOrHideBottomTip();
    }

    /**
     * Builds a non-cancelable confirm dialog, so the user must press a button. The default OK,
     * cancel and message texts are replaced by style: styles 1 and 6 change all three, styles 2
     * and 5 format the count into the message, and styles 3 and 7 change the message. Style 4 and
     * any other value keep the defaults. Example: deleting 3 selected goods with style 2 shows
     * string_2_text formatted with 3.
     */
    private void showCartDialog(int dialogStyle, int size, final CartDialogCallback dialogCallback) {
        String ok = getString(R.string.ok_text);
        String cancel = getString(R.string.cancel_text);
        String message = getString(R.string.message);

        switch (dialogStyle) {
            case 1:
                ok = getString(R.string.string_1_text);
                cancel = getString(R.string.cancel_text_2);
                message = getString(R.string.message);
                break;
            case 2:
                message = getString(R.string.string_2_text, size);
                break;
            case 3:
                message = getString(R.string.string_3_text_2);
                break;
            case 5:
                message = getString(R.string.string_5_text_2, size);
                break;
            case 6:
                ok = getString(R.string.string_1_text);
                cancel = getString(R.string.cancel_text_2);
                message = getString(R.string.message_2);
                break;
            case 7:
                message = getString(R.string.string_7_text_2);
                break;
        }
        ConfirmDialog generalDialog = DialogFactory.getInstance().createConfirmDialog(getActivity(), message, cancel, ok);
        generalDialog.setOnConfirmListener(new BaseDialog.ClickCallback() {
            @Override
            public void onClick() {
                dialogCallback.onConfirm();
            }
        });

        generalDialog.setNegativeListener(new BaseDialog.ClickCallback() {
            @Override
            public void onClick() {
                dialogCallback.onCancel();
            }
        });

        generalDialog.setCancelable(false);
        generalDialog.show();
    }

    /**
     * Same style table as showCartDialog, but resolved through the given Context so it works
     * without a fragment instance. A change to one table must be copied to the other.
     */
    private static void showCartDialogStatic(final Context context, int dialogStyle, int size, final CartDialogCallback dialogCallback) {
        String ok = context.getString(R.string.ok_text);
        String cancel = context.getString(R.string.cancel_text);
        String message = context.getString(R.string.message);

        switch (dialogStyle) {
            case 1:
                ok = context.getString(R.string.string_1_text);
                cancel = context.getString(R.string.cancel_text_2);
                message = context.getString(R.string.message);
                break;
            case 2:
                message = context.getString(R.string.string_2_text, size);
                break;
            case 3:
                message = context.getString(R.string.string_3_text_2);
                break;
            case 5:
                message = context.getString(R.string.string_5_text_2, size);
                break;
            case 6:
                ok = context.getString(R.string.string_1_text);
                cancel = context.getString(R.string.cancel_text_2);
                message = context.getString(R.string.message_2);
                break;
            case 7:
                message = context.getString(R.string.string_7_text_2);
                break;
        }
        ConfirmDialog generalDialog = DialogFactory.getInstance().createConfirmDialog(context, message, cancel, ok);
        generalDialog.setOnConfirmListener(new BaseDialog.ClickCallback() {
            @Override
            public void onClick() {
                dialogCallback.onConfirm();
            }
        });

        generalDialog.setNegativeListener(new BaseDialog.ClickCallback() {
            @Override
            public void onClick() {
                dialogCallback.onCancel();
            }
        });

        generalDialog.setCancelable(false);
        generalDialog.show();
    }

    /**
     * Shows the pre-checkout alert with text size 13. The left (negative) button still proceeds
     * through startTargetActivity. The right (confirm) button calls scrollAndShowBubble and
     * records the alert as an error. Each button also records its own "settlement_popup" click.
     */
    private void showCommitAlertDialog(CartCommitAlert commitAlert) {
        SettlementTracker.trackCommitAlertAppear();
        ConfirmDialog generalDialog = DialogFactory.getInstance().createTitleDialog(getContext(),
                null,
                commitAlert.getCommitAlertTitle(),
                null,
                commitAlert.getCommitAlertLeftButton(),
                commitAlert.getCommitAlertRightButton());
        generalDialog.messageView.setTextSize(13);
        generalDialog.setNegativeListener(new BaseDialog.ClickCallback() {
            @Override
            public void onClick() {
                startTargetActivity();
                TrackHelper.trackAction(getContext(),
                        new UTClickAction().startBuild().buildUTBlock("settlement_popup").builderUTPosition("cancel").commit()
                );
            }
        });

        generalDialog.setOnConfirmListener(new BaseDialog.ClickCallback() {
            @Override
            public void onClick() {
                scrollAndShowBubble(commitAlert);
                TrackHelper.trackAction(getContext(),
                        new UTClickAction().startBuild().buildUTBlock("settlement_popup").builderUTPosition("OK").commit()
                );
                SettlementTracker.trackCommitAlertError(false, commitAlert.getCommitAlertTitle());
            }
        });
        generalDialog.show();
    }

    /**
     * Posts a sticky CartSettlementEvent carrying the goods grouped by warehouse and the open-card
     * type before starting the settlement popup activity. Because it is sticky, EventBus keeps it
     * for a subscriber that registers after the launch. The state afterwards is 4 if login
     * happened in this flow, so the selection is resubmitted on return; otherwise it is 0, which
     * the next onRefresh turns into 5 without a reload.
     */
    private void startCartSettlementActivity() {
        // 跳转结算页
        CartSettlementEvent event = new CartSettlementEvent();
        if (mCartViewModel.getVipLiveData().getValue() != null && mCartViewModel.getVipLiveData().getValue().getVipSaveMoneyVo() != null) {
            event.setOpenCardType(mCartViewModel.getVipLiveData().getValue().getVipSaveMoneyVo().getOpenCardType());
        }
        event.setCartSettlementList(mCartViewModel.collectWarehouseGoods(mCartViewModel.getCartItems()));
        EventBus.getDefault().postSticky(event);
        RouterBuilder navigator =
                RouterBuilder.from(getContext()).activity(CartSettlementPopActivity.class);
        navigator.putExtra("redeemCode",mCartViewModel.getCart().getRedeemCode());
        navigator.putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                .buildZone("结算")
                .buildPosition("结算按钮")
                .buildScm(mCartViewModel.getCart().getScmInfo())
                .commit());
        navigator.start();
        mRefreshState = isLoginWindowCalled ? 4 : 0;
    }

    private void startFirstOrderPay(CartGoods cartGoods, UTDotInfo utDotInfo) {
        // Pays for a single goods entry from the first-order event, using the event's own tracking
        // values instead of the cart's.
        List<GoodEntity> goodEntities = mCartViewModel.getGoodsEntityList(cartGoods);
        startPayActivityWithDot(goodEntities, utDotInfo);
    }

    /**
     * Uses login request code 1. On OK, onActivityResult sets the login flag and state 8, so the
     * next onRefresh sets state 4 and calls startTargetActivity again, resuming checkout. State 4
     * set here covers a cancelled login: the next onRefresh then only resubmits the selection.
     */
    private void startLoginActivity() {
        ServiceRegistry
                .getService(AccountService.class)
                .loginForResult(getContext(),
                        "login_trigger_calculation",
                        1,
                        this::onActivityResult);
        mRefreshState = 4;
    }

    private void startPayActivity() {
        // Converts the selected cart items into pay entities and launches the regular pay flow
        // with no tracking override.
        List<CartItem> goodsList = mCartViewModel.getCartItems();
        List<GoodEntity> goodEntities = mCartViewModel.getSelectedGoodsEntities(goodsList);
        startPayActivityWithGoods(goodEntities);
    }

    /**
     * A null utDotInfo means the normal checkout: tracking values are "settlement" plus the cart's
     * scm, and the redeem code, black-card allowance fields and VIP card type are copied from the
     * cart. A non-null utDotInfo, from the first-order path, supplies its own tracking values and
     * skips those extras. Exceptions while reading the order params are swallowed so the launch
     * still happens. The pay launch uses request code 303.
     */
    private void startPayActivityWithDot(List<GoodEntity> goodEntities, UTDotInfo utDotInfo) {
        String spmC = utDotInfo == null ? "settlement" : utDotInfo.getSpmC();
        String spmD = utDotInfo == null ? "settlement" : utDotInfo.getSpmD();
        String utScm = utDotInfo == null ? mCartViewModel.getCart().getUtScm() : utDotInfo.getUtScm();
        LaunchPayModel model = new LaunchPayModel(goodEntities, 1);
        if (utDotInfo == null) {
            if (mCartViewModel.getCart() != null && mCartViewModel.getCart().getCreateOrderParam() != null) {
                try {
                    model.redeemCode = mCartViewModel.getCart().getCreateOrderParam().getRedeemCode();
                    model.blackCardAllowanceId = mCartViewModel.getCart().getCreateOrderParam().getBlackCardAllowanceId();
                    model.blackCardAllowanceChannelId = mCartViewModel.getCart().getCreateOrderParam().getBlackCardAllowanceChannelId();
                    model.blackCardAllowanceHasTaken = (int) mCartViewModel.getCart().getCreateOrderParam().getBlackCardAllowanceHasTaken();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
        model.skipAction = (SkipAction) new SkipAction().startBuild()
                .buildZone("结算")
                .buildPosition("结算按钮")
                .buildScm(mCartViewModel.getCart().getScmInfo())
                .buildUTBlock(spmC)
                .builderUTPosition(spmD)
                .buildUTScm(utScm)
                .commit();
        if (utDotInfo == null && mCartViewModel.getVipLiveData().getValue() != null && mCartViewModel.getVipLiveData().getValue().getVipSaveMoneyVo() != null) {
            model.relatedBuyVipType = mCartViewModel.getVipLiveData().getValue().getVipSaveMoneyVo().getOpenCardType();
        }
        ServiceRegistry
                .getService(PayLauncher.class)
                .launchPay(getActivity(),
                        model,
                        303,
                        null, new PayLauncher.PayCallback() {
                            // Returning false means the pay launcher never lets this callback
                            // intercept the launch.
                            @Override
                            public boolean shouldIntercept() {
                                return false;
                            }
                        });
        // Same state rule as startCartSettlementActivity: 4 after a login made in this flow,
        // otherwise 0.
        mRefreshState = isLoginWindowCalled ? 4 : 0;
    }

    private void startPayActivityWithGoods(List<GoodEntity> goodEntities) {
        startPayActivityWithDot(goodEntities, null);
    }

    /**
     * Sets edit mode (1), shows the edit label, syncs the select-all checkbox with the edit-mode
     * selection and shows the price detail.
     */
    private void switchToEditMode() {
        mEditMode = 1;
        mEditTxt.setText(R.string.fill_logistics_activity_text_2);
        if (mCartContainerHelper == null) {
            return;
        }
        mCartContainerHelper.updateSelectAllState(mCartViewModel.getSelected() == 1, mCartViewModel.getEditAllSelectedState() == 1);
        mCartContainerHelper.showPriceDetail();
    }

    /**
     * Sets normal mode (2) and restores the edit label. With a manager present, it hides the price
     * detail, pushes the total goods count to AmountUpdater and syncs select-all. onDestroyView
     * also calls it so a recreated view starts in normal mode.
     */
    private void switchToNormalMode() {
        mEditMode = 2;
        mEditTxt.setText(R.string.cart_ultron_fragment_text_5);
        if (StringUtils.isNotBlank(mCartViewModel.getCart().getConfirmDesc())) {
            int cartGoodsSumCount = mCartViewModel.getSelectedCount();
            if (cartGoodsSumCount <= 0) {
                getResources().getString(R.string.cart_ultron_fragment_text_4);
            } else {
                StringUtils.format(R.string.cart_ultron_fragment_text_9, cartGoodsSumCount);
            }
        }

        if (mCartContainerHelper == null) {
            return;
        }
        mCartContainerHelper.hidePriceDetail();
        CartServiceImpl.AmountUpdater.updateAmount(mCartViewModel.getTotalGoodsNum());
        mCartContainerHelper.updateSelectAllState(mCartViewModel.getSelected() == 1, mCartViewModel.getEditAllSelectedState() == 1);
    }

    private void onTitleAddressClick(View view) {
        // Opens the address card and records an "address_button" click on the top bar.
        startAddressSelectedActivity();
        utTrackTitleClick("address_button");
    }

    /**
     * Called from onResponseSuccess only when the cart has items. It spaces the floating controls
     * around the bottom area, shows or hides the bottom tip, chooses the title text, may continue
     * a pending checkout, then refreshes select-all and the amount.
     */
    private void updateView(int refreshState) {
        if (mCartContainerHelper == null) {
            return;
        }

        // The back-to-top button sits 60 above the bottom when the price detail is showing and 10
        // when it is not. The red packet sits at 185 with a bottom tip and at 150 without one, so
        // it stays clear of the tip.
        if (mCartContainerHelper.isPriceDetailShown()) {
            ViewLayoutUtils.setBottomMargin(mUpToHeadIv, 60);
        } else {
            ViewLayoutUtils.setBottomMargin(mUpToHeadIv, 10);
        }

        mCartContainerHelper.setPromotionIndex(mEditMode);

        if (bottomTipShouldShow()) {
            ViewLayoutUtils.setBottomMargin(mFloatingRedPacketView, 185);
            setupBottomTip(true);
            setBottomUltronEvent();
            mCartContainerHelper.refreshStickyBottom();
        } else {
            ViewLayoutUtils.setBottomMargin(mFloatingRedPacketView, 150);
            setupBottomTip(false);
        }

        if (mCartViewModel.useAlternateTitle()) {
            if (!mTitleRefreshing) {
                mTitle.setText(R.string.fill_logistics_activity_text_1);
            }
        } else {
            if (!mTitleRefreshing) {
                mTitle.setText(R.string.cart_ultron_fragment_text_3);
            }
        }

        // This is where a checkout that checkCartData deferred resumes: the check flag is 1,
        // mPayDirect is set and the response type is 3. A commit alert is shown first, after a
        // login if needed; without an alert the flow goes straight to startTargetActivity.
        // mPayDirect is cleared afterwards so later loads do not repeat the checkout.
        if (1 == mCartViewModel.getCheckCartFlag() && mPayDirect && 3 == refreshState) {
            CartWrapperData cartWrapperData = mCartViewModel.getCartDataLiveData().getValue();
            Cart cart = ((cartWrapperData == null) ? null : cartWrapperData.getCart());
            CartCommitAlert commitAlert = ((cart == null) ? null : cart.getCartCommitAlertVo());
            if (commitAlert != null) {
                if (ServiceRegistry
                        .getService(AccountService.class)
                        .isLogin()) {
                    showCommitAlertDialog(commitAlert);
                } else {
                    ServiceRegistry
                            .getService(AccountService.class)
                            .login(getContext(), (reqCode, resultCode, data) -> onAlertLoginResult(commitAlert, reqCode, resultCode, data));
                }
            } else {
                startTargetActivity();
            }
            mPayDirect = false;
        }
        //全选优化
        mCartContainerHelper.updateSelectAllState(mCartViewModel.getSelected() == 1, mCartViewModel.getEditAllSelectedState() == 1);
        CartServiceImpl.AmountUpdater.updateAmount(mCartViewModel.getTotalGoodsNum());
    }

    private void utTrackTitleClick(String spmD) {
        // Every title-bar click is recorded under the "top_bar" block with the given position.
        TrackHelper.trackAction(getContext(),
                new UTClickAction().startBuild().buildUTBlock("top_bar").builderUTPosition(spmD).commit()
        );
    }

    /**
     * Full reload from the network-error retry: clear the pending checkout, mark the data stale,
     * load.
     */
    private void resetAndReload() {
        resetCartState();
        mCartViewModel.setNeedsRefresh(true);
        getCartData();
    }

    /**
     * The checkout entry point. Preloaded data is discarded first. If the check flag is non-zero
     * and mPayDirect is already set, the flow goes straight to startTargetActivity. Otherwise
     * mPayDirect is set and the cart is refreshed, and updateView continues the checkout when the
     * response arrives with check flag 1 and type 3.
     */
    public void checkCartData() {
        CartPreload.manager.clearPreload();
        CartPerfMonitor.record("Checkout");
        if (mCartViewModel.getCheckCartFlag() != 0 && mPayDirect) {
            SettlementTracker.trackCheckRequest(true);
            startTargetActivity();
        } else {
            //为true的话，在onResponseSuccess回调里面去请求
            mPayDirect = true;
            mCartViewModel.refreshCartData();
        }
    }

    /**
     * A null or empty list only shows the text_2 toast. Style 5, used by the bulk collect action,
     * asks for confirmation first. Any other style, such as 4 from single goods or combos,
     * collects at once.
     */
    public void collectDeleteCartData(final List<CartGoodsItem> listData, int dialogStyle) {
        if (listData != null && listData.size() != 0) {
            if (5 == dialogStyle) {
                showCartDialog(dialogStyle, listData.size(), new CartDialogCallback() {
                    @Override
                    public void onConfirm() {
                        collectDeleteGoods(listData);
                    }

                    @Override
                    public void onCancel() {
                        CartDialogCallback.super.onCancel();
                    }
                });
            } else {
                collectDeleteGoods(listData);
            }
        } else {
            ToastUtils.show(getString(R.string.cart_ultron_fragment_text_2));
        }
    }

    /**
     * Adding to favorites needs a logged-in account. When logged out, the user is sent to login
     * and the goods are added only if that login returns OK, through onCollectLoginResult.
     */
    public void collectDeleteGoods(List<CartGoodsItem> listData) {
        if (!ServiceRegistry
                .getService(AccountService.class)
                .isLogin()) {
            ServiceRegistry
                    .getService(AccountService.class)
                    .login(getContext(), (reqCode, resultCode, data) -> onCollectLoginResult(listData, reqCode, resultCode, data));
        } else {
            mCartViewModel.addToFavorite(convertToGoodsList(listData));
        }
    }

    public void deleteCartData(List<CartGoodsItem> listData) {
        // The loader is shown before the delete request, and the view model's loading LiveData or
        // the response handling hides it again.
        mLoadingView.setVisibility(View.VISIBLE);
        mCartViewModel.deleteGoods(convertToGoodsList(listData));
    }

    /**
     * Confirm-before-delete: an empty or null list only shows a toast. Otherwise the dialog style
     * picks the wording, for example 1 for single goods, 2 for bulk and 6 for a combo, and confirm
     * deletes.
     */
    public void deleteGoodsConfirm(final List<CartGoodsItem> goodsInfoIDList, int dialogStyle) {
        if (goodsInfoIDList == null || goodsInfoIDList.size() == 0) {
            ToastUtils.show(getString(R.string.cart_ultron_fragment_text_2));
            return;
        }

        showCartDialog(dialogStyle, goodsInfoIDList.size(), new CartDialogCallback() {
            @Override
            public void onConfirm() {
                deleteCartData(goodsInfoIDList);
            }

            @Override
            public void onCancel() {
                CartDialogCallback.super.onCancel();
            }
        });
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        // Adds nothing to the base fragment's dump output.
        super.dump(prefix, fd, writer, args);
    }

    public void getCartData() {
        // Every reload in this class goes through this call with argument 1. The result comes back
        // through the cart LiveData observer set in initViewModel.
        mCartViewModel.loadCartData(1);
    }

    public CartViewModel getCartViewModel() {
        return mCartViewModel;
    }

    /**
     * The view model is scoped to this fragment through ViewModelProvider, so it outlives view
     * recreation. The recommendation feed and its callbacks are attached, the request start is
     * marked on the span, and any launch model and locate targets are read from the arguments. The
     * observers are bound to the fragment's own lifecycle, not the view's, so they are registered
     * once per fragment.
     */
    public void initViewModel() {
        mCartViewModel = new ViewModelProvider(this).get(CartViewModel.class);
        recFeedManager = new RecFeedManager2();
        mCartViewModel.setRecFeedManager(recFeedManager);
        mCartViewModel.setRecommendCallback(recommendCallback);
        mCartViewModel.setNeedsRefresh(true);
        mCartViewModel.setRefreshCallBack(mRecommendRefreshCallBack);

        CartSpanHelper.markRequestStart(mBusinessSpan);
        RecFeedManager2.setEntrance(3, "1", spanContextOf(mBusinessSpan));
        Bundle extra = getArguments();
        if (extra != null) {
            LaunchCartModel launchCartModel = (LaunchCartModel) extra.getSerializable("cart_data");
            mCartViewModel.setLaunchModel(launchCartModel);
            mLocateSkuId = extra.getString("locateSku");
            mLocateComboId = extra.getString("locateComboId");
        }

        mCartViewModel.getLoadingLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean visible) {
                setLoadingVisibility(visible);
            }
        });

        mCartViewModel.getCartDataLiveData().observe(this, new Observer<CartWrapperData>() {
            @Override
            public void onChanged(CartWrapperData cartWrapperData) {
                // Result code 0 means success. Either way the view model's last request type goes
                // to the handler as the refresh type, which updateView and onResponseSuccess
                // compare with 3 and 9.
                if (mCartViewModel.getResultCode() == 0) {
                    onResponseSuccess(mCartViewModel, mCartViewModel.getLastRequestType());
                } else {
                    onResponseFail(mCartViewModel.getResultCode(), mCartViewModel.getResultMessage(), mCartViewModel.getLastRequestType());
                }
            }
        });

        mCartViewModel.getVipLiveData().observe(this, new Observer<VipNewResponseVo>() {
            @Override
            public void onChanged(VipNewResponseVo vipNewResponseVo) {
                if (mCartContainerHelper != null) {
                    mCartContainerHelper.setVipGuide(vipNewResponseVo == null ? null : vipNewResponseVo.getCartVipGuideVo());
                }
            }
        });

        mCartViewModel.getRedPacketLiveData().observe(this, new Observer<FloatingRedPacketInfo>() {
            @Override
            public void onChanged(FloatingRedPacketInfo info) {
                mFloatingRedPacketView.setData(info);
            }
        });

        mCartViewModel.getCouponLiveData().observe(this, new Observer<Map<String, Integer>>() {
            @Override
            public void onChanged(Map<String, Integer> map) {
                if (mCartContainerHelper != null) {
                    mCartContainerHelper.setSkuCounts(map);
                }
            }
        });

        mCartViewModel.getPromotionLiveData().observe(this, new Observer<CartPromotionModel>() {
            @Override
            public void onChanged(CartPromotionModel model) {
                if (mCartContainerHelper != null) {
                    mCartContainerHelper.setBlackCardPromotion(model);
                }
            }
        });

        CartTrack.trackTechEventResult("cartAllUltron", "useNewFragment", true);
    }

    public void modifyCartData(List<CartGoodsItem> listData) {
        // Target of the 200 ms quantity debounce in numChangeHandler. It shows the loader and
        // sends the whole goods list to the view model in one update.
        mLoadingView.setVisibility(View.VISIBLE);
        mCartViewModel.updateGoodsList(convertToGoodsList(listData));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK, and other result codes leave the state untouched. Request
        // codes 2, 3 and 4 make the next onRefresh reload (state 5). Request code 1, the checkout
        // login, sets the login flag and state 8, so the next onRefresh resumes checkout.
        if (-1 == resultCode) {
            switch (requestCode) {
                case 2:
                case 3:
                case 4:
                    mRefreshState = 5;
                    break;
                case 1:
                    isLoginWindowCalled = true;
                    mRefreshState = 8;
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onAddressSelect(AddressProvider address) {
        // Only Contact addresses are handled. checkContact chooses state 0 for the same address or
        // 1 for a new one before onRefresh runs, so picking the current address again reloads
        // nothing.
        if (address instanceof Contact) {
            Contact contact = (Contact) address;
            checkContact(contact);
            onRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        // The back-to-top button resets the VIP guide and scrolls both the inner RecyclerView and
        // the nested container to the top. The button is hidden even when no component manager
        // exists.
        if (v.getId() == R.id.up_to_head_iv_2) {
            if (mCartContainerHelper != null) {
                mCartContainerHelper.resetVipGuide();
                mKLDynamicContainerPlus.getRecyclerView().scrollToPosition(0);
                mKLDynamicContainerPlus.scrollToTop();
            }

            mUpToHeadIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The span must be adopted before initViewModel marks the request start on it.
        initOpenSpanContext();
        initViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and kept. When it is reused, it is first detached from
        // its old parent, because a view can have only one parent, and the title observer removed
        // in onDestroyView is added back. Every time, pending checkout is cleared and state 1
        // makes the first onRefresh load with the loader.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.cart_ultron_fragment, container, false);
            initView(mRootView);
        } else {
            ViewParent parent = mRootView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mRootView);
            }
            if (mTitleBarPromotionObserver != null) {
                getLifecycle().addObserver(mTitleBarPromotionObserver);
            }
        }
        resetCartState();
        mRefreshState = 1;
        // Registered with the highest priority, paired with the unregister in onDestroyView so
        // there is one registration per view. The onEventMainThread methods below receive the
        // posted events.
        EventBus.getDefault().register(this, Integer.MAX_VALUE);
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping all queued messages stops a pending 200 ms quantity update from reaching the
        // view model after the fragment is gone.
        if (numChangeHandler != null) {
            // 清空所有的
            numChangeHandler.removeCallbacksAndMessages(null);
            numChangeHandler = null;
        }
        if (mCartContainerHelper != null) {
            mCartContainerHelper.release();
        }
        if (recFeedManager != null) {
            recFeedManager.release();
            recFeedManager = null;
        }
    }

    @Override
    public void onDestroyView() {
        if (mCartContainerHelper != null) {
            mCartContainerHelper.destroyView();
        }
        super.onDestroyView();
        // Returns to normal mode so that a recreated view does not start in edit mode.
        switchToNormalMode();
        if (mCouponDialog != null) {
            mCouponDialog.dismiss();
        }

        if (mTitleBarPromotionObserver != null) {
            getLifecycle().removeObserver(mTitleBarPromotionObserver);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Ignored unless an activity, a message and a root view all exist. What 3 with arg 9900 and
     * what 100 only set the state for the next onRefresh (5 and 4). What 5, 13, 9902 and 9903
     * reload immediately. What 12 marks the data stale, sets state 1 and scrolls to the top
     * without loading yet.
     */
    public void onEventMainThread(QuanotoMessage message) {
        if (getActivity() == null || message == null || mRootView == null) {
            return;
        }

        if (message.mWhat == 3 && message.mArg1 == 9900) {
            mRefreshState = 5;
        }

        if (message.mWhat == 5 ||
                message.mWhat == 13 ||
                message.mWhat == 9902 ||
                message.mWhat == 9903) {
            mRefreshState = 5;
            onRefresh();
        }

        if (message.mWhat == 12) {
            mCartViewModel.setNeedsRefresh(true);
            mRefreshState = 1;
            mKLDynamicContainerPlus.requestFocus();
            mKLDynamicContainerPlus.scrollToPosition(0);
        }

        if (message.mWhat == 100) {
            mRefreshState = 4;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Acts on the first callback only. renderCost is computed as current wall-clock time minus the
     * uptime elapsed since endTime, which maps endTime onto the wall clock. Example: wall clock
     * 1,000,000, uptime now 5,000, endTime 4,200 gives 999,200. dataCost is the uptime difference,
     * for example 4,200 - 3,000 = 1,200 ms. The span is then finished on the main handler.
     */
    @Override
    public void onReceiveData(long startTime, long endTime) {
        if (!isFirstFullUsable) {
            return;
        }
        isFirstFullUsable = false;//防重逻辑
        long renderCost = (System.currentTimeMillis() - (SystemClock.uptimeMillis() - endTime));
        long dataCost = endTime - startTime;
        CartSpanHelper.recordApmTimes(mBusinessSpan, renderCost, dataCost);
        terminateEndApmArrived();
    }

    /**
     * Acts on mRefreshState. 16 becomes 5 with no work, which skips one refresh while the coupon
     * dialog is handled. 0 becomes 5, also without loading. 1 shows the loader and loads but stays
     * 1. 4 becomes 5 and resubmits the selection. 5 resets and loads. 6 becomes 5 and clears the
     * coupon state. 7 and 8 become 4 and continue to settlement or checkout. Any other value, such
     * as the initial -1, just loads.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        if (16 == mRefreshState) {
            mRefreshState = 5;
            return;
        }

        switch (mRefreshState) {
            case 0:
                mRefreshState = 5;
                break;
            case 1:
                mLoadingView.loadingShow();
                mLoadingView.setVisibility(View.VISIBLE);
                setupBottomTip(false);
                getCartData();
                break;
            case 4:
                mRefreshState = 5;
                mCartViewModel.setCouponRefreshState(0);
                revertCartData();
                break;
            case 5:
                resetCartState();
                getCartData();
                break;
            case 6:
                mRefreshState = 5;
                mCartViewModel.setCouponRefreshState(0);
                break;
            case 7:
                mRefreshState = 4;
                startCartSettlementActivity();
                break;
            case 8:
                mRefreshState = 4;
                startTargetActivity();
                break;
            default: {
                getCartData();
                break;
            }
        }
    }

    /**
     * The span fails first, even if the fragment is already gone. A code below -90000 or 429 shows
     * the network-error page and stops. -508 shows a blocking alert whose OK sets state 1 and
     * reloads with the loader. Any other code finishes the pull animation and shows the message in
     * a toast. An empty cart then switches to the error view and hides the edit label; a non-empty
     * cart keeps the list.
     */
    public void onResponseFail(int code, String message, int preRequestSkuAmount) {
        CartSpanHelper.failSpan(mBusinessSpan, code, message);
        mBusinessSpan = null;
        if (getActivity() == null || !activityIsAlive() || mRootView == null) {
            return;
        }
        if (!mTitleRefreshing) {
            mTitle.setText(R.string.cart_ultron_fragment_text_3);
        }
        if (code < -90000 || code == 429) {
            mLoadingView.setLoadingNoTransLate();
            mLoadingView.showNetError(code);
            if (mCartContainerHelper != null) {
                mCartContainerHelper.setPriceLoading(false);
            }
            return;
        }
        mLoadingView.setVisibility(View.GONE);

        if (code == -508) {
            final ConfirmDialog generalDialog = DialogFactory.getInstance().createAlertDialog(getActivity(), message, new BaseDialog.ClickCallback() {
                @Override
                public void onClick() {
                    mRefreshState = 1;
                    onRefresh();
                }
            });
            generalDialog.setCancelable(false);
            generalDialog.show();

            mLoadingView.setVisibility(View.GONE);
            return;
        }
        mKLDynamicContainerPlus.getRefreshLayout().finishRefresh();
        ToastUtils.show(message);
        if (mCartViewModel.getCartItems().size() == 0) {
            mKLDynamicContainerPlus.getRefreshLayout().setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.showNetError(code);
            mEditTxt.setVisibility(View.GONE);
        } else {
            mKLDynamicContainerPlus.getRefreshLayout().setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.GONE);
            mEditTxt.setVisibility(View.VISIBLE);
        }
        if (mCartContainerHelper != null) {
            // Prices show as loading only while the cart still has valid goods.
            mCartContainerHelper.setPriceLoading(mCartViewModel.getCart().getValidGoodsNum() != 0);
        }
    }

    /**
     * Runs after each successful load while the fragment is attached. An intercept alert stops
     * processing and fails the span. Otherwise the Ultron JSON is rendered, the first render is
     * marked, the refresh indicators are finished and the list shown, prices updated, and the
     * view, title, address arrow and edit label brought in line with the goods count. The
     * refresh-type toast, the anchor scroll and the invalid-goods dialog come last.
     */
    public void onResponseSuccess(CartViewModel cartViewModel, int refreshState) {
        if (getActivity() == null || !activityIsAlive() || mRootView == null) {
            CartSpanHelper.failSpan(mBusinessSpan, CartSpanHelper.ERROR_CODE_1, "");
            mBusinessSpan = null;
            return;
        }

        mLoadingView.setLoadingTransLate();
        mLoadingView.setVisibility(View.GONE);

        if (displayInterceptDialog(refreshState == 3)) {
            CartSpanHelper.failSpan(mBusinessSpan, CartSpanHelper.ERROR_CODE_2, "");
            mBusinessSpan = null;
            return;
        }

        try {
            CartWrapperData cartWrapperData = mCartViewModel.getCartDataLiveData().getValue();
            com.alibaba.fastjson.JSONObject jsonObject = cartWrapperData.getUltron();
            mUltronRepeatAvoidHelper.runIfChanged(jsonObject, () -> applyUltronObject(jsonObject));
        } catch (Exception exception) {
            // Any failure while reading or rendering the Ultron data, including a null wrapper, is
            // reported with a fixed message, and the rest of the screen update continues.
            ErrorReporter.reportException(new Exception("CartUltronFragment: Ultron data parse failed"));
        }

        if (isFirstRender) {
            CartSpanHelper.markRenderStart(mBusinessSpan, mCartViewModel.getTotalGoodsNum());
            isFirstRender = false;
        }
        mKLDynamicContainerPlus.getRefreshLayout().finishLoadMore();
        mKLDynamicContainerPlus.getRefreshLayout().finishRefresh();

        mKLDynamicContainerPlus.getRefreshLayout().setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);

        if (mCartContainerHelper != null) {
            mCartContainerHelper.setPriceLoading(mCartViewModel.getCart().getValidGoodsNum() != 0);
            mCartContainerHelper.setPriceDetail(mCartViewModel.getCart().getCartPriceDetailVO());
        }

        if (mCartViewModel.getCartItems().size() != 0) {
            updateView(refreshState);
        } else {
            if (!mTitleRefreshing) {
                mTitle.setText(R.string.cart_ultron_fragment_text_3);
            }
        }

        if (!mTitleRefreshing) {
            displayAddressInfo(mCartViewModel.getDelivery());
        }

        // An empty cart forces normal mode, hides the edit label and rebuilds the components so no
        // edit controls remain.
        if (mCartViewModel.getTotalGoodsNum() <= 0) {
            switchToNormalMode();
            mEditTxt.setVisibility(View.GONE);
            if (mCartContainerHelper != null) {
                mCartContainerHelper.rebuildView();
            }
        } else {
            mEditTxt.setVisibility(View.VISIBLE);
        }

        // Refresh type 9 shows the text_1 toast at most once per 500 ms. Example: two type-9
        // responses 300 ms apart show one toast.
        if (refreshState == 9 && System.currentTimeMillis() - previousTimeCollect > 500) {
            previousTimeCollect = System.currentTimeMillis();
            ToastUtils.show(getString(R.string.cart_ultron_fragment_text_1));
        }
        locatedAnchorPosition(-1);
        // Any action taken in the full-cart dialog comes back through refreshAfterReset, which
        // forces a reset and reload.
        InvalidGoodsManager.showFullCartDialog(getContext(), mCartViewModel.getAppCartItems(), false, false, source -> refreshAfterReset(source));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The status bar follows the stored theme again on each resume: theme 1 gets dark icons,
        // any other theme resets the style.
        if (mTitleBarTheme == 1) {
            StatusBarUtils.setDarkStatusBar(getActivity());
        } else {
            StatusBarUtils.resetStatusBarStyle(getActivity());
        }

        CartPreload.PreloadManager manager = CartPreload.manager;
        if (manager.isEnabled()) {
            manager.onPageShown();
        }

        // The preload path is used when it is enabled and either the cart is still empty or state
        // 1 asks for a loading reload. Otherwise the span is closed with error code 3 and the
        // normal state machine runs.
        if (manager.isEnabled() && (mCartViewModel.getCartItems().size() == 0 || mRefreshState == 1)) {
            refreshUsingPreLoad();
        } else {
            CartSpanHelper.failSpan(mBusinessSpan, CartSpanHelper.ERROR_CODE_3, "");
            mBusinessSpan = null;
            onRefresh();
        }
    }

    @Override
    public void onTitleAction(int rightAction) {
        super.onTitleAction(rightAction);
        // The tag values match those used in initTitleLayout: 524288 toggles edit mode and 16384
        // opens the message center, each with its own click record.
        switch (rightAction) {
            case 524288:
                changeEditMode();
                utTrackTitleClick("edit");
                break;
            case 16384:
                MessageCount.getInstance().route(getActivity(), "top_bar", "cart");
                utTrackTitleClick("message_center");
                break;
        }
    }

    public void openCheckAction(boolean check) {
        List<CartItem> cartItems = mCartViewModel.getCartItems();
        // The binder works out which goods change for select-all (check true) or clear-all. Only a
        // non-empty result is sent.
        List<CartGoodsItem> cartGoodsItems = CartUltronEventBinder.Companion.selectAll(check, cartItems, mCartContainerHelper);
        if (cartGoodsItems != null && cartGoodsItems.size() > 0) {
            setCartDataSelectState(cartGoodsItems);
        }
    }

    /**
     * Scans item types 1 and 15 and casts both to CartGoodsItem. Only selected type-1 items with
     * goodsTypeApp other than 2 are collected, then confirmed with dialog style 5.
     */
    public void openCollectAction() {
        List<CartGoodsItem> cartGoodsItems = new ArrayList<>();
        for (CartItem item : mCartViewModel.getCartItems()) {
            if (item != null && (1 == item.getType() || 15 == item.getType())) {
                CartGoodsItem goods = (CartGoodsItem) item;
                if (2 != goods.getGoods().getGoodsTypeApp() && item.getType() == 1 && item.getSelected() == 1) {
                    cartGoodsItems.add(goods);
                }
            }
        }
        collectDeleteCartData(cartGoodsItems, 5);
    }

    /**
     * Unlike the collect action, selected type-15 items are deleted too. goodsTypeApp 2 is still
     * excluded, and confirmation uses dialog style 2.
     */
    public void openDeleteAction() {
        List<CartGoodsItem> cartGoodsItems = new ArrayList<>();
        for (CartItem item : mCartViewModel.getCartItems()) {
            if (item != null && (1 == item.getType() || 15 == item.getType())) {
                CartGoodsItem goods = (CartGoodsItem) item;
                if (2 != goods.getGoods().getGoodsTypeApp() && item.getSelected() == 1) {
                    cartGoodsItems.add(goods);
                }
            }
        }
        deleteGoodsConfirm(cartGoodsItems, 2);
    }


    public CartGoodsItem openGetCartGoodsItem(String goodsId) {
        // Looks a goods item up by its Ultron key through the view model, so components can
        // resolve a component id to cart data.
        return mCartViewModel.findGoodsItemByUltronKey(goodsId);
    }

    public CartUpdateListener openGetOperateListener() {
        // Shares the single listener that all cart components report their actions to.
        return mCartOperatedListener;
    }

    public void openNotifyDataChange() {
        // Asks the component manager to rebuild from the current data. Nothing happens before
        // initView creates the manager.
        if (mCartContainerHelper != null) {
            mCartContainerHelper.rebuildView();
        }
    }

    public void openSettlementAction() {
        // Starts the settlement trace and shows the loader. startTargetActivity, or the response
        // that continues a deferred checkout, hides it again.
        SettlementTracker.startSettlementTrace(getActivity());
        mLoadingView.setVisibility(View.VISIBLE);
        checkCartData();
    }

    /**
     * Called before each deliberate reload so that a fresh response does not continue into
     * checkout, and the login flag and coupon refresh state start from zero.
     */
    public void resetCartState() {
        mPayDirect = false;
        isLoginWindowCalled = false;
        mCartViewModel.setCouponRefreshState(0);
    }

    public void setCartDataSelectState(List<CartGoodsItem> appCartGoodsItems) {
        // Shows the loader and sends the given goods' selection to the view model in one batch,
        // then records the action for performance.
        mLoadingView.setVisibility(View.VISIBLE);
        mCartViewModel.batchUpdateSelection(convertToGoodsList(appCartGoodsItems));
        CartPerfMonitor.record("ChangeGoodsSelected");
    }

    public void showOrHideBottomTip() {
        if (mCartContainerHelper == null) {
            return;
        }
        // Shown only when the data asks for the tip and the scroll position does not suppress it.
        // For example original true and noShow false shows it; original true and noShow true hides
        // it.
        if (bottomTipOriginalShow && !bottomTipNoShow) {
            mCartContainerHelper.setStickyBottomVisibility(true);
        } else {
            mCartContainerHelper.setStickyBottomVisibility(false);
        }
    }

    /**
     * Nothing happens without a delivery. When offline, the text_8 toast is shown instead.
     * Otherwise the card opens with the current address and contact id, and a selection comes back
     * to onAddressSelect.
     */
    public void startAddressSelectedActivity() {
        if (mCartViewModel.getDelivery() == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.show(getString(R.string.cart_ultron_fragment_text_8));
            return;
        }
        ServiceRegistry
                .getService(CardViewFactory.class)
                .openCard(getContext(),
                        mCartViewModel.getDelivery().getAddress(),
                        String.valueOf(mCartViewModel.getDelivery().getContactId()),
                        this);
    }

    public void startTargetActivity() {
        if (ServiceRegistry
                .getService(AccountService.class)
                .isLogin()) {
            // A logged-in user with show layer 1 goes to the settlement popup, and 0 goes straight
            // to payment. Any other value opens nothing, but the loader is still hidden. A
            // logged-out user is sent to login with request code 1.
            int type = mCartViewModel.getShowLayer();
            SettlementTracker.trackCommitAlert(true);
            if (1 == type) {
                SettlementTracker.trackShowLayer(false);
                startCartSettlementActivity();
            } else if (type == 0) {
                SettlementTracker.trackShowLayer(true);
                SettlementTracker.trackFinalSettlement(true);
                startPayActivity();
            }
        } else {
            startLoginActivity();
        }
        mLoadingView.setVisibility(View.GONE);
    }

    public void terminateEndApmArrived() {
        // Posted to the handler created with the fragment, so the span is finished and cleared
        // after the current work; the same field is also written from the response callbacks.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                CartSpanHelper.finishSpan(mBusinessSpan);
                mBusinessSpan = null;
            }
        });
    }

    /**
     * The theme is stored first because displayAddressInfo reads it to pick the arrow image. Theme
     * 2 tints the title, edit text and both icons with color_3, sets hint colors WHITE then RED
     * and resets the status bar. Any other value restores color_1 and the title config's text
     * color, clears the tints, swaps the hint colors and uses a dark status bar.
     */
    public void updateTitleBarTheme(int elementColor) {
        mTitleBarTheme = elementColor;

        if (elementColor == 2) {
            mTitle.setTextColor(ResourceUtils.getColor(getContext(), R.color.cart_ultron_fragment_color_3));
            if (mCartViewModel != null) {
                displayAddressInfo(mCartViewModel.getDelivery());
            }
            mEditTxt.setTextColor(ResourceUtils.getColor(getContext(), R.color.cart_ultron_fragment_color_3));
            mBackIcon.setColorFilter(ResourceUtils.getColor(getContext(), R.color.cart_ultron_fragment_color_3));
            mMsgIcon.setColorFilter(ResourceUtils.getColor(getContext(), R.color.cart_ultron_fragment_color_3));
            mMsgIcon.setImageResource(R.drawable.cart_ultron_fragment_img_3);
            // 更新热区颜色
            mTitleLayout.setHintColor(Color.WHITE, Color.RED);
            StatusBarUtils.resetStatusBarStyle(getActivity());
        } else {
            mTitle.setTextColor(ResourceUtils.getColor(getContext(), R.color.cart_ultron_fragment_color_1));
            if (mCartViewModel != null) {
                displayAddressInfo(mCartViewModel.getDelivery());
            }
            mEditTxt.setTextColor(mTitleLayout.getTitleConfig().textColor);
            mBackIcon.clearColorFilter();
            mMsgIcon.clearColorFilter();
            mMsgIcon.setImageResource(R.drawable.cart_ultron_fragment_img_3);
            // 更新热区颜色
            mTitleLayout.setHintColor(Color.RED, Color.WHITE);
            StatusBarUtils.setDarkStatusBar(getActivity());
        }
    }

    private void modifyCartData(CartWrapperData cartWrapperData) {
        // Receives the wrapper carried by a CartModifyEvent and passes it to the view model to
        // republish.
        mCartViewModel.notifyCartDataUpdated(cartWrapperData);
    }

    /**
     * Matches cart goods items against the event's list by combo id, compared as text, and SKU id.
     * Each match takes the event's selected value and is sent in one batch. An item matched by
     * several entries is added once per match, and the last matching entry's value wins. State 5
     * is set first so the next onRefresh reloads.
     */
    public void onEventMainThread(CartSetGoodsSelectStateEvent event) {
        if (event == null || event.mSkuList == null) {
            return;
        }
        mRefreshState = 5;
        List<CartGoodsItem> cartGoodsItems = new ArrayList<>();
        for (CartItem item : mCartViewModel.getCartItems()) {
            if (!(item instanceof CartGoodsItem)) {
                continue;
            }
            CartGoodsItem goodsItem = (CartGoodsItem) item;
            for (CartSetGoodsSelectStateEvent.SkuModel skuModel : event.mSkuList) {
                if (TextUtils.equals(StringUtils.valueOf(skuModel.mComboId), goodsItem.getGoods().getComboId())
                        && TextUtils.equals(skuModel.mSkuId, goodsItem.getGoods().getSkuId())) {
                    goodsItem.setSelected(skuModel.mSelected);
                    cartGoodsItems.add(goodsItem);
                }
            }
        }
        setCartDataSelectState(cartGoodsItems);
    }

    public void onEventMainThread(PayEvent event) {
        if (event == null) {
            return;
        }
        // After payment the next onRefresh reloads, and the check-limit results are handed to the
        // view model.
        mRefreshState = 5;
        mCartViewModel.setUploadGoods(event.getCheckLimitResults());
    }

    public void onEventMainThread(CartRefreshEvent event) {
        // The locate targets are stored before the reload so that locatedAnchorPosition can scroll
        // to the requested SKU once the response arrives.
        mRefreshState = 5;
        mLocateSkuId = event.skuId;
        mLocateComboId = event.comboId;
        onRefresh();
    }

    public void onEventMainThread(CartSettlementFirstOrderEvent event) {
        // A missing goods entry ignores the event. Otherwise payment starts for that single goods
        // entry with the event's tracking values.
        CartGoods cartGoods = event.cartGoods;
        if (cartGoods == null) {
            return;
        }
        startFirstOrderPay(cartGoods, event.utDotInfo);
    }

    public void onEventMainThread(CartModifyEvent event) {
        mRefreshState = 5;
        mLocateSkuId = event.skuId;
        mLocateComboId = event.comboId;
        // The old position lets locatedAnchorPosition skip scrolling when the goods entry is still
        // at the same index.
        mLocateOldPosition = event.oldPosition;
        modifyCartData(event.cartWrapperData);
    }

    public void onEventMainThread(CartDialogOpenEvent event) {
        // State 0 makes the next onRefresh only move to 5, so a resume while the dialog is open
        // does not reload.
        mRefreshState = 0;
    }

    public void onEventMainThread(CartDialogDismissedEvent event) {
        // A pending 4 from settlement is kept so the selection is resubmitted. Any other state
        // becomes a reload.
        if (mRefreshState != 4) {
            mRefreshState = 5;
        }
    }

    public void scrollAndShowBubble(CartCommitAlert commitAlert) {
    }

    /**
     * Contract for both dialog builders: the confirm button calls onConfirm and the negative
     * button calls onCancel.
     */
    public interface CartDialogCallback {
        void onConfirm();

        /** Nothing to undo by default. */
        default void onCancel() {
        }
    }

    // -----------------------------------------------购物车状态操作-----------------------------------------------------

    private void setLoadingVisibility(Boolean visible) {
        // visible is unboxed here, so the loading LiveData must deliver a non-null value.
        if (visible) {
            mLoadingView.setVisibility(View.VISIBLE);
        } else {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Renders only when both the JSON and the component manager exist. The Kotlin Unit return type
     * lets it be the block handed to runIfChanged.
     */
    private Unit applyUltronObject(com.alibaba.fastjson.JSONObject ultron) {
        if (ultron != null && mCartContainerHelper != null) {
            mCartContainerHelper.renderData(ultron);
        }
        return null;
    }

    // -----------------------------------------------购物车交互操作-----------------------------------------------------

    //事件回调
    public CartUpdateListener mCartOperatedListener = new CartUpdateListener() {

        // A successful coupon change reloads through state 5. A failed one sets 16, which
        // onRefresh consumes by moving to 5 without loading.
        private void onCouponDialogResult(boolean success) {
            setRefreshState(success ? 5 : 16);
            onRefresh();
        }

        @Override
        public void onWareHouseChanged(CartWareHouse wareHouse) {
            // State 16 is set before the coupon dialog opens, so an onRefresh triggered while it
            // is open does no reload. The dialog's coupons are filtered by the warehouse's region
            // id.
            setRefreshState(16);
            mCouponDialog = ServiceRegistry.getService(CouponDialogView.class).createCouponDialog(getContext(), mCartViewModel.getCouponsByRegion(wareHouse.getCartRegionId()),
                    mCartViewModel.getCartGoodsCouponModelList(), success -> onCouponDialogResult(success));
            CartPerfMonitor.record("ShowCoupon");
        }

        @Override
        public void onGoodsItemChanged(int type, final CartGoodsItem cartGoodsItem) {
            final List<CartGoodsItem> cartGoodsItems = new ArrayList<>();
            cartGoodsItems.add(cartGoodsItem);
            switch (type) {
                case 0:
                    cartGoodsItem.setSelected(0);
                    setCartDataSelectState(cartGoodsItems);
                    break;
                case 1:
                    cartGoodsItem.setSelected(1);
                    setCartDataSelectState(cartGoodsItems);
                    break;
                case 2:
                    deleteGoodsConfirm(cartGoodsItems, 1);
                    break;
                case 3:
                    // Quantity changes are debounced: any queued message 101 is dropped and a new
                    // one sent after 200 ms. Example: taps at 0, 100 and 150 ms produce one update
                    // at 350 ms, carrying the last list. The item is marked selected before it is
                    // sent.
                    numChangeHandler.removeMessages(101);
                    Message message = new Message();
                    message.obj = cartGoodsItems;
                    message.what = 101;
                    cartGoodsItem.setSelected(1);
                    numChangeHandler.sendMessageDelayed(message, 200);
                    break;
                case 4:
                    deleteCartData(cartGoodsItems);
                    break;
                case 5:
                    collectDeleteCartData(cartGoodsItems, 4);
                    break;
            }
        }

        @Override
        public void onRefreshStart() {
            // Despite the callback name, this opens the dialog for collecting all invalid goods in
            // the current cart.
            collectAllInvalidGoodsInternal(getContext(), mCartViewModel.getAppCartItems());
        }

        @Override
        public void onRefreshFinish() {
            // 引导入口的跳转

            if (!TextUtils.isEmpty(mCartViewModel.getEmptyGuide().getButtonLink())) {
                String content = mCartViewModel.getEmptyGuide().getButtonLink();
                RouterBuilder navigator =
                        RouterBuilder.from(getActivity()).url(content);
                navigator.putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                        .buildZone("引导入口")
                        .buildNextUrl(content)
                        .buildNextType("h5Page")
                        .commit());
                navigator.start();
            } else {
                //返回首页
                RouterBuilder navigator =
                        RouterBuilder.from(getActivity()).page("homePage");
                navigator.addFlags(67108864);
                navigator.start();
            }
        }

        @Override
        public void onCartCleared() {
            // Login with request code 2. State 0 keeps the resume from reloading if login is
            // cancelled, and an OK result sets 5 in onActivityResult.
            ServiceRegistry
                    .getService(AccountService.class)
                    .loginForResult(getContext(),
                            "login_trigger_empty_cart",
                            2,
                            CartUltronFragment.this::onActivityResult);
            mRefreshState = 0;
        }

        @Override
        public void onComboItemChanged(int type, CartComboItem cartComboItem) {
            List<CartGoodsItem> cartGoodsItemList = new ArrayList<>();
            if (cartComboItem.getCartGoodsItems() != null) {
                cartGoodsItemList.addAll(cartComboItem.getCartGoodsItems());
            }
            switch (type) {
                case 0:
                    cartComboItem.setSelected(0);
                    for (CartGoodsItem goodsItem : cartGoodsItemList) {
                        goodsItem.setSelected(0);
                    }
                    setCartDataSelectState(cartGoodsItemList);
                    break;
                case 1:
                    cartComboItem.setSelected(1);
                    for (CartGoodsItem goodsItem : cartGoodsItemList) {
                        goodsItem.setSelected(1);
                    }
                    setCartDataSelectState(cartGoodsItemList);
                    break;
                case 2:
                    deleteGoodsConfirm(cartGoodsItemList, 6);
                    break;
                case 3:
                    numChangeHandler.removeMessages(101);
                    Message message = new Message();
                    message.obj = cartGoodsItemList;
                    message.what = 101;
                    cartComboItem.setSelected(1);
                    for (CartGoodsItem goodsItem : cartGoodsItemList) {
                        goodsItem.setSelected(1);
                    }
                    numChangeHandler.sendMessageDelayed(message, 200);
                    break;
                case 4:
                    deleteCartData(cartGoodsItemList);
                    break;
                case 5:
                    collectDeleteCartData(cartGoodsItemList, 4);
                    break;
            }
        }

        @Override
        public void onCartItemsChanged(int type, List<CartItem> cartItemList) {
            // Type 1 selects the listed items and any other type deselects them. Select-all is
            // then synced with isAllSelected, not with the edit-mode state used elsewhere.
            List<CartGoodsItem> items = CartUltronEventBinder.Companion.collectSelectedItems(type == 1, cartItemList, mCartContainerHelper);
            setCartDataSelectState(items);

            if (mCartContainerHelper != null) {
                mCartContainerHelper.rebuildView();
                mCartContainerHelper.updateSelectAllState(mCartViewModel.getSelected() == 1, mCartViewModel.isAllSelected());
            }
        }

        @Override
        public void onCartEmpty() {
            // The empty-cart action opens the address card, which does nothing when there is no
            // delivery.
            startAddressSelectedActivity();
        }

        // Lets the listener's callbacks write the fragment's refresh state directly.
        public final void setRefreshState(int status) {
            mRefreshState = status;
        }
    };

    /**
     * Kept so onCreateView and onDestroyView can add and remove the same observer instance.
     */
    private LifecycleObserver mTitleBarPromotionObserver;

    /**
     * A no-argument Handler binds to the Looper of the thread that creates the fragment; it is
     * used to finish the span.
     */
    private Handler mHandler = new Handler();
    public ImageView mUpToHeadIv;
    private ImageView mBackIcon;
    private TextView mEditTxt;
    private ImageView mMsgIcon;
    private TextView mTitle;

    // 2: 普通模式  1: 编辑中
    public int mEditMode = 2;
    /**
     * Read by onRefresh; -1 takes its default branch, which loads. The values that change behavior
     * are 0, 1, 4, 5, 6, 7, 8 and 16.
     */
    public int mRefreshState = -1;

    // 是否要跳转结算
    private boolean mPayDirect;

    /**
     * -1 means no stored position. Only CartModifyEvent sets another value, and
     * locatedAnchorPosition resets it after scrolling.
     */
    private int mLocateOldPosition = -1;

    private String mLocateComboId;
    /**
     * Cleared by locatedAnchorPosition after the first attempt to find it, so the not-found toast
     * appears once per request.
     */
    private String mLocateSkuId;
    /**
     * Survives onDestroyView and is reused by onCreateView. The event handler and the response
     * handlers check it for null before touching views.
     */
    private View mRootView;
    /**
     * 1 until a promotion config sets another element color. onResume and displayAddressInfo read
     * it.
     */
    private int mTitleBarTheme = 1;

    /**
     * Time of the last refresh-type-9 toast, used for the 500 ms throttle.
     */
    private long previousTimeCollect = 0;

    /**
     * Handles only the debounced message 101 posted by the quantity-change branches. obj must be a
     * list of CartGoodsItem, which is sent as one update. onDestroy clears its queue and sets it
     * to null.
     */
    public Handler numChangeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            modifyCartData((List<CartGoodsItem>) msg.obj);
        }
    };

    /**
     * Receives data from the red-packet LiveData. Its bottom margin is set in updateView.
     */
    public FloatingRedPacketView mFloatingRedPacketView;

    /**
     * The nested scrolling container shared with the component manager, which renders into it.
     */
    public KLDynamicContainerPlus mKLDynamicContainerPlus;
    /**
     * Shared loading and error view that many paths show and hide. The cart list's visibility is
     * toggled opposite to it in the response handlers.
     */
    public LoadingView mLoadingView;

    /**
     * When the view model fires its refresh callback, the component manager's price helper is
     * paused.
     */
    private SimpleNullCallBack mRecommendRefreshCallBack = new SimpleNullCallBack() {
        @Override
        public void onCallBack() {
            if (mCartContainerHelper != null) {
                mCartContainerHelper.pausePriceHelper();
            }
        }
    };

    /**
     * onResult fails and clears the span with error code 4 whatever its arguments are. onToggle
     * marks the start of a sub-request on the span.
     */
    private NestedScrollCallback recommendCallback = new AbstractNestedScrollCallback() {
        @Override
        public void onResult(boolean resumeCartVFW, String error) {
            CartSpanHelper.failSpan(mBusinessSpan, CartSpanHelper.ERROR_CODE_4, error);
            mBusinessSpan = null;
        }

        @Override
        public void onToggle(boolean hasMore) {
            CartSpanHelper.markSubRequestStart(mBusinessSpan);
        }

        @Override
        public void onNestedScrollEnd() {

        }
    };

    /**
     * One-shot guard so onReceiveData records timing and finishes the span only once per fragment.
     */
    private boolean isFirstFullUsable = true;
    /**
     * One-shot guard so the render start is marked only on the first successful response.
     */
    private boolean isFirstRender = true;


    // ---------------------------------------统计需要 为了记录点击行为-----------------------------------------
    @Override
    public String getStatisticPageType() {
        // The page type under which this fragment's click statistics are reported.
        return "cartPage";
    }
}
