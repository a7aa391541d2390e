/*
 * Maps an album article's server fields onto the shared cell fields (article link, ID, title,
 * author name and avatar, and cover image), then lets the base class finish setup.
 */
package com.quanoto.modules.main.csection.model;

import com.quanoto.modules.main.csection.holder.CSectionDimens;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class HomeCSectionCellAlbum extends HomeCSectionCellBase {
    public long articleId;
    public String title;
    public String nickName;
    public String articleImage;
    public String articleUrl;
    public String profilePhoto;

    static {
        ReportUtil.addClassCallTime(-1170123016);
    }

    /**
     * Every field is assigned before the base call, so the base step sees them filled in;
     * articleId becomes its decimal string.
     */
    @Override
    protected boolean initAfterCreated() {
        mBaseUrl = articleUrl;
        mBaseID = String.valueOf(articleId);
        mBaseTitle = title;
        mBaseUserName = nickName;
        mBaseUserIconUrl = profilePhoto;
        mBaseUserIconFlag = CSectionDimens.iconFlag(true, 36, 36);
        mBaseBigIconUrl = articleImage;
        mBaseBigIconFlag = CSectionDimens.iconFlag(false, CSectionDimens.cellWidth, CSectionDimens.cellWidth);
        return super.initAfterCreated();
    }
}
