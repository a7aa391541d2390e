/*
 * Shows and hides the paster pane. showPaster builds a PasterWindow on its first call, logs the
 * event, asks the root category to load, and makes the pane visible. A click on the pane itself
 * hides it and informs the dismiss listener, if one is set.
 */
package com.taobao.taopai.business.module.capture;

import android.view.View;

import com.taobao.taopai.business.beautyfilter.WindowDismissListener;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.ut.RecordPageTracker;

public class PasterManager implements View.OnClickListener {
    private final View pane;
    private final CatalogNavigation navigation;
    /**
     * Created once by showPaster and reused afterwards, so its pager and callbacks are not rebuilt
     * on every show.
     */
    private PasterWindow pasterWindow;
    private WindowDismissListener windowDismissListener;
    private DrabelorParams params;

    public PasterManager(View pane, CatalogNavigation navigation, DrabelorParams params) {
        this.pane = pane;
        this.params = params;
        this.navigation = navigation;
        pane.getContext();
        pane.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // INVISIBLE keeps the pane's layout space while hiding it.
        pane.setVisibility(View.INVISIBLE);
        if (null != windowDismissListener) {
            windowDismissListener.windowDismiss();
        }
    }

    public void showPaster() {
        if (pasterWindow == null) {
            pasterWindow = new PasterWindow(pane,params,navigation);
        }
        RecordPageTracker.TRACKER.onEmoji(params);
        // The root load is requested on every show, so a failed category load is retried each time
        // the pane opens.
        navigation.getRootNode().loadContent();
        show();
    }

    private void show() {
        pane.setVisibility(View.VISIBLE);
    }

    public void destroy() {
    }

    public void setWindowDismissListener(WindowDismissListener listener) {
        this.windowDismissListener = listener;
    }
}
