/*
 * Decides what VerificationActivity shows and where its button leads. Unidentified users go
 * straight to the card flow. Identified users first try an automatic upgrade and fall back to the
 * card flow when it fails. After a successful card flow, the user grade is loaded and the result
 * page opens.
 */
package com.netease.epay.sdk.klvc.upgrade.ui;

import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.klvc.R;
import com.netease.epay.sdk.klvc.upgrade.Constant;
import com.netease.epay.sdk.klvc.upgrade.model.AutoUpgrade;
import com.netease.epay.sdk.klvc.upgrade.model.PreCheckInfo;
import com.netease.epay.sdk.klvc.upgrade.model.UserGrade;
import com.netease.epay.sdk.klvc.upgrade.net.AccountAutoUpgradeTicket;
import com.netease.epay.sdk.klvc.upgrade.net.GetUserGradeTicket;
import com.netease.epay.sdk.train.IReceiver;
import com.netease.epay.sdk.train.Train;

import org.json.JSONObject;

/**
 * 实名认证Presenter。主要处理以下流程：
 * 1. 用户开始实名认证
 * 2. 用户结束实名认证
 */
public class VerificationPresenter extends AbsUpgradePresenter<VerificationActivity> {

    VerificationPresenter(VerificationActivity view) {
        super(view);
    }

    @Override
    void init() {
        PreCheckInfo data = view.data();
        // A null PreCheckInfo leaves the screen with neither view set up.
        if (data != null) {
            if (!data.isIdentified) {
                view.showIdVerificationView();
            } else {
                // 预检查接口返回实名，但是该账户仍是渠道账户
                view.updateLevel(Constant.CHANNEL_ACCOUNT);
                view.showBackVerificationView(data.verifiedBanks);
            }
        }
    }

    // 实名认证
    void verifyId() {
        route2AddBankCard();
    }

    // 银行卡验证
    void verifyBank() {
        Train.get(new AccountAutoUpgradeTicket(null).loadingMsg(R.string.klpsdk_id_verify_ing))
                .of(view).exe(new IReceiver<AutoUpgrade>() {
            @Override
            protected void success(AutoUpgrade data) {
                // A null response is treated like a failed upgrade and also leads to the card
                // flow. On the success path this view is left open.
                if (data != null && data.upgradeResult) {
                    // 默认银行卡筛选成功，进入结果页面
                    VerificationResultActivity.start(view, data);
                } else {
                    // 默认银行卡筛选失败，走添加银行卡流程
                    route2AddBankCard();
                }
            }
        });
    }

    private void route2AddBankCard() {
        JSONObject json = ControllerJsonBuilder.getCardJson(false, 4, null);
        ControllerRouter.route("card", view, json, new ControllerCallback() {

            @Override
            public void dealResult(ControllerResult result) {
                // Any result that is not a success does nothing here and leaves the user on this
                // screen.
                if (result.isSuccess) {
                    // 加载用户账户等级。值得注意的是：加载失败，没必要把用户弹回来~~~
                    loadAccountGrade(new IReceiver<UserGrade>() {
                        @Override
                        protected void success(UserGrade data) {
                            // The result page starts before this view closes; a null grade leaves
                            // the view open.
                            if (data != null) {
                                // 进入实名认证结果页面
                                VerificationResultActivity.start(view, data);
                                view.close();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取用户账户等级
     */
    private void loadAccountGrade(IReceiver<UserGrade> receiver) {
        // GetUserGradeTicket is built with a null FailedAction here, so its getTargetTrain returns
        // null and its upgradeResult check does not apply.
        Train.get(new GetUserGradeTicket(null)).of(view).exe(receiver);
    }
}
