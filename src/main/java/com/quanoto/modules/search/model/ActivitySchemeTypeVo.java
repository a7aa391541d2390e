package com.quanoto.modules.search.model;

import java.io.Serializable;

/**
 * One sale tab of a brand page: the scheme code asked of the goods list and the tab's title.
 */
public class ActivitySchemeTypeVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int code;
    private String desc;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
