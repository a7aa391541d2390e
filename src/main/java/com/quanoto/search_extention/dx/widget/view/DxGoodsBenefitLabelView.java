/*
 * Lays out a single row of benefit tags that are only as wide as parentWith allows.
 * renderBenefitLabel clears the FlowLayout and picks a TagViewFactory builder for each entry.
 * progressAfterLabelCreated then measures the tag, adds it only if it fits, and returns the
 * updated running width. Callers must set the list and width before calling renderBenefitLabel,
 * because the setters do not redraw. The constructor renders once while the list is still null,
 * which only clears the layout.
 */
package com.quanoto.search_extention.dx.widget.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import app.ui.tags.TagViewFactory;
import app.util.DensityUtils;

import com.quanoto.base.ui.layout.FlowLayout;
import com.quanoto.search_extention.dx.widget.model.DxBenefitPointInfo;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;

import java.util.List;

import app.util.AppContextHolder;

/**
 * 商品利益点标签
 */

public class DxGoodsBenefitLabelView extends FrameLayout {
    private FlowLayout flowLayout;
    private List<DxBenefitPointInfo> searchDxBenefitPointInfoList;
    /**
     * 父容器的宽度
     */
    private int parentWith = 0;

    public DxGoodsBenefitLabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DxGoodsBenefitLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with attach set to true, so flow_layout becomes a child of this view and
        // findViewById can find it next.
        LayoutInflater.from(context).inflate(R.layout.dx_view_search_benefit_lable, this, true);
        flowLayout = findViewById(R.id.flow_layout);
        flowLayout.setIsHorizontalCenter(false);
        // The row is given a fixed height of 15 ap and the parent's full width.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DXScreenTool.ap2px(AppContextHolder.context, 15.0F));
        flowLayout.setLayoutParams(lp);
        renderBenefitLabel();
    }

    /**
     * The chained constructor has already rendered by the time parentWith is assigned, so a render
     * is still needed after the list is set.
     */
    public DxGoodsBenefitLabelView(Context context, int parentWith) {
        this(context, null);
        this.parentWith = parentWith;
    }

    public void setParentWith(int parentWith) {
        this.parentWith = parentWith;
    }

    public void setSearchDxBenefitPointInfoList(List<DxBenefitPointInfo> searchDxBenefitPointInfoList) {
        this.searchDxBenefitPointInfoList = searchDxBenefitPointInfoList;
    }

    /**
     * 对于view的一些基本按照规则进行加工
     */
    private int progressAfterLabelCreated(View labelView, int initWith, int currentWith, DxBenefitPointInfo originData) {
        // Passing 0 for both specs means UNSPECIFIED, so the tag measures to the width it wants.
        labelView.measure(0, 0);
        int labelWith = labelView.getMeasuredWidth();
        // The check is strict. Example: initWith 300, currentWith 200, a 90-wide tag gives 300 >
        // 290, so the tag is added and currentWith becomes 290 plus 3dp in pixels. A following
        // 20-wide tag fails, but smaller tags later in the loop are still tried.
        if (initWith > currentWith + labelWith) {
            flowLayout.addView(labelView);
            currentWith = currentWith + labelWith + DensityUtils.dpToPx(3.0F);
        } else {
            // A type-14 entry that does not fit gets a plain tag in its place, if that tag fits.
            if (14 == originData.getType()) {
                View ellipsisView = TagViewFactory.createPlainTag(getContext(), "");
                ellipsisView.measure(0, 0);
                int ellipsisViewWith = ellipsisView.getMeasuredWidth();
                if (initWith > currentWith + ellipsisViewWith) {
                    flowLayout.addView(ellipsisView);
                    currentWith = currentWith + ellipsisViewWith + DensityUtils.dpToPx(3.0F);
                }
            }
        }
        return currentWith;
    }

    /**
     * 渲染吊牌
     */
    public void renderBenefitLabel() {
        // Clearing first lets repeated calls redraw without duplicating tags.
        flowLayout.removeAllViews();
        if (this.searchDxBenefitPointInfoList == null ||
                this.searchDxBenefitPointInfoList.size() == 0) {
            return;
        }
        View labelView;
        int initWith = this.parentWith;
        int currentWith = 0;
        for (DxBenefitPointInfo dxBenefitPointInfo : searchDxBenefitPointInfoList) {
            if(dxBenefitPointInfo == null){
                continue;
            }
            // A type-18 entry with empty text always gets a light tag, whatever its styleType.
            if(dxBenefitPointInfo.getType() == 18
                    && TextUtils.isEmpty(dxBenefitPointInfo.getBenefitPointStr())){
                labelView = TagViewFactory.createLightTag(getContext(), "");
                currentWith = progressAfterLabelCreated(labelView,initWith,currentWith,dxBenefitPointInfo);
                continue;
            }
            // styleType selects the builder. Styles 7 to 10 skip the entry when a required field
            // is missing, and unknown styles are skipped.
            switch (dxBenefitPointInfo.getStyleType()) {
                case 1:
                    labelView = TagViewFactory.createLightTag(getContext(), dxBenefitPointInfo.getBenefitPointStr());
                    break;
                case 2:
                    labelView = TagViewFactory.createSplitTag(getContext(),
                            dxBenefitPointInfo.getBenefitPointStr(), dxBenefitPointInfo.getPrefix());
                    break;
                case 3:
                    labelView = TagViewFactory.createPlainTag(getContext(), dxBenefitPointInfo.getBenefitPointStr());
                    break;
                case 4:
                    labelView = TagViewFactory.createBlueTag(getContext(), dxBenefitPointInfo.getBenefitPointStr());
                    break;
                case 5:
                    labelView = TagViewFactory.createIconTextTag(getContext(),
                            dxBenefitPointInfo.getBenefitPointStr(), dxBenefitPointInfo.getIconUrl());
                    break;
                case 6:
                    labelView = TagViewFactory.createYellowTag(getContext(), dxBenefitPointInfo.getBenefitPointStr());
                    break;
                case 7:
                    if (TextUtils.isEmpty(dxBenefitPointInfo.getBenefitPointStrColor())
                            || TextUtils.isEmpty(dxBenefitPointInfo.getBorderColor())) {
                        continue;
                    }
                    labelView = TagViewFactory.createBorderedTag(getContext(),
                            dxBenefitPointInfo.getBenefitPointStr(),
                            dxBenefitPointInfo.getBenefitPointStrColor(),
                            dxBenefitPointInfo.getBorderColor());
                    break;
                case 8:
                    if (TextUtils.isEmpty(dxBenefitPointInfo.getBenefitPointImgUrl())) {
                        continue;
                    }
                    labelView = TagViewFactory.createImageTag(getContext(), dxBenefitPointInfo.getBenefitPointImgUrl());
                    break;
                case 9:
                    // Style 9 needs a customize point with both a front image and a price.
                    if (dxBenefitPointInfo.getCustomizePoint() == null
                            || TextUtils.isEmpty(dxBenefitPointInfo.getCustomizePoint().getFrontImg())
                            || TextUtils.isEmpty(dxBenefitPointInfo.getCustomizePoint().getPrice())) {
                        continue;
                    }
                    labelView = TagViewFactory.createBenefitTag(getContext(), dxBenefitPointInfo.getCustomizePoint());
                    break;
                case 10:
                    // Style 10 skips only null text. Empty text still builds a tag.
                    if (dxBenefitPointInfo.getBenefitPointStr() == null) {
                        continue;
                    }
                    labelView = TagViewFactory.createIconPriceTag(getContext(),
                            dxBenefitPointInfo.getBenefitPointStr(),
                            dxBenefitPointInfo.getBenefitPointStrColor(),
                            dxBenefitPointInfo.getBorderColor(),
                            dxBenefitPointInfo.getIconUrl());
                    break;
                default:
                    continue;
            }
            // The factory may return null, and such an entry takes no width.
            if(labelView == null){
                continue;
            }
            currentWith = progressAfterLabelCreated(labelView,initWith,currentWith,dxBenefitPointInfo);
        }
    }
}
