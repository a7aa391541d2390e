/*
 * A vertical chat panel for a live room: it inflates a layout holding a pull-to-refresh message
 * list, a top-message banner and an empty/failed area, and hands message delivery to a ChatManager
 * bound to this view. Callers attach an adapter with setAdapter and then call setUp, which wires
 * decoration, layout manager, handler and listeners and starts the buffering runnable. Messages
 * then flow through sendSingleMsg, sendMultiMsg, sendTopMsg and sendListTopMsg into the manager,
 * and release stops the runnable and clears the adapter. onInterceptTouchEvent and onTouchEvent
 * share posX, posY and mIsDragging to take over right swipes and vertical drags at the list edges.
 */
package com.quanoto.modules.seeding.live.chat.lib

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.AlphaAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.DensityUtils
import com.quanoto.base.util.ext.view.setVisibleIf
import com.quanoto.modules.seeding.live.chat.biz.LiveChatTopView
import com.quanoto.modules.seeding.live.chat.model.ChatTopMsg
import com.quanoto.seeding.R
import com.bradelor.refresh.SmartRefreshLayout
import com.bradelor.refresh.listener.OnRefreshLoadMoreListener

class KLLiveChatView<D : BaseChatMsg?, T : BaseChatAdapter<D>> : LinearLayout {
    /**
     * Minimum travel in pixels before a move counts as a drag; each constructor sets it before
     * initView runs.
     */
    private val mTouchSlop: Int

    private var mSmartRefreshLayout: SmartRefreshLayout? = null
    private var mRecyclerView: RecyclerView? = null
    private var mChatManager: ChatManager<D, T>? = null
    private var mTopView: LiveChatTopView? = null
    private var mOnRightSlideListener: OnRightSlideListener? = null
    private var mIsLiveType = false
    private lateinit var mLiveChatEmpty: RelativeLayout
    private lateinit var mLiveChatEmptyReloadTv: TextView
    private lateinit var mLiveChatEmptyLoading: ImageView
    private var mCharReloadListener: CharReloadListener? = null
    private var mChatDecoration: ChatDecoration? = null
    /**
     * Raw screen coordinates of the last ACTION_DOWN; every move distance in onInterceptTouchEvent
     * is measured from them.
     */
    private var posX = 0f
    private var posY = 0f
    /**
     * Set when onInterceptTouchEvent claims a drag; onTouchEvent reads it for moves and clears it
     * on any other action.
     */
    private var mIsDragging = false

    constructor(context: Context) : super(context) {
        mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
        initView()
    }

    private fun initView() {
        orientation = VERTICAL
        inflate(context, R.layout.living_chatroom_layout, this)
        mSmartRefreshLayout = findViewById(R.id.live_chat_srl)
        mRecyclerView = findViewById(R.id.live_chat_recycler_view)
        mChatManager = ChatManager(this)
        mTopView = findViewById(R.id.live_chat_top_view)
        mLiveChatEmpty = findViewById(R.id.live_chat_empty)
        mLiveChatEmptyReloadTv = findViewById(R.id.live_chat_empty_reload_tv)
        // The click notifies the reload listener, then swaps the reload row for the loading
        // indicator; mLiveChatEmptyLoading is assigned below, but the lambda reads it only on
        // click, after initView has finished.
        mLiveChatEmptyReloadTv.setOnClickListener(View.OnClickListener {
            if (mCharReloadListener != null) {
                mCharReloadListener!!.onChatReload()
            }
            val reloadLayout = findViewById<LinearLayout>(R.id.live_chat_empty_reload_ll)
            reloadLayout.visibility = View.GONE
            mLiveChatEmptyLoading.visibility = View.VISIBLE
        })
        mLiveChatEmptyLoading = findViewById(R.id.live_chat_empty_loading)
    }

