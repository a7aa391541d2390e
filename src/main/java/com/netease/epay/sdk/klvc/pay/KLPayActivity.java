/*
 * Runs the payment screen. On a fresh start or a new intent it first asks the "rsa" route whether
 * a certificate exists, then requests the payment methods and stores the response in the shared
 * KLPayData and BaseData fields. fingerOutWhereToGo reads that shared state to pick the next
 * screen: the method chooser, or fingerprint, short-password, long-password or SMS verification.
 * showFragmentInternal then swaps that screen into one container, reusing fragments tagged by
 * class name. handlePayMethodResponse must fill KLPayData.payMethodResponse before routing,
 * because the routing reads its hasShortPwd and accountState fields. Request failures end the flow
 * through the "pay" controller, and banned accounts end it through a message dialog.
 */
package com.netease.epay.sdk.klvc.pay;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.netease.epay.sdk.Constants;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.model.GetPublicKey;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.ui.LoadingFragment;
import com.netease.epay.sdk.base.ui.OnlyMessageFragment;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.klvc.KLPayData;
import com.netease.epay.sdk.klvc.R;
import com.netease.epay.sdk.klvc.base.ui.BaseActivity;
import com.netease.epay.sdk.klvc.card.ui.CardPayActivity;
import com.netease.epay.sdk.klvc.model.CardInfo;
import com.netease.epay.sdk.klvc.model.CombinedPayInfo;
import com.netease.epay.sdk.klvc.model.FingerprintPermissionDto;
import com.netease.epay.sdk.klvc.model.QuanotoBalanceInfo;
import com.netease.epay.sdk.klvc.model.PayMethodResponse;
import com.netease.epay.sdk.klvc.pay.paychooser.PayChooserFragment;
import com.netease.epay.sdk.klvc.pay.paychooser.PayChooserImpl;
import com.netease.epay.sdk.klvc.pay.verify.FingerPrintActivateFragment;
import com.netease.epay.sdk.klvc.pay.verify.FingerPrintVerifyFragment;
import com.netease.epay.sdk.klvc.pay.verify.LongPwdVerifyFragment;
import com.netease.epay.sdk.klvc.pay.verify.ShortPwdVerifyFragment;
import com.netease.epay.sdk.klvc.pay.verify.SmsVerifyFragment;
import com.netease.epay.sdk.klvc.tickets.GetPayAmountTicket;
import com.netease.epay.sdk.klvc.tickets.GetPayMethodTicket;
import com.netease.epay.sdk.klvc.tickets.GetPublicKeyTicket;
import com.netease.epay.sdk.train.IReceiver;
import com.netease.epay.sdk.train.Train;

import java.math.BigDecimal;

import org.json.JSONObject;

public class KLPayActivity extends BaseActivity{

    public int verifyFragmentCount = 0;

    /**
     * CLEAR_TOP removes any activities stacked above an existing instance. Both the fresh-create
     * path and onNewIntent then reload the payment methods non-silently.
     */
    public static void restart(Context context) {
        Intent intent=new Intent(context, KLPayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        super.onCreateSdkActivity(savedInstanceState);
        setContentView(R.layout.klpsdk_actv_pay);
        // Only a fresh start loads methods; after a restore the fragment manager brings back the
        // fragments it had.
        if (savedInstanceState == null) {
            getPayMethod(false);
        }
    }

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        // Each new intent reloads non-silently, which resets the chosen method and amount and
        // routes again.
        getPayMethod(false);
    }

    @Override
    public int getFragmentContainerViewId(Fragment fragment) {
        return R.id.container;
    }

