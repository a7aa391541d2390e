/*
 * Hardware source named imu that forwards each relative orientation matrix from an
 * ARBridgeExtension as input_gyro_data.
 */
package com.taobao.cameralink.hardware;

import com.taobao.cameralink.manager.interfaces.ICameraLink;
import com.taobao.cameralink.manager.model.flowdata.CLMatrix4F;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class IMUSource extends AbsSource{
    private CLMatrix4F matrix4F = new CLMatrix4F();
     private ARBridgeExtension arBridgeExtension = new ARBridgeExtension();

    static {
        ReportUtil.addClassCallTime(845802978);
    }

    @Override
    public void start() throws Throwable{

        arBridgeExtension.call = params -> pushGyroMatrix(params);

        // Its return value is ignored, so initCallBack below reports success with null even when
        // no sensor could be registered.
        arBridgeExtension.startMotionListen();

        try {
            if (initCallBack != null){
                initCallBack.onCall(null);
            }
        } catch (Throwable e) {}
    }


    /***
     * 推送陀螺仪矩阵
     * @param matrix
     */
    private void pushGyroMatrix(float[] matrix){
        // One CLMatrix4F is reused for every post.
        matrix4F.setMatrix(matrix);
        postData(new ICameraLink.PostParam("input_gyro_data",matrix4F));
    }

    @Override
    public void stop() throws Throwable {
        // Unregisters first, then clears the manager reference in the base class.
        arBridgeExtension.stopMotionListen();
        super.stop();
    }


    @Override
    public String srcName() {
        return "imu";
    }
}
