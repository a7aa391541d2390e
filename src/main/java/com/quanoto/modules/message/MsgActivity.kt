/*
 * Shows the message center: a paged, multi-type message list whose content, loading, error and
 * login states are switched by a presenter through the view callbacks below. onCreate builds the
 * views first, then initData creates the presenter, wires the adapter and asks for the first page,
 * while onResume rechecks the notification banner and refreshes. Push and message events from the
 * app event bus trigger a refresh only while the page is resumed. Row actions from list holders go
 * to the action dispatcher with presenter-bound actions, and any touch-down while an action cover
 * is showing hides the covers on all visible rows.
 */
package com.quanoto.modules.message

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.TextView
import com.quanoto.QuanotoResourceIds
import com.quanoto.R
import com.quanoto.app.HTApplication

import com.quanoto.annotation.page.PageName
import com.quanoto.annotation.page.PageAnnotation
import account.AccountService
import account.ServiceRegistry
import com.quanoto.base.ui.recyclerview.BaseSafetyRecyclerView
import com.quanoto.base.ui.recyclerview.LinearLayoutManagerWrapper
import app.util.ToastUtils
import com.quanoto.modules.brick.adapter.comm.ActionCallback
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter
import app.ui.corner.ListItem
import com.quanoto.modules.event.MsgEvent
import com.quanoto.modules.event.PushEvent
import com.quanoto.modules.init.TitleBarPromotionBaseActivity
import com.quanoto.modules.message.presenter.MessageListRequest
import com.quanoto.modules.message.presenter.MsgActionDispatcher
import com.quanoto.modules.message.presenter.MsgContract
import com.quanoto.modules.message.presenter.MsgPresenter
import com.quanoto.modules.message.presenter.MsgPresenter.DeleteMsgAction
import com.quanoto.modules.message.presenter.MsgPresenter.MarkAllReadAction
import com.quanoto.modules.message.presenter.MsgPresenter.MarkReadAction
import com.quanoto.modules.message.cover.MsgActionCover
import com.quanoto.modules.message.cover.MsgActionCoverHost
import com.quanoto.modules.message.model.AppMessageBoxView
import com.quanoto.modules.message.widget.MsgBoxHolder
import com.quanoto.modules.message.widget.MsgEmptyHolder
import com.quanoto.modules.message.widget.MsgListHolder
import com.quanoto.modules.message.widget.MsgShopCheckMoreHolder
import com.quanoto.modules.message.widget.MsgShopHolder
import com.quanoto.modules.message.widget.MsgShopTitleHolder
import com.quanoto.modules.message.widget.MsgTimeHolder
import com.quanoto.modules.net.LoadingView
import com.quanoto.modules.notification.widgets.NotificationBannerView
import com.quanoto.modules.track.exposure.ExposureTracker
import com.bradelor.refresh.SmartRefreshLayout
import com.bradelor.refresh.api.RefreshLayout
import com.bradelor.refresh.listener.OnRefreshLoadMoreListener
import com.bradelor.title.TitleLayout

/**
 * Implements both the presenter's view contract and the action-cover callback, so the presenter
 * and the list rows both call back into this activity.
 */
@PageAnnotation
@PageName(name = "messagePage")
class MsgActivity : TitleBarPromotionBaseActivity(), MsgContract.MsgView, MsgActionCover {
    /**
     * Set in initData, after initView; the listeners wired in initView only read it when they fire
     * later, so that order holds.
     */
    private lateinit var msgPresenter: MsgPresenter

    /**
     * True only between onResume and onPause/onStop; the event handlers use it to skip refreshes
     * while the page is not in front, and onResume refreshes anyway on return.
     */
    private var atResumeState = false

    /**
     * Set when a row reports its cover is showing and cleared on the next touch-down, so
     * dispatchTouchEvent scans rows only when a cover may be open.
     */
    private var msgActionCoverShow = false

    /**
     * Assigned in buildNotificationBanner during onCreate, which must run before onResume calls
     * check().
     */
    private lateinit var permissionCheck: PermissionCheck

