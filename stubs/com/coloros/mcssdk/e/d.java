// Stand-in for the OPPO push SDK's pass-through data message (com.coloros.mcssdk.e.d): the content
// the app's server sent.
package com.coloros.mcssdk.e;

public class d {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "SptDataMessage{content='" + content + "'}";
    }
}
