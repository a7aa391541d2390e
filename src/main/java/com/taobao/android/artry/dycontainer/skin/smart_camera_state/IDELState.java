/*
 * State that, on message 1, opens the camera asynchronously. The open callback posts 1001 on a
 * SUCCESS result and 1007 with an ErrorEntity on a null or non-SUCCESS result. If openCamera
 * throws synchronously, 1007 is posted the same way. Every other message returns false.
 */
package com.taobao.android.artry.dycontainer.skin.smart_camera_state;

import android.os.Message;

import com.taobao.android.artry.common.Callback;
import com.taobao.android.artry.common.Result;
import com.taobao.android.artry.constants.ResultCode;
import com.taobao.android.artry.dycontainer.skin.interfaces.ICameraController;
import com.taobao.android.artry.dycontainer.skin.statemachine.State;
import com.taobao.android.artry.dycontainer.skin.statemachine.StateMachine;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class IDELState extends State{

    static {
        ReportUtil.addClassCallTime(-1671407804);
    }

    public IDELState(StateMachine stateMachine, ICameraController cameraController) {
        super(stateMachine,cameraController);
    }

    @Override
    public boolean safeProcessMessage(Message msg) {
        switch (msg.what){
            case 1:
                initCamera();
                return true;

        }
        return false;
    }

    private  void initCamera(){
        try{
            cameraController.openCamera(new Callback() {
                @Override
                public void callback(Result result) {
                    // A null stateMachine makes both this callback and the catch below return
                    // without posting anything.
                    if(stateMachine == null){
                        return;
                    }
                    // A null result is treated as a failure, so a controller that reports nothing
                    // still leads to 1007 rather than to an exception.
                    if(result == null|| result.CODE != ResultCode.SUCCESS){
                        stateMachine.sendMessage(stateMachine.obtainMessage(1007,new ErrorEntity().setDescription("初始化相机失败")));
                    }else{
                        stateMachine.sendMessage(stateMachine.obtainMessage(1001));
                    }
                }
            });
        }catch (Throwable throwable){
            if(stateMachine == null){
                return;
            }
            stateMachine.sendMessage(stateMachine.obtainMessage(1007,new ErrorEntity().setDescription("初始化相机失败")));
        }
    }
}
