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
    /**
     * Top image drawable; -1 keeps the layout's image.
     */
    public int imageRes = -1;
    /**
     * Horizontal placement of the top image (Gravity constant); 0 keeps the layout's.
     */
    public int imageGravity;
    /**
     * Image margins: left, top, right, bottom (applied only with four values).
     */
    public int[] margins;

    public enum Type {
        PAY_INTERCEPTOR,
        PAY_TRANS_FEE,
        GIVE_UP_PAYING,
        DEFAULT,
        QUANOTO_HEAD,
    }
}
