/*
 * Shows an important-info line in one of three layouts chosen by styleType: 2 is left-right, 1 is
 * up-down, and 3 is a single highlighted line with an optional arrow. In style 3 a tap sends the
 * label's event mark to the JS manager. setData first hides all three layouts through resetView,
 * then reveals only the matching one, so an unknown styleType leaves the section blank.
 */
package com.taobao.cainiao.logistic.ui.jsnewview.componnet.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.taobao.cainiao.logistic.hybrid.LogisticDetailJsManager;
import com.taobao.cainiao.logistic.js.entity.LogisticsServiceCardImportantInfo;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;
import com.taobao.cainiao.logistic.ui.view.component.LogisticDetailTemplateBaseLayout;
import com.taobao.cainiao.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 服务区------重要信息
 */
public class LogisticDetailImportantTemplate extends LogisticDetailTemplateBaseLayout {
    private LogisticDetailJsManager mJsManager;

    private LinearLayout mImportantLayout;

    /**
     * Views for style 1: main title above, description below.
     */
    private LinearLayout mUpDownLayout;
    private TextView mUpMainTitleTv;
    private TextView mDownDesTitleTv;

    /**
     * Views for style 3.
     */
    private LinearLayout mSingleDesLayout;
    private TextView mSingleDesTv;

    /**
     * Views for style 2; the arrow is only driven by style 3.
     */
    private LinearLayout mLeftRightLayout;
    private TextView mRightMainTitleTv;
    private TextView mLeftDesTitleTv;
    private ImageView mArrowImage;


    public LogisticDetailImportantTemplate(Context context) {
        this(context, null);
    }

    public LogisticDetailImportantTemplate(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LogisticDetailImportantTemplate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.logistic_detail_js_important_info_view;
    }

    @Override
    public void initView() {
        mImportantLayout = (LinearLayout) findViewById(R.id.modular_comp_important_content);
        mUpDownLayout = (LinearLayout) findViewById(R.id.important_info_up_down_style);
        mUpMainTitleTv = (TextView) findViewById(R.id.important_info_main_title_up);
        mDownDesTitleTv = (TextView) findViewById(R.id.important_info_des_title_down);
        mSingleDesLayout = (LinearLayout) findViewById(R.id.important_info_single_style);
        mSingleDesTv = (TextView) findViewById(R.id.important_single_des_title);
        mLeftRightLayout = (LinearLayout) findViewById(R.id.important_info_left_right_style);
        mRightMainTitleTv = (TextView) findViewById(R.id.important_info_main_title_right);
        mLeftDesTitleTv = (TextView) findViewById(R.id.important_info_des_title_left);
        mArrowImage = (ImageView) findViewById(R.id.comp_important_info_operation);
    }

    /**
     * importantInfo must not be null. Labels are written only when they are non-null with
     * non-empty text; otherwise the view keeps whatever text it had from an earlier call.
     */
    public void setData(LogisticsServiceCardImportantInfo importantInfo, LogisticsPackageDO bagDatas, LogisticDetailJsManager jsManager) {
        mJsManager = jsManager;
        resetView();

        if (importantInfo.styleType == 2) {
            mLeftRightLayout.setVisibility(VISIBLE);
            if (importantInfo.mainInfoLabel != null && !TextUtils.isEmpty(importantInfo.mainInfoLabel.text)) {
                mRightMainTitleTv.setText(importantInfo.mainInfoLabel.text);
            }
            if (importantInfo.infoDescLabel != null && !TextUtils.isEmpty(importantInfo.infoDescLabel.text)) {
                mLeftDesTitleTv.setText(importantInfo.infoDescLabel.text);
            }

        } else if (importantInfo.styleType == 1) {
            mUpDownLayout.setVisibility(VISIBLE);
            if (importantInfo.mainInfoLabel != null && !TextUtils.isEmpty(importantInfo.mainInfoLabel.text)) {
                mUpMainTitleTv.setText(importantInfo.mainInfoLabel.text);
            }
            if (importantInfo.infoDescLabel != null && !TextUtils.isEmpty(importantInfo.infoDescLabel.text)) {
                mDownDesTitleTv.setText(importantInfo.infoDescLabel.text);
            }
        } else if (importantInfo.styleType == 3) {
            mSingleDesLayout.setVisibility(VISIBLE);
            if (importantInfo.mainInfoLabel != null && !TextUtils.isEmpty(importantInfo.mainInfoLabel.text)) {
                setHighLight(mSingleDesTv, importantInfo.mainInfoLabel.text, importantInfo.mainInfoLabel.highlightText);
            }
            // Arrow visibility follows showLinkArrow and is only updated in style 3.
            mArrowImage.setVisibility(importantInfo.showLinkArrow ? VISIBLE : GONE);

            // Click is only wired in style 3. It reads the label at tap time, and does nothing
            // when there is no event mark or no manager.
            mSingleDesTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mJsManager != null && importantInfo.mainInfoLabel != null && !TextUtils.isEmpty(importantInfo.mainInfoLabel.eventMark)) {
                        mJsManager.packageButtonClick(importantInfo.mainInfoLabel.eventMark);
                    }
                }
            });
        }
    }

    private void resetView() {
        mLeftRightLayout.setVisibility(GONE);
        mUpDownLayout.setVisibility(GONE);
        mSingleDesLayout.setVisibility(GONE);
    }

    /**
     * Colors occurrences of highLight inside label with the logistic_color_E51414 resource, via
     * StringUtil.highLight and a one-element keyword list. A null highLight becomes an empty
     * keyword. Nothing happens for a null view or an empty label.
     */
    private void setHighLight(TextView textView, String label, String highLight) {
        if (textView != null && !TextUtils.isEmpty(label)) {
            String keyword = highLight == null ? "" : highLight;
            List<String> keywordList = new ArrayList<>();
            keywordList.add(keyword);
            textView.setText(StringUtil.highLight(label, keywordList, getContext().getResources().getColor(R.color.logistic_color_E51414)));
        }
    }
}
