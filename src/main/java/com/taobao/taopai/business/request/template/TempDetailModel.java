/*
 * Maps the data of a template detail reply, shaped like the sample above, into plain fields, with
 * setters that turn string values into a boolean and ints while parsing. findTags then takes the
 * template's tags from videoInfo or, failing that, from the segments.
 */
package com.taobao.taopai.business.request.template;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * "data": {
 * "segmentsInfo": [
 * {
 * "tag": null,
 * "desc": "头一切开，木瓜就露出与黄油一般的颜色",
 * "name": "切木瓜",
 * "duration": "5",
 * "in": "1",
 * "out": "6"
 * },
 * {
 * "tag": null,
 * "desc": "头一切开，木瓜就露出与黄油一般的颜色",
 * "name": "切木瓜",
 * "duration": "7",
 * "in": "6",
 * "out": "13"
 * }
 * ],
 * "tid": "10040",
 * "videoInfo": {
 * "durationSuggest": "30",
 * "categoryId": "3",
 * "filter": "3,4,5",
 * "tags": [
 * "标签4",
 * "标签5",
 * "标签6"
 * ],
 * "category": "生活技巧"
 * },
 * "isFree": "0",
 * "name": "模版名称"
 * },
 * "ret": [
 * "SUCCESS"
 * ],
 * "v": "1.0",
 * "api": "mtop.alibaba.tspeditor.videotemplate.get"
 * }
 */

public class TempDetailModel implements Serializable {
    public String videoUrl;
    public String downloadUrl;
    public String videoCover;
    public String logoUrl;
    public String designerNick;
    public String name;
    public String tid;

    public VideoInfoBean videoInfo;

    public List<SegmentsInfoBean> segmentsInfo;

    /**
     * Filled from the isFree key through setIsFree rather than directly.
     */
    public boolean free;

    static {
        ReportUtil.addClassCallTime(-1601480);
    }

    /**
     * Receives the isFree string: "1" gives true, and any other value, including "0" or null,
     * gives false.
     */
    @JSONField
    public void setIsFree(String is) {
        free = "1".equals(is);
    }

    public static class VideoInfoBean implements Serializable {
        public String bgaudio; //背景音乐
        public String durationSuggest; //推荐视频时长
        public String categoryId; //分类Id
        public String filter; //滤镜
        public List<String> tags; //老标签
        public String category; //分类

        static {
            ReportUtil.addClassCallTime(-1595602035);
        }

    }

    public static class SegmentsInfoBean implements Serializable {
        public String cover; //封面
        public String tag; //标签
        public String desc; //描述
        public String name; //名称
        public int duration; //时长

        static {
            ReportUtil.addClassCallTime(-1280945078);
        }

        @JSONField
        public void setDuration(String duration) {
            this.duration = Integer.parseInt(duration); //duration这个key最终发现是写死的String
        }

        /**
         * Start and end of the segment as ints parsed from strings; in the sample the first
         * segment has in 1 and out 6, which matches its duration of 5.
         */
        public int in;
        public int out;

        @JSONField
        public void setIn(String in) {
            this.in = Integer.parseInt(in);
        }

        @JSONField
        public void setOut(String out) {
            this.out = Integer.parseInt(out);//out这个key最终发现是写死的String
        }


    }

    /**
     * Returns videoInfo.tags itself when present, even if empty, so changes to the returned list
     * change the model; otherwise it builds a new list of the segment tags, empty when
     * segmentsInfo is null. In the sample, the three videoInfo tags are returned and the null
     * segment tags are never read.
     */
    public List<String> findTags() {
        if (videoInfo != null && videoInfo.tags != null) {
            return videoInfo.tags;
        } else {
            ArrayList<String> list = new ArrayList<>();
            if (segmentsInfo == null) {
                return list;
            }
            // Skips null segments as well as segments without a tag.
            for (SegmentsInfoBean item : segmentsInfo) {
                if (item != null && item.tag != null) {
                    list.add(item.tag);
                }
            }
            return list;
        }
    }
}
