/*
 * Shows the user's orders in a pull-to-refresh list split into five status tabs, fetching them
 * page by page from the order API and keeping a badge count per status. Choosing a tab resets the
 * page to 1, swaps in an adapter for that tab and calls loadOrders; its callback appends the built
 * items, stores pageNo and totalPage from the server, and may show a comment banner and a
 * time-limited promo dialog. Reaching the list end, or a request from the comment adapter's
 * LoadListener, moves pageNo forward, while the loadingMore flag stops requests from overlapping.
 * Order events from the application event bus update single items or fetch their details again.
 * onSaveInstanceState stores tab, page, counts, notice and items in an OrderSaveModel, which
 * onCreate restores instead of fetching.
 */
package com.quanoto.spring.ui.order;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import task.TaskExecutor;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.framework.ui.HeaderBar;
import com.quanoto.framework.ui.LoadMoreFooter;
import com.quanoto.framework.ui.LoadingView;
import com.quanoto.framework.ui.NoticeView;
import com.quanoto.framework.ui.TouchLinerLayout;
import com.quanoto.framework.ui.dialog.AdDialog;
import com.quanoto.framework.ui.dialog.DialogListeners;
import com.quanoto.framework.ui.dialog.ImageDialogBuilder;
import com.quanoto.framework.ui.kaolawidget.QuanotoImageView;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;
import com.quanoto.framework.ui.pulltorefresh.TouchPullToRefreshListView;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.framework.util.ClickUtil;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.base.util.ObjectUtils;
import app.order.OrderViewHelper;
import app.util.KeyboardUtils;
import app.util.PreferenceUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.spring.helper.OrderApi;
import com.quanoto.spring.helper.OrderHelper;
import com.quanoto.spring.model.comment.CommentTemplateInfo;
import com.quanoto.spring.model.event.OrderEvent;
import com.quanoto.spring.model.order.Gorder;
import com.quanoto.spring.model.order.OrderItemList;
import com.quanoto.spring.model.order.detail.OrderDetail;
import com.quanoto.spring.model.notice.NoticeItem;
import com.quanoto.spring.model.order.manager.OrderManagerModel;
import com.quanoto.spring.model.response.StatusStatic;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.goodsdetail.GoodsDetailActivity;
import com.quanoto.spring.ui.order.adapter.AbsOrderItemAdapter;
import com.quanoto.spring.ui.order.adapter.CommentOrderItemAdapter;
import com.quanoto.spring.ui.order.adapter.OrderItemAdapter;
import com.quanoto.spring.ui.order.model.IOrderItem;
import com.quanoto.spring.ui.order.model.OrderItemGoods;
import com.quanoto.spring.ui.order.model.OrderSaveModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的订单页面
 */
public class OrderManagerActivity extends BaseActivity {

    /**
     * Hidden while the search bar is shown; toggleSearchBar keeps the two from being visible
     * together.
     */
    private HeaderBar headerBar;

    /**
     * Wraps listView; the banner header and load-more footer sit in that ListView, and its
     * end-of-list listener is switched between loadMoreListener and null by the comment adapter
     * flow.
     */
    private TouchPullToRefreshListView pullRefreshListView;
    private ListView listView;
    private LoadingView loadingView;
    /**
     * Switches between reset, loading and end states; showEnd is used once pageNo has reached
     * totalPage or a request has failed.
     */
    private LoadMoreFooter footerView;
    /**
     * Rebuilt on every setCurrentTab: an OrderItemAdapter for tabs 0, 1, 2 and 4 and a
     * CommentOrderItemAdapter for tab 3; loadOrders casts it by the same tab numbers, so both
     * mappings must change together.
     */
    AbsOrderItemAdapter orderAdapter;
    /**
     * Set from the restored bundle in onCreate or created on the first save, then reused by every
     * later onSaveInstanceState.
     */
    private OrderSaveModel saveModel;
    /**
     * 当前页码
     */
    private int pageNo;

    /**
     * 订单的总页数
     */
    private int totalPage;

    /**
     * True from the moment a next-page request is sent until its callback runs; it blocks a second
     * page request and tells onFailure to undo the pageNo increment.
     */
    private boolean loadingMore;
    /**
     * Latest per-status counts, taken from a server response, an OrderEvent or saved state; some
     * events also adjust it locally until the next fetch replaces it.
     */
    private StatusStatic statusStatic;
    /**
     * Kept only so the last server notice can be saved and shown again after a restore.
     */
    private NoticeItem onlineNotice;
    /**
     * Inflated on the first empty result, set once as the list's empty view, then reused for later
     * empty results.
     */
    private View emptyView;
    /**
     * Tab labels; tabClickListener maps their view ids to tab numbers, and setCurrentTab colours
     * only the selected one red.
     */
    private TextView tabAll;
    private TextView tabPendingPayment;
    private TextView tabPendingShipment;
    private TextView tabPendingReceipt;
    private TextView tabPendingComment;
    /**
     * Only the selected tab's underline is visible; setCurrentTab hides all five before showing
     * one.
     */
    private View underlineAll;
    private View underlinePendingPayment;
    private View underlinePendingShipment;
    private View underlinePendingReceipt;
    private View underlinePendingComment;
    /**
     * Starts at -1 so the first selectTab call passes its inequality check for any tab, including
     * 0; loadOrders also drops a request whose tab no longer matches this value.
     */
    private int currentTab = -1;
    private final OrderApi orderApi = new OrderApi();
    private final OrderHelper orderHelper = new OrderHelper();

