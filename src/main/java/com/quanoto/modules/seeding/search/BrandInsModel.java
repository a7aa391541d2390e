/*
 * Brand-account block for search results, filled by fastjson from the keys named in the JSONField
 * annotations: image and jump-link pairs, the total count of related articles, a view-all link,
 * and the brand account's nickname and photo. It serves as a ListItem, as an adapter BaseItem and
 * as a Serializable object.
 */
package com.quanoto.modules.seeding.search;

import com.alibaba.fastjson.annotation.JSONField;
import com.quanoto.modules.brick.adapter.BaseItem;

import java.io.Serializable;
import java.util.List;

import app.ui.corner.ListItem;

public class BrandInsModel implements ListItem, BaseItem, Serializable {
    private static final long serialVersionUID = -5922056920847238881L;

    @Override
    public String getItemId() {
        return null;
    }

    @Override
    public int getItemType() {
        // Fixed item type constant that tells this block apart from other BaseItem rows; getItemId
        // gives null, so there is no per-item id.
        return -1902191606;
    }

    public static class ImageModel implements Serializable {
        private static final long serialVersionUID = 4126599051262144683L;
        @JSONField(name = "imgUrl")
        public String imgUrl;
        @JSONField(name = "jumpUrl")
        public String jumpUrl;
    }

    public static class UserInfo implements Serializable {
        private static final long serialVersionUID = 4009972370786294900L;
        @JSONField(name = "nickName")
        public String nickName;
        @JSONField(name = "profilePhoto")
        public String profilePhoto;
    }

    //列表模块数据
    @JSONField(name = "list")
    public List<ImageModel> list;
    //总共相关图文的数量
    @JSONField(name = "articleCount")
    public int articleCount;
    //查看全部按钮跳转链接
    @JSONField(name = "viewMoreUrl")
    public String viewMoreUrl;
    //品牌号信息
    @JSONField(name = "userInfo")
    public UserInfo userInfo;
    /**
     * The only data field with no JSONField name mapping.
     */
    public long brandId;
}
