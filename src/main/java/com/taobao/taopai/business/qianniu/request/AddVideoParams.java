/*
 * Serializable set of public fields describing a video by file ID, with group, tag, template,
 * title, description and cover URL; tagStr starts as "Montag" unless a caller overwrites it.
 */
package com.taobao.taopai.business.qianniu.request;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class AddVideoParams implements Serializable {
    public String fileId;
    public int groupId;     // 视频分组ID
    public String tagStr = "Montag";      // 标签内容
    public String templateId; // 模板ID
    public String templateVersion; //模板版本号
    public String title; // 标题
    public String description; // 描述
    public String coverUrl; //封面图URL

    static {
        ReportUtil.addClassCallTime(1897258883);
    }
}
