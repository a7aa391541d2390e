// Stand-in for the Qiyu (NetEase) customer-service SDK (com.qiyukf): a local, in-memory chat with
// no server behind it.
package com.qiyukf.unicorn.api;

import com.qiyukf.unicorn.api.event.SDKEvents;

import java.io.Serializable;

/** The options the app sets up the chat SDK with. */
public class YSFOptions implements Serializable {
    public UICustomization uiCustomization = new UICustomization();
    public transient SDKEvents sdkEvents = new SDKEvents();
    public transient OnBotEventListener onBotEventListener;
    public transient OnMessageItemClickListener onMessageItemClickListener;
    public String databaseEncryptKey;
    public boolean preloadAttach = true;
    public int thumbnailSize = 350;
    /** How the staff-group choice opens as a dialog: 0 or less none, 1 centred, else at the bottom. */
    public int categoryDialogStyle;

    public static YSFOptions DEFAULT() {
        return new YSFOptions();
    }
}
