// Stand-in for the OPPO push SDK's command message (com.coloros.mcssdk.e.b): a command's type,
// its response code and content.
package com.coloros.mcssdk.e;

public class b {
    private int command;
    private int responseCode;
    private String content;

    public int getCommand() {
        return command;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "CommandMessage{command=" + command + ", responseCode=" + responseCode + ", content='" + content + "'}";
    }
}
