/*
 * Serializable pair of identification strings used as a tracking location, with value-based
 * equality. equals compares both fields with StringUtils.isEqual, and hashCode combines both
 * fields' hashes.
 */
package com.quanoto.modules.main.model.spring;

import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.util.StringUtils;

import java.io.Serializable;

public class SpringTrackLocationInfo implements Serializable {
    private static final long serialVersionUID = 4282441024817625853L;
    private String recIdentificationInfo;
    private String dwIdentificationInfo;

    static {
        ReportUtil.addClassCallTime(-2001516892);
    }

    @Override
    public boolean equals(Object object) {
        // Any argument that is null or of another type yields false before a field is compared.
        if ((object == null) || !(object instanceof SpringTrackLocationInfo)) {
            return false;
        }
        SpringTrackLocationInfo springTrackLocationInfo = (SpringTrackLocationInfo) object;

        return StringUtils.isEqual(this.recIdentificationInfo, springTrackLocationInfo.recIdentificationInfo)
                && StringUtils.isEqual(this.dwIdentificationInfo, springTrackLocationInfo.dwIdentificationInfo);
    }

    @Override
    public int hashCode() {
        // Uses the common 31-multiplier combination, with 0 standing in for a null field. For
        // example, with both fields null the result is 31*0+0 = 0.
        int result = this.recIdentificationInfo != null ? this.recIdentificationInfo.hashCode() : 0;
        result = 31 * result + (this.dwIdentificationInfo != null ? this.dwIdentificationInfo.hashCode() : 0);
        return result;
    }

    public String getDwIdentificationInfo() {
        return this.dwIdentificationInfo;
    }

    public String getRecIdentificationInfo() {
        return this.recIdentificationInfo;
    }

    public void setDwIdentificationInfo(String dwIdentificationInfo) {
        this.dwIdentificationInfo = dwIdentificationInfo;
    }

    public void setRecIdentificationInfo(String recIdentificationInfo) {
        this.recIdentificationInfo = recIdentificationInfo;
    }
}
