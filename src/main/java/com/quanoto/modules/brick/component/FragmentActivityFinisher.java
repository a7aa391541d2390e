/*
 * Finishes SingleFragmentActivity screens on ActivityStack that host exactly one fragment of the
 * same class as the given fragment. A first pass counts those screens, and a second pass walks the
 * same list in order, finishing matches while the remaining count is at least i. Errors are caught
 * and printed, so if a pass stops partway, the screens finished before the error stay finished.
 */
package com.quanoto.modules.brick.component;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.util.ActivityStack;

import java.util.List;

public class FragmentActivityFinisher {
    public static void finishExtraActivities(Fragment fragment, int i) {
        if (fragment == null) {
            return;
        }
        try {
            // Matching is by class name, so any instance of the same fragment class counts, the
            // given fragment's own screen included.
            String name = fragment.getClass().getName();
            int i2 = 0;
            List<Activity> activities = ActivityStack.getActivities();
            for (Activity activity : activities) {
                if (activity instanceof SingleFragmentActivity) {
                    List<Fragment> fragments = ((SingleFragmentActivity) activity).getSupportFragmentManager().getFragments();
                    // A screen that holds more than one fragment, or none, is never counted or
                    // finished.
                    if (fragments != null && fragments.size() == 1 && name.equals(fragments.get(0).getClass().getName())) {
                        i2++;
                    }
                }
            }
            for (Activity activity2 : activities) {
                // The count drops with each finished screen, and finishing stops once it falls
                // below i. Example: i = 2 with 3 matches finishes 2.
                if (i2 < i) {
                    return;
                }
                if (activity2 instanceof SingleFragmentActivity) {
                    List<Fragment> fragments2 = ((SingleFragmentActivity) activity2).getSupportFragmentManager().getFragments();
                    if (fragments2 != null && fragments2.size() == 1 && name.equals(fragments2.get(0).getClass().getName())) {
                        activity2.finish();
                        i2--;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
