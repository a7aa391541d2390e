/*
 * Holds layout resource ids as int constants for inflating screens and dialogs; the private
 * constructor prevents instances.
 */
package com.quanoto.pay;

public final class R$layout {
    private R$layout () {}

    public static final int activity_web_view = 2131492957;
    public static final int valbedor_initialize_main = 2131493215;
    public static final int dialog_normal = 2131493329;
    public static final int dialog_progress = 2131493334;
    public static final int loading_dialog_view = 2131493747;
}
