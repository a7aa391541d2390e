/*
 * Callback receiving a request code, result code and returned Intent.
 */
package app.activity2;

import android.content.Intent;

public interface ActivityResultListener {
    void onActivityResult(int requestCode,int resultCode, Intent data);

}
