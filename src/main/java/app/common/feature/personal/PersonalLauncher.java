package app.common.feature.personal;

import android.app.Activity;

import com.quanoto.core.center.router.Router;
import com.quanoto.modules.auth.activity.CertificatedNameActivity;

/**
 * Opens the pages that the personal-info and settings screens link to.
 */
public class PersonalLauncher {

    /** Page name of the address manager (AddressActivity's page type). */
    public static final String PAGE_ADDRESS_MANAGER = "myAddressPage";

    /**
     * Opens the address manager through the router by its page name; from is passed as the
     * "from" extra, which the address page reads ("MyQuanoto" for the personal centre).
     */
    public static void startAddressManager(Activity activity, String from) {
        Router.with(activity).page(PAGE_ADDRESS_MANAGER).putExtra("from", from).start();
    }

    /** Opens the real-name certification list; no result is awaited (request code -1). */
    public static void startCertification(Activity activity) {
        CertificatedNameActivity.launchActivity(activity, -1);
    }
}
