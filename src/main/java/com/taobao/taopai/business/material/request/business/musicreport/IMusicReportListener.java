/*
 * Callback for the music report call: success carries no payload, and failures use the inherited
 * fail method.
 */
package com.taobao.taopai.business.material.request.business.musicreport;

import com.taobao.taopai.business.material.listener.IRequestFailListener;

public interface IMusicReportListener extends IRequestFailListener {
    void onSuccess();
}
