/*
 * Header above a list of logistics packages, showing a title and an optional clickable tip on the
 * right. The two text views are looked up in onFinishInflate, so setData must be called after the
 * layout is inflated. setData hides the whole header for a null or empty package list. Otherwise,
 * when no title is given, it builds one from the count of distinct non-empty mail numbers and adds
 * an extra note when only part of the list is shown.
 */
package com.taobao.cainiao.logistic.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;
import com.taobao.cainiao.service.support.RouterSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流列表头部view
 */
public class LogisticListHeaderView extends LinearLayout {
    private TextView mTitleTextView;
    private TextView mRightTipTextView;

    public LogisticListHeaderView(final Context context) {
        this(context, null);
    }

    public LogisticListHeaderView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LogisticListHeaderView(final Context context, final AttributeSet attrs,
                                  final int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initView() {
        mTitleTextView = (TextView) findViewById(R.id.logistic_list_title);
        mRightTipTextView = (TextView) findViewById(R.id.logistic_list_title_right_tip);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    /**
     * isPart adds the hidden-part note only to a generated title, not to a title passed in.
     */
    public void setData(boolean isPart, List<LogisticsPackageDO> data, String title, String rightTipStr, final String urlStr) {
        List<String> tempMailNoList;
        int packageNum;
        if (data != null && data.size() > 0) {
            if (TextUtils.isEmpty(title)) {
                tempMailNoList = new ArrayList<>();
                packageNum = 0;
                // Counts each non-empty mailNo once: mail numbers A, A, B and an empty one give
                // packageNum 2.
                for (LogisticsPackageDO logisticsPackageDO : data) {

                    if (!TextUtils.isEmpty(logisticsPackageDO.mailNo) && !tempMailNoList.contains(logisticsPackageDO.mailNo)) {
                        packageNum++;
                        tempMailNoList.add(logisticsPackageDO.mailNo);
                    }
                }

                // With no usable mail number the title stays empty, and the title view is hidden
                // below.
                if (packageNum > 0) {
                    this.setVisibility(View.VISIBLE);
                    title = this.getContext().getString(R.string.tip_milavan_packages_num, packageNum);
                    if (isPart) {
                        title += this.getContext().getString(R.string.logistic_detail_part_hidden_tip);
                    }
                }
            }

            // An empty title hides only the title view; the header's own visibility is left as it
            // was.
            if (!TextUtils.isEmpty(title)) {
                this.setVisibility(View.VISIBLE);
                mTitleTextView.setVisibility(View.VISIBLE);
                mTitleTextView.setText(title);
            } else {
                mTitleTextView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(rightTipStr)) {
                mRightTipTextView.setVisibility(View.VISIBLE);
                mRightTipTextView.setText(rightTipStr);
                // The listener is set only when there is a URL; without one the tip is shown as
                // plain text.
                if (!TextUtils.isEmpty(urlStr)) {
                    mRightTipTextView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RouterSupport.getInstance().navigation(LogisticListHeaderView.this.getContext(), urlStr);
                        }
                    });
                }

            } else {
                mRightTipTextView.setVisibility(View.GONE);
            }
        } else {
            this.setVisibility(View.GONE);
        }
    }
}
