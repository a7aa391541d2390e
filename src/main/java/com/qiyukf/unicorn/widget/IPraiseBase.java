/*
 * Single-method contract that reports, per IM message, whether praise is shown.
 */
package com.qiyukf.unicorn.widget;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

public interface IPraiseBase {
    /**
     * Returns true when praise should appear for the given message.
     */
    boolean showPraise(IMMessage message);
}
