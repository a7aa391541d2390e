/*
 * State that, on message 2, starts the camera preview asynchronously and reports the outcome as a
 * message. It posts 1002 when the callback brings a SUCCESS result, and 1007 with an ErrorEntity
 * when the result is null or not SUCCESS, or when startPreview throws before returning. Other
 * messages return false, and the state adds no enter or exit work.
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

public class InitializedState extends State {

    static {
        ReportUtil.addClassCallTime(1804930056);
    }

    public InitializedState(StateMachine stateMachine, ICameraController cameraController) {
        super(stateMachine,cameraController);
    }

    @Override
    public boolean safeProcessMessage(Message msg) {
        switch (msg.what) {
            case 2:
                startPreview();
                return true;
        }
        return false;
    }

    private  void startPreview(){
        try{
            cameraController.startPreview(new Callback() {
                @Override
                public void callback(Result result) {
                    // With no state machine the outcome is dropped; the catch block below applies
                    // the same rule.
                    if(stateMachine == null){
                        return;
                    }
                    if(result == null|| result.CODE != ResultCode.SUCCESS){
                        stateMachine.sendMessage(stateMachine.obtainMessage(1007,new ErrorEntity().setDescription("开启相机预览失败")));
                    }else{
                        stateMachine.sendMessage(stateMachine.obtainMessage(1002));
                    }
                }
            });
        }catch (Throwable throwable){
            // Only a synchronous throw from startPreview reaches here; it posts the same failure
            // description as the callback's failure branch.
            if(stateMachine == null){
                return;
            }
            stateMachine.sendMessage(stateMachine.obtainMessage(1007,new ErrorEntity().setDescription("开启相机预览失败")));
        }
    }
}
