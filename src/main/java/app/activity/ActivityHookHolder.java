/*
 * Keeps a single static ActivityHook; setHook overwrites it and getHook returns null until one is
 * set.
 */
package app.activity;

public class ActivityHookHolder {

    public static ActivityHook hook;

    public static void setHook(ActivityHook hook) {
        ActivityHookHolder.hook = hook;
    }

    public static ActivityHook getHook() {
        return hook;
    }
}
