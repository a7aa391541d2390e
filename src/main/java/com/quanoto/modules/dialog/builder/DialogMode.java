/*
 * Package-private modes that builder constructors pass to BaseDialogBuilder, which stores the
 * choice in mode.
 */
package com.quanoto.modules.dialog.builder;

enum DialogMode {
    MODE_COMMON_MESSAGE,
    MODE_TEXT_MESSAGE,
    MODE_SINGLE_ITEM,
    MODE_BOTTOM_CLOSE,
    MODE_TOP_IMAGE,
    MODE_BOTTOM_CLOSE_UPPER_SELF_DEFINED,
    MODE_SELF_DEFINED,
}
