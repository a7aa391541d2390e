/*
 * Holds a pre-request template as two strings, a storage format name and a path, without parsing
 * either.
 */
package com.quanoto.preload.config.model;

import java.io.Serializable;

/**
 * 预请求模板
 */
public class PreRequestTemplate implements Serializable {

    /**
     * 模板实体存储格式
     */
    private String form;
    /**
     * 模板 path
     */
    private String path;

    public String getForm() {
        return form;
    }

    public String getPath() {
        return path;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