    /**
     * preparePay becomes the silently flag of handlePayMethodResponse. When true, it stores data
     * and refreshes an open chooser without navigating. When false, it also resets fingerprint
     * info, promotion, chosen method and amount, and then routes. The RSA call runs first so the
     * request can carry hasCertificate; a failed or empty RSA result simply leaves that key out.
     */
    public void getPayMethod(final boolean preparePay) {
        final JSONObject obj = new JSONObject();
        ControllerRouter.route("rsa", KLPayActivity.this, ControllerJsonBuilder.getRsaJson(2,null,null,null), new ControllerCallback() {

            @Override
            public void dealResult(ControllerResult result) {
                if(result.isSuccess&&result.otherParams!=null){
                    LogicUtil.jsonPut(obj, "hasCertificate", result.otherParams.optBoolean("rsa_has_ca", false));
                }
                // Built inside the RSA callback, so obj already holds hasCertificate when the
                // request is sent.
                Train.get(new GetPayMethodTicket(PayMethodResponse.class, obj)).of(KLPayActivity.this).exe(new IReceiver() {
                    @Override
                    protected void success(Object result) {
                        PayMethodResponse payMethodResponse = (PayMethodResponse) result;
                        // A banned account has already shown the exit dialog in checkAccountState,
                        // so nothing is stored and no screen is routed.
                        if (!checkAccountState(payMethodResponse.accountState)) {
                            // Combined pay stays on only if at least one card is usable; a null or
                            // empty list turns it off too. For example, cards [unusable, usable]
                            // keep it on and [unusable] turns it off, before the response is
                            // processed.
                            if (KLPayData.useCombinedPay) {
                                if (payMethodResponse.cardInfos != null && payMethodResponse.cardInfos.size() != 0) {
                                    boolean hasCard = false;
                                    for (CardInfo card : payMethodResponse.cardInfos) {
                                        if (card.isUsable()) {
                                            hasCard = true;
                                            break;
                                        }
                                    }
                                    if (!hasCard) { //无可用组合支付卡，取消组合支付
                                        KLPayData.useCombinedPay = false;
                                    }
                                }else {
                                    KLPayData.useCombinedPay = false;
                                }
                            }
                            handlePayMethodResponse((PayMethodResponse) result, preparePay);
                        }
                    }

                    @Override
                    protected boolean fall(NewBaseResponse response, OtherCase otherCase) {
                        // A failed request is reported to the pay controller, which closes the
                        // flow by exit or by callback; the base failure handling still runs
                        // afterwards.
                        KLPayController payController = (KLPayController) ControllerRouter.getController("pay");
                        if (payController != null) {
                            payController.deal(new BaseEvent(response.retcode, response.retdesc));
                        }
                        return super.fall(response, otherCase);
                    }
                });

            }
        });


    }

    public void activateFingerPrint() {
        showFragment(FingerPrintActivateFragment.class);
    }

    /**
     * Passing args forces a fresh fragment with those arguments (see showFragmentInternal). This
     * form never fetches the public key, unlike the one-argument form does for fingerprint
     * verification.
     */
    public void showFragment(Class fragmentClass, Bundle args) {
        showFragmentInternal(fragmentClass, args);
    }

    public void showFragment(Class fragmentClass) {
        // Only when no fingerprint fragment is tagged yet is a key fetched; later requests
        // re-attach or reset the existing one with its old key. If the key fetch fails,
        // short-password verification is shown instead.
        if ((fragmentClass.equals(FingerPrintVerifyFragment.class)) && getSupportFragmentManager().findFragmentByTag(fragmentClass.getName()) == null) {
            //首次显示指纹验证界面，先获取公钥
            Train.get(new GetPublicKeyTicket(GetPublicKey.class)).of(KLPayActivity.this).exe(new IReceiver() {
                @Override
                protected void success(Object result) {
                    // The flag is true when fingerprint pay cannot be used. On a non-silent load,
                    // processFingerPrintInfo has made the DTO non-null.
                    Bundle args = FingerPrintVerifyFragment.buildArgs(((GetPublicKey) result).publicKey, !KLPayData.fingerprintPermissionDto.isCanUseFingerprintPay);
                    showFragmentInternal(FingerPrintVerifyFragment.class, args);
                }

                @Override
                protected boolean fall(NewBaseResponse response, OtherCase otherCase) {
                    showFragmentInternal(ShortPwdVerifyFragment.class, null);
                    return super.fall(response, otherCase);
                }
            });

        } else {
            showFragmentInternal(fragmentClass, null);
        }
    }

