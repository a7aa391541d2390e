/*
 * Cell model carrying a titled entry's cover, count text, link, goods and comment ids and author
 * details.
 */
package com.quanoto.modules.main.csection.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class HomeCSectionOneThingMode extends HomeCSectionCellBase {

    public String title;
    public String coverUrl;
    public String showCount;
    public String videoSignUrl;
    public String link;
    public long goodsId;
    public String commentId;

    public String avatarQuanoto;
    public String nicknameQuanoto;

    static {
        ReportUtil.addClassCallTime(98325312);
    }

    @Override
    protected boolean initAfterCreated() {
        // Sets the inherited base URL from link before the superclass step runs, then returns that
        // step's result.
        mBaseUrl = link;
        return super.initAfterCreated();
    }

}
