/*
 * Fills a label-topic cell from its server fields: landing link, ID, name as title, cover image,
 * bottom base picture, a 72x26 button image, topic name as label and category name as description,
 * then hands off to the base step.
 */
package com.quanoto.modules.main.csection.model;

import com.quanoto.modules.main.csection.holder.CSectionDimens;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class HomeCSectionCellLabels extends HomeCSectionCellBase {

    public long labelId;
    public String labelName;
    public String coverGoodsPic;
    public String showTone;
    public String basePic;
    public String buttonPic;
    public String landPageUrl;

    public long passByPeopleCnt;
    public int goodsTotalCnt;
    public long topicId;
    public String topicName;
    public String categoryName;

    static {
        ReportUtil.addClassCallTime(-1609328490);
    }

    @Override
    protected boolean initAfterCreated() {
        mBaseUrl = landPageUrl;
        mBaseID = String.valueOf(labelId);
        mBaseTitle = labelName;
        mBaseBigIconUrl = coverGoodsPic;
        mBaseBigIconFlag = CSectionDimens.roundedIconFlag(CSectionDimens.cellWidth, CSectionDimens.cellWidth, 4, 0);
        // Both flags span cellWidth; the cover uses corner values 4, 0, and the 122-high bottom
        // image uses the reverse, 0, 4.
        mBaseBottomIconFlag = CSectionDimens.roundedIconFlag(CSectionDimens.cellWidth, 122, 0, 4);
        mBaseBottomIconUrl = basePic;
        mBaseSmallIconFlag = CSectionDimens.iconFlag(false, 72, 26);
        mBaseSmallIconUrl = buttonPic;
        mBaseLabel = topicName;
        mBaseDesc = categoryName;
        return super.initAfterCreated();
    }
}
