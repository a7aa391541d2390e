package reduction;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.quanoto.onelink.response.ReductionCrowdResponse;
import com.quanoto.onelink.service.ServiceLocator;
import com.quanoto.onelink.utils.KLOneLinkNetwork;
import com.quanoto.onelink.utils.OneLinkTracker;
import com.quanoto.onelink.utils.OneLinkUtils;

import java.util.HashMap;

import app.context.ActivityTracker2;

/**
 * Crowd routing at start: when the main page first shows, the app-start router is asked whether
 * this user's crowd has a page to open, and that page is opened. A start through an outside link
 * sets disabled, so the link's own page is not covered.
 */
public class CrowdReduction implements ActivityTracker2.ActivityCallback {

    private static final String IDENTITY = "crowd";

    /** Set when the app was opened by an outside link: no crowd request, no crowd page. */
    public boolean disabled;
    /** The request is made once per process. */
    private boolean requested;

    public static class InstanceHolder {
        public static final CrowdReduction INSTANCE = new CrowdReduction();
    }

    public static CrowdReduction getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private CrowdReduction() {
    }

    @Override
    public void onResumed(final Activity activity) {
        if (requested || activity == null) {
            return;
        }
        Class<? extends Activity> mainClass = ServiceLocator.getOneLinkService().getMainActivityClass();
        if (mainClass == null || activity.getClass() != mainClass) {
            return;
        }
        requested = true;
        if (disabled) {
            return;
        }
        final String trackId = OneLinkUtils.appendUuidSuffix(IDENTITY);
        final long start = OneLinkUtils.uptime();
        OneLinkTracker.reportCrowdRequestStart(IDENTITY, trackId, start);
        KLOneLinkNetwork.reduceCrowd(new HashMap<String, String>(), new KLOneLinkNetwork.Callback2<ReductionCrowdResponse>() {
            @Override
            public void onSuccess(final ReductionCrowdResponse response) {
                final String url = response == null ? null : response.getUrl();
                OneLinkTracker.reportCrowdRequestSuccess(IDENTITY, trackId, url,
                        response == null ? null : response.getOriginalBody(), start);
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                OneLinkUtils.postUiDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // An outside link that came in meanwhile wins.
                        if (disabled || !OneLinkUtils.isActivityAlive(activity)) {
                            return;
                        }
                        OneLinkUtils.sendDismissBroadcast(response.isDisablePopupWindow());
                        OneLinkTracker.reportCrowdUrlGoto(IDENTITY, trackId, url, response.getOriginalBody(), start);
                        OneLinkUtils.openOneLinkUrl(activity, url, IDENTITY, trackId);
                    }
                }, 0);
            }

            @Override
            public void onError(int code, String message) {
                OneLinkTracker.reportCrowdRequestFail(IDENTITY, trackId, code, message, start);
            }
        });
    }

    @Override
    public void onCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onStarted(Activity activity) {
    }

    @Override
    public void onPaused(Activity activity) {
    }

    @Override
    public void onStopped(Activity activity) {
    }

    @Override
    public void onDestroyed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onForeground(Activity activity) {
    }

    @Override
    public void onBackground(Activity activity) {
    }
}
