/*
 * Starts authorization through one of two companion apps, the gl app or the mkey app, either by
 * launching an activity the caller picks or by binding to a service in the background. getIntent
 * picks the target apps from what is installed and the requested type. login hands the resulting
 * intents to the callback's onChoose, and onActivityResult later turns the returned result into
 * success, cancel or error. loginInBackground instead passes the intents to callServiceOrderly,
 * which binds each service in turn and keeps the one live connection in static fields. After an
 * error it moves to the next intent until CallbackManager reports that all of them have failed.
 */
package com.netease.gl.authsdk.auth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Pair;

import com.netease.gl.authsdk.exception.AuthException;
import com.netease.mkey.ILoginAuthService;
import com.netease.mkey.ILoginAuthServiceCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 调用网易大神或手机将军令进行授权认证的工具类
 */
public class AuthHelper {

    /**
     * Optional display fields that buildIntent copies into intent extras under snake_case keys; a
     * null Extra adds no extras at all.
     */
    public static class Extra {
        public String op;
        public String opTargetTitle;
        public String opTargetSubtitle;
        public String opTargetTitleRemark;
        public String opHighlight;
        public String opImgUrl;
    }

    /**
     * The what value that marks a result message for sHandler; both onResult and sendServiceResult
     * post it.
     */
    private static final int MSG_SEND_RESULT = 0;

    /**
     * Application context that made the bindService call, kept so the handler can unbind; set to
     * null once a result is handled.
     */
    private static Context sContext;

    /**
     * State of the single background call in progress: each callServiceOrderly run replaces all of
     * these, and the handler nulls them after unbinding, so only one background login is tracked
     * at a time.
     */
    private static ILoginAuthService sIRemoteService;
    private static ILoginAuthServiceCallback sServiceCallback;
    private static ServiceConnection sServiceConnection;
    private static Handler sHandler;

    /**
     * 调用网易大神或者手机将军令进行授权
     *
     * @param activity    调用的页面
     * @param urs         用户名
     * @param pid         产品id
     * @param uuid        用户自定义字符串
     * @param sign        签名校验
     * @param networkType 选择授权类型
     * @param callback    授权回调
     */
    public static void login(Activity activity, String urs, String pid, String uuid, String sign, int networkType, AuthCallback callback) {
        // Delegates with a null Extra, so the built intents carry only the data URI and the
        // component.
        login(activity, urs, pid, uuid, sign, null, networkType, callback);
    }

    /**
     * Builds the target intents and leaves launching to the caller: onChoose receives the list,
     * and the caller passes one entry of it to login(Activity, Intent, AuthCallback). When both
     * apps are installed and networkType is not 1 to 4, the list is empty and onChoose still
     * receives it. An AuthException keeps its own code; any other exception becomes code 9.
     */
    public static void login(Activity activity, String urs, String pid, String uuid, String sign, Extra extra, int networkType, AuthCallback callback) {
        try {
            List<Intent> intentList = getIntent(activity, urs, pid, uuid, sign, extra, networkType, false);
            if (intentList != null && callback != null) {
                callback.onChoose(intentList);
            }
        } catch (AuthException se) {
            onError(callback, se.getErrorCode(), se.getMessage(), false);
        } catch (Exception e) {
            onError(callback, 9, "未知错误", false);
        }
    }

    /**
     * onActivityResult only accepts this same request code. ActivityNotFoundException means the
     * target app has no such activity, and it is reported as code 6 with the app's display name.
     */
    public static void login(Activity activity, Intent intent, AuthCallback callback) {
        try {
            // 4097 为授权页面的请求码
            activity.startActivityForResult(intent, 4097);
        } catch (ActivityNotFoundException e) {
            onError(callback, 6, getKeyAppName(intent) + "版本太低,请先升级", false);
        } catch (Exception e) {
            onError(callback, 9, "未知错误", false);
        }
    }

    /**
     * 调用网易大神或者手机将军令进行后台授权
     *
     * @param context     应用程序的 context
     * @param urs         用户名
     * @param pid         产品id
     * @param uuid        用户自定义字符串
     * @param sign        签名校验
     * @param networkType 授权方式
     * @param callback    授权回调
     */

