/*
 * Builds a themed group cell with an embedded goods row. After the base step it sets its own text,
 * link and main image. It then pushes the link into each child, initialises the child and fills in
 * missing scmInfo, and finally exposes the children as the embedded list. It also supplies the
 * background and text color for its label.
 */
package com.quanoto.modules.main.csection.model;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.quanoto.base.util.ColorUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.main.csection.LabelStyleProvider;
import com.quanoto.modules.main.csection.holder.CSectionDimens;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class HomeCSectionCellMakeUp extends HomeCSectionCellEmbedParent implements LabelStyleProvider {

    public String basePic;
    public String title;
    public String subTitle;
    public String promotionLabel;
    public String buttonColor;
    public String labelColor;
    public String link;

    public List<HomeCSectionCellMakeUpChild> goodsList;

    static {
        ReportUtil.addClassCallTime(-1580431936);
        ReportUtil.addClassCallTime(-1687169619);
    }

    @Override
    protected boolean initAfterCreated() {
        super.initAfterCreated();
        mBaseTitle = title;
        mBaseDesc = subTitle;
        mBaseLabel = promotionLabel;
        mBaseUrl = link;
        mBaseBigIconUrl = basePic;
        mBaseBigIconFlag = CSectionDimens.roundedIconFlag(CSectionDimens.cellWidth, CSectionDimens.imageCellHeight, 4, 4);
        int count = CollectionUtils.size(goodsList);
        for (int i = 0; i < count; i++) {
            HomeCSectionCellMakeUpChild mkChild = goodsList.get(i);
            // The child's URL has to be set before its init runs; the child's init never assigns
            // mBaseUrl, so every child opens the parent's link.
            mkChild.mBaseUrl = mBaseUrl;
            mkChild.initAfterCreated();
            if (TextUtils.isEmpty(mkChild.getScmInfo())) {
                mkChild.setScmInfo(scmInfo);
            }
        }
        mBaseEmbedList = goodsList;
        return true;
    }

    @Override
    public GradientDrawable getLabelBackground() {
        return CSectionDimens.createLabelBackground(buttonColor, null, -1, -1, CSectionDimens.labelRadius);
    }

    /**
     * Parses labelColor through ColorUtils, passing -65536 as the default argument.
     */
    @Override
    public int getLabelTextColor() {
        return ColorUtils.parseColor(labelColor, -65536);
    }
}