    /**
     * 显示Fragment
     */
    private void showFragmentInternal(Class fragmentClass, Bundle args) {
        // 判断当前是否已经显示了同类的Fragment
        Fragment curVisibleFragment = findCurVisibleFragmentExcept(LoadingFragment.class);
        // The visible fragment is looked up ignoring LoadingFragment, so a loading overlay does
        // not count as the current screen. Asking for the class already shown makes no transaction
        // and ignores args: a verify screen is reset, the chooser is refreshed, and any other type
        // is left as it is.
        if (curVisibleFragment != null && curVisibleFragment.getClass().equals
                (fragmentClass)) {
            if (curVisibleFragment instanceof VerifyBaseFragment) {
                // 将当前界面UI重置为初始状态
                ((VerifyBaseFragment) curVisibleFragment).clean();
            } else if (curVisibleFragment instanceof PayChooserFragment) {
                ((PayChooserFragment) curVisibleFragment).refresh();
            }
            return;
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // 找到需要显示的Fragment
        boolean needAdd = false;
        // Lookup uses the same class-name tag that add uses below.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentClass.getName());
        // New args cannot be applied to an existing instance, so that instance is removed in this
        // transaction and a new one is built.
        if (args != null && fragment != null) {
            fragmentTransaction.remove(fragment);
            fragment = null;
        }
        if (fragment == null) {
            needAdd = true;
        }
        if (fragment == null) {
            // Needs a public no-arg constructor; if reflection fails, the transaction is never
            // committed and the screen stays unchanged.
            try {
                fragment = (Fragment) fragmentClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
                return;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return;
            }
        }


        // With nothing on screen, only the enter animation is set. Otherwise the current fragment
        // is detached, which keeps it in the manager under its tag for a later re-attach.
        if (curVisibleFragment == null) {
            //启动第一个界面
            fragmentTransaction.setCustomAnimations(R.anim.klpsdk_ac_in, 0);
        } else {
            // A closeable chooser leaves with the forward animations, a non-closeable one with the
            // pop animations.
            if (curVisibleFragment instanceof PayChooserFragment) {
                if (((PayChooserFragment) curVisibleFragment).isCloseable()) {
                    fragmentTransaction.setCustomAnimations(R.anim.klpsdk_frag_enter, R.anim
                            .klpsdk_frag_exit).detach(curVisibleFragment);
                } else {
                    fragmentTransaction.setCustomAnimations(R.anim.klpsdk_frag_pop_enter, R.anim
                            .klpsdk_frag_pop_exit).detach(curVisibleFragment);
                }
            } else {
                fragmentTransaction.setCustomAnimations(R.anim.klpsdk_frag_enter, R.anim
                        .klpsdk_frag_exit).detach(curVisibleFragment);
            }
        }
        // Arguments go only onto a newly built instance; a reused one keeps what it had.
        if (needAdd && args != null) {
            fragment.setArguments(args);
        }
        // An existing instance is re-attached with its state rather than added a second time under
        // the same tag.
        if (needAdd) {
            fragmentTransaction.add(getFragmentContainerViewId(null), fragment, fragmentClass.getName());
        } else {
            fragmentTransaction.attach(fragment);
        }
        fragmentTransaction.commit();
    }

    /**
     * Without the runtime fingerprint permission, fingerprint verification is turned off in the
     * shared DTO first, so the routing below cannot choose FingerPrintVerifyFragment.
     */
    public void onPayMethodChanged() {
        if (!checkFingerPrintPermission()) {
            disableFingerPrintVerify();
        }
        Class where = fingerOutWhereToGo();
        showFragment(where);
    }


    /**
     * Checks run in this order, and a null payMethod is first set to the chooser. If combined pay
     * is offered but not in use, or the chooser is selected, the result is the chooser. For
     * balance the order is fingerprint if available, then short password if set, then long
     * password when accountState is "NATURAL", else SMS. For a card, getBankCheck 1 means SMS;
     * otherwise fingerprint, short password, then SMS. Any other type gives null. Example: card,
     * getBankCheck 0, fingerprint unavailable, hasShortPwd true gives ShortPwdVerifyFragment.
     */
    public Class fingerOutWhereToGo() {
        if (KLPayData.payMethod == null) {
            KLPayData.payMethod = PayChooserImpl.INSTANCE;
        }
        return KLPayData.supportCombinedPay && !KLPayData.useCombinedPay ? PayChooserFragment.class :
                KLPayData.payMethod instanceof PayChooserImpl ? PayChooserFragment.class :
                        KLPayData.payMethod instanceof QuanotoBalanceInfo ? (isFingerPrintAvaliable() ? FingerPrintVerifyFragment.class :
                                (KLPayData.payMethodResponse.hasShortPwd ? ShortPwdVerifyFragment.class :
                                        (TextUtils.equals(KLPayData.payMethodResponse.accountState, "NATURAL")?LongPwdVerifyFragment.class:SmsVerifyFragment.class))) :
                                KLPayData.payMethod instanceof CardInfo ? (CardInfo.getBankCheck((CardInfo) KLPayData.payMethod) == 1 ?
                                        SmsVerifyFragment.class :
                                        (isFingerPrintAvaliable() ? FingerPrintVerifyFragment.class :
                                                (KLPayData.payMethodResponse.hasShortPwd ? ShortPwdVerifyFragment.class :
                                                        SmsVerifyFragment.class)))
                                        : null;
    }


    /**
     * Returns false only when all hold: the DTO exists, fingerprint pay is settable, the OS is M
     * or later, and USE_FINGERPRINT is not granted. Below M permissions are granted at install,
     * and checkSelfPermission only exists from M on.
     */
    private boolean checkFingerPrintPermission() {
        FingerprintPermissionDto fingerprintPermissionDto = KLPayData.fingerprintPermissionDto;
        return fingerprintPermissionDto == null || !fingerprintPermissionDto.isCanSetFingerprintPay || Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(Manifest.permission.USE_FINGERPRINT) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * All four must hold. disableFingerPrintVerify clears isCanSetFingerprintPay and may set
     * useFingerPrintOnce, so after it this is false.
     */
    private boolean isFingerPrintAvaliable() {
        FingerprintPermissionDto fingerprintPermissionDto = KLPayData.fingerprintPermissionDto;
        return !KLPayData.useFingerPrintOnce && fingerprintPermissionDto != null && fingerprintPermissionDto.isOpenFingerprintPay && fingerprintPermissionDto.isCanSetFingerprintPay;
    }
    private void disableFingerPrintVerify() {
        FingerprintPermissionDto fingerprintPermissionDto = KLPayData.fingerprintPermissionDto;
        // Reached only after checkFingerPrintPermission returned false, which implies the DTO is
        // non-null. useFingerPrintOnce records that fingerprint pay had been opened, and settable
        // is cleared either way.
        if(fingerprintPermissionDto.isOpenFingerprintPay) {
            KLPayData.useFingerPrintOnce = true;
        }
        fingerprintPermissionDto.isCanSetFingerprintPay = false;
    }

    /**
     * 根据是否是静默调用来处理订单金额、支付方式、指纹信息、帐号状态等信息
     *
     * @param payMethodResponse
     * @param silently
     */
    private void handlePayMethodResponse(PayMethodResponse payMethodResponse,boolean silently) {
        // Response and balance are replaced on every call, silent or not.
        KLPayData.payMethodResponse = payMethodResponse;
        KLPayData.balanceInfo = payMethodResponse.quanotoBalanceInfo;
        // The fingerprint DTO and promotion are replaced only on a non-silent load. A silent
        // refresh therefore keeps the current fingerprint state, including one that
        // disableFingerPrintVerify turned off.
        if (!silently) {
            KLPayData.fingerprintPermissionDto = payMethodResponse.fingerprintPermissionDto;
            processFingerPrintInfo();
            KLPayData.selectedPromotion = payMethodResponse.getSelectedPromotion();
        }
        BaseData.accountState = payMethodResponse.accountState;
        BaseData.accountMobile = payMethodResponse.accountMobile;
        BaseData.userName = payMethodResponse.accountName;
        BaseData.hasShortPwd=payMethodResponse.hasShortPwd;
        KLPayData.initBaseDataHasShortPwd=true;
        if (KLPayData.supportCombinedPay == null) {   //只有第一次请求响应，才考虑是否合并支付
            // Support means a non-empty list. Each "kaolabalance" or "quickpay" entry fixes its
            // share as a BigDecimal, and other methods are ignored. An amount that fails to parse
            // (for example "abc" or null) turns support off, but shares already parsed stay set
            // and the loop goes on.
            KLPayData.supportCombinedPay = payMethodResponse.combinedPayInfo != null && payMethodResponse.combinedPayInfo.size() > 0;
            if (KLPayData.supportCombinedPay) {
                for (CombinedPayInfo combinedPayInfo : payMethodResponse.combinedPayInfo) {
                    try {
                        switch (combinedPayInfo.payMethod) {
                            case "kaolabalance":
                                KLPayData.combinedBalancePayAmount = new BigDecimal(combinedPayInfo.payAmount);
                                break;
                            case "quickpay":
                                KLPayData.combinedQuickPayAmount = new BigDecimal(combinedPayInfo.payAmount);
                                break;

                        }
                    }catch (Exception e){
                        KLPayData.supportCombinedPay = false;
                    }

                }
            }
        }

        // Default method and order amount are reset only non-silently, so a silent refresh keeps
        // the user's current choice.
        if (!silently) {
            processPayMethod(payMethodResponse);
            processOrderAmount(payMethodResponse);
        }
        //第一段代码：如果是新用户添加卡支付的情况，在这一步查询金额后跳转到卡支付界面；
        //第二段代码：如果使用指定的卡快捷支付，则直接选中该卡
        //第三段代码：非第一次请求响应的静默调用，只刷新PayChooserFragment，不进行任何页面跳转、KLPayData.payMethod的设定
        if (!silently) {
            // The else branch covers a new account adding a card, and business type 802 with no
            // quick-pay id. Both query the amount without a card id, which then opens
            // CardPayActivity and finishes this screen.
            if ((!payMethodResponse.isNewAccountAddNewCardPayMethod() && !(CoreData.biz.type() == 802 && TextUtils.isEmpty(getQuickPayId())))) {
                // The first usable card whose quick-pay id matches the controller's becomes the
                // method, and routing waits for its amount query. If none matches, the default
                // from processPayMethod is kept and routing happens at once.
                if (!TextUtils.isEmpty(getQuickPayId()) && payMethodResponse.cardInfos != null && payMethodResponse.cardInfos.size() > 0) {
                    for (CardInfo cardInfo : payMethodResponse.cardInfos) {
                        if (TextUtils.equals(cardInfo.getBankQuickPayId(), getQuickPayId()) && cardInfo.isUsable()) {
                            KLPayData.payMethod = cardInfo;
                            queryCachierQuickPayDiscount(cardInfo.getBankQuickPayId());
                            return;
                        }
                    }
                }
                onPayMethodChanged();
            } else {
                queryCachierQuickPayDiscount(null);
            }
        } else {
            // A silent load never navigates; it only refreshes the chooser if it is open and
            // visible.
            PayChooserFragment payChooserFragment = (PayChooserFragment) getSupportFragmentManager().findFragmentByTag(PayChooserFragment.class.getName());
            if (payChooserFragment != null && payChooserFragment.isVisible()) {
                payChooserFragment.refresh();
            }
        }
    }

    /**
     * @param accountState
     * @return true if the accountState is banned, otherwise false
     */
    private boolean checkAccountState(String accountState) {
        String stateCode = null;
        String msg = null;
        // Each banned state maps to its own code and message for a dialog built with
        // Constants.EXIT_CALLBACK. Any other value, null included, passes.
        if ("FROZEN".equals(accountState)) {
            stateCode = "001";
            msg = getResources().getString(R.string.klpsdk_frozen);
        } else if ("REPORT_LOSS".equals(accountState)) {
            stateCode = "002";
            msg = getResources().getString(R.string.klpsdk_report_loss);
        } else if ("REPORT_LOSS_TIMEOUT".equals(accountState)) {
            stateCode = "003";
            msg = getResources().getString(R.string.klpsdk_report_loss_timeout);
        }
        if (stateCode != null) {
            OnlyMessageFragment.getInstance(stateCode, msg, Constants.EXIT_CALLBACK).show(getSupportFragmentManager(), OnlyMessageFragment.class.getName());
            return true;
        }
        return false;
    }


    /**
     * An empty or null cardId means the balance-default path: the request has no cardId, and
     * success opens CardPayActivity and finishes this activity. A card id keeps the user here and
     * routes through onPayMethodChanged. Failure is reported to the pay controller, as in the
     * method request.
     */
    private void queryCachierQuickPayDiscount(final String cardId) {
        JSONObject paramJson = new JSONObject();
        if (!TextUtils.isEmpty(cardId)) {
            LogicUtil.jsonPut(paramJson, "cardId", cardId);
        }
        Train.get(new GetPayAmountTicket(PayMethodResponse.class, paramJson)).of(this).exe(new IReceiver() {
            @Override
            protected boolean fall(NewBaseResponse response, OtherCase otherCase) {
                KLPayController controller = (KLPayController) ControllerRouter.getController("pay");
                if (controller != null) {
                    controller.deal(new BaseEvent(response.retcode, response.retdesc));
                }
                return super.fall(response, otherCase);
            }

            @Override protected void success(Object result) {
                PayMethodResponse payMethodResponse = (PayMethodResponse) result;
                /**
                 * 知晓是快捷支付流程 或者 余额默认支付流程
                 */
                KLPayData.payMethodResponse.amount = payMethodResponse.amount;
                // Only amount and promotion are copied into the stored response; every other field
                // from the first load stays.
                KLPayData.selectedPromotion = payMethodResponse.getSelectedPromotion();
                processOrderAmount(payMethodResponse);
                if (TextUtils.isEmpty(cardId)) {    //余额默认支付流程
                    CardPayActivity.launchForPay(KLPayActivity.this, false);
                    finish();
                } else {        //知晓是快捷支付流程
                    onPayMethodChanged();
                }
            }
        });
    }


    private void processPayMethod(PayMethodResponse payMethodResponse) {
        KLPayData.payMethod = PayMethodResponse.resolveDefaultPayMethod(payMethodResponse);
    }

    private void processOrderAmount(PayMethodResponse payMethodResponse) {
        PayMethodResponse.processOrderAmount(payMethodResponse);
    }

    /**
     * A response without a DTO gets a default one, so later reads of its fields have an object
     * before adjustFingerPrintParams adjusts it.
     */
    private void processFingerPrintInfo() {
        if (KLPayData.fingerprintPermissionDto == null) {
            KLPayData.fingerprintPermissionDto = new FingerprintPermissionDto();
        }
        PayMethodResponse.adjustFingerPrintParams(this, KLPayData.fingerprintPermissionDto);
    }


    /**
     * The quick-pay id comes from the live pay controller; it is null when no controller exists.
     */
    private String getQuickPayId() {
        KLPayController payController = (KLPayController) ControllerRouter.getController("pay");
        if (payController != null) {
            return payController.quickPayId;
        }
        return null;
    }
}
