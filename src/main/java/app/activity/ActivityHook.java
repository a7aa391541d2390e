/*
 * Contract for an object that supplies a main delegate, a fallback delegate and a priority, and
 * that is told when a FragmentActivity is created, started, resumed or destroyed.
 */
package app.activity;

import androidx.fragment.app.FragmentActivity;

public interface ActivityHook {
    ActivityDelegate getDelegate();

    ActivityDelegate getFallbackDelegate();

    int getPriority();

    void onActivityCreated(FragmentActivity activity);

    void onActivityDestroyed(FragmentActivity activity);

    void onActivityResumed(FragmentActivity activity);

    void onActivityStarted(FragmentActivity activity);
}
