/*
 * SpringModule with type code 87 for a goods content card, with public fields read and written
 * directly. Its tracking-style getters return a fixed zone label, the inherited biMark as resId,
 * linkUrl as nextUrl and the inherited scmInfo as scm. trackid, nextId, nextType and structure
 * always come back null.
 */
package com.quanoto.modules.main.model.spring;

import java.io.Serializable;
import java.util.List;

public class HomeGoodThingsModel extends SpringModule implements Serializable {
    private static final long serialVersionUID = 5364721483540185919L;
    public long contentId;
    public long goodsId;
    public long categoryId;
    public int recType;
    public String goodsTopImg;
    /**
     * 标题
     */
    public String contentTitle;
    //个性化推荐理由
    public String recReason;
    //话题创建者
    public String topRecContentAuthor;
    //话题描述
    public String topRecContentDetail;
    //点赞数量
    public long likeNum;
    //用户是否赞过
    public boolean curUserLikeContent;
    //用户是否收集
    public boolean curUserCollectGoods;
    //conent链接
    public String linkUrl;



    //补充数据
    public String brandCountryIcon;
    public String brandCountryName;
    public String goodsCustomLabel;
    public String goodsAttributes;
    public List<String> interestLabels;
    public List<String> goodsKeywords;


    @Override
    public int getQuanotoType() {
        return 87;
    }

    public String getZone() {
        return "首页C区-好物";
    }

    public String getResId() {
        // biMark and scmInfo are not declared in this class; they come from the superclass, so
        // whatever the superclass stores there is what tracking receives.
        return biMark;
    }

    public String getTrackid() {
        return null;
    }

    public String getNextId() {
        return null;
    }

    public String getNextType() {
        return null;
    }

    /**
     * The tracking target URL is the same linkUrl used for the content link, so changing one
     * changes both.
     */
    public String getNextUrl() {
        return linkUrl;
    }

    public String getScm() {
        return scmInfo;
    }

    public String getStructure() {
        return null;
    }


}
