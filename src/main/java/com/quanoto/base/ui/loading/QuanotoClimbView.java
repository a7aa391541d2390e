/*
 * Adapts a header view to the BaseRefreshLayout hooks. initView inflates template_koala_header and
 * looks up koala_bear_header as a DxEnvironment. Pull, refreshing and reset become state changes
 * or a release on that header, and pull progress becomes a moving offset. The animation pair and
 * the release hook do nothing.
 */
package com.quanoto.base.ui.loading;

import android.content.Context;
import android.util.AttributeSet;

import com.quanoto.R;
import com.bradelor.refresh.constant.RefreshState;

import v8.DxEnvironment;

/**
 * Header包装类。
 */

public class QuanotoClimbView extends BaseRefreshLayout {

    private DxEnvironment mKoalaBearHeader;

    public QuanotoClimbView(Context context) {
        this(context, null);
    }

    public QuanotoClimbView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuanotoClimbView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }


    private void initView() {
        inflate(getContext(), R.layout.template_koala_header, this);
        // Throws ClassCastException if the header view does not implement DxEnvironment.
        mKoalaBearHeader = (DxEnvironment) findViewById(R.id.koala_bear_header);
    }

    @Override
    public void startAnimation() {

    }

    @Override
    public void stopAnimation() {

    }

    @Override
    public void pullToRefreshImpl() {
        mKoalaBearHeader.onStateChanged(RefreshState.PullDownToRefresh);
    }

    @Override
    public void releaseToRefreshImpl() {
    }

    @Override
    public void refreshingImpl() {
        mKoalaBearHeader.onReleased();
    }

    @Override
    public void resetImpl() {
        mKoalaBearHeader.onStateChanged(RefreshState.None);
    }

    @Override
    public void onPullImpl(float percent) {
        // Percent 0.5 with a minimum height of 100 gives y = 50; the cast truncates, and percents
        // above 1 give offsets beyond the minimum height.
        int y = (int) (percent * mKoalaBearHeader.getMinHeight());
        mKoalaBearHeader.onMoving(y);
        mKoalaBearHeader.invalidate();
    }

    @Override
    public long getResidueTime() {
        // Called first, before onFinish, whose return value is the residue time.
        mKoalaBearHeader.onGetResidueTime();
        return mKoalaBearHeader.onFinish();
    }
}
