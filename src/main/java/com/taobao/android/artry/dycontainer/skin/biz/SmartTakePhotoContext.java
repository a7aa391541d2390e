/*
 * Runs the smart photo flow as a state machine that steps from idle through initialized, frame
 * unavailable, frame available and picture ready, to end, with an error path besides.
 * createStateMachine must run first to build the states around one camera controller and one frame
 * analyser, and startTask then starts the machine in the idle state. Messages 1001 to 1007 arrive
 * here, and each moves the machine only when the current state matches, so late or repeated
 * messages are ignored. The upload callback receives the final SkinPhotoVo or the ErrorEntity.
 */
package com.taobao.android.artry.dycontainer.skin.biz;

import android.content.Context;
import android.os.Message;

import com.taobao.android.artry.dycontainer.skin.interfaces.ICallback;
import com.taobao.android.artry.dycontainer.skin.interfaces.ICameraController;
import com.taobao.android.artry.dycontainer.skin.interfaces.IFramePreviewAnalysiser;
import com.taobao.android.artry.dycontainer.skin.smart_camera_state.EndState;
import com.taobao.android.artry.dycontainer.skin.smart_camera_state.ErrorEntity;
import com.taobao.android.artry.dycontainer.skin.smart_camera_state.ErrorState;
import com.taobao.android.artry.dycontainer.skin.smart_camera_state.FrameAvailableState;
import com.taobao.android.artry.dycontainer.skin.smart_camera_state.FrameUnavailableState;
import com.taobao.android.artry.dycontainer.skin.smart_camera_state.IDELState;
import com.taobao.android.artry.dycontainer.skin.smart_camera_state.InitializedState;
import com.taobao.android.artry.dycontainer.skin.smart_camera_state.PictureReadyState;
import com.taobao.android.artry.dycontainer.skin.statemachine.State;
import com.taobao.android.artry.dycontainer.skin.statemachine.StateMachine;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 智能拍照逻辑块=context
 */
public class SmartTakePhotoContext extends StateMachine {

    /**
     * Set only by createStateMachine and checked by startTask, which throws without it; volatile
     * so the value written on one thread is seen on another.
     */
    private volatile boolean hasInit = false;

    /**
     * Guards against starting twice; stopTask clears it so that a later startTask no longer
     * returns early.
     */
    private volatile boolean hasStart = false;

    private ICallback<SkinPhotoVo> uploadCompleteCallback;

    private IDELState idelState;

    private InitializedState initializedState;

    private FrameUnavailableState frameUnavailableState;

    private FrameAvailableState frameAvailableState;

    private PictureReadyState pictureReadyState;

    private ErrorState errorState;

    private EndState endState;

    private Context context;

    private String bizType;

    private String path;

    static {
        ReportUtil.addClassCallTime(-1253740038);
    }

    /**
     * The parent handling runs first, then the code picks a transition; every case except 1006 and
     * 1007 is conditional on the exact expected current state.
     */
    @Override
    public void unhandledMessage(Message msg) {
        super.unhandledMessage(msg);
        switch (msg.what) {
            case 1001:
                if (getCurrentState() == idelState) {
                    moveToStatePost(initializedState);
                    doAction(2);
                }
                break;
            case 1002:
                if (getCurrentState() == initializedState) {
                    moveToStatePost(frameUnavailableState);
                }
                break;
            case 1003:
                // For example, a 1003 arriving in the initialized state does nothing, because the
                // frame-unavailable state must be reached through 1002 first.
                if (getCurrentState() == frameUnavailableState) {
                    moveToStatePost(frameAvailableState);
                    doAction(4);
                    try {
                        // Blocks the handling thread for 50 ms between action 4 and action 3.
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    doAction(3);
                }
                break;
            case 1004:
                if (getCurrentState() == frameAvailableState) {
                    moveToStatePost(pictureReadyState);
                    // msg.obj must be a PictureData, or the cast throws; the parameters always
                    // mark the path as non-local.
                    PictureReadyState.SaveParam param = new PictureReadyState.SaveParam();
                    param.setBizTpe(bizType);
                    param.setContext(context);
                    param.setData((ICameraController.PictureData) msg.obj);
                    param.setLocalPath(false);
                    param.setPath(path);
                    doAction(5, param);
                }
                break;
            case 1005:
                if (getCurrentState() == pictureReadyState) {
                    // The result is delivered before the move to the end state; a null msg.obj is
                    // passed on as null.
                    if (uploadCompleteCallback != null)
                        uploadCompleteCallback.call(msg.obj == null ? null : (SkinPhotoVo) msg.obj);
                    moveToStatePost(endState);
                    doAction(8);
                }
                break;
            case 1006:
                // Stopping works from any state, and action 8 runs even when the machine is
                // already in the end state.
                if (getCurrentState() != endState) {
                    moveToStatePost(endState);
                }
                doAction(8);
                break;
            case 1007:
                // The error callback fires even when the machine has already ended, but the error
                // and end transitions run only if it has not; msg.obj must be an ErrorEntity.
                if (uploadCompleteCallback != null)
                    uploadCompleteCallback.error((ErrorEntity) msg.obj);
                if (getCurrentState() != endState) {
                    moveToStatePost(errorState);
                    doAction(6, msg.obj);
                    moveToStatePost(endState);
                    doAction(8);
                }
                break;
        }
    }

    /**
     * The name is stored in the inherited field; no states exist until createStateMachine is
     * called.
     */
    public SmartTakePhotoContext(String name, String bizType, Context context, String path) {
        this.name = name;
        this.context = context;
        this.bizType = bizType;
        this.path = path;
    }

    /**
     * Every call rebuilds all seven states from scratch, sharing the same controller among them;
     * only the frame-unavailable state also gets the analyser.
     */
    public void createStateMachine(ICallback<SkinPhotoVo> uploadCompleteCallback, ICameraController iCameraController, IFramePreviewAnalysiser iFramePreviewAnalysiser) {
        this.uploadCompleteCallback = uploadCompleteCallback;
        idelState = new IDELState(this, iCameraController);
        initializedState = new InitializedState(this, iCameraController);
        frameUnavailableState = new FrameUnavailableState(this, iCameraController, iFramePreviewAnalysiser);
        frameAvailableState = new FrameAvailableState(this, iCameraController);
        pictureReadyState = new PictureReadyState(this, iCameraController);
        errorState = new ErrorState(this, iCameraController);
        endState = new EndState(this, iCameraController);
        hasInit = true;
    }

    /**
     * Does nothing if called before createStateMachine, because the picture-ready state does not
     * exist yet.
     */
    public void setMaxKbForUpload(float maxKbForUpload){
        if(pictureReadyState == null)return;
        pictureReadyState.setMaxKbForUpload(maxKbForUpload);
    }

    /**
     * The machine is started before the initial state is set, and only then is message 1 posted,
     * so that it is handled with idle as the current state.
     */
    public void startTask() throws Throwable {
        if (!hasInit) throw new Throwable("start 之前需要 createStateMachine");
        if (hasStart) return;
        hasStart = true;
        super.start();
        setInitialState(idelState);
        sendMessage(obtainMessage(1));
    }

    /**
     * Before createStateMachine this is a no-op; otherwise it posts 1006, which ends the flow from
     * whatever state it is in.
     */
    public void stopTask() {
        if (!hasInit) return;
        hasStart = false;
        sendMessage(obtainMessage(1006));
    }
}
