// Stand-in for the Windmill mini-app engine's module result status (com.taobao.windmill), which is not
// in the app: whether a JS call succeeded, with the text sent back to script.
package com.taobao.windmill.module.base;

public enum Status {
    SUCCESS("success"),
    FAILED("failed");

    private final String text;

    Status(String text) {
        this.text = text;
    }

    public String statusText() {
        return text;
    }
}
