/*
 * One detection from PetDetectionNet: its score, its class value and four box coordinates.
 */
package com.taobao.android.artry.dycontainer.pet;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class PetDetectionResultVO {
    public float score;
    public float classification;
    public float[] bboxes;

    static {
        ReportUtil.addClassCallTime(-697332697);
    }
}
