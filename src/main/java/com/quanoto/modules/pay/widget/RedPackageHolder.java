/*
 * A sheet dialog whose content is a RedPackageView. initContentView adds that view to the dialog's
 * container, and bindRedPackage fills it and sets its listener. redPackageView stays null until
 * initContentView has run.
 */
package com.quanoto.modules.pay.widget;

import android.content.Context;
import android.view.View;

import com.quanoto.modules.pay.nativesubmitpage.model.AppOrderRedPacket;

import dialog.TitledSheetDialog;

public class RedPackageHolder  extends TitledSheetDialog {

    public RedPackageView redPackageView;

    /**
     * @param context 上下文
     */
    public RedPackageHolder(Context context, int style) {
        super(context, style);

    }

    @Override
    public void initContentView(View view) {
        redPackageView = new RedPackageView(hostContext);
        contentContainer.addView(redPackageView);
    }

    public void bindRedPackage(AppOrderRedPacket redPacket, RedPackageView.RedPackageCloseListener onRedPackageCloseListener){
        // A null packet leaves the confirm text, the data and the listener as they were.
        if (redPacket != null) {
            setConfirmText(hostContext.getString(R.string.complete));
            redPackageView.setData(redPacket);
            redPackageView.setOnRedPackageCloseListener(onRedPackageCloseListener);
        }
    }
}
