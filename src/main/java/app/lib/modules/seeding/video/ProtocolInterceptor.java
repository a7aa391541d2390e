/*
 * loadProtocol must run before checkProtocol. Until its response arrives mAlert is null and
 * checkProtocol grants at once. Agreement is stored in preferences per alert key, so an alert with
 * a new key asks again.
 */
package app.lib.modules.seeding.video;

import android.app.Activity;
import android.text.TextUtils;

import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.dialog.CommonDialog;
import com.quanoto.modules.dialog.DialogCallbacks;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.seeding.idea.model.MessageAlertVo;
import com.quanoto.modules.seeding.video.model.ArticlePermissions;

import app.util.PreferenceUtils;
import common.core.business.seeding.video.permission.PermissionManager;

/**
 * The user agreement of publishing: loadProtocol fetches the agreement alert of the publish
 * permissions; checkProtocol lets publishing go on at once when there is none or the user agreed
 * to it before, else asks with the agreement's text and goes on only on its confirm.
 */
public class ProtocolInterceptor {

    /** The page that publishes. */
    public interface Listener {
        void onProtocolGranted();

        void onProtocolDenied();

        void onProtocolLoading();

        void onProtocolLoaded();
    }

    private static final String AGREED_KEY = "video_publish_protocol_agreed_";

    private final Activity mActivity;
    private final Listener mListener;
    /**
     * Null until a load succeeds with an alert; a failed load leaves the earlier value in place.
     */
    private MessageAlertVo mAlert;

    public ProtocolInterceptor(Activity activity, Listener listener) {
        mActivity = activity;
        mListener = listener;
    }

    public void loadProtocol() {
        mListener.onProtocolLoading();
        PermissionManager.requestPermissions(new RequestCallbacks.RequestCallback2<ArticlePermissions>() {
            @Override
            public void onSuccess(ArticlePermissions result) {
                mAlert = result != null ? result.alert : null;
                mListener.onProtocolLoaded();
            }

            @Override
            public void onFail(int code, String msg) {
                // On failure no alert is set, so publishing is not blocked by a missing agreement.
                mListener.onProtocolLoaded();
            }
        });
    }

    public void checkProtocol() {
        // Copied to a final local so the confirm listener stores the key of the alert it showed.
        final MessageAlertVo alert = mAlert;
        if (alert == null || TextUtils.isEmpty(alert.getContent())
                || PreferenceUtils.getBoolean(AGREED_KEY + alert.getKey(), false)) {
            mListener.onProtocolGranted();
            return;
        }
        // The default button labels are used when the server sends none.
        String left = TextUtils.isEmpty(alert.getLeftButtonContent()) ? "不同意" : alert.getLeftButtonContent();
        String right = TextUtils.isEmpty(alert.getRightButtonContent()) ? "同意" : alert.getRightButtonContent();
        CommonDialog dialog = DialogUtils.createConfirmDialog(mActivity, alert.getTitle(), alert.getContent(), left, right);
        // Either button closes the dialog, and each reports the outcome to the listener.
        dialog.setDismissOnClick(true);
        dialog.setOnConfirmListener(new DialogCallbacks.DialogClickListener() {
            @Override
            public void onClick() {
                // Stored before granting, so every later check with this key skips the dialog.
                PreferenceUtils.putBoolean(AGREED_KEY + alert.getKey(), true);
                mListener.onProtocolGranted();
            }
        });
        dialog.setOnCancelListener(new DialogCallbacks.DialogClickListener() {
            @Override
            public void onClick() {
                // Nothing is stored on refusal, so the next check asks again.
                mListener.onProtocolDenied();
            }
        });
        dialog.show();
    }
}
