/*
 * Entry points for wallet features: payment, card management, settings, adding a card, deposit,
 * withdrawal, balance and bill lists, self-help and account upgrade. Each method wraps its routing
 * in an anonymous WalletWaiter whose constructor loads the InitParams into the SDK data bus. init
 * then registers with the SDK, and ready() runs only after registration succeeds, routing to the
 * feature's controller with feature-specific JSON. Five features share the "wallet" controller and
 * are told apart by "type" values 1 to 5. Balance, bill and self-help pass isSkipAuth true.
 */
package com.netease.epay.sdk.quanoto;

import android.app.Activity;

import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.core.EpayCallBack;
import com.netease.epay.sdk.model.BizType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钱包相关功能的路由
 */
public class QuanotoWallet {
    /**
     * The activity is used both to start SDK registration and as the routing context for every
     * feature.
     */
    private Activity context;

    public QuanotoWallet(Activity context) {
        this.context = context;
    }

    // 支付
    public void pay(InitParams initParams, Callback callback) {
        WalletWaiter waiter = new WalletWaiter(initParams) {
            @Override
            void ready() {
                // The parsed appParams object itself becomes the pay controller's input; it is
                // null if appParams did not parse.
                ControllerRouter.route("pay", context, initParams.getParamJson(), null);
            }
        };
        // callback must be set before init, because init hands the stored callback to SdkInit and
        // calls sdkStarted on it after registration.
        waiter.callback(callback).init(context, BizType.BIZ_Epay);
    }

    // 钱包
    public void bankCardManage(InitParams initParams, Callback callback) {
        WalletWaiter waiter = new WalletWaiter(initParams) {
            @Override
            void ready() {
                JSONObject json = new JSONObject();
                // Card management is the only feature that forwards InitParams extras to its
                // controller.
                LogicUtil.jsonPut(json, "extras", initParams.getExtras());
                // Type 1 selects card management within the shared "wallet" controller.
                LogicUtil.jsonPut(json, "type", 1);
                ControllerRouter.route("wallet", context, json, null);
            }
        };
        waiter.callback(callback).init(context, BizType.BIZ_WALLET);
    }

    //添加卡
    public void addCard(InitParams initParams, Callback callback) {
        WalletWaiter waiter = new WalletWaiter(initParams) {
            @Override
            void ready() {
                ControllerRouter.route("card", context, ControllerJsonBuilder.getCardJson(false, 3, null), null);
            }
        };
        waiter.callback(callback).init(context, BizType.BIZ_ADD_CARD);
    }

    // 设置
    public void settings(InitParams initParams, Callback callback) {
        WalletWaiter waiter = new WalletWaiter(initParams) {
            @Override
            void ready() {
                JSONObject json = new JSONObject();
                // Type 2 selects settings.
                LogicUtil.jsonPut(json, "type", 2);
                ControllerRouter.route("wallet", context, json, null);
            }
        };
        waiter.callback(callback).init(context, BizType.BIZ_WALLET);
    }

    //充值
    public void deposit(InitParams initParams, Callback callback) {
        WalletWaiter waiter = new WalletWaiter(initParams) {
            @Override
            void ready() {
                ControllerRouter.route("dw", context, ControllerJsonBuilder.getDepositWithdrawJson(false), null);
            }
        };
        waiter.callback(callback).init(context, BizType.BIZ_DEPOSIT);
    }

    //提现
    public void withdraw(InitParams initParams, Callback callback) {
        WalletWaiter waiter = new WalletWaiter(initParams) {
            @Override
            void ready() {
                // Deposit and withdrawal send identical JSON to "dw"; they differ only in the
                // BizType given to init.
                ControllerRouter.route("dw", context, ControllerJsonBuilder.getDepositWithdrawJson(false), null);
            }
        };
        waiter.callback(callback).init(context, BizType.BIZ_WITHDRAW);
    }

    //余额明细
    public void balanceList(InitParams initParams, Callback callback) {
        WalletWaiter waiter = new WalletWaiter(initParams) {
            @Override
            void ready() {
                JSONObject json = new JSONObject();
                // Type 3 selects the balance list. The extra true argument to init is isSkipAuth,
                // which goes into the register request.
                LogicUtil.jsonPut(json, "type", 3);
                ControllerRouter.route("wallet", context, json, null);
            }
        };
        waiter.callback(callback).init(context, BizType.BIZ_WALLET, true);
    }

    // 账单明细
    public void billList(InitParams initParams, Callback callback) {
        WalletWaiter waiter = new WalletWaiter(initParams) {
            @Override
            void ready() {
                JSONObject json = new JSONObject();
                // Type 4 selects the bill list, also registered with isSkipAuth true.
                LogicUtil.jsonPut(json, "type", 4);
                ControllerRouter.route("wallet", context, json, null);
            }
        };
        waiter.callback(callback).init(context, BizType.BIZ_WALLET, true);
    }

    //自助服务
    public void selfHelp(InitParams initParams, Callback callback) {
        WalletWaiter waiter = new WalletWaiter(initParams) {
            @Override
            void ready() {
                JSONObject json = new JSONObject();
                // Type 5 selects self-help, also registered with isSkipAuth true.
                LogicUtil.jsonPut(json, "type", 5);
                ControllerRouter.route("wallet", context, json, null);

            }
        };
        waiter.callback(callback).init(context, BizType.BIZ_WALLET, true);
    }

    //帐号升级
    public void upgradeAccount(InitParams initParams, Callback callback) {
        WalletWaiter waiter = new WalletWaiter(initParams) {
            @Override
            void ready() {
                JSONObject json = new JSONObject();
                try {
                    // verifyPhone is the only key sent to the AccountUpgrade controller, and its
                    // value is a fixed literal rather than taken from initParams.
                    json.put("verifyPhone", "13000000000");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ControllerRouter.route("AccountUpgrade", context, json, null);
            }
        };
        waiter.callback(callback).init(context, BizType.BIZ_UPGRADE_IDENTITY);
    }

    /**
     * Implementors still supply the EpayCallBack methods. sdkStarted is an optional hook, empty by
     * default, and runs after a successful registration once ready() has routed the feature.
     */
    public static abstract class Callback implements EpayCallBack {
        protected void sdkStarted() {
        }
    }
}
