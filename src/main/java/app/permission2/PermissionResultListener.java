/*
 * Receives both activity results and runtime permission results, matched by request code.
 */
package app.permission2;

import android.content.Intent;

public interface PermissionResultListener {

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
