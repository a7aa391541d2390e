/*
 * A callback interface that receives an array of face detection results; the nested result class
 * declares no fields.
 */
package com.taobao.android.artry.engine;

import com.taobao.codetrack.sdk.util.ReportUtil;

public interface IFaceDetectionReceiver {
    class FaceDetectionResult {
        static {
            ReportUtil.addClassCallTime(1013154276);
        }
    }

    void onReceive(FaceDetectionResult[] results);

}
