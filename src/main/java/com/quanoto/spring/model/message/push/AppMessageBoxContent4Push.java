/*
 * Outer Serializable wrapper of the message-box push payload: it holds one AppMessageBoxList4Push,
 * which carries the AppMessageBox4Push entries and a timestamp.
 */
package com.quanoto.spring.model.message.push;

import java.io.Serializable;

public class AppMessageBoxContent4Push implements Serializable {

    private AppMessageBoxList4Push updateMessageNum;

    public AppMessageBoxList4Push getUpdateMessageNum() {
        return updateMessageNum;
    }

    public void setUpdateMessageNum(AppMessageBoxList4Push updateMessageNum) {
        this.updateMessageNum = updateMessageNum;
    }
}
