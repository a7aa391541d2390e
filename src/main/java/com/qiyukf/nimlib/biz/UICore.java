/*
 * Process-wide singleton that sits between callers and a LocalAgent, which carries packets, login
 * and logout to the other side. Outgoing requests get a serial id, are pended in SendTaskManager
 * when they have a timeout, and are handed to the agent only while logged in. Incoming packets and
 * unsent notices go to a ResponseDispatcher backed by a single-thread executor. Status changes
 * from the agent update SDKState, open or reset the database and executors, answer a pending login
 * and notify listeners. startup and shutdown form a pair, and reset runs them in that order.
 */
package com.qiyukf.nimlib.biz;

import android.os.SystemClock;
import android.text.TextUtils;

import com.qiyukf.basesdk.log.NimLog;
import com.qiyukf.basesdk.utils.TaskExecutor;
import com.qiyukf.nimlib.SDKCache;
import com.qiyukf.nimlib.SDKState;
import com.qiyukf.nimlib.biz.handler.ResponseDispatcher;
import com.qiyukf.nimlib.biz.request.Request;
import com.qiyukf.nimlib.biz.response.Response;
import com.qiyukf.nimlib.biz.task.RetryPolicy;
import com.qiyukf.nimlib.biz.task.SendRequestTask;
import com.qiyukf.nimlib.biz.task.SendTask;
import com.qiyukf.nimlib.biz.task.SendTaskManager;
import com.qiyukf.nimlib.database.NimDatabases;
import com.qiyukf.nimlib.invocation.InvocationManager;
import com.qiyukf.nimlib.invocation.NotificationCenter;
import com.qiyukf.nimlib.invocation.Transaction;
import com.qiyukf.nimlib.ipc.LocalAgent;
import com.qiyukf.nimlib.ipc.model.PacketData;
import com.qiyukf.nimlib.ipc.model.StatusChangeData;
import com.qiyukf.nimlib.push.packet.pack.Unpack;
import com.qiyukf.nimlib.sdk.StatusCode;
import com.qiyukf.nimlib.sdk.auth.LoginInfo;
import com.qiyukf.nimlib.session.MessageManager;
import com.qiyukf.nimlib.stat.NIMStatManager;
import com.qiyukf.unicorn.api.SavePowerConfig;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

public class UICore {
    /**
     * Static throttle timestamp for checkIPCState, shared by every caller.
     */
    private static long checkTime = 0L;
    private LocalAgent agent;
    private SendTaskManager sendTaskManager;
    private TaskExecutor responseExecutor;
    private ResponseDispatcher responseDispatcher;

    /**
     * Pending login transaction. login sets it, and onLoginDone or logout clears it, so each login
     * is answered at most once.
     */
    private Transaction loginTrans;
    /**
     * Last status seen by onStatus. It is compared with each new status before being overwritten.
     */
    private StatusCode status;

    private static volatile UICore instance;

    static {
        ReportUtil.addClassCallTime(-615095431);
    }

    private void closeDatabase() {
        NimDatabases.getInstance().close();
    }

    /**
     * Synchronized, and it checks opened() first, so the several paths that call it open the
     * database at most once and only when an account is set.
     */
    private synchronized void openDatabase() {
        if (!TextUtils.isEmpty(SDKCache.getAccount()) && !NimDatabases.getInstance().opened()) {
            NimDatabases.getInstance().open(SDKCache.getContext(), SDKCache.getAccount());
        }
    }


    private void reset() {
        shutdown();
        startup();
    }

    public UICore() {
        sendTaskManager = new SendTaskManager();
        responseExecutor = new TaskExecutor("Response", TaskExecutor.singleThreadConfig, false);
        responseDispatcher = new ResponseDispatcher(false, responseExecutor, sendTaskManager);
        agent = new LocalAgent(SDKCache.getContext());
        status = StatusCode.UNLOGIN;
    }

    /**
     * Double-checked locking. The volatile field keeps other threads from seeing a half-built
     * instance.
     */
    public static UICore sharedInstance() {
        if (instance == null) {
            synchronized (UICore.class) {
                if (instance == null) {
                    instance = new UICore();
                }
            }
        }
        return instance;
    }

    /**
     * Ids come from the 1000-and-up range. With no timeout, success means logged in. With a
     * timeout, success is whatever pend returns, so a pended task can succeed without being sent
     * now. For example, if not logged in with timeout 0, nothing is sent, onUnsent receives 415
     * and false is returned.
     */
    public boolean addSendTask(SendTask task) {
        if (task == null) {
            return false;
        }

        Request request = task.getRequest();
        request.getPacketHeader().setSerialId(SerialIdGenerator.get(false));

        boolean logined = SDKState.getStatus() == StatusCode.LOGINED;
        boolean success = logined;
        if (task.getTimeout() > 0) {
            success = sendTaskManager.pend(task);
        }
        checkIPCState();
        if (logined) {
            agent.send(new PacketData(request));
        }

        if (!success) {
            task.onUnsent((short) 415);
        }

        return success;
    }

