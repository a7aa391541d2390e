/*
 * Holds one buyer-comment cell: goods id, commenter name and avatar, text, labels, comment count,
 * cover and video URLs, and a link that becomes the base URL after creation.
 */
package com.quanoto.modules.main.csection.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

public class HomeCSectionBuyerItemModel extends HomeCSectionCellBase {

    public long goodsId;
    public String nicknameQuanoto;
    public String avatarQuanoto;

    public String content;
    public ArrayList<String> labelList;
    public String commentShowCount;
    public String commentId;

    public String commentCoverUrl;
    public String videoSignUrl;

    public String buyerLabel; // 购买者信息
    public String link;

    static {
        ReportUtil.addClassCallTime(-956080776);
    }

    @Override
    protected boolean initAfterCreated() {
        // Set before the super call, so getBaseUrl returns the link whatever the scm step does.
        mBaseUrl = link;
        return super.initAfterCreated();
    }

}
