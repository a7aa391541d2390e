package com.quanoto.modules.dialog.builder;

/**
 * Starts with no context and no style, in MODE_TEXT_MESSAGE.
 */
public class TopImageDialogBuilder extends TextMessageDialogBuilder {

    protected TopImageDialogBuilder() {
        super(null, null);
    }

    public Type type;
    public int[] colors;
    public int marginTop;
    public int marginBottom;

    public enum Type {
        PAY_INTERCEPTOR,
        PAY_TRANS_FEE,
        GIVE_UP_PAYING,
        DEFAULT,
        QUANOTO_HEAD,
    }
}
