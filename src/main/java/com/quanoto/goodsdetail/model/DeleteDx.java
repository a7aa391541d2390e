package com.quanoto.goodsdetail.model;

import java.io.Serializable;

public class DeleteDx implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Section of the detail page that holds the component to remove. */
    public String groupName;
    /** Key of the component to remove; empty removes the whole section. */
    public String moduleName;
}
