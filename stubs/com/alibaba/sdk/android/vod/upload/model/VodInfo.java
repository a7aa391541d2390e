// Stand-in for the Aliyun VOD upload SDK (com.alibaba.sdk.android.vod.upload.model): the video's
// title, description and category.
package com.alibaba.sdk.android.vod.upload.model;

public class VodInfo {

    private String title;
    private String desc;
    private Integer cateId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Integer getCateId() {
        return cateId;
    }

    public void setCateId(Integer cateId) {
        this.cateId = cateId;
    }
}
