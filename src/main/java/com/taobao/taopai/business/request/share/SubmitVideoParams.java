package com.taobao.taopai.business.request.share;

import java.io.Serializable;

/** 提交视频的请求参数: the uploaded video (its media-cloud file id), its title, cover and biz code. */
public class SubmitVideoParams implements Serializable {

    public String fileId;
    public String title;
    public String snapshotUrl;
    public String bizCode;
}
