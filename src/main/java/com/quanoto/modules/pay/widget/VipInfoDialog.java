/*
 * Fills a confirm-only dialog from a member-info view: the constructor hides the cancel button and
 * labels the confirm button, and setData sets the title and joins up to two text parts into the
 * message.
 */
package com.quanoto.modules.pay.widget;

import android.content.Context;
import android.text.TextUtils;

import com.quanoto.modules.dialog.CommonDialog;
import com.quanoto.modules.pay.nativesubmitpage.model.AppPreviewVipInfoView;

/** The order page's member popup: the member discount's label, what it gives and how much can be used. */
public class VipInfoDialog extends CommonDialog {

    public VipInfoDialog(Context context) {
        super(context);
        hideCancelButton();
        setConfirmText("知道了");
    }

    public void setData(AppPreviewVipInfoView vipInfo) {
        // A null view leaves the dialog as constructed.
        if (vipInfo == null) {
            return;
        }
        setTitleText(vipInfo.getVipDiscountLabel());
        StringBuilder message = new StringBuilder();
        if (!TextUtils.isEmpty(vipInfo.getVipDiscountDesc())) {
            message.append(vipInfo.getVipDiscountDesc());
        }
        if (!TextUtils.isEmpty(vipInfo.getVipDiscountAmountContent())) {
            // The newline goes in only after a description, so the amount text alone starts the
            // message, and with neither part the message is empty.
            if (message.length() > 0) {
                message.append('\n');
            }
            message.append(vipInfo.getVipDiscountAmountContent());
        }
        setMessage(message);
    }
}
