/*
 * Shows a user's feed list with a loading view and load-more paging. Views are bound in initView
 * on every attach, and loading starts once a user is set through setUserInfo. Results arrive in
 * onSuccess or onFail; onSuccess fills the adapter, adding the header and count rows only on the
 * first page. OneThingDataMode carries the user and a paging context, and a null context marks the
 * first page. Only the first page is cached per openid in OneThingUserDataCache. isViewInited lets
 * data be fetched and cached before attach while UI updates are skipped.
 */
package com.quanoto.modules.seeding.onething.user

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.quanoto.core.alive.AliveCheckable
import com.quanoto.modules.brick.adapter.BaseItem
import com.quanoto.modules.brick.component.ComponentCallback
import com.quanoto.modules.net.LoadingView
import com.quanoto.modules.seeding.SeedingUserInfo
import com.quanoto.modules.seeding.onething.user.cache.OneThingUserDataCache
import com.quanoto.modules.seeding.onething.user.holder.SeedingOneThingFeedCountViewHolder
import com.quanoto.modules.seeding.onething.user.model.SeedingOneThingUserData
import com.quanoto.modules.seeding.tab.model.SeedingFeedModel
import com.quanoto.modules.seeding.videodetail.widget.VideoDetailLayerLayout
import com.quanoto.modules.seeding.videomusic.data.KLViewDataSimple
import com.quanoto.seeding.R
import com.bradelor.refresh.SmartRefreshLayout
import com.bradelor.refresh.api.RefreshLayout
import com.bradelor.refresh.listener.LoadMoreListener

class SeedingOneThingUserView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr), View.OnAttachStateChangeListener, View.OnClickListener, AliveCheckable, ComponentCallback.DataCallback<SeedingOneThingUserData>, LoadingView.OnReloadListener, LoadMoreListener {

    /**
     * Reported through isAlive; it is true from construction and is cleared on detach.
     */
    private var mAlive: Boolean = false
    /**
     * The ACTION_DOWN position, kept to measure drag direction on later moves.
     */
    private var mInitialX: Float = 0.toFloat()
    private var mInitialY: Float = 0.toFloat()
    /**
     * The minimum move, in pixels, before a drag counts as vertical.
     */
    private var mTouchSlop: Int = 0


    var seedingOneThingUserViewListener: OneThingUserViewListener? = null
    private val mViewDecorator = ViewDecorator()
    private val mDataMode: OneThingDataMode
    /**
     * Only set to non-null values, by setUserInfo.
     */
    private var mUserInfo: SeedingUserInfo? = null

    init {

        mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop

        mAlive = true
        mDataMode = OneThingDataMode(this, this)
        View.inflate(getContext(), R.layout.seeding_one_thing_user_profile_view, this)
        setOnClickListener(this)
        addOnAttachStateChangeListener(this)
        // Blocks focus from reaching any child view.
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS
        gravity = Gravity.BOTTOM
        setPadding(0, VideoDetailLayerLayout.MARGIN_TOP, 0, 0)
    }

    private var isViewInited = false
    /**
     * Runs on every attach, so views are looked up again and a new adapter replaces the old one.
     */
    private fun initView() {
        with(mViewDecorator) {
            parent = this@SeedingOneThingUserView
            mContext = getContext()
            mContent = findViewById(R.id.content) as ViewGroup
            mTitle = findViewById(R.id.title) as TextView
            mRefreshLayout = findViewById(R.id.refresh_layout) as SmartRefreshLayout
            mRefreshLayout.setOnLoadMoreListener(this@SeedingOneThingUserView)
            mRecyclerView = findViewById(R.id.recycler_view) as RecyclerView
            loadingView = findViewById(R.id.loading_view) as LoadingView
            loadingView.setOnNetWrongRefreshListener(this@SeedingOneThingUserView)
            mLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE)
            mRecyclerView.layoutManager = mLayoutManager
            mAdapter = SeedingOneThingUserFeedAdapter(mContext, parent)
            mRecyclerView.adapter = mAdapter
            // The list stays hidden until onSuccess has data to show.
            mRefreshLayout.visibility = View.GONE
        }

        isViewInited = true

