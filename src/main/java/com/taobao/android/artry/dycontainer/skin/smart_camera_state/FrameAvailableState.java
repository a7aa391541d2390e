/*
 * State that handles message 3 by asking the camera for a picture and message 4 by turning on the
 * flash. The picture arrives later through an IPictureReceiver and is posted to the state machine
 * as message 1004 carrying the PictureData. If takePicture throws synchronously, 1007 is posted
 * with an ErrorEntity instead.
 */
package com.taobao.android.artry.dycontainer.skin.smart_camera_state;

import android.os.Message;

import com.taobao.android.artry.dycontainer.skin.interfaces.ICameraController;
import com.taobao.android.artry.dycontainer.skin.statemachine.State;
import com.taobao.android.artry.dycontainer.skin.statemachine.StateMachine;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class FrameAvailableState extends State {

    static {
        ReportUtil.addClassCallTime(1631128650);
    }

    public FrameAvailableState(final StateMachine stateMachine, ICameraController cameraController) {
        super(stateMachine,cameraController);
    }

    private  void takePicture(){
        try{
            cameraController.takePicture(new ICameraController.IPictureReceiver() {
                @Override
                public void onReceive(ICameraController.PictureData data) {
                    if(stateMachine != null){
                        stateMachine.sendMessage(stateMachine.obtainMessage(1004,data));
                    }
                }
            });
        }catch (Throwable throwable){
            // Only exceptions thrown by the takePicture call itself land here; anything that goes
            // wrong after it returns is not caught by this block.
            if(stateMachine != null){
                stateMachine.sendMessage(stateMachine.obtainMessage(1007,new ErrorEntity().setDescription("拍照异常")));
            }
        }
    }

    private  void turnOnFlash(){
        try{
            cameraController.turnOnFlash();
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    @Override
    public boolean safeProcessMessage(Message msg) {
        switch (msg.what){
            case 3:
                takePicture();
                return true;
            case 4:
                turnOnFlash();
                return true;
        }
        return false;
    }

}
