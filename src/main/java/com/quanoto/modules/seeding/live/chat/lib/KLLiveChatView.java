/*
 * Chat room panel that inflates a pull-to-refresh message list, a pinned top banner and empty,
 * hint and failed states, and passes message, scroll and adapter calls on to a ChatManager built
 * around this view. The show and hide methods switch which of those states is visible, and an
 * adapter observer returns from an empty state to the list once items are inserted. Touch handling
 * classifies each gesture from its raw start point: a rightward swipe notifies a
 * RightSlideListener, and vertical drags at the list's ends are taken from the children unless
 * live mode is set.
 */
package com.quanoto.modules.seeding.live.chat.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.modules.seeding.live.chat.biz.LiveChatTopView;
import com.quanoto.modules.seeding.live.chat.model.ChatTopMsg;
import com.bradelor.refresh.SmartRefreshLayout;
import com.bradelor.refresh.listener.OnRefreshLoadMoreListener;
import com.quanoto.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import com.quanoto.base.util.ext.view.ViewExtKt2;

import java.util.List;

/**
 * 描述：直播聊天室view
 */
public final class KLLiveChatView<D extends BaseChatMsg, T extends BaseChatAdapter<D>> extends LinearLayout {
    public SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Created in initView by every constructor and never reassigned, so the null checks in the
     * forwarding methods do not skip calls after construction.
     */
    private ChatManager<D, T> mChatManager;
    private LiveChatTopView mTopView;
    private RelativeLayout mLiveChatEmpty;
    private TextView mLiveChatEmptyReloadTv;
    public ImageView mLiveChatEmptyLoading;
    public CharReloadListener mCharReloadListener;
    private RightSlideListener mOnRightSlideListener;
    // 标记是否是滑动事件
    private boolean mIsDragging;
    // 按下时的坐标
    private float posY;
    private float posX;
    /**
     * System touch slop in pixels; a move must exceed it along its dominant axis before
     * onInterceptTouchEvent treats it as a swipe or drag.
     */
    private final int mTouchSlop;
    /**
     * Set by setLiveType; when true, vertical drags at the list's ends are marked but left to the
     * children instead of being intercepted.
     */
    private boolean mIsLiveType;

    static {
        ReportUtil.addClassCallTime(-324806243);
    }

