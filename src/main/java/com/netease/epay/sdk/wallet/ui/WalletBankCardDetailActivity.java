/*
 * Shows one bound bank card that arrives as a Parcelable extra, and lets the user unbind it.
 * start() puts the Card in the Intent under the key that onCreateSdkActivity reads back. If no
 * card arrives, the screen closes at once. The unbind button opens a two-button confirmation, and
 * only its right button sends delete_card.htm with the card's quick-pay id. On success the screen
 * broadcasts epaysdk.wallet.refresh, which WalletBankCardListActivity listens for to reload its
 * list, and then finishes.
 */
package com.netease.epay.sdk.wallet.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.ui.TwoButtonMessageFragment;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.ToastUtil;
import com.netease.epay.sdk.base.view.NetLoadImageView;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.wallet.R;

import org.json.JSONObject;

public class WalletBankCardDetailActivity extends SdkActivity {
    /**
     * Read once from the launching Intent; the unbind request later takes its quick-pay id from
     * here.
     */
    private Card card;

    /**
     * The extra key must match the one read in onCreateSdkActivity, or card stays null and the new
     * screen finishes right away.
     */
    public static void start(Context activity, Card card) {
        Intent intent = new Intent(activity, WalletBankCardDetailActivity.class);
        intent.putExtra("goto_bank_detail_info_json", card);
        activity.startActivity(intent);
    }

    @Override
    protected boolean isTransparentStatusBar() {
        return false;
    }

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        setContentView(R.layout.epaysdk_actv_wallet_bankcard_detail);

        // getParcelableExtra returns null when the extra is absent, and that leads to the finish
        // branch below.
        if (getIntent() != null)
            card = getIntent().getParcelableExtra("goto_bank_detail_info_json");

        if (card == null) {
            finish();
        } else {
            TextView tvPhone = ((TextView) findViewById(R.id.tv_phone));
            // A null or empty phone hides the whole phone row instead of showing a blank value.
            if (TextUtils.isEmpty(card.getMobilePhone()))
                findViewById(R.id.rl_phone).setVisibility(View.GONE);
            else
                tvPhone.setText(card.getMobilePhone());

            ((NetLoadImageView) findViewById(R.id.iv_bank_icon)).defaultRes(card.getIconDefaultRes()).setImageUrl(card.getIconUrl());
            ((TextView) findViewById(R.id.tv_bank_name)).setText(card.bankName);
            TextView tvBankType = (TextView) findViewById(R.id.tv_bank_type);
            // Below Lollipop (API 21) the card-type label is set to monospace italic; on later
            // versions the typeface from the layout is kept.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                tvBankType.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
            tvBankType.setText(Card.getCardDesFromCardType(card.cardType));
            ((TextView) findViewById(R.id.tv_bank_num)).setText(card.cardNoTail);
            findViewById(R.id.tv_cancel_card).setOnClickListener(cancelClickListener);
            // This default is used when the card has no style color. Otherwise a missing leading #
            // is added, e.g. "3a7bd5" becomes "#3a7bd5", because Color.parseColor needs the #
            // prefix to read hex values.
            String color = "#ff5b5b";
            if (!TextUtils.isEmpty(card.bankStyleColor)) {
                if (card.bankStyleColor.startsWith("#"))
                    color = card.bankStyleColor;
                else
                    color = "#" + card.bankStyleColor;
            }
            findViewById(R.id.rl_item_bankcard).setBackgroundColor(Color.parseColor(color));
        }
    }

    /**
     * Tapping unbind only opens the confirmation; no request is sent until the right button is
     * pressed.
     */
    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        @AutoDataInstrumented
        public void onClick(View v) {
            ClickTracker.trackClick(v);
            TwoButtonMessageFragment.getInstance(new TwoButtonMessageFragment.ITwoBtnFragCallback() {
                @Override
                public String getMsg() {
                    return "是否确定解绑该银行卡？";
                }

                @Override
                public void rightClick() {
                    // The request body starts from JsonBuilder's base object, and quickPayId is
                    // added to name the card to remove.
                    JSONObject content = new JsonBuilder().build();
                    LogicUtil.jsonPut(content, "quickPayId", card.getBankQuickPayId());
                    HttpClient.startRequest("delete_card.htm", content, false, WalletBankCardDetailActivity.this, new NetCallback<Object>() {
                        @Override
                        public void success(final FragmentActivity activity, Object object) {
                            // The success toast shows only when the card has a quick-pay id, but
                            // the broadcast and finish below run in both cases.
                            if (!TextUtils.isEmpty(card.getBankQuickPayId()))
                                ToastUtil.show(activity, "解绑成功");

                            // This broadcast marks WalletBankCardListActivity's list as stale, so
                            // it reloads when the user returns to it.
                            LocalBroadcastManager instance = LocalBroadcastManager.getInstance(getApplication());
                            if (instance != null)
                                instance.sendBroadcast(new Intent("epaysdk.wallet.refresh"));
                            finish();
                        }
                    });
                }
            }).show(getSupportFragmentManager(), "cancel_card");
        }
    };
}
