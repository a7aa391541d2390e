/*
 * Holds process-wide SDK state in static fields: the login status, the chatting account, the
 * kicked client type, the online client list, and flags for whether the service is active, whether
 * it is bound and whether the user is present. determineProcess compares the current process name
 * with the app's main process name and with the process declared for NimService, and records each
 * match as a bit. isMainProcess and isServiceProcess therefore return false until determineProcess
 * has run.
 */
package com.qiyukf.nimlib;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

import com.qiyukf.basesdk.utils.system.SystemUtil;
import com.qiyukf.nimlib.biz.OnlineClientImpl;
import com.qiyukf.nimlib.sdk.StatusCode;
import com.qiyukf.nimlib.service.NimService;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

public class SDKState {
    static {
        ReportUtil.addClassCallTime(-877347391);
    }

    /**
     * Stays UNLOGIN until setStatus is called.
     */
    private static StatusCode status = StatusCode.UNLOGIN;
    private static String chattingAccount = "";
    private static int kickedClientType;
    /**
     * Null until setClients is called; getClients hands back this same list reference.
     */
    private static ArrayList<OnlineClientImpl> clients;

    private static boolean serviceActive;
    private static boolean userPresent;

    // bit 1: main process, bit 2: NimService process
    private static int processTag;

    private static boolean serviceBound;


    public static void determineProcess(Context context) {
        String mainProcessName = context.getApplicationInfo().processName;
        String nimServiceProcessName = getServiceProcessName(context);
        String currentProcessName = SystemUtil.getProcessName(context);

        // The two checks are independent, so if NimService runs in the main process both bits are
        // set, giving processTag 3 and making both queries true.
        if (TextUtils.equals(currentProcessName, mainProcessName)) {
            setProcessTag(1);
        }
        if (TextUtils.equals(currentProcessName, nimServiceProcessName)) {
            setProcessTag(2);
        }
    }

    /**
     * OR-ing keeps bits set by earlier calls, and nothing clears them.
     */
    private static void setProcessTag(int pt) {
        processTag |= pt;
    }

    public static boolean isMainProcess() {
        return (processTag & 1) != 0;
    }

    public static boolean isServiceProcess() {
        return (processTag & 2) != 0;
    }

    /**
     * Returns null if NimService is not found, so the second check in determineProcess matches
     * only when the current process name is also null.
     */
    private static String getServiceProcessName(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            // ServiceInfo.processName falls back to the application's process name when the
            // manifest gives the service no process attribute.
            ServiceInfo serviceInfo = pm.getServiceInfo(new ComponentName(context, NimService.class), PackageManager.GET_META_DATA);
            return serviceInfo.processName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
    }

    public static void setStatus(StatusCode status) {
        SDKState.status = status;
    }

    public static void setChattingAccount(String chattingAccount) {
        SDKState.chattingAccount = chattingAccount;
    }

    public static void setKickedClientType(int type) {
        SDKState.kickedClientType = type;
    }

    public static void setClients(ArrayList<OnlineClientImpl> clients) {
        SDKState.clients = clients;
    }

    public static StatusCode getStatus() {
        return status;
    }

    public static String getChattingAccount() {
        return chattingAccount;
    }

    public static int getKickedClientType() {
        return kickedClientType;
    }

    public static ArrayList<OnlineClientImpl> getClients() {
        return clients;
    }

    /**
     * Each flag has two overloads with the same name: the no-argument form reads it, and the
     * boolean form sets it.
     */
    public static final boolean serviceActive() {
        return serviceActive;
    }

    public static final boolean serviceBound() {
        return serviceBound;
    }

    public static final boolean userPresent() {
        return userPresent;
    }

    public static final void serviceActive(boolean active) {
        serviceActive = active;
    }

    public static final void serviceBound(boolean bound) {
        serviceBound = bound;
    }

    public static final void userPresent(boolean present) {
        userPresent = present;
    }
}