    /**
     * Created only for BOTTOM loads from the comment adapter and dismissed through DialogUtils
     * after every load result, including the offline path.
     */
    private ProgressDialog loadingDialog;
    // 搜索栏
    View searchBar;
    private View searchCancelView;
    private EditText searchEditText;
    private NoticeView noticeView;
    /**
     * Status badges filled by setBadgeCount from the StatusStatic fields in updateStatusCounts.
     */
    private TextView tvWaitingPayed;
    private TextView tvWaitingSended;
    private TextView tvWaitingReceived;
    private TextView tvWaitingComment;
    // 图片
    private View headerView;
    /**
     * Sits in the list header; visible only on tab 3 and filled by showTopBanner when a response
     * carries a comment template.
     */
    private QuanotoImageView bannerImage;
    // tab栏
    private TouchLinerLayout tabLabelLayout;
    /**
     * Callback handed in by CommentOrderItemAdapter.loadMore; whichever load outcome comes next
     * reports to it once and clears it, so one request never answers twice.
     */
    private CommentOrderItemAdapter.LoadCallback pendingLoadCallback;

    /**
     * Hides the badge for zero or negative counts and caps the text: 5 shows "5", 99 shows "99",
     * and 100 or more shows "99+".
     */
    private static void setBadgeCount(TextView textView, int count) {
        textView.setVisibility(0 >= count ? View.GONE : View.VISIBLE);
        textView.setText(100 <= count ? "99+" : String.valueOf(count));
    }

