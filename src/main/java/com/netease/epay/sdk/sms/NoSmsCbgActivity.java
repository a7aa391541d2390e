/*
 * Shows the screen for a combined payment when the account has no phone number for SMS, and offers
 * either to add a card or to cancel. The uuid arrives through launch as an intent extra and is
 * passed on to the card flow. Each outcome (back, cancel, or the card flow's result) goes to deal
 * on the controller registered as verifySms. When that controller is not found, the outcome is
 * reported through SdkExitKeeper.callExitFailed instead.
 */
package com.netease.epay.sdk.sms;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.epay.sdk.base.core.SdkExitKeeper;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.psw.R;

/**
 * @see R.layout#epaysdk_frag_no_sms_cbg
 */
public class NoSmsCbgActivity extends SdkActivity {

    /**
     * Taken from the launching intent, and null if the activity starts without that extra. It is
     * passed unchanged into the add-card request.
     */
    private String uuid;

    /**
     * Starts this screen with uuid as its only extra, which onCreateSdkActivity reads back under
     * the same key.
     */
    public static void launch(Context context,String uuid) {
        Intent intent = new Intent(context, NoSmsCbgActivity.class);
        intent.putExtra("uuid", uuid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        setContentView(R.layout.epaysdk_frag_no_sms_cbg);
        if (getIntent() != null) {
            uuid = getIntent().getStringExtra("uuid");
        }
        // Both buttons share one listener, which tells them apart by view id.
        findViewById(R.id.btnNext).setOnClickListener(clickListener);
        findViewById(R.id.tv_cancel_card).setOnClickListener(clickListener);
    }

    @Override
    protected boolean isTransparentStatusBar() {
        return false;
    }

    @Override
    public void back(View v) {
        super.back(v);
        // This event carries no activity, so deal finishes no screen itself and only reports -100
        // as a user abort.
        final VerifySmsController controller = (VerifySmsController) ControllerRouter.getController("verifySms");
        if(controller != null) {
            controller.deal(new BaseEvent("-100", "用户手动退出该业务"));
        } else {
            SdkExitKeeper.callExitFailed(
                    "-100",
                    "用户手动退出该业务");
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @AutoDataInstrumented
        public void onClick(View v) {
            ClickTracker.trackClick(v);
            // Looked up once per click and captured by the card callback, so the card result goes
            // to whatever controller was found when the button was pressed.
            final VerifySmsController controller = (VerifySmsController) ControllerRouter.getController("verifySms");
            if (v.getId() == R.id.btnNext) {
                // Routes to the card controller with an add-card request built from uuid. The code
                // and message the card flow returns become the result of this verification.
                ControllerRouter.route("card", NoSmsCbgActivity.this, ControllerJsonBuilder.getAddCardCtrlJson(false, uuid, null), new ControllerCallback() {
                    @Override
                    public void dealResult(ControllerResult result) {
                        if (controller != null) {
                            // Passing this activity lets deal finish this screen before it reports
                            // the result.
                            controller.deal(new BaseEvent(result.code, result.msg, NoSmsCbgActivity.this));
                        } else {
                            SdkExitKeeper.callExitFailed(result.code, result.msg);
                        }
                    }
                });
            } else if (v.getId() == R.id.tv_cancel_card) {
                // Cancel exits with the -100 user-abort code, like back. The event carries this
                // activity, so deal can finish this screen.
                if (controller != null) {
                    controller.deal(new BaseEvent("-100", "用户手动退出该业务", NoSmsCbgActivity.this));
                } else {
                    SdkExitKeeper.callExitFailed(
                            "-100",
                            "用户手动退出该业务");
                }
            }
        }
    };
}
