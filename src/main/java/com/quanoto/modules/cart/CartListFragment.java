/*
 * Runs the cart page: it builds the title bar, a two-column staggered RecyclerView of cart rows
 * inside a pull-to-refresh layout, and a bottom settlement bar, then observes CartViewModel
 * LiveData and redraws through onResponseSuccess or onResponseFail depending on the model's result
 * code. Row callbacks through mCartOperatedListener, bottom-bar clicks, title actions and EventBus
 * events mostly become view-model calls (select, change quantity, delete, favorite, reload), and
 * their results come back through the same LiveData path. The integer mRefreshState, set by
 * events, dialogs, login results and page launches, decides what the next onRefresh does, and
 * onResume calls onRefresh on every return to the page. A tracing span in mBusinessSpan, taken
 * from the launch arguments, is failed or finished and then nulled at whichever end point is
 * reached first.
 */
package com.quanoto.modules.cart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.android.ultron.event.base.ISubscriber;
import com.alibaba.android.ultron.event.base.UltronEvent;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import app.address.OnAddressSelectListener;
import de.AddressProvider;
import tracing.TracingKeys;
import app.tracing.CartTracer.CartSpanHelper;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ActionCallback;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import com.quanoto.modules.cart.model.CartBaseViewHolder;
import com.quanoto.modules.cart.adapter.staggered.CartStaggeredMultiTypeAdapter;
import app.cart.CartGoodsHelper;
import com.quanoto.base.ui.HtmlTagHandler;
import com.bradelor.shape.ShapeDrawable2;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;
import cart.ultron.CartUltronEventBinder;
import androidx.lifecycle.ViewModelProvider;
import app.cart.SettlementTracker;
import app.cart2.CartPreload;
import app.cart.gift.CartComponentManager;
import dialog.BaseDialog;
import dialog.ConfirmDialog;
import app.dialog.DialogFactory;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.QuanotoResponseParser;
import com.quanoto.modules.main.csection.container.nested.AbstractNestedScrollCallback;
import com.quanoto.modules.main.csection.container.nested.NestedScrollCallback;
import com.quanoto.modules.main.manager.RecFeedManager2;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.base.net.QuanotoResponse;
import account.AccountService;
import account.ServiceRegistry;
import app.ui.card.CardViewFactory;
import app.coupon.dialog.CouponDialogView;
import app.pay.PayLauncher;
import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import com.quanoto.common.utils.NetworkUtils;
import app.util.StatusBarUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import app.ui.touch.ForbidFastClickListener;
import app.log2.ErrorReporter;
import com.quanoto.core.center.router.RouterBuilder;
import com.quanoto.modules.address.model.Contact;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.brick.component.basewindow.BaseWhiteBgPopupWindow;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.title.MsgTitleLayout;
import com.quanoto.modules.cart.adapter.holder.ActivityViewHolder;
import com.quanoto.modules.cart.adapter.holder.CartComboHeaderViewHolder;
import com.quanoto.modules.cart.adapter.holder.CartDividerSpaceViewHolder;
import com.quanoto.modules.cart.adapter.holder.CartHeaderViewHolder;
import com.quanoto.modules.cart.adapter.holder.CartInvalidComboHeaderViewHolder;
import com.quanoto.modules.cart.adapter.holder.CartInvalidTitleHolder;
import com.quanoto.modules.cart.adapter.holder.DpActivityViewHolder;
import com.quanoto.modules.cart.adapter.holder.FindSimilarViewHolder;
import com.quanoto.modules.cart.adapter.holder.GoodsUpDownViewHolder;
import com.quanoto.modules.cart.adapter.holder.GoodsViewHolder;
import com.quanoto.modules.cart.adapter.holder.GuideViewHolder;
import com.quanoto.modules.cart.adapter.holder.RecommendGoodsViewHolder;
import com.quanoto.modules.cart.adapter.holder.RecommendTitleViewHolder;
import com.quanoto.modules.cart.adapter.holder.WareHousePostageViewHolder;
import com.quanoto.modules.cart.adapter.holder.WareHouseViewHolder;
import com.quanoto.modules.cart.adapter.holder.WhiteEmptySpaceViewHolder;
import com.quanoto.modules.cart.event.CartDialogDismissedEvent;
import com.quanoto.modules.cart.event.CartDialogOpenEvent;
import com.quanoto.modules.cart.event.CartModifyEvent;
import com.quanoto.modules.cart.event.CartRefreshEvent;
import com.quanoto.modules.cart.event.CartSetGoodsSelectStateEvent;
import com.quanoto.modules.cart.event.CartSettlementEvent;
import com.quanoto.modules.cart.event.CartSettlementFirstOrderEvent;
import com.quanoto.modules.cart.model.AppCartItem;
import com.quanoto.modules.cart.model.Cart;
import com.quanoto.modules.cart.model.CartBottomRequestVO;
import com.quanoto.modules.cart.model.CartBottomTip;
import com.quanoto.modules.cart.model.CartComboItem;
import com.quanoto.modules.cart.model.CartCommitAlert;
import com.quanoto.modules.cart.model.CartDelivery;
import com.quanoto.modules.cart.model.CartGoods;
import com.quanoto.modules.cart.model.CartGoodsItem;
import com.quanoto.modules.cart.model.CartItem;
import com.quanoto.modules.cart.model.CartUltronRequestEventModel;
import com.quanoto.modules.cart.model.CartViewModel;
import com.quanoto.modules.cart.model.CartWareHouse;
import com.quanoto.modules.cart.model.CartWrapperData;
import com.quanoto.modules.cart.model.FloatingRedPacketInfo;
import com.quanoto.modules.cart.model.LaunchCartModel;
import com.quanoto.modules.cart.model.UTDotInfo;
import com.quanoto.modules.cart.model.VipNewResponseVo;
import com.quanoto.modules.cart.view.FloatingRedPacketView;
import com.quanoto.modules.cart.widget.CartBottomSettlementView;
import com.quanoto.modules.cart.widget.CartVipStickyView;
import com.quanoto.modules.cart.widget.RvStickyHeaderContainer;
import com.quanoto.modules.init.TitleBarPromotionConfig;
import com.quanoto.modules.init.TitleBarPromotionManager;
import com.quanoto.modules.message.model.MessageCount;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.pay.event.PayEvent;
import com.quanoto.modules.pay.model.GoodEntity;
import com.quanoto.modules.pay.model.LaunchPayModel;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.ut.UTClickAction;
import com.bradelor.refresh.SmartRefreshLayout;
import com.bradelor.refresh.api.RefreshFooter;
import com.bradelor.refresh.api.RefreshLayout;
import com.bradelor.refresh.listener.OnRefreshListener;
import com.taobao.analysis.v3.FalcoBusinessSpan;
import com.taobao.android.ultron.datamodel.imp.DMEvent;
import com.taobao.monitor.impl.processor.IReceivePerformResult;

import de.greenrobot.event.EventBus;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车主页
 */
public class CartListFragment extends BaseFragment implements View.OnClickListener, OnAddressSelectListener, IReceivePerformResult {
    /**
     * Computed once from 40dp when the class loads. Scrolling to a row uses it as the top offset,
     * so the row's top lands that many pixels below the top of the list.
     */
    public static final int CART_HEADER_HEIGHT = DensityUtils.dpToPx(40.0F);

    private View mRootView;
    private QuanotoImageView mCartBottomIcon;
    public CartBottomSettlementView mBottomSwitchLayout;
    private ViewGroup mCartBottomTipContainer;
    /**
     * Holds the bottom tip that the component manager draws; showBottomTip shows at most one of
     * this container and the native tip container at any time.
     */
    private LinearLayout mCartBottomTipDXContainer;
    private View mCartBottomTopLine;
    private TextView mCartBottomAlertLabel;
    private TextView mCartBottomAlertAction;
    private TextView mCartBottomTag;
    public LoadingView mLoadingView;
    public ImageView mUpToHeadIv;

    /**
     * Obtained from ViewModelProvider in onCreate, so it belongs to the fragment and survives view
     * recreation. Most methods here use it without a null check and must not run before onCreate.
     */
    public CartViewModel mCartViewModel;
    /**
     * Last coupon dialog opened from a warehouse row; it is held only so onDestroyView can dismiss
     * it.
     */
    public Dialog mCouponDialog;

    private TextView mTitle;
    private ImageView mMsgIcon;
    private TextView mEditTxt;
    private ImageView mBackIcon;
    public FloatingRedPacketView mFloatingRedPacketView;
    public CartVipStickyView mCartVipStickyView;

    /**
     * Built once together with the view. It is added to the lifecycle again when a cached root
     * view is reused and removed in onDestroyView, so it is registered only while a view exists.
     */
    private LifecycleObserver mTitleBarPromotionObserver;

    public SmartRefreshLayout mSmartRefreshLayout;
    private RvStickyHeaderContainer mRvStickyHeaderContainer;

    public RecyclerView mCartMainRv;
    public StaggeredGridLayoutManager mRvLayoutManager;
    public CartStaggeredMultiTypeAdapter mAdapter;

    /**
     * Renders the component JSON and answers position and bottom-tip lookups. onDestroy releases
     * it and sets it to null, which is why its callers check for null.
     */
    public CartComponentManager mCartListFragmentUltronHelper = new CartComponentManager();
    /**
     * Shared with the view model for the recommendation feed and used to scroll to the top.
     * onDestroy releases it and sets it to null; the scroll listener shows the back-to-top button
     * only while it exists.
     */
    public RecFeedManager2 recFeedManager;
    /**
     * Created on the first onCreateView and cleared on each later one.
     */
    private List<ListSingleGoods> recommendTrackItem;
    // 底部ultron请求事件是否已注册
    private boolean bottomUltronEventStatus = false;
    /**
     * Wraps each render of the component JSON in onResponseSuccess through runIfChanged.
     */
    private RepeatAvoidHelper mUltronRepeatAvoidHelper = new RepeatAvoidHelper();

    /**
     * Jump icon URL of the native bottom tip last drawn. Together with the label and action texts,
     * it lets showBottomTip skip redrawing an identical tip.
     */
    private String iconUrl;
    /**
     * True while the title shows the refreshing text after a preload cache miss. While it is set,
     * the response handlers leave the title text alone. The view model's preload-parsed callback
     * clears it.
     */
    private boolean mTitleRefreshing = false;

    /**
     * 2 is normal browsing and 1 is edit mode. changeEditMode switches between them,
     * bindHolderState passes the value to every cart holder, and pull-to-refresh does nothing
     * while it is 1.
     */
    public int mEditMode = 2;
    /**
     * Decides what the next onRefresh does. 0 skips one refresh and becomes 5; 1 shows the full
     * loading view and loads; 4 reverts selection; 5 resets and loads; 6 resets coupon state; 7
     * and 8 open settlement; 16 skips one refresh and becomes 5; any other value just loads. It
     * starts at -1, and onCreateView sets it to 1.
     */
    public int mRefreshState = -1;

    // 需要定位的商品Id, 没有则为null
    private String mLocateSkuId;
    private String mLocateComboId;
    /**
     * Previous row of the item named in a CartModifyEvent. locatedAnchorPosition does not scroll
     * when the row it finds equals this value. -1 means none.
     */
    private int mLocateOldPosition = -1;
    // 标题栏主题
    private int mTitleBarTheme = 1;
    // 上一次提示toast的时间戳, 避免短时间内多次提示
    private long previousTimeCollect = 0;

    private boolean hasStatistics;
    /**
     * Set when the settlement login (request code 1) succeeds. After that, settlement launches
     * leave mRefreshState at 4 instead of 0, so returning to the page runs the selection revert
     * instead of a single skip.
     */
    private boolean isLoginWindowCalled;
    private boolean isStatisticsPageViewShow;
    /**
     * Set by checkCartData when a checkout check starts. When a response with request type 3 and
     * check flag 1 arrives, updateView goes straight to settlement and clears it. resetCartState
     * also clears it.
     */
    private boolean mPayDirect;
    /**
     * Tracing span for this page load. Each end point (failSpan or finishSpan) sets it to null
     * afterwards, so any later end point receives null.
     */
    public FalcoBusinessSpan mBusinessSpan;

