package com.quanoto.modules.main.model.popwindow;

import java.io.Serializable;

/**
 * A pushed activity pop-up (native type 1): image, title, text and a button to the activity.
 */
public class PushInfoActivityPopWindow extends PushPopWindow implements Serializable {

    private static final long serialVersionUID = 3305472951820318291L;

    private String title;
    private String imageUrl;

    public PushInfoActivityPopWindow() {
        nativeType = PUSH_TYPE_INFO_ACTIVITY;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
