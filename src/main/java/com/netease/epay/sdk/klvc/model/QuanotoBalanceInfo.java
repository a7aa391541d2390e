/*
 * Represents the wallet balance as a pay-chooser option, with its amount, usability state and
 * message. It offers a resolve link when a certificate install or an upgrade is needed.
 */
package com.netease.epay.sdk.klvc.model;

import android.text.TextUtils;

import com.netease.epay.sdk.base.model.IPayChooser;
import com.netease.epay.sdk.klvc.KLPayData;
import com.netease.epay.sdk.klvc.R;
import com.netease.epay.sdk.klvc.pay.paychooser.PayChooserLinkListener;

import java.math.BigDecimal;

public class QuanotoBalanceInfo implements IPayChooser, PayChooserLinkListener {

    public static final String NEED_INSTALL_CERTIFICATE = "NEED_INSTALL_CERTIFICATE"; //证书
    public static final String NEED_UPGRADE = "NEED_UPGRADE"; //升级
    public String amount;
    public String useable;
    public boolean needPaySign;
    public String msg;

    public static String getChangePayDesp(QuanotoBalanceInfo balanceAccountInfo) {

        // A null info or a null amount leaves the figure empty inside the label, giving "钱包余额
        // (¥)".
        return "钱包余额 (¥" + (balanceAccountInfo == null || balanceAccountInfo.amount == null ? "" : balanceAccountInfo.amount) + ")";
    }

    /**
     * True only when the balance is strictly greater than the price; an equal balance, a null info
     * or a null amount gives false. A non-numeric amount makes BigDecimal throw.
     */
    public static boolean compareTo(QuanotoBalanceInfo balanceAccountInfo, BigDecimal price) {
        boolean greater = false;
        if (balanceAccountInfo != null && balanceAccountInfo.amount != null) {
            BigDecimal balance = new BigDecimal(balanceAccountInfo.amount);
            // a missing price counts as covered by any balance
            greater = price == null || balance.compareTo(price) > 0;
        }
        return greater;
    }

    @Override
    public boolean isUsable() {
        // Usable when the state is "USEABLE", or whenever combined pay is supported, whatever the
        // state.
        return "USEABLE".equals(useable) || (KLPayData.supportCombinedPay != null&&KLPayData.supportCombinedPay);
    }

    @Override
    public String getTitle() {
        return String.format("钱包余额 (¥%1$s)", amount == null ? "" : amount);
    }

    @Override
    public String getDesp() {
        return msg;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public int getIconDefaultRes() {
        return R.drawable.klpsdk_icon_balance;
    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public int getLinkTextRes() {
        // Either state needing action shows the resolve link; any other state returns 0, meaning
        // no link.
        return TextUtils.equals(useable, NEED_INSTALL_CERTIFICATE) ||
                TextUtils.equals(useable, NEED_UPGRADE) ? R.string.klpbase_forward_resolve : 0;
    }


}
