package com.quanoto.modules.main.model.popwindow;

import java.io.Serializable;

/**
 * A pushed birthday pop-up (native type 4): image, title, text and a button to the gift.
 */
public class PushBirthdayPopWindow extends PushPopWindow implements Serializable {

    private static final long serialVersionUID = -2769510346117823412L;

    private String title;
    private String imageUrl;

    public PushBirthdayPopWindow() {
        nativeType = PUSH_TYPE_BIRTHDAY;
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
