// Stand-in for part of the NetEase epay SDK's UI framework (com.netease.epay.sdk.base.ui), which the
// tree lacks; written from its callers.
package com.netease.epay.sdk.base.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.util.ErrorCode;
import com.netease.epay.sdk.base.util.LogUtil;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerRouter;

/**
 * The blank first page of a business: it runs the business's pre-check action (an AbsPreCheckAction
 * named by class, made with this page and the route's controller), which decides the next page.
 */
public class CommonEntranceActivity extends SdkActivity {

    private static final String KEY_CTRL = "ctrlName";
    private static final String KEY_ACTION = "actionClass";
    private static final String KEY_BIZ_ID = "bizId";

    public static void start(Context context, String ctrlName, String actionClass, String bizId) {
        Intent intent = new Intent(context, CommonEntranceActivity.class);
        intent.putExtra(KEY_CTRL, ctrlName);
        intent.putExtra(KEY_ACTION, actionClass);
        intent.putExtra(KEY_BIZ_ID, bizId);
        context.startActivity(intent);
    }

    /** The run of the business this page belongs to. */
    public String bizId() {
        return getIntent().getStringExtra(KEY_BIZ_ID);
    }

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        BaseController controller = ControllerRouter.getController(getIntent().getStringExtra(KEY_CTRL));
        try {
            AbsPreCheckAction action = (AbsPreCheckAction) Class.forName(getIntent().getStringExtra(KEY_ACTION))
                    .getConstructor(SdkActivity.class, BaseController.class).newInstance(this, controller);
            action.execute();
        } catch (Exception e) {
            LogUtil.e("can't run the pre-check " + getIntent().getStringExtra(KEY_ACTION) + ": " + e);
            finish();
            if (controller != null) {
                controller.deal(new BaseEvent(ErrorCode.CUSTOM_CODE.SDK_ERROR, this));
            }
        }
    }
}
