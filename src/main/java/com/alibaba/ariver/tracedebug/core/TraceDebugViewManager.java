/*
 * Drives the trace debug UI for one app: a panel showing connection state and, after a disconnect,
 * a state view whose exit button closes the app. All view work runs on the main thread as prebuilt
 * Runnables, and the public methods only check volatile flags and pick which Runnable to post.
 * showTraceDebugPanel must come first, since a toggle does nothing until showPanelAction has run
 * and set isPanelShow.
 */
package com.alibaba.ariver.tracedebug.core;

import android.view.View;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.tracedebug.R;
import com.alibaba.ariver.tracedebug.view.TraceDebugInfoPanelView;
import com.alibaba.ariver.tracedebug.view.TraceDebugStateView;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TraceDebugViewManager {
    private App app;
    private AppContext context;

    private TraceDebugInfoPanelView mPanelView;
    private TraceDebugStateView mStateView;

    private volatile boolean isPanelShow;

    /**
     * False when the app had no AppContext; every public method is then a no-op.
     */
    private volatile boolean isValid;
    /**
     * False means the next toggle shows connected; true means it shows disconnected.
     */
    private volatile boolean connStatus;

    /**
     * Chooses the network-specific string resources over the generic ones.
     */
    private volatile boolean isNetTrace;


    /**
     * Records the click, then exits the app.
     */
    private View.OnClickListener mExitAction = new View.OnClickListener() {
        @Override
        @AutoDataInstrumented
        public void onClick(View view) {
            ClickTracker.trackClick(view);
            app.exit();
        }
    };

    private Runnable showPanelAction = new Runnable() {
        @Override
        public void run() {
            mPanelView = new TraceDebugInfoPanelView(context.getContext());
            mPanelView.setStateConnecting(R.string.tiny_trace_debug_connecting);
            isPanelShow = true;
        }
    };

    private Runnable connectedPanelAction = new Runnable() {
        @Override
        public void run() {
            mPanelView.setStateConnected(isNetTrace ? R.string.tiny_trace_debug_network_connected : R.string.tiny_trace_debug_connected);
        }
    };

    /**
     * Marks the panel as failed, then creates a visible state view with the interrupt text and an
     * exit button.
     */
    private Runnable disconnectedPanelAction = new Runnable() {
        @Override
        public void run() {
            mPanelView.setStateConnectFailed(isNetTrace ? R.string.tiny_trace_debug_network_disconnected : R.string.tiny_trace_debug_disconnected);

            mStateView = new TraceDebugStateView(context.getContext());
            mStateView.setStateText(isNetTrace ? R.string.tiny_trace_debug_network_connect_interrupt : R.string.tiny_trace_debug_connect_interrupt);
            mStateView.setVisibility(View.VISIBLE);
            mStateView.setExitListener(mExitAction);
        }
    };

    static {
        ReportUtil.addClassCallTime(187155240);
    }

    public TraceDebugViewManager(App app, boolean isNetTrace) {
        this.app = app;
        this.context = app.getAppContext();
        isValid = context != null;
        this.isNetTrace = isNetTrace;
    }

    public void showTraceDebugPanel() {
        if (isValid && !isPanelShow) {
            ExecutorUtils.runOnMain(showPanelAction);
        }
    }

    /**
     * Alternates on each call: the first posts the connected state and sets connStatus true, the
     * second posts the disconnected state and resets it.
     */
    public void toggleTraceDebugPanelStatus() {
        if (isValid && isPanelShow) {
            if (!connStatus) {
                ExecutorUtils.runOnMain(connectedPanelAction);
            }else {
                ExecutorUtils.runOnMain(disconnectedPanelAction);
            }
            connStatus = !connStatus;
        }
    }


}