    public static void loginInBackground(Context context, String urs, String pid, String uuid, String sign, int networkType, AuthCallback callback) {
        // Stays null if getIntent throws, so the error is reported with silence true and no
        // service is bound.
        List<Intent> intents = null;
        try {
            intents = getIntent(context, urs, pid, uuid, sign, null, networkType, true);
        } catch (AuthException se) {
            onError(callback, se.getErrorCode(), se.getMessage(), true);
        } catch (Exception e) {
            onError(callback, 9, "未知错误", true);
        }

        if (intents != null) {
            callServiceOrderly(context, new CallbackManager(callback, intents), buildQueryString(urs, pid, uuid, sign), pid);
        }

    }

    /**
     * 依次绑定授权服务,当前服务返回错误时尝试下一个
     *
     * @param callback 管理各授权服务结果的回调
     */
    @SuppressLint("HandlerLeak")
    private synchronized static void callServiceOrderly(final Context context, final CallbackManager callback, final String data, final String pid) {

        try {
            // checkVersion fails for a null target, which getTargetIntent returns once count is
            // past the list. On failure the error is recorded and the method returns without
            // binding.
            if (!checkVersion(context, callback.getTargetIntent())) {
                callback.onError(6, getKeyAppName(callback.getTargetIntent()) + "版本太低，请先升级");
                return;
            }
            sContext = context.getApplicationContext();
            // The no-argument Handler uses the calling thread's Looper, so this method must run on
            // a thread that has one; otherwise the constructor throws and the catch below reports
            // code 9. The retry below calls this method from handleMessage, so later attempts run
            // on that same thread.
            sHandler = new Handler() {
                @Override
                public final void handleMessage(Message msg) {
                    synchronized (this) {
                        try {
                            // Unbinding and clearing the statics comes before dispatching, so that
                            // a retry started below can install fresh statics while the old
                            // connection is no longer bound.
                            sContext.unbindService(sServiceConnection);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            sServiceConnection = null;
                            sIRemoteService = null;
                            sContext = null;
                            sServiceCallback = null;
                        }
                    }
                    if (msg.what == MSG_SEND_RESULT) {
                        int code = msg.getData().getInt("code");
                        String info = msg.getData().getString("info");
                        // Code 0 means success and 8 means cancel, as in onActivityResult. Any
                        // other code counts as a failure of the current intent, which moves
                        // CallbackManager on to the next one.
                        if (code == 0) {
                            callback.onSuccess();
                        } else if (code == 8) {
                            callback.onCancel();
                        } else {
                            callback.onError(code, info);
                            if (!callback.isCompleted()) {
                                // Retries with the next intent. For example, with [gl, mkey] a gl
                                // error makes count 1, so this call binds mkey; an mkey error then
                                // makes count 2, the combined error is delivered and no further
                                // call is made.
                                callServiceOrderly(context, callback, data, pid);
                            }
                        }
                    }
                }

            };
            sServiceConnection = new ServiceConnection() {

                @Override
                public final void onServiceConnected(ComponentName name, IBinder service) {
                    // Once bound, the request is sent together with sServiceCallback, whose
                    // onResult reports back across the binder.
                    sIRemoteService = ILoginAuthService.Stub.asInterface(service);
                    try {
                        sIRemoteService.uploadOtp(data, sServiceCallback);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        // Local failures take the same handler path as remote results, so the
                        // service is still unbound and the next intent can still be tried.
                        sendServiceResult(9, "未知错误");
                    } catch (SecurityException e) {
                        e.printStackTrace();
                        sendServiceResult(4, "调用将军令服务失败,请检查权限设置");
                    }
                }

                // A disconnect is ignored; an attempt only ends through onResult or
                // sendServiceResult.
                @Override
                public final void onServiceDisconnected(ComponentName name) {
                }
            };
            sServiceCallback = new ILoginAuthServiceCallback.Stub() {
                @Override
                public final String getId() throws RemoteException {
                    return pid;
                }

                @Override
                public final void onResult(int code, String msg) throws RemoteException {

                    // onResult runs on a binder thread, so the result is posted to sHandler rather
                    // than handled here. Code and info travel in the Bundle under the keys that
                    // handleMessage reads.
                    Message message = Message.obtain(sHandler, MSG_SEND_RESULT);
                    Bundle bundle = new Bundle();
                    bundle.putInt("code", code);
                    bundle.putString("info", msg);
                    message.setData(bundle);
                    message.sendToTarget();
                }

            };
            // A false return means the service could not be bound. The error is recorded, but no
            // further intent is tried from here.
            if (!sContext.bindService(callback.getTargetIntent(), sServiceConnection, Context.BIND_AUTO_CREATE)) {
                callback.onError(4, "调用将军令服务失败,请检查权限设置");
            }
        } catch (SecurityException e) {
            callback.onError(4, "调用将军令服务失败,请检查权限设置");
        } catch (Exception e) {
            callback.onError(9, "未知错误");
        }
    }

