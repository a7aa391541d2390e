/*
 * Drives the account upgrade flow. start tags the run with a random bizId and opens the shared
 * entrance activity, which runs AccountUpgradePreCheckAction. deal later unwinds the flow's
 * activities, reports the event through exit and clears the id. start has to run before deal for
 * the entrance activity to be matched by id.
 */
package com.netease.epay.sdk.klvc.upgrade;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.ui.CommonEntranceActivity;
import com.netease.epay.sdk.base.util.FrameworkActivityManager;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.klvc.upgrade.ui.AbsAccountUpgradeActivity;

import java.util.UUID;

import org.json.JSONObject;

public class AccountUpgradeController extends BaseController {

    /**
     * Set for each run in start and cleared in deal, so it is null between runs.
     */
    String bizId;

    @Keep
    public AccountUpgradeController(JSONObject data, ControllerCallback callback) {
        super(data, callback);
    }

    @Keep
    @Override
    public void deal(BaseEvent event) {
        FrameworkActivityManager.getInstance().popAndFinishAboveFirstTargetClass(new FrameworkActivityManager.ActivityFilter() {
            @Override
            public boolean accept(Activity activity) {
                // The null check matters because TextUtils.equals treats two nulls as equal.
                // Without it, an entrance activity with no bizId would match once deal has cleared
                // the field.
                return activity instanceof AbsAccountUpgradeActivity
                        || activity instanceof CommonEntranceActivity && ((bizId != null && TextUtils.equals(bizId, ((CommonEntranceActivity) activity).bizId())));
            }
        });
        exit(event);
        bizId = null;
    }

    @Keep
    @Override
    public void start(Context context) {
        super.start(context);
        bizId = UUID.randomUUID().toString();
        CommonEntranceActivity.start(context, "AccountUpgrade", AccountUpgradePreCheckAction.class.getCanonicalName(), bizId);
    }
}