    /**
     * The aspect ratio comes from parsing the picture URL, so the view is sized before the image
     * loads. A click opens the template's link, and an impression tracking event is sent for the
     * banner.
     */
    private void showTopBanner(final CommentTemplateInfo templateInfo, QuanotoImageView imageView) {
        imageView.setAspectRatio(StringUtils.parseAspectRatio(templateInfo.getTopPicUrl()));
        ImageRequest request = new ImageRequest();
        request.imageView = imageView;
        request.url = templateInfo.getTopPicUrl();
        ImageLoader.load(request);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ActivityUtils.openUrl(OrderManagerActivity.this, templateInfo.getTopPicLink());
            }
        });
        dotBuilder.attributeMap.put("actionType", "出现");
        dotBuilder.attributeMap.put("zone", "晒单有礼");
        // Called for its side effect: it writes the current tab name into the common tracking
        // attributes before the dot is sent.
        isPageTrackable();
        dotBuilder.responseDot("myOrderPage");
    }

    /**
     * Patches the matching item inside the adapter's list, passing a merged flag that is true only
     * when mergedStatus equals 1, then redraws the list.
     */
    private void refreshOrderItem(OrderEvent orderEvent) {
        OrderHelper.updateOrderItem(orderEvent.getgOrderId(), orderEvent.getOrderId(), 1 == orderEvent.getMergedStatus(), orderAdapter.getItems());
        orderAdapter.notifyDataSetChanged();
    }

    /**
     * A null notice hides the view; this is how loadOrders clears it when offline or after a
     * failure.
     */
    private void showNotice(final NoticeItem notice) {
        if (null != notice) {
            noticeView.setVisibility(View.VISIBLE);
            noticeView.showNotice(notice.getNoticeType(), notice.getNoticeImageUrl(), notice.getNoticeContent(), notice.getNoticeBackgroundColor(), notice.getNoticeTargetUrl());
            noticeView.setNoticeViewListener(new NoticeView.NoticeClickListener() {

                @Override
                public void onNoticeClick() {
                    // An empty target URL makes the click do nothing; after navigating, an open
                    // search bar is closed.
                    if (!TextUtils.isEmpty(notice.getNoticeTargetUrl())) {
                        ActivityUtils.openUrl(OrderManagerActivity.this, notice.getNoticeTargetUrl());
                        if (searchBar.isShown()) {
                            toggleSearchBar(false);
                        }
                    }
                }
            });
        } else {
            noticeView.setVisibility(View.GONE);
        }
    }

    /**
     * Closing clears the typed text first, so reopening always starts empty and the keyboard is
     * hidden from the same field that had it.
     */
    private void toggleSearchBar(boolean show) {
        if (show) {
            headerBar.setVisibility(View.GONE);
            searchBar.setVisibility(View.VISIBLE);
            searchEditText.requestFocus();
            KeyboardUtils.showKeyboard(searchEditText, this);
        } else {
            searchEditText.setText("");
            headerBar.setVisibility(View.VISIBLE);
            searchBar.setVisibility(View.GONE);
            KeyboardUtils.hideKeyboard(searchEditText, this);
        }
    }

    /**
     * Changes only the visible state and the adapter, and resets pageNo to 1; it does not fetch,
     * so selectTab and the restore path in onCreate each follow it with their own data step.
     */
    private void setCurrentTab(int tab) {
        this.currentTab = tab;
        pageNo = 1;

        // The header banner belongs to the comment tab (3) only; whether it holds an image depends
        // on showTopBanner being called from a response.
        if (this.currentTab == 3) {
            bannerImage.setVisibility(View.VISIBLE);
        } else {
            bannerImage.setVisibility(View.GONE);
        }

        // Everything is reset to unselected before one tab is highlighted; the default branch
        // highlights "All" for tab 0 and any other value.
        underlineAll.setVisibility(View.INVISIBLE);
        underlinePendingComment.setVisibility(View.INVISIBLE);
        underlinePendingReceipt.setVisibility(View.INVISIBLE);
        underlinePendingShipment.setVisibility(View.INVISIBLE);
        underlinePendingPayment.setVisibility(View.INVISIBLE);
        int tabBlackColor = getResources().getColor(R.color.text_color_black);
        tabAll.setTextColor(tabBlackColor);
        tabPendingComment.setTextColor(tabBlackColor);
        tabPendingReceipt.setTextColor(tabBlackColor);
        tabPendingShipment.setTextColor(tabBlackColor);
        tabPendingPayment.setTextColor(tabBlackColor);
        switch (tab) {
            case 1:
                underlinePendingPayment.setVisibility(View.VISIBLE);
                tabPendingPayment.setTextColor(getResources().getColor(R.color.text_color_red));
                break;
            case 2:
                underlinePendingShipment.setVisibility(View.VISIBLE);
                tabPendingShipment.setTextColor(getResources().getColor(R.color.text_color_red));
                break;
            case 3:
                underlinePendingComment.setVisibility(View.VISIBLE);
                tabPendingComment.setTextColor(getResources().getColor(R.color.text_color_red));
                break;
            case 4:
                underlinePendingReceipt.setVisibility(View.VISIBLE);
                tabPendingReceipt.setTextColor(getResources().getColor(R.color.text_color_red));
                break;
            default:
                underlineAll.setVisibility(View.VISIBLE);
                tabAll.setTextColor(getResources().getColor(R.color.text_color_red));
                break;
        }
        // A new adapter for each switch, so items from the previous tab disappear until loadOrders
        // fills the new one.
        switch (tab) {
            case 0:
            case 1:
            case 2:
            case 4:
                orderAdapter = new OrderItemAdapter(OrderManagerActivity.this);
                break;
            case 3:
                orderAdapter = new CommentOrderItemAdapter(OrderManagerActivity.this);
                ((CommentOrderItemAdapter) orderAdapter).loadListener = adapterListener;
                break;
        }
        // Closes the search bar first. A COMMON click opens the order detail with the merged flag
        // when the Gorder is found among current items, and by gorder id alone otherwise. A
        // COMMENT click opens goods detail, but only for OrderItemGoods items.
        orderAdapter.setOnItemClickListener(new AbsOrderItemAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(IOrderItem orderItem, AbsOrderItemAdapter.OrderType orderType) {

                toggleSearchBar(false);
                switch (orderType) {
                    case COMMON: {
                        String gorderId = orderItem.getGorderId();
                        String orderId = orderItem.getOrderId();
                        Gorder order = OrderHelper.findGorder(gorderId, orderId, orderAdapter.getItems());
                        if (null != order) {
                            int merged = order.getGorderMerged();
                            OrderDetailActivity.startMerged(OrderManagerActivity.this,
                                    gorderId, orderId, merged);
                        } else {
                            OrderDetailActivity.start(OrderManagerActivity.this, gorderId);
                        }
                    }
                    break;
                    case COMMENT: {
                        if (orderItem instanceof OrderItemGoods) {
                            OrderItemGoods orderItemGoods = (OrderItemGoods) orderItem;
                            Intent intent = new Intent(OrderManagerActivity.this, GoodsDetailActivity.class);
                            // The product id is turned into a String because that is the type put
                            // into the "goods_id" extra.
                            intent.putExtra("goods_id", orderItemGoods.getPrctId() + "");
                            OrderManagerActivity.this.startActivity(intent);
                        }
                    }
                }
            }
        });
        pullRefreshListView.setAdapter(orderAdapter);
        // The first call, from onCreate, skips the page-view dot and clears firstLoad; each later
        // tab change sends one with isReturn set to "0".
        if (!firstLoad) {
            isPageTrackable();
            dotBuilder.attributeMap.put("isReturn", "0");
            dotBuilder.pageViewDot("myOrderPage");
        } else {
            firstLoad = false;
        }
    }

    /**
     * Read and cleared only by setCurrentTab.
     */
    private boolean firstLoad = true;

    /**
     * Ignores a tap on the tab already shown. Before loading it closes search, shows the loading
     * view, resets the footer and re-attaches loadMoreListener, which the comment adapter may have
     * detached. setCurrentTab must run before loadOrders, because loadOrders returns early unless
     * its argument equals currentTab.
     */
    private void selectTab(int tab) {
        if (this.currentTab != tab) {
            if (searchBar.isShown()) {
                toggleSearchBar(false);
            }
            loadingView.setVisibility(View.VISIBLE);
            footerView.reset();
            pullRefreshListView.setIsDispatch(false);
            pullRefreshListView.setOnEndOfListListener(this.loadMoreListener);
            loadingView.showLoadingLayout();
            setCurrentTab(tab);
            loadOrders(tab);
        }
    }

    /**
     * Any pull-refresh in progress is finished first. The ids are not mapped in order: order_tab_4
     * (pending receipt) selects tab 4 and order_tab_5 (pending comment) selects tab 3, matching
     * the numbers setCurrentTab and loadOrders use.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            pullRefreshListView.onRefreshComplete();

            switch (view.getId()) {
                case R.id.order_tab_1:
                    selectTab(0);
                    break;
                case R.id.order_tab_2:
                    selectTab(1);
                    break;
                case R.id.order_tab_3:
                    selectTab(2);
                    break;
                case R.id.order_tab_4:
                    selectTab(4);
                    break;
                case R.id.order_tab_5:
                    selectTab(3);
                    break;
            }
        }
    };

    /**
     * The start_tab extra is read by onCreate only when there is no saved state; without it the
     * activity opens on tab 0.
     */
    public static void open(Context context, int startTab) {
        Intent intent = new Intent(context, OrderManagerActivity.class);
        intent.putExtra("start_tab", startTab);
        context.startActivity(intent);
    }

    /**
     * Handles only request code 1005 with a non-null data intent. On tab 3 the list is reloaded
     * from page 1. The personal-info dialog is shown only when displayAvatarUploadTip equals 1 and
     * tipPicUrl is non-empty.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1005) {
            if (ObjectUtils.isNotNull(data)) {
                if (currentTab == 3) {
                    reloadOrders();
                }
                boolean isDisplayAvatarTip = 1 == data.getIntExtra("displayAvatarUploadTip", 0);
                if (isDisplayAvatarTip) {
                    final String tipPicUrl = data.getStringExtra("tipPicUrl");
                    if (!TextUtils.isEmpty(tipPicUrl)) {
                        OrderViewHelper.showPersonalInfoDialog(this, tipPicUrl);
                    }
                }
            }
        }
    }

    /**
     * Binds the views and listeners, registers for bus events, then either rebuilds from saved
     * state or selects the start tab, which fetches from the network.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, so this call must stay ahead
        // of it.
        requestWindowFeature(1);
        setContentView(R.layout.activity_order_manager);

        headerBar = (HeaderBar) findViewById(R.id.order_manager_header_bar);
        headerBar.setTitle(getString(R.string.title_activity_order_manager));
        headerBar.functionButton.setVisibility(View.GONE);
        // The header bar's right image view is reused as the search button; its click sends a
        // tracking dot and opens the search bar.
        ImageView searchButton = (ImageView) headerBar.findViewById(R.id.title_bar_iv_right);
        searchButton.setImageResource(R.drawable.icon_search_order);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dotBuilder.attributeMap.put("actionType", "点击");
                dotBuilder.attributeMap.put("zone", "搜索");
                dotBuilder.clickDot(getPageName());
                toggleSearchBar(true);
            }
        });
        searchBar = findViewById(R.id.order_manager_search_bar);
        searchCancelView = findViewById(R.id.order_search_bar_tv_cancel);
        searchEditText = (EditText) findViewById(R.id.order_search_bar_et_search);

        footerView = new LoadMoreFooter(this, '\0');
        footerView.setColor(0);

        tabAll = (TextView) findViewById(R.id.order_tab_1);
        tabPendingPayment = (TextView) findViewById(R.id.order_tab_2);
        tabPendingShipment = (TextView) findViewById(R.id.order_tab_3);
        tabPendingReceipt = (TextView) findViewById(R.id.order_tab_4);
        tabPendingComment = (TextView) findViewById(R.id.order_tab_5);
        tvWaitingPayed = (TextView) findViewById(R.id.waiting_payed);
        tvWaitingSended = (TextView) findViewById(R.id.waiting_sended);
        tvWaitingReceived = (TextView) findViewById(R.id.waiting_received);
        tvWaitingComment = (TextView) findViewById(R.id.waiting_comment);
        tabLabelLayout = (TouchLinerLayout) findViewById(R.id.order_tab_label);

        underlineAll = findViewById(R.id.order_underline_1);
        underlinePendingPayment = findViewById(R.id.order_underline_2);
        underlinePendingShipment = findViewById(R.id.order_underline_3);
        underlinePendingReceipt = findViewById(R.id.order_underline_4);
        underlinePendingComment = findViewById(R.id.order_underline_5);
        loadingView = (LoadingView) findViewById(R.id.order_manager_loading);
        noticeView = (NoticeView) findViewById(R.id.nv_import_notice);
        // Inflated without a parent because addHeaderView attaches it below.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_imageview, null);
        bannerImage = (QuanotoImageView) headerView.findViewById(R.id.kv_banner);

        pullRefreshListView = (TouchPullToRefreshListView) findViewById(R.id.order_manager_listview);
        listView = pullRefreshListView.getRefreshableView();
        // Header and footer are added here, before setCurrentTab attaches the first adapter.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);

        // Events arrive in the two onEvent methods; the matching unregister is in onDestroy.
        HTApplication.getEventBus().register(this);
        pageNo = 1;
        tabAll.setOnClickListener(tabClickListener);
        tabPendingPayment.setOnClickListener(tabClickListener);
        tabPendingShipment.setOnClickListener(tabClickListener);
        tabPendingReceipt.setOnClickListener(tabClickListener);
        tabPendingComment.setOnClickListener(tabClickListener);

        // A pull-down restarts from page 1 of the current tab.
        pullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public final void onRefresh() {
                reloadOrders();
            }
        });

        // The retry action on the loading view's network error state also reloads from page 1.
        loadingView.setOnNetWrongRefreshListener(new LoadingView.OnNetWrongRefreshListener() {
            @Override
            public final void onRetry() {
                reloadOrders();
            }
        });

        pullRefreshListView.setOnEndOfListListener(loadMoreListener);

        // Any change in scroll state closes an open search bar; onScroll does nothing.
        pullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (searchBar.isShown()) {
                    toggleSearchBar(false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });

        // Only IME_ACTION_SEARCH is consumed. Empty text consumes the action without searching;
        // other editor actions return false and fall through to default handling.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handle = false;
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        if (!TextUtils.isEmpty(v.getText())) {
                            // The keyword is read before toggleSearchBar(false), because closing
                            // the bar clears the edit text.
                            String keyword = v.getText().toString();
                            toggleSearchBar(false);
                            OrderSearchResultActivity.start(OrderManagerActivity.this, keyword);
                        }
                        handle = true;
                        break;
                }
                return handle;
            }
        });

        searchCancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleSearchBar(false);
            }
        });

        // The restore path rebuilds everything from the saved model without a network request.
        if (null != savedInstanceState && savedInstanceState.containsKey("order_model")) {
            saveModel = (OrderSaveModel) savedInstanceState.getSerializable("order_model");
            if (null != saveModel) {
                // Runs first because it creates the adapter that setItems fills; it also resets
                // pageNo, which is why the saved page is applied after it.
                setCurrentTab(saveModel.getCurrentTab());
                pageNo = saveModel.getCurrentPage();
                statusStatic = saveModel.getStatusStatic();
                updateStatusCounts(statusStatic);
                onlineNotice = saveModel.getNoticeItem();
                showNotice(onlineNotice);
                orderAdapter.setItems(saveModel.getOrderItemLists());
                // Scrolls back to the first visible position stored in onSaveInstanceState.
                listView.setSelection(saveModel.getCurrentPosition());
                totalPage = saveModel.getTotalPage();
                // With a single page there is nothing more to fetch, so the footer shows its end
                // state at once.
                if (1 == totalPage) {
                    footerView.showEnd();
                }
            }
        } else {
            // On a fresh start the tab comes from the start_tab extra, defaulting to 0.
            Intent intent = getIntent();
            int startTab = intent.getIntExtra("start_tab", 0);
            selectTab(startTab);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HTApplication.getEventBus().unregister(this);
    }

    /**
     * On tab 0, optType 2 patches the item in place; every other type fetches the order detail
     * again, and type 9 also lowers the wait-comment count by one, for example 3 to 2. Other tabs
     * use the switch below. Afterwards a StatusStatic carried by the event replaces the local
     * counts.
     */
    public void onEvent(OrderEvent orderEvent) {
        if (null != orderEvent) {
            int optType = orderEvent.getOptType();
            if (0 == currentTab) {
                if (2 == optType) {
                    refreshOrderItem(orderEvent);
                } else {
                    if (9 == optType && ObjectUtils.isNotNull(statusStatic)) {
                        statusStatic.setWaitComment(statusStatic.getWaitComment() - 1);
                        updateStatusCounts(statusStatic);
                    }
                    refreshOrderDetail(orderEvent);
                }
            } else {
                // Only reached when currentTab is not 0. Type 0 patches in place on tab 1 and
                // fetches again elsewhere, types 1, 2 and 4 patch in place, type 3 reloads from
                // page 1, and type 9 lowers the wait-comment count.
                switch (optType) {
                    case 0:
                        if (1 == currentTab) {
                            refreshOrderItem(orderEvent);
                        } else {
                            refreshOrderDetail(orderEvent);
                        }
                        break;

                    case 1:
                        refreshOrderItem(orderEvent);
                        break;

                    case 2:
                        refreshOrderItem(orderEvent);
                        break;

                    case 3:
                        reloadOrders();
                        break;
                    case 4:
                        refreshOrderItem(orderEvent);
                        if (statusStatic != null) {
                            // One order moves from unpaid to paid: unpaid 2 and paid 0 become 1
                            // and 1.
                            statusStatic.setStatusUnpaid(statusStatic.getStatusUnpaid() - 1);
                            statusStatic.setStatusPaid(statusStatic.getStatusPaid() + 1);
                            updateStatusCounts(statusStatic);
                        }
                        break;
                    case 5:
                        // currentTab is never 0 in this branch, so this always switches to the All
                        // tab and loads it.
                        selectTab(0);
                        break;
                    case 9:
                        if (ObjectUtils.isNotNull(statusStatic)) {
                            statusStatic.setWaitComment(statusStatic.getWaitComment() - 1);
                            updateStatusCounts(statusStatic);
                        }
                        break;
                    default:
                        break;
                }
            }
            // Counts sent with the event override the local adjustments made above. The badges are
            // drawn again in either case.
            if (null != orderEvent.getStatusStatic()) {
                statusStatic = orderEvent.getStatusStatic();
            }
            updateStatusCounts(statusStatic);
        }
    }

    /**
     * Updates matching items in the current list in place. It is ignored until an adapter exists.
     */
    public void onEvent(OrderItemList orderItemList) {
        if (orderItemList != null && orderAdapter != null) {
            OrderHelper.updateOrderItemList(this, orderItemList, orderAdapter.getItems());
            orderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing unless the order is among the current items. The detail is requested with that
     * Gorder's merged flag. On success the returned Gorder replaces the one in the list, and on
     * failure the server message is toasted.
     */
    private void refreshOrderDetail(final OrderEvent orderEvent) {
        Gorder gorder = OrderHelper.findGorder(orderEvent.getgOrderId(), orderEvent.getOrderId(), orderAdapter.getItems());
        if (null != gorder) {
            int merged = gorder.getGorderMerged();
            OrderApi.requestOrderDetail(gorder.getGorderId(), merged, orderEvent.getOrderId(), new HttpRequests.HttpCallback() {

                @Override
                public final void onFailure(int code, String msg, Object obj) {
                    ToastUtils.showToast(msg);
                }

                @Override
                public final void onSuccess(Object obj) {
                    OrderDetail orderDetail = (OrderDetail) obj;
                    if (orderDetail != null) {
                        Gorder gorder = orderDetail.getGorder();
                        if (gorder != null) {
                            OrderHelper.updateGorder(OrderManagerActivity.this, gorder, orderAdapter.getItems());
                            orderAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }

    /**
     * A single instance so the comment flow can detach it with null and attach the same object
     * again.
     */
    private LoadMoreListener loadMoreListener = new LoadMoreListener();

    /**
     * Fetches the next page when one remains and none is loading. For example, pageNo 2 of 3 moves
     * to 3 and sends a request, while pageNo 3 of 3 shows the end state. While a request is in
     * flight it does nothing.
     */
    private class LoadMoreListener implements PullToRefreshBase.OnEndOfListListener {
        @Override
        public final void onEnd() {
            if (OrderManagerActivity.this.pageNo < totalPage && !loadingMore) {
                loadingMore = true;
                // Incremented before the request because loadOrders sends the current pageNo;
                // onFailure decrements it again when loadingMore is set.
                pageNo++;
                loadOrders(currentTab);
                OrderManagerActivity.this.footerView.showLoading();
            } else if (!loadingMore) {
                OrderManagerActivity.this.footerView.showEnd();
                OrderManagerActivity.this.pullRefreshListView.onRefreshComplete();
            }
        }
    }

    /**
     * Paging for tab 3. onLoadMore detaches the end-of-list listener and hides the footer's
     * loading state, leaving page requests to the adapter's loadMore calls.
     */
    private CommentOrderItemAdapter.LoadListener adapterListener =
            new CommentOrderItemAdapter.LoadListener() {
                @Override
                public void onLoadMore() {
                    pullRefreshListView.setOnEndOfListListener(null);
                    footerView.hideLoading();
                }

                @Override
                public void loadMore(CommentOrderItemAdapter.LoadType type, CommentOrderItemAdapter.LoadCallback callback) {
                    // Stored before branching, so both the immediate answers below and the outcome
                    // of a later loadOrders can report to it. If a request is already running,
                    // that request's result answers this callback.
                    pendingLoadCallback = callback;
                    switch (type) {
                        // Works like LoadMoreListener but also shows a progress dialog. When no
                        // page is left it answers false straight away.
                        case BOTTOM:
                            if (pageNo < totalPage && !loadingMore) {
                                loadingDialog = DialogUtils.showProgressDialog(OrderManagerActivity.this, getString(R.string.load_label));
                                loadingMore = true;
                                pageNo++;
                                loadOrders(currentTab);
                                footerView.showLoading();
                            } else if (!loadingMore) {
                                footerView.showEnd();
                                pullRefreshListView.onRefreshComplete();
                                if (null != pendingLoadCallback) {
                                    pendingLoadCallback.onLoadResult(false);
                                    pendingLoadCallback = null;
                                }
                            }
                            break;
                        // The same paging without a dialog, after which the end-of-list listener
                        // is attached again.
                        case LOAD_MORE:
                            if (pageNo < totalPage && !loadingMore) {
                                loadingMore = true;
                                pageNo++;
                                loadOrders(currentTab);
                                footerView.showLoading();
                            } else if (!loadingMore) {
                                footerView.showEnd();
                                pullRefreshListView.onRefreshComplete();
                            }
                            pullRefreshListView.setOnEndOfListListener(loadMoreListener);
                            break;
                        // LOAD_NOTHING resets the footer, LOAD_ALL leaves it as it is; both attach
                        // the end-of-list listener again and, after 500 ms, move the list to its
                        // last visible position.
                        case LOAD_NOTHING:
                            footerView.reset();
                            pullRefreshListView.setOnEndOfListListener(loadMoreListener);
                            TaskExecutor.getInstance().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    listView.setSelection(listView.getLastVisiblePosition());
                                }
                            }, 500L);
                            break;
                        case LOAD_ALL:
                            pullRefreshListView.setOnEndOfListListener(loadMoreListener);
                            TaskExecutor.getInstance().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    listView.setSelection(listView.getLastVisiblePosition());
                                }
                            }, 500L);
                            break;
                        default:
                            break;
                    }
                }
            };

    /**
     * 请求当前标签页的订单
     */
    private void loadOrders(final int currentTab) {
        // A tab switch during the call chain makes the request stale, so it is dropped.
        if (this.currentTab != currentTab) {
            return;
        }
        tabLabelLayout.setIsDispatch(true);
        // Offline, all shown state is cleared and the list is hidden behind the loading view.
        // pageNo and loadingMore are reset, and a waiting adapter callback is answered with false.
        if (!NetworkUtils.isNetworkConnected()) {
            showNotice(null);
            updateStatusCounts(null);
            orderAdapter.clearItems();
            pageNo = 1;
            pullRefreshListView.onRefreshComplete();
            pullRefreshListView.setVisibility(View.GONE);
            tabLabelLayout.setIsDispatch(false);
            loadingView.showLoading();
            loadingMore = false;
            DialogUtils.dismissDialog(loadingDialog);
            if (null != pendingLoadCallback) {
                pendingLoadCallback.onLoadResult(false);
                pendingLoadCallback = null;
            }
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("pageNo", String.valueOf(pageNo));
        // The tab number is sent as tradeStatus: tab 4 sends "4", and tab 0 sends no status, which
        // asks for all orders.
        if (0 != currentTab) {
            params.put("tradeStatus", String.valueOf(currentTab));
        }

        String requestUrl = null;
        // The comment tab (3) uses the order items endpoint; every other tab uses the order list
        // endpoint.
        if (this.currentTab == 3) {
            requestUrl = "/api/user/order/items";
        } else {
            requestUrl = "/api/user/order?new";
        }

        OrderApi.requestOrders(params, requestUrl, new HttpRequests.HttpCallback() {
            @Override
            public final void onFailure(int code, String msg, Object obj) {
                // A failed next page is rolled back, for example pageNo 3 returns to 2, so a later
                // attempt asks for page 3 again. A failed first page leaves pageNo as it was.
                if (loadingMore) {
                    pageNo--;
                }
                loadingMore = false;
                updateStatusCounts(null);
                showNotice(null);
                DialogUtils.dismissDialog(loadingDialog);
                OrderManagerActivity.this.loadingView.setVisibility(View.GONE);
                OrderManagerActivity.this.pullRefreshListView.onRefreshComplete();
                OrderManagerActivity.this.footerView.showEnd();
                OrderManagerActivity.this.pullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                tabLabelLayout.setIsDispatch(false);
                // The toast appears only when the comment adapter is waiting for an answer.
                if (null != pendingLoadCallback) {
                    ToastUtils.showToast(getString(R.string.load_fail));
                    pendingLoadCallback.onLoadResult(false);
                    pendingLoadCallback = null;
                }
            }

            @Override
            public final void onSuccess(Object obj) {
                OrderManagerModel orderModel = (OrderManagerModel) obj;
                loadingMore = false;
                // Page 1 means a new tab or a reload, so old items are cleared before this page is
                // appended.
                if (1 == pageNo) {
                    orderAdapter.clearItems();
                }
                pullRefreshListView.onRefreshComplete();
                pullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (orderModel != null) {
                    List<Gorder> gorders = orderModel.getGorderList();
                    pullRefreshListView.setVisibility(View.VISIBLE);
                    // An empty page shows the shared empty view with a message for the tab. On tab
                    // 3, a comment template also fills the empty view's banner.
                    if (gorders.size() == 0) {
                        if (emptyView == null) {
                            emptyView = LayoutInflater.from(OrderManagerActivity.this).inflate(
                                    R.layout.no_order_view, null);
                            OrderManagerActivity.this.pullRefreshListView.setEmptyView(emptyView);
                        }
                        TextView tvDesc = (TextView) emptyView.findViewById(R.id.no_order_view_tv_desc);
                        // The empty view's own banner, separate from the header banner field it
                        // hides here.
                        QuanotoImageView bannerImage = (QuanotoImageView) emptyView.findViewById(R.id.kv_banner);
                        if (OrderManagerActivity.this.currentTab == 3) {
                            if (ObjectUtils.isNotNull(orderModel.getCommentTemplateInfo())) {
                                bannerImage.setVisibility(View.VISIBLE);
                                showTopBanner(orderModel.getCommentTemplateInfo(), bannerImage);
                            }
                            tvDesc.setText(getString(R.string.order_manager_no_wait_comment_order));
                        } else {
                            bannerImage.setVisibility(View.GONE);
                            tvDesc.setText(getString(R.string.order_manager_no_order));
                        }
                    }
                    // The server's page number and page count replace the local ones, so the next
                    // onEnd compares against what the server reported.
                    pageNo = orderModel.getPageNo();
                    totalPage = orderModel.getTotalPage();
                    statusStatic = orderModel.getStatusStatic();
                    updateStatusCounts(statusStatic);

                    // The casts rely on setCurrentTab having picked the adapter from the same tab
                    // numbers.
                    switch (OrderManagerActivity.this.currentTab) {
                        case 0:
                        case 1:
                        case 2:
                        case 4:
                            ((OrderItemAdapter) orderAdapter).cancelOrderSwitch = orderModel.getCancelOrderSwitch();
                            break;
                        case 3:
                            if (null != statusStatic) {
                                CommentOrderItemAdapter commentAdapter = (CommentOrderItemAdapter) orderAdapter;
                                commentAdapter.totalCount = statusStatic.getWaitComment();
                                // Marks the list complete when the last page has arrived, for
                                // example pageNo 2 of totalPage 2.
                                commentAdapter.isLoadAll = pageNo == totalPage;
                            }
                            break;
                    }
                    // Items are built for the current tab and appended, so earlier pages stay in
                    // the list.
                    orderAdapter.appendItems(OrderHelper.buildItems(OrderManagerActivity.this, orderModel, OrderManagerActivity.this.currentTab));
                    OrderManagerActivity.this.loadingView.setVisibility(View.GONE);
                    onlineNotice = orderModel.getOnlineNotice();
                    showNotice(onlineNotice);
                    // Any response with a comment template fills the header banner and may show
                    // the promo dialog, at most once per the template's hour interval.
                    if (ObjectUtils.isNotNull(orderModel.getCommentTemplateInfo())) {
                        showTopBanner(orderModel.getCommentTemplateInfo(), bannerImage);
                        final CommentTemplateInfo templateInfo = orderModel.getCommentTemplateInfo();
                        final int hours = templateInfo.getHours();
                        long lastShowTime = PreferenceUtils.getLong("tour_order_comment_last_show_time", 0L);
                        long diff = System.currentTimeMillis() - lastShowTime;
                        // A lastShowTime of 0 means the dialog has never been shown. The hours are
                        // turned into milliseconds in long arithmetic, so 24 hours gives 86,400,000
                        // ms.
                        boolean isNeedShowDialog = (0 == lastShowTime) || (diff >= hours * 1000L * 60 * 60);
                        if (isNeedShowDialog) {
                            ImageDialogBuilder builder = new ImageDialogBuilder(OrderManagerActivity.this);
                                    builder.addButton(getString(R.string.order_manager_show_order), new DialogListeners.OnDialogButtonClickListener() {
                                        @Override
                                        public boolean onClick(AdDialog adDialog, View v, int which) {
                                            if (!TextUtils.isEmpty(templateInfo.getFloatPicLink())) {
                                                ActivityUtils.openUrl(OrderManagerActivity.this, templateInfo.getFloatPicLink());
                                            }
                                            dotBuilder.attributeMap.put("actionType", "点击");
                                            dotBuilder.attributeMap.put("zone", "晒单弹窗");
                                            isPageTrackable();
                                            dotBuilder.clickDot(getPageName());
                                            return false;
                                        }
                                    });
                                    builder.setImage(templateInfo.getFloatPicUrl(), (DialogListeners.OnTitleClickListener) null)
                                    .setCloseButton(R.drawable.ic_order_comment_close, null);
                            builder.cancelable = false;
                            AdDialog dialog = builder.create();
                            // The time is saved when the dialog is created, before it is shown,
                            // and the next interval is measured from this moment.
                            PreferenceUtils.putLong("tour_order_comment_last_show_time", System.currentTimeMillis());
                            dotBuilder.attributeMap.put("actionType", "出现");
                            dotBuilder.attributeMap.put("zone", "晒单弹窗");
                            isPageTrackable();
                            dotBuilder.responseDot(getPageName());
                            dialog.show();
                        }

                    }

                }
                // A single-page result shows the end state at once instead of waiting for the user
                // to scroll to the bottom.
                if (totalPage == 1) {
                    OrderManagerActivity.this.footerView.showEnd();
                }
                // On a first page the list goes back to the top; later pages keep the scroll
                // position.
                if (1 == pageNo) {
                    listView.setSelection(0);
                }
                tabLabelLayout.setIsDispatch(false);
                DialogUtils.dismissDialog(loadingDialog);
                // The comment adapter receives a success result. The footer is reset, the
                // end-of-list listener attached again, and the list moved to its last visible
                // position.
                if (null != pendingLoadCallback) {

                    pendingLoadCallback.onLoadResult(true);
                    footerView.reset();
                    pullRefreshListView.setOnEndOfListListener(loadMoreListener);
                    listView.setSelection(listView.getLastVisiblePosition());
                    pendingLoadCallback = null;
                }
            }
        });
    }

    /**
     * Restarts the current tab from page 1 with a reset footer. Used by pull-to-refresh, network
     * retry, event type 3 and the 1005 activity result.
     */
    final void reloadOrders() {
        pageNo = 1;
        footerView.reset();
        pullRefreshListView.setOnEndOfListListener(loadMoreListener);
        loadOrders(currentTab);
    }

    /**
     * A null argument sets every badge to zero, which hides them all. StatusUnpaid, StatusPaid,
     * StatusSend and WaitComment fill the four badges in that order.
     */
    public final void updateStatusCounts(StatusStatic statusStatic) {
        if (null == statusStatic) {
            setBadgeCount(tvWaitingPayed, 0);
            setBadgeCount(tvWaitingSended, 0);
            setBadgeCount(tvWaitingReceived, 0);
            setBadgeCount(tvWaitingComment, 0);
        } else {
            setBadgeCount(tvWaitingPayed, statusStatic.getStatusUnpaid());
            setBadgeCount(tvWaitingSended, statusStatic.getStatusPaid());
            setBadgeCount(tvWaitingReceived, statusStatic.getStatusSend());
            setBadgeCount(tvWaitingComment, statusStatic.getWaitComment());
        }
    }

    /**
     * Only delegates to the superclass; state is rebuilt in onCreate from the "order_model" entry.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * The page name that click dots in this activity are sent under.
     */
    @Override
    public final String getPageName() {
        return "myOrderPage";
    }

    /**
     * Writes the current tab name into the common tracking attributes before delegating. Tabs 1 to
     * 4 get their own name, and any other value, including 0 and the initial -1, gets the "All"
     * name.
     */
    @Override
    public final boolean isPageTrackable() {
        String tabName = null;

        switch (currentTab) {
            case 1:
                tabName = "待付款";
                break;
            case 2:
                tabName = "待发货";
                break;
            case 3:
                tabName = "待评价";
                break;
            case 4:
                tabName = "待收货";
                break;
            default:
                tabName = "全部";
                break;
        }
        dotBuilder.commAttributeMap.put("ID", tabName);
        return super.isPageTrackable();
    }

    /**
     * Each resume records a page visit under a fixed page label.
     */
    @Override
    protected void onResume() {
        super.onResume();
        TrackUtils.trackPage("我的订单页");
    }

    /**
     * Saves tab, page, first visible position, counts, notice, page total and adapter items under
     * "order_model". onCreate reads that key to skip the network load.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null == saveModel) {
            saveModel = new OrderSaveModel();
        }
        saveModel.setCurrentPage(pageNo);
        saveModel.setCurrentPosition(listView.getFirstVisiblePosition());
        saveModel.setCurrentTab(currentTab);
        saveModel.setStatusStatic(statusStatic);
        saveModel.setNoticeItem(onlineNotice);
        saveModel.setTotalPage(totalPage);
        saveModel.setOrderItemLists(orderAdapter.getItems());
        outState.putSerializable("order_model", saveModel);
    }

}
