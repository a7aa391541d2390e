/*
 * Base object for receiving the lifecycle, key, result and focus callbacks of a host BaseActivity.
 * Its callbacks other than onCreate and onSaveInstanceState do nothing or return a fixed value, so
 * a subclass overrides only the ones it needs.
 */
package app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import app.fenmenix.ImplementClassProvider;

import com.quanoto.modules.brick.component.BaseActivity;

public class ActivityDelegate extends ActivityBase implements ImplementClassProvider {

    /**
     * Host activity given through setActivity; it stays null until that call.
     */
    public BaseActivity activity;

    public void onMultiWindowModeChanged(boolean v) {
    }

    public void setActivity(BaseActivity v) {
        activity = v;
    }

    public void onCreate(Bundle v) {
        throw null;
    }

    public void onSaveInstanceState(Bundle outState) {
        throw null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Returns true for every key. Under Android's key-event convention, true marks the event as
     * handled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    public void onRestart() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    /**
     * Forwarded from the host activity's onWindowFocusChanged; a delegate that cares overrides it.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    /**
     * Returns null for any requested type, so a caller gets no implementation unless a subclass
     * overrides this.
     */
    @Override
    public <T> T getImplementClass(Class<T> targetClass) {
        return null;
    }
}