    public KLLiveChatView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        initView();
    }

    public KLLiveChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        initView();
    }

    public KLLiveChatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        View.inflate(getContext(), R.layout.live_chat_room_view, this);
        mSmartRefreshLayout = findViewById(R.id.chat_refresh);
        mRecyclerView = findViewById(R.id.message_rv);
        mChatManager = new ChatManager<>(this);
        mTopView = findViewById(R.id.live_activities_game_view);
        mLiveChatEmpty = findViewById(R.id.live_chat_empty);
        mLiveChatEmptyReloadTv = findViewById(R.id.live_chat_empty_reload_tv);
        // Reload asks the listener for new data, then swaps the reload row for the loading spinner
        // until a show or hide method changes the state again.
        mLiveChatEmptyReloadTv.setOnClickListener(v -> {
            if (mCharReloadListener != null) {
                mCharReloadListener.reload();
            }
            findViewById(R.id.live_chat_empty_reload_ll).setVisibility(GONE);
            mLiveChatEmptyLoading.setVisibility(VISIBLE);
        });
        // Assigned after the click listener is registered; the listener reads it only on a click,
        // by which time construction has finished.
        mLiveChatEmptyLoading = findViewById(R.id.live_chat_empty_loading);
    }

    /**
     * Fails fast with NullPointerException when the inflated layout has no message_rv view.
     */
    public final RecyclerView getRecyclerView() {
        if (mRecyclerView == null) {
            throw new NullPointerException();
        }
        return mRecyclerView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN, before children see the event, asks ancestors not to intercept so this
        // view can classify the gesture itself; ACTION_UP lifts the request.
        if (ev != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            requestDisallowInterceptTouchEvent(true);
        } else if (ev != null && ev.getAction() == MotionEvent.ACTION_UP) {
            requestDisallowInterceptTouchEvent(false);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are stored so later moves are measured from the touch
                // start even if the view itself moves.
                posX = ev.getRawX();
                posY = ev.getRawY();
                mIsDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                //右滑
                if (ev.getRawX() - posX > mTouchSlop && (ev.getRawX() - posX) > Math.abs(ev.getRawY() - posY)) {
                    mIsDragging = true;
                    if (mOnRightSlideListener != null) {
                        mOnRightSlideListener.onRightSlide();
                    }
                    return true;
                }
                // Finger moving up beyond the slop and more vertically than sideways; only counted
                // as a drag when canScrollVertically(1) is false.
                if (posY - ev.getRawY() > mTouchSlop && (posY - ev.getRawY()) > Math.abs(ev.getRawX() - posX)) {
                    if (!mRecyclerView.canScrollVertically(1)) {
                        mIsDragging = true;
                        // 如果是直播、点播
                        // 且RecyclerView已到底部，不拦截事件
                        if (!mIsLiveType) {
                            return true;
                        }
                    }
                } else if (ev.getRawY() - posY > mTouchSlop && (ev.getRawY() - posY) > Math.abs(ev.getRawX() - posX)) {
                    // Finger moving down while pull-to-refresh is off and the list is at its top,
                    // which is the case after loadMoreData reports no more data.
                    if (!mSmartRefreshLayout.isEnableRefresh() && !mRecyclerView.canScrollVertically(-1)) {
                        mIsDragging = true;
                        if (!mIsLiveType) {
                            return true;
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Gestures not classified above go to LinearLayout's default handling, which does not
        // intercept.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any event other than a move ends the drag state; a move during a drag gives the parent
        // back the right to intercept and is declined here, so ancestors can take over the
        // gesture.
        if (event.getAction() != MotionEvent.ACTION_MOVE) {
            mIsDragging = false;
        } else if (mIsDragging) {
            getParent().requestDisallowInterceptTouchEvent(false);
            return false;
        }
        return super.onTouchEvent(event);
    }

    public final void release() {
        if (mChatManager != null) {
            mChatManager.release();
        }
    }

    public final void setUp() {
        if (mChatManager != null) {
            mChatManager.setUp();
        }
    }

    public final void sendMultiMsg(List<D> messages) {
        if (mChatManager != null) {
            mChatManager.sendMultiMsg(messages);
        }
    }

    public final void sendSingleMsg(D message) {
        if (mChatManager != null) {
            mChatManager.sendSingleMsg(message);
        }
    }

    public final void sendTopMsg(ChatTopMsg msg) {
        if (mChatManager != null) {
            mChatManager.sendTopMsg(msg);
        }
    }

    public final void sendListTopMsg(List<ChatTopMsg> msgs) {
        if (mChatManager != null) {
            mChatManager.sendListTopMsg(msgs);
        }
    }

    public final void runToBottom() {
        if (mChatManager != null) {
            mChatManager.runToBottom();
        }
    }

    /**
     * The adapter must not be null, since it is dereferenced below; each call registers a further
     * observer on the given adapter.
     */
    public final void setAdapter(T adapter) {
        if (mChatManager != null) {
            mChatManager.setAdapter(adapter);
        }
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                // A hidden refresh layout means the empty or failed state is showing; an insertion
                // that leaves items in the adapter switches back to the list.
                if (adapter.getItemCount() > 0 && mSmartRefreshLayout != null && mSmartRefreshLayout.getVisibility() == GONE) {
                    hiddenEmpty();
                }
            }
        });
    }

    public final void setBufferTime(int bufferTimes) {
        if (mChatManager != null) {
            mChatManager.setBufferTime(bufferTimes);
        }
    }

    public final void setOnRefreshListener(OnRefreshLoadMoreListener listener) {
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.setOnRefreshLoadMoreListener(listener);
        }
    }

    /**
     * 拉取更多数据,刷新UI
     */
    public final void loadMoreData(List<D> datas, boolean needLoadMore) {
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
        }
        if (mChatManager != null) {
            mChatManager.addMessages(datas);
        }
        // Turning refresh off also lets onInterceptTouchEvent take downward drags at the list's
        // top in non-live mode.
        if (!needLoadMore && mSmartRefreshLayout != null) {
            mSmartRefreshLayout.setEnableRefresh(false);
        }
    }

    /**
     * 设置聊天室是否为直播、点播模式
     *
     * @param isLiveType 直播、点播设置true
     */
    public final void setLiveType(boolean isLiveType) {
        mIsLiveType = isLiveType;
        // Live mode lets the refresh layout over-scroll at a 0.3 drag rate; the other mode turns
        // over-scroll off.
        if (isLiveType) {
            if (mSmartRefreshLayout != null) {
                mSmartRefreshLayout.setEnableOverScrollDrag(true);
            }
            if (mSmartRefreshLayout != null) {
                mSmartRefreshLayout.setDragRate(0.3f);
            }
        } else {
            if (mSmartRefreshLayout != null) {
                mSmartRefreshLayout.setEnableOverScrollDrag(false);
            }
        }
    }

    /**
     * 显示空内容页
     */
    public final void showEmptyHint() {
        // Hides the list and top banner and shows the no-message hint; the empty container and
        // reload button keep their current visibility.
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.setVisibility(View.GONE);
        }
        if (mTopView != null) {
            mTopView.setVisibility(View.GONE);
        }
        TextView hintView = findViewById(R.id.live_chat_no_msg_hint);
        hintView.setVisibility(View.VISIBLE);
        mLiveChatEmptyLoading.setVisibility(View.GONE);
    }

    /**
     * 隐藏空内容页
     */
    public final void hiddenEmpty() {
        // Restores the list and hides the empty, reload, loading and hint views; the top banner
        // stays hidden until showTopView runs.
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.setVisibility(View.VISIBLE);
        }
        mLiveChatEmpty.setVisibility(GONE);
        mLiveChatEmptyReloadTv.setVisibility(GONE);
        mLiveChatEmptyLoading.setVisibility(GONE);
        TextView hintView = findViewById(R.id.live_chat_no_msg_hint);
        hintView.setVisibility(GONE);
    }

    /**
     * 显示直播消息加载失败页
     */
    public final void showFailedView(boolean isNeedResetPaddingTopBg) {
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.setVisibility(View.GONE);
        }
        if (mTopView != null) {
            mTopView.setVisibility(View.GONE);
        }
        mLiveChatEmpty.setVisibility(VISIBLE);
        // No method in this class sets the cleared background back, so later failed views also
        // show no background.
        if (!isNeedResetPaddingTopBg) {
            mLiveChatEmpty.setBackground(null);
        }
        mLiveChatEmptyReloadTv.setVisibility(VISIBLE);
        findViewById(R.id.live_chat_empty_reload_ll).setVisibility(VISIBLE);
        mLiveChatEmptyLoading.setVisibility(GONE);
        TextView hintView = findViewById(R.id.live_chat_no_msg_hint);
        hintView.setVisibility(View.GONE);
    }

    public final void setCharReloadListener(CharReloadListener listener) {
        mCharReloadListener = listener;
    }

    public final void setOnRightSlideListener(RightSlideListener onRightSlideListener) {
        mOnRightSlideListener = onRightSlideListener;
    }

    public final void showTopView(ChatTopMsg msg) {
        // Null or invalid messages leave the banner unchanged.
        if (msg == null || !msg.isVaild()) {
            return;
        }
        if (mTopView != null) {
            mTopView.setMsg(msg);
        }
        ViewExtKt2.setVisible(mTopView, true);
        //出现动画
        int itemWidth = DensityUtils.dp2px(150);
        // Slides the banner in from 150dp left of its place to its final position over 300 ms.
        TranslateAnimation showAnim = new TranslateAnimation(-itemWidth, 0, 0, 0);
        showAnim.setDuration(300);
        if (mTopView != null) {
            mTopView.startAnimation(showAnim);
        }
    }

    public final void hideTopView() {
        if (mTopView != null) {
            // INVISIBLE keeps the banner's layout space; the parent still draws a child while its
            // animation runs, so the 300 ms fade plays and the view then stays hidden.
            mTopView.setVisibility(INVISIBLE);
        }
        //消失动画
        AlphaAnimation hideAnim = new AlphaAnimation(1.0f, 0.0f);
        hideAnim.setDuration(300);
        if (mTopView != null) {
            mTopView.startAnimation(hideAnim);
        }
    }

    /**
     * Called from onInterceptTouchEvent when a gesture is classified as a right swipe.
     */
    public interface RightSlideListener {
        void onRightSlide();
    }

}