    private lateinit var msgAdapter: com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter

    /**
     * Found by the same value that onTitleAction matches; if the title has no such view it stays
     * null and visibility updates are skipped.
     */
    private var markAllMsgHaveRead: TextView? = null

    /**
     * Null until showLoginView inflates the stub; it is then kept so later calls and the login
     * result can show or hide it.
     */
    private var loginView: View? = null

    /**
     * Drops toasts for a dead activity and for null or empty text.
     */
    override fun showToast(msg: String?) {
        if (activityIsAlive() && !TextUtils.isEmpty(msg)) {
            ToastUtils.show(msg)
        }
    }

    override fun onShowMsgActionCover() {
        msgActionCoverShow = true
    }

    /**
     * Clears the flag before walking the rows, so a repeat touch-down does no work.
     */
    fun onHideMsgActionCover() {
        msgActionCoverShow = false
        hideMsgActionCoverImpl()
    }

    /**
     * Only stops the footer's current load-more; it does not change whether more loading is
     * allowed.
     */
    override fun finishLoadMore() {
        (findViewById(QuanotoResourceIds.id.message_refresh_layout) as SmartRefreshLayout).finishLoadMore()
    }

    /**
     * Lets the adapter show its own load-more row; unlike showNoMoreDataView it leaves the refresh
     * layout alone.
     */
    fun showLoadMoreDataView() {
        if (activityIsAlive()) {
            msgAdapter.showLoadMoreView()
        }
    }

    /**
     * Ends the current load-more and disables further ones; nothing in this class turns load-more
     * back on after this.
     */
    override fun showNoMoreDataView() {
        if (activityIsAlive()) {
            (findViewById(QuanotoResourceIds.id.message_refresh_layout) as SmartRefreshLayout).finishLoadMore()
            (findViewById(QuanotoResourceIds.id.message_refresh_layout) as SmartRefreshLayout).setEnableLoadMore(false)
        }
    }

    /**
     * Replaces the adapter's whole model list, redraws it, then runs the no-argument overload to
     * switch the panels from loading to content.
     */
    override fun showDataList(dataList: List<ListItem>) {
        if (activityIsAlive()) {
            msgAdapter.setModels(dataList)
            msgAdapter.notifyDataChanged()
            showDataList()
        }
    }

    /**
     * Used on its own when the adapter already holds data; it also hides the login panel if it was
     * ever inflated.
     */
    override fun showDataList() {
        if (activityIsAlive()) {
            (findViewById(QuanotoResourceIds.id.message_content) as LinearLayout).visibility = View.VISIBLE
            (findViewById(QuanotoResourceIds.id.message_loading) as LoadingView).visibility = View.GONE
            (findViewById(QuanotoResourceIds.id.message_refresh_layout) as SmartRefreshLayout).visibility = View.VISIBLE
            (findViewById(QuanotoResourceIds.id.message_list) as BaseSafetyRecyclerView).visibility = View.VISIBLE
            if (loginView != null) {
                loginView?.visibility = View.GONE
            }
        }
    }

    override fun showEmptyView() {
    }

    /**
     * Hides the whole content panel, not only the list, so the loading view shows alone.
     */
    override fun showLoadingView() {
        if (activityIsAlive()) {
            (findViewById(QuanotoResourceIds.id.message_content) as LinearLayout).visibility = View.GONE
            (findViewById(QuanotoResourceIds.id.message_loading) as LoadingView).visibility = View.VISIBLE
            (findViewById(QuanotoResourceIds.id.message_loading) as LoadingView).loadingShow()
        }
    }

    /**
     * Unlike showLoadingView it keeps the content panel visible, so the loading view appears on
     * top of the current list.
     */
    override fun showTranparentLoadingView() {
        if (activityIsAlive()) {
            (findViewById(QuanotoResourceIds.id.message_loading) as LoadingView).visibility = View.VISIBLE
            (findViewById(QuanotoResourceIds.id.message_loading) as LoadingView).setLoadingTransLate()
        }
    }

