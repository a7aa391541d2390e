package app.safemode.callback;

/**
 * Told by CrashWatcher when it has finished its level 1 and level 2 safe-mode handling.
 */
public interface SafeModeCallback {

    void processLv1();

    void processLv2();
}
