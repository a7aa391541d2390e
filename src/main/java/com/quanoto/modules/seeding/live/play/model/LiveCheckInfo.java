/*
 * Serializable result of a live check, pairing a pass or fail flag with text to show the user.
 */
package com.quanoto.modules.seeding.live.play.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class LiveCheckInfo implements Serializable {

    private static final long serialVersionUID = 1238909414948883031L;

    //校验结果
    public boolean checkRes;

    //文案提示
    public String tips;

    static {
        // Runs once, when the class is first initialized.
        ReportUtil.addClassCallTime(834005783);
    }
}
