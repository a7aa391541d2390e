/*
 * Callback for a music report call: onSuccess, or the inherited failure callback.
 */
package com.taobao.taopai.material.request.musicreport;

import com.taobao.taopai.business.material.listener.IRequestFailListener;

public interface IMusicReportListener extends IRequestFailListener {

    void onSuccess();

}
