/*
 * Builds one row of benefit labels inside a FlowLayout and stops adding a label once the summed
 * width would reach the width given to the constructor. Callers set the list with
 * setSearchDxBenefitPointInfoList and then call renderBenefitLabel, which clears the old labels,
 * picks a TagViews factory for each item and passes each result to progressAfterLabelCreated for
 * the width check. parentWith is set only by the two-argument constructor; a view built from XML
 * keeps 0, and then no label fits.
 */
package com.quanoto.modules.search.reconstruction.dx.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quanoto.R;
import com.quanoto.base.ui.layout.FlowLayout;
import com.quanoto.modules.search.reconstruction.model.SearchDxBenefitPointInfo;

import app.util.DensityUtils;

import java.util.List;

import app.search.dx2.TagViews;

public class SearchDxGoodsBenefitLabelView extends FrameLayout {
    private int parentWith;
    private List<SearchDxBenefitPointInfo> searchDxBenefitPointInfoList;

    public SearchDxGoodsBenefitLabelView(@NonNull Context context, int parentWith) {
        this(context, null);
        // This is assigned after delegation, so it is still 0 while the layout is being inflated;
        // it is compared with measured widths, so it is in pixels.
        this.parentWith = parentWith;
    }

    public SearchDxGoodsBenefitLabelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchDxGoodsBenefitLabelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.epaysdk_frag_no_sms_cbg, this, true);
        flowLayout = (FlowLayout) findViewById(R.id.dynamicx_container);
        // Labels are placed from the left edge rather than centred.
        flowLayout.setIsHorizontalCenter(false);
    }

    /**
     * 标签列表
     */
    private FlowLayout flowLayout;

    public void setSearchDxBenefitPointInfoList(List<SearchDxBenefitPointInfo> searchDxBenefitPointInfoList) {
        this.searchDxBenefitPointInfoList = searchDxBenefitPointInfoList;
    }

    /**
     * 渲染利益点标签
     */
    public void renderBenefitLabel() {
        flowLayout.removeAllViews();
        if (searchDxBenefitPointInfoList == null || searchDxBenefitPointInfoList.size() == 0) {
            return;
        }
        int wallWidth = parentWith;
        int labelsWidth = 0;
        View labelView;
        for (SearchDxBenefitPointInfo pointInfo : searchDxBenefitPointInfoList) {
            if (pointInfo == null) {
                continue;
            }
            // A type 18 item with empty text gets a fixed secondary label and skips the style
            // switch below.
            if (pointInfo.getType() == 18 && TextUtils.isEmpty(pointInfo.getBenefitPointStr())) {
                labelView = TagViews.createSecondaryTagView(getContext(), "津贴");
                labelsWidth = progressAfterLabelCreated(labelView, wallWidth, labelsWidth, pointInfo);
                continue;
            }
            labelView = null;
            // A style type outside 1 to 4 leaves labelView null, and progressAfterLabelCreated
            // then returns the width unchanged, so nothing is added.
            switch (pointInfo.getStyleType()) {
                case 1:
                    labelView = TagViews.createSecondaryTagView(getContext(), pointInfo.getBenefitPointStr());
                    break;
                case 2:
                    labelView = TagViews.createSplitTagView(getContext(), pointInfo.getBenefitPointStr(), pointInfo.getPrefix());
                    break;
                case 3:
                    labelView = TagViews.createTagView(getContext(), pointInfo.getBenefitPointStr());
                    break;
                case 4:
                    labelView = TagViews.createBlueTagView(getContext(), pointInfo.getBenefitPointStr());
                    break;
            }
            labelsWidth = progressAfterLabelCreated(labelView, wallWidth, labelsWidth, pointInfo);
        }
    }

    /**
     * Measures the label at its natural size and adds it only if the width used so far plus its
     * width stays strictly below wallWidth. Each added label adds its width plus 3dp of spacing.
     * Example: wallWidth 300 and labels of 100 and 150 with 9px spacing give 109, then 259; a 50px
     * label would reach 309 and is skipped. Later items are still tried, so a narrower label can
     * fit. An item of type 14 that does not fit falls back to a short coupon label if that fits.
     */
    private int progressAfterLabelCreated(View labelView, int wallWidth, int labelsWidth, SearchDxBenefitPointInfo searchDxBenefitPointInfo) {
        if (labelView == null) {
            return labelsWidth;
        }
        labelView.measure(0, 0);
        int labelWidth = labelView.getMeasuredWidth();
        if (wallWidth > labelsWidth + labelWidth) {
            flowLayout.addView(labelView);
            labelsWidth += labelWidth + DensityUtils.dpToPx(3.0F);
        } else {
            if (searchDxBenefitPointInfo.getType() == 14) {
                View fallLabelView = TagViews.createTagView(getContext(), "券");
                fallLabelView.measure(0, 0);
                int fallLabelWidth = fallLabelView.getMeasuredWidth();
                if (wallWidth > labelsWidth + fallLabelWidth) {
                    flowLayout.addView(fallLabelView);
                    labelsWidth += fallLabelWidth + DensityUtils.dpToPx(3.0F);
                } else {
                    return labelsWidth;
                }
            } else {
                return labelsWidth;
            }
        }
        return labelsWidth;
    }
}
