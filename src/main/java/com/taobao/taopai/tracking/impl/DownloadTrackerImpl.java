/*
 * Maps a file fetcher's start, success and failure callbacks onto a mission function named after
 * the fetch type. The mission exists only when the fetcher has a session client; without one,
 * every callback does nothing. Success and failure end the function started by onStart, attaching
 * a tid when the extra object implements GetTidListener.
 */
package com.taobao.taopai.tracking.impl;

import android.text.TextUtils;

import com.taobao.taopai.business.music.helper.FileFetcher;
import com.taobao.drabelor.business.session.SessionClient;
import com.taobao.taopai.tracking.DownloadTracker;
import com.taobao.taopai.tracking.TixelMission;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Reports the start, success and failure of file downloads to the session's mission.
 */

public class DownloadTrackerImpl implements DownloadTracker {


    private FileFetcher mFileFetcher;
    private Object mExtraObject;

    private TixelMission mTixelMission;

    /**
     * extraObject may be of any type; only a GetTidListener contributes data.
     */
    public DownloadTrackerImpl(FileFetcher fileFetcher, Object extraObject) {
        this.mFileFetcher = fileFetcher;
        this.mExtraObject = extraObject;
        SessionClient client = fileFetcher.getSessionClient();
        if (client != null) {
            mTixelMission = client.getBootstrap().createMission(client);
        }
    }

    @Override
    public void onFailure(String msg) {
        // The fetch type is read on every call, so start and end share a label only while it stays
        // the same; an empty type skips reporting.
        String category = mFileFetcher.getFetchType();
        if (TextUtils.isEmpty(category)) {
            return;
        }
        if (null != mTixelMission) {
            Map<String, Object> kvs = new HashMap<>();
            if (mExtraObject != null && mExtraObject instanceof GetTidListener) {
                kvs.put("tid", ((GetTidListener) mExtraObject).getTid());
            }
            // The message is wrapped in an IOException and the function is ended as failed; for a
            // fetch type of "music" the label is "downloadmusic".
            mTixelMission.functionEnd("download" + category, false, new IOException(msg), kvs);
        }

    }

    @Override
    public void onStart() {
        String category = mFileFetcher.getFetchType();
        if (TextUtils.isEmpty(category)) {
            return;
        }
        if (null != mTixelMission) {
            mTixelMission.functionStart("download" + category);
        }

    }

    @Override
    public void onSuccess() {
        String category = mFileFetcher.getFetchType();
        if (TextUtils.isEmpty(category)) {
            return;
        }
        if (null != mTixelMission) {
            Map<String, Object> kvs = new HashMap<>();
            if (mExtraObject != null && mExtraObject instanceof GetTidListener) {
                kvs.put("tid", ((GetTidListener) mExtraObject).getTid());
            }
            mTixelMission.functionEnd("download" + category, kvs);
        }
    }

    public interface GetTidListener {
        String getTid();
    }

}