    /**
     * Posts a locally produced result to sHandler exactly as onResult posts a result from the
     * service.
     */
    private static void sendServiceResult(int code, String info) {
        Message message = Message.obtain(sHandler, MSG_SEND_RESULT);
        Bundle bundle = new Bundle();
        bundle.putInt("code", code);
        bundle.putString("info", info);
        message.setData(bundle);
        message.sendToTarget();
    }

    /**
     * If only one app is installed, that app is the target whatever loginKeyType is. With both
     * installed, 1 gives [gl], 2 gives [mkey], 3 gives [gl, mkey] in that order, which is also the
     * order callServiceOrderly tries them, and 4 gives [gl]. useService selects the service class
     * names instead of the activity ones.
     */
    private static List<Intent> getIntent(Context context, String urs, String pid, String uuid,
                                          String sign, Extra extra,
                                          int loginKeyType, boolean useService) throws AuthException {
        List<Intent> intents = new ArrayList<Intent>();
        final String glAuthActivityClassName;
        if (useService) {
            glAuthActivityClassName = "com.netease.mkey.auth.LoginAuthService";
        } else {
            glAuthActivityClassName = "com.netease.mkey.auth.LoginAuthActivity";
        }
        final String mkeyAuthActivityClassName;
        if (useService) {
            mkeyAuthActivityClassName = "com.netease.mkey.service.LoginAuthService";
        } else {
            mkeyAuthActivityClassName = "com.netease.mkey.activity.LoginAuthActivity";
        }
        PackageManager pm = context.getPackageManager();
        boolean glInstalled = isPackageInstalled("com.netease.gl", pm);
        boolean mkeyInstalled = isPackageInstalled("com.netease.mkey", pm);
        // This is the only case that throws, with code 5.
        if (!glInstalled && !mkeyInstalled) {
            throw new AuthException(5, "网易大神和手机将军令都没有安装");
        }
        // 根据安装情况和授权类型选择目标应用
        if (glInstalled && !mkeyInstalled) {
            intents.add(buildIntent("com.netease.gl", glAuthActivityClassName, urs, pid,
                    uuid, sign, extra));
        } else if (!glInstalled) {
            intents.add(buildIntent("com.netease.mkey", mkeyAuthActivityClassName, urs, pid,
                    uuid, sign, extra));
        } else {
            if (1 == loginKeyType || 3 == loginKeyType) {
                intents.add(buildIntent("com.netease.gl", glAuthActivityClassName, urs,
                        pid, uuid, sign, extra));
            }
            if (2 == loginKeyType || 3 == loginKeyType) {
                intents.add(buildIntent("com.netease.mkey", mkeyAuthActivityClassName, urs,
                        pid, uuid, sign, extra));
            }
            if (4 == loginKeyType) {
                // The list is always empty at this point, because 4 matches neither branch above,
                // so 4 always yields the gl intent.
                if (intents.isEmpty()) {
                    intents.add(buildIntent("com.netease.gl", glAuthActivityClassName, urs,
                            pid, uuid, sign, extra));
                }
            }
        }
        return intents;
    }

