/*
 * State that, on message 6, logs the ErrorEntity carried in msg.obj under the ARSkinMeasureTAG tag
 * and reports the message as handled. It makes no transition of its own, and every other message
 * returns false.
 */
package com.taobao.android.artry.dycontainer.skin.smart_camera_state;

import android.os.Message;
import android.util.Log;

import com.taobao.android.artry.dycontainer.skin.interfaces.ICameraController;
import com.taobao.android.artry.dycontainer.skin.statemachine.State;
import com.taobao.android.artry.dycontainer.skin.statemachine.StateMachine;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ErrorState extends State {

    static {
        ReportUtil.addClassCallTime(1945980308);
    }

    public ErrorState(StateMachine stateMachine, ICameraController cameraController) {
        super(stateMachine, cameraController);
    }

    @Override
    public boolean safeProcessMessage(Message msg) {
        switch (msg.what){
            case 6:
                try{
                    // The cast throws ClassCastException if msg.obj holds another type; the catch
                    // below prints it, and the message still counts as handled.
                    ErrorEntity errorEntity = (ErrorEntity) msg.obj;
                    // A null obj is logged as a fixed line instead of being dereferenced.
                    if(errorEntity == null){
                        Log.e("ARSkinMeasureTAG","find error but no description");
                    }else{
                        Log.e("ARSkinMeasureTAG","code="+errorEntity.getErrorCode()+" description="+errorEntity.getDescription());
                    }
                }catch (Throwable throwable){
                    throwable.printStackTrace();
                }

                return true;
        }
        return false;
    }
}
