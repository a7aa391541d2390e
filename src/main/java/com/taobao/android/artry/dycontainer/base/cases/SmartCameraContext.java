/*
 * A StateMachine that owns one instance of each camera state, all built around the same camera
 * controller. createStateMachine must run before startTask, which starts the machine once, makes
 * the idle state initial and queues message 1. stopTask queues message 1006. The base
 * unhandledMessage ignores every message, so subclasses decide how the codes move between the
 * public state fields.
 */
package com.taobao.android.artry.dycontainer.base.cases;

import android.content.Context;
import android.os.Message;

import androidx.annotation.Keep;

import com.taobao.android.artry.dycontainer.skin.interfaces.ICameraController;
import com.taobao.android.artry.dycontainer.skin.interfaces.IFramePreviewAnalysiser;
import com.taobao.android.artry.dycontainer.skin.smart_camera_state.EndState;
import com.taobao.android.artry.dycontainer.skin.smart_camera_state.ErrorState;
import com.taobao.android.artry.dycontainer.skin.smart_camera_state.FrameAvailableState;
import com.taobao.android.artry.dycontainer.skin.smart_camera_state.FrameUnavailableState;
import com.taobao.android.artry.dycontainer.skin.smart_camera_state.IDELState;
import com.taobao.android.artry.dycontainer.skin.smart_camera_state.InitializedState;
import com.taobao.android.artry.dycontainer.skin.smart_camera_state.PictureReadyState;
import com.taobao.android.artry.dycontainer.skin.statemachine.StateMachine;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

@Keep
public class SmartCameraContext extends StateMachine {
    static {
        ReportUtil.addClassCallTime(295772432);
    }

    public IDELState idelState;
    public InitializedState initializedState;
    public FrameUnavailableState frameUnavailableState;
    public FrameAvailableState frameAvailableState;
    public PictureReadyState pictureReadyState;
    public ErrorState errorState;
    public EndState endState;
    /**
     * Held weakly so this machine does not keep the page alive; get() may return null once the
     * page is gone.
     */
    public WeakReference<Context> pageContext;
    private volatile boolean hasInit = false;
    private volatile boolean hasStart = false;

    /**
     * Only the frame-unavailable state receives the analyser, and maxKbForUpload only reaches the
     * picture-ready state; hasInit is set last, after every state exists.
     */
    public final void createStateMachine(ICameraController c, IFramePreviewAnalysiser FrameAnalysiserAbility, float maxKbForUpload) {
        idelState = new IDELState(this, c);
        initializedState = new InitializedState(this, c);
        frameUnavailableState = new FrameUnavailableState(this, c, FrameAnalysiserAbility);
        frameAvailableState = new FrameAvailableState(this, c);
        pictureReadyState = new PictureReadyState(this, c);
        pictureReadyState.setMaxKbForUpload(maxKbForUpload);
        errorState = new ErrorState(this, c);
        endState = new EndState(this, c);
        hasInit = true;
    }

    public void setPageContext(Context context) {
        pageContext = new WeakReference<>(context);
    }

    /**
     * Throws if createStateMachine has not run; while hasStart is true, further calls return with
     * no effect.
     */
    public final void startTask() throws Throwable {
        if (!hasInit) {
            throw new Throwable("start 之前需要 createStateMachine");
        }
        // 确保启动一次start
        if (hasStart) {
            return;
        }
        hasStart = true;
        this.start();
        setInitialState(idelState);
        // Message 1 is queued only after the idle state is made initial.
        this.sendMessage(this.obtainMessage(1));
    }

    @Override
    public void unhandledMessage(Message msg) {

    }

    public final void stopTask() {
        if (!hasInit) {
            return;
        }
        // Clearing hasStart lets a later startTask call run start again.
        hasStart = false;
        // 1006 is one of the codes MNNRecognizeCameraContext maps to the end state; before init
        // nothing is sent.
        this.sendMessage(this.obtainMessage(1006));
    }

}