    /**
     * Bound to the looper of the thread that creates the fragment. It is used to post span
     * completion and the follow-up steps of the bubble scroll.
     */
    public Handler mHandler = new Handler();
    /**
     * Given to the view model for the recommendation feed. A result fails the span with code 4 and
     * sets it to null, whatever the boolean says. A toggle marks a sub-request start on the span.
     */
    private NestedScrollCallback recommendCallback = new AbstractNestedScrollCallback() {
        @Override
        public void onResult(boolean b, String errorMsg) {
            CartSpanHelper.failSpan(mBusinessSpan, CartSpanHelper.ERROR_CODE_4, errorMsg);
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
     * Lets onReceiveData record APM timings for the first report only.
     */
    private boolean isFirstFullUsable = true;
    /**
     * Makes onResponseSuccess mark the render start on the span once per fragment.
     */
    private boolean isFirstRender = true;

    /**
     * The arguments may carry cart_from (hides the back icon and allows the span context to be
     * read), the span key, cart_data (the launch model), locateSku and locateComboId. They are
     * read in onCreate and initTitleLayout.
     */
    public static BaseFragment newInstance(Bundle bundle) {
        CartListFragment cartListFragment = new CartListFragment();
        cartListFragment.setArguments(bundle);
        return cartListFragment;
    }

    /**
     * Static entry point that lets other screens start the favorite-all-invalid-goods flow with
     * only a Context.
     */
    public static void openCollectAllInvalidGoods(Context context, List<AppCartItem> allInvalidGoods) {
        collectAllInvalidGoodsInternal(context, allInvalidGoods);
    }

    @Override
    public boolean shouldFlowTrack() {
        return true;
    }

    @Override
    public String getStatisticPageType() {
        return "cartPage";
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        super.dump(prefix, fd, writer, args);
    }

    /**
     * 执行收藏失效商品操作，无论是否在购物车主页内部调用（弹框）
     */
    public static void collectAllInvalidGoodsInternal(final Context context, final List<AppCartItem> allInvalidGoods) {
        // Flattens the cart items into goods rows and passes their count to the type-7 dialog. On
        // confirm, the rows go to whichever cart fragment CartGoodsHelper finds for the context;
        // if there is none, nothing is favorited. Both buttons are tracked under the
        // whether_collect block.
        final List<CartGoodsItem> collectGoodsList = CartDataBuilder.flattenToGoodsItems(allInvalidGoods);
        showCartDialogStatic(context, 7, collectGoodsList.size(), new ConfirmCallback() {
            @Override
            public void onConfirm() {
                TrackHelper.trackAction(context, new UTClickAction().startBuild().buildUTBlock("whether_collect").
                        builderUTPosition("ok").commit());
                if (CartGoodsHelper.findCartFragment(context) != null) {
                    CartGoodsHelper.findCartFragment(context).collectDeleteGoods(collectGoodsList);
                }
            }

            @Override
            public void onCancel() {
                TrackHelper.trackAction(context, new UTClickAction().startBuild().buildUTBlock("whether_collect").
                        builderUTPosition("cancel").commit());
            }
        });
    }

    /**
     * Returns the smallest entry, because a staggered layout reports one first-visible position
     * per column. An empty array gives 0. For example, {3, 2} gives 2, and {-1, 4} (an empty
     * column) gives -1, which the scroll listener treats like the top.
     */
    public static int findFirst(int[] positions) {
        if (positions.length == 0) {
            return 0;
        }
        int first = positions[0];
        for (int position : positions) {
            if (position < first) {
                first = position;
            }
        }
        return first;
    }

    private void initTitleBarObserver() {
        // Refreshed and applied configs go through the same handler. A null config returns to
        // theme 1. A config with a local background image turns off the default title background.
        // Then the config's element color is passed on as the theme value, where 2 selects the
        // white variant in updateTitleBarTheme.
        mTitleBarPromotionObserver = new TitleBarPromotionManager.TitlePromotionConfigObserver(getContext(), "cart", mTitleLayout, new TitleBarPromotionManager.PromotionListener() {
            @Override
            public void onRefreshed(TitleBarPromotionConfig config) {
                onApplied(config);
            }

            @Override
            public void onApplied(TitleBarPromotionConfig config) {
                if (config == null) {
                    updateTitleBarTheme(1);
                } else {
                    if (config.getLocalPath() != null) {
                        mTitleLayout.getTitleConfig().useTitleBackground = false;
                    }
                    updateTitleBarTheme(config.getElementColor());
                }
            }
        });
        getLifecycle().addObserver(mTitleBarPromotionObserver);
    }

    private void initTitleLayout(View rootView) {
        mTitleLayout = (MsgTitleLayout) rootView.findViewById(R.id.cart_title_bar);
        // Title bar children are found by integer tags instead of ids: 16 is the back icon, 16384
        // the message icon, 1048576 the title and 524288 the edit text. onTitleAction receives the
        // same 16384 and 524288 values as click flags.
        mBackIcon = (ImageView) mTitleLayout.findViewWithTag(16);
        Bundle bundle = getArguments();
        // The back icon is hidden when the launch arguments set cart_from.
        if (bundle != null && bundle.getBoolean("cart_from")) {
            mBackIcon.setVisibility(View.GONE);
        } else {
            mBackIcon.setVisibility(View.VISIBLE);
        }
        mMsgIcon = (ImageView) mTitleLayout.findViewWithTag(16384);
        mTitle = (TextView) mTitleLayout.findViewWithTag(1048576);
        mEditTxt = (TextView) mTitleLayout.findViewWithTag(524288);
        mMsgIcon.setImageResource(R.drawable.cart_title_message_icon_new_black);
        mEditTxt.setText(R.string.edit);
        mTitle.setText(R.string.cart_title);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(18.0F));
        mTitle.setTextColor(ColorUtils.getColor(getContext(), R.color.black));
        mTitle.setCompoundDrawablePadding(5);
        ((FrameLayout.LayoutParams) mTitle.getLayoutParams()).width = ViewGroup.LayoutParams.WRAP_CONTENT;
        initTitleBarObserver();
    }

    private void initView(View root) {
        // Finds and wires every page view. The response callbacks use these fields without null
        // checks, so this must run before any cart data is delivered to the view.
        initTitleLayout(root);
        mBottomSwitchLayout = (CartBottomSettlementView) root.findViewById(R.id.cart_settlement_layout);
        // Settle, favorite and delete clicks reach BottomActionClickListener through the
        // fast-click filter.
        mBottomSwitchLayout.setForbidFastClickListener(new BottomActionClickListener());
        mBottomSwitchLayout.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onCheckAllChanged(buttonView, isChecked);
            }
        });
        mCartBottomTopLine = root.findViewById(R.id.cart_bottom_top_line);
        mCartBottomAlertLabel = (TextView) root.findViewById(R.id.cart_bottom_alert_label);
        mCartBottomAlertAction = (TextView) root.findViewById(R.id.cart_bottom_alert_action);
        mCartBottomTag = (TextView) root.findViewById(R.id.cart_bottom_tip_tag);
        mCartBottomIcon = (QuanotoImageView) root.findViewById(R.id.cart_bottom_tip_icon);
        mCartBottomTipContainer = (ViewGroup) root.findViewById(R.id.cart_bottom_tip_ll);
        mCartBottomTipDXContainer = root.findViewById(R.id.cart_bottom_tip_dx);
        mLoadingView = (LoadingView) root.findViewById(R.id.loading_view);
        // Passing null still marks the view clickable, so the loading overlay takes touches meant
        // for the list below it.
        mLoadingView.setOnClickListener(null);
        mUpToHeadIv = (ImageView) root.findViewById(R.id.up_to_head_iv);
        mFloatingRedPacketView = (FloatingRedPacketView) root.findViewById(R.id.floating_red_packet_view);
        mUpToHeadIv.setOnClickListener(this);
        mCartVipStickyView = (CartVipStickyView) root.findViewById(R.id.cart_vip_sticky);

        mSmartRefreshLayout = (SmartRefreshLayout) root.findViewById(R.id.cart_srl);
        mSmartRefreshLayout.setFooterMaxDragRate(1f);
        // 关闭加载更多功能
        mSmartRefreshLayout.setEnableLoadMore(false);
        // Sets the footer's background color, if a footer exists, each time the layout attaches to
        // a window.
        mSmartRefreshLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                RefreshFooter refreshFooter = mSmartRefreshLayout.getRefreshFooter();
                if (refreshFooter != null) {
                    refreshFooter.getView().setBackgroundColor(getResources().getColor(R.color.color_f0f0f0));
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });
        // Outside edit mode, a pull resets direct-pay state and forces a reload. In edit mode, it
        // only closes the header after 500 ms without loading anything.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (mEditMode != 1) {
                    resetCartState();
                    mCartViewModel.setNeedsRefresh(true);
                    getCartData();
                } else {
                    // 编辑状态下不刷新
                    mSmartRefreshLayout.finishRefresh(500);
                }
            }
        });

        // The error view's retry does the same reset and forced reload as pull-to-refresh.
        mLoadingView.setOnNetWrongRefreshListener(() -> retryLoadCart());

        // 主rv的初始化
        initMainRv();
    }

    private void retryLoadCart() {
        // Reset first so a direct-pay flag left from before the error cannot make the retried
        // response open settlement.
        resetCartState();
        mCartViewModel.setNeedsRefresh(true);
        getCartData();
    }

    private void initMainRv() {
        // Every holder class the list can show must be registered before the adapter is built. The
        // sticky header container pins the view type that the registry gives for CartWareHouse.
        mRvStickyHeaderContainer = mRootView.findViewById(R.id.rv_sticky_header_container);
        mCartMainRv = (RecyclerView) mRootView.findViewById(R.id.cart_main_rv);
        HolderTypeRegistry registry = new HolderTypeRegistry();
        registry.register(ActivityViewHolder.class);
        registry.register(DpActivityViewHolder.class);
        registry.register(CartComboHeaderViewHolder.class);
        registry.register(CartInvalidComboHeaderViewHolder.class);
        registry.register(CartDividerSpaceViewHolder.class);
        registry.register(CartInvalidTitleHolder.class);
        registry.register(WareHousePostageViewHolder.class);
        registry.register(WareHouseViewHolder.class);
        registry.register(RecommendTitleViewHolder.class);
        registry.register(RecommendGoodsViewHolder.class);
        registry.register(FindSimilarViewHolder.class);
        registry.register(GuideViewHolder.class);
        registry.register(WhiteEmptySpaceViewHolder.class);

        registry.register(CartHeaderViewHolder.class);
        registry.register(GoodsViewHolder.class);
        registry.register(GoodsUpDownViewHolder.class);

        mRvStickyHeaderContainer.init(registry.getViewType(CartWareHouse.class, -1));
        mAdapter = new CartStaggeredMultiTypeAdapter(registry);
        // Each bind passes the current edit mode, goods counts and operation listener into cart
        // holders. That is why a notifyDataSetChanged is enough to spread an edit-mode switch or
        // new counts.
        mAdapter.setActionCallback(new ActionCallback() {
            @Override
            public void onBindAction(BaseViewHolder<?> holder, int position) {
                if (!(holder instanceof CartBaseViewHolder)) {
                    return;
                }
                bindHolderState((CartBaseViewHolder<?>) holder);
            }

            @Override
            public void onAfterAction(BaseViewHolder<?> holder, int position, int type) {
            }
        });

        // Two columns, which is why the first-visible query returns one position per column.
        mRvLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mCartMainRv.setLayoutManager(mRvLayoutManager);
        mCartMainRv.setAdapter(mAdapter);
        mCartMainRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (recFeedManager != null) {
                    recFeedManager.onScrollStateChanged();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The VIP sticky bar appears once the smallest first-visible position is above 0,
                // that is, once the top row has scrolled away.
                if (findFirst(mRvLayoutManager.findFirstVisibleItemPositions(null)) <= 0) {
                    mCartVipStickyView.hide();
                } else {
                    mCartVipStickyView.show();
                }
                // The back-to-top button shows whenever the list can still scroll up. This is
                // checked only while the feed manager exists.
                if (recFeedManager != null) {
                    boolean canScrollVertically = recyclerView.canScrollVertically(-1);
                    mUpToHeadIv.setVisibility(canScrollVertically ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    private void initOpenSpanContext() {
        // Only a launch marked cart_from that carries a non-empty span string continues the
        // caller's trace; otherwise mBusinessSpan stays null.
        Bundle bundle = getArguments();
        if (bundle != null && bundle.getBoolean("cart_from")) {
            String openSpanContext = bundle.getString(TracingKeys.SPAN_KEY);
            if (!TextUtils.isEmpty(openSpanContext)) {
                mBusinessSpan = CartSpanHelper.getSpan(openSpanContext);
            }
        }
    }

    private kotlin.Unit handleUltronData(JSONObject ultron) {
        // Renders the component JSON unless onDestroy has already released the manager.
        CartComponentManager ultronHelper = this.mCartListFragmentUltronHelper;
        if (ultronHelper != null) {
            ultronHelper.renderData(ultron);
        }
        return null;
    }

    public void onResponseSuccess(CartViewModel viewModel, int requestType) {
        // Steps run in a fixed order. Leave if the page is gone; hide loading; stop if the view
        // model carries an intercept alert; render components; then either only swap the rows
        // (request type 20) or refresh rows, bottom bar, title, edit button, toast, anchor scroll
        // and the invalid-goods dialog. Each early return fails the span with its own error code.
        if (getActivity() == null || !activityIsAlive() || mRootView == null) { // 界面已经不需要出现 直接返回
            CartSpanHelper.failSpan(mBusinessSpan, CartSpanHelper.ERROR_CODE_1, "");
            mBusinessSpan = null;
            return;
        }
        mLoadingView.setLoadingTransLate();//先让LoadingView背景透明
        mLoadingView.setVisibility(View.GONE);
        // Request type 3 marks the alert as coming from a checkout check; it changes only which
        // tracking call is made.
        if (displayInterceptDialog(requestType == 3)) {  // 展示拦截弹窗
            CartSpanHelper.failSpan(mBusinessSpan, CartSpanHelper.ERROR_CODE_2, "");
            mBusinessSpan = null;
            return;
        }
        // Any failure here, including a null LiveData value, is reported and skipped, so the rest
        // of the page still refreshes.
        try {
            JSONObject ultron = mCartViewModel.getCartDataLiveData().getValue().getUltron();
            mUltronRepeatAvoidHelper.runIfChanged(ultron, () -> handleUltronData(ultron));
        } catch (Exception e) {
            ErrorReporter.reportException(new Exception("CartListFragment: Ultron data parse failed"));
        }
        if (isFirstRender) {
            CartSpanHelper.markRenderStart(mBusinessSpan, mCartViewModel.getTotalGoodsNum());
            isFirstRender = false;
        }

        // Type 20 only swaps in the new rows and closes the footer. Bottom bar, title, edit button
        // and anchor stay as they were.
        if (requestType == 20) {
            mAdapter.setItems(mCartViewModel.getCartItems());
            mSmartRefreshLayout.finishLoadMore();
            return;
        }

        mSmartRefreshLayout.finishLoadMore();//不管有无更多数据都调用该方法，消除footer的显示
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.setVisibility(View.VISIBLE);

        mLoadingView.setVisibility(View.GONE);

        // The bottom bar is hidden when the cart has no valid goods.
        mBottomSwitchLayout.setVisibility(mCartViewModel.getCart().getValidGoodsNum() == 0 ? View.GONE : View.VISIBLE);
        mBottomSwitchLayout.setAllowanceData(mCartViewModel.getCart().getCartPriceDetailVO());

        mRvStickyHeaderContainer.setNoHeaderPosition(mCartViewModel.getRecommendStartIndex());
        // When there are rows, the bottom bar and title are refreshed by updateView before the
        // adapter receives the new list.
        if (mCartViewModel.getCartItems().size() == 0) {
            if (!mTitleRefreshing) {
                mTitle.setText(R.string.cart_title);
            }
        } else {
            updateView(requestType);
            mAdapter.setItems(mCartViewModel.getCartItems());
        }

        // title地址显示
        if (!mTitleRefreshing) {
            displayAddressInfo(mCartViewModel.getDelivery());
        }

        // 商品全部被删除，退出编辑模式
        if (mCartViewModel.getTotalGoodsNum() <= 0) {
            switchToNormalMode();
            mEditTxt.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
        } else {
            mEditTxt.setVisibility(View.VISIBLE);
        }

        // The 500 ms window drops a second favorite-success toast (request type 9) that follows
        // closely. For example, two responses 300 ms apart show a single toast.
        if (requestType == 9 &&
                System.currentTimeMillis() - previousTimeCollect > 500) {
            previousTimeCollect = System.currentTimeMillis();
            ToastUtils.show(getString(R.string.cart_collect_goods_success));
        }

        // -1 makes locatedAnchorPosition search for the target itself by anchor key, combo id or
        // sku id.
        locatedAnchorPosition(-1);
        // Any callback from the invalid-goods dialog reloads through refresh state 5.
        InvalidGoodsManager.showFullCartDialog(getContext(), mCartViewModel.getAppCartItems(), false, false,
                requestCode -> refreshFromRequest(requestCode));
    }

    public void onResponseFail(int errorCode, String errorMsg, int requestType) {
        // The span is failed before the liveness check, so it ends even when the page is gone.
        CartSpanHelper.failSpan(mBusinessSpan, errorCode, errorMsg);
        mBusinessSpan = null;
        if (getActivity() == null || !activityIsAlive() || mRootView == null) {
            return;
        }

        // Error codes below -90000 or equal to 429 replace the page with the network error view
        // and hide the bottom bar; all other codes go to the branch below.
        if (errorCode < -90000 || errorCode == 429) {
            mLoadingView.setLoadingNoTransLate();
            mLoadingView.showNetError(errorCode);
            mBottomSwitchLayout.setVisibility(View.INVISIBLE);
        } else {
            mLoadingView.setVisibility(View.GONE);
            if (errorCode == -508) {
                // -508 shows a dialog that cannot be dismissed by touching outside. Its button
                // refreshes with state 1, so the full loading view is shown during the reload.
                ConfirmDialog adw = DialogFactory.getInstance().createAlertDialog(getActivity(), errorMsg, new BaseDialog.ClickCallback() {
                    @Override
                    public void onClick() {
                        mRefreshState = 1;
                        onRefresh();
                    }
                });
                adw.setCancelableOutside(false);
                adw.show();

                mLoadingView.setVisibility(View.GONE);
            } else {
                mSmartRefreshLayout.finishRefresh();
                ToastUtils.show(errorMsg);
                // If rows were already loaded they stay visible, so a failed refresh does not
                // blank a filled cart; only an empty cart falls back to the error view.
                if (mCartViewModel.getCartItems().size() == 0) {
                    mSmartRefreshLayout.setVisibility(View.GONE);
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.showNetError(errorCode);

                    mEditTxt.setVisibility(View.GONE);
                } else {
                    mSmartRefreshLayout.setVisibility(View.VISIBLE);
                    mLoadingView.setVisibility(View.GONE);
                    mEditTxt.setVisibility(View.VISIBLE);
                }

                mBottomSwitchLayout.setVisibility(mCartViewModel.getCart().getValidGoodsNum() == 0 ? View.GONE : View.VISIBLE);
                if (!mTitleRefreshing) {
                    mTitle.setText(R.string.cart_title);
                }
            }
        }
    }

    private void updateView(int requestType) {
        // Runs only from onResponseSuccess when rows exist. It updates the bottom bar's amount,
        // the layout anchors of the tip and the back-to-top button, the title, the settle button
        // and the select-all state, and it may open settlement directly.
        int goodsNum = mCartViewModel.getSelectedCount();
        String totalPrice = mCartViewModel.getCart().getErrMsgApp();

        mBottomSwitchLayout.updateView(mCartViewModel.getCart().getAmountDesc(), totalPrice, mCartViewModel.getCart().getOrderPayAmountHide(), mCartViewModel.getCart().getUtScm());

        RelativeLayout.LayoutParams smartLp = (RelativeLayout.LayoutParams) mUpToHeadIv.getLayoutParams();
        RelativeLayout.LayoutParams tipLp = (RelativeLayout.LayoutParams) mCartBottomTopLine.getLayoutParams();

        // With a bottom tip, the floating red packet sits higher (135 against 100), the
        // back-to-top button is anchored above the tip's top line, and that line is anchored above
        // whichever tip container is active. Without a tip, the button sits above the settlement
        // bar, or at the parent bottom when the bar is hidden.
        if (bottomTipShouldShow()) {
            ViewLayoutUtils.setBottomMargin(mFloatingRedPacketView, 135);
            showBottomTip(true);
            // 上滑按钮
            smartLp.addRule(RelativeLayout.ABOVE, R.id.cart_bottom_top_line);
            // A rule value of 0 removes that rule, so an earlier bottom alignment cannot conflict
            // with the new anchor.
            smartLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            smartLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            // 底部完整信息区
            tipLp.addRule(RelativeLayout.ABOVE, bottomTipDXStatus() ? R.id.cart_bottom_tip_dx_container : R.id.cart_bottom_tip_ll);
            mCartBottomTopLine.setLayoutParams(tipLp);
        } else {
            ViewLayoutUtils.setBottomMargin(mFloatingRedPacketView, 100);
            showBottomTip(false);
            if (mBottomSwitchLayout.getVisibility() == View.VISIBLE) {
                smartLp.addRule(RelativeLayout.ABOVE, R.id.cart_settlement_layout);
                smartLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            } else {
                smartLp.addRule(RelativeLayout.ABOVE, 0);
                smartLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
        }
        mUpToHeadIv.setLayoutParams(smartLp);
                // The view model decides which title string to use; both branches leave the title
                // alone during a preload refresh.
                if (mCartViewModel.useAlternateTitle()) {
            if (!mTitleRefreshing) {
                mTitle.setText(R.string.cart_title_full);
            }
        } else {
            if (!mTitleRefreshing) {
                mTitle.setText(R.string.cart_title);
            }
        }

        String backgroundColor = mCartViewModel.getCart().getConfirmBackgroundColor();

        String goodsNums = mCartViewModel.getCart().getConfirmDesc();
        // When the server sends no button text, a local string is used: cash_settlement when
        // nothing is selected, otherwise the settlement format with the count. For example, 3
        // selected goods fill 3 into that format.
        if (StringUtils.isBlank(goodsNums)) {
            if (goodsNum <= 0) {
                goodsNums = getResources().getString(R.string.cash_settlement);
            } else {
                goodsNums = StringUtils.formatString(R.string.settlement, goodsNum);
            }
        }

        // 立即下单
        if (1 == mCartViewModel.getCheckCartFlag() && mPayDirect && 3 == requestType) {
            CartWrapperData cartWrapperData = mCartViewModel.getCartDataLiveData().getValue();
            Cart cart = cartWrapperData == null ? null : cartWrapperData.getCart();
            CartCommitAlert commitAlert = cart == null ? null : cart.getCartCommitAlertVo();

            if (commitAlert != null) {
                if (ServiceRegistry.getService(AccountService.class).isLogin()) {
                    showCommitAlertDialog(commitAlert);
                } else {
                    ServiceRegistry.getService(AccountService.class).login(this.getContext(),
                            (requestCode, resultCode, data) -> onCommitAlertLoginResult(commitAlert, requestCode, resultCode, data));
                }
            } else {
                startTargetActivity();
            }
            mPayDirect = false;
        }

        // After the branch above clears mPayDirect, the !mPayDirect term is true, so the settle
        // button is updated in every case.
        if (1 != mCartViewModel.getCheckCartFlag() || !mPayDirect || 3 != requestType) {
            mBottomSwitchLayout.updateSettlementState(mCartViewModel.getSelectedCount() > 0 ? 1 : 2, goodsNum, totalPrice,
                    goodsNums, backgroundColor);
        }

        // 设置全选按钮状态
        mBottomSwitchLayout.setCheckAllChanged(mCartViewModel.getSelected() == 1, mCartViewModel.getEditAllSelectedState() == 1);

        // 刷新CartServiceImpl中的数据
        CartServiceImpl.AmountUpdater.updateAmount(mCartViewModel.getTotalGoodsNum());
    }

    public void setCartDataSelectState(boolean partSelect, List<CartGoodsItem> list) {
        // Shows loading and sends the rows' goods to the view model as one selection batch.
        // convertToGoodsList drops rows that have no goods.
        mLoadingView.setVisibility(View.VISIBLE);
        mCartViewModel.batchUpdateSelection(convertToGoodsList(list));
        CartPerfMonitor.record("ChangeGoodsSelected");
    }

    public void bindHolderState(CartBaseViewHolder<?> cartBaseVH) {
        // Values are read at bind time, so holders see new counts only after the adapter binds
        // them again.
        cartBaseVH.setEditMode(mEditMode);
        cartBaseVH.setCartGoodsSumCount(mCartViewModel.getTotalGoodsNum());
        cartBaseVH.setValidGoodsNum(mCartViewModel.getCart().getValidGoodsNum());
        cartBaseVH.setInvalidGoodsNum(mCartViewModel.getCart().getInvalidGoodsNum());
        cartBaseVH.setCartOperatedListener(mCartOperatedListener);
    }

    // 更新全选按钮状态
    private void onCheckAllChanged(CompoundButton buttonView, boolean isChecked) {
        // Sends the rows that collectSelectedItems returns for the new checkbox value. A null or
        // empty answer sends no request, but the list is still rebound.
        List<CartGoodsItem> goods = CartUltronEventBinder.Companion.collectSelectedItems(isChecked, mCartViewModel.getCartItems(), mCartListFragmentUltronHelper);
        if (goods != null && goods.size() > 0) {
            setCartDataSelectState(false, goods);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 购物车条目向CartListFragment反馈操作的通道
     */
    public CartUpdateListener mCartOperatedListener = new CartUpdateListener() {

        // After the coupon dialog, state 5 reloads when the dialog says a request is needed. State
        // 16 makes the following onRefresh a single skip that leaves state 5 behind.
        private void refreshAfterCoupon(boolean needRequest) {
            setRefreshState(needRequest ? 5 : 16);
            onRefresh();
        }

        @Override
        public void onGoodsItemChanged(final int from, final CartGoodsItem cartGoodsItem) {

            // The from code picks the action: 0 and 1 deselect or select, 3 changes the quantity,
            // 2 deletes after a type-1 confirmation, 4 deletes without asking, and 5 favorites.
            // Each action works on a one-element list.
            final List<CartGoodsItem> cartGoodsList = new ArrayList<>();
            cartGoodsList.add(cartGoodsItem);
            switch (from) {
                case 0:
                case 1:
                    cartGoodsItem.setSelected(from == 1 ? 1 : 0);
                    setCartDataSelectState(true, cartGoodsList);
                    break;
                case 3:
                    // Quantity edits are debounced. A pending message 101 is dropped and a new one
                    // is queued 200 ms later, so three quick taps within 200 ms send only the last
                    // state.
                    numChangeHandler.removeMessages(101);
                    Message msg = new Message();
                    msg.obj = cartGoodsList;
                    msg.what = 101;
                    cartGoodsItem.setSelected(1); // 解决左滑修改时，不选中但能修改数量问题
                    numChangeHandler.sendMessageDelayed(msg, 200);
                    break;
                case 2:
                    deleteGoodsConfirm(cartGoodsList, 1);
                    break;
                case 4:
                    deleteCartData(true, cartGoodsList);
                    break;
                case 5:
                    collectDeleteCartData(cartGoodsList, 4);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onComboItemChanged(final int from, final CartComboItem cartComboItem) {

            // Uses the same codes as single goods, applied to every goods row inside the combo;
            // the delete confirmation uses dialog type 6. A combo without a goods list gives an
            // empty list, which delete and favorite refuse with the hint toast.
            final List<CartGoodsItem> cartGoodsList = new ArrayList<>();
            if (cartComboItem.getCartGoodsItems() != null) {
                cartGoodsList.addAll(cartComboItem.getCartGoodsItems());
            }
            switch (from) {
                case 0:
                case 1:
                    cartComboItem.setSelected(from == 1 ? 1 : 0);
                    for (CartGoodsItem itemTmp : cartGoodsList) {
                        itemTmp.setSelected(from == 1 ? 1 : 0);
                    }
                    setCartDataSelectState(true, cartGoodsList);
                    break;
                case 3:
                    numChangeHandler.removeMessages(101);
                    Message msg = new Message();
                    msg.obj = cartGoodsList;
                    msg.what = 101;
                    cartComboItem.setSelected(1); // 解决左滑修改时，不选中但能修改数量问题
                    for (CartGoodsItem itemTmp : cartGoodsList) {
                        itemTmp.setSelected(1);
                    }
                    numChangeHandler.sendMessageDelayed(msg, 200);
                    break;
                case 2:
                    deleteGoodsConfirm(cartGoodsList, 6);
                    break;
                case 4:
                    deleteCartData(true, cartGoodsList);
                    break;
                case 5:
                    collectDeleteCartData(cartGoodsList, 4);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRefreshStart() {
            // Starts the favorite-all-invalid-goods dialog for the current cart items.
            collectAllInvalidGoodsInternal(getContext(), mCartViewModel.getAppCartItems());
        }

        @Override
        public void onRefreshFinish() {
            // Empty-cart guide button. With no link, it opens the home page with
            // FLAG_ACTIVITY_CLEAR_TOP; otherwise it opens the link, tagged as the guide entry for
            // tracking.
            if (TextUtils.isEmpty(mCartViewModel.getEmptyGuide().getButtonLink())) {
                RouterBuilder midKey = RouterBuilder.from(getActivity()).page("homePage");
                midKey.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                midKey.start();
            } else {
                String nextUrl = mCartViewModel.getEmptyGuide().getButtonLink();
                RouterBuilder request = RouterBuilder.from(getActivity()).url(nextUrl);
                request.putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                        .buildZone("引导入口")
                        .buildNextUrl(nextUrl)
                        .buildNextType("h5Page")
                        .commit());
                request.start();
            }
        }

        @Override
        public void onCartCleared() {
            // 真登录
            ServiceRegistry.getService(AccountService.class).loginForResult(getContext(), "login_trigger_empty_cart", 2,
                    CartListFragment.this::onActivityResult);
            mRefreshState = 0;
        }

        @Override
        public void onWareHouseChanged(final CartWareHouse cartWarehouse) {
            // State 16 is set before the coupon dialog opens, so the next onRefresh skips. The
            // dialog's callback then picks 5 or 16 through refreshAfterCoupon.
            setRefreshState(16);
            mCouponDialog = ServiceRegistry.getService(CouponDialogView.class).createCouponDialog(getContext(),
                    mCartViewModel.getCouponsByRegion(cartWarehouse.getCartRegionId()), mCartViewModel.getCartGoodsCouponModelList(),
                    needRequest -> refreshAfterCoupon(needRequest));
            CartPerfMonitor.record("ShowCoupon");
        }

        @Override
        public void onCartItemsChanged(int from, List<CartItem> cartItem) {
            // from 1 means select. Unlike the checkbox path, the request is sent even for an empty
            // list, and the bottom checkbox is synced right away from the view model.
            List<CartGoodsItem> cartGoodsItems = CartUltronEventBinder.Companion.collectSelectedItems(from == 1, cartItem, mCartListFragmentUltronHelper);
            setCartDataSelectState(false, cartGoodsItems);
            mAdapter.notifyDataSetChanged();

            mBottomSwitchLayout.setCheckAllChanged(mCartViewModel.getSelected() == 1,
                    mCartViewModel.getEditAllSelectedState() == 1);
        }

        @Override
        public void onCartEmpty() {
            // Opens the address picker, which does nothing without delivery data.
            startAddressSelectedActivity();
        }

        public final void setRefreshState(int state) {
            mRefreshState = state;
        }
    };

    private void refreshFromRequest(int requestCode) {
        // Used as the invalid-goods dialog callback; it forces a reset-and-reload refresh.
        mRefreshState = 5;
        onRefresh();
    }

    /**
     * Handler for debounced quantity changes: message 101 carries the rows. It uses the looper of
     * the thread that creates the fragment. onDestroy clears it and sets it to null, so no pending
     * change is sent after that.
     */
    public Handler numChangeHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            modifyCartData(true, (List<CartGoodsItem>) msg.obj);
        }
    };

    public void modifyCartData(boolean effective, List<CartGoodsItem> cartGoodsItem) {
        // Called from the debounce handler: it shows loading and sends the rows' goods to the view
        // model as a goods update.
        mLoadingView.setVisibility(View.VISIBLE);
        mCartViewModel.updateGoodsList(convertToGoodsList(cartGoodsItem));
    }

    private void modifyCartData(CartWrapperData cartWrapperData) {
        // Hands data carried by a CartModifyEvent straight to the view model, with no request made
        // from here.
        mCartViewModel.notifyCartDataUpdated(cartWrapperData);
    }

    public void deleteCartData(boolean effectiveCache, List<CartGoodsItem> cartGoodsList) {
        // Sends the deletion straight to the view model; any user confirmation happens in the
        // callers.
        mLoadingView.setVisibility(View.VISIBLE);
        mCartViewModel.deleteGoods(convertToGoodsList(cartGoodsList));
    }

    public void collectDeleteCartData(final List<CartGoodsItem> cartGoodsItems,
                                      final int type) {
        // An empty or null list only shows the hint toast. Type 5, the batch favorite from the
        // bottom bar, asks for confirmation with the count; other types, such as 4 from a row,
        // favorite at once.
        if (cartGoodsItems == null || cartGoodsItems.size() == 0) {
            ToastUtils.show(getString(R.string.cart_delete_hint));
            return;
        }
        if (type == 5) {
            showCartDialog(type, cartGoodsItems.size(), new ConfirmCallback() {
                @Override
                public void onConfirm() {
                    collectDeleteGoods(cartGoodsItems);
                }
            });
        } else {
            collectDeleteGoods(cartGoodsItems);
        }
    }

    public void collectDeleteGoods(final List<CartGoodsItem> cartGoodsItems) {
        // A logged-out user logs in first. The favorite request is sent only if login returns
        // RESULT_OK and the view model still exists.
        if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
            ServiceRegistry.getService(AccountService.class).login(getContext(),
                    (requestCode, resultCode, data) -> onCollectLoginResult(cartGoodsItems, requestCode, resultCode, data));
            return;
        }
        mCartViewModel.addToFavorite(convertToGoodsList(cartGoodsItems));
    }

    private void onCollectLoginResult(List<CartGoodsItem> cartGoodsItems, int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && mCartViewModel != null) {
            mCartViewModel.addToFavorite(convertToGoodsList(cartGoodsItems));
        }
    }

    private void onCommitAlertLoginResult(CartCommitAlert commitAlert, int requestCode, int resultCode, Intent data) {
        // Shows the commit alert once the login screen returns.
        showCommitAlertDialog(commitAlert);
    }

    public void deleteGoodsConfirm(final List<CartGoodsItem> cartGoodsItems,
                                   final int type) {
        // type is also the dialog type: 1 for a single goods, 2 for the selected goods with their
        // count, 6 for a combo. Confirming deletes; the flag passed on is true only for type 1.
        if (cartGoodsItems == null || cartGoodsItems.size() == 0) {
            ToastUtils.show(getString(R.string.cart_delete_hint));
            return;
        }
        showCartDialog(type, cartGoodsItems.size(), new ConfirmCallback() {
            @Override
            public void onConfirm() {
                deleteCartData(type == 1, cartGoodsItems);
            }
        });
    }

    private void changeEditMode() {
        // Switches between 2 and 1; any other value leaves the mode unchanged. The full rebind
        // sends the new mode to every holder.
        switch (mEditMode) {
            case 2:
                switchToEditMode();
                break;

            case 1:
                switchToNormalMode();
                break;
            default:
                break;

        }
        mAdapter.notifyDataSetChanged();
    }

    private void switchToEditMode() {
        // The bottom checkbox is synced with both the normal and the edit select-all flags before
        // the bar switches layout.
        mEditMode = 1;
        mEditTxt.setText(R.string.edit_done);
        mBottomSwitchLayout.setCheckAllChanged(mCartViewModel.getSelected() == 1,
                mCartViewModel.getEditAllSelectedState() == 1);
        mBottomSwitchLayout.switchToEditMode();
    }

    private void switchToNormalMode() {
        // Rebuilds the settle button text with the same fallback as updateView. It also runs from
        // onDestroyView and when all goods are gone, so a reused view comes back in normal mode.
        mEditMode = 2;
        mEditTxt.setText(R.string.edit);
        String goodsNums = mCartViewModel.getCart().getConfirmDesc();
        if (StringUtils.isBlank(goodsNums)) {
            int goodsNum = mCartViewModel.getSelectedCount();
            if (goodsNum <= 0) {
                goodsNums = getResources().getString(R.string.cash_settlement);
            } else {
                goodsNums = StringUtils.formatString(R.string.settlement, goodsNum);
            }
        }
        mBottomSwitchLayout.switchToNormalMode(goodsNums);
        // 刷新CartServiceImpl中的数据
        CartServiceImpl.AmountUpdater.updateAmount(mCartViewModel.getTotalGoodsNum());
        mBottomSwitchLayout.setCheckAllChanged(mCartViewModel.getSelected() == 1,
                mCartViewModel.getEditAllSelectedState() == 1);
    }

    /**
     * 展示购物车确认弹框
     */
    private void showCartDialog(int type, int goodsSize, final ConfirmCallback confirmCallback) {
        // Starts from the generic confirm, cancel and delete texts. Types 1 and 6 use the delete
        // yes/no buttons, 2 and 5 put goodsSize into the text, 3 and 7 use fixed texts, and other
        // values keep the defaults.
        String btnRight = getString(R.string.cart_i_sure);
        String btnLeft = getString(R.string.cancel);
        String content = getString(R.string.cart_delete_goods_confirm);
        switch (type) {
            case 1:
                btnRight = getString(R.string.cart_goods_delete_yes);
                btnLeft = getString(R.string.cart_goods_delete_no);
                content = getString(R.string.cart_delete_goods_confirm);
                break;
            case 2:
                content = getString(R.string.cart_delete_all_select_goods, goodsSize);
                break;
            case 3:
                content = getString(R.string.delete_all_invalid_goods);
                break;
            case 5:
                content = getString(R.string.cart_collect_all_select_goods, goodsSize);
                break;
            case 6:
                btnRight = getString(R.string.cart_goods_delete_yes);
                btnLeft = getString(R.string.cart_goods_delete_no);
                content = getString(R.string.delete_single_combo);
                break;
            case 7:
                content = getString(R.string.move_all_goods_to_collect);
                break;
            default:
                break;
        }
        ConfirmDialog adw = DialogFactory.getInstance().createConfirmDialog(getActivity(), content, btnLeft, btnRight);
        adw.setOnConfirmListener(confirmCallback::onConfirm);
        adw.setNegativeListener(confirmCallback::onCancel);
        adw.setCancelable(false);
        adw.show();
    }

    /**
     * 展示购物车确认弹框
     */
    private static void showCartDialogStatic(Context context, int type, int goodsSize, final ConfirmCallback confirmCallback) {
        // Uses the same type table as showCartDialog but reads strings from the given Context, so
        // callers outside this fragment can use it.
        String btnRight = context.getString(R.string.cart_i_sure);
        String btnLeft = context.getString(R.string.cancel);
        String content = context.getString(R.string.cart_delete_goods_confirm);
        switch (type) {
            case 1:
                btnRight = context.getString(R.string.cart_goods_delete_yes);
                btnLeft = context.getString(R.string.cart_goods_delete_no);
                content = context.getString(R.string.cart_delete_goods_confirm);
                break;
            case 2:
                content = context.getString(R.string.cart_delete_all_select_goods, goodsSize);
                break;
            case 3:
                content = context.getString(R.string.delete_all_invalid_goods);
                break;
            case 5:
                content = context.getString(R.string.cart_collect_all_select_goods, goodsSize);
                break;
            case 6:
                btnRight = context.getString(R.string.cart_goods_delete_yes);
                btnLeft = context.getString(R.string.cart_goods_delete_no);
                content = context.getString(R.string.delete_single_combo);
                break;
            case 7:
                content = context.getString(R.string.move_all_goods_to_collect);
                break;
            default:
                break;
        }
        ConfirmDialog adw = DialogFactory.getInstance().createConfirmDialog(context, content, btnLeft, btnRight);
        adw.setOnConfirmListener(confirmCallback::onConfirm);
        adw.setNegativeListener(confirmCallback::onCancel);
        adw.setCancelable(false);
        adw.show();
    }

    /**
     * 前往结算前通过alert弹框提醒
     */
    private void showCommitAlertDialog(CartCommitAlert commitAlert) {
        // 页面展示时统计
        SettlementTracker.trackCommitAlertAppear();

        // The left (negative) button still goes to settlement. The right (confirm) button keeps
        // the user on the cart and scrolls to the goods the alert names.
        ConfirmDialog adw = DialogFactory.getInstance().createTitleDialog(getContext(), null, commitAlert.getCommitAlertTitle(), null, commitAlert.getCommitAlertLeftButton(), commitAlert.getCommitAlertRightButton());
        TextView msgTV = adw.messageView;
        msgTV.setTextSize(13.0F);

        adw.setNegativeListener(new BaseDialog.ClickCallback() {
            @Override
            public void onClick() {
                // 点击按钮之后, 跳转支付
                startTargetActivity();
                TrackHelper.trackAction(getContext(), new UTClickAction().startBuild().buildUTBlock("settlement_popup").builderUTPosition("cancel").commit());
            }
        });
        adw.setOnConfirmListener(new BaseDialog.ClickCallback() {
            @Override
            public void onClick() {
                // 点击按钮, 曝光引导弹框
                scrollAndShowBubble(commitAlert);
                TrackHelper.trackAction(getContext(), new UTClickAction().startBuild().buildUTBlock("settlement_popup").builderUTPosition("OK").commit());

                SettlementTracker.trackCommitAlertError(false, commitAlert.getCommitAlertTitle());
            }
        });
        adw.show();
    }

    /**
     * 购物车红条提示条目曝光弹框
     */
    public void scrollAndShowBubble(CartCommitAlert commitAlert) {
        // Works in two scroll phases. A smooth scroll brings the row two above the target to the
        // top. When scrolling stops, the row just above the target is moved to one header height
        // below the top, and 200 ms later the bubble is shown above that row's marker view. Only
        // the first id is used.
        List<String> ids = commitAlert.getShowAlertCartIds();

        if (CollectionUtils.isEmpty(ids)) {
            return;
        }

        final String id = ids.get(0);

        final int targetPosition = findCartIdPosition(mCartViewModel.getCartItems(), id);

        final TextView bubbleView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.cart_popupwindow_gift_bubble, null);
        bubbleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bubbleView.setText(commitAlert.getAlertMsg());
        // measure(0, 0) measures unspecified in both directions, giving the bubble's natural size
        // for the offset math before it is shown.
        bubbleView.measure(0, 0);
        final BaseWhiteBgPopupWindow popupWindow = new BaseWhiteBgPopupWindow(getContext());
        popupWindow.setContentView(bubbleView);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);

        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(getContext()) {
            @Override
            public void onStop() {
                super.onStop();
            }

            @Override
            public int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        };
        // For example, target 10 smooth-scrolls to row 8. A target of -1 (id not found) clamps to
        // row 0.
        smoothScroller.setTargetPosition(Math.max(targetPosition - 2, 0));
        mCartMainRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) { // 待整个list完全滚动结束再进行下一步
                    // Removes itself so later scrolls do not repeat the follow-up steps.
                    mCartMainRv.removeOnScrollListener(this);

                    // If the row is not laid out, or the target was not found, view is null. The
                    // list then scrolls by minus the header height and no bubble appears.
                    final View view = mRvLayoutManager.findViewByPosition(targetPosition - 1);

                    int dy = view == null ? 0 : view.getTop();

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCartMainRv.smoothScrollBy(0, dy - CART_HEADER_HEIGHT);
                        }
                    });

                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            View target = view == null ? null : view.findViewById(R.id.without_division_line);
                            if (target != null && target.getTop() > 0) {
                                // The x offset moves the bubble left by its width minus the
                                // marker's width, plus 15dp, so its right edge sits 15dp left of
                                // the marker's right edge. The y offset lifts it above the marker
                                // by the marker's height, the bubble's height and 10dp.
                                popupWindow.showAsDropDown(target, -(bubbleView.getMeasuredWidth() - target.getWidth()) - DensityUtils.dpToPx(15.0F), -target.getHeight() - bubbleView.getMeasuredHeight() - DensityUtils.dpToPx(10.0F), Gravity.TOP | Gravity.LEFT);

                            }
                        }
                    }, 200);
                }
            }
        });
        mRvLayoutManager.startSmoothScroll(smoothScroller);
    }

    public void checkCartData() {
        // The first press runs a check: mPayDirect is set, the view model refreshes, and
        // updateView continues to settlement when that response returns. If a previous check
        // already left mPayDirect set and the flag is non-zero, settlement starts at once.
        CartPreload.manager.clearPreload();
        CartPerfMonitor.record("Checkout");
        if (mCartViewModel.getCheckCartFlag() != 0 && mPayDirect) {
            SettlementTracker.trackCheckRequest(true);
            startTargetActivity();
        } else {
            mPayDirect = true;
            // 检查购物车数据是否有效
            CartViewModel cartViewModel = getCartViewModel();
            cartViewModel.refreshCartData();
        }
    }

    /**
     * 打开结算页
     */
    public void openSettlementAction() {
        // Public settlement entry that starts the settlement trace and closes the allowance popup
        // before the same check as the settle button.
        SettlementTracker.startSettlementTrace(getActivity());

        mBottomSwitchLayout.dismissAllowanceWindow();

        mLoadingView.setVisibility(View.VISIBLE);
        checkCartData();
    }

    private void setLoadingVisible(Boolean visible) {
        if (visible) {
            mLoadingView.setVisibility(View.VISIBLE);
        } else {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    private boolean bottomTipDXStatus() {
        // True only while the component manager exists and reports a bottom tip; in that case the
        // native tip is not shown.
        return mCartListFragmentUltronHelper != null && mCartListFragmentUltronHelper.hasBottomTip();
    }

    private boolean bottomTipNativeStatus() {
        return mCartViewModel.getCart().getCartBottomTip() != null;
    }

    private boolean bottomTipShouldShow() {
        return bottomTipDXStatus() || bottomTipNativeStatus();
    }

    private void showBottomTip(boolean showTips) {
        // Three outcomes: hide both containers and drop the click handler; show the component tip
        // and let the manager draw it; or fill the native tip from cart data. Visibility is
        // written only when it differs from the current value.
        if (!showTips) {
            if (mCartBottomTipContainer.getVisibility() != View.GONE) {
                mCartBottomTipContainer.setVisibility(View.GONE);
            }
            if (mCartBottomTipDXContainer.getVisibility() != View.GONE) {
                mCartBottomTipDXContainer.setVisibility(View.GONE);
            }
            mCartBottomTipContainer.setOnClickListener(null);

            if (mCartBottomTopLine.getVisibility() != View.GONE) {
                mCartBottomTopLine.setVisibility(View.GONE);
            }
        } else {
            if (bottomTipDXStatus()) {
                if (mCartBottomTipContainer.getVisibility() != View.GONE) {
                    mCartBottomTipContainer.setVisibility(View.GONE);
                }
                if (mCartBottomTipDXContainer.getVisibility() != View.VISIBLE) {
                    mCartBottomTipDXContainer.setVisibility(View.VISIBLE);
                }
                mCartBottomTopLine.setVisibility(View.VISIBLE);
                // If the manager was released, the component container is emptied instead.
                if (mCartListFragmentUltronHelper == null) {
                    mCartBottomTipDXContainer.removeAllViews();
                    return;
                }
                // 设置底部ultron事件
                setBottomUltronEvent();
                // The container's sticky bottom draws the "bottomTip" component.
                mCartListFragmentUltronHelper.refreshStickyBottom();
            } else {
                // 仅展示原生
                if (mCartBottomTipDXContainer.getVisibility() != View.GONE) {
                    mCartBottomTipDXContainer.setVisibility(View.GONE);
                }
                CartBottomTip bottomTip = mCartViewModel.getCart().getCartBottomTip();
                if (bottomTip == null) {
                    return;
                }
                // 设置点击事件
                if (bottomTip.getPostInfo() == null || StringUtils.isBlank(bottomTip.getPostInfo().getUrl())) {
                    mCartBottomTipContainer.setOnClickListener(view -> onBottomTipJumpClick(bottomTip, view));
                } else {
                    mCartBottomTipContainer.setOnClickListener(view -> onBottomTipPostClick(bottomTip, view));
                }
                // 设置数据
                Spanned labelSpan;
                if (bottomTip.getTitle() == null) {
                    labelSpan = null;
                } else {
                    String contentTitle = new HtmlTagHandler().formatHtml(bottomTip.getTitle());
                    labelSpan = Html.fromHtml(contentTitle, null, new HtmlTagHandler());
                }
                Spanned actionSpan;
                if (bottomTip.getJumpTitle() == null) {
                    actionSpan = null;
                } else {
                    String actionTitle = new HtmlTagHandler().formatHtml(bottomTip.getJumpTitle());
                    actionSpan = Html.fromHtml(actionTitle, null, new HtmlTagHandler());
                }
                // The freshly parsed spans are compared with the current text. An identical
                // visible tip returns here before the tag, colors, icon and exposure tracking are
                // redone, so the exposure event fires only when the tip changes.
                if (mCartBottomTipContainer.getVisibility() == View.VISIBLE
                        && TextUtils.equals(actionSpan, mCartBottomAlertAction.getText())
                        && TextUtils.equals(iconUrl, bottomTip.getJumpIconUrl())
                        && TextUtils.equals(labelSpan, mCartBottomAlertLabel.getText())) {
                    // 信息一致，不处理
                    return;
                }
                // 设置箭头
                iconUrl = bottomTip.getJumpIconUrl();
                Drawable actionIcon = getResources().getDrawable(R.drawable.arrow_right_black);
                // Bounds are raw pixels (13 by 22), not dp.
                actionIcon.setBounds(0, 0, 13, 22);
                mCartBottomAlertAction.setCompoundDrawables(null, null, actionIcon, null);

                if (StringUtils.isBlank(bottomTip.getTagTitle())) {
                    mCartBottomTag.setVisibility(View.GONE);
                } else {
                    mCartBottomTag.setVisibility(View.VISIBLE);
                    mCartBottomTag.setText(Html.fromHtml(bottomTip.getTagTitle()));
                    ShapeDrawable2 mProductTagDrawable = new ShapeDrawable2();
                    mProductTagDrawable.setCornerRadius(DensityUtils.dpToPx(2.0F));
                    mProductTagDrawable.setSolidColor(ColorStateList.valueOf(ColorUtils.parseColor(bottomTip.getTagBackgroundColor(), Color.TRANSPARENT)));
                    mProductTagDrawable.setStrokeStyle(1, ColorStateList.valueOf(ColorUtils.parseColor(bottomTip.getTagBorderColor(), Color.TRANSPARENT)), 0, 0);
                    mCartBottomTag.setBackground(mProductTagDrawable);
                }

                mCartBottomAlertLabel.setText(labelSpan);

                if (TextUtils.isEmpty(actionSpan)) {
                    mCartBottomAlertAction.setVisibility(View.GONE);
                    mCartBottomAlertAction.setText("");
                } else {
                    if (!TextUtils.isEmpty(bottomTip.getJumpTitleArrowColor())) {
                        int color = ColorUtils.parseColor(bottomTip.getJumpTitleArrowColor(), Color.BLACK);
                        // Compound drawable tint needs API 23; older devices only color the text.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            mCartBottomAlertAction.setCompoundDrawableTintList(ColorStateList.valueOf(color));
                        }
                        mCartBottomAlertAction.setTextColor(color);
                    }
                    mCartBottomAlertAction.setVisibility(View.VISIBLE);
                    mCartBottomAlertAction.setText(actionSpan);
                }
                if (TextUtils.isEmpty(bottomTip.getJumpIconUrl())) {
                    mCartBottomIcon.setVisibility(View.GONE);
                } else {
                    mCartBottomIcon.setVisibility(View.VISIBLE);
                    // The icon is 20dp high and its width follows the aspect ratio StringUtils
                    // reads from the URL. For example, a ratio of 2.5 gives 50dp by 20dp.
                    int orgHeight = 20;
                    float width = StringUtils.getAspectRatio(bottomTip.getJumpIconUrl()) * orgHeight;
                    mCartBottomIcon.getLayoutParams().width = DensityUtils.dpToPx(width);
                    mCartBottomIcon.getLayoutParams().height = DensityUtils.dpToPx(orgHeight);
                    ImageLoader.loadImage(new ImageRequest(mCartBottomIcon, bottomTip.getJumpIconUrl()), DensityUtils.dpToPx(width), DensityUtils.dpToPx(orgHeight));
                }
                mCartBottomTopLine.setVisibility(View.VISIBLE);
                mCartBottomTipContainer.setVisibility(View.VISIBLE);
                mCartBottomTipContainer.setBackgroundColor(ColorUtils.parseColor(bottomTip.getBackgroundColor(), -251659290));

                // 底部提示栏曝光埋点
                CartTrack.trackExposure(getContext(), "bottom", String.valueOf(bottomTip.getType()), null);
            }
        }
    }

    private void setBottomUltronEvent() {
        // Registers once per fragment instance, because nothing resets the flag. The klCartRequest
        // subscriber turns component events into network requests through handleUltronRequest.
        if (bottomUltronEventStatus) return;
        bottomUltronEventStatus = true;
        ISubscriber subscriber = event -> handleUltronRequest(event);
        if (mCartListFragmentUltronHelper != null) {
            mCartListFragmentUltronHelper.replaceSubscriber("klCartRequest", subscriber);
        }
    }

    public void updateTitleBarTheme(int titleBarTheme) {
        // The theme must be stored first because displayAddressInfo reads it to pick the dot
        // color. 2 makes the title, edit text and icons white and resets the status bar style; any
        // other value restores dark text and icons with a dark status bar.
        mTitleBarTheme = titleBarTheme;
        if (titleBarTheme == 2) {
            mTitle.setTextColor(ColorUtils.getColor(getContext(), R.color.white));
            if (mCartViewModel != null) {
                displayAddressInfo(mCartViewModel.getDelivery());
            }
            mEditTxt.setTextColor(ColorUtils.getColor(getContext(), R.color.white));
            mBackIcon.setColorFilter(ColorUtils.getColor(getContext(), R.color.white));
            mMsgIcon.setColorFilter(ColorUtils.getColor(getContext(), R.color.white));
            mMsgIcon.setImageResource(R.drawable.cart_title_message_icon_new_black);
            mTitleLayout.setHintColor(Color.WHITE, Color.RED);
            StatusBarUtils.resetStatusBarStyle(getActivity());
        } else {
            mTitle.setTextColor(ColorUtils.getColor(getContext(), R.color.black));
            if (mCartViewModel != null) {
                displayAddressInfo(mCartViewModel.getDelivery());
            }
            mEditTxt.setTextColor(mTitleLayout.getTitleConfig().textColor);
            mBackIcon.clearColorFilter();
            mMsgIcon.clearColorFilter();
            mMsgIcon.setImageResource(R.drawable.cart_title_message_icon_new_black);
            mTitleLayout.setHintColor(Color.RED, Color.WHITE);
            StatusBarUtils.setDarkStatusBar(getActivity());
        }
    }

    private void resetTitleRefreshing() {
        mTitleRefreshing = false;
    }

    private void displayAddressInfo(CartDelivery cartDelivery) {
        // The title becomes a clickable address picker only when the cart has goods, the delivery
        // has an address and the address switch is 1; otherwise the icon and click handler are
        // removed. Theme 1 uses the black dot, any other theme the white one.
        if (mCartViewModel.getTotalGoodsNum() != 0 && (cartDelivery != null) && !TextUtils.isEmpty(cartDelivery.getAddress()) && 1 == mCartViewModel.getAddressShowSwitch()) {
            int iconResId = mTitleBarTheme == 1 ? R.drawable.cart_address_dot_black : R.drawable.cart_address_dot_white;
            mTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconResId, 0);
            mTitle.setOnClickListener(view -> onAddressTitleClick(view));
        } else {
            mTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mTitle.setOnClickListener(null);
        }
    }

    public void resetCartState() {
        // Clears the direct-pay and login flags before a reload, so the reloaded response does not
        // open settlement by itself; the coupon refresh state goes back to 0.
        mPayDirect = false;
        isLoginWindowCalled = false;
        hasStatistics = false;
        mCartViewModel.setCouponRefreshState(0);
    }

    private void revertCartData() {
        // 反转选中状态
        List<CartGoodsItem> cGoodsReverted = mCartViewModel.filterGoodsItems(mCartViewModel.getCartItems());
        mCartViewModel.batchUpdateSelection(convertToGoodsList(cGoodsReverted));
    }

    /**
     * 滚动到指定位置, 并留出头部高度的偏移
     */
    private void scrollToPositionWithHeaderOffset(int positon) {
        mRvLayoutManager.scrollToPositionWithOffset(positon, CART_HEADER_HEIGHT);
    }

    private void scrollToPosition(final int position) {
        // Posted 200 ms after setItems has been called, so the scroll applies to the new list.
        mCartMainRv.postDelayed(() -> scrollToPositionWithHeaderOffset(position), 200);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The span must be read before initViewModel, which marks the request start on it.
        super.onCreate(savedInstanceState);
        initOpenSpanContext();
        initViewModel();
    }

    public void initViewModel() {
        // The fragment is the lifecycle owner of the four observers below, so each is registered
        // once per fragment, not once per view.
        mCartViewModel = new ViewModelProvider(this).get(CartViewModel.class);
        recFeedManager = new RecFeedManager2();
        mCartViewModel.setRecFeedManager(recFeedManager);
        mCartViewModel.setRecommendCallback(recommendCallback);
        mCartViewModel.setNeedsRefresh(true);

        CartSpanHelper.markRequestStart(mBusinessSpan);
        RecFeedManager2.setEntrance(3, "1", spanContextOf(mBusinessSpan));
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCartViewModel.setLaunchModel((LaunchCartModel) bundle.getSerializable("cart_data"));
            mLocateSkuId = bundle.getString("locateSku");
            mLocateComboId = bundle.getString("locateComboId");
        }
        mCartViewModel.getLoadingLiveData().observe(this, visible ->
                setLoadingVisible(visible)
        );
        mCartViewModel.getCartDataLiveData().observe(this, new Observer<CartWrapperData>() {
            @Override
            public void onChanged(CartWrapperData cartWrapperData) {
                // Result code 0 means success. Both paths receive the type of the request that
                // produced this data.
                if (mCartViewModel.getResultCode() == 0) {
                    onResponseSuccess(mCartViewModel, mCartViewModel.getLastRequestType());
                } else {
                    onResponseFail(mCartViewModel.getResultCode(), mCartViewModel.getResultMessage(), mCartViewModel.getLastRequestType());
                }
            }
        });
        mCartViewModel.getVipLiveData().observe(this, new Observer<VipNewResponseVo>() {
            private void refreshFirstItem() {
                // Passing a payload asks for a partial rebind of row 0 only.
                mAdapter.notifyItemChanged(0, Integer.valueOf(0));
            }

            @Override
            public void onChanged(VipNewResponseVo vipNewResponseVo) {
                if (mCartMainRv != null) {
                    mCartMainRv.post(() -> {
                        refreshFirstItem();
                    });
                    if (vipNewResponseVo != null) {
                        mCartVipStickyView.setData(vipNewResponseVo.getCartVipGuideVo());
                    } else {
                        mCartVipStickyView.setData(null);
                    }
                }
            }
        });

        // 独立红包数据监听
        mCartViewModel.getRedPacketLiveData().observe(this, new Observer<FloatingRedPacketInfo>() {
            @Override
            public void onChanged(FloatingRedPacketInfo floatingRedPacketInfo) {
                mFloatingRedPacketView.setData(floatingRedPacketInfo);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view recreation. The first call inflates and wires it.
        // Later calls detach it from its old parent and register the title observer again after
        // onDestroyView removed it.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_cart_list, container, false);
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

        // Every new view starts at state 1, so the onResume that follows shows the loading view
        // and loads, or uses the preload. EventBus registration with top priority is undone in
        // onDestroyView.
        resetCartState();
        mRefreshState = 1;
        EventBus.getDefault().register(this, Integer.MAX_VALUE);

        if (CollectionUtils.isEmpty(recommendTrackItem)) {
            recommendTrackItem = new ArrayList<>();
        } else {
            recommendTrackItem.clear();
        }
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        // The allowance popup is closed before the view goes away. Edit mode is left so a reused
        // root view comes back in normal mode.
        if (mBottomSwitchLayout != null) {
            mBottomSwitchLayout.dismissAllowanceWindow();
        }
        super.onDestroyView();
        switchToNormalMode();
        if (mCouponDialog != null) {
            mCouponDialog.dismiss();
        }
        if (mTitleBarPromotionObserver != null) {
            getLifecycle().removeObserver(mTitleBarPromotionObserver);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending quantity changes are dropped here, not sent. The component manager and feed are
        // released and set to null, which is why their users check for null.
        if (numChangeHandler != null) {
            numChangeHandler.removeCallbacksAndMessages(null);
            numChangeHandler = null;
        }
        if (mCartListFragmentUltronHelper != null) {
            mCartListFragmentUltronHelper.release();
        }
        mCartListFragmentUltronHelper = null;
        // 释放推荐流
        if (recFeedManager != null) {
            recFeedManager.release();
            recFeedManager = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK changes anything. Code 1, the settlement login, sets state 8 so the next
        // refresh opens settlement and records the login; codes 2 to 4 set state 5 for a reload.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        switch (requestCode) {
            case 1:
                isLoginWindowCalled = true;
                mRefreshState = 8;
                break;
            case 2:
                mRefreshState = 5;
                break;
            case 3:
                mRefreshState = 5;
                break;
            case 4:
                mRefreshState = 5;
                break;
            default:
                break;
        }
    }

    @Override
    public void onReceiveData(final long renderStartTime, final long renderEndTime) {
        // Turns the uptime-based render end into wall-clock time: now minus how long ago it ended.
        // For example, wall clock 1,000,000, uptime 5,000 and render end at 4,800 give 999,800;
        // the duration is end minus start. Only the first report is recorded.
        if (!isFirstFullUsable) return;
        isFirstFullUsable = false;
        CartSpanHelper.recordApmTimes(mBusinessSpan, System.currentTimeMillis()
                        - (SystemClock.uptimeMillis() - renderEndTime),
                renderEndTime - renderStartTime);
        terminateEndApmArrived();
    }

    /**
     * 在主线程结束页面的业务span
     */
    public void terminateEndApmArrived() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                CartSpanHelper.finishSpan(mBusinessSpan);
                mBusinessSpan = null;
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Only the back-to-top button is handled. It hides itself, and the scroll listener shows
        // it again when the list can scroll up.
        if (v == null) {
            return;
        }
        if (v.getId() == R.id.up_to_head_iv) {
            if (recFeedManager != null) {
                recFeedManager.scrollToTop(mCartMainRv);
            }
            mUpToHeadIv.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(PayEvent payEvent) {
        if (payEvent == null) {
            return;
        }
        // State 5 makes the refresh on return to the page reload.
        mRefreshState = 5;
        // 把checkLimit的结果分发给条目
        mCartViewModel.setUploadGoods(payEvent.getCheckLimitResults());
    }

    public void onEventMainThread(final QuanotoMessage message) {
        if (getActivity() == null || message == null || mRootView == null) {
            return;
        }
        // Each code is checked on its own, not as else-if. 3 with arg 9900 sets up a reload for
        // the next refresh; 5, 13, 9902 and 9903 reload now; 12 forces a full loading-view reload
        // on the next refresh and jumps to the top; 100 sets state 4.
        int what = message.mWhat;
        if (what == 3 && message.mArg1 == 9900) {
            mRefreshState = 5;
        }
        if (what == 5
                || what == 13
                || what == 9902
                || what == 9903) {
            mRefreshState = 5;
            onRefresh();

        }
        if (message.mWhat == 12) {
            mCartViewModel.setNeedsRefresh(true);
            mRefreshState = 1;
            mCartMainRv.requestFocus();
            mCartMainRv.scrollToPosition(0);
        }
        if (message.mWhat == 100) {
            mRefreshState = 4;
        }
    }

    public void onEventMainThread(final CartRefreshEvent refreshEvent) {
        // Reloads now and stores the sku and combo to scroll to once the new data arrives.
        mRefreshState = 5;
        mLocateSkuId = refreshEvent.skuId;
        mLocateComboId = refreshEvent.comboId;
        onRefresh();
    }

    public void onEventMainThread(CartSettlementFirstOrderEvent firstOrderEvent) {
        // Buys the event's single goods directly, with the event's tracking info in place of the
        // cart's.
        CartGoods cartGoods = firstOrderEvent.cartGoods;
        if (cartGoods == null) {
            return;
        }
        startFirstOrderPay(cartGoods, firstOrderEvent.utDotInfo);
    }

    public void onEventMainThread(CartDialogOpenEvent event) {
        // An open cart dialog makes the next refresh a single skip.
        mRefreshState = 0;
    }

    public void onEventMainThread(CartDialogDismissedEvent event) {
        // A pending state 4 survives the dialog closing; any other state becomes 5.
        if (mRefreshState != 4) {
            mRefreshState = 5;
        }
    }

    public void onEventMainThread(CartModifyEvent cartModifyEvent) {
        // Applies the data carried by the event without a request. The old position stops the
        // scroll when the item has not moved.
        mRefreshState = 5;
        mLocateSkuId = cartModifyEvent.skuId;
        mLocateComboId = cartModifyEvent.comboId;
        mLocateOldPosition = cartModifyEvent.oldPosition;

        modifyCartData(cartModifyEvent.cartWrapperData);
    }

    public void onEventMainThread(final CartSetGoodsSelectStateEvent goodsSelectStateEvent) {
        // Matches goods rows by combo id (null read as empty) and sku id, applies the requested
        // selected value, and sends all matches as one batch. A null list is ignored, but an empty
        // match list is still sent.
        if (goodsSelectStateEvent == null || goodsSelectStateEvent.mSkuList == null) {
            return;
        }
        mRefreshState = 5;
        List<CartGoodsItem> cartGoodsItemList = new ArrayList<>();

        for (CartItem cartItem : mCartViewModel.getCartItems()) {
            if (!(cartItem instanceof CartGoodsItem)) {
                continue;
            }
            CartGoodsItem item = (CartGoodsItem) cartItem;

            for (CartSetGoodsSelectStateEvent.SkuModel model : goodsSelectStateEvent.mSkuList) {
                if (TextUtils.equals(StringUtils.nullToEmpty(model.mComboId), item.getGoods().getComboId())
                        && TextUtils.equals(model.mSkuId, item.getGoods().getSkuId())) {
                    item.setSelected(model.mSelected);
                    cartGoodsItemList.add(item);
                }
            }
        }

        setCartDataSelectState(true, cartGoodsItemList);
    }

    /**
     * 回到页面时的刷新逻辑
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mTitleBarTheme == 1) {
            StatusBarUtils.setDarkStatusBar(getActivity());
        } else {
            StatusBarUtils.resetStatusBarStyle(getActivity());
        }

        // Preloaded data is used when the cache is enabled and the list is empty or the view is
        // fresh (state 1). Otherwise the span fails with code 3 and the normal state-driven
        // refresh runs.
        CartPreload.PreloadManager preLoadCache = CartPreload.manager;
        if (preLoadCache.isEnabled()) {
            preLoadCache.onPageShown();
        }

        // 有预加载缓存且当前没有数据或首次创建时, 使用预加载数据
        if (preLoadCache.isEnabled() && (mCartViewModel.getCartItems().size() == 0 || mRefreshState == 1)) {
            refreshUsingPreLoad();
        } else {
            CartSpanHelper.failSpan(mBusinessSpan, CartSpanHelper.ERROR_CODE_3, "");
            mBusinessSpan = null;
            onRefresh();
        }
    }

    private void refreshUsingPreLoad() {
        // Calls the base onRefresh, not this class's, so mRefreshState is left untouched. On a
        // cache miss, the title shows a refreshing text and stays that way until the view model
        // reports the preload parsed.
        super.onRefresh();
        mLoadingView.loadingShow();
        mLoadingView.setVisibility(View.VISIBLE);

        showBottomTip(false);
        isStatisticsPageViewShow = false;

        CartPreload.PreloadManager preLoadCache = CartPreload.manager;
        boolean isHit = preLoadCache.isCacheValid();
        CartSpanHelper.markPreRequestStart(mBusinessSpan);
        mCartViewModel.onCartLoaded(preLoadCache.getPreloadedCartData(), preLoadCache.getPreloadedVipData(), isHit);
        if (!isHit) {
            CartSpanHelper.markDataReceiveStart(mBusinessSpan);
            mTitle.setText("刷新中...");
            mTitleRefreshing = true;
            mCartViewModel.setOnPreloadParsed(() -> resetTitleRefreshing());
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // 16 is checked before the switch: it uses up exactly one refresh and leaves 5 behind.
        if (16 == mRefreshState) {
            mRefreshState = 5;
            return;
        }
        switch (mRefreshState) {
            case 0:
                mRefreshState = 5;
                break;
            case 1:
                // The only state that shows the full loading view and hides the bottom tip before
                // loading.
                mLoadingView.loadingShow();
                mLoadingView.setVisibility(View.VISIBLE);

                showBottomTip(false);
                isStatisticsPageViewShow = false;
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
                // startCartSettlementActivity sets the state again afterwards, replacing the 4.
                startCartSettlementActivity();
                break;
            case 8:
                mRefreshState = 4;
                // 4 remains only if startTargetActivity opens nothing; the settlement, payment and
                // login paths each set the state themselves.
                startTargetActivity();
                break;
            default:
                getCartData();
                break;
        }
    }

    private boolean displayInterceptDialog(boolean markFromRequest) {
        // Any non-empty alert title blocks rendering. A tip dialog shows it, and its button resets
        // and forces a reload. The method returns true in that case so onResponseSuccess stops.
        if (!StringUtils.isEmpty(mCartViewModel.getAlertTitle())) {
            if (markFromRequest) {
                SettlementTracker.trackCheckAlertError(false, mCartViewModel.getAlertTitle());
            }
            DialogFactory.getInstance().createTipDialog(getContext(),
                    "",
                    mCartViewModel.getAlertTitle(),
                    mCartViewModel.getAlertButtonTitle(),
                    new BaseDialog.ClickCallback() {
                        @Override
                        public void onClick() {
                            resetCartState();
                            mCartViewModel.setNeedsRefresh(true); // 强制刷新
                            getCartData();
                        }
                    }).show();
            return true;
        } else {
            if (markFromRequest) {
                SettlementTracker.trackCheckAlert(true);
            }
            return false;
        }
    }

    public void getCartData() {
        // Most reloads in this class go through here; only checkCartData refreshes through another
        // call.
        mCartViewModel.loadCartData(1);
    }

    public void openDeleteAction() {
        // Collects the selected rows of types 1 and 15, skips goods whose goodsTypeApp is 2, then
        // asks with dialog type 2. If nothing is selected, the confirm step shows the hint toast.
        List<CartGoodsItem> list = new ArrayList<>();
        for (CartItem cartItem : mCartViewModel.getCartItems()) {
            if (cartItem == null || (1 != (cartItem.getType()) &&
                    15 != (cartItem.getType()))) {
                continue;
            }
            CartGoodsItem cartGoods = (CartGoodsItem) cartItem;

            if (2 == cartGoods.getGoods().getGoodsTypeApp()) {

                continue;
            }

            if (cartItem.getSelected() == 1) {
                list.add(cartGoods);
            }
        }

        deleteGoodsConfirm(list, 2);
    }

    public void openCollectAction() {

        // Narrower than delete: after the same filtering, only type 1 rows remain, so type 15 rows
        // are never favorited. The dialog is type 5 with the count.
        List<CartGoodsItem> list = new ArrayList<>();
        for (CartItem cartItem : mCartViewModel.getCartItems()) {
            if (cartItem == null || (1 != (cartItem.getType()) && 15 != (cartItem.getType()))) {
                continue;
            }
            CartGoodsItem cartGoods = (CartGoodsItem) cartItem;

            if (2 == cartGoods.getGoods().getGoodsTypeApp() || cartItem.getType() != 1) {
                continue;
            }

            if (cartItem.getSelected() == 1) {
                list.add(cartGoods);
            }
        }
        collectDeleteCartData(list, 5);
    }

    //打开全选
    public void openCheckAction(boolean unitySelect) {
        // Same as the bottom checkbox path, except that the allowance popup is closed first.
        mBottomSwitchLayout.dismissAllowanceWindow();
        List<CartGoodsItem> goods = CartUltronEventBinder.Companion.collectSelectedItems(unitySelect, mCartViewModel.getCartItems(), mCartListFragmentUltronHelper);
        if (goods != null && goods.size() > 0) {
            setCartDataSelectState(false, goods);
        }
        mAdapter.notifyDataSetChanged();
    }

    public CartBottomSettlementView openGetBottomSwitchLayout() {
        return mBottomSwitchLayout;
    }

    public void openNotifyDataChange() {

        // Guarded because the adapter exists only after the view is built.
        if (mAdapter == null) {
            return;
        }
        mAdapter.notifyDataChanged();
    }

    public CartViewModel getCartViewModel() {
        return mCartViewModel;
    }

    private void onAddressTitleClick(View v) {
        startAddressSelectedActivity();
        utTrackTitleClick("address_button");
    }

    @Override
    public void onTitleAction(int flag) {
        // The flags match the tags used to find the message icon and the edit text in
        // initTitleLayout.
        super.onTitleAction(flag);
        switch (flag) {
            case 16384:
                MessageCount.getInstance().route(getActivity(), "top_bar", "cart");
                utTrackTitleClick("message_center");
                break;
            case 524288:
                changeEditMode();
                utTrackTitleClick("edit");
                break;
            default:
                break;

        }
    }

    private void utTrackTitleClick(String id) {
        TrackHelper.trackAction(getContext(), new UTClickAction().startBuild()
                .buildUTBlock("top_bar").
                        builderUTPosition(id).commit());
    }

    public void startAddressSelectedActivity() {
        // Does nothing without delivery data and only toasts without a network. The fragment is
        // passed as the listener, so the choice arrives in onAddressSelect.
        if (mCartViewModel.getDelivery() == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.show(getString(R.string.net_error_retry));
            return;
        }
        ServiceRegistry.getService(CardViewFactory.class).openCard(getContext(), mCartViewModel.getDelivery().getAddress(),
                String.valueOf(mCartViewModel.getDelivery().getContactId()), this);
    }

    public void startTargetActivity() {
        // A logged-in user goes to the settlement popup when showLayer is 1, or straight to
        // payment when it is 0; other values open nothing. A logged-out user is sent to login. The
        // loading view is hidden in every case.
        if (ServiceRegistry.getService(AccountService.class).isLogin()) {
            int settlementTarget = mCartViewModel.getShowLayer();
            SettlementTracker.trackCommitAlert(true);
            if (1 == settlementTarget) {
                SettlementTracker.trackShowLayer(false);
                startCartSettlementActivity();
            } else if (settlementTarget == 0) {
                SettlementTracker.trackShowLayer(true);
                SettlementTracker.trackFinalSettlement(true);
                startPayActivity();
            }
        } else {
            startLoginActivity();
        }
        mLoadingView.setVisibility(View.GONE);
    }

    private void startCartSettlementActivity() {
        // The settlement list goes to the popup as a sticky EventBus event posted before the
        // activity starts, so the popup can still receive it after registering. Only the redeem
        // code and tracking travel in the intent. The state then becomes 4 after a settlement
        // login, else 0.
        CartSettlementEvent cartSettlementEvent = new CartSettlementEvent();
        if (mCartViewModel.getVipLiveData().getValue() != null && mCartViewModel.getVipLiveData().getValue().getVipSaveMoneyVo() != null) {
            cartSettlementEvent.setOpenCardType(mCartViewModel.getVipLiveData().getValue().getVipSaveMoneyVo().getOpenCardType());
        }
        cartSettlementEvent.setCartSettlementList(mCartViewModel.collectWarehouseGoods(mCartViewModel.getCartItems()));
        EventBus.getDefault().postSticky(cartSettlementEvent);
        RouterBuilder midKey = RouterBuilder.from(getContext()).activity(CartSettlementPopActivity.class);
        midKey.putExtra("redeemCode", mCartViewModel.getCart().getRedeemCode());
        midKey.putExtra("com_quanoto_modules_track_skip_action", new SkipAction().
                startBuild().
                buildZone("结算").
                buildPosition("结算按钮").
                buildScm(mCartViewModel.getCart().getScmInfo()).
                commit());
        midKey.start();
        mRefreshState = isLoginWindowCalled ? 4 : 0;
    }

    private void startLoginActivity() {
        // 真登录
        ServiceRegistry.getService(AccountService.class).loginForResult(getContext(), "login_trigger_calculation", 1, this::onActivityResult);
        mRefreshState = 4;
    }


    private void startFirstOrderPay(CartGoods cartGoods, UTDotInfo utDotInfo) {
        // Builds pay entities from the single goods in the event.
        List<GoodEntity> goodsList = mCartViewModel.getGoodsEntityList(cartGoods);
        startPayActivityWithDot(goodsList, utDotInfo);
    }

    private void startPayActivity() {
        startPayActivityWithGoods(mCartViewModel.getSelectedGoodsEntities(mCartViewModel.getCartItems()));
    }

    private void startPayActivityWithGoods(List<GoodEntity> goodsList) {
        startPayActivityWithDot(goodsList, null);
    }

    private void startPayActivityWithDot(List<GoodEntity> goodsList, UTDotInfo utDotInfo){
        // Without dot info, the cart's own tracking, order parameters (redeem code and allowance
        // fields) and VIP open-card type go to payment. With dot info, as in first-order buying,
        // only the goods and the given tracking values are used.
        String spmC = utDotInfo == null ? "settlement" : utDotInfo.getSpmC();
        String spmD = utDotInfo == null ? "settlement" : utDotInfo.getSpmD();
        String utScm = utDotInfo == null ? mCartViewModel.getCart().getUtScm() : utDotInfo.getUtScm();
        LaunchPayModel launchPayModel = new LaunchPayModel(goodsList, 1);
        if (utDotInfo == null && mCartViewModel.getCart() != null && mCartViewModel.getCart().getCreateOrderParam() != null) {
            try {
                launchPayModel.redeemCode = mCartViewModel.getCart().getCreateOrderParam().getRedeemCode();
                launchPayModel.blackCardAllowanceId = mCartViewModel.getCart().getCreateOrderParam().getBlackCardAllowanceId();
                launchPayModel.blackCardAllowanceChannelId = mCartViewModel.getCart().getCreateOrderParam().getBlackCardAllowanceChannelId();
                launchPayModel.blackCardAllowanceHasTaken = (int) mCartViewModel.getCart().getCreateOrderParam().getBlackCardAllowanceHasTaken();
            } catch (Exception e) {
            }
        }
        launchPayModel.skipAction = (SkipAction) new SkipAction().startBuild()
                .buildZone("结算")
                .buildPosition("结算按钮")
                .buildScm(mCartViewModel.getCart().getScmInfo())
                .buildUTBlock(spmC)
                .builderUTPosition(spmD)
                .buildUTScm(utScm)
                .commit();

        if (utDotInfo == null && mCartViewModel.getVipLiveData().getValue() != null &&
                mCartViewModel.getVipLiveData().getValue().getVipSaveMoneyVo() != null) {
            launchPayModel.relatedBuyVipType = mCartViewModel.getVipLiveData().getValue().getVipSaveMoneyVo().getOpenCardType();
        }
        ServiceRegistry.getService(PayLauncher.class).launchPay(
                getActivity(),
                launchPayModel,
                303,
                null, new PayLauncher.PayCallback() {
                    @Override
                    public boolean shouldIntercept() {
                        return false;
                    }
                });
        // After the pay screen opens, the state becomes 4 after a settlement login, else 0 so the
        // return skips one refresh.
        mRefreshState = isLoginWindowCalled ? 4 : 0;
    }

    private void handleUltronRequest(final UltronEvent tradeEvent) {
        // Turns a component event into an HTTP call. The event fields become a request model with
        // the URL, params and flags for loading, toasts and reload on success or failure. Params
        // that are not a DMEvent are ignored, and any exception while building the request is
        // reported.
        if (tradeEvent == null) return;
        if (tradeEvent.getEventParams() instanceof DMEvent) {
            try {
                final CartUltronRequestEventModel model = JSON.toJavaObject(((DMEvent) tradeEvent.getEventParams()).getFields(), CartUltronRequestEventModel.class);
                if (!model.getHideLoading())
                    mLoadingView.loadingShow();
                // 发送请求
                QuanotoResponseParser<String> parse = new QuanotoResponseParser<String>() {
                    @Override
                    public QuanotoResponse<String> onParse(String data) {
                        QuanotoResponse response = new QuanotoResponse();
                        if (TextUtils.isEmpty(data)) {
                            response.mCode = -1;
                            response.mMsg = getString(R.string.network_connect_error);
                            return response;
                        }
                        try {
                            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
                            // 解析
                            response.mCode = jsonObject.getInt("code");
                            response.mMsg = jsonObject.optString("msg");
                            response.mResult = jsonObject.optString("msg");
                            return response;
                        } catch (Exception e) {
                            ErrorReporter.logException(e);
                            response.mCode = -1;
                            response.mMsg = e.getMessage();
                            return response;
                        }
                    }
                };
                CartRequestHelper.request(model.getUrl(), null,
                        model.getParams(), parse, new QuanotoRequestEngine.NetCallback<String>() {
                            @Override
                            public void onFail(int code, String msg, Object extra) {
                                if (!model.getHideLoading()) {
                                    mLoadingView.setLoadingTransLate();
                                    mLoadingView.setVisibility(View.GONE);
                                }
                                if (!model.getHideFailToast())
                                    ToastUtils.show(msg);
                                if (model.getFailureReload()) {
                                    resetCartState();
                                    getCartData();
                                }
                            }

                            @Override
                            public void onSuccess(String data) {
                                if (!model.getHideLoading()) {
                                    mLoadingView.setLoadingTransLate();
                                    mLoadingView.setVisibility(View.GONE);
                                }
                                if (!model.getHideSuccessToast())
                                    ToastUtils.show(data);
                                if (model.getSuccessReload()) {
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

    private void onBottomTipJumpClick(final CartBottomTip bottomTip, View v) {
        // Only clicks on the tip container itself navigate; with a blank jump URL, the click is
        // only tracked.
        CartTrack.trackClickWithPosition(getContext(), "bottom", String.valueOf(bottomTip.getType()));
        // 底部提示可点击区域
        if (v.getId() == R.id.cart_bottom_tip_ll) {
            String link = bottomTip.getJumpUrl();
            if (StringUtils.isNotBlank(link)) {
                RouterBuilder midKey = RouterBuilder.from(getContext()).url(link);
                midKey.putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildNextUrl(link).
                        buildUTBlock("bottom").
                        builderUTPosition(String.valueOf(bottomTip.getType())).
                        commit());
                midKey.start();
            }
        }
    }

    private void onBottomTipPostClick(final CartBottomTip bottomTip, View v) {
        // On success, the server's message is toasted and the cart reloads; on failure, only the
        // message is toasted.
        CartTrack.trackClickWithPosition(getContext(), "bottom", String.valueOf(bottomTip.getType()));
        if (v.getId() == R.id.cart_bottom_tip_ll) {
            // 需要调用post请求
            CartManager.postBottomTip(bottomTip, new QuanotoRequestEngine.NetCallback<CartBottomRequestVO>() {
                @Override
                public void onFail(int code, String msg, Object extra) {
                    ToastUtils.show(msg);
                }

                @Override
                public void onSuccess(CartBottomRequestVO data) {
                    // 请求成功后, DispatchMsg 显示, 依然重新获取Cart数据
                    ToastUtils.show(data.getDispatchMsg());
                    // 重新拉取数据
                    resetCartState();
                    getCartData();
                }
            });
        }
    }

    @Override
    public void onAddressSelect(AddressProvider addressItem) {
        // checkContact sets the state, then onRefresh acts on it. The same contact makes it a
        // single skip; a new or unknown contact reloads with the full loading view.
        if (addressItem instanceof Contact) {
            checkContact((Contact) addressItem);
            onRefresh();
        }
    }

    private void checkContact(Contact contact) {
        if (contact == null || TextUtils.isEmpty(contact.getId())) {
            mRefreshState = 1;
            return;
        }

        if (mCartViewModel.getDelivery() == null) {
            mRefreshState = 1;
            return;
        }
        // The delivery's contact id goes through String.valueOf so it can be compared with the
        // picked contact's string id.
        String contactId = String.valueOf(mCartViewModel.getDelivery().getContactId());
        if (contact.getId().equals(contactId)) {
            mRefreshState = 0;
        } else {                // 选择了一个新的地址, 需要重新请求
            mRefreshState = 1;
        }
    }

    /**
     * 定位到需要展示的商品位置
     */
    private void locatedAnchorPosition(int position) {
        // Tries, in order, an explicit position, the view model's anchor key, the pending combo
        // id, then the pending sku id. Each later lookup runs only while the result is still -1.
        // Combo and sku ids are set to null once tried, with a toast when the id was set but not
        // found or when the row falls inside the limit range.
        int targetPosition;
        if (position != -1) {
            targetPosition = position;
        } else {
            targetPosition = mCartListFragmentUltronHelper == null ? -1 : mCartListFragmentUltronHelper.indexOfComponent(mCartViewModel.getAnchorKey());
        }


        if (targetPosition == -1) {

            targetPosition = mCartListFragmentUltronHelper == null ? -1 : mCartListFragmentUltronHelper.findComboPosition(mLocateComboId);
            if (!TextUtils.isEmpty(mLocateComboId) && targetPosition == -1) {
                // 商品已经被删除
                ToastUtils.showRes(R.string.goods_has_been_deleted);
            }

            if (targetPosition >= mCartViewModel.getLimitStartIndex() && targetPosition <= mCartViewModel.getLimitEndIndex()) {
                ToastUtils.showRes(R.string.goods_is_invalid);
            }
            mLocateComboId = null;
        }

        if (targetPosition == -1) {
            targetPosition = mCartViewModel.findGoodsIndexBySkuId(mLocateSkuId);

            if (!TextUtils.isEmpty(mLocateSkuId) && targetPosition == -1) {
                // 商品已经被删除
                ToastUtils.showRes(R.string.goods_has_been_deleted);
            }

            if (targetPosition >= mCartViewModel.getLimitStartIndex() && targetPosition <= mCartViewModel.getLimitEndIndex()) {
                ToastUtils.showRes(R.string.goods_is_invalid);
            }
            mLocateSkuId = null;
        }

        // Scrolls only when the row has moved. For example, a modify event reporting old position
        // 7 with the row found at 7 leaves the list still, and the old position stays set.
        if (targetPosition != -1 && targetPosition != mLocateOldPosition) {
            mLocateOldPosition = -1;
            scrollToPosition(targetPosition);
        }
    }

    /**
     * onCancel does nothing by default, so callers that only handle confirmation implement a
     * single method.
     */
    public interface ConfirmCallback {
        void onConfirm();

        default void onCancel() {
        }
    }

    /**
     * The base class filters fast repeated taps. boo starts the settlement check, bou favorites
     * the selected goods, and bow deletes them.
     */
    public class BottomActionClickListener extends ForbidFastClickListener {
        public BottomActionClickListener() {
        }

        @Override
        public void onForbidFastClick(View v) {
            if (v.getId() == R.id.boo) {
                CartTrack.trackClickWithScm(getContext(), "settlement", "1", mCartViewModel.getCart().getUtScm());
                // Unlike openSettlementAction, this starts no settlement trace and leaves the
                // allowance popup open.
                mLoadingView.setVisibility(View.VISIBLE);
                checkCartData();
            } else if (v.getId() == R.id.bou) {
                openCollectAction();
                TrackHelper.trackAction(getContext(), new UTClickAction().startBuild().buildUTBlock("move_favorites").commit());
            } else if (v.getId() == R.id.bow) {
                openDeleteAction();
                TrackHelper.trackAction(getContext(), new UTClickAction().startBuild().buildUTBlock("lots_deletion").commit());
            }
        }
    }

    private static String spanContextOf(FalcoBusinessSpan span) {
        // A null span or context gives null, which setEntrance receives unchanged.
        return span != null && span.context() != null ? span.context().toTraceId() : null;
    }

    /**
     * The row of the goods whose cart id is the given one, or -1.
     */
    private static int findCartIdPosition(List<CartItem> items, String cartId) {
        // Linear scan: rows without goods are skipped and the first match wins.
        for (int i = 0; i < items.size(); i++) {
            CartItem item = items.get(i);
            if (item instanceof CartGoodsItem && ((CartGoodsItem) item).getGoods() != null
                    && TextUtils.equals(cartId, ((CartGoodsItem) item).getGoods().getCartId())) {
                return i;
            }
        }
        return -1;
    }

    private static List<CartGoods> convertToGoodsList(List<CartGoodsItem> items) {
        // Always returns a new list, empty for null or empty input. Null rows and rows without
        // goods are dropped, so the result can be shorter than the input.
        List<CartGoods> goodsList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(items)) {
            for (CartGoodsItem item : items) {
                if (item != null && item.getGoods() != null) {
                    goodsList.add(item.getGoods());
                }
            }
        }
        return goodsList;
    }
}
