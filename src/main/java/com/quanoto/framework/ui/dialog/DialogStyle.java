/*
 * Both dialog builders shown here pass SELF_DEFINED.
 */
package com.quanoto.framework.ui.dialog;

/**
 * 对话框样式
 */
public enum DialogStyle {

    SELF_DEFINED,

    /**
     * 系统默认样式
     */
    SYSTEM
}
