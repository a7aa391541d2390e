/*
 * Content observer that passes its stored client id and key to
 * IdentifierClient.onIdentifierChanged on each change notification, and logs an error instead when
 * no client was given.
 */
package app.identifier;

import android.database.ContentObserver;
import android.util.Log;

public class IdentifierObserver extends ContentObserver {

    public IdentifierClient client;
    public int clientId;
    public String key;

    public IdentifierObserver(IdentifierClient client, int clientId, String key) {
        // A null Handler makes onChange run directly on the notifying thread instead of being
        // posted to a looper.
        super(null);
        this.client = client;
        this.clientId = clientId;
        this.key = key;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (client != null) {
            client.onIdentifierChanged(clientId, key);
        } else {
            Log.e("VMS_IDLG_SDK_Observer", "mIdentifierIdClient is null");
        }
    }
}
