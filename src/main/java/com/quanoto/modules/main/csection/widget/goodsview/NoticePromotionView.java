/*
 * Shows a notice promotion as a start-time line above a promotion message. setData stores a
 * detailed and a simple message and shows the detailed one first. onMeasure swaps in the simple
 * one when the detailed text would not fit. The two stored strings are the state shared between
 * setData and onMeasure, so setData must run before layout for the swap to apply.
 */
package com.quanoto.modules.main.csection.widget.goodsview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.main.csection.widget.goodsview.model.NoticePromotionViewModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class NoticePromotionView extends LinearLayout {

    private String mSimplePromotionInfo;
    private String mDetailPromotionInfo;

    private TextView mTvTime;
    private TextView mTvPromotionMsg;

    static {
        ReportUtil.addClassCallTime(-83616481);
    }

    public NoticePromotionView(Context context) {
        this(context, null);
    }

    public NoticePromotionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoticePromotionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.xk, this);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        mTvTime = (TextView) findViewById(R.id.akl);
        mTvPromotionMsg = (TextView) findViewById(R.id.c77);
    }

    /**
     * A null model is ignored, so the texts and both stored messages keep their previous values.
     */
    public void setData(NoticePromotionViewModel viewModel) {
        if (viewModel != null) {
            mSimplePromotionInfo = viewModel.simplePromotionInfo;
            mDetailPromotionInfo = viewModel.detailPromotionInfo;
            mTvTime.setText(viewModel.startTimeText);
            mTvPromotionMsg.setText(mDetailPromotionInfo);
        }
    }

    /**
     * Runs the fit check after the normal measure, because it needs getMeasuredWidth. For example,
     * with a measured width of 300px and 10dp at 30px, a detailed text measuring 280px is at least
     * 270px, so the simple text replaces it. The check runs only when both messages are non-blank.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (StringUtils.isNotBlank(mDetailPromotionInfo)) {
            if (StringUtils.isNotBlank(mSimplePromotionInfo)) {
                float measureText = mTvPromotionMsg.getPaint().measureText(mDetailPromotionInfo);
                if (measureText >= getMeasuredWidth() - DensityUtils.dpToPx(10)) {
                    mTvPromotionMsg.setText(mSimplePromotionInfo);
                    //切换一次就好
                    mSimplePromotionInfo = null;
                    mDetailPromotionInfo = null;
                }
            }
        }
    }

}