    fun setOnRefreshListener(listener: OnRefreshLoadMoreListener) {
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout!!.setOnRefreshLoadMoreListener(listener)
        }
    }
    fun setCharReloadListener(listener: CharReloadListener?) {
        mCharReloadListener = listener
    }
    /**
     * Always ends the refresh animation, even for a null or empty page. A non-empty page is
     * appended, and if the manager held zero messages beforehand, message 1 is posted to the list
     * handler after 2000 ms. isMore false turns pull-to-refresh off so no further pages are
     * pulled.
     */
    fun loadMoreData(list: List<D>?, isMore: Boolean) {
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout!!.finishRefresh()
        }
        if (mChatManager != null && list != null && !list.isEmpty()) {
            val isFirstLoad = mChatManager!!.msgCount == 0
            if (mChatManager!!.adapter != null) {
                mChatManager!!.adapter!!.addData(list)
            }
            if (isFirstLoad) {
                val msg = mChatManager!!.mListHandler.obtainMessage()
                msg.what = 1
                mChatManager!!.mListHandler.sendMessageDelayed(msg, 2000)
            }
        }
        if (!isMore) {
            if (mSmartRefreshLayout != null) {
                mSmartRefreshLayout!!.setEnableRefresh(false)
            }
        }
    }

    /**
     * Live type enables over-scroll dragging at a drag rate of 0.3; onInterceptTouchEvent also
     * uses the flag so edge drags are marked but not intercepted.
     */
    fun setLiveType(isLiveType: Boolean) {
        mIsLiveType = isLiveType
        if (mIsLiveType) {
            if (mSmartRefreshLayout != null) {
                mSmartRefreshLayout!!.setEnableOverScrollDrag(true)
            }
            if (mSmartRefreshLayout != null) {
                mSmartRefreshLayout!!.setDragRate(0.3f)
            }
        } else {
            if (mSmartRefreshLayout != null) {
                mSmartRefreshLayout!!.setEnableOverScrollDrag(false)
            }
        }
    }

    fun getRecyclerView(): RecyclerView {
        return mRecyclerView!!
    }

    fun runToBottom() {
        if (mChatManager != null) {
            mChatManager!!.runToBottom()
        }
    }

    /**
     * 设置绑定KLLiveChatView和对应的adapter
     */
    fun setAdapter(adapter: T) {
        if (mChatManager != null) {
            mChatManager!!.adapter = adapter
        }
        // When items arrive while the list is hidden by showEmptyHint or showFailedView, the
        // observer restores it through hiddenEmpty; each call registers another observer on the
        // given adapter.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                if (adapter.itemCount > 0 && mSmartRefreshLayout != null && mSmartRefreshLayout!!.visibility == GONE) {
                    hiddenEmpty()
                }
            }
        })
    }

    /**
     * 单条聊天消息
     */
    fun sendSingleMsg(msg: D) {
        if (mChatManager != null) {
            mChatManager!!.sendSingleMsg(msg)
        }
    }

    /**
     * 多条聊天消息
     */
    fun sendMultiMsg(msgList: List<D>) {
        // Unlike sendSingleMsg, this drops the whole list when no ChatRunnable exists yet, that
        // is, before setUp has run.
        if (mChatManager == null || mChatManager!!.chatRunnable == null) {
            return
        }
        for (msg in msgList) {
            mChatManager!!.sendSingleMsg(msg)
        }
    }

    /**
     * 单条顶部消息
     */
    fun sendTopMsg(msg: ChatTopMsg?) {
        if (mChatManager != null) {
            mChatManager!!.sendTopMsg(msg)
        }
    }

    /**
     * 多条顶部消息
     */
    fun sendListTopMsg(msgList: List<ChatTopMsg>?) {
        if (mChatManager != null) {
            mChatManager!!.sendListTopMsg(msgList)
        }
    }

    fun setBufferTime(bufferTime: Int) {
        if (mChatManager != null) {
            // A negative value falls back to 400; zero is kept. setUp passes the stored value to
            // the ChatRunnable it constructs.
            mChatManager!!.bufferTime = if (bufferTime < 0) 400 else bufferTime
        }
    }

    fun setOnRightSlideListener(listener: OnRightSlideListener?) {
        mOnRightSlideListener = listener
    }

    interface OnRightSlideListener {
        fun onRightSlide()
    }

    /**
     * 聊天区域SDK初始化
     */
    fun setUp() {
        if (mChatManager == null) {
            return
        }
        val chatManager = mChatManager!!
        // setUp may run again: the previous decoration is removed and the previous runnable
        // cancelled first, so decorations and polling loops do not stack.
        mChatDecoration?.let { chatManager.recyclerView.removeItemDecoration(it) }
        mChatDecoration = ChatDecoration(chatManager.itemSpace)
        chatManager.recyclerView.addItemDecoration(mChatDecoration!!)
        chatManager.layoutManager = SafeLinearLayoutManager(chatManager.recyclerView.context)
        chatManager.recyclerView.layoutManager = chatManager.layoutManager
        chatManager.recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        // Binds whatever adapter the manager holds, so setAdapter must come before setUp.
        chatManager.recyclerView.adapter = chatManager.adapter
        if (chatManager.layoutManager != null) {
            chatManager.layoutManager!!.setAdapter(chatManager.adapter)
        }
        chatManager.mListHandler = BaseChatManager.ListHandler(chatManager)
        chatManager.recyclerView.setOnTouchListener(com.quanoto.modules.seeding.live.chat.lib.ChatTouchListener())
        chatManager.recyclerView.addOnScrollListener(com.quanoto.modules.seeding.live.chat.lib.ChatScrollListener())
        chatManager.chatRunnable?.let { it.mUIHandler.removeCallbacks(it) }
        chatManager.chatRunnable = ChatRunnable(chatManager, chatManager.bufferTime)
        // 启动消息缓冲轮询
        val chatRunnable = chatManager.chatRunnable!!
        // Removing pending posts before posting keeps a single scheduled run of the new runnable.
        chatRunnable.mUIHandler.removeCallbacks(chatRunnable)
        chatRunnable.mUIHandler.post(chatRunnable)
    }

    /**
     * 释放聊天资源
     */
    fun release() {
        if (mChatManager == null) {
            return
        }
        // Stops polling, drops buffered messages that were not yet shown and clears the adapter;
        // setUp can start the view again.
        if (mChatManager!!.chatRunnable != null) {
            val chatRunnable = mChatManager!!.chatRunnable!!
            chatRunnable.mUIHandler.removeCallbacks(chatRunnable)
            if (chatRunnable.mMsgList != null) {
                chatRunnable.mMsgList!!.clear()
            }
        }
        if (mChatManager!!.adapter != null) {
            mChatManager!!.adapter!!.clearData()
        }
    }

    /**
     * 显示顶部消息
     */
    fun showTopView(msg: ChatTopMsg?) {
        // Invalid or null messages leave the banner unchanged.
        if (msg != null && msg.isVaild()) {
            if (mTopView != null) {
                mTopView!!.setMsg(msg)
            }
            mTopView?.setVisibleIf(true)
            // 由左向右动画
            val start =
                -DensityUtils.dp2px(150f).toFloat()
            val end = 0f
            val animation = TranslateAnimation(start, end, 0f, 0f)
            animation.duration = 300
            if (mTopView != null) {
                mTopView!!.startAnimation(animation)
            }
        }
    }

    /**
     * 隐藏顶部消息
     */
    fun hideTopView() {
        if (mTopView != null) {
            // INVISIBLE keeps the banner's layout space, unlike the GONE used by the empty and
            // failed states.
            mTopView!!.visibility = INVISIBLE
        }
        // 淡出动画
        val start = 1f
        val end = 0f
        val animation = AlphaAnimation(start, end)
        animation.duration = 300
        if (mTopView != null) {
            mTopView!!.startAnimation(animation)
        }
    }

    /**
     * 显示无消息提示
     */
    fun showEmptyHint() {
        // Hides the list and banner and shows the no-message text; the visibility of
        // mLiveChatEmpty is not changed here.
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout!!.visibility = GONE
        }
        if (mTopView != null) {
            mTopView!!.visibility = GONE
        }
        val noMsgHint = findViewById<TextView>(R.id.live_chat_no_msg_hint)
        noMsgHint.visibility = VISIBLE
        findViewById<LinearLayout>(R.id.live_chat_empty_reload_ll).visibility = GONE
        mLiveChatEmptyLoading.visibility = GONE
    }

    /**
     * 隐藏空状态
     */
    fun hiddenEmpty() {
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout!!.visibility = VISIBLE
        }
        if (mLiveChatEmpty != null) {
            mLiveChatEmpty!!.visibility = GONE
        }
        mLiveChatEmptyReloadTv.visibility = GONE
        mLiveChatEmptyLoading.visibility = GONE
        val noMsgHint = findViewById<TextView>(R.id.live_chat_no_msg_hint)
        noMsgHint.visibility = GONE
    }

    /**
     * 显示失败状态
     */
    fun showFailedView(draw: Boolean) {
        // draw false strips the empty container's background; draw true keeps whatever background
        // it already has.
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout!!.visibility = GONE
        }
        if (mTopView != null) {
            mTopView!!.visibility = GONE
        }
        if (mLiveChatEmpty != null) {
            mLiveChatEmpty!!.visibility = VISIBLE
        }
        if (!draw) {
            if (mLiveChatEmpty != null) {
                mLiveChatEmpty!!.background = null
            }
        }
        mLiveChatEmptyReloadTv.visibility = VISIBLE
        val reloadLayout = findViewById<LinearLayout>(R.id.live_chat_empty_reload_ll)
        reloadLayout.visibility = VISIBLE
        mLiveChatEmptyLoading.visibility = GONE
        val noMsgHint = findViewById<TextView>(R.id.live_chat_no_msg_hint)
        noMsgHint.visibility = GONE
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // On down, ancestors are asked to stop intercepting for this gesture; the request is
        // lifted on up, and ACTION_CANCEL leaves it in place.
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            requestDisallowInterceptTouchEvent(true)
        } else if (ev?.action == MotionEvent.ACTION_UP) {
            requestDisallowInterceptTouchEvent(false)
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                posX = ev.rawX
                posY = ev.rawY
                mIsDragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                // A right swipe needs horizontal travel beyond the slop and beyond vertical
                // travel: with slop 16, dx 40 and dy 10 the listener fires and the gesture is
                // intercepted, so later moves go to onTouchEvent.
                if (ev.rawX - posX > mTouchSlop && ev.rawX - posX > kotlin.math.abs(ev.rawY - posY)) {
                    mIsDragging = true
                    if (mOnRightSlideListener != null) {
                        mOnRightSlideListener!!.onRightSlide()
                    }
                    return true
                }
                // The finger moving up while the list cannot scroll further down counts as a drag
                // past the bottom; only non-live views intercept it.
                if (posY - ev.rawY > mTouchSlop && posY - ev.rawY > kotlin.math.abs(ev.rawX - posX)) {
                    val canScrollVertically = mRecyclerView?.canScrollVertically(1)
                    if (!canScrollVertically!!) {
                        mIsDragging = true
                        if (!mIsLiveType) {
                            return true
                        }
                    }
                } else if (ev.rawY - posY > mTouchSlop && ev.rawY - posY > kotlin.math.abs(ev.rawX - posX)) {
                    // While refresh is enabled the refresh layout handles downward pulls;
                    // otherwise a downward drag at the list top is marked and, for non-live views,
                    // intercepted.
                    val enableRefresh = mSmartRefreshLayout?.isEnableRefresh
                    if (!enableRefresh!!) {
                        val canScrollVertically = mRecyclerView?.canScrollVertically(-1)
                        if (!canScrollVertically!!) {
                            mIsDragging = true
                            if (!mIsLiveType) {
                                return true
                            }
                        }
                    }
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return when (event.action) {
            // During a claimed drag, moves return false and lift the parent's disallow flag so
            // ancestors may take the gesture; any other action resets mIsDragging.
            MotionEvent.ACTION_MOVE -> if (mIsDragging) {
                parent.requestDisallowInterceptTouchEvent(false)
                false
            } else super.onTouchEvent(event)
            else -> {
                mIsDragging = false
                super.onTouchEvent(event)
            }
        }
    }
}
