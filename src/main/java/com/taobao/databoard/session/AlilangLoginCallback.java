/*
 * Handles login-library events: two seconds after a successful login it runs the pattern-lock
 * check and then opens AlilangSuccessActivity, while a login error or logout shows a toast and
 * closes the data board. The Handler binds to the thread that builds this object, and the delayed
 * task runs on that thread.
 */
package com.taobao.databoard.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.obravex.alilang.login.LoginCallback;
import com.obravex.patternlock.AuthResultListener;
import com.obravex.patternlock.PatternLockAuthActivity;
import com.obravex.patternlock.StyleManager;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.databoard.DataBoardManager;
import com.taobao.databoard.auth.AlilangSuccessActivity;

public class AlilangLoginCallback implements LoginCallback {
    /**
     * The no-argument Handler needs a Looper on the constructing thread, such as the main thread.
     */
    private final Handler mHandler;
    private final Context mContext;

    static {
        ReportUtil.addClassCallTime(-1409003711);
        ReportUtil.addClassCallTime(-1358407017);
    }

    public AlilangLoginCallback(Context context) {
        this.mContext = context;
        this.mHandler = new Handler();
    }

    @Override
    public void onLoginSuccess(final LoginController controller) {
        // Runs after 2000 ms on mHandler's thread; controller is final so the delayed task can
        // still use it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //不使用手势密码需要注释掉下面
                final StyleManager styleManager = StyleManager.getInstance();
                final Activity activity = controller.getActivity();
                AuthResultListener listener = new AuthResultListener() {
                    @Override
                    public void onSuccess(int requestId, Activity activity2) {
                        // Uses mContext because activity2 is null on the already-unlocked path;
                        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the activity.
                        Intent intent = new Intent(mContext, AlilangSuccessActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);

                        if (activity2 != null){
                            activity2.finish();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onFailed(int errorCode) {
                    }
                };
                // 已解锁时跳过手势密码验证
                if (styleManager.lockState.isUnlocked()) {
                    // Reports success directly with request id 1 and no activity, so no activity
                    // is finished.
                    listener.onSuccess(1, null);
                } else {
                    // Registered before the launch so the lock screen can report its result to
                    // this listener.
                    styleManager.authCallbacks.add(listener);
                    PatternLockAuthActivity.launchActivity(activity, 1, null);
                }
                controller.finishLogin();
            }
        }, 2000);
    }

    @Override
    public void onLoginError(int errCode) {
        Toast.makeText(mContext, "Failed to login, errCode:"+errCode, Toast.LENGTH_SHORT).show();
        DataBoardManager.getInstance(mContext).closeDataBoard();
    }

    @Override
    public void onLogout(int reason) {
        Toast.makeText(mContext, "app logout", Toast.LENGTH_SHORT).show();
        DataBoardManager.getInstance(mContext).closeDataBoard();
        StyleManager.getInstance().clear();
    }
}
