/*
 * Single-method callback that is notified when a back-to-top action happens.
 */
package app.ui.touch;

public interface BackTopListener {

    void onBackTop();
}
