// Stand-in for the Qiyu (NetEase) customer-service SDK's dialog helper (com.qiyukf.unicorn.widget.dialog):
// so far the listener through which the tree's dialogs report the choice by its index.
package com.qiyukf.unicorn.widget.dialog;

public final class UnicornDialog {

    /** Hears the chosen button (0: the first, the left one; 1: the other) or item (its index). */
    public interface OnClickListener {
        void onClick(int which);
    }

    private UnicornDialog() {
    }
}
