/*
 * Serializable publish settings held in Metadata1.publishOptions: a DCIM save flag, the bound item
 * IDs as one string, a location, a topic ID and name, a push flag, and a video title and
 * description.
 */
package com.taobao.taopai.business.project.json;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.request.location.LocationInfo;

import java.io.Serializable;

public class PublishOptions1 implements Serializable{
    //是否保存到DCIM目录下
    public boolean saveToDCIM;

    /**
     * 发布时绑定商品ID
     */
    public String skuList;

    //地理位置信息
    public LocationInfo locationInfo;

    //话题ID
    public String topicId;

    //话题内容
    public String topicName;
    //是否推送到微淘
    public boolean pushToWeitao;
    /**
     * 视频标题
     */
    public String videoTitle;
    /**
     * 视频描述
     */
    public String videoDesc;

    static {
        ReportUtil.addClassCallTime(-772858502);
    }
}
