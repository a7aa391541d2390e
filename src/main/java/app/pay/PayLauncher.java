package app.pay;

import android.content.Context;

import com.quanoto.modules.pay.model.LaunchPayModel;

import account.BaseView;
import app.activity2.ActivityResultListener;

/**
 * The service that starts a purchase: it opens the order submit page for the goods of a
 * {@link LaunchPayModel}. Callers get it with ServiceRegistry.getService(PayLauncher.class).
 */
public interface PayLauncher extends BaseView {

    void launchPay(Context context, LaunchPayModel model, int requestCode, ActivityResultListener listener, PayCallback callback);

    void clear();

    void registerConfigListeners();

    /**
     * Lets a caller stop the launch (it then handles the purchase itself) and tell whether the
     * purchase is paid later in instalments.
     */
    interface PayCallback {
        default boolean shouldIntercept() {
            return false;
        }

        default boolean isAntCheckLater() {
            return false;
        }
    }
}
