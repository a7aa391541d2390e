/*
 * Image module that keeps its own biMark and scmInfo fields and overrides the inherited accessors
 * to use them, plus a public usuallyColor string.
 */
package com.quanoto.modules.main.model.spring;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class ImageBIModule extends ImageModule implements Serializable {
    private static final long serialVersionUID = -879410676144004357L;

    /**
     * Because of the overrides, any call to getBiMark or getScmInfo on this object reaches these
     * fields, whatever the reference type.
     */
    private String biMark;
    private String scmInfo;

    public String usuallyColor;

    static {
        ReportUtil.addClassCallTime(-271869455);
    }

    @Override
    public String getBiMark() {
        return this.biMark;
    }

    @Override
    public String getScmInfo() {
        return this.scmInfo;
    }

    @Override
    public void setBiMark(String biMark) {
        this.biMark = biMark;
    }

    @Override
    public void setScmInfo(String scmInfo) {
        this.scmInfo = scmInfo;
    }
}
