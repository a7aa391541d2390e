package com.netease.epay.sdk.klvc.upgrade.ui;

import android.os.Bundle;

import com.netease.epay.sdk.base.ui.SdkActivity;

/**
 * Base of the account upgrade pages: each makes its presenter (createPresenter) before its content
 * is set up, and drops it when it goes. Written from its subclasses and presenters (the tree lacks
 * it).
 */
public abstract class AbsAccountUpgradeActivity<P extends AbsUpgradePresenter> extends SdkActivity {

    protected P presenter;

    protected abstract P createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        presenter = createPresenter();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isTransparentStatusBar() {
        return false;
    }

    /** Ends this page (the presenter's business is over). */
    public void close() {
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.destroy();
        }
        super.onDestroy();
    }
}
