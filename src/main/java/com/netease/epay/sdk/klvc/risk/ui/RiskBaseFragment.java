package com.netease.epay.sdk.klvc.risk.ui;

import android.os.Bundle;
import android.view.View;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.util.ErrorCode;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.klvc.base.ui.BaseFragment;
import com.netease.epay.sdk.klvc.risk.RiskController;

import org.json.JSONObject;

/**
 * Base of the risk challenge pages: subclasses set up their views in initViews and hand the user's
 * answer to onVerifyRisk; leaving the page ends the "risk" route as a user abort. Written from its
 * subclass (the tree lacks it).
 */
public abstract class RiskBaseFragment extends BaseFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    protected void initViews(View view) {
    }

    protected void onVerifyRisk(JSONObject content) {
        RiskController controller = (RiskController) ControllerRouter.getController("risk");
        if (controller != null) {
            controller.verify(getActivity(), content);
        }
    }

    @Override
    public boolean onBackPressed() {
        RiskController controller = (RiskController) ControllerRouter.getController("risk");
        if (controller != null) {
            controller.deal(new BaseEvent(ErrorCode.CUSTOM_CODE.USER_ABORT, getActivity()));
            return true;
        }
        return false;
    }
}
