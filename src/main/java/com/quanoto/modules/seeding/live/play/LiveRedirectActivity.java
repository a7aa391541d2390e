/*
 * Invisible pass-through screen. It shows a loading view with no transition and asks the server
 * for a distribution URL for the job id and browse time from the intent. It routes to that URL
 * when one comes back, then finishes itself without animation whether the request succeeds or
 * fails.
 */
package com.quanoto.modules.seeding.live.play;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.seeding.live.play.model.LiveDistribution;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.component.RequestCallbacks;

public class LiveRedirectActivity extends BaseActivity {
    public long browseTime;
    public long jobId;

    static {
        ReportUtil.addClassCallTime(885385540);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero enter and exit animations keep the switch invisible; the same call follows each
        // finish below.
        overridePendingTransition(0, 0);
        this.mLoadingView = new LoadingView(this);
        this.mLoadingView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        setContentView(this.mLoadingView);
        this.mLoadingView.setLoadingTransLate();
        // Both values share one try block, so an unparsable jobId also leaves browseTime unread.
        // Either value stays 0 when missing or invalid, and the request is sent anyway.
        try {
            if (getIntent().hasExtra("jobId")) {
                this.jobId = Long.parseLong(getIntent().getStringExtra("jobId"));
            }
            if (getIntent().hasExtra("browseTime")) {
                this.browseTime = Long.parseLong(getIntent().getStringExtra("browseTime"));
            }
        } catch (Exception e) {
        }
        LiveEnterReporter.getDistribution(this.jobId, this.browseTime, new RequestCallbacks.LifefulRequestCallback1<>(new RequestCallbacks.RequestCallback2<LiveDistribution>() {

            @Override
            public void onFail(int errCode, String errMsg) {
                LiveRedirectActivity.this.finish();
                LiveRedirectActivity.this.overridePendingTransition(0, 0);
            }

            @Override
            public void onSuccess(LiveDistribution successData) {
                // A null reply or a missing URL just closes this screen without navigating.
                if (!(successData == null || successData.getDistributionUrl() == null)) {
                    Router.from(LiveRedirectActivity.this).url(successData.getDistributionUrl()).start();
                }
                LiveRedirectActivity.this.finish();
                LiveRedirectActivity.this.overridePendingTransition(0, 0);
            }
        }, this));
    }

    @Override
    public boolean isCommonLaunchAnim() {
        return true;
    }

    @Override
    public boolean shouldFlowTrack() {
        return false;
    }

    @Override
    public boolean isSwipeBackDisableForever() {
        return true;
    }

    /**
     * Overridden with an empty body, so the base class behaviour for this hook does not run here.
     */
    @Override
    public void handleEvnelorIntent(Intent intent) {
    }
}