    public boolean sendRequest(Request request) {
        return sendRequest(request, RetryPolicy.DEFAULT);
    }

    public boolean sendRequest(Request request, RetryPolicy policy) {
        return addSendTask(new SendRequestTask(request, policy));
    }

    public void changeSaverMode(int nRTCMode) {
        agent.changeSaverMode(nRTCMode);
    }

    // asks the agent to check the IPC state at most once every 10 seconds
    public void checkIPCState() {
        long currentTick = SystemClock.elapsedRealtime();
        if (currentTick - checkTime > 10000) {
            checkTime = currentTick;
            agent.checkIPCState();
        }
    }


    /**
     * If already logged in, the transaction is answered at once with the cached auth info.
     * Otherwise the info and the transaction are stored until onLoginDone.
     */
    public void login(Transaction trans, LoginInfo info) {

        if (SDKState.getStatus() == StatusCode.LOGINED) {
            trans.setSuccess(SDKCache.getAuthInfo());
            InvocationManager.reply(trans);
        } else {
            SDKCache.setAuthInfo(info);
            loginTrans = trans;
            agent.login(info);
        }
    }

    public void logout() {
        // Cleared before the agent logs out so that a late login result cannot answer this
        // transaction.
        loginTrans = null;
        agent.logout();

        SDKState.setStatus(StatusCode.UNLOGIN);

        reset();
    }

    /**
     * Result 200 opens the database and replies with the auth info. Any other code clears the auth
     * info. With no pending transaction it does nothing.
     */
    public void onLoginDone(short result) {
        if (loginTrans != null) {
            loginTrans.setResult(result);
            if (result == 200) {
                openDatabase();
                loginTrans.setReply(SDKCache.getAuthInfo());
            } else {
                SDKCache.setAuthInfo(null);
            }
            InvocationManager.reply(loginTrans);
            loginTrans = null;
        }
    }

    public void onOnlineClients(ArrayList<OnlineClientImpl> onlineClients) {
        SDKState.setClients(onlineClients);
        NotificationCenter.notifyOtherClients(onlineClients);
    }

    public void onReceive(PacketData packet) {
        Response.Raw response = new Response.Raw();
        response.header = packet.getHeader();

        if (packet.getBody() != null) {
            // A packet with no body leaves response.body null for the dispatcher.
            response.body = new Unpack(packet.getBody());
        }

        responseDispatcher.dispatchPacket(response);
    }

    public void onRequestUnsent(Response.Raw raw) {
        responseDispatcher.dispatchPacket(raw);
    }

    public void onStatus(StatusChangeData data) {

        SDKState.setKickedClientType(data.kickedClientType);
        SDKCache.setAuthInfo(data.loginInfo);

        NimLog.i("uicore", "set status from " + status + " to " + data.status);
        // reconnecting while already logged in is not reported
        if ((data.status != StatusCode.CONNECTING && data.status != StatusCode.LOGINING) || status != StatusCode.LOGINED) {
            SDKState.setStatus(data.status);

            // Logged-in states open the database, and states that won't auto-login restart
            // everything through reset.
            if (data.status.logined()) {
                openDatabase();
            } else if (data.status.wontAutoLogin()) {
                reset();
            } else if (loginTrans != null && !status.shouldReLogin() && data.status.shouldReLogin()) {
                onLoginDone((short) 415);
            }

            // Leaving a logged-in state marks the pending tasks' connection as broken. Newly
            // reaching LOGINED triggers onLogin and a stats upload.
            if (status.logined() && !data.status.logined()) {
                sendTaskManager.onConnectionBroken();
            } else if (status != data.status && data.status == StatusCode.LOGINED) {
                sendTaskManager.onLogin();

                NIMStatManager.getInstance().collectAndUploadStatAfterLoginDone(SDKCache.getContext());
            }

            // The field is updated only here, after the checks above have used the old value.
            NotificationCenter.notifyOnlineStatus(status = data.status);
        }
    }

    public Request retrieveRequest(Response response) {
        return sendTaskManager.retrieveRequest(response);
    }

    /**
     * Clears the auth info and messages and stops the executor and task manager before closing the
     * database.
     */
    public void shutdown() {
        SDKCache.setAuthInfo(null);

        MessageManager.getInstance().clear();

        responseExecutor.shutdown();

        sendTaskManager.shutdown();

        closeDatabase();
    }

    public void startup() {
        responseExecutor.startup();

        sendTaskManager.startup();

        openDatabase();
    }

    public void updateSavePowerConfig(SavePowerConfig config) {
        agent.updateSavePowerConfig(config);
    }
}
