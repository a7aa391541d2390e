/*
 * A data-binding observable exposing a render time that starts at zero and can only be set by
 * subclasses or code in its package.
 */
package com.taobao.drabelor.api.viewmodel;

import androidx.databinding.BaseObservable;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class RenderJobViewModel extends BaseObservable {
    static {
        ReportUtil.addClassCallTime(-489066269); }
    protected float videoRenderTime = 0;

    public float getVideoRenderTime() {
        return videoRenderTime;
    }
}
