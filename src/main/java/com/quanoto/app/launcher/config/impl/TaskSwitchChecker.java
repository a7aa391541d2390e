/*
 * Returns AppContext2's switch for ".dag_switch_task_off_" plus taskName, e.g.
 * ".dag_switch_task_off_InitMainDX".
 */
package com.quanoto.app.launcher.config.impl;

import app.launcher.AppContext2;

public class TaskSwitchChecker {

    public static boolean isTaskSwitchedOff(String taskName) {
        return AppContext2.isSwitchOn(".dag_switch_task_off_" + taskName);
    }
}
