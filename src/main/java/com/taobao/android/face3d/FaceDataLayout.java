/*
 * Serializable holder of six public int fields that callers set and read directly; it has no
 * methods.
 */
package com.taobao.android.face3d;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class FaceDataLayout implements Serializable {
    public int orientation;

    public int bounds;

    public int landmark;

    public int score;

    public int visibility;

    public int stride;

    static {
        ReportUtil.addClassCallTime(-770678945);
    }
}
