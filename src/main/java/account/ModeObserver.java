/*
 * Enter and exit callbacks that AccountService inherits, a separate type from ModeListener.
 */
package account;

public interface ModeObserver {

    void onEnterMode();

    void onExitMode();
}
