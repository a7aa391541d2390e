/*
 * Feeds chat messages into a KLLiveChatView's list and its top banner through a main-thread
 * Handler. Ordinary messages collect in mPending and reach the adapter through flush: either at
 * once, or on the repeating mFlushRunnable once setUp has started it with a positive buffer time.
 * Top messages queue in mTopMsgs; showNextTop shows one, and mHideTopRunnable hides it after its
 * time and shows the next. release stops both timers and drops anything queued.
 */
package com.quanoto.modules.seeding.live.chat.lib;

import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.modules.seeding.live.chat.model.ChatTopMsg;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The chat view's message pump. New messages go to the list at once, or, while set up with a
 * buffer time, together every buffer time, and the list then runs to its bottom. Top messages
 * queue and show on the view's banner one after the other, each for its duringTime (ms).
 */
public final class ChatManager<D extends BaseChatMsg, T extends BaseChatAdapter<D>> {
    /** How long a top message without its own duringTime stays on the banner. */
    public static final long DEFAULT_TOP_TIME = 3000;

    private final KLLiveChatView<D, T> mChatView;
    /**
     * Main looper, so timed flushes and banner changes run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Messages not yet in the adapter; they stay here while no adapter is set.
     */
    private final List<D> mPending = new ArrayList<>();
    private final LinkedList<ChatTopMsg> mTopMsgs = new LinkedList<>();
    private T mAdapter;
    private int mBufferTime;
    private boolean mRunning;
    /**
     * True while a top message is on the banner; new ones then only queue.
     */
    private boolean mTopShowing;

    private final Runnable mFlushRunnable = new Runnable() {
        @Override
        public void run() {
            flush();
            // Reposts itself while running, so the flush repeats every buffer time; a release or a
            // buffer time of 0 ends the chain after this run.
            if (mRunning && mBufferTime > 0) {
                mHandler.postDelayed(this, mBufferTime);
            }
        }
    };

    private final Runnable mHideTopRunnable = new Runnable() {
        @Override
        public void run() {
            mTopShowing = false;
            mChatView.hideTopView();
            showNextTop();
        }
    };

    public ChatManager(KLLiveChatView<D, T> chatView) {
        mChatView = chatView;
    }

    public void setAdapter(T adapter) {
        mAdapter = adapter;
        RecyclerView recyclerView = mChatView.getRecyclerView();
        // An existing layout manager is kept.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        }
        recyclerView.setAdapter(adapter);
    }

    public void setBufferTime(int bufferTime) {
        mBufferTime = bufferTime;
    }

    public void setUp() {
        mRunning = true;
        // Removes a chain from an earlier setUp, so two never run at once.
        mHandler.removeCallbacks(mFlushRunnable);
        // With no buffer time no timer runs, and messages flush as they arrive.
        if (mBufferTime > 0) {
            mHandler.postDelayed(mFlushRunnable, mBufferTime);
        }
    }

    public void release() {
        mRunning = false;
        // Clears both timers, including a banner's pending hide.
        mHandler.removeCallbacksAndMessages(null);
        mPending.clear();
        mTopMsgs.clear();
        mTopShowing = false;
    }

    public void sendSingleMsg(D message) {
        if (message == null) {
            return;
        }
        mPending.add(message);
        // Before setUp, after release, or with no buffer time, the message shows at once;
        // otherwise it waits for the next timed flush.
        if (!mRunning || mBufferTime <= 0) {
            flush();
        }
    }

    public void sendMultiMsg(List<D> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        mPending.addAll(messages);
        if (!mRunning || mBufferTime <= 0) {
            flush();
        }
    }

    /** Earlier messages (the history) go in front of the list. */
    public void addMessages(List<D> messages) {
        if (mAdapter == null || messages == null || messages.isEmpty()) {
            return;
        }
        // History goes to the front without scrolling.
        mAdapter.prependData(messages);
    }

    public void runToBottom() {
        if (mAdapter == null || mAdapter.getItemCount() == 0) {
            return;
        }
        mChatView.getRecyclerView().scrollToPosition(mAdapter.getItemCount() - 1);
    }

    public void sendTopMsg(ChatTopMsg message) {
        if (message == null) {
            return;
        }
        mTopMsgs.add(message);
        if (!mTopShowing) {
            showNextTop();
        }
    }

    public void sendListTopMsg(List<ChatTopMsg> messages) {
        if (messages == null) {
            return;
        }
        for (ChatTopMsg message : messages) {
            if (message != null) {
                mTopMsgs.add(message);
            }
        }
        if (!mTopShowing) {
            showNextTop();
        }
    }

    private void flush() {
        if (mAdapter == null || mPending.isEmpty()) {
            return;
        }
        // The adapter receives a new list, so clearing mPending does not change what it got.
        List<D> batch = new ArrayList<>(mPending);
        mPending.clear();
        mAdapter.appendData(batch);
        runToBottom();
    }

    private void showNextTop() {
        ChatTopMsg message;
        do {
            message = mTopMsgs.poll();
        } while (message != null && !message.isVaild());
        if (message == null) {
            return;
        }
        mTopShowing = true;
        mChatView.showTopView(message);
        // Example: a duringTime of 0 or less gives 3000 ms; 5000 stays 5000.
        mHandler.postDelayed(mHideTopRunnable, message.getDuringTime() > 0 ? message.getDuringTime() : DEFAULT_TOP_TIME);
    }
}
