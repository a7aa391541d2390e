/*
 * Message-center screen: onCreate registers on the app event bus, builds the title bar, list and
 * notification banner, then creates a MsgPresenter and a multi-type adapter and starts the first
 * load. The presenter calls back through the MsgView methods, which switch visibility among the
 * content area, the loading view and a lazily inflated login prompt. Load-more from the refresh
 * layout, title actions, holder actions and activity results all forward to the presenter. Bus
 * events refresh data only between onResume and onPause/onStop. A flag tracks an open action cover
 * so that the next touch-down hides covers on the visible rows.
 */
package com.quanoto.modules.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.base.ui.recyclerview.BaseSafetyRecyclerView;
import com.quanoto.base.ui.recyclerview.LinearLayoutManagerWrapper;
import com.quanoto.modules.event.MsgEvent;
import com.quanoto.modules.event.PushEvent;
import com.quanoto.modules.init.TitleBarPromotionBaseActivity;
import com.quanoto.modules.message.model.AppMessageBoxView;
import com.quanoto.modules.message.widget.MsgBoxHolder;
import com.quanoto.modules.message.widget.MsgEmptyHolder;
import com.quanoto.modules.message.widget.MsgShopCheckMoreHolder;
import com.quanoto.modules.message.widget.MsgShopTitleHolder;
import com.quanoto.modules.message.widget.MsgTimeHolder;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.notification.widgets.NotificationBannerView;
import com.bradelor.loading.KLLoadingView;
import com.bradelor.refresh.SmartRefreshLayout;
import com.bradelor.title.TitleLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import account.AccountService;
import account.ServiceRegistry;
import app.util.ToastUtils;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import com.quanoto.modules.brick.adapter.comm.ActionCallback;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import app.ui.corner.ListItem;
import shared.app.modules.message.ActionCoverHost;
import shared.app.modules.message.ActionCoverListener;
import shared.app.modules.message.presenter.MsgPresenter;
import shared.app.modules.message.presenter.MsgReporter;
import shared.app.modules.message.presenter.MsgView;
import shared.app.modules.message.holder.MsgAppBoxHolder;
import shared.app.modules.message.holder.MsgDividerHolder;
import com.bradelor.refresh.api.RefreshLayout;
import com.bradelor.refresh.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * 消息中心
 */
public final class MsgActivity extends TitleBarPromotionBaseActivity implements MsgView, ActionCoverHost {

    static {
        // Each call registers a class-load record with ReportUtil when this class is first
        // initialized.
        ReportUtil.addClassCallTime(-254579087);
        ReportUtil.addClassCallTime(-666061425);
        ReportUtil.addClassCallTime(466425113);
    }

    /**
     * Holds no state; its class only runs its own ReportUtil registration when first loaded.
     */
    public static final MsgCompanion Companion = new MsgCompanion();

    /**
     * Created in initData during onCreate, so it exists before the reload listener, load-more, bus
     * events or onResume can use it.
     */
    public MsgPresenter msgPresenter;

    /**
     * Stays null until showLoginView inflates the stub, so every use checks for null.
     */
    private View loginView;
    private MultiTypeAdapter msgAdapter;

    private TextView markAllMsgHaveRead;
    /**
     * Assigned in buildNotificationBanner during onCreate; onResume calls it, so the banner must
     * be built first.
     */
    private TipsCheck permissionCheck;
    /**
     * True from onResume until onPause or onStop; gates the refreshes triggered by bus events.
     */
    private boolean atResumeState;
    /**
     * Set by onShowMsgActionCover and cleared by onHideMsgActionCover; dispatchTouchEvent reads it
     * on each touch.
     */
    private boolean msgActionCoverShow;

    /**
     * Lets onResume re-run the banner's tip check without holding the banner view in a field.
     */
    public interface TipsCheck {
        void checkTips();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HTApplication.getEventBus().register(this);
        // initView must run before initData, because initData attaches the adapter to the list
        // view that setContentView creates.
        initView();
        initData();
    }

    private void initView() {
        // Must come before every findViewById call in this class.
        setContentView(R.layout.activity_message);
        ((LoadingView) findViewById(R.id.message_loading)).setOnKLNetWrongRefreshListener(new KLLoadingView.OnNetWrongRefreshListener() {
            @Override
            public void onReloading() {
                // The retry action on the network-error view simply repeats the presenter load.
                msgPresenter.loadData();
            }
        });
        buildTitleLayout();
        buildMsgList();
        buildNotificationBanner();
    }

