/*
 * Declaration order gives LEFT, MIDDLE and RIGHT the ordinals 0, 1 and 2.
 */
package com.quanoto.modules.dialog.callback;

/**
 * 弹窗左中右三个位置
 */
public enum ButtonPosition {
    LEFT,
    MIDDLE,
    RIGHT,
}
