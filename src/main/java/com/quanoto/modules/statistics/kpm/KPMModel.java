/*
 * Serializable holder of a kpm string and a page name, with plain getters and setters.
 */
package com.quanoto.modules.statistics.kpm;

import java.io.Serializable;

public class KPMModel implements Serializable{
    private static final long serialVersionUID = 1449902452790460013L;
    private String kpm;
    /**
     * Holds the object's identity hash from construction; deserialization restores the stored
     * number instead of recomputing it.
     */
    public int hascode  = this.hashCode();
    private String pageName;

    public String getKpm() {
        return kpm;
    }

    public String getPageName() {
        return pageName;
    }

    public void setKpm(String kpm) {
        this.kpm = kpm;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }
}
