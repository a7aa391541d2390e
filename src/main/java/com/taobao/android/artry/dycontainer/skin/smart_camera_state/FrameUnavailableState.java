/*
 * State that feeds camera preview frames to an IFramePreviewAnalysiser and signals each frame that
 * passes. enter() initialises the analyser and then registers this object as the camera's frame
 * receiver. exit() unregisters it first and then destroys the analyser, so frames stop arriving
 * before the analyser is torn down. Each frame for which analysis returns true posts message 1003,
 * and an exception during analysis posts 1007 with an ErrorEntity. The state itself handles no
 * messages.
 */
package com.taobao.android.artry.dycontainer.skin.smart_camera_state;

import android.os.Message;

import com.taobao.android.artry.common.CameraData;
import com.taobao.android.artry.dycontainer.skin.interfaces.ICameraController;
import com.taobao.android.artry.dycontainer.skin.interfaces.IFramePreviewAnalysiser;
import com.taobao.android.artry.dycontainer.skin.statemachine.State;
import com.taobao.android.artry.dycontainer.skin.statemachine.StateMachine;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class FrameUnavailableState extends State implements ICameraController.ICameraFrameReceiver{
    private IFramePreviewAnalysiser framePreviewAnalysiser;

    static {
        ReportUtil.addClassCallTime(994304675);
        ReportUtil.addClassCallTime(1772247270);
    }

    public FrameUnavailableState(StateMachine stateMachine, ICameraController cameraController,IFramePreviewAnalysiser framePreviewAnalysiser) {
        super(stateMachine,cameraController);
        this.framePreviewAnalysiser = framePreviewAnalysiser;
    }

    @Override
    public boolean safeProcessMessage(Message msg) {
        return false;
    }

    @Override
    public void enter() {
        super.enter();

        // init frame analysiser
        try{
            // Init runs before registration, so the first frame delivered meets an initialised
            // analyser; each step has its own try, so a failed init does not stop registration.
            framePreviewAnalysiser.init();
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }

        // start frame analysis
        try{
            cameraController.setCameraFrameReceiver(this);
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    @Override
    public void exit() {
        super.exit();

        // stop frame analysis
        try{
            cameraController.setCameraFrameReceiver(null);
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }

        // stop frame analysiser
        try{
            framePreviewAnalysiser.destroy();
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    @Override
    public void onReceive(CameraData cameraData) {
        try{
            if(stateMachine != null){
                boolean ok = framePreviewAnalysiser.analysis(cameraData);
                // Every passing frame posts another 1003, so several can be queued before the
                // state machine leaves this state.
                if(ok){stateMachine.sendMessage(stateMachine.obtainMessage(1003));}
            }
        }catch (Throwable throwable){
            if(stateMachine != null){
                stateMachine.sendMessage(stateMachine.obtainMessage(1007,new ErrorEntity().setDescription("帧分析异常")));
            }
        }
    }
}
