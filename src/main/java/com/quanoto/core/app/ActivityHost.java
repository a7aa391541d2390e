package com.quanoto.core.app;

/**
 * What a page container offers to the pages it hosts: window input mode, back-key interception,
 * the dialog-shown flag and whether its title bar is immersive.
 */
public interface ActivityHost {

    void setWindowSoftInputMode(int mode);

    void interceptBackPressed(boolean intercept);

    void setHasDialogShow(boolean hasDialogShow);

    boolean isImmersiveTitle();
}
