/*
 * Project metadata that implements Metadata<TixelDocument>, with public fields for the draft key,
 * video and template IDs, publish options, template video tags, editing flags and the source video
 * path. MetadataTypeResolver parses JSON into this class, and the nested PublishOptions1,
 * VideoTagInfo, SimpleFaceInfo and TagInfo values are read with it as fields.
 */
package com.taobao.taopai.business.project.json;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.project.SimpleFaceInfo;
import com.taobao.taopai.business.project.VideoTagInfo;
import com.taobao.taopai.business.request.recordtag.TagInfo;
import com.taobao.tixel.dom.Metadata;
import com.taobao.tixel.dom.v1.TixelDocument;

import java.util.ArrayList;

public class Metadata1 implements Metadata<TixelDocument>{
    public String draftKey;
    public long videoId;

    public String templateId;

    public boolean fromLocalToPublish;

    public boolean isMergeByOriginalVideo;

    public PublishOptions1 publishOptions;

    public ArrayList<VideoTagInfo> templateVideoTags;

    /**
     * Starts at 1, not 0, both for new objects and for parsed JSON that omits the field.
     */
    @Deprecated
    public int ration = 1;

    public int speedLevel;

    public boolean cutDelete;

    /** Set once an imported video was edited (cut, reordered) in this project. */
    public boolean isImportVideoEdited;

    //关联的人脸合拍信息
    public SimpleFaceInfo faceInfo;

    //用于记录原视频地址
    public String orgVideoPath;

    public TagInfo recordTagInfo;

    static {
        ReportUtil.addClassCallTime(-1876028710);
        ReportUtil.addClassCallTime(1212809812);
    }

}
