/*
 * Handles the message codes for the pet-recognition camera. Each code moves the machine only from
 * an expected state, then calls doAction with a numeric action code. 1003 and 1006 lead to the end
 * state; 1007 passes through the error state with msg.obj before ending. Other codes are ignored.
 */
package com.taobao.android.artry.dycontainer.pet;

import android.os.Message;

import androidx.annotation.Keep;

import com.taobao.android.artry.dycontainer.base.cases.SmartCameraContext;
import com.taobao.codetrack.sdk.util.ReportUtil;

@Keep
public class MNNRecognizeCameraContext extends SmartCameraContext {
    static {
        ReportUtil.addClassCallTime(558901438);
    }

    @Override
    public void unhandledMessage(Message msg) {
        super.unhandledMessage(msg);
        // 1001 only acts in idle and 1002 only in initialized, so a repeated or out-of-order
        // message does nothing.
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
            case 1006:
                if (getCurrentState() != endState) {
                    moveToStatePost(endState);
                }
                // Runs even when already in the end state, so each repeated stop message repeats
                // action 8.
                doAction(8);
                break;
            case 1007:
                // error走一次error-end
                if (getCurrentState() != endState) {
                    moveToStatePost(errorState);
                    doAction(6, msg.obj);
                    moveToStatePost(endState);
                    doAction(8);
                }
                break;
            default:
                break;
        }
    }
}
