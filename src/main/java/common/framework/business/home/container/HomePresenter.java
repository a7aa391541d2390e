/*
 * Three fields tie the calls together: reload sets loading and stamps lastRefreshTime, its
 * callback clears loading and either renders or fails, render sets shown, and onResume reads all
 * three before reloading. lastRefreshTime is carried through saveState and restoreState, so a
 * recreated page keeps its ten-minute clock.
 */
package common.framework.business.home.container;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.main.controller.HomeDynamicFragmentV6;
import com.quanoto.modules.main.controller.HomeV7Repository;
import com.quanoto.modules.main.model.HomeV7ResponseModel;

/**
 * The home page's data: the kept home answer first, then the server's (through the home
 * repository); each answer is rendered by the page, a failure with nothing shown shows the page's
 * no-network view. A page back in front after ten minutes reloads.
 */
public class HomePresenter {

    /**
     * Ten minutes in milliseconds: 10 × 60 × 1000 = 600000. A resume 660000 ms after the last
     * request reloads; one at exactly 600000 does not, since the test is strict.
     */
    static final long REFRESH_INTERVAL = 10 * 60 * 1000L;
    private static final String KEY_LAST_REFRESH = "mLastCheckHomerefreshTime";

    private final HomeDynamicFragmentV6 fragment;
    private final Activity activity;
    private LinearLayout body;
    private FrameLayout background;
    private FrameLayout floatBar;
    private boolean loading;
    /**
     * Becomes true on the first render and is never reset, so later failures keep the shown
     * content instead of the no-network view.
     */
    private boolean shown;
    private long lastRefreshTime;

    public HomePresenter(HomeDynamicFragmentV6 fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    public void bind(LinearLayout body, FrameLayout background, FrameLayout floatBar) {
        this.body = body;
        this.background = background;
        this.floatBar = floatBar;
    }

    public void onViewReady() {
        HomeV7ResponseModel cached = HomeV7Repository.loadCachedHomeModel();
        if (cached != null && cached.homeData != null) {
            render(cached);
        }
        reload(true, false);
    }

    /** Asks the server for the home page (withCache: the kept answer may stand in on failure). */
    public void reload(boolean withCache, final boolean scrollToTop) {
        loading = true;
        // Stamped when the request starts, not when it answers, so a slow answer does not push
        // back the next resume reload.
        lastRefreshTime = System.currentTimeMillis();
        HomeV7Repository.fetchHome(withCache, null, fragment, new CallbackHolder.ResultListener<HomeV7ResponseModel>() {
            @Override
            public void onResult(HomeV7ResponseModel model, boolean fromCache) {
                loading = false;
                // An answer without home data counts as a failure, whether cached or fresh;
                // fromCache is not looked at.
                if (model == null || model.homeData == null) {
                    onFailed();
                    return;
                }
                render(model);
                if (scrollToTop) {
                    fragment.scrollToTop();
                }
            }

            @Override
            public void onResultFail(int code, String msg, Object extra, boolean closePage) {
                loading = false;
                onFailed();
            }
        });
    }

    private void render(HomeV7ResponseModel model) {
        // A dead activity skips the render entirely, shown included, so the page still counts as
        // not shown.
        if (!fragment.activityIsAlive()) {
            return;
        }
        shown = true;
        fragment.finishRefresh();
        fragment.hideLoading();
        fragment.renderData(model.homeData);
    }

    private void onFailed() {
        if (!fragment.activityIsAlive()) {
            return;
        }
        fragment.finishRefresh();
        if (!shown) {
            fragment.showLoadingNoNet();
        }
    }

    public void backToTop() {
        fragment.scrollToTop();
    }

    public void onResume() {
        // A page that has never rendered is not reloaded on resume, and neither is one with a
        // request in flight.
        if (!loading && shown && System.currentTimeMillis() - lastRefreshTime > REFRESH_INTERVAL) {
            reload(true, false);
        }
    }

    public void onPause() {
    }

    public void onDestroy() {
        loading = false;
    }

    public void saveState(Bundle outState) {
        outState.putLong(KEY_LAST_REFRESH, lastRefreshTime);
    }

    public void restoreState(Bundle bundle) {
        // A bundle without the key keeps the current value.
        lastRefreshTime = bundle.getLong(KEY_LAST_REFRESH, lastRefreshTime);
    }
}
