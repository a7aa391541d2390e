// Stand-in for the Cainiao logistics SDK's confirm-dialog content, parsed from the JS call's
// parameters: title, text with a highlighted part, image, and main/sub buttons.
package com.taobao.cainiao.logistic.hybrid.model;

public class ConfirmDialogModel {
    public String title;
    public String text;
    public String textHighLight;
    public String imageUrl;
    public ButtonModel mainButton;
    public ButtonModel subButton;

    public static class ButtonModel {
        public String text;
    }
}
