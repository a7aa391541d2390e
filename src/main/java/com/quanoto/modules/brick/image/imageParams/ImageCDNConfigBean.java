/*
 * Serializable holder for a CDN on/off flag and a list of domain strings, with plain getters and
 * setters and no logic of its own.
 */
package com.quanoto.modules.brick.image.imageParams;

import java.io.Serializable;
import java.util.List;

/**
 * 图片CDN 配置类
 */
public class ImageCDNConfigBean implements Serializable {
    /**
     * Boxed, so a setter call can make it null; it starts as true.
     */
    private Boolean ossSwitch = true;       // ossCDN开关
    private List<String> urlNosList;        // 域名列表

    public Boolean getOssSwitch() {
        return ossSwitch;
    }

    public List<String> getUrlNosList() {
        return urlNosList;
    }

    public void setOssSwitch(Boolean ossSwitch) {
        this.ossSwitch = ossSwitch;
    }

    public void setUrlNosList(List<String> urlNosList) {
        this.urlNosList = urlNosList;
    }
}
