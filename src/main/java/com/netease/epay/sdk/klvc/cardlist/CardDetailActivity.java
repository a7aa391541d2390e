/*
 * Shows one bank card's details and lets the user unbind it. The card arrives as a Parcelable
 * extra put in by startActivity, and without it the screen closes at once. The title bar's right
 * icon opens a bottom sheet whose confirm button starts unbind(). That method runs an account-info
 * ticket followed by a delete ticket whose password step is routed to the verifyPwd controller. On
 * success a refresh broadcast tells receivers such as the card list to reload, a toast is shown
 * and the activity finishes.
 */
package com.netease.epay.sdk.klvc.cardlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.ui.ToastResult;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.view.ActivityTitleBar;
import com.netease.epay.sdk.base.view.NetLoadImageView;
import com.netease.epay.sdk.base.view.actionsheet.CustomActionSheet;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.klvc.R;
import com.netease.epay.sdk.klvc.model.CardInfo;
import com.netease.epay.sdk.train.IReceiver;
import com.netease.epay.sdk.train.Train;
import com.netease.epay.sdk.train.common.GetAccountInfoTk;

import org.json.JSONObject;

public class CardDetailActivity extends SdkActivity implements View.OnClickListener {
    /**
     * Extra key shared by startActivity and onCreateSdkActivity; both must use it for the card to
     * arrive.
     */
    public static final String CARD_KEY = "goto_bank_detail_info_json";
    private CardInfo card;
    private CustomActionSheet unbindSheet;
    private View unbindView;

    public static void startActivity(Context context, CardInfo card) {
        Intent intent = new Intent(context, CardDetailActivity.class);
        intent.putExtra(CARD_KEY, card);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        setContentView(R.layout.klpsdk_actv_card_detail);
        if (getIntent() != null) {
            card = getIntent().getParcelableExtra(CARD_KEY);
        }

        // Nothing below can render without a card, so the activity finishes before touching any
        // views.
        if (card == null) {
            finish();
            return;
        }

        ActivityTitleBar atb = ((ActivityTitleBar) findViewById(R.id.atb));
        atb.setRightIconClickListener(this);


        TextView tvPhone = (TextView) findViewById(R.id.tvPhone);
        // The whole phone row is hidden when the card has no mobile number, not just left empty.
        if (TextUtils.isEmpty(card.getMobilePhone())) {
            findViewById(R.id.fl_phone).setVisibility(View.GONE);
        } else {
            tvPhone.setText(card.getMobilePhone());
        }
        ((NetLoadImageView) this.findViewById(R.id.ivLogo)).defaultRes(card.getIconDefaultRes())
                .setImageUrl(card.getIconUrl());
        ((TextView) this.findViewById(R.id.tvBank)).setText(card.bankName);
        ((TextView) this.findViewById(R.id.tvBankType)).setText(Card.getCardDesFromCardType(card.cardType));
        ((TextView) this.findViewById(R.id.tv_bank_num)).setText(card.cardNoTail);

    }

    @Override
    protected boolean isTransparentStatusBar() {
        return false;
    }

    private void showUnbindConfirm() {
        // The sheet and its content view are built on first use and reused afterwards, so the
        // click listeners are attached only once.
        if (unbindSheet == null) {
            unbindSheet = new CustomActionSheet(this);
            unbindView = getLayoutInflater().inflate(R.layout.klpsdk_view_unbind_card_confirm, null);
            unbindView.findViewById(R.id.tv_unbind).setOnClickListener(this);
            unbindView.findViewById(R.id.tv_unbind_cancel).setOnClickListener(this);
        }
        unbindSheet.show(unbindView);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open unbind sheet; only when none is showing does it leave the
        // screen.
        if (!dismissCancel()) back(null);
    }

    @AutoDataInstrumented
    @Override
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        if (v.getId() == R.id.iv_atb_right) {
            showUnbindConfirm();
        } else if (v.getId() == R.id.tv_unbind) {
            unbind();
            // The sheet is closed right after unbind() starts its ticket chain, so it is not left
            // open during the password and server steps.
            dismissCancel();
        } else if (v.getId() == R.id.tv_unbind_cancel) {
            dismissCancel();
        }
    }

    /**
     * Returns true only when it actually dismissed a visible sheet, which lets onBackPressed tell
     * the two cases apart.
     */
    private boolean dismissCancel() {
        if (unbindSheet != null && unbindSheet.isShow()) {
            unbindSheet.dismiss();
            return true;
        }
        return false;
    }

    /**
     * 解绑用户卡
     */
    private final void unbind() {
        Train.get(new GetAccountInfoTk()).of(this).append(new KLDelBankCardTk(card.getBankQuickPayId()) {
            // Returning true tells DelBankCardTrain that password verification was started here,
            // so it skips its own confirm dialog and waits for the callback; the train calls this
            // only for accounts with a short password.
            @Override
            protected boolean go2VerifyPwd(ControllerCallback callback) {
                JSONObject verifyPwdJson = ControllerJsonBuilder.getVerifyPwdJsonQuanoto(1, false, null, null,
                        "validate_pwd.htm");
                // The verify page is titled with the unbind string, so the password prompt names
                // the action it guards.
                LogicUtil.jsonPut(verifyPwdJson, "pageTitle",
                        CardDetailActivity.this.getString(R.string.klpsdk_unbind_bankcard));
                ControllerRouter.route("verifyPwd", CardDetailActivity.this, verifyPwdJson, callback);
                return true;
            }
        }).exe(new IReceiver() {
            @Override
            protected void success(Object o) {
                // This broadcast is what makes CardListActivity's receiver mark its list stale and
                // reload it.
                LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getApplication());
                if (lbm != null)
                    lbm.sendBroadcast(new Intent("epaysdk.wallet.refresh"));//通知钱包更新用户卡信息
                ToastResult.makeToast(CardDetailActivity.this, true, R.string.klpsdk_unbind_success);
                CardDetailActivity.this.finish();
            }
        });
    }
}
