// Stand-in for the vivo push SDK's notification message (com.vivo.push.model.UPSNotificationMessage):
// the notice's title and text, and the skip content (the app's own message) that a click hands on.
package com.vivo.push.model;

public class UPSNotificationMessage {
    private String title;
    private String content;
    private String skipContent;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSkipContent() {
        return skipContent;
    }

    public void setSkipContent(String skipContent) {
        this.skipContent = skipContent;
    }
}
