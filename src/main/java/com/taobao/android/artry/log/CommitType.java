/*
 * Targets a commit can go to, chosen from remote config by ARTryMonitor.
 */
package com.taobao.android.artry.log;

public enum CommitType {
    ALL,           // 提交到UT和APPMonitor
    ONLY_UT,       // 提交到UT
    ONLY_APP_MONITOR // 提交到APPMonitor
}
