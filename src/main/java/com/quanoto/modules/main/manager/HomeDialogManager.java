/*
 * Queues home pop-up windows in their natural sort order and shows them one at a time. Windows
 * enter through addWindow, addHomeWindow or addLoginWindow. showPopWindow2 walks the queue,
 * removes each entry as it passes, and stops at the first window it actually shows (the privacy
 * dialog for type 0, an account event for type 2). updateShowState runs that walk only while
 * canShowPopups is set and canShowWindow holds, meaning window focus, pendingStatus 1, and no
 * current window in status 2. It is re-run on focus changes, on resumeShowing and on EvneLor close
 * broadcasts. The static disableAll flag, set from a broadcast, makes the next walk drop type 65
 * windows.
 */
package com.quanoto.modules.main.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import account.AccountService;
import account.ServiceRegistry;

import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.main.model.popwindow.HomePopWindow;
import com.quanoto.modules.main.model.popwindow.LoginPopWindow;
import com.quanoto.modules.main.widget.PrivacyAgreementDialog;

import app.util2.ListUtils;

import debuglog.DebugLog;
import dialog.BaseDialog;
import state.DisableStateHelper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 首页弹出窗口管理
 *
 */
public class HomeDialogManager {
    private static final String TAG = "HomeDialogManager";

    /**
     * Host activity; it is used for broadcast registration, the privacy dialog and account events.
     */
    public BaseActivity activity;

    /**
     * evnelor tag
     */
    public String popTag;

    /**
     * 弹出窗口集合
     */
    public List<HomePopWindow> popWindows;

    /**
     * 当前窗口
     */
    public HomePopWindow currentPopWindow;

    /**
     * 有没有弹窗出来
     */
    public boolean canShowPopups = true;

    /**
     * 是否跳过下一次弹窗
     */
    public boolean skipNextShow;

    /**
     * onActivityResult后是否尚未执行onResume
     */
    public boolean awaitingResult = true;

    /**
     * 当前弹窗状态，"1"，下次可以显示;"2"，正在显示; "3"，本次不显示;
     */
    public int currentStatus = 1;

    /**
     * 想要改变之前到达的弹窗状态，"1"，下次可以显示;"2"，正在显示; "3"，本次不显示;
     */
    public int pendingStatus = 1;

    /**
     * 是否获取到了窗口焦点
     */
    public boolean hasWindowFocus;

    /**
     * 首页弹窗是否已处理过
     */
    public boolean popupPending;

    /**
     * PopLayer广播接收
     */
    public InternalBroadcastReceiver receiver;

