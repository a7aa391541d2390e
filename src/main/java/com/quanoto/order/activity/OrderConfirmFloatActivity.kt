/*
 * Shows a screen that slides up from the bottom with a comment button, a back-to-home link and a
 * two-column recommendation feed that grows as the user scrolls. OrderConfirmPresenter does the
 * loading and calls back into setHeadButtons, loadRecommendData and getRecommendFailed, which
 * update the views wired in bindView. initPresenter must create the presenter before bindView
 * runs, because bindView calls readIntent on it and its listeners call it later. A successful
 * comment or a JS bridge event sets RESULT_OK and closes the screen.
 */
package com.quanoto.order.activity

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import app.adapter.FullSpanAdapter
import app.util2.ListUtils
import com.quanoto.R
import com.quanoto.modules.brick.adapter.comm.BrickAdapter
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry
import com.quanoto.modules.brick.base.ui.BaseCompatActivity
import com.quanoto.modules.event.CommentSuccessEvent
import com.quanoto.modules.jsbridge.event.JsObserverNativeEventBus
import com.quanoto.modules.main.manager.RecFeedManager2
import com.quanoto.order.holder.DivideLineHolder
import com.quanoto.order.model.DivideLineModel
import com.quanoto.order.widget.StaggeredItemOffsetDecoration
import com.bradelor.loading.KLLoadingView
import com.bradelor.refresh.SmartRefreshLayout
import com.bradelor.scroll.VerticalNestedScrollLayout

import dx.channel.ActionCallback
import dx.channel.ChannelHost
import dx.channel.InfoChannel

import app.garrarex.PelriToManager

import app.ui.corner.ListItem

import app.order2.OrderConfirmPresenter

import app.activity.result.RecFeedItemHolder

import app.order.view.RecommendView

import res.ResourceUtils

import router.RouterInitializer

import app.util.DensityUtils
import app.util.ToastUtils

import de.greenrobot.event.EventBus

import java.util.ArrayList

class OrderConfirmFloatActivity : BaseCompatActivity(), RecommendView, ChannelHost {

    private lateinit var mSmartRefreshLayout: SmartRefreshLayout

    private lateinit var mCommentButton: TextView

    private lateinit var mRecommendTitle: TextView

    private lateinit var mRecommendClose: ImageView

    private lateinit var mPresenter: OrderConfirmPresenter

    /**
     * Registers the holders for the divider row and the recommendation items, the two kinds of
     * entries that loadRecommendData adds.
     */
    private val mMultiTypeAdapter: BrickAdapter =
        FullSpanAdapter(DefaultViewHolderRegistry().register(DivideLineHolder::class.java).register(
            RecFeedItemHolder::class.java))

    override fun getStatisticPageType(): String {
        return "receiptLayer"
    }

    override fun shouldExposure(): Boolean {
        return true
    }

