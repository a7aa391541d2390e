/*
 * A serializable holder for one asset: an id, a name, an archive file and a type. Each can be set
 * through its public field or through the matching setter.
 */
package com.taobao.drabelor.api.assets;

import android.support.annotation.RestrictTo;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.Serializable;

public class AssetDescriptor implements Serializable {
    static {
        ReportUtil.addClassCallTime(793745294); }

    /**
     * content id
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public String tid;
    /**
     * name
     * @hide
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public String name;
    /**
     * zip file path
     * @hide
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public File zipPath;
    /**
     * material type
     * @hide
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public String materialType;

    /**
     * A null id or name reads back as an empty string, while getPath and getType return null when
     * they are unset.
     */
    public String getContentId() {
        return (tid != null)? tid: "";
    }

    public void setContentId(String tid) {
        this.tid = tid;
    }

    public String getName() {
        return (name != null)? name: "";
    }

    public void setName(String name) {
        this.name = name;
    }

    public File getPath() {
        return zipPath;
    }

    public void setPath(File path) {
        this.zipPath = path;
    }

    public String getType() {
        return materialType;
    }

    public void setType(String type) {
        this.materialType = type;
    }
}
