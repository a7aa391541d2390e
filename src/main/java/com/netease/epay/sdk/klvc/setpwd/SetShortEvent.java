/*
 * Carries SetPwdActivity's encoded password, null on exit, to the setPwd controller with the
 * activity.
 */
package com.netease.epay.sdk.klvc.setpwd;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.ui.SdkActivity;

public class SetShortEvent extends BaseEvent {

    public String psw;

    public SetShortEvent(String psw, SdkActivity actv) {
        super(null, null, actv);
        this.psw = psw;
    }
}
