/*
 * Holds one filter style's data, namely an image name, int params and a skipFace flag, plus its
 * resource location, kept both as a transient File and as a serialisable path string.
 */
package com.taobao.taopai.business.beautysticker.json;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.File;
import java.io.Serializable;

/**
 * 滤镜样式数据类，path代表滤镜路径
 */
public class FilterData1 implements Serializable {
    static final FilterData1[] ARRAY = {};

    public String img;
    public int[] params;
    public boolean skipFace;

    public String pathStr;
    @JSONField(serialize = false)
    public transient File path;

    @JSONField(serialize = false)
    public File getPath() {
        // After deserialisation only pathStr is set, so a new File is built from it on each call
        // rather than cached in path.
        if (path == null && !TextUtils.isEmpty(pathStr)) {
            return new File(pathStr);
        }
        return path;
    }

    @Keep
    @JSONField(serialize = false)
    public void setPath(File f) {
        path = f;
        // A null File leaves the previous pathStr in place.
        if (path != null) {
            pathStr = path.getAbsolutePath();
        }
    }

    public int[] getParams() {
        return params;
    }

    public String getRes() {
        // Returns null when neither path nor pathStr is set.
        return getPath() != null ? getPath().getAbsolutePath() : null;
    }

    public boolean isSkipFace() {
        return skipFace;
    }

}
