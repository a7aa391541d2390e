/*
 * Keeps one parsed wallet acknowledgement in a static field and uses it to decide whether the SDK
 * main view shows its floating tip area. init replaces or clears the stored data, and
 * walletAcknowledgeLogic reads it, so init must run before the view logic for the tip to appear.
 * Tapping the tip icon opens a title and message dialog, whose contract link opens the agreement
 * page in a web view.
 */
package com.netease.epay.sdk.base_kl.util;

import android.support.annotation.Keep;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.epay.sdk.base.ui.WebViewActivity;
import com.netease.epay.sdk.base_kl.R;
import com.netease.epay.sdk.base_kl.model.WalletAcknowledge;
import com.netease.epay.sdk.base_kl.ui.TitleMessageFragment;

import org.json.JSONObject;

public class WalletAcknowledgeUtil {
    /**
     * Shared by both methods; null means there is no acknowledgement, which makes
     * walletAcknowledgeLogic hide llFloat.
     */
    private static WalletAcknowledge acknowledge;

    /**
     * 将传入的json解析成数据结构，存于内存
     *
     * @param json 钱包告知数据，为null时清空
     */
    @Keep
    public static void init(JSONObject json) {
        if (json == null) {
            acknowledge = null;
        } else {
            // Whatever formJson returns is stored as is, so a null result also hides the tip area
            // on the next walletAcknowledgeLogic call.
            acknowledge = WalletAcknowledge.formJson(json);
        }
    }

    /**
     * 根据钱包告知逻辑完成UI的显示
     *
     * @param context 用于显示提示框的Activity
     * @param view    SDK的主界面View
     */
    @Keep
    public static void walletAcknowledgeLogic(final FragmentActivity context, View view) {
        View llFloat = view.findViewById(R.id.llFloat);
        // A layout without llFloat gets no visibility change and no click listener on ivTip.
        if (llFloat != null) {
            if (acknowledge != null) {
                llFloat.setVisibility(View.VISIBLE);
                // 点击提示图标才显示提示框
                final WalletAcknowledge data = acknowledge;
                // The dialog's images and texts come from the data captured here, so a later init
                // does not change them. The contract link also uses the captured data.
                view.findViewById(R.id.ivTip).setOnClickListener(new View.OnClickListener() {
                    @AutoDataInstrumented
                    @Override
                    public final void onClick(View v) {
                        // The click is reported to the tracker before the dialog is built and
                        // shown.
                        ClickTracker.trackClick(v);
                        new TitleMessageFragment.Builder().
                                setImage1(data.imgPlaceHolder).
                                setImage1(data.imgUrl).
                                setTitle(data.title).
                                setMsg(data.content).
                                setAgreement(data.agreement).
                                setBtnContent(context.getString(R.string.epaysdk_i_agree)).
                                setContractClickListener(new View.OnClickListener() {
                                    @Override
                                    @AutoDataInstrumented
                                    public void onClick(View v) {
                                        ClickTracker.trackClick(v);
                                        // The same activity that hosts the dialog is used to
                                        // launch the agreement page.
                                        WebViewActivity.launch(context, data.agreementUrl);
                                    }
                                }).
                                show(context);
                    }
                });

            } else {
                // 不显示任何钱包告知相关UI
                llFloat.setVisibility(View.GONE);
            }
        }
    }

}
