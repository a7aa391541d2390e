/*
 * Implements the databoard auth callback on top of the session singleton. The token and the
 * watermark text are both read from the session. checkAuth stores the result callback in a static
 * field, opens the login screen, and registers the login-flow activities as exclusions with the
 * databoard manager. AlilangSuccessActivity later reads the stored callback through
 * getsResultCallback, so only the most recent checkAuth caller receives a result.
 */
package com.taobao.databoard.auth;

import android.content.Context;

import com.obravex.alilang.login.auth.SecondAuthActivity;
import com.obravex.alilang.login.login.LoginActivity;
import com.obravex.patternlock.PatternLockAuthActivity;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.databoard.DataBoardManager;
import com.taobao.databoard.IDataBoardAuthCallback;
import com.taobao.databoard.IDataboardAuthResultCallback;
import com.taobao.databoard.session.SessionUtil;

public class AliLangLogin implements IDataBoardAuthCallback {
    /**
     * Static so that the success activity can reach it without an instance; each checkAuth call
     * overwrites the previous value.
     */
    private static IDataboardAuthResultCallback sResultCallback;

    static {
        ReportUtil.addClassCallTime(-1713021090);
        ReportUtil.addClassCallTime(2086828262);
    }

    public static IDataboardAuthResultCallback getsResultCallback() {
        return sResultCallback;
    }

    @Override
    public String getToken() {
        return SessionUtil.getInstance().getAccessToken();
    }

    @Override
    public String getWaterMarkInfo() {
        return SessionUtil.getInstance().getUid();
    }

    @Override
    public void checkAuth(Context context, IDataboardAuthResultCallback resultCallback) {
        sResultCallback = resultCallback;
        SessionUtil.getInstance().startLoginActivity(context);
        // The excluded activities are those the login flow may show, including this package's own
        // result and permission screens.
        DataBoardManager.getInstance(context).addExclusionActivity(AlilangSuccessActivity.class);
        DataBoardManager.getInstance(context).addExclusionActivity(NoPermissionActivity.class);
        DataBoardManager.getInstance(context).addExclusionActivity(PatternLockAuthActivity.class);
        DataBoardManager.getInstance(context).addExclusionActivity(SecondAuthActivity.class);
        DataBoardManager.getInstance(context).addExclusionActivity(LoginActivity.class);
    }
}
