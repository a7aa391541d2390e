/*
 * SELF_DEFINED is what the bottom-close and self-defined builders use; SingleItemDialogBuilder
 * defaults to SYSTEM.
 */
package com.quanoto.modules.dialog.config;

/**
 * 弹窗样式
 */
public enum DialogStyle{
    SELF_DEFINED,
    SYSTEM,
}
