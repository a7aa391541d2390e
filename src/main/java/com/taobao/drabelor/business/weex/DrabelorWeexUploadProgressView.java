/*
 * Weex component that shows upload progress for one video task, matched by comparing taskKey with
 * the task's local video path. Setting the taskKey prop registers the component with the host
 * activity, which then pushes TaskModel updates into progress. Matching updates move the bar,
 * percentage and status text, or switch to a retry panel whose button sends a local reupload
 * broadcast. Results go back to JS through the callback from uploadCallBack: status "0" with the
 * videoId when status is 3, and "1" at 100 percent, after which the whole view hides.
 */
package com.taobao.drabelor.business.weex;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanoto.R;
import com.taobao.taopai.business.bean.upload.TaskModel;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;

import android.support.v4.content.LocalBroadcastManager;

public class DrabelorWeexUploadProgressView extends WXComponent<View> implements UploadProgressClient {

    @Override
    public View initComponentHostView(Context context) {
        root = LayoutInflater.from(context).inflate(R.layout.share_video_locale_progress, null);
        llUploadingRoot = root.findViewById(R.id.ll_upload_root);
        llRetryRoot = root.findViewById(R.id.ll_retry_root);
        retry = root.findViewById(R.id.tv_retry);
        progressBar = (ProgressBar) root.findViewById(R.id.progress);
        percent = (TextView) root.findViewById(R.id.tv_percent);
        status = (TextView) root.findViewById(R.id.tv_status);
        // Starts in the uploading layout until a status arrives.
        doUpdateViewState(1);

        //点击重试按钮
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //将重试的广播发送出去
                Intent intent = new Intent("com.taobao.android.drabelor.broadcast.reupload");
                // taskKey is read at click time, so a key set after inflation is still the one
                // sent.
                intent.putExtra("taskKey", taskKey);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                // The panels switch back to progress right away; the next pushed status decides
                // them again.
                llRetryRoot.setVisibility(View.GONE);
                llUploadingRoot.setVisibility(View.VISIBLE);
            }
        });
        return root;
    }

    private void doUpdateViewState(int state) {
        // states 3 and 4 show the retry view, all others the upload progress
        if (state == 3 || state == 4) {
            llRetryRoot.setVisibility(View.VISIBLE);
            llUploadingRoot.setVisibility(View.GONE);
        } else {
            llRetryRoot.setVisibility(View.GONE);
            llUploadingRoot.setVisibility(View.VISIBLE);
        }
    }

    public DrabelorWeexUploadProgressView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        // The hosting context must implement UploadProgressHost, or this cast throws and the
        // component is not created.
        this.host = (UploadProgressHost) instance.getContext();
    }

    @Override
    public void progress(TaskModel model) {
        if (model == null) {
            return;
        }
        ShareVideoInfo video = model.video;
        // Updates for other tasks are ignored; while taskKey is unset, only a null video path
        // would match.
        if (video == null || !TextUtils.equals(this.taskKey, video.mLocalVideoPath)) {
            return;
        }
        update(model);
    }

    @WXComponentProp(name = "taskKey")
    public void setTaskKey(String taskKey) {
        this.taskKey = taskKey;
        // Progress updates start arriving only after this prop is set.
        host.addVideoProgressListener(this);
    }

    public void update(TaskModel model) {
        percent.setText(model.progress + "%");
        progressBar.setProgress(model.progress);
        doUpdateViewState(model.status);
        // Status 3 shows the retry panel and reports "0" to JS; status 4 shows the same panel
        // without a callback.
        if (model.status == 3) {
            if (callback != null) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("status", "0");
                map.put("videoId", model.video.videoId);
                callback.invoke(map);
            }
        } else if (model.status != 4) {
            status.setTextColor(status.getResources().getColor(R.color.pm));
            // Below 100 both branches show the same waiting text; for example, progress 40 shows
            // 40% and waiting, while 100 hides the root and reports "1".
            if (model.progress == 0) {
                status.setText(R.string.share_upload_queue_uploading_waiting);
            } else if (model.progress < 100) {
                status.setText(R.string.share_upload_queue_uploading_waiting);
            } else {
                root.setVisibility(View.GONE); //结束
                if (callback != null) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("status", "1");
                    map.put("videoId", model.video.videoId);
                    callback.invoke(map);
                }
            }
        }
    }

    private View root;

    private View llUploadingRoot;

    private View llRetryRoot;

    private View retry;

    private ProgressBar progressBar;

    private TextView percent;

    private TextView status;

    private final UploadProgressHost host;

    private String taskKey;

    /**
     * Stays null until uploadCallBack is called, and until then no results reach JS.
     */
    private JSCallback callback;

    @JSMethod(uiThread = false)
    public void uploadCallBack(JSCallback callback) {
        this.callback = callback;
    }
}
