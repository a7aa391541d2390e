package com.taobao.taopai.workspace.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.taobao.taopai.business.ut.PublishModuleTracker;
import com.taobao.taopai.publish.PublishManagerService;

import uploader.Uploader;
import uploader.UploaderFactory;

/**
 * Hosts the publish manager for the process: DefaultPublishManager binds here with the action
 * com.taobao.taopai.ACTION_BIND_PUBLISH_MANAGER and receives the PublishManagerService binder,
 * which runs the upload jobs on the uploader.
 */
public class ServiceHostService extends Service {
    public static final String ACTION_BIND_PUBLISH_MANAGER = "com.taobao.taopai.ACTION_BIND_PUBLISH_MANAGER";

    private PublishManagerService publishManager;

    public static Uploader getUploaderManager() {
        return UploaderFactory.get();
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (!ACTION_BIND_PUBLISH_MANAGER.equals(intent.getAction())) {
            return null;
        }
        if (publishManager == null) {
            publishManager = new PublishManagerService(this, getUploaderManager(), PublishModuleTracker.TRACKER);
        }
        return publishManager;
    }

    @Override
    public void onDestroy() {
        if (publishManager != null) {
            publishManager.close();
            publishManager = null;
        }
        super.onDestroy();
    }
}
