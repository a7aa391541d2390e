/*
 * Starts an Intent for a result and names its listener.
 */
package app.activity2;

import android.content.Intent;

public interface ActivityLauncher {
    public void startActivityForResult(Intent intent, int requestCode, ActivityResultListener listener);
}
