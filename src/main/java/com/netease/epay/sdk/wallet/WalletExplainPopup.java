/*
 * Builds the text of a popup from up to three optional strings and shows it under an anchor view.
 * A WalletExplainPopupBuilder collects the strings, build() fixes them in this object, and each
 * show() call joins them through getText() into a fresh TextView inside a new PopupWindow.
 */
package com.netease.epay.sdk.wallet;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The merchant wallet's balance explained, shown under the page's explain icon: the amount that can
 * be withdrawn, the amount under inspection and the wallet's note.
 */
public class WalletExplainPopup {

    private final String walletNote;
    private final String inspectAmount;
    private final String withdrawAmount;
    /**
     * Holds the window from the latest show() call; null before the first.
     */
    private PopupWindow window;

    private WalletExplainPopup(WalletExplainPopupBuilder builder) {
        walletNote = builder.walletNote;
        inspectAmount = builder.inspectAmount;
        withdrawAmount = builder.withdrawAmount;
    }

    /** The popup's text: one line for each part that is given. */
    private String getText() {
        StringBuilder text = new StringBuilder();
        // TextUtils.isEmpty is true for null and "", so an unset part adds nothing.
        if (!TextUtils.isEmpty(withdrawAmount)) {
            text.append("可提现金额：¥").append(withdrawAmount);
        }
        if (!TextUtils.isEmpty(inspectAmount)) {
            // A newline is added only after earlier text, so no line is blank: withdraw "10.00",
            // inspect unset, note "n" gives the withdraw line, a newline, then "n"; all three
            // unset give "".
            text.append(text.length() > 0 ? "\n" : "").append("审核中金额：¥").append(inspectAmount);
        }
        if (!TextUtils.isEmpty(walletNote)) {
            text.append(text.length() > 0 ? "\n" : "").append(walletNote);
        }
        return text.toString();
    }

    public void show(Activity activity, View anchor) {
        TextView content = new TextView(activity);
        content.setText(getText());
        content.setTextColor(Color.WHITE);
        // 12 dp in pixels, truncated: density 1.33 gives 15.96, so 15.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        // The last argument makes the window focusable, so it takes touches and the back key while
        // open.
        window = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0xcc333333));
        window.setOutsideTouchable(true);
        window.showAsDropDown(anchor);
    }

    public static class WalletExplainPopupBuilder {
        private String walletNote;
        private String inspectAmount;
        private String withdrawAmount;

        public WalletExplainPopupBuilder setWalletNote(String walletNote) {
            this.walletNote = walletNote;
            return this;
        }

        public WalletExplainPopupBuilder setInspectAmount(String inspectAmount) {
            this.inspectAmount = inspectAmount;
            return this;
        }

        public WalletExplainPopupBuilder setWithdrawAmount(String withdrawAmount) {
            this.withdrawAmount = withdrawAmount;
            return this;
        }

        public WalletExplainPopup build() {
            return new WalletExplainPopup(this);
        }
    }
}