    /**
     * The error code and message are not used; the list is hidden and the loading view switches to
     * its no-network state, whose retry listener from initView calls getData again.
     */
    override fun showNetErrorView(errorCode: Int, errMessage: String?) {
        if (activityIsAlive()) {
            (findViewById(QuanotoResourceIds.id.message_list) as BaseSafetyRecyclerView).visibility = View.GONE
            (findViewById(QuanotoResourceIds.id.message_loading) as LoadingView).visibility = View.VISIBLE
            (findViewById(QuanotoResourceIds.id.message_loading) as LoadingView).noNetworkShow()
        }
    }

    /**
     * Only redraws the adapter; the data change itself is not made here.
     */
    override fun deleteMsgSuccess() {
        if (activityIsAlive()) {
            msgAdapter.notifyDataChanged()
        }
    }

    override fun markMsgAsReadSuccess() {
        if (activityIsAlive()) {
            msgAdapter.notifyDataChanged()
        }
    }

    override fun showLoginView() {
        // the stub is only found until it has been inflated once
        if ((findViewById(QuanotoResourceIds.id.message_login_stub) as ViewStub?) != null) {
            // Inflating replaces the stub in the hierarchy, so this branch and its click listener
            // run once per activity.
            loginView = (findViewById(QuanotoResourceIds.id.message_login_stub) as ViewStub).inflate()
            // The login result comes back to onActivityResult under LOGIN_REQUEST_CODE.
            loginView?.findViewById<View>(R.id.d18)?.setOnClickListener {
                ServiceRegistry.getService(AccountService::class.java).launchLogin(this, com.quanoto.modules.message.MsgActivity.LOGIN_TRIGGER_MESSAGE_CENTER, com.quanoto.modules
                        .message.MsgActivity.LOGIN_REQUEST_CODE)
            }
        }
        if (loginView != null) {
            loginView?.visibility = View.VISIBLE
        }
        (findViewById(QuanotoResourceIds.id.message_content) as LinearLayout).visibility = View.GONE
        (findViewById(QuanotoResourceIds.id.message_loading) as LoadingView).visibility = View.GONE
    }

