/*
 * Runs one asynchronous video merge from an Intent and reports it by local broadcast. start
 * bootstraps a session from the intent and copies the query parameters of the drabelor params URI
 * into the session's biz info. It then hands off to VideoMergeExporter, with this object as the
 * export callback. Each exporter callback becomes a broadcast with action video_merge, carrying a
 * state number (2 progress, 4 complete, 0 error) plus the progress, output path or error message.
 * The merge state and output path are static, so every instance shares them and the static getters
 * read them without an instance. Completion and error also call the owner's onCompleteMerge.
 */
package com.taobao.taopai.business.videomerge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.drabelor.business.session.DefaultTrackerFactory;
import com.taobao.drabelor.business.session.SessionBootstrap;
import com.taobao.drabelor.business.session.SessionClient;
import com.taobao.taopai.business.session.Sessions;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class AsyncMergeManager implements IExportCallBack {
    /**
     * Shared across instances. start sets 1, onComplete sets 4 and onError sets 0; progress events
     * leave it unchanged, so it stays 1 while merging.
     */
    @VideoMergeState
    private static int mVideoMergeState = 1; // 视频合成状态

    /**
     * Written only on completion and never cleared, so after a later error or restart it still
     * holds the previous result path.
     */
    private static String mVideoOutPath; // 视频合成后输出路径

    private final Context mContext;

    private final VideoMergeExporter mVideoMergeExporter;

    private final IAsyncMergeManagerCallBack mCallBack;


    public AsyncMergeManager(Context context, IAsyncMergeManagerCallBack callBack) {
        mContext = context;
        mCallBack = callBack;
        // obtain builds a new exporter, so each manager owns its own exporter and cancel reaches
        // only that one.
        mVideoMergeExporter = VideoMergeExporter.obtain(context);
    }

    /**
     * 构造基础Intent
     */
    private Intent createBaseIntent(@VideoMergeState int state) {
        Intent i = new Intent();
        i.setAction(AsyncMergeConst.ACTION_VIDEO_MERGE);
        i.putExtra(AsyncMergeConst.KEY_MERGE_STATE, state);
        return i;
    }

    private void setBizInfo(SessionClient sessionClient, DrabelorParams drabelorParams) {
        if (!TextUtils.isEmpty(drabelorParams.uri)) {
            Uri uri = Uri.parse(drabelorParams.uri);
            Map<String, String> map = new HashMap<>();

            Set<String> keys = uri.getQueryParameterNames();
            for (String key : keys) {
                map.put(key, uri.getQueryParameter(key));
            }
            sessionClient.setBizInfo(map);
        }
    }

    @Override
    public void onComplete(String outPutPath) {
        mVideoMergeState = 4;
        mVideoOutPath = outPutPath;

        // State 4 in the intent matches the value just stored in the static field, so receivers
        // and getVideoMergeState agree.
        Intent intent = createBaseIntent(4);
        intent.putExtra(AsyncMergeConst.KEY_OUTPUT_PATH, outPutPath);

        notifyResult(intent);
        mCallBack.onCompleteMerge();
    }

    @Override
    public void onError(Exception e) {
        mVideoMergeState = 0;

        Intent intent = createBaseIntent(0);
        intent.putExtra(AsyncMergeConst.KEY_MERGE_ERR_MSG, e.getMessage());

        notifyResult(intent);
        // Error also ends the merge for the owner, so a service host can stop itself either way.
        mCallBack.onCompleteMerge();
    }

    @Override
    public void onProgress(float progress) {
        // Progress broadcasts carry state 2 but do not change the static state.
        Intent i = createBaseIntent(2);
        i.putExtra(AsyncMergeConst.KEY_MERGE_PROGRESS, progress);
        notifyResult(i);
    }

    public void start(Intent intent) {
        // A null intent is reported through onError, so the owner still receives onCompleteMerge
        // and broadcast receivers see state 0.
        if (intent == null) {
            onError(new IllegalArgumentException("intent is null"));
            return;
        }
        mVideoMergeState = 1;
        // 先桥接,得到SessionBootstrap和SessionClient对象
        SessionBootstrap bootstrap = Sessions.bootstrap(mContext, intent, null);
        DrabelorParams drabelorParams = (DrabelorParams) intent.getSerializableExtra(
            "drabelor_enter_param");
        DefaultTrackerFactory mTrackFactory = new DefaultTrackerFactory(drabelorParams);
        // The tracker factory is set on the bootstrap before createSessionClient, and the same
        // bootstrap and client then go to the exporter.
        bootstrap.setTrackerFactory(mTrackFactory);
        SessionClient sessionClient = bootstrap.createSessionClient();

        setBizInfo(sessionClient, drabelorParams);

        // 同步部分完成后,开始异步启动合成
        mVideoMergeExporter.start(bootstrap, sessionClient, drabelorParams, this);
    }

    public static @VideoMergeState
    int getVideoMergeState() {
        return mVideoMergeState;
    }

    public static String getVideoOutPath() {
        return mVideoOutPath;
    }

    /**
     * LocalBroadcastManager delivers only to receivers registered in this process.
     */
    private void notifyResult(Intent intent) {
        LocalBroadcastManager.getInstance(mContext)
            .sendBroadcast(intent);
    }

    /**
     * 取消
     */
    public void cancel() {
        // 取消异步合成
        mVideoMergeExporter.cancel();
    }

    /**
     * 视频合成管理器回调
     */
    public interface IAsyncMergeManagerCallBack {

        /**
         * 视频合成完成（无论成功还是失败）
         */
        void onCompleteMerge();
    }
}
