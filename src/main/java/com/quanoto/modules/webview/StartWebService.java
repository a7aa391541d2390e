/*
 * Android service that runs one web-related task per start request. launchWebService puts an
 * integer action type into the intent built by WebIntents and starts it through ServiceStarter
 * with the application context. onStartCommand reads that extra back and runs loadBizTips for 1 or
 * initRiskData for 2.
 */
package com.quanoto.modules.webview;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.AppContextHolder;
import app.util.ServiceStarter;
import lib.common.biz.web.intent.WebIntents;
import lib.common.biz.webview.task.WebServiceTasks;

public class StartWebService extends Service {

    private Handler mHandler;

    static {
        ReportUtil.addClassCallTime(-1140110602);
    }

    public static void launchWebService(int actionType) {
        Application application = AppContextHolder.getApplication();
        Intent intent = WebIntents.webServiceIntent(application);
        intent.putExtra("action_type", actionType);
        ServiceStarter.startServiceSafely(application, intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binder is offered, so this service is driven only through start requests.
        return null;
    }

    @Override
    public void onDestroy() {
        if (mHandler != null) {
            // Drops every pending callback and message of the handler before teardown.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A missing extra reads as 0, which falls through to the default branch and runs
            // nothing.
            final int actionType = intent.getIntExtra("action_type", 0);
            switch (actionType) {
                case 1:
                    WebServiceTasks.loadBizTips();
                    break;
                case 2:
                    WebServiceTasks.initRiskData();
                    break;
                default:
                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
