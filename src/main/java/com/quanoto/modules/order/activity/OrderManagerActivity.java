/*
 * Android screen that lists the user's orders under five tabs: all, awaiting payment, awaiting
 * shipment, awaiting receipt and awaiting comment. Tab clicks, pull-to-refresh, load-more, notice
 * links and event-bus OrderEvents all feed into changeTo, getOrderList and loadFirstPage. Those
 * methods request a page, append the built rows to mListData and hand that list to the single
 * ComponentAdapter through replaceItems. On the comment tab the ListView is hidden and
 * OrderCommentView loads and shows its own data. mStatusStatic holds the badge counts and is
 * refreshed from responses and events or adjusted locally. On recreation, OrderSaveModel carries
 * the tab, paging, counts, notice and list rows through the saved-instance Bundle.
 */
package com.quanoto.modules.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.annotation.route.ActivityRoute;
import com.quanoto.annotation.page.AutoTrack;
import com.quanoto.app.HTApplication;
import com.quanoto.base.ui.loading.TouchLinerLayout;
import com.quanoto.base.util.ObjectUtils;
import com.quanoto.base.util.LogUtils;
import com.quanoto.common.utils.NetworkUtils;
import app.util.PreferenceUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import app.log2.IntentExtras;
import com.quanoto.modules.brick.NoticeView;
import com.quanoto.modules.brick.adapter.comm.ViewActionListener;
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ComponentAdapter;
import app.ui.corner.ListItem;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.order.model.comment.CommentTemplateInfo;
import com.quanoto.modules.comment.order.widget.OrderCommentView;
import com.quanoto.modules.dialog.builder.CommonDialog;
import com.quanoto.modules.dialog.builder.CommentGuideDialogBuilder;
import com.quanoto.modules.dialog.callback.DialogCallback;
import com.quanoto.modules.event.OrderEvent;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.NetConfig;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.ApiHosts;
import app.order.OrderTrack;
import app.order.OrderViewHelper;
import order.logistics.OrderPdfHelper;
import com.quanoto.order.holder.OrderListBubbleHolder;
import com.quanoto.order.holder.OrderWareInfoHolder;
import com.quanoto.order.holder.OrderListFooterHolder;
import com.quanoto.order.holder.OrderListEmptyHolder;
import com.quanoto.order.holder.RecommendTitleHolder;
import com.quanoto.order.holder.OrderListHeadHolder;
import com.quanoto.order.holder.OrderListExtraTipHolder;
import com.quanoto.modules.order.manager.OrderApi;
import order.logistics.OrderItemListBuilder;
import app.order.OrderEventPoster;
import com.quanoto.order.model.Gorder;
import com.quanoto.order.model.IOrderItem;
import com.quanoto.order.model.NoticeItem;
import com.quanoto.order.model.OrderSelmeFen;
import com.quanoto.order.model.OrderItemEmpty;
import com.quanoto.order.model.OrderItemFooter;
import com.quanoto.order.model.OrderItemGoods;
import com.quanoto.order.model.OrderItemHeader;
import com.quanoto.order.model.OrderItemList;
import com.quanoto.order.model.OrderManagerModel;
import com.quanoto.modules.order.model.OrderSaveModel;
import com.quanoto.modules.order.model.StatusStatic;
import com.quanoto.order.model.OrderExtendData;
import com.quanoto.order.model.OrderExtendModel;
import com.quanoto.order.holder.RecommendItemHolder;
import com.quanoto.order.activity.OrderSearchResultActivity;
import app.ui.GuideVisibility;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.DotParamsCallback;
import com.quanoto.modules.statistics.StatisticsTracker;
import com.quanoto.modules.track.MonitorAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.modules.track.exposure.ExposureTracker;
import com.bradelor.refresh.SmartRefreshLayout;
import com.bradelor.title.TitleLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The route key is the same string that getStatisticPageType returns for every tracking call on
 * this page.
 */
@ActivityRoute(sc = "myOrderPage")
@AutoTrack
public class OrderManagerActivity extends BaseActivity {
    /**
     * Tab ids are not in on-screen order: the receipt tab is 4 and the comment tab is 3. For every
     * tab except the all-orders tab, getOrderList sends the id as the tradeStatus request
     * parameter, so these values must stay in step with the server.
     */
    public static final int TAB_ALL_ORDER = 0;
    public static final int TAB_WAITING_FOR_PAY = 1;
    public static final int TAB_WAITING_FOR_SENDER = 2;
    public static final int TAB_WAITING_FOR_RECEIVER = 4;
    public static final int TAB_WAITING_FOR_COMMENT = 3;
    /**
     * onCreate reads this extra only when there is no saved state, and uses all-orders if it is
     * absent.
     */
    public static final String INTENT_IN_INT_START_TAB = "start_tab";
    /**
     * Passed to mCommentView.initData each time the comment tab is entered. It comes from the
     * launching Intent, so every entry reopens the same sub-tab.
     */
    public static final String INTENT_IN_INT_COMMENT_TAB = "comment_tab";
    public static final String INSTANCE_STATE_OBJ_ORDER_MODEL = "order_model";
    /**
     * Starts at -1 so that the first changeTo call, whatever tab it asks for, passes the "tab
     * differs" check.
     */
    private int mCurrentTab = -1;
    /**
     * One-based page counter. Load-more increments it before the request, onFail takes the step
     * back, and refreshView overwrites it with the pageNo returned by the server.
     */
    private int mCurrentPage;
    /**
     * Taken from the response. While it is still 0, no page has loaded, and only in that case does
     * a failed request show the no-network screen.
     */
    private int mTotalPage;
    private TitleLayout mLlSearch;
    private View mTvCancel;
    private EditText mEtSearch;
    private RadioButton mTabAllTv;
    private RadioButton mTabPayingTv;
    private RadioButton mTabDeliveringTv;
    private RadioButton mTabReceivingTv;
    private RadioButton mTabJudgingTv;
    /**
     * Remembers the radio button checked last so that setTabUnderLine can uncheck it by hand.
     */
    private RadioButton mLastCheckedBtn;
    private TextView mWaitingPayedLabel;
    private TextView mWaitingSentLabel;
    private TextView mWaitingReceivedLabel;
    private TextView mWaitingCommentLabel;
    private NoticeView mTvImportNotice;
    private SmartRefreshLayout mSmartRefreshLayout;
    private ListView mListView;
    /**
     * Set only by load-more. It blocks overlapping page requests and tells onFail whether to roll
     * back mCurrentPage.
     */
    private boolean isLoading;
    private ComponentAdapter mMultiTypeAdapter;
    private OrderCommentView mCommentView;
    private TouchLinerLayout mAllTabContainLl;
    /**
     * Passed to OrderExtendParser for each extension-data request.
     */
    private final OrderApi mOrderManager = new OrderApi();
    private StatusStatic mStatusStatic;
    /**
     * Skips the page-view tracking call for the first tab change, which happens in onCreate.
     */
    private boolean mFirstEnter = true;
    /**
     * Single backing list for the adapter. It holds headers, goods rows, footers, bubble rows, the
     * empty placeholder and recommendation rows, and the whole list goes into the saved-instance
     * model.
     */
    private ArrayList<ListItem> mListData = new ArrayList<>();
    /**
     * Adapter position taken from an optType 13 event. After the reload, a position still within
     * range suppresses the scroll to the top and is then cleared.
     */
    private int mListAnchor = -1;
    /**
     * Set by optType 14 events so that the reload waits until onResume instead of running while
     * another screen is in front.
     */
    private boolean refreshOnResume = false;
    private NoticeItem mNoticeItem;
    /**
     * Tab label set in buildCommDotMap. Tracking, footer rows (as dotId) and the goods-tips dialog
     * all read it.
     */
    private String mLabel;
    /**
     * Becomes true once the recommendation step has finished or was skipped. Load-more then
     * reports no more data. Each tab click clears it.
     */
    private boolean recommendLoaded = false;
    /**
     * Latest extension response. setOrderExtendData inserts its bubble rows after the matching
     * footers. changeOrderState also uses it: when it is non-null, optType 1 on the all-orders tab
     * reloads the whole first page instead of a single group.
     */
    private OrderExtendData mOrderExtendData;
    private OrderSaveModel mOrderSaveModel;