    private void buildTitleLayout() {
        mTitleLayout = (TitleLayout) findViewById(R.id.message_title_layout);
        // 524288 is the tag and action id of the "mark all as read" title button
        markAllMsgHaveRead = (TextView) mTitleLayout.findViewWithTag(524288);
        mTitleLayout.setOnTitleActionListener(this);
        // INVISIBLE rather than GONE keeps the button's space in the title bar while logged out.
        updateMarkAllMsgAsReadVisiblity();
    }

    private void buildMsgList() {
        BaseSafetyRecyclerView messageList = (BaseSafetyRecyclerView) findViewById(R.id.message_list);
        messageList.setLayoutManager(new LinearLayoutManagerWrapper(this, LinearLayoutManager.VERTICAL, false));

        ((SmartRefreshLayout) findViewById(R.id.message_refresh_layout)).setEnableRefresh(false);
        ((SmartRefreshLayout) findViewById(R.id.message_refresh_layout)).setEnableLoadMore(true);
        ((SmartRefreshLayout) findViewById(R.id.message_refresh_layout)).setEnableFooterFollowWhenLoadFinished(true);
        ((SmartRefreshLayout) findViewById(R.id.message_refresh_layout)).setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // When the presenter has nothing left, load-more is finished and disabled instead
                // of issuing another request.
                if (!msgPresenter.hasMoreData()) {
                    MsgActivity.this.showNoMoreDataView();
                } else {
                    msgPresenter.loadData();
                }
            }
        });
    }

    private void buildNotificationBanner() {
        ((NotificationBannerView) findViewById(R.id.message_notification_banner)).setType("消息中心页");
        ((NotificationBannerView) findViewById(R.id.message_notification_banner)).initView(5);
        permissionCheck = new TipsCheck() {
            @Override
            public void checkTips() {
                ((NotificationBannerView) findViewById(R.id.message_notification_banner)).checkShouldShowTips();
            }
        };
    }

    private void initData() {
        // The presenter receives this activity as its MsgView and reports every result through
        // those callbacks.
        msgPresenter = new MsgPresenter(this);

        // The adapter can create holders only for classes registered here, so each new message row
        // type needs its holder added.
        HolderTypeRegistry holderRegistry = new HolderTypeRegistry();
        holderRegistry.register(MsgBoxHolder.class);
        holderRegistry.register(MsgTimeHolder.class);
        holderRegistry.register(MsgAppBoxHolder.class);
        holderRegistry.register(MsgDividerHolder.class);
        holderRegistry.register(MsgShopTitleHolder.class);
        holderRegistry.register(MsgShopCheckMoreHolder.class);
        holderRegistry.register(MsgEmptyHolder.class);

        // Starts without items; showDataList supplies the list later.
        msgAdapter = new MultiTypeAdapter(null, holderRegistry);
        msgAdapter.setActionCallback(new ActionCallback() {

            @Override
            public void onBindAction(BaseViewHolder<?> viewHolder, int pos) {

                if (viewHolder instanceof MsgAppBoxHolder) {
                    // A separator line is shown under an app box only when the next item is also
                    // an AppMessageBoxView; for example, if positions 3 and 4 are both app boxes,
                    // row 3 shows the line, while a null or other item at 4 hides it.
                    Object nextItem = msgPresenter.getItem(pos + 1);
                    ((MsgAppBoxHolder) viewHolder).showSeparateLine((nextItem != null) && nextItem instanceof AppMessageBoxView);
                }
            }

            @Override
            public void onAfterAction(BaseViewHolder<?> viewHolder, int pos, int action) {

                if (viewHolder instanceof MsgAppBoxHolder) {
                    AppMessageBoxView appMessageBoxView = ((MsgAppBoxHolder) viewHolder).getT();

                    // Action 512 marks the holder's message box as read and 768 deletes it; any
                    // other action is ignored.
                    switch (action) {

                        case 512:
                            msgPresenter.markAsRead(appMessageBoxView);
                            break;

                        case 768:
                            msgPresenter.deleteMsg(appMessageBoxView);
                            break;
                    }

                }
            }
        });

        BaseSafetyRecyclerView messageList = (BaseSafetyRecyclerView) findViewById(R.id.message_list);
        messageList.setAdapter(msgAdapter);
        // First load; the presenter drives the loading, data or error views through its callbacks.
        msgPresenter.loadData();
    }

    private void updateMarkAllMsgAsReadVisiblity() {
        // Null when the title layout has no view with that tag, in which case nothing changes.
        if (null != markAllMsgHaveRead) {
            AccountService loginService = ServiceRegistry.getService(AccountService.class);
            boolean isLogin = loginService.isLogin();
            markAllMsgHaveRead.setVisibility(isLogin ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void showDataList(List<? extends ListItem> dataList) {
        // Like the other view callbacks, returns early once the activity is no longer alive, so
        // views are not touched afterwards.
        if (!activityIsAlive()) {
            return;
        }

        // Replaces the whole item list, redraws it, then makes the content visible.
        msgAdapter.setItems(dataList);
        msgAdapter.notifyDataChanged();
        showDataList();
    }

    @Override
    public void showDataList() {
        if (!activityIsAlive()) {
            return;
        }
        ((LinearLayout) findViewById(R.id.message_content)).setVisibility(View.VISIBLE);
        ((LoadingView) findViewById(R.id.message_loading)).setVisibility(View.GONE);
        ((SmartRefreshLayout) findViewById(R.id.message_refresh_layout)).setVisibility(View.VISIBLE);
        ((BaseSafetyRecyclerView) findViewById(R.id.message_list)).setVisibility(View.VISIBLE);
        // Data being shown means the login prompt is no longer needed.
        if (null != loginView) {
            loginView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmptyView() {

    }

    @Override
    public void showNetErrorView(int errCode, String errMsg) {
        if (!activityIsAlive()) {
            return;
        }

        ((BaseSafetyRecyclerView) findViewById(R.id.message_list)).setVisibility(View.GONE);
        ((LoadingView) findViewById(R.id.message_loading)).setVisibility(View.VISIBLE);

        ((LoadingView) findViewById(R.id.message_loading)).noNetworkShow();
    }

    @Override
    public void showLoginView() {
        // A ViewStub leaves the hierarchy once inflated, so this lookup finds it only on the first
        // call; later calls reuse the loginView from that inflate.
        if ((ViewStub)findViewById(R.id.message_login_stub) != null) {
            loginView = ((ViewStub)findViewById(R.id.message_login_stub)).inflate();
            if (null != loginView) {
                View loginButton = loginView.findViewById(R.id.message_login_button);
                if (null != loginButton) {
                    loginButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Request code 10012 is matched in onActivityResult to reload after a
                            // successful login.
                            ServiceRegistry.getService(AccountService.class).login(MsgActivity.this,
                                    "login_trigger_message_center", 10012, null);
                        }
                    });
                }
            }
        }

        if (null != loginView) {
            loginView.setVisibility(View.VISIBLE);
        }
        ((LinearLayout) findViewById(R.id.message_content)).setVisibility(View.GONE);
        ((LoadingView) findViewById(R.id.message_loading)).setVisibility(View.GONE);
    }

    @Override
    public void showLoadingView() {
        if (!activityIsAlive()) {
            return;
        }
        ((LinearLayout) findViewById(R.id.message_content)).setVisibility(View.GONE);
        ((LoadingView) findViewById(R.id.message_loading)).setVisibility(View.VISIBLE);

        ((LoadingView) findViewById(R.id.message_loading)).loadingShow();
    }

    @Override
    public void showTranparentLoadingView() {
        if (!activityIsAlive()) {
            return;
        }
        ((LoadingView) findViewById(R.id.message_loading)).setVisibility(View.VISIBLE);
        ((LoadingView) findViewById(R.id.message_loading)).setLoadingTransLate();
    }

    @Override
    public void showToast(String text) {
        if (activityIsAlive()) {
            // Null or empty text is skipped, as TextUtils.isEmpty treats both as empty.
            if (!TextUtils.isEmpty(text)) {
                ToastUtils.show(text);
            }
        }
    }

    @Override
    public String getSpmbPageID() {
        return "page_kla_messagenewpage";
    }

    @Override
    public String getStatisticPageType() {
        return "messageNewPage";
    }

    @Override
    public boolean shouldExposure() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        HTApplication.getEventBus().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        // 10012 is the request code used when starting login from this page
        if (10012 == requestCode) {
            // After a successful login: hide the prompt, show loading, reload, and show the
            // mark-all button now that the user is logged in.
            if (null != loginView) {
                loginView.setVisibility(View.GONE);
            }

            showLoadingView();
            msgPresenter.loadData();
            updateMarkAllMsgAsReadVisiblity();
        }
    }

    private void markAllMsgAsRead() {
        msgPresenter.markAllAsRead();
    }

    @Override
    public void markMsgAsReadSuccess() {
        if (!activityIsAlive()) {
            return;
        }

        // No list is passed; this only redraws the adapter's current items.
        msgAdapter.notifyDataChanged();
    }

    @Override
    public void deleteMsgSuccess() {
        if (!activityIsAlive()) {
            return;
        }

        msgAdapter.notifyDataChanged();
    }

    public void showLoadMoreDataView() {
        if (!activityIsAlive()) {
            return;
        }

        msgAdapter.showLoadMore();
    }

    @Override
    public void showNoMoreDataView() {
        if (!activityIsAlive()) {
            return;
        }

        ((SmartRefreshLayout) findViewById(R.id.message_refresh_layout)).finishLoadMore();
        ((SmartRefreshLayout) findViewById(R.id.message_refresh_layout)).setEnableLoadMore(false);
    }

    @Override
    public void finishLoadMore() {
        ((SmartRefreshLayout) findViewById(R.id.message_refresh_layout)).finishLoadMore();
    }

    public final void onEventMainThread(final MsgEvent event) {
        // Events arriving while paused or stopped are dropped; onResume refreshes in any case.
        if (atResumeState) {
            msgPresenter.refreshData();
        } else {
            return;
        }
    }


    public final void onEventMainThread(final PushEvent event) {
        if (atResumeState) {
            msgPresenter.refreshData();
        } else {
            return;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared in both onPause and onStop so bus events stop triggering refreshes.
        atResumeState = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        atResumeState = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        atResumeState = true;
        permissionCheck.checkTips();
        // Each resume rechecks the banner tips and refreshes the list, which also picks up events
        // that were dropped while not resumed.
        msgPresenter.refreshData();
        MsgReporter.report(3);
    }

    @Override
    public void onTitleAction(int actionId) {
        super.onTitleAction(actionId);
        // The superclass handles the action first; this class reacts only to the mark-all-as-read
        // id.
        if (524288 == actionId) {
            markAllMsgAsRead();
        }
    }

    @Override
    public void onShowMsgActionCover() {
        msgActionCoverShow = true;
    }

    public void onHideMsgActionCover() {
        // Clears the flag before hiding, so further touches do not hide the covers again.
        msgActionCoverShow = false;
        hideMsgActionCoverImpl();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The touch reaches the views first; covers are hidden only on ACTION_DOWN, so one gesture
        // hides them once rather than on every move event.
        boolean dispatchResult = super.dispatchTouchEvent(ev);

        if (msgActionCoverShow && (null != ev) && (MotionEvent.ACTION_DOWN == ev.getAction())) {
            onHideMsgActionCover();
        }

        return dispatchResult;
    }

    private void hideMsgActionCoverImpl() {
        // When the list is hidden there are no rows to notify.
        if (View.VISIBLE != ((BaseSafetyRecyclerView) findViewById(R.id.message_list)).getVisibility()) {
            return;
        }

        final int inVisibleItemIndexMin = 0;
        // Walks the attached child views, not adapter positions; with 6 rows on screen the loop
        // visits 0 to 5, and with none the maximum is -1 and the loop does not run.
        final int inVisibleItemIndexMax = ((BaseSafetyRecyclerView) findViewById(R.id.message_list)).getChildCount() - 1;

        for (int pos = inVisibleItemIndexMin; pos <= inVisibleItemIndexMax; pos++) {
            View child = ((BaseSafetyRecyclerView) findViewById(R.id.message_list)).getChildAt(pos);
            // Only row views that implement ActionCoverListener are told to hide their cover.
            if (child instanceof ActionCoverListener) {
                ActionCoverListener tmpListener = (ActionCoverListener) child;
                tmpListener.onHideMsgActionCover();
            }
        }
    }

    public static final class MsgCompanion {

        static {
            // Registers this nested class with ReportUtil when it is first initialized.
            ReportUtil.addClassCallTime(-1067138951);
        }
    }
}
