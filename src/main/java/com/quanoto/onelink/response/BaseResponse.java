/*
 * Serializable base for response models that keeps the raw body text; @Keep stops code shrinkers
 * from removing it.
 */
package com.quanoto.onelink.response;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class BaseResponse implements Serializable {
    /**
     * 原生返回的Body信息
     */
    private String originalBody;

    public String getOriginalBody() {
        return originalBody;
    }

    public void setOriginalBody(String originalBody) {
        this.originalBody = originalBody;
    }
}
