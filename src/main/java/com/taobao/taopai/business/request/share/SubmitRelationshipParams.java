/*
 * Bundles the parameters for saving topic relationship data: a bizType, the video data as a JSON
 * array string, and optionally the published video id.
 */
package com.taobao.taopai.business.request.share;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class SubmitRelationshipParams implements Serializable {
    public String bizType;//保存话题关联信息的 bizType，该字段由话题系统提供
    public String videoJson;//视频相关数据，json array 形式
    public String fileId;//发布成功后的视频ID

    static {
        ReportUtil.addClassCallTime(-2002281297);
    }

    /**
     * Leaves fileId null; use the three-argument form once the published video id is known.
     */
    public SubmitRelationshipParams(String bizType, String videoJson) {
        this.bizType = bizType;
        this.videoJson = videoJson;
    }
    /**
     * fileId is the second argument and videoJson the third, unlike the order of the two-argument
     * form.
     */
    public SubmitRelationshipParams(String bizType,String fileId, String videoJson) {
        this.bizType = bizType;
        this.fileId = fileId;
        this.videoJson = videoJson;
    }
}
