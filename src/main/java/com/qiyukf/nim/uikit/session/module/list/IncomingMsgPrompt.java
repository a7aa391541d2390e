/*
 * Shows a floating new-message tip at the bottom of the chat root view and hides it once the user
 * reaches the new messages. show builds the tip on first use, adds to the running count, rewrites
 * its text and posts a delayed reveal. hide resets the count, hides the tip and cancels any
 * pending reveal. hide is called from the tip's click handler and from the list's scroll listener.
 * hide relies on show having already built the tip.
 */
package com.qiyukf.nim.uikit.session.module.list;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qiyukf.nim.uikit.common.ui.listview.ListViewUtil;
import com.qiyukf.nim.uikit.common.ui.listview.MessageListView;
import com.qiyukf.nimlib.dc.common.thread.Handlers;
import com.quanoto.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 消息列表，新消息提示控制器
 */
public class IncomingMsgPrompt {

    private Context context;
    public MessageListView messageListView;
    private Handler handler;

    public View newMessageTipLayout;
    private TextView newMessageTipTextView;
    /**
     * Unseen messages counted since the last hide. Rows from getCount() - newCount onward are the
     * new ones.
     */
    public int newCount = 0;

    private View view;

    static {
        ReportUtil.addClassCallTime(-522496644);
    }

    public IncomingMsgPrompt(Context context, View view, MessageListView messageListView) {
        this.context = context;
        this.view = view;
        this.messageListView = messageListView;
        this.handler = Handlers.newHandler(messageListView.getContext());
    }

    /**
     * 初始化更新提示控件
     */
    private void init() {
        ViewGroup viewRoot = view.findViewById(R.id.chat_view_root);
        newMessageTipLayout = View.inflate(context, R.layout.ysf_message_tip_layout, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        viewRoot.addView(newMessageTipLayout, layoutParams);
        newMessageTipTextView = newMessageTipLayout.findViewById(R.id.message_tip_text);

        newMessageTipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the row just before the first new one. With 20 rows and 3 new, the list
                // scrolls to 16, and rows 17 to 19 follow.
                int index = messageListView.getCount() - newCount - 1;
                ListViewUtil.scrollToPosition(messageListView, index, 0);
                hide();
            }
        });
        messageListView.addOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With nothing counted there is no position to test.
                if (newCount == 0) {
                    return;
                }
                // Hides once the last row before the new ones is on screen. With 20 rows and 3
                // new, a first visible row of 10 with 7 visible rows gives 17 <= 17.
                if (messageListView.getCount() - newCount <= firstVisibleItem + visibleItemCount) {
                    hide();
                }
            }
        });
    }

    private Runnable showNewMessageTipLayoutRunnable = new Runnable() {
        @Override
        public void run() {
            newMessageTipLayout.setVisibility(View.VISIBLE);
        }
    };

    private void removeHandlerCallback() {
        handler.removeCallbacks(showNewMessageTipLayoutRunnable);
    }

    private void updateCount() {
        String newMessageTipshownumberber = context.getString(R.string.ysf_new_msg_remind, newCount);
        newMessageTipTextView.setText(newMessageTipshownumberber);
    }

    public void hide() {
        newCount = 0;
        newMessageTipLayout.setVisibility(View.GONE);
        removeHandlerCallback();
    }

    public void show(int newCount) {
        if (newMessageTipLayout == null) {
            init();
        }
        // Counts add up across calls until hide sets them back to zero.
        this.newCount += newCount;
        updateCount();
        removeHandlerCallback();
        // The earlier pending post is removed first, so only one reveal is queued, and it fires
        // 150 ms after the latest call.
        handler.postDelayed(showNewMessageTipLayoutRunnable, 150);
    }

}
