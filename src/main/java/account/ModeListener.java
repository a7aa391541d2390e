/*
 * Enter and exit callbacks that ServiceRegistry.dispatchModeChange calls on registered services.
 */
package account;

public interface ModeListener {
    void onEnterMode();

    void onExitMode();
}