    /**
     * The queue starts empty. Because the receiver is registered with LocalBroadcastManager, only
     * broadcasts sent in-process through that manager reach it.
     */
    public HomeDialogManager(BaseActivity activity) {
        this.activity = activity;
        this.popWindows = new ArrayList<>();
        this.receiver = new InternalBroadcastReceiver();

        // One receiver handles all three actions. A EvneLor close re-runs updateShowState, so the
        // queue continues after a EvneLor popup.
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver,
                new IntentFilter("com.alibaba.evnelor.EvneLor.action.out.DISPLAY"));
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver,
                new IntentFilter("com.alibaba.evnelor.EvneLor.action.out.CLOSE"));
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver,
                new IntentFilter("com.quanoto.onelink.dismiss"));
    }

    /**
     * DISPLAY only logs. CLOSE re-runs the show state. The dismiss action copies the "disable"
     * extra (false when absent) into disableAll and DisableStateHelper; intents without extras are
     * ignored.
     */
    public class InternalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // Every Throwable is caught and printed, so a failure in handling never leaves
            // onReceive.
            try {
                String action = intent.getAction();
                if ("com.alibaba.evnelor.EvneLor.action.out.DISPLAY".equals(action)) {
                    // poplayer弹窗响应
                    DebugLog.logVerbose(TAG, "---> evnelor display");
                } else if ("com.alibaba.evnelor.EvneLor.action.out.CLOSE".equals(action)) {
                    // evnelor dialog dismiss
                    DebugLog.logVerbose(TAG, "---> evnelor dismiss");
                    refreshShowState(HomeDialogManager.this);
                } else if ("com.quanoto.onelink.dismiss".equals(action)) {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        boolean disable = bundle.getBoolean("disable");
                        disableAll = disable;
                        DisableStateHelper.apply(disable);
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * 是否禁用所有提示窗口
     */
    public static boolean disableAll = false;

    /**
     * Called when the privacy dialog is dismissed. It continues the queue first, then sets
     * popupPending only when the action is 2; any other action allows addHomeWindow to queue the
     * home window again.
     */
    private void onLoginDialogResult(int action) {
        showPopWindow2();
        popupPending = (action == 2);
    }

    /**
     * 添加登录弹窗
     */
    public void addLoginWindow(LoginPopWindow window) {
        // A null window is ignored. Otherwise the window is queued and a walk starts immediately,
        // without the focus or status checks of updateShowState.
        if (window == null) {
            return;
        }

        addWindow(window);
        showPopWindow2();
    }


    /**
     * The queue is re-sorted after every add, so the head is always the first window in
     * HomePopWindow's ordering. Collections.sort requires HomePopWindow to be Comparable.
     */
    public final void addWindow(HomePopWindow window) {
        if (window == null) {
            return;
        }
        popWindows.add(window);
        sortWindows();
    }


    /**
     * 添加首页弹窗
     */
    public void addHomeWindow() {
        // Queues at most one home window while popupPending is set, and turns the canShowPopups
        // gate back on, which updateShowState turns off when the queue runs empty.
        if (popupPending) {
            return;
        }

        popupPending = true;

        HomePopWindow window = new HomePopWindow();
        window.setQuanotoType(0);
        addWindow(window);

        canShowPopups = true;
    }

    /**
     * 是否能显示弹层
     */
    public final boolean canShowWindow() {
        // True only with window focus, pendingStatus 1, and no current window in status 2
        // (showing).
        return hasWindowFocus &&
                1 == pendingStatus && (currentPopWindow == null || 2 != currentPopWindow.getStatus());
    }


    /**
     * 当前窗口result回调
     */
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        // Only request code 99 belongs to this manager's windows.
        if (99 != requestCode) {
            return;
        }

        DebugLog.logVerbose(TAG, "onActivityResult(requestCode = " + requestCode + ") data = " + (data != null ? data.toString() : null));
        // Setting this flag stops the next onResume2 from overwriting the status just read from
        // the result.
        awaitingResult = true;

        if (data != null) {
            // The status falls back to 1 when the result has no "action" extra; with no data at
            // all, the previous value stays.
            currentStatus = data.getIntExtra("action", 1);
        }

        DebugLog.logVerbose(TAG, "onActivityResult --> mCurrentStatus = " + currentStatus);
        // 当前窗口回调
        if (currentPopWindow != null) {
            // The window that produced the result is marked 3, so canShowWindow no longer sees it
            // as showing.
            currentPopWindow.setStatus(3);
        }
    }

    /**
     * 下一条窗口回调
     */
    public void onResume2() {
        // A resume with no result before it sets currentStatus to 2. After a result, the status
        // from the result is kept. In both cases the flag is cleared for the next resume.
        DebugLog.logVerbose(TAG, "---> onResume()");
        /**
         * 下一条
         */
        if (!awaitingResult) {
            currentStatus = 2;
        }
        awaitingResult = false;
    }

    /**
     * 窗口回调
     */
    public void resumeShowing() {
        // Continues the queue if the gates allow it, and cancels any pending skip first.
        if (canShowPopups && canShowWindow()) {
            currentStatus = 2;
            skipNextShow = false;
            updateShowState();
        }
    }

    /**
     * 焦点变化
     *
     * @param hasFocus
     */
    public void onFocusChanged(boolean hasFocus) {
        // Every focus change re-checks the gates; gaining focus is what usually lets the queue
        // start.
        DebugLog.logVerbose(TAG, "---> onWindowFocusChanged --> hasFocus = " + hasFocus);
        hasWindowFocus = hasFocus;
        updateShowState();
    }

    /**
     * 弹窗列表处理
     */
    public final void showPopWindow2() {
        // Walks the queue until one window is shown or the queue is empty.
        DebugLog.logVerbose(TAG, "----> showPopWindow() --> ");
        if (ListUtils.isEmptyCollection(popWindows)) {
            DebugLog.logVerbose(TAG, "popWindowList is empty");
            return;
        }
        // 当前弹窗还存在，不执行下面的逻辑
        if (currentPopWindow != null
                && 2 == currentPopWindow.getStatus()
                && popWindows.get(0) != null) {
            // Reached when the current window is still showing and the head entry is non-null, so
            // a second window is never opened over it.
            return;
        }

        // One pending skip uses up exactly one call.
        if (skipNextShow) {
            skipNextShow = false;
            return;
        }

        // 全局不显示
        if (disableAll) {
            // When disableAll is set, windows of quanoto type 65 and null entries are dropped once,
            // and the flag is reset.
            disableAll = false;
            Iterator<HomePopWindow> iterator = popWindows.iterator();
            while (iterator.hasNext()) {
                HomePopWindow window = iterator.next();
                if (window == null) {
                    iterator.remove();
                } else if (window.getQuanotoType() == 65) {
                    iterator.remove();
                }
            }
        }

        // A true result means the window was not shown and the walk moves on; a false result means
        // it was shown, and the method returns with the rest of the queue kept.
        boolean result;
        Iterator<HomePopWindow> iterator = popWindows.iterator();
        while (iterator.hasNext()) {
            DebugLog.logVerbose(TAG, "loop start... size:" + popWindows.size());

            HomePopWindow window = iterator.next();

            if (window == null) {
                iterator.remove();
                continue;
            }

            int status = window.getStatus();
            // Only status-1 windows are shown. The window is removed from the queue before it is
            // shown, so afterwards only currentPopWindow refers to it.
            if (1 == status) {
                currentPopWindow = window;
                iterator.remove();
                switch (window.getQuanotoType()) {
                    case 0:
                        // showHomeDialog returns false when no privacy update is needed; result
                        // then becomes true and the window is dropped as status 3.
                        result = !showHomeDialog();
                        break;
                    case 2:
                        DebugLog.logVerbose(TAG, "showLoginDialog");
                        // The window is marked showing and an account event is sent. result is
                        // false even when the window is not a LoginPopWindow, which stops the
                        // walk.
                        if (window instanceof LoginPopWindow) {
                            ((LoginPopWindow) window).setStatus(2);
                            sendAccountEvent((LoginPopWindow) window);
                        }
                        result = false;
                        break;
                    default:
                        // Any other type, including 65, is not shown; it is marked 3 and the walk
                        // continues.
                        result = true;
                }

                if (result) {
                    currentPopWindow = null;
                    window.setStatus(3);
                } else {
                    return;
                }
            } else {
                // 移除非INIT状态弹窗
                iterator.remove();
            }


        }
    }

    /**
     * 显示首页弹窗
     */
    public final boolean showHomeDialog() {
        // Returns true once the privacy dialog has been requested, whether or not a dialog object
        // came back. Only a returned dialog gets the dismiss listener that continues the queue.
        if (!PrivacyAgreementDialog.needPrivacyUpdate()) {
            return false;
        }

        BaseDialog dialog = PrivacyAgreementDialog.showPrivacyDialog(activity);
        if (dialog != null) {
            dialog.setDismissListener(this::onLoginDialogResult);
        }
        return true;
    }

    /**
     * 更新窗口显示状态
     */
    public final void updateShowState() {
        // 可以执行
        if (canShowPopups && canShowWindow()) {
            // Both branches leave canShowPopups set to whether the queue is non-empty.
            if (ListUtils.isEmptyCollection(popWindows)) {
                canShowPopups = false;
            } else {
                canShowPopups = !ListUtils.isEmptyCollection(popWindows);
            }

            // An empty queue turns the gate off and forgets the current window until addHomeWindow
            // turns the gate back on.
            if (!canShowPopups) {
                currentPopWindow = null;
                return;
            }
            showPopWindow2();
        }
    }

    /**
     * The jump attributes of a click in a pushed (CRM) pop-up: which pop-up and button it was (zone)
     * and the link it opens (content).
     */
    public static Map<String, String> createCrmTrackMap(String payId, String crmTrack) {
        // Builds a new mutable map with exactly two keys, "zone" and "content", each of which may
        // hold null.
        Map<String, String> map = new HashMap<>();
        map.put("zone", payId);
        map.put("content", crmTrack);
        return map;
    }

    /**
     * 刷新状态
     */
    public static void refreshShowState(HomeDialogManager manager) {
        // Static entry point, used by the broadcast receiver to re-run updateShowState on the
        // given manager.
        manager.updateShowState();
    }

    /**
     * 去除为null的窗口
     */
    public void clearInvalidWindows() {
        // Removes only null entries from the queue; windows in every status stay.
        ListUtils.removeMatching(popWindows, new ListUtils.Predicate2<HomePopWindow>() {
            @Override
            public boolean test(HomePopWindow item) {
                return item == null;
            }
        });
    }

    /**
     * 发送登录账号弹窗事件
     */
    public final void sendAccountEvent(LoginPopWindow window) {
        // The registry result is used directly to dispatch the window's account event with the
        // activity.
        AccountService accountService = ServiceRegistry.getService(AccountService.class);
        accountService.dispatchAccountEvent(activity, window.getAccountEvent());
    }

    /**
     * 整理窗口
     */
    public final void sortWindows() {
        // Sorts in place by HomePopWindow's natural ordering.
        Collections.sort(popWindows);
    }

}
