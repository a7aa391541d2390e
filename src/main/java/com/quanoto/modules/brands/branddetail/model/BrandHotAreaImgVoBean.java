/*
 * Describes a brand hot area as a list item: a background image with its size as a string, an
 * osskey, a page color string, a list of ResponseAreaVosBean areas and two tracking strings.
 * brandId and scmInfo are public fields read directly, while the rest sit behind plain accessors.
 * Size and color arrive as strings and this class does no parsing of them.
 */
package com.quanoto.modules.brands.branddetail.model;

import java.io.Serializable;
import java.util.List;

import app.ui.corner.ListItem;

public class BrandHotAreaImgVoBean implements ListItem, Serializable {

    private static final long serialVersionUID = 5681130263067123384L;

    /**
     * 品牌热区背景图
     */
    private String backImg;

    /**
     * 品牌热区背景图尺寸
     */
    private String backImgSize;

    /**
     * 品牌热区背景图osskey
     */
    private String osskey;

    /**
     * 页面主色
     */
    private String pageColor;

    public long brandId;

    public String scmInfo;

    /**
     * Returned by reference from its getter and null when never set; nothing here checks it.
     */
    private List<ResponseAreaVosBean> responseAreaVos;

    private String utSpm;

    private String utScm;

    public String getBackImg() {
        return backImg;
    }

    public String getBackImgSize() {
        return backImgSize;
    }

    public String getOsskey() {
        return osskey;
    }

    public String getPageColor() {
        return pageColor;
    }

    public List<ResponseAreaVosBean> getResponseAreaVos() {
        return responseAreaVos;
    }

    public String getUtScm() {
        return utScm;
    }

    public String getUtSpm() {
        return utSpm;
    }

    public void setBackImg(String backImg) {
        this.backImg = backImg;
    }

    public void setBackImgSize(String backImgSize) {
        this.backImgSize = backImgSize;
    }

    public void setOsskey(String osskey) {
        this.osskey = osskey;
    }

    public void setPageColor(String pageColor) {
        this.pageColor = pageColor;
    }

    public void setResponseAreaVos(List<ResponseAreaVosBean> responseAreaVos) {
        this.responseAreaVos = responseAreaVos;
    }

    public void setUtScm(String utScm) {
        this.utScm = utScm;
    }

    public void setUtSpm(String utSpm) {
        this.utSpm = utSpm;
    }
}
