package reduction;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.quanoto.onelink.response.ReductionClipboardResponse;
import com.quanoto.onelink.service.KLOneLinkInterface;
import com.quanoto.onelink.service.ServiceLocator;
import com.quanoto.onelink.utils.KLOneLinkNetwork;
import com.quanoto.onelink.utils.OneLinkTracker;
import com.quanoto.onelink.utils.OneLinkUtils;

import java.util.HashMap;
import java.util.Map;

import app.context.ActivityTracker2;

/**
 * Clipboard reduction: each time the app comes to the foreground, text on the clipboard (a code
 * shared from another app) is sent to the watchword service; a resolved code either opens its page
 * directly or shows the command page that offers it.
 */
public class ClipboardReduction implements ActivityTracker2.ActivityCallback {

    private static final String IDENTITY = "clipboard";
    /** Android lets a page read the clipboard only once it has focus. */
    private static final long READ_DELAY = 500;

    /**
     * Set when the app was opened by an outside link: the next foreground does not read the
     * clipboard (the link's page goes first); the one after it does again.
     */
    public boolean pendingReduction;
    /** The last text sent, so the same clipboard is resolved once. */
    private String lastContent;

    public static class InstanceHolder {
        public static final ClipboardReduction INSTANCE = new ClipboardReduction();
    }

    public static ClipboardReduction getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ClipboardReduction() {
    }

    @Override
    public void onForeground(final Activity activity) {
        if (pendingReduction) {
            pendingReduction = false;
            return;
        }
        if (activity == null || !OneLinkUtils.isClipboardSwitchOn(activity)) {
            return;
        }
        OneLinkUtils.postUiDelayed(new Runnable() {
            @Override
            public void run() {
                reduce(activity);
            }
        }, READ_DELAY);
    }

    public void reduce(Activity from) {
        // A start page may have gone meanwhile; the page on top then reads the clipboard.
        final Activity activity = OneLinkUtils.isActivityAlive(from)
                ? from : ActivityTracker2.getInstance().getTopActivity();
        if (!OneLinkUtils.isActivityAlive(activity)) {
            return;
        }
        final KLOneLinkInterface service = ServiceLocator.getOneLinkService();
        if (service.isIllegalContainer(activity)) {
            return;
        }
        final String content = readClipboard(activity);
        if (TextUtils.isEmpty(content) || content.equals(lastContent)) {
            return;
        }
        // Text this app put there by sharing is not resolved back.
        String shared = service.getSharedContent();
        if (shared != null && content.contains(shared)) {
            service.clearSharedContent();
            return;
        }
        lastContent = content;
        final String trackId = OneLinkUtils.appendUuidSuffix(IDENTITY);
        final long start = OneLinkUtils.uptime();
        OneLinkTracker.reportClipboardRequestStart(IDENTITY, trackId, content, false, start);
        Map<String, String> params = new HashMap<>();
        params.put("payload", content);
        KLOneLinkNetwork.reduceClipboard(params, new KLOneLinkNetwork.Callback2<ReductionClipboardResponse>() {
            @Override
            public void onSuccess(final ReductionClipboardResponse response) {
                if (response == null || !response.isValidate()) {
                    OneLinkTracker.reportClipboardParseFailed(IDENTITY, trackId, content);
                    return;
                }
                OneLinkTracker.reportClipboardParseSuccess(IDENTITY, trackId, content);
                final String url = response.getUrl();
                final boolean popup = !response.isGotoUrl();
                OneLinkTracker.reportClipboardRequestSuccess(IDENTITY, trackId, url, content,
                        response.getOriginalBody(), popup, start);
                if (!TextUtils.isEmpty(response.getFromApp())) {
                    service.setClipboardReductionFromApp(response.getFromApp());
                }
                OneLinkUtils.postUiDelayed(new Runnable() {
                    @Override
                    public void run() {
                        open(activity, trackId, content, response, start);
                    }
                }, 0);
            }

            @Override
            public void onError(int code, String message) {
                OneLinkTracker.reportClipboardRequestFail(IDENTITY, trackId, code, message, content, false, start);
            }
        });
    }

    /**
     * A code marked goto opens its url; any other shows the command page.
     */
    private void open(Activity activity, String trackId, String content,
                      ReductionClipboardResponse response, long start) {
        Activity target = OneLinkUtils.isActivityAlive(activity)
                ? activity : ActivityTracker2.getInstance().getTopActivity();
        if (target == null) {
            return;
        }
        String url = response.getUrl();
        if (response.isGotoUrl() && !TextUtils.isEmpty(url)) {
            OneLinkUtils.sendDismissBroadcast(response.isDisablePopupWindow());
            OneLinkTracker.reportClipboardUrlGoto(IDENTITY, trackId, url, content,
                    response.getOriginalBody(), false, start);
            OneLinkUtils.openOneLinkUrl(target, url, IDENTITY, trackId);
        } else {
            OneLinkTracker.reportClipboardUrlPopup(IDENTITY, trackId, url, content,
                    response.getOriginalBody(), true, start);
            OneLinkUtils.startCommandActivity(target, trackId, content, response);
        }
    }

    /**
     * The clipboard's first item as text; null when it is empty or cannot be read.
     */
    public static String readClipboard(Context context) {
        try {
            ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (manager == null || !manager.hasPrimaryClip()) {
                return null;
            }
            ClipData clip = manager.getPrimaryClip();
            if (clip == null || clip.getItemCount() == 0) {
                return null;
            }
            CharSequence text = clip.getItemAt(0).coerceToText(context);
            return text == null ? null : text.toString().trim();
        } catch (SecurityException e) {
            OneLinkTracker.reportClipboardPermissionNotAllowed(IDENTITY, null);
            return null;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onStarted(Activity activity) {
    }

    @Override
    public void onResumed(Activity activity) {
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
    public void onBackground(Activity activity) {
    }
}
