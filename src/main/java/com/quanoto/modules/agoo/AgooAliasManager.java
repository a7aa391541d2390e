/*
 * Keeps the Agoo push alias bound to the logged-in user id. syncAlias sets or removes the alias
 * based on the current login state, then makes sure an account listener is installed. That
 * listener is installed at most once per process, and only in the main process. It maps account
 * event types to alias calls: 1 sets the alias, 2 removes it, and 3 removes then sets it again.
 * Both alias calls are asynchronous, and their results are only logged.
 */
package com.quanoto.modules.agoo;

import android.content.Context;
import android.text.TextUtils;

import account.AccountService;
import account.ServiceRegistry;

import app.log.KLog;

import app.util.ProcessUtils;

import com.taobao.agoo.ICallback;
import com.taobao.agoo.TaobaoRegister;

import app.util.AppContextHolder;

import org.android.agoo.common.Config;

/**
 * 默认情况下使用uid进行alias绑定
 */
public class AgooAliasManager {

    /**
     * Set before the listener is added and never reset here, so later calls to
     * registerLoginListener add no second listener.
     */
    public static volatile boolean aliasListening;

    /**
     * 监听登录登出并在登录后修改Alias
     *
     */
    public synchronized static void registerLoginListener(Context context) {
        // Returns before touching the flag, so a non-main process never registers the listener.
        if (!ProcessUtils.isMainProcess()) {
            return;
        }

        // 监听登陆登出并在登陆后设置alias
        if (!aliasListening) {
            // This check-then-set runs inside a synchronized static method, so concurrent calls
            // cannot both add a listener.
            aliasListening = true;
            ServiceRegistry.getService(AccountService.class).addLogoutListener(
                    (type, account, accountId) -> onAliasCallback(context, type, account, accountId));
        }
    }

    /**
     * Types other than 1, 2 and 3 fall through without any alias call.
     */
    public static void onAliasCallback(Context context, int type, String account, String accountId) {
        if (type == 1) {
            // login
            String userId = ServiceRegistry.getService(AccountService.class).getUserId();
            KLog.debugFormatted("KLMSG", "AgooAlias", "login to setAlias, agoo is register success: %s, processName:%s", TaobaoRegister.isRegisterSuccess(), ProcessUtils.getCurrentProcessName());
            setAlias(context, userId);
        } else if (type == 2) {
            // logout
            KLog.debugFormatted("KLMSG", "AgooAlias", "logout to removeAlias, agoo is register success: %s, processName:%s", TaobaoRegister.isRegisterSuccess(), ProcessUtils.getCurrentProcessName());
            removeAlias(context);
        } else if (type == 3) {
            // change
            String userId = ServiceRegistry.getService(AccountService.class).getUserId();
            KLog.debugFormatted("KLMSG", "AgooAlias", "changed to removeAlias/setAlias, agoo is register success: %s, processName:%s", TaobaoRegister.isRegisterSuccess(), ProcessUtils.getCurrentProcessName());
            // The removal is requested before the new user id is set, so the previous binding is
            // cleared first on an account change.
            removeAlias(context);
            setAlias(context, userId);
        }
    }

    /**
     * 按登录状态同步alias
     *
     */
    public synchronized static void syncAlias(Context context) {
        // The login state is read once per call, and the user id is fetched again only when logged
        // in.
        if (ServiceRegistry.getService(AccountService.class).isLogin()) {
            setAlias(context, ServiceRegistry.getService(AccountService.class).getUserId());
        } else {
            removeAlias(context);
        }

        // Always passes AppContextHolder.context rather than the argument, so the listener's later
        // callbacks use the application-wide context.
        registerLoginListener(AppContextHolder.context);
    }

    /**
     * 设置阿狸用户别名
     *
     */
    public static void setAlias(Context context, final String userId) {
        // The result arrives through the callback, and both outcomes are only logged. A failed
        // binding is not retried here.
        TaobaoRegister.setAlias(context, userId, new ICallback() {

            @Override
            public void onSuccess() {
                KLog.debugFormatted("KLMSG", "AgooAlias", "bindUserId onSuccess: %s, processName:%s", userId, ProcessUtils.getCurrentProcessName());
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                KLog.errorFormatted("KLMSG", "AgooAlias", "bindUserId onFailure: %s, errorCode=%s, errorMessage=%s, processName:%s", userId, errorCode, errorMsg, ProcessUtils.getCurrentProcessName());
            }
        });
    }

    /**
     * 解除阿狸用户别名绑定
     *
     */
    public static void removeAlias(Context context) {
        String persistentAlias = Config.f(context);
        // When Config.f returns an empty value, no removal request is sent and only a warning is
        // logged.
        if (TextUtils.isEmpty(persistentAlias)) {
            KLog.warnFormatted("KLMSG", "AgooAlias", "agoo persistent push alias is empty, ignore to removeAlias, processName:%s", ProcessUtils.getCurrentProcessName());
            return;
        }

        TaobaoRegister.removeAlias(context, new ICallback() {

            @Override
            public void onSuccess() {
                KLog.debugFormatted("KLMSG", "AgooAlias", "unBindUserId onSuccess, processName:%s", ProcessUtils.getCurrentProcessName());
            }

            @Override
            public void onFailure(String code, String msg) {
                KLog.errorFormatted("KLMSG", "AgooAlias", "unBindUserId onFailure: errorCode=%s, errorMessage=%s, processName:%s", code, msg, ProcessUtils.getCurrentProcessName());
            }

        });
    }
}