    /**
     * Any installed version counts here; the version is only checked later, by checkVersion on the
     * background path.
     */
    private static boolean isPackageInstalled(String packageName, PackageManager pm) {
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns 0 for a missing package, which fails any positive minimum in checkVersion.
     */
    private static int getPackageVersionCode(String packageName, PackageManager pm) {
        int versionCode = 0;
        try {
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    private static String buildQueryString(String urs, String pid, String uuid, String sign) {
        StringBuilder sb = new StringBuilder();
        sb.append("mkey://login?");
        // Values are appended as they are, with no URL encoding; a null argument becomes the text
        // null.
        sb.append("urs=").append(urs).append("&pid=").append(pid).append("&uuid=").append(uuid)
                .append("&sign=").append(sign);
        return sb.toString();
    }

    private static Intent buildIntent(String packageName, String activityName, String urs,
                                      String pid, String uuid, String sign, Extra extra) {
        Intent intent = new Intent();
        // The data URI carries urs, pid, uuid and sign to the target app.
        intent.setData(Uri.parse(buildQueryString(urs, pid, uuid, sign)));
        if (extra != null) {
            intent.putExtra("op", extra.op);
            intent.putExtra("op_target_title", extra.opTargetTitle);
            intent.putExtra("op_target_subtitle", extra.opTargetSubtitle);
            intent.putExtra("op_target_title_remark", extra.opTargetTitleRemark);
            intent.putExtra("op_highlight", extra.opHighlight);
            intent.putExtra("op_img_url", extra.opImgUrl);
        }
        // The explicit component sends the intent to exactly this package and class; getKeyAppName
        // and checkVersion later read the package back from it.
        intent.setComponent(new ComponentName(packageName, activityName));
        return intent;
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent intent,
                                           AuthCallback callback) {
        // Returning false tells the caller this result was not handled here.
        if (requestCode != 4097 || callback == null || intent == null) {
            return false;
        }

        // A result without info is rejected before the salt check.
        String errdesc = intent.getStringExtra("info");
        if (errdesc == null) {
            return false;
        }

        // 只接受带有约定 salt 的结果
        String salt = intent.getStringExtra("salt");
        if (salt == null || !salt.equals("RESULT_SALT_PLACEHOLDER")) {
            return false;
        }
        // A missing code defaults to -1, so it is reported as an error that carries the info text.
        int errcode = intent.getIntExtra("code", -1);
        if (errcode == 0) {
            callback.onSuccess();
        } else if (errcode == 8) {
            callback.onCancel();
        } else {
            onError(callback, errcode, errdesc, false);
        }
        return true;
    }

    /**
     * Maps the target package to the display name used in the "version too low" messages. Any
     * other target, or none, gives an empty string, so the message then has no app name.
     */
    public static String getKeyAppName(Intent intent) {
        if (intent == null || intent.getComponent() == null) {
            return "";
        }

        String packageName = intent.getComponent().getPackageName();

        if ("com.netease.gl".equals(packageName)) {
            return "网易大神";
        } else if ("com.netease.mkey".equals(packageName)) {
            return "手机将军令";
        }
        return "";
    }


    /**
     * A null intent fails the check. Example: the gl app needs a versionCode of at least 6500, so
     * 6499 fails and 6500 passes.
     */
    private static boolean checkVersion(Context context, Intent intent) {
        if (intent == null || intent.getComponent() == null) {
            return false;
        }
        String packageName = intent.getComponent().getPackageName();
        // 各应用支持授权服务的最低版本号
        int version = 0;
        if ("com.netease.gl".equals(packageName))
            version = 6500;
        else if ("com.netease.mkey".equals(packageName)) {
            version = 40;
        }
        return getPackageVersionCode(packageName, context.getPackageManager()) >= version;
    }

    /**
     * Delivers a single error in the form each callback type expects: a one-element list for the
     * two orderly types, and code plus info for the default type. Only the clear variant keeps the
     * silence flag, and its ErrorResult has no intent, so isFromMkey and isFromGLkey both return
     * false. Callbacks of any other type receive nothing.
     */
    private static void onError(AuthCallback callback, int code, String info, boolean silence) {
        if (callback != null) {
            if (callback instanceof AuthOrderlyClearCallback) {
                List<ErrorResult> errors = new ArrayList<ErrorResult>();
                errors.add(new ErrorResult(null, code, info, silence));
                ((AuthOrderlyClearCallback) callback).onError(errors);
            } else if (callback instanceof AuthOrderlyCallback) {
                List<Pair<Integer, String>> errors = new ArrayList<Pair<Integer, String>>();
                errors.add(new Pair<Integer, String>(code, info));
                ((AuthOrderlyCallback) callback).onError(errors);
            } else if (callback instanceof AuthDefaultCallback) {
                ((AuthDefaultCallback) callback).onError(code, info);
            }
        }
    }

    /**
     * 错误信息是否需要完全屏蔽
     */
    public static boolean isSilence(List<ErrorResult> result) {
        // Returns true as soon as one entry is silent; null lists and null entries count as not
        // silent. Errors collected by CallbackManager are always marked silent.
        if (result != null) {
            for (ErrorResult error : result) {
                if (error != null && error.isSilence()) {
                    return true;
                }
            }
        }
        return false;
    }
}
