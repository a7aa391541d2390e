/*
 * Hosts an upload-management page rendered in a Weex fragment and keeps that page in step with the
 * upload tasks held by an UploadManagerClient. init copies the client's current tasks into
 * localTaskModels and serializes them as the page's initial data. It also registers a weakly
 * referenced task listener. That listener's progress, completion, error and removal callbacks
 * update the local list and push the matching TaskModel to each registered UploadProgressClient.
 * While the activity is visible, a local broadcast receiver turns re-upload requests into
 * client.retry calls. onStop persists the tasks and drops the receiver, and onDestroy detaches the
 * listener.
 */
package com.taobao.drabelor.business.module.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.aliweex.bundle.WeexPageFragment;
import com.alibaba.fastjson.JSON;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.drabelor.business.R;
import com.taobao.taopai.business.bean.upload.TaskModel;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.drabelor.business.session.PageContract;
import com.taobao.taopai.business.session.SessionResult;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.drabelor.business.ut.VideoManagerPageTracker;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.drabelor.business.weex.UploadPageData;
import com.taobao.drabelor.business.weex.UploadProgressClient;
import com.taobao.drabelor.business.weex.UploadProgressHost;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.utils.TPLogUtils;
import com.taobao.weex.WXSDKInstance;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UploadManagerActivity extends BaseActivity implements UploadProgressHost {
    private static final String TAG = "UploadManagerActivity";
    /**
     * Created in init with the page URL and the serialized task list as its initial data.
     */
    private WeexPageFragment weexPageFragment;
    //client
    private UploadManagerClient client;
    /**
     * Kept as a field so that onDestroy removes the same instance it added to the client.
     */
    private TaskListenerImpl listener;
    //现在的数据
    private List<TaskModel> localTaskModels = new ArrayList<>();

    /**
     * Filled through addVideoProgressListener. Every callback that matches a local task forwards
     * that task to each entry here.
     */
    private final List<UploadProgressClient> listeners = Collections.synchronizedList(new ArrayList<UploadProgressClient>());

    /**
     * Both this and retryReceiver are null while nothing is registered. registerRetryReceiver
     * treats a null manager as "not registered", and unregisterReceiver sets both back to null.
     */
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver retryReceiver;

    static {
        ReportUtil.addClassCallTime(-195127161);
        ReportUtil.addClassCallTime(-1712284325);
    }

    @Override
    public void init() {
        // The layout supplies the R.id.fl_weex_root container that is passed to the fragment
        // below.
        setContentView(R.layout.drabelor_weex_root);
        client = new UploadManagerClient(this);

        // The snapshot is taken before the listener is attached, so the initial page data reflects
        // the tasks the client knows at this point.
        localTaskModels.addAll(client.getTasks());

        // The listener holds the activity only through a WeakReference, so a client that outlives
        // the activity does not keep it reachable.
        listener = new TaskListenerImpl(this);
        client.addTaskListener(listener);

        String url = OrangeUtil.getUploadPageUrl(this);
        weexPageFragment = (WeexPageFragment) WeexPageFragment.newInstanceWithUrl(this, WeexPageFragment.class,
                url, url, null, constructLocalTaskForWeex(), R.id.fl_weex_root);
        weexPageFragment.setRenderListener(new UploadWeexListener());

        // Registered here and again in onResume. The null check inside registerRetryReceiver makes
        // the second call do nothing when the receiver is already registered.
        registerRetryReceiver();

    }

    /**
     * Returns null when there are no local tasks, and the fragment receives that null as its
     * initial data. Otherwise the client's transform of the list becomes UploadPageData.bizData,
     * which fastjson serializes.
     */
    public String constructLocalTaskForWeex() {
        String result = null;
        if (localTaskModels == null || localTaskModels.size() == 0) {
            return result;
        }

        UploadPageData data = new UploadPageData();

        data.bizData = client.transform(localTaskModels);
        result = JSON.toJSONString(data);
        return result;
    }


    @Override
    protected Bundle createResult() {
        return new SessionResult.Builder().setProject(mDrabelorParams)
                .setSession(session)
                .get();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registers the receiver again after onStop dropped it. On the first resume after init the
        // receiver is already registered, so this call does nothing.
        registerRetryReceiver();
        VideoManagerPageTracker.TRACKER.onActivityResume(this, mDrabelorParams);
    }

    @Override
    protected void onPause() {
        super.onPause();
        VideoManagerPageTracker.TRACKER.onActivityPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Task state is saved before the receiver goes away. Re-upload broadcasts sent while the
        // activity is stopped are not received.
        client.persist();
        unregisterReceiver();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // client is null only when init never ran.
        if (client != null)
            client.removeTaskListener(listener);

    }

    @Override
    public void onBackPressed() {
        // Inside a workflow the flow continues through goNext; otherwise the page is finished.
        dismissProgress();
        if (PageContract.isWorkflow(getIntent())) {
            goNext();
        } else {
            finishPage();
        }
    }

    @Override
    public void goToNormalNext() {
        onBackPressed();
    }

    private void onTaskCompleted(ShareVideoInfo video) {
        // Completion, removal and error all lead to the same refresh in notifyChanged. The error
        // cause is not passed on.
        TPLogUtils.d("onTaskCompleted: ");
        notifyChanged(video);
    }

    private void onTaskRemove(ShareVideoInfo video) {
        TPLogUtils.d("onTaskRemove: ");
        notifyChanged(video);
    }

    private void onError(ShareVideoInfo video, Throwable cause) {
        TPLogUtils.d("onError: ");
        notifyChanged(video);
    }

    /**
     * 处理上传完成 失败 和任务被删除的事件
     */
    private void notifyChanged(ShareVideoInfo video) {
        // Rebuilds the local list from the client instead of patching it, so removed tasks drop
        // out and the status comes from the client. Only the first task whose video equals the
        // given one is sent to listeners. If no task matches, for example after a removal,
        // listeners hear nothing.
        localTaskModels.clear();
        localTaskModels.addAll(client.getTasks());
        if (localTaskModels == null)
            localTaskModels = new ArrayList<TaskModel>();
        if (localTaskModels != null) {
            for (TaskModel model : localTaskModels) {
                if (model.video.equals(video)) {
                    if (listeners != null) {
                        for (UploadProgressClient listener : listeners) {
                            listener.progress(model);
                        }
                    }
                    break;
                }
            }
        }
    }

    private void onProgress(ShareVideoInfo video, int progress) {
        TPLogUtils.d("onProgress() called with: video = [" + video + "], progress = [" + progress + "]");
        // The values -1 and -2 are ignored and leave the stored progress unchanged.
        if (progress == -1 || progress == -2) {
            return;
        }
        if (localTaskModels != null) {
            for (TaskModel model : localTaskModels) {
                if (model.video.equals(video)) {
                    // Updates the locally held model in place. For example, a progress of 40 for
                    // the matching video sets model.progress to 40 and sends that model to every
                    // listener.
                    model.progress = progress;

                    if (listeners != null) {

                        for (UploadProgressClient listener : listeners) {
                            listener.progress(model);
                        }
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void addVideoProgressListener(UploadProgressClient listener) {
        // null and duplicates (by equals) are ignored, so a client that registers twice still gets
        // each update once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Forwards client callbacks to the activity through a weak reference. Once the activity has
     * been collected, each callback does nothing. Task-count changes are ignored.
     */
    private static class TaskListenerImpl implements TaskListener {

        WeakReference<UploadManagerActivity> ref;

        static {
            ReportUtil.addClassCallTime(434941366);
            ReportUtil.addClassCallTime(-632690451);
        }

        public TaskListenerImpl(UploadManagerActivity activity) {
            ref = new WeakReference<UploadManagerActivity>(activity);
        }

        @Override
        public void onTaskCountChanged(int count) {
        }

        @Override
        public void onProgress(ShareVideoInfo video, int progress) {
            UploadManagerActivity activity = ref.get();
            if (activity != null) {
                activity.onProgress(video, progress);
            }
        }

        @Override
        public void onError(ShareVideoInfo video, Throwable cause) {
            UploadManagerActivity activity = ref.get();
            if (activity != null) {
                activity.onError(video, cause);
            }
        }

        @Override
        public void onTaskRemove(ShareVideoInfo video) {
            UploadManagerActivity activity = ref.get();
            if (activity != null) {
                activity.onTaskRemove(video);
            }
        }


        @Override
        public void onTaskCompleted(ShareVideoInfo video) {
            UploadManagerActivity activity = ref.get();
            if (activity != null) {
                activity.onTaskCompleted(video);
            }
        }
    }

    /**
     * Only logs render exceptions, after the adapter's default handling.
     */
    public class UploadWeexListener extends WeexPageFragment.WXRenderListenerAdapter {
        @Override
        public void onException(WXSDKInstance wxsdkInstance, String errCode, String msg) {
            super.onException(wxsdkInstance, errCode, msg);
            Log.e(TAG, "onException: " + errCode + "s1" + msg);
        }
    }


    /**
     * Creates and registers the receiver only when no manager is held, so repeated calls register
     * it once.
     */
    private void registerRetryReceiver() {
        if (localBroadcastManager == null) {
            localBroadcastManager = LocalBroadcastManager.getInstance(this);
            retryReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The taskKey extra is matched against each task's local video path. The first
                    // match gets status 1 and is handed to client.retry. An unknown or missing key
                    // changes nothing.
                    String key = intent.getStringExtra("taskKey");
                    if (localTaskModels != null) {
                        for (TaskModel taskModel : localTaskModels) {

                            if (TextUtils.equals(key, taskModel.video.mLocalVideoPath)) {
                                taskModel.status = 1;
                                client.retry(taskModel);
                                return;
                            }

                        }
                    }

                }
            };
            localBroadcastManager.registerReceiver(retryReceiver, new IntentFilter("com.taobao.android.drabelor.broadcast.reupload"));
        }
    }

    private void unregisterReceiver() {
        // Does nothing when nothing is registered, so calling it again after onStop has no effect.
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(retryReceiver);
            retryReceiver = null;
            localBroadcastManager = null;
        }
    }

}
