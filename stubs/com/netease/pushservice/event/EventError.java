// Stand-in for the NetEase push SDK's event error (com.netease.pushservice.event.EventError): the
// code of a failed request and its text.
package com.netease.pushservice.event;

public class EventError {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
