package com.taobao.taopai.business.request.share;

import java.io.Serializable;
import java.util.Map;

/**
 * 获取视频标签的请求参数: the biz type asking, the kind of resource it favours, the template
 * (tagJson, null when there is neither a template id nor url params) and an extra value such as an
 * item id.
 */
public class FetchTagsRequestParams implements Serializable {

    public String bizType;
    public String favorResourceType;
    public TagJson tagJson;
    public String ext;

    public FetchTagsRequestParams(String bizType, String favorResourceType, TagJson tagJson, String ext) {
        this.bizType = bizType;
        this.favorResourceType = favorResourceType;
        this.tagJson = tagJson;
        this.ext = ext;
    }

    /** The template the tags are asked for, with the url params of the page asking. */
    public static class TagJson implements Serializable {

        public String albumTmplId;
        public Map<String, String> urlParams;

        public TagJson(String albumTmplId) {
            this.albumTmplId = albumTmplId;
        }
    }
}
