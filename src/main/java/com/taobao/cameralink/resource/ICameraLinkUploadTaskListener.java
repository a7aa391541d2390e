/*
 * Implements each callback of interface b with an empty body, so an instance ignores every event.
 * A subclass can override only the ones it needs, and the result can be passed as the callback
 * argument of uploadResouce.
 */
package com.taobao.cameralink.resource;

import com.taobao.codetrack.sdk.util.ReportUtil;

import g.w.a.b;
import g.w.a.c_2;
import g.w.a.i_2;
import g.w.a.j_2;

public class ICameraLinkUploadTaskListener implements b {
    static {
        ReportUtil.addClassCallTime(-271741602);
        ReportUtil.addClassCallTime(1593071130);
    }

    @Override
    public void onStart(i_2 iUploadOptions) {

    }

    @Override
    public void onSuccess(i_2 iUploadOptions, c_2 uploadResult) {

    }

    @Override
    public void onFailure(i_2 iUploadOptions, j_2 uploadError) {

    }

    @Override
    public void onProgress(i_2 iUploadOptions, int progress) {

    }

    @Override
    public void onCancel(i_2 iUploadOptions) {

    }

    @Override
    public void onPause(i_2 iUploadOptions) {

    }

    @Override
    public void onResume(i_2 iUploadOptions) {

    }

    @Override
    public void onWait(i_2 iUploadOptions) {

    }
}
