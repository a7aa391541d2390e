/*
 * Describes one share request. A list of ShareOption entries drives the option list UI, and a map
 * of BaseShareData holds the per-key content. Free-form extras live in a string-keyed map. The
 * constructor and field initializers leave options, details and extraParamMap non-null and empty.
 * BaseShareData has a copy constructor, so content for one key can be duplicated and then
 * adjusted. ShareOption carries what one row of the option list shows.
 */
package com.quanoto.modules.share.core.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ui.corner.ListItem;

public class ShareMeta implements Serializable {
    private static final long serialVersionUID = -7058088308982825259L;
    public List<ShareOption> options;
    /**
     * Maps an integer key to the share content for that key; it starts as an empty HashMap.
     */
    public Map<Integer, BaseShareData> details;
    public String transaction;
    //分享的来源
    public int source;
    /**
     * kind defaults to a fixed non-ASCII literal written as Unicode escapes.
     */
    public String kind = "\u666e\u901a";
    /**
     * extraParamMap is initialized at declaration, so getExtraStringParams can read it without a
     * null check unless it is reassigned.
     */
    public Map<String, Object> extraParamMap = new HashMap<>();

    public ShareMeta() {
        options = new ArrayList<>();
        details = new HashMap<>();
    }

    /**
     * Returns the value only when it is a String; a missing key or a value of another type gives
     * null. For example, an Integer 5 stored under "x" returns null.
     */
    public String getExtraStringParams(String key) {
        Object object = extraParamMap.get(key);
        if (object instanceof String && object != null) {
            return (String) object;
        }
        return null;
    }

    public static class BaseShareData implements Serializable {
        private static final long serialVersionUID = -3746238872381608L;

        // 标题
        public String title;
        // 描述
        public String desc;
        // 链接
        public String linkUrl;
        // 图片链接
        public String imageUrl;
        // 左上角展示的图解
        public String dotUrl;
        // 默认分享图
        public String defaultImageUrl;
        // 分享底图样式
        public int style;

        // 类型, 分享类型(微信单独存在)
        public String trigger = "share";
        // 其他
        public Object ext;
        /**
         * b端品牌分享特定(1.左上角logo,2.圈子描述)
         */
        public String logoUrl;
        // 圈子描述
        public String circleDesc;
        // 微信描述
        public String friendDesc;
        /**------------------微信小程序---------------*/
        // 微信小程序标题
        public String wxMiniProgramTitle;
        // 微信小程序原始ID（跳转到目标小程序的原始ID）
        public String wxMiniProgramUserName = "gh_placeholder";
        // 微信分享类型
        public int wxShareType = 0;
        // QQ分享类型
        public int qqShareType = 0;
        /**------------------微信小程序---------------*/

        public BaseShareData() {
        }

        /**
         * Copies every field of the argument, which must not be null. ext is copied by reference,
         * so both instances share the same ext object.
         */
        public BaseShareData(BaseShareData baseShareData) {
            this.title = baseShareData.title;
            this.desc = baseShareData.desc;
            this.linkUrl = baseShareData.linkUrl;
            this.imageUrl = baseShareData.imageUrl;
            this.defaultImageUrl = baseShareData.defaultImageUrl;
            this.style = baseShareData.style;
            this.friendDesc = baseShareData.friendDesc;
            this.circleDesc = baseShareData.circleDesc;
            this.logoUrl = baseShareData.logoUrl;
            this.dotUrl = baseShareData.dotUrl;
            this.ext = baseShareData.ext;
            this.wxMiniProgramTitle = baseShareData.wxMiniProgramTitle;
            this.wxMiniProgramUserName = baseShareData.wxMiniProgramUserName;
            this.wxShareType = baseShareData.wxShareType;
            this.qqShareType = baseShareData.qqShareType;
            this.trigger = baseShareData.trigger;
        }
    }

    /**
     * Implementing ListItem lets options be used as list entries, and ShareOptionAdapter renders
     * them.
     */
    public static class ShareOption implements Serializable, ListItem {

        private static final long serialVersionUID = 9176468748252545432L;
        public String title;
        // 标签
        public String tag;
        // 标签资源
        public int tagResId;
        // 分享目标
        public int target;
        // 分享资源，传入R.drawable.xxx
        public int iconResId;
        // 口令模板
        public String koulingTemplate;
        // 口令业务名字
        public String koulingBusinessName;

        /**
         * useKouling is boxed, so it can be null as a third state apart from true and false.
         */
        public Boolean useKouling;

        /**
         * Only target, title and iconResId are set here. The tag fields start null or 0, and the
         * view holder hides a tag icon whose resource id is 0.
         */
        public ShareOption(int target, String title, int iconResId) {
            this.target = target;
            this.title = title;
            this.iconResId = iconResId;
        }
    }
}
