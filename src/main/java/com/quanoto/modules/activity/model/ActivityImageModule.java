/*
 * Holds an image module's image URL, link URL and two descriptions as a Serializable SpringModule
 * whose type starts at 12. The type lives in the private springType field and is read and written
 * only through the getQuanotoType and setQuanotoType overrides.
 */
package com.quanoto.modules.activity.model;

import com.quanoto.modules.main.model.spring.SpringModule;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class ActivityImageModule extends SpringModule implements Serializable {
    private static final long serialVersionUID = 460417201343832121L;
    private String imgUrl;
    private String linkUrl;
    private String moduleItemId;
    private int springType;

    static {
        ReportUtil.addClassCallTime(1390957577);
    }

    public ActivityImageModule() {
        // This is only the starting value: setQuanotoType(5), for example, makes getQuanotoType
        // return 5.
        springType = 12;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    /**
     * The argument is discarded, so moduleItemId is never assigned and getModuleItemId always
     * returns null.
     */
    public void setModuleItemId(String moduleItemId) {
        // 不保存该值
    }

    private String description_1;

    public void setDescription_1(String description_1) {
        this.description_1 = description_1;
    }
    private String description_2;

    public void setDescription_2(String description_2) {
        this.description_2 = description_2;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getModuleItemId() {
        return moduleItemId;
    }

    public String getDescription_1() {
        return description_1;
    }

    public String getDescription_2() {
        return description_2;
    }

    @Override
    public void setQuanotoType(int quanotoType) {
        this.springType = quanotoType;
    }

    @Override
    public int getQuanotoType() {
        return springType;
    }
}
