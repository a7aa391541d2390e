/*
 * Wraps a list of AppMessageBoxView entries in one serializable object. The list is null until
 * setMessageBoxList is called.
 */
package com.quanoto.spring.model.message;

import java.io.Serializable;
import java.util.List;

public class MessageBoxList implements Serializable {
    private List<AppMessageBoxView> messageBoxList;

    public List<AppMessageBoxView> getMessageBoxList() {
        return messageBoxList;
    }

    public void setMessageBoxList(List<AppMessageBoxView> messageBoxList) {
        this.messageBoxList = messageBoxList;
    }
}