    /**
     * Passes the event on first so the touched row still gets it, then hides any open cover on
     * touch-down; the super result is returned unchanged.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val dispatchTouchEvent = super.dispatchTouchEvent(ev)
        if (this.msgActionCoverShow && ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            this.onHideMsgActionCover()
        }
        return dispatchTouchEvent
    }

    /**
     * Walks the list's attached children only; rows that are MsgActionCoverHost are told to hide,
     * other views are skipped.
     */
    private fun hideMsgActionCoverImpl() {
        if ((findViewById(QuanotoResourceIds.id.message_list) as BaseSafetyRecyclerView).visibility == View.VISIBLE) {
            for (i in 0..(findViewById(QuanotoResourceIds.id.message_list) as BaseSafetyRecyclerView).childCount) {
                val target = (findViewById(QuanotoResourceIds.id.message_list) as BaseSafetyRecyclerView).getChildAt(i)
                if (target is MsgActionCoverHost) {
                    target.onHideMsgActionCover()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the views are built and unregistered in onDestroy.
        HTApplication.getEventBus().register(this)
        // initView must come before initData, which attaches the adapter to the list inflated
        // here.
        initView()
        initData()
    }

    override fun onResume() {
        super.onResume()
        atResumeState = true
        // Rechecks on every resume, so the banner reflects settings changed while the page was
        // away.
        permissionCheck.check()
        // Refreshing on every resume also covers bus events skipped while atResumeState was false.
        msgPresenter.refresh()
        MessageListRequest.onPageResumed(3)
    }

    override fun onPause() {
        super.onPause()
        // Cleared in both onPause and onStop so a page that is not in front never reacts to bus
        // events.
        atResumeState = false
    }

    override fun onStop() {
        super.onStop()
        atResumeState = false
    }

    override fun onDestroy() {
        super.onDestroy()
        HTApplication.getEventBus().unregister(this)
    }

    /**
     * Base handling runs first; only the mark-all action is handled here and every other action is
     * ignored.
     */
    override fun onTitleAction(action: Int) {
        super.onTitleAction(action)
        when (action) {
            // action of the "mark all as read" title button
            524288 -> markAllMsgAsRead()
            else -> {
            }
        }
    }

    /**
     * Shows a toast instead of dispatching when the presenter reports no unread messages.
     */
    private fun markAllMsgAsRead() {
        if (msgPresenter.noUnreadMsg) {
            ToastUtils.show("暂无未读消息")
        } else {
            MsgActionDispatcher.markAllRead(MarkAllReadAction(msgPresenter))
        }
    }

    /**
     * Only a successful return from the login screen is handled: hide the login panel, show
     * loading, fetch data, and update the mark-all button for the new login state.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode) {
            when (requestCode) {
                com.quanoto.modules.message.MsgActivity.LOGIN_REQUEST_CODE -> {
                    if (loginView != null) {
                        loginView?.visibility = View.GONE
                    }
                    showLoadingView()
                    msgPresenter.getData()
                    updateMarkAllMsgAsReadVisiblity()
                }
            }
        }
    }

    private fun initView() {
        // The layout must be set before any findViewById below; the retry listener reads
        // msgPresenter only when tapped, after initData has set it.
        setContentView(R.layout.a8f)
        (findViewById(QuanotoResourceIds.id.message_loading) as LoadingView).setOnKLNetWrongRefreshListener {
            msgPresenter.getData()
        }
        buildTitleLayout()
        buildMsgList()
        buildNotificationBanner()
        ExposureTracker.bindExposure(this, findViewById(QuanotoResourceIds.id.message_list) as BaseSafetyRecyclerView)
    }

    /**
     * Pull-to-refresh is off and only load-more is on; refreshes come from onResume and bus events
     * instead.
     */
    private fun buildMsgList() {
        (this.findViewById(QuanotoResourceIds.id.message_list) as BaseSafetyRecyclerView).layoutManager = LinearLayoutManagerWrapper(this, LinearLayoutManager.VERTICAL)
        (findViewById(QuanotoResourceIds.id.message_refresh_layout) as SmartRefreshLayout).setEnableRefresh(false)
        (findViewById(QuanotoResourceIds.id.message_refresh_layout) as SmartRefreshLayout).setEnableLoadMore(true)
        (findViewById(QuanotoResourceIds.id.message_refresh_layout) as SmartRefreshLayout).setEnableFooterFollowWhenLoadFinished(true)
        (findViewById(QuanotoResourceIds.id.message_refresh_layout) as SmartRefreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // When the presenter's page info has no more, load-more is closed and disabled
                // instead of requesting; otherwise getData is called.
                if (!msgPresenter.pageInfo.hasMore) {
                    showNoMoreDataView()
                } else {
                    msgPresenter.getData()
                }
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
            }
        })
    }

    private fun buildTitleLayout() {
        // mTitleLayout is inherited; registering this activity as the title action listener routes
        // taps to onTitleAction.
        mTitleLayout = findViewById(R.id.d5c) as TitleLayout
        markAllMsgHaveRead = mTitleLayout.findViewWithTag(524288) as TextView?
        mTitleLayout.setOnTitleActionListener(this)
        updateMarkAllMsgAsReadVisiblity()
    }

    private fun updateMarkAllMsgAsReadVisiblity() {
        // INVISIBLE rather than GONE keeps the button's space in the title while logged out.
        markAllMsgHaveRead?.visibility = if (ServiceRegistry.getService(AccountService::class.java).isLogin) View.VISIBLE else View.INVISIBLE
    }

    private fun buildNotificationBanner() {
        val bannerHost = this.findViewById(QuanotoResourceIds.id.message_notification_banner) as NotificationBannerView
        bannerHost.setType("消息中心页")
        bannerHost.initView(5)
        // The banner is set up once here, but its check is deferred to onResume through
        // permissionCheck so it reruns each time the page returns.
        permissionCheck = object : PermissionCheck {
            override fun check() {
                (this@MsgActivity.findViewById(QuanotoResourceIds.id.message_notification_banner) as NotificationBannerView).checkShouldShowTips()
            }
        }
    }

    /**
     * Registers each row holder the list uses, builds the adapter with no models, and requests the
     * first page; showDataList later fills the adapter.
     */
    private fun initData() {
        msgPresenter = MsgPresenter(this)
        val typeRegistry = HolderTypeRegistry()
        typeRegistry.register(MsgBoxHolder::class.java)
        typeRegistry.register(MsgTimeHolder::class.java)
        typeRegistry.register(MsgListHolder::class.java)
        typeRegistry.register(MsgShopHolder::class.java)
        typeRegistry.register(MsgShopTitleHolder::class.java)
        typeRegistry.register(MsgShopCheckMoreHolder::class.java)
        typeRegistry.register(MsgEmptyHolder::class.java)
        msgAdapter = MultiTypeAdapter(null, typeRegistry)
        msgAdapter.setActionCallback(object : ActionCallback {
            // Looks in the presenter's list, not the adapter's, for the item after this row and
            // draws a separator only if it is an AppMessageBoxView; e.g. pos 2 in a list of 4
            // checks index 3, while the last row, pos 3, gets nextPos 4, out of range, so no line.
            override fun onBindAction(bvh: BaseViewHolder<*>, pos: Int) {
                if (bvh is MsgListHolder) {
                    val nextPos = pos + 1
                    var model: Any? = null
                    if (!msgPresenter.dataList.isEmpty() && nextPos >= 0 && nextPos < msgPresenter.dataList.size) {
                        model = msgPresenter.dataList[nextPos]
                    }
                    bvh.showSeparateLine(model != null && model is AppMessageBoxView)
                }
            }

            // Only message rows send actions here; 512 goes to delete and 768 to mark-as-read,
            // each through the dispatcher with an action bound to the presenter and that message,
            // and other codes do nothing.
            override fun onAfterAction(bvh: BaseViewHolder<*>, pos: Int, action: Int) {
                if (bvh is MsgListHolder) {
                    val msgTarget = bvh.getT()
                    when (action) {
                        512 -> {
                            MsgActionDispatcher.deleteMsg(msgTarget, DeleteMsgAction(msgPresenter, msgTarget))
                        }
                        768 -> {
                            MsgActionDispatcher.markMsgRead(msgTarget, MarkReadAction(msgPresenter, msgTarget))
                        }
                    }
                }
            }
        })
        (findViewById(QuanotoResourceIds.id.message_list) as BaseSafetyRecyclerView).adapter = msgAdapter
        // The first fetch runs right after the adapter is attached; onResume then calls refresh as
        // well.
        msgPresenter.getData()
    }

    /**
     * Bus callback for push events; ignored unless the page is resumed.
     */
    fun onEventMainThread(event: PushEvent) {
        if (atResumeState) {
            msgPresenter.refresh()
        }
    }

    /**
     * Bus callback for message events, gated the same way as push events.
     */
    fun onEventMainThread(event: MsgEvent) {
        if (atResumeState) {
            msgPresenter.refresh()
        }
    }

    override fun getStatisticPageType(): String {
        return "messageNewPage"
    }

    override fun getSpmbPageID(): String? {
        return "page_kla_messagenewpage"
    }

    override fun shouldExposure(): Boolean {
        return true
    }

    companion object {
        /**
         * Shared by the login launch in showLoginView and the result check in onActivityResult.
         */
        private const val LOGIN_REQUEST_CODE = 10012
        private const val LOGIN_TRIGGER_MESSAGE_CENTER = "login_trigger_message_center"
    }

    /**
     * Lets onResume trigger the banner check without looking up the banner view itself.
     */
    private interface PermissionCheck {
        fun check()
    }
}
