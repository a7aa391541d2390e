/*
 * Holds the face-check thresholds and detection interval that initAnalysiserParam fills from the
 * engine config for SkinFacePreviewAnalysiser; any field not supplied keeps its default.
 */
package com.taobao.android.artry.dycontainer.skin;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SkinFaceAnalysiserParam {
    //远距离阈值
    public float farThreshold = 0.25f;
    //近距离阈值
    public float nearThreshold = 0.55f;
    //闭眼阈值
    public float closeEyeThreshold = 0.025f;
    //角度阈值，弧度（20度）
    public float yawThreshold = (float) (20 * Math.PI / 180);
    /**
     * Same 20 degree default, about 0.349 radians.
     */
    public float pitchThreshold = (float) (20 * Math.PI / 180);
    public float rollThreshold = (float) (20 * Math.PI / 180);
    //检测间隔时间，单位毫秒
    public float faceDetectInterval = 0f;
    //人脸超出屏幕阈值
    public float outOfScreenThreshold = 0f;

    static {
        ReportUtil.addClassCallTime(23091123);
    }
}