        // Covers a user set before attach: that earlier load skipped the UI, so it runs again now
        // and will usually find the cached first page.
        if (null != mUserInfo) {
            initData()
        }
    }

    override fun onReloading() {
        initData()
    }

    /**
     * The next page is requested with the context stored after the last success.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout?) {
        mDataMode.requestData()
    }

    private fun initData() {
        if (isViewInited) {
            with(mViewDecorator) {
                // Clears the background of the progress bar's parent view.
                loadingView.findViewById(R.id.loading_progress_bar)?.parent?.let {
                    (it as View).setBackgroundColor(Color.TRANSPARENT)
                }
                loadingView.loadingShow()
                mContent.visibility = View.VISIBLE
                mRefreshLayout.visibility = View.GONE
            }
        }

        mDataMode.userInfo = mUserInfo

        // Use cached data for this user when available, otherwise request it
        var data  = OneThingUserDataCache.getInstance().getData(mDataMode.userInfo?.openid)
        // A cache hit restores that page's context, so load-more continues after it. On a miss the
        // context becomes null and the request fetches the first page.
        mDataMode.context = data?.context
        if (null != data) {
            onSuccess(data)
        } else {
            mDataMode.requestData()
        }
    }

    /**
     * A null argument is ignored; each non-null call restarts loading from the cache or the first
     * page.
     */
    fun setUserInfo(userInfo: SeedingUserInfo?) {
        userInfo?.let {
            mUserInfo = it
            mUserInfo?.let {
                initData()
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                mInitialX = ev!!.x
                mInitialY = ev.y
            }

            // Example with a slop of 16: DOWN at (100,100), MOVE to (105,130) gives |5| < |30| and
            // 30 >= 16, so the parent may not take over the drag.
            MotionEvent.ACTION_MOVE -> {
                val diffX = ev!!.x - mInitialX
                val diffY = ev.y - mInitialY
                // A mostly vertical drag keeps the parent from intercepting it
                if (Math.abs(diffX) < Math.abs(diffY)
                        && Math.abs(diffY) >= mTouchSlop) {
                    parent.requestDisallowInterceptTouchEvent(true)
                }
            }
        }

        // Never intercepts on its own account, so children still get every event.
        return super.onInterceptTouchEvent(ev)

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mAlive = true
        initView()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mAlive = false
    }

    /**
     * This view registers itself as its own attach listener in init, so detach clears mAlive
     * through two paths.
     */
    override fun onViewDetachedFromWindow(v: View?) {
        mAlive = false
    }

    override fun onViewAttachedToWindow(v: View?) {

    }

    override fun isAlive(): Boolean {
        return mAlive
    }


    override fun onSuccess(data: SeedingOneThingUserData?) {
        if (isViewInited) {
            with(mViewDecorator) {
                var isRefreshOrLoadMore = true
                if (null != data) {

                    val hasMore = data.hasMore
                    loadingView.visibility = View.GONE
                    // The no-more flag and the load-more finish both follow hasMore, so the footer
                    // stops asking once the last page arrives.
                    mRefreshLayout.setNoMoreData(!hasMore)
                    if (!hasMore) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData()
                    } else {
                        mRefreshLayout.finishLoadMore()
                    }


                    var model = data.feeds
                    val feedsList = ArrayList<BaseItem>()
                    for (item in model) {
                        if (item is SeedingFeedModel) {
                            feedsList.add(item)
                        }
                    }
                    // An empty adapter means this is the first page to be shown, cached or
                    // fetched; only then are the header and count rows added.
                    isRefreshOrLoadMore = mAdapter.getItemCount() == 0
                    var staffInfo = data.staffInfo
                    mTitle.text = staffInfo?.topText
                    if (isRefreshOrLoadMore) {
                        mAdapter.addItem(staffInfo, true)

                        // A first page with no feeds turns load-more off entirely.
                        if (feedsList.isEmpty()) {
                            mRefreshLayout.setEnableLoadMore(false)
                        }
                    }
                    if (feedsList.isNotEmpty()) {
                        if (isRefreshOrLoadMore) {
                            val viewData = KLViewDataSimple()
                            viewData.summary = staffInfo?.totalNum.toString()
                            viewData.title = staffInfo?.oneThingAuthorRecText
                                    ?: ""
                            viewData.viewType = SeedingOneThingFeedCountViewHolder.TAG
                            mAdapter.addItem(viewData, false)
                        }
                        mAdapter.setItems(feedsList, false)
                    }
                    mAdapter.notifyDataSetChanged()
                    // The loading container is hidden and the bottom padding dropped, so the list
                    // fills the view.
                    mContent.visibility = View.GONE
                    parent.setPadding(parent.paddingLeft, parent.paddingTop, parent.paddingRight, 0)
                    mRefreshLayout.visibility = View.VISIBLE
                } else {
                    // A null result shows the error view.
                    mViewDecorator.showError()
                }
            }
        }

        mDataMode?.apply {
            // Only the first page is cached
            if (null == this.context) {
                OneThingUserDataCache.getInstance().saveData(mDataMode.userInfo?.openid, data)
            }
            // A null result resets the context to null, so the next request fetches the first page
            // again.
            context = data?.context
        }

    }

    /**
     * Failure changes only the UI; the paging context stays as it was, so a retry asks for the
     * same page.
     */
    override fun onFail(code: Int, message: String?) {
        if (isViewInited) {
            mViewDecorator.showError()
        }
    }
}