    /**
     * Every tab click resets the refresh layout and clears recommendLoaded before changeTo. This
     * reset also happens when the current tab is tapped again, even though changeTo then does
     * nothing.
     */
    private View.OnClickListener mListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.setNoMoreData(false);
            mSmartRefreshLayout.closeHeaderOrFooter();
            recommendLoaded = false;
            int viewId = view.getId();
            switch (viewId) {
                case R.id.cvz:
                    changeTo(TAB_ALL_ORDER);
                    break;
                case R.id.cw0:
                    changeTo(TAB_WAITING_FOR_PAY);
                    break;
                case R.id.cw2:
                    changeTo(TAB_WAITING_FOR_SENDER);
                    break;
                case R.id.cw4:
                    changeTo(TAB_WAITING_FOR_RECEIVER);
                    break;
                case R.id.cw6:
                    changeTo(TAB_WAITING_FOR_COMMENT);
                    break;
            }
        }

    };

    /**
     * Replaces one group order's rows in place. If the footer for the event's ids is not in
     * mListData, nothing happens. On success, new badge counts are applied, rows are built for
     * each returned group, and they are inserted where the old block began after the old rows are
     * removed. A failure only shows the server message.
     */
    private void getGorderById(final OrderEvent orderEvent) {
        final Gorder targetGorder = OrderItemListBuilder.findGorderFooter(orderEvent.getgOrderId(), orderEvent.getOrderId(), mListData);
        if (targetGorder != null) {
            final String firstOrderId = targetGorder.getOrderListFirst().orderId;
            // A group with exactly one order sends that order's id as the sub-order id. Groups
            // with several orders send an empty string.
            final String subOrderId = targetGorder.orderList.size() == 1 ? firstOrderId : "";
            OrderApi.queryGorder(targetGorder.gorderId, subOrderId, new QuanotoRequestEngine.NetCallback2<OrderManagerModel>() {

                @Override
                public void onFail(int errorCode, String msg, Object t) {
                    ToastUtils.show(msg);
                }

                @Override
                public void onSuccess(OrderManagerModel orderManagerModel) {
                    mStatusStatic = orderManagerModel.statusStatic;
                    setTabOrderNum(orderManagerModel.statusStatic);
                    ArrayList<ListItem> updateList = new ArrayList<>();
                    for (Gorder sendGorder : orderManagerModel.gorderList) {
                        updateList.addAll(OrderItemListBuilder.buildOrderItems(OrderManagerActivity.this, sendGorder, 0));
                    }
                    // The index is read before removal so that the replacement rows land at the
                    // old block's first position rather than somewhere in the shifted list.
                    int targetPosition = OrderItemListBuilder.indexOfOrderItem(targetGorder.gorderId, firstOrderId, mListData);
                    OrderItemListBuilder.removeOrderItems(targetGorder.gorderId, firstOrderId, targetGorder.gorderMerged == 1, mListData);
                    mListData.addAll(targetPosition, updateList);
                    mMultiTypeAdapter.replaceItems(mListData);
                }
            });
        }
    }

    /**
     * Handles an OrderEvent in up to three steps. The first switch runs on every tab. The second
     * runs only off the all-orders tab. updateTabNumber runs last. Example: optType 4 on the pay
     * tab hits the first switch's default (no action there, since this is not the all-orders tab),
     * then the second switch removes the order and moves one count from unpaid to paid.
     */
    private void changeOrderState(OrderEvent orderEvent) {
        int optType = orderEvent.getOptType();
        LogUtils.d("OrderManagerActivity onEventMainThread -->> optType:" + optType);
        switch (optType) {
            case 1:
                // On the all-orders tab, when extension data exists, the whole first page is
                // reloaded so that the bubble rows are rebuilt. Otherwise only the affected group
                // is refreshed. On other tabs the order leaves the list.
                if (mCurrentTab == TAB_ALL_ORDER) {
                    if (mOrderExtendData != null) {
                        loadFirstPage();
                    } else {
                        getGorderById(orderEvent);
                    }
                } else {
                    removeOrder(orderEvent);
                }
                break;
            // Takes one off the awaiting-comment badge locally. A count that falls to 0 or below
            // hides the badge.
            case 9:
                if (ObjectUtils.isNotNull(mStatusStatic)) {
                    mStatusStatic.waitCommentItem--;
                    setTabOrderNum(mStatusStatic);
                }
                if (mCurrentTab == TAB_ALL_ORDER) {
                    getGorderById(orderEvent);
                }
                break;
            case 2:
                removeOrder(orderEvent);
                break;
            case 3:
                loadFirstPage();
                break;
            case 11:
                loadFirstPage();
                break;
            case 13:
                // Keeps the event's adapter position so that the reload does not jump to the top
                // while it is still valid.
                mListAnchor = orderEvent.getPostInAdapter();
                loadFirstPage();
                break;
            case 14:
                refreshOnResume = true;
                break;
            case 15:
                getGorderById(orderEvent);
                break;
            case 16:
                changeTo(TAB_WAITING_FOR_COMMENT);
                break;
            // Types with no case of their own refresh the single group, but only on the all-orders
            // tab. Off that tab, the second switch decides.
            default:
                if (mCurrentTab == TAB_ALL_ORDER) {
                    getGorderById(orderEvent);
                }
                break;
        }
        // Second pass for filtered tabs. Example: optType 0 on the pay tab removes the row,
        // because it no longer belongs there. On the shipment or receipt tab the group is
        // refreshed instead.
        if (mCurrentTab != OrderManagerActivity.TAB_ALL_ORDER) {
            switch (optType) {
                case 0:
                    if (mCurrentTab == OrderManagerActivity.TAB_WAITING_FOR_PAY) {
                        removeOrder(orderEvent);
                    } else {
                        getGorderById(orderEvent);
                    }
                    break;
                case 4:
                    removeOrder(orderEvent);
                    if (mStatusStatic != null) {
                        mStatusStatic.statusUnpaid--;
                        mStatusStatic.statusPaid++;
                        setTabOrderNum(mStatusStatic);
                    }
                    break;
                case 5:
                    changeTo(OrderManagerActivity.TAB_ALL_ORDER);
                    break;
                case 12:
                    getGorderById(orderEvent);
                    break;
            }
        }
        // Runs for every handled event. Counts carried by the event replace any local adjustments
        // made above.
        updateTabNumber(orderEvent);
    }

    /**
     * If the event carries no counts, the current mStatusStatic is applied again. A null value
     * hides all four badges.
     */
    private void updateTabNumber(OrderEvent orderEvent) {
        if (orderEvent.getStatusStatic() != null) {
            mStatusStatic = orderEvent.getStatusStatic();
        }
        setTabOrderNum(mStatusStatic);
    }

    /**
     * Binds the views, wires the comment view's callbacks, and builds the multi-type adapter and
     * its action listener. It must run before initListener, which attaches listeners to these
     * fields.
     */
    private void initView() {
        mTitleLayout = (TitleLayout) findViewById(R.id.wy);
        mLoadingView = (LoadingView) findViewById(R.id.x4);
        mLlSearch = (TitleLayout) findViewById(R.id.wz);
        // The cancel control is looked up by a numeric view tag inside the search title layout,
        // not by an id.
        mTvCancel = mLlSearch.findViewWithTag(524288);
        mEtSearch = (EditText) mLlSearch.getSearchView();


        mTabAllTv = (RadioButton) findViewById(R.id.cvz);
        mTabPayingTv = (RadioButton) findViewById(R.id.cw0);
        mTabDeliveringTv = (RadioButton) findViewById(R.id.cw2);
        mTabReceivingTv = (RadioButton) findViewById(R.id.cw4);
        mTabJudgingTv = (RadioButton) findViewById(R.id.cw6);

        mWaitingPayedLabel = (TextView) findViewById(R.id.cw1);
        mWaitingSentLabel = (TextView) findViewById(R.id.cw3);
        mWaitingReceivedLabel = (TextView) findViewById(R.id.cw5);
        mWaitingCommentLabel = (TextView) findViewById(R.id.cw7);
        mAllTabContainLl = (TouchLinerLayout) findViewById(R.id.x0);
        mTvImportNotice = (NoticeView) findViewById(R.id.x1);
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.x2);
        mListView = (ListView) findViewById(R.id.x3);
        mCommentView = (OrderCommentView) findViewById(R.id.x5);
        mCommentView.setCommentViewCallback(new OrderCommentView.CommentViewCallback() {
            @Override
            public void showCommentFloat(CommentTemplateInfo commentTemplateInfo, int currentTab) {
                if (commentTemplateInfo != null) {
                    BaseActivity activity = OrderManagerActivity.this;
                    // The popup is considered when guide 19 has not been shown or the comment view
                    // reports sub-tab 0.
                    if (!GuideVisibility.isGuideShown(19) || currentTab == 0) {
                        int hours = commentTemplateInfo.getHours();
                        // Rate-limits the popup by stored timestamp. It shows when it has never
                        // been shown, or once the elapsed time reaches the configured hours.
                        // Example: 24 hours gives 24 × 3,600,000 = 86,400,000 ms. The long literal
                        // keeps that product from overflowing int. A value of 0 hours lets it show
                        // every time.
                        long lastShowTime = PreferenceUtils.getLong("tour_order_comment_last_show_time", 0L);
                        long elapsed = System.currentTimeMillis() - lastShowTime;
                        // 距上次弹出超过配置的小时数才再次弹出
                        if (lastShowTime == 0L || elapsed >= hours * 1000L * 60 * 60) {
                            CommentGuideDialogBuilder builder = new CommentGuideDialogBuilder(activity)
                                    .setSubtitleWithListener(activity.getString(R.string.agb), (dialog, view, which) -> OrderViewHelper.openFloatLink(activity, commentTemplateInfo, dialog, view, which));
                            builder.setTitle(commentTemplateInfo.getFloatPicUrl(), null);
                            builder.setItem(R.drawable.aus);
                            builder.cancelable = false;
                            CommonDialog dialog = builder.create();
                            // The timestamp is saved before the dialog is shown, so the next
                            // throttle window counts from this attempt.
                            PreferenceUtils.saveLong("tour_order_comment_last_show_time", System.currentTimeMillis());
                            // Exposure tracking for the popup. buildCommDotMap refreshes mLabel
                            // and the common attributes before responseDot sends them.
                            activity.baseDotBuilder.attributeMap.put("actionType", "出现");
                            activity.baseDotBuilder.attributeMap.put("zone", "晒单弹窗");
                            activity.buildCommDotMap();
                            activity.baseDotBuilder.responseDot(activity.getStatisticPageType());
                            dialog.show();
                        }
                    }
                }
            }

            // Builds a fresh StatusStatic from the comment view's four counts and replaces the
            // shared one. Any other fields of the object are left at their defaults.
            @Override
            public void updateTabNum(int statusPaid, int statusUnpaid, int statusSend, int waitCommentItem) {
                StatusStatic statusStatic = new StatusStatic();
                statusStatic.statusPaid = statusPaid;
                statusStatic.statusUnpaid = statusUnpaid;
                statusStatic.statusSend = statusSend;
                statusStatic.waitCommentItem = waitCommentItem;
                mStatusStatic = statusStatic;
                setTabOrderNum(statusStatic);
            }
        });

        // Each row type shown in mListData needs its holder registered here, or the adapter cannot
        // render it.
        mMultiTypeAdapter = new ComponentAdapter(new DefaultViewHolderRegistry().register(RecommendTitleHolder.class).register(OrderListHeadHolder.class)
                .register(OrderWareInfoHolder.class).register(OrderListExtraTipHolder.class).register(OrderListFooterHolder.class)
                .register(OrderListBubbleHolder.class).register(RecommendItemHolder.class).register((Class) OrderListEmptyHolder.class));
        mMultiTypeAdapter.listener = new ViewActionListener() {
            @Override
            public void onAfterAction(CommViewHolder<?> item, int itemPosition, int action) {
                // Action -1000 on an order row closes the search bar and opens the detail screen.
                // When the group's footer is found, the order id and merged status are added.
                // Otherwise only the group id is sent.
                if (action == -1000 &&
                        item.getT() instanceof IOrderItem) {
                    final IOrderItem orderItem = (IOrderItem) item.getT();
                    setSearchView(false);
                    final String gorderId = orderItem.getGorderId();
                    final String orderId = orderItem.getOrderId();
                    final Gorder gorder = OrderItemListBuilder.findGorderFooter(gorderId, orderId, mListData);
                    if (gorder != null) {
                        Router.with(OrderManagerActivity.this).target(OrderDetailActivity.class)
                                .putExtra("gorder_id", gorderId)
                                .putExtra("order_id", orderId)
                                .putExtra("merged_status", gorder.gorderMerged)
                                .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().
                                        buildZone("列表").commit()).start();
                    } else {
                        Router.with(OrderManagerActivity.this).target(OrderDetailActivity.class)
                            .putExtra("gorder_id", gorderId)
                                .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().
                                        buildZone("列表").commit()).start();
                    }
                } else if (item instanceof OrderWareInfoHolder) {
                    OrderItemGoods orderItemGoods = ((OrderWareInfoHolder) item).getT();
                    if (orderItemGoods != null) {
                        final OrderSelmeFen appOrderGoodsTipsView = orderItemGoods
                                .getOrderItemList().appOrderGoodsTipsView;
                        OrderPdfHelper.showSelmeFenDialog(OrderManagerActivity.this, appOrderGoodsTipsView.title,
                                appOrderGoodsTipsView.tipItemList, mLabel);
                    }
                }
            }

            @Override
            public void onBindAction(CommViewHolder<?> item, int position) {
                // Runs at bind time, so footers get the current tab label and the empty-state view
                // is tagged with the current tab id.
                if (item instanceof OrderListFooterHolder) {
                    ((OrderItemFooter) item.getT()).dotId = mLabel;
                } else if(item instanceof OrderListEmptyHolder) {
                    ((OrderListEmptyHolder)item).itemView.setTag(mCurrentTab);
                }
            }
        };
        ExposureTracker tracker = ExposureTracker.INSTANCE;
        // Registers the list for exposure tracking of rows as they appear.
        ExposureTracker.attach(this, mListView);
    }

    private void initData() {
        // Registers for the onEventMainThread handlers below. onDestroy undoes it, so the two
        // calls must stay paired.
        HTApplication.getEventBus().register(this);
        // Page counting starts at 1.
        mCurrentPage = 1;
    }

    private void initListener() {
        mTabAllTv.setOnClickListener(mListener);
        mTabPayingTv.setOnClickListener(mListener);
        mTabDeliveringTv.setOnClickListener(mListener);
        mTabReceivingTv.setOnClickListener(mListener);
        mTabJudgingTv.setOnClickListener(mListener);

        // Retry from the no-network view reloads the current tab from page 1.
        setLoadingNoNetworkListener(() -> loadFirstPage());

        // Pull-to-refresh reloads page 1 and re-enables load-more in case it was ended with no
        // more data.
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            loadFirstPage();
            refreshLayout.setNoMoreData(false);
        });

        // Fetches the next page while pages remain and none is in flight. Example: page 2 of 3
        // goes to page 3. With no pages left, the footer ends as no-more-data only after the
        // recommendation step has finished. Otherwise it just closes, so the user can pull again.
        // If a request is in flight, nothing is called here, and the request's callback closes the
        // footer.
        mSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (mCurrentPage < mTotalPage && !isLoading) {
                isLoading = true;
                mCurrentPage++;
                getOrderList(mCurrentTab);
            } else if (!isLoading) {//本地数据加载完成
                if (recommendLoaded) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the keyboard search action or an Enter key event. Empty text still
                // consumes the event but starts no search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (!TextUtils.isEmpty(v.getText())) {
                        // The query is captured first, because setSearchView(false) clears the
                        // field.
                        final String search = v.getText().toString();
                        setSearchView(false);
                        TrackUtils.sendAction(OrderManagerActivity.this,
                                new MonitorAction().startBuild().buildID("order")
                                        .buildNextId("SearchResultList")
                                        .buildPosition("mEtSearch")
                                        .buildZone("OrderManagerActivity.initListener:318")
                                        .buildContent("订单搜索：" + search)
                                        .commit());
                        OrderSearchResultActivity.launchActivity(OrderManagerActivity.this, search, null, 0);
                    }
                    return true;
                }
                return false;
            }
        });
        // Cancel hides the search bar, clears the text and hides the keyboard.
        mTvCancel.setOnClickListener(v -> setSearchView(false));
    }

    /**
     * 显示或隐藏搜索栏
     *
     * @param isSearchFlag 是否显示搜索栏
     */
    private void setSearchView(boolean isSearchFlag) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Showing the search bar swaps it in place of the normal title bar and forces the keyboard
        // open. Hiding it clears the query first.
        if (isSearchFlag) {
            mTitleLayout.setVisibility(View.GONE);
            mLlSearch.setVisibility(View.VISIBLE);
            mEtSearch.requestFocus();
            imm.showSoftInput(mEtSearch, InputMethodManager.SHOW_FORCED);
        } else {
            mEtSearch.setText("");
            mTitleLayout.setVisibility(View.VISIBLE);
            mLlSearch.setVisibility(View.GONE);
            imm.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
        }
    }

    /**
     * The comment tab hides the list and resets the comment view to sub-tab 0. The order tabs show
     * the list. The adapter is set again in every case, which moves the list back to the top.
     */
    private void initAdapter(int currentTab) {
        switch (currentTab) {
            case TAB_WAITING_FOR_COMMENT:
                mListView.setVisibility(View.GONE);
                mCommentView.initTabData(0);
                break;
            case TAB_ALL_ORDER:
            case TAB_WAITING_FOR_PAY:
            case TAB_WAITING_FOR_SENDER:
            case TAB_WAITING_FOR_RECEIVER:
                mListView.setVisibility(View.VISIBLE);
                break;
        }
        mListView.setAdapter(mMultiTypeAdapter);
    }

    /**
     * Opens the screen on the given tab with comment sub-tab 0.
     */
    public static void launch(Context context, int startTab) {
        launch(context, startTab, 0);
    }

    public static void launch(Context context, int startTab, int commentTab) {
        Router.with(context).target(OrderManagerActivity.class).putExtra(INTENT_IN_INT_START_TAB, startTab)
                .putExtra(INTENT_IN_INT_COMMENT_TAB, commentTab).start();
    }


    /**
     * Drops the event's rows from the list. If the list is left empty, page 1 is reloaded; the
     * empty list is still shown until that response arrives. Otherwise, an empty placeholder is
     * added at the top unless the list already starts with a header or a placeholder.
     */
    private void removeOrder(OrderEvent orderEvent) {
        OrderItemListBuilder.removeOrderItems(orderEvent.getgOrderId(), orderEvent.getOrderId(), orderEvent.getMergedStatus() == 1, mListData);
        if (mListData.isEmpty()) {
            loadFirstPage();
        } else {
            if (!(mListData.get(0) instanceof OrderItemHeader) && !(mListData.get(0) instanceof OrderItemEmpty)) {
                mListData.add(0, new OrderItemEmpty());
            }
        }
        mMultiTypeAdapter.replaceItems(mListData);
    }


    /**
     * Null clears all four badges. Otherwise the labels map as follows: payment ← statusUnpaid,
     * shipment ← statusPaid, receipt ← statusSend, comment ← waitCommentItem. The tech log then
     * records the count for the current tab. On the all-orders tab (or -1) it records mTotalPage,
     * and with null counts it records 0.
     */
    public void setTabOrderNum(StatusStatic statusStatic) {
        if (statusStatic == null) {
            setTabOrderNum(mWaitingPayedLabel, 0);
            setTabOrderNum(mWaitingSentLabel, 0);
            setTabOrderNum(mWaitingReceivedLabel, 0);
            setTabOrderNum(mWaitingCommentLabel, 0);
        } else {
            setTabOrderNum(mWaitingPayedLabel, statusStatic.statusUnpaid);
            setTabOrderNum(mWaitingSentLabel, statusStatic.statusPaid);
            setTabOrderNum(mWaitingReceivedLabel, statusStatic.statusSend);
            setTabOrderNum(mWaitingCommentLabel, statusStatic.waitCommentItem);
        }
        baseDotBuilder.techLogDot("orderList", "listCount", new DotParamsCallback() {
            @Override
            public void fillParams(Map<String, String> attMap) {
                attMap.put("ID", mLabel);
                int status = 0;
                if (statusStatic != null) {
                    switch (mCurrentTab) {
                        case TAB_WAITING_FOR_PAY:
                            status = statusStatic.statusUnpaid;
                            break;
                        case TAB_WAITING_FOR_SENDER:
                            status = statusStatic.statusPaid;
                            break;
                        case TAB_WAITING_FOR_RECEIVER:
                            status = statusStatic.statusSend;
                            break;
                        case TAB_WAITING_FOR_COMMENT:
                            status = statusStatic.waitCommentItem;
                            break;
                        default:
                            status = mTotalPage;
                            break;
                    }
                }
                attMap.put("status", String.valueOf(status));
            }
        });
    }

    /**
     * Counts of 0 or below hide the badge, and 100 or more show "99+". Example: 99 shows "99", 100
     * shows "99+".
     */
    private void setTabOrderNum(TextView view, int num) {
        view.setVisibility(num <= 0 ? View.GONE : View.VISIBLE);
        view.setText(100 <= num ? "99+" : String.valueOf(num));
    }


    /**
     * Switches tab state only. It resets the page to 1, updates the radio buttons and reconfigures
     * the list, but issues no request.
     */
    private void changeTab(int tabId) {
        mCurrentTab = tabId;
        mCurrentPage = 1;
        setTabUnderLine(tabId);
        initAdapter(tabId);
    }

    /**
     * Does nothing when the tab is already current. Otherwise it closes any open search and
     * switches state. Then either the comment view loads, or the loading view shows and the tab's
     * first page is requested. Page-view tracking is skipped on the first call.
     */
    private void changeTo(int tabId) {
        if (mCurrentTab != tabId) {
            if (mLlSearch.isShown()) {
                setSearchView(false);
            }
            // This must run before getOrderList. getOrderList only proceeds unforced when its tab
            // equals mCurrentTab, which changeTab has just set.
            changeTab(tabId);
            if (mCurrentTab == TAB_WAITING_FOR_COMMENT) {
                endLoading();
                mCommentView.setVisibility(View.VISIBLE);
                mTvImportNotice.setVisibility(View.GONE);
                mCommentView.initData(IntentExtras.getIntExtra(getIntent(), INTENT_IN_INT_COMMENT_TAB, 0));
                mCommentView.getCommentCenterData();
            } else {
                showLoadingNoTranslate();
                mCommentView.setVisibility(View.GONE);
                getOrderList(tabId);
            }
            if (!mFirstEnter) {
                dotPageView();
            } else {
                mFirstEnter = false;
            }
        }
    }

    /**
     * Radio buttons are unchecked by hand through mLastCheckedBtn. Any unknown id falls back to
     * the all-orders button.
     */
    private void setTabUnderLine(int tabId) {
        if (mLastCheckedBtn != null) {
            mLastCheckedBtn.setChecked(false);
        }
        switch (tabId) {
            case TAB_ALL_ORDER:
                mTabAllTv.setChecked(true);
                mLastCheckedBtn = mTabAllTv;
                break;
            case TAB_WAITING_FOR_PAY:
                mTabPayingTv.setChecked(true);
                mLastCheckedBtn = mTabPayingTv;
                break;
            case TAB_WAITING_FOR_SENDER:
                mTabDeliveringTv.setChecked(true);
                mLastCheckedBtn = mTabDeliveringTv;
                break;
            case TAB_WAITING_FOR_RECEIVER:
                mTabReceivingTv.setChecked(true);
                mLastCheckedBtn = mTabReceivingTv;
                break;
            case TAB_WAITING_FOR_COMMENT:
                mTabJudgingTv.setChecked(true);
                mLastCheckedBtn = mTabJudgingTv;
                break;
            default:
                mTabAllTv.setChecked(true);
                mLastCheckedBtn = mTabAllTv;
                break;
        }
    }

    /**
     * Page-view tracking with the common attributes. On the comment tab it also records whether
     * the comment view shows sub-tab 0 or another one.
     */
    private void dotPageView() {
        buildCommDotMap();
        if (mCommentView != null && mCurrentTab == TAB_WAITING_FOR_COMMENT) {
            baseDotBuilder.attributeMap.put("status", mCommentView.getTab() == 0 ? "待评价" : "已评价");
        }
        baseDotBuilder.attributeMap.put("isReturn", "0");
        baseDotBuilder.pageViewDot(getStatisticPageType());
    }

    @Override
    public String getStatisticPageType() {
        return "myOrderPage";
    }

    @Override
    public void onTitleAction(int actionType) {
        // Action 16 closes the screen, and action 32768 tracks the click and opens the search bar.
        // Other actions go to the base class.
        switch (actionType) {
            case 16:
                // 关闭当前页面
                finish();
                break;
            case 32768:
                baseDotBuilder.attributeMap.put("actionType", "点击");
                baseDotBuilder.attributeMap.put("zone", "搜索");
                baseDotBuilder.clickDot(getStatisticPageType());
                setSearchView(true);
                break;
            default:
                super.onTitleAction(actionType);
        }
    }

    @Override
    public boolean buildCommDotMap() {
        // The label follows mCurrentTab. The default branch covers both the all-orders tab and the
        // initial -1. Every tracking call that uses mLabel depends on this having run.
        switch (mCurrentTab) {
            default:
                mLabel = "全部";
                break;
            case TAB_WAITING_FOR_PAY:
                mLabel = "待付款";
                break;
            case TAB_WAITING_FOR_SENDER:
                mLabel = "待发货";
                break;
            case TAB_WAITING_FOR_RECEIVER:
                mLabel = "待收货";
                break;
            case TAB_WAITING_FOR_COMMENT:
                mLabel = "评价";
                break;
        }
        baseDotBuilder.commAttributeMap.put("ID", mLabel);
        return super.buildCommDotMap();
    }

    @Override
    public void menuItemClickDot(int action) {
        // The base class fills its own values first. Tab label, zone and action position are then
        // written to the shared static jump map.
        super.menuItemClickDot(action);
        BaseDotBuilder.jumpAttributeMap.put("ID", mLabel);
        BaseDotBuilder.jumpAttributeMap.put("zone", "导航菜单栏");
        BaseDotBuilder.jumpAttributeMap.put("position", String.valueOf(action));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 1005 with result data, the comment view reloads from sub-tab 0. The avatar
        // tip dialog appears only when the result flag equals 1 and a non-empty picture URL is
        // present.
        if (requestCode == 1005 && ObjectUtils.isNotNull(data)) {
            mCommentView.initTabData(0);
            mCommentView.getCommentCenterData();
            boolean displayAvatarUploadTip = data.getIntExtra("displayAvatarUploadTip", 0) == 1 ? true : false;
            if (displayAvatarUploadTip) {
                String tipPicUrl = data.getStringExtra("tipPicUrl");
                if (!TextUtils.isEmpty(tipPicUrl)) {
                    OrderViewHelper.showPersonalInfoDialog(this, tipPicUrl);
                }
            }
        }
        // For request 1006, only the comment view's framework data is reloaded.
        if (requestCode == 1006) {
            mCommentView.getFrameWorkData();
        }
        // For request 1004, the comment view reloads from its first page. The append-comment state
        // is updated only when both ids come back.
        if (requestCode == 1004) {
            mCommentView.resetPage();
            mCommentView.getCommentCenterData();
            if (data != null && data.getStringExtra("orderId") != null && data.getStringExtra("commentId") != null) {
                mCommentView.updateAppenCommentState(data.getStringExtra("orderId"), data.getStringExtra("commentId"));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets up in a fixed order: layout, views, event-bus registration, listeners. After that
        // it restores saved state or opens the requested tab.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ce);

        // 初始化View
        initView();

        // 初始化Data
        initData();

        // 初始化监听器
        initListener();

        // Restoring goes through refreshView, not changeTo. No request is sent and mFirstEnter
        // stays true.
        if (savedInstanceState != null && savedInstanceState.containsKey(INSTANCE_STATE_OBJ_ORDER_MODEL)) {
            mOrderSaveModel = (OrderSaveModel) savedInstanceState.getSerializable(INSTANCE_STATE_OBJ_ORDER_MODEL);
            refreshView(mOrderSaveModel);
        } else {
            //默认选中订单tab（全部）
            changeTo(IntentExtras.getIntExtra(getIntent(), INTENT_IN_INT_START_TAB, TAB_ALL_ORDER));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HTApplication.getEventBus().unregister(this);
    }


    /**
     * Ignores null events and optType 17. Every other type goes to changeOrderState.
     */
    public void onEventMainThread(OrderEvent orderEvent) {
        if (orderEvent == null) {
            return;
        }
        if (orderEvent.getOptType() != 17) {
            changeOrderState(orderEvent);
        }
    }

    /**
     * Updates the matching rows in place from a pushed OrderItemList. It skips the work if the
     * adapter does not exist yet.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(OrderItemList orderItemList) {
        if (orderItemList == null || mMultiTypeAdapter == null) {
            return;
        }
        OrderItemListBuilder.refreshOrderItem(this, orderItemList, mListData);
        mMultiTypeAdapter.replaceItems(mListData);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mCommentView != null) {
            // Forwards the pause to the comment view.
            mCommentView.onPause(this);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Resumes tracking and the comment view. It then runs any reload deferred by an optType 14
        // event and clears the flag.
        super.onResume();
        StatisticsTracker.trackPageResume("我的订单页");
        if (mCommentView != null) {
            mCommentView.onResume(this);
        }
        if (refreshOnResume) {
            loadFirstPage();
            refreshOnResume = false;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Reuses any model restored in onCreate. It stores paging, first visible position, tab,
        // counts, notice and the full row list under the instance-state key.
        if (mOrderSaveModel == null) {
            mOrderSaveModel = new OrderSaveModel();
        }
        mOrderSaveModel.setCurrentPage(mCurrentPage);
        mOrderSaveModel.setCurrentPosition(mListView.getFirstVisiblePosition());
        mOrderSaveModel.setCurrentTab(mCurrentTab);
        mOrderSaveModel.setStatusStatic(mStatusStatic);
        mOrderSaveModel.setNoticeItem(mNoticeItem);
        mOrderSaveModel.setTotalPage(mTotalPage);
        mOrderSaveModel.setOrderItemLists(mListData);
        outState.putSerializable(INSTANCE_STATE_OBJ_ORDER_MODEL, mOrderSaveModel);
    }

    /**
     * Unforced request: it runs only when the tab equals mCurrentTab.
     */
    private void getOrderList(int tabId) {
        getOrderList(tabId, false);
    }

    /**
     * Restarts paging and forces a request for the current tab.
     */
    private void loadFirstPage() {
        mCurrentPage = 1;
        getOrderList(mCurrentTab, true);
    }

    /**
     * Runs when the tab is current or the request is forced. Touch dispatch on the tab container
     * is turned on for the request and off again on every exit path. Example: page 2 on the
     * receipt tab sends pageNo=2 and tradeStatus=4. The all-orders tab sends no tradeStatus.
     */
    private void getOrderList(final int tabId, boolean force) {
        if (!(mCurrentTab != tabId) || force) {
            if (mListData == null) {
                mListData = new ArrayList<>();
            }

            mAllTabContainLl.setIsDispatch(true);

            // Offline: the list, badges and notice are cleared, the page resets to 1, the refresh
            // layout closes and hides, and the no-network view is shown.
            if (!NetworkUtils.isNetworkAvailable()) {
                setNoticeItem(null);
                setTabOrderNum(null);
                mMultiTypeAdapter.replaceItems(null);
                mCurrentPage = 1;
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadMore();
                mSmartRefreshLayout.setVisibility(View.GONE);
                mAllTabContainLl.setIsDispatch(false);
                isLoading = false;
                showLoadingNoNetwork();
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("pageNo", String.valueOf(mCurrentPage));
                if (tabId != TAB_ALL_ORDER) {
                    map.put("tradeStatus", String.valueOf(tabId));
                }
                String url;
                // The comment tab uses a separate item endpoint. The choice follows mCurrentTab,
                // not the tabId argument.
                if (mCurrentTab == TAB_WAITING_FOR_COMMENT) {
                    url = "/api/user/order/items";
                } else {
                    url = "/api/user/order?V340";
                }
                OrderApi.queryOrderList(map, url, new QuanotoRequestEngine.NetCallback2<OrderManagerModel>() {
                    @Override
                    public void onFail(int errorCode, String msg, Object t) {
                        // A failed load-more returns the page counter to its previous value, so
                        // the next attempt asks for the same page. Badges and notice are cleared.
                        // The full no-network screen appears only if no page has loaded yet.
                        if (isLoading) {
                            mCurrentPage--;
                        }
                        isLoading = false;
                        setTabOrderNum(null);
                        setNoticeItem(null);
                        if (mTotalPage == 0) {
                            showLoadingNoNetwork();
                        }
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                        mAllTabContainLl.setIsDispatch(false);
                        ToastUtils.show(msg);
                        OrderTrack.trackOrderList(OrderManagerActivity.this, "orderList",
                                "tab:" + mLabel, String.valueOf(errorCode), msg, false);
                    }

                    @Override
                    public void onSuccess(OrderManagerModel orderManagerModel) {
                        isLoading = false;
                        // On the first page the old rows are discarded before refreshView appends
                        // the new ones. Later pages append to what is already there.
                        if (mCurrentPage == 1) {
                            mListData.clear();
                            mMultiTypeAdapter.replaceItems(null);
                        }
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                        refreshView(orderManagerModel);
                        mAllTabContainLl.setIsDispatch(false);
                        if (tabId != TAB_WAITING_FOR_COMMENT) {
                            // refreshView has just set mCurrentPage from the response's pageNo.
                            // Example: pageNo 3 of totalPage 3 triggers the recommendation
                            // request, which is skipped on the comment tab.
                            if (mCurrentPage >= mTotalPage) {
                                getOrderRecommendData(orderManagerModel.gorderList);
                            }
                        }

                        OrderTrack.trackOrderList(OrderManagerActivity.this, "orderList", "tab:" + mLabel, "0", "", true);
                    }
                });
            }
        }
    }

    /**
     * 获取推荐信息
     */
    private void getOrderRecommendData(final List<Gorder> gorderList) {
        // When the final page has more than five groups, no recommendations are requested and the
        // step counts as done. Otherwise the group ids are joined with commas. Example: A, B, C
        // gives "A,B,C". An empty page sends no gorderIds parameter.
        if (!CollectionUtils.isEmpty(gorderList) && gorderList.size() > 5) {
            recommendLoaded = true;
        } else {
            String gorderIds = "";
            if (!CollectionUtils.isEmpty(gorderList)) {
                gorderIds = gorderList.get(0).gorderId;
                for (int index = 1; index < gorderList.size(); index++) {
                    gorderIds = gorderIds + "," + gorderList.get(index).gorderId;
                }
            }
            QuanotoRequestEngine.NetCallback2<List> callback = new QuanotoRequestEngine.NetCallback2<List>() {
                @Override
                public void onFail(int errorCode, String msg, Object t) {
                    recommendLoaded = true;
                }

                @Override
                public void onSuccess(List lists) {
                    // The step counts as done whether or not the request fails. A successful
                    // response is read as two lists, order-style rows at index 0 and goods rows at
                    // index 1, and both are appended below the orders.
                    recommendLoaded = true;
                    if (!CollectionUtils.isEmpty(lists)) {
                        List orderItemLists = (List) lists.get(0);
                        List goodsItemLists = (List) lists.get(1);
                        if (mMultiTypeAdapter != null) {
                            if (!CollectionUtils.isEmpty(orderItemLists)) {
                                mListData.addAll(orderItemLists);
                            }
                            if (!CollectionUtils.isEmpty(goodsItemLists)) {
                                mListData.addAll(goodsItemLists);
                            }
                            mMultiTypeAdapter.replaceItems(mListData);
                        }
                    }
                }
            };

            QuanotoRequestEngine netClient = new QuanotoRequestEngine();
            Map<String, String> params = new HashMap();
            if (StringUtils.isNotBlank(gorderIds)) {
                params.put("gorderIds", gorderIds);
            }
            RequestBuilder<List> request = new RequestBuilder<>();
            request.setParser(new OrderApi.OrderRecommendParser()).setCallback(callback);
            // When the gateway flag is on, the ids go in a POST body to the gateway host.
            // Otherwise they go as query parameters in a GET to the legacy host.
            if (NetConfig.getInstance().isGatewayEnabled("orderListRecommend")) {
                netClient.post(request.setHost(ApiHosts.getGatewayHost()).setPath("/gw/order/getMyOrderPageGoodsRecommend").setBody(params));
            } else {
                netClient.get(request.setHost(ApiHosts.getSpHost()).setPath("/api/user/order/recommend/goods?myOrderPage").setParams(params));
            }
        }
    }

    /**
     * Returns the badge count for the current tab, read from the same fields that setTabOrderNum
     * uses. It returns -1 for the all-orders tab or when the counts are null.
     */
    private int getTabNum(StatusStatic statusStatic) {
        int status = -1;
        if (statusStatic != null) {
            switch (mCurrentTab) {
                case TAB_WAITING_FOR_PAY:
                    status = statusStatic.statusUnpaid;
                    break;
                case TAB_WAITING_FOR_SENDER:
                    status = statusStatic.statusPaid;
                    break;
                case TAB_WAITING_FOR_RECEIVER:
                    status = statusStatic.statusSend;
                    break;
                case TAB_WAITING_FOR_COMMENT:
                    status = statusStatic.waitCommentItem;
                    break;
                case TAB_ALL_ORDER:
                    break;
            }
        }
        return status;
    }

    /**
     * Restores a saved screen. changeTab resets the page to 1, then the saved page, counts, notice
     * and rows overwrite that state, and the list scrolls back to the saved first visible row.
     */
    private void refreshView(OrderSaveModel orderSaveModel) {
        if (orderSaveModel != null) {
            changeTab(orderSaveModel.getCurrentTab());
            mCurrentPage = orderSaveModel.getCurrentPage();
            mStatusStatic = orderSaveModel.getStatusStatic();
            setTabOrderNum(mStatusStatic);
            mNoticeItem = orderSaveModel.getNoticeItem();
            setNoticeItem(mNoticeItem);
            mListData.clear();
            mListData.addAll(orderSaveModel.getOrderItemLists());
            mMultiTypeAdapter.replaceItems(mListData);
            mListView.setSelection(orderSaveModel.getCurrentPosition());
            mTotalPage = orderSaveModel.getTotalPage();
            mSmartRefreshLayout.finishRefresh();
        }
    }

    /**
     * Applies one page response: paging, counts, rows, placeholder, notice and tracking. It also
     * starts the extension request, whose callback inserts bubble rows into the list once it
     * returns.
     */
    private void refreshView(OrderManagerModel orderManagerModel) {
        if (orderManagerModel != null) {
            mSmartRefreshLayout.setVisibility(View.VISIBLE);
            mCurrentPage = orderManagerModel.pageNo;
            mTotalPage = orderManagerModel.totalPage;
            mStatusStatic = orderManagerModel.statusStatic;
            setTabOrderNum(mStatusStatic);

            OrderApi mOrderManager = this.mOrderManager;
            QuanotoRequestEngine.NetCallback2 callback = new QuanotoRequestEngine.NetCallback2<OrderExtendData>() {
                @Override
                public void onFail(int errorCode, String msg, Object t) {
                }

                @Override
                public void onSuccess(OrderExtendData orderExtendData) {
                    // Bubble rows from the previous response are removed before the new data is
                    // stored, so repeated responses do not stack duplicates.
                    if (mOrderExtendData != null && mOrderExtendData.appOrderBubbleViewList != null) {
                        mListData.removeAll(mOrderExtendData.appOrderBubbleViewList);
                    }
                    OrderManagerActivity.this.mOrderExtendData = orderExtendData;
                    setOrderExtendData();
                }
            };
            QuanotoRequestEngine netClient = new QuanotoRequestEngine();
            OrderApi.OrderExtendParser parser = new OrderApi.OrderExtendParser(mOrderManager);
            RequestBuilder<OrderExtendData> request = new RequestBuilder<>();
            // The gateway flag picks both the host and the HTTP method: POST to the gateway path,
            // or GET to the legacy path.
            boolean isNewApi = OrderApi.isGatewayEnabled();
            request.setHost(isNewApi ? ApiHosts.getGatewayHost() : ApiHosts.getSpHost())
                    .setPath(isNewApi ? "/gw/order/getOrderExtendInfo" : "/api/user/order/extend")
                    .setParser(parser).setCallback(callback);
            if (isNewApi) {
                netClient.post(request);
            } else {
                netClient.get(request);
            }

            mListData.addAll(OrderItemListBuilder.buildOrderManagerItems(this, orderManagerModel));
            // An empty result still shows one placeholder row, never a blank list.
            if (mListData.isEmpty()) {
                mListData.add(new OrderItemEmpty());
            }
            mMultiTypeAdapter.replaceItems(mListData);
            endLoading();
            mNoticeItem = orderManagerModel.onlineNotice;
            setNoticeItem(mNoticeItem);

            OrderTrack.trackTabCount("order_list_tab",mLabel, String.valueOf(getTabNum(mStatusStatic)));
        }
        // This check runs even when the model is null. An anchor within the adapter's range is
        // only cleared, which keeps the scroll position. Otherwise the first page jumps to the
        // top.
        if (mListAnchor >= 0 && mListAnchor < mMultiTypeAdapter.getCount()) {
            mListAnchor = -1;
        } else if (mCurrentPage == 1) {
            mListView.setSelection(0);
        }
    }

    /**
     * The parameter shadows the field of the same name. A null notice hides the view. payAuth 1
     * selects the name-authentication style. Tapping opens a non-empty siteUrl, and the result
     * posts optType 14, so the list reloads on the next resume.
     */
    private void setNoticeItem(final NoticeItem mNoticeItem) {
        if (mNoticeItem != null) {
            mTvImportNotice.setVisibility(View.VISIBLE);
            if (mNoticeItem.payAuth == 1) {
                mTvImportNotice.setNameAuthStyle(mNoticeItem.text, mNoticeItem.button, mNoticeItem.siteUrl);
            } else {
                mTvImportNotice.setType(mNoticeItem.contentType, mNoticeItem.imageUrl, mNoticeItem.text, mNoticeItem.backColor, mNoticeItem.siteUrl);
            }
            mTvImportNotice.setNoticeViewListener(() -> {
                if (!TextUtils.isEmpty(mNoticeItem.siteUrl)) {
                    Router.with(OrderManagerActivity.this).url(mNoticeItem.siteUrl)
                            .startForResult((requestCode, resultCode, data) -> OrderEventPoster.postOptType(14));
                    if (mLlSearch.isShown()) {
                        setSearchView(false);
                    }
                }
            });
        } else {
            mTvImportNotice.setVisibility(View.GONE);
        }
    }

    private void setOrderExtendData() {
        // Bubbles are inserted only when the adapter, the list and a non-empty bubble list all
        // exist, and only on the all-orders or receipt tab.
        if (mMultiTypeAdapter == null || mListData == null || mOrderExtendData == null ||
                CollectionUtils.isEmpty(mOrderExtendData.appOrderBubbleViewList)) {
            return;
        }
        if (mCurrentTab != TAB_ALL_ORDER && mCurrentTab != TAB_WAITING_FOR_RECEIVER) {
            return;
        }
        // For each footer, bubbles are matched by the group's first order id and stamped with the
        // group id. A bubble is inserted right after the footer only when that order's status is 2
        // and the same bubble is not already there. Example: a footer at index 5 gets its bubble
        // at 6. The loop then reaches 6, sees a bubble, not a footer, and moves on.
        for (int i = 0; i < mListData.size(); i++) {
            if (mListData.get(i) instanceof OrderItemFooter) {
                OrderItemFooter orderItemFooter = (OrderItemFooter) mListData.get(i);
                Gorder gorder = orderItemFooter.getGorder();
                for (int j = 0; j < mOrderExtendData.appOrderBubbleViewList.size(); j++) {
                    OrderExtendModel orderExtendModel = mOrderExtendData.appOrderBubbleViewList.get(j);
                    if (TextUtils.equals(gorder.getOrderListFirst().getOrderId(), orderExtendModel.getOrderId())) {
                        orderExtendModel.gorderId = gorder.gorderId;
                        if (gorder.getOrderListFirst().orderStatus == 2) {
                            boolean shown = i + 1 < mListData.size() && mListData.get(i + 1) instanceof OrderExtendModel
                                    && TextUtils.equals(((OrderExtendModel) mListData.get(i + 1)).getOrderId(), orderExtendModel.getOrderId());
                            if (!shown) {
                                mListData.add(i + 1, orderExtendModel);
                            }
                        }
                    }
                }
            }
        }
        mMultiTypeAdapter.replaceItems(mListData);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On the comment tab, any touch hides the comment view's guide before normal dispatch.
        if (mCurrentTab == TAB_WAITING_FOR_COMMENT && mCommentView != null) {
            mCommentView.hideGuide();
        }
        return super.dispatchTouchEvent(ev);
    }
}
