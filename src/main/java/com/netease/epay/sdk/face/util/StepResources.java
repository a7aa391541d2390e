/*
 * Two parallel arrays indexed by step position, holding the same drawable in every slot; a
 * sequence longer than four steps would index past their ends, so callers must keep to four.
 */
package com.netease.epay.sdk.face.util;

import com.netease.epay.sdk.face.R;

/** The liveness page's step icons, by step: waiting and current (four steps at most). */
public final class StepResources {

    public static final int[] inactiveIcons = {
            R.drawable.epaystface_common_ic_motion_step_wait, R.drawable.epaystface_common_ic_motion_step_wait,
            R.drawable.epaystface_common_ic_motion_step_wait, R.drawable.epaystface_common_ic_motion_step_wait};

    public static final int[] activeIcons = {
            R.drawable.epaystface_common_ic_motion_step_ing, R.drawable.epaystface_common_ic_motion_step_ing,
            R.drawable.epaystface_common_ic_motion_step_ing, R.drawable.epaystface_common_ic_motion_step_ing};

    private StepResources() {
    }
}