    override fun bindView() {
        super.bindView()
        loadingNoNetworkListener(object : KLLoadingView.OnNetWrongRefreshListener {
            override fun onReloading() {
                mPresenter.loadRecommend(this@OrderConfirmFloatActivity)
            }
        })
        mRecommendTitle = findViewById<TextView>(R.id.order_confirm_recommend_title)
        mRecommendClose = findViewById(R.id.order_confirm_close_2)
        mSmartRefreshLayout = findViewById(R.id.order_confirm_refresh_layout)
        mCommentButton = findViewById(R.id.order_confirm_comment)
        // The top padding adds the status bar height so the icon stays below the status bar when
        // it appears over the scrolled title.
        mRecommendClose.setPadding(
            DensityUtils.scaleInt(18),
            DensityUtils.dpToPx(18.0f)
                    + DensityUtils.getStatusBarHeight(this),
            DensityUtils.scaleInt(18),
            DensityUtils.scaleInt(18)
        )
        // Past 60% scroll progress the title becomes a solid bar, padded for the status bar, and
        // the close icon appears. Below that, the title goes back to compact padding and the icon
        // is hidden. Load-more is turned on only at the scroll end and off again once the head is
        // fully visible. Between those two states it keeps its last setting.
        findViewById<VerticalNestedScrollLayout>(R.id.order_confirm_scroll_layout).setOnScrollYListener { _, _, progress, isScrolledToEnd, isHeadFullVisible ->
            if (progress > 0.6) {
                mRecommendClose.visibility = (View.VISIBLE)
                mRecommendTitle.setPadding(0,
                    DensityUtils.dpToPx(13.5f) + DensityUtils.getStatusBarHeight(this), 0, DensityUtils.dpToPx(13.5f))
                mRecommendTitle.setBackgroundColor(ResourceUtils.getColor(this, R.color.tv))
            } else {
                mRecommendClose.visibility = (View.GONE)
                mRecommendTitle.setPadding(0, DensityUtils.dpToPx(13.5f), 0, DensityUtils.dpToPx(3.5f))
                mRecommendTitle.setBackgroundColor(ResourceUtils.getColor(this, R.color.fk))
            }
            if (isScrolledToEnd) {
                mSmartRefreshLayout.setEnableLoadMore(true)
            } else if (isHeadFullVisible) {
                mSmartRefreshLayout.setEnableLoadMore(false)
            }
        }
        mSmartRefreshLayout.setNestedScrollingEnabled(false)
        mSmartRefreshLayout.setEnableAutoLoadMore(true)
        // Paging is only reachable after the scroll listener above has turned load-more on.
        mSmartRefreshLayout.setOnLoadMoreListener {
            mPresenter.loadIfNeeded()
        }
        findViewById<RecyclerView>(R.id.order_confirm_recycler_view).apply {
            // Two vertical columns; items of different heights are placed in staggered rows.
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            addItemDecoration(StaggeredItemOffsetDecoration())
            adapter = mMultiTypeAdapter
        }
        findViewById<TextView>(R.id.order_confirm_back_home).setOnClickListener { RouterInitializer.createRouter(this).withDestination("homePage").start() }
        mCommentButton.setOnClickListener { mPresenter.openCommentDialog() }
        // Tapping the dimmed background or either close icon leaves through finish, so the
        // slide-out animation always plays.
        findViewById<View>(R.id.order_confirm_background).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.order_confirm_close).setOnClickListener { finish() }
        // Read once the head buttons exist: it sets the comment button's text.
        mPresenter.readIntent(intent)
        mRecommendClose.setOnClickListener { finish() }
    }

    override fun finish() {
        super.finish()
        // Must come right after super.finish to replace the default exit with a slide-out to the
        // bottom.
        overridePendingTransition(R.anim.stay, R.anim.slide_out_bottom)
    }

    override fun inflateLayoutId(): Int {
        return R.layout.activity_order_confirm_float
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the slide-in replaces the default enter animation.
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.stay)
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy; a registration left in place would keep
        // delivering events to a destroyed screen.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun isSwipeBackDisableForever(): Boolean {
        return true
    }

    /**
     * The isAlive check stops a late event from acting on a closing screen. The caller receives
     * RESULT_OK before the screen closes.
     */
    fun onEventMainThread(event: CommentSuccessEvent) {
        if (isAlive) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Handled the same way as a comment success: RESULT_OK, then close.
     */
    fun onEventMainThread(event: JsObserverNativeEventBus.KlEvent) {
        if (isAlive) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun initData() {
        super.initData()
        mPresenter.loadRecommend(this)
    }

    override fun initPresenter() {
        super.initPresenter()
        // A new presenter is attached on each creation of the activity.
        mPresenter = OrderConfirmPresenter()
        mPresenter.attachView(this)
    }

    override fun setHeadButtons(text: String?) {
        // A null text falls back to the default comment label.
        mCommentButton.text = text ?: getString(R.string.order_confirm_comment_text)
    }

    override fun loadRecommendData(title: String?, isRefresh: Boolean, noMore: Boolean, list: ArrayList<ListItem>) {
        // Stops the load-more footer first, so every branch below, including the early return,
        // leaves it idle.
        mSmartRefreshLayout.finishLoadMore()
        // An empty list on refresh shows the no-network view, whose reload calls loadRecommend
        // again; an empty later page keeps the loaded feed.
        if (ListUtils.isEmptyCollection(list)) {
            if (isRefresh) {
                showLoadingNoNetwork()
            } else if (noMore) {
                mSmartRefreshLayout.finishLoadMoreWithNoMoreData()
            }
            return
        }
        // A refresh rebuilds the list with a divider first. For example, a refresh with 10 items
        // leaves 11 entries. A later page of 5 appends to make 16.
        if (isRefresh) {
            if (!TextUtils.isEmpty(title)) {
                mRecommendTitle.text = title
                mRecommendTitle.visibility = View.VISIBLE
            } else {
                // With an empty title the bar is hidden instead of showing stale text.
                mRecommendTitle.visibility = View.GONE
            }
            mMultiTypeAdapter.clearItems()
            mMultiTypeAdapter.addItem(DivideLineModel().also {
                it.colorId = R.color.fk
            })
            mMultiTypeAdapter.addItems(list)
        } else {
            mMultiTypeAdapter.addItems(list)
        }
        // A final page is still appended before the footer is switched to its no-more-data state.
        if (noMore) {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    override fun getRecommendFailed(msg: String?) {
        mSmartRefreshLayout.finishLoadMore()
        // The no-network view is shown whatever the page, and its reload starts again from
        // loadRecommend.
        showLoadingNoNetwork()
        // The toast appears only for a non-empty message.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(msg)
        }
    }

    private var mRecFeedManager: PelriToManager? = null
    override fun getDXManager(): PelriToManager {
        // Created on first request and cached, so later calls return the same manager.
        if (mRecFeedManager == null) {
            mRecFeedManager = RecFeedManager2.createPelriToManager(this)
        }
        return mRecFeedManager!!
    }

    override fun getDXDataChannel(): InfoChannel? {
        // No data channel or view engine is provided; callers receive null for both.
        return null
    }

    override fun getViewEngine(): ActionCallback? {
        return null
    }

}
