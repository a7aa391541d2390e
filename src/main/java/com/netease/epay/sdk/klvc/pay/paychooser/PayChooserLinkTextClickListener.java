/*
 * Handles clicks on a payment row's link text. At construction it picks a delegate from the row's
 * type and its useable status, and each click is tracked and then forwarded to that delegate.
 */
package com.netease.epay.sdk.klvc.pay.paychooser;

import android.text.TextUtils;
import android.view.View;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.epay.sdk.base.model.IPayChooser;
import com.netease.epay.sdk.klvc.model.CardInfo;
import com.netease.epay.sdk.klvc.model.QuanotoBalanceInfo;

public class PayChooserLinkTextClickListener implements View.OnClickListener {

    protected IPayChooser payChooser;
    private View.OnClickListener realListener;


    public PayChooserLinkTextClickListener(IPayChooser payChooser) {
        this.payChooser = payChooser;
        // The delegate is fixed here, so a later change to useable does not change what a click
        // does.
        realListener = genRealListener(payChooser);
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        if (realListener != null) {
            realListener.onClick(v);
        }
    }

    /**
     * Maps a CardInfo with QUICKPAY_PLATFORM_NOT_SUPPORT_PAYGATE to CardResignListener, and a
     * balance row with NEED_INSTALL_CERTIFICATE or NEED_UPGRADE to its matching listener; any
     * other case returns null, so the click is tracked and nothing more happens.
     */
    private View.OnClickListener genRealListener(IPayChooser payChooser) {
        View.OnClickListener result = null;
        if (payChooser instanceof CardInfo) {
            String useable = ((CardInfo) payChooser).useable;
            if (TextUtils.equals(useable, "QUICKPAY_PLATFORM_NOT_SUPPORT_PAYGATE")) {
                result = new CardResignListener((CardInfo) payChooser);
            }
        } else if (payChooser instanceof QuanotoBalanceInfo) {
            String useable = ((QuanotoBalanceInfo) payChooser).useable;
            if (TextUtils.equals("NEED_INSTALL_CERTIFICATE", useable)) {
                result = new BalanceInstallCertificateListener((QuanotoBalanceInfo) payChooser);
            } else if (TextUtils.equals("NEED_UPGRADE", useable)) {
                result = new BalanceUpgradeListener((QuanotoBalanceInfo) payChooser);
            }
        }
        return result;
    }
}
