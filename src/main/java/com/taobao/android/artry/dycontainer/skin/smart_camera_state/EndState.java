/*
 * Final state of the camera state machine: entering it closes the camera, and while it is active
 * it answers message 8 by asking the state machine to quit and silently accepts message 7.
 */
package com.taobao.android.artry.dycontainer.skin.smart_camera_state;

import android.os.Message;

import com.taobao.android.artry.dycontainer.skin.interfaces.ICameraController;
import com.taobao.android.artry.dycontainer.skin.statemachine.State;
import com.taobao.android.artry.dycontainer.skin.statemachine.StateMachine;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class EndState extends State {

    static {
        ReportUtil.addClassCallTime(-2106429087);
    }

    public EndState(StateMachine stateMachine, ICameraController cameraController) {
        super(stateMachine, cameraController);
    }

    @Override
    public boolean safeProcessMessage(Message msg)throws Throwable {
        switch (msg.what){
            // Both cases return true to mark the message handled; any other what value falls
            // through to return false.
            case 8:
                stateMachine.quitPost();
                return true;
            case 7:
                // accepted but ignored in this state
                return true;
        }
        return false;
    }

    @Override
    public void enter() {
        super.enter();
        // close camera
        try{
            cameraController.closeCamera();
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }
}
