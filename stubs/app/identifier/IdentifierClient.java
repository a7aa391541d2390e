// Stand-in for the phone vendor's device identifier SDK client (VMS_IDLG_SDK); the vendor SDK is not
// part of this build. It hands out no identifier and reports tracking as limited.
package app.identifier;

import android.content.Context;

public class IdentifierClient {

    private static IdentifierClient instance;

    public static synchronized IdentifierClient getInstance(Context context) {
        if (instance == null) {
            instance = new IdentifierClient();
        }
        return instance;
    }

    public String getIdentifier() {
        return null;
    }

    public boolean isTrackingLimited() {
        return true;
    }

    public void onIdentifierChanged(int clientId, String key) {
    }
}
