// Stand-in for the OPPO push SDK's app message (com.coloros.mcssdk.e.a): the content the app's
// server sent.
package com.coloros.mcssdk.e;

public class a {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "AppMessage{content='" + content + "'}";
    }
}
