// Stand-in for the data board SDK's missing class (com.taobao.databoard): written from its callers in the tree.
package com.taobao.databoard;

/**
 * Which data platform the board reads: the SPM one (pages and positions keyed by the views' spm
 * tags, platform map "taobao^...") or the one keyed by activity class names. The tree's only
 * provider, DefaultDataProvideUData, queries by spm, so the SPM mode is on.
 */
public class DataBoardPlatInfo {

    public static boolean getTaobaoSpm() {
        return true;
    }
}
