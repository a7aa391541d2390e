/*
 * A second verification step, launched for a result with a message and a token. The user requests
 * a code with the token and enters it; submit stays disabled until a code request succeeds. A
 * correct code returns RESULT_OK, and cancel returns RESULT_CANCELED. A failed check shows a
 * dialog that counts down for about three seconds, then returns RESULT_CANCELED.
 */
package com.quanoto.modules.account.login.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quanoto.account.R;
import com.quanoto.base.ui.CodeNumberInputView;
import com.quanoto.base.ui.PhoneNumberInputView;
import app.util.ToastUtils;
import com.quanoto.core.app.ActivityResultCallback;
import com.quanoto.core.center.router.ActivityRouter;
import com.quanoto.modules.account.common.widget.LinkClickableTextView;
import com.quanoto.modules.account.login.api.SecondVerifyApi;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.dialog.CommonDialog;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 二次校验 activity
 */
public class SecondVerifyActivity extends BaseActivity {
    private static final String MSG = "msg";
    private static final String SECOND_VERIFY_TOKEN = "secondVerifyToken";
    private String mMsg;

    private String mSecondVerifyToken;

    private TextView mVerifyPhoneNumberTv;
    private CodeNumberInputView mVerifyCodeIv;
    private TextView mVerifyBtn;

    private Button cancel;
    private LinkClickableTextView mFailReason;

    static {
        ReportUtil.addClassCallTime(-489850819);
    }

    /**
     * The swipe-back gesture is turned off, so this page can't be swiped away.
     */
    @Override
    public boolean isSwipeBackDisableForever() {
        return true;
    }

    /**
     * resultCallback receives RESULT_OK or RESULT_CANCELED when the page finishes.
     */
    public static void launchActivity(Context context, String msg, String secondVerifyToken, ActivityResultCallback resultCallback) {
        ActivityRouter.from(context).to(SecondVerifyActivity.class).putExtra(MSG, msg).putExtra(SECOND_VERIFY_TOKEN, secondVerifyToken).startForResult(resultCallback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_second_verify);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mVerifyPhoneNumberTv = findViewById(R.id.verify_phone_number_tv);
        mVerifyCodeIv = findViewById(R.id.verify_code_iv);
        mFailReason = findViewById(R.id.verify_phone_error_tv);
        mVerifyBtn = findViewById(R.id.verify_phone_submit);
        cancel = findViewById(R.id.verify_cancel);
        // Limits the code input to 6 characters.
        mVerifyCodeIv.getEtPhone().setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
    }

    /**
     * The message is shown as the text of the phone number view, and the token is sent with both
     * the code request and the check.
     */
    private void initData() {
        mMsg = getIntent().getStringExtra(MSG);
        mSecondVerifyToken = getIntent().getStringExtra(SECOND_VERIFY_TOKEN);
        mVerifyPhoneNumberTv.setText(mMsg);
    }

    private void initListener() {
        // Submit stays disabled until the first code request succeeds.
        mVerifyBtn.setEnabled(false);
        mVerifyCodeIv.setOnGetCodeListener(new PhoneNumberInputView.OnGetCodeListener() {
            @Override
            public final void onGetCode(String phoneNumber) {
                SecondVerifyApi.requestVerifyCode(mSecondVerifyToken, new QuanotoRequestEngine.NetCallback<Object>() {
                    @Override
                    public final void onSuccess(Object obj) {
                        mVerifyBtn.setEnabled(true);
                        mVerifyCodeIv.startTimer();
                        ToastUtils.show(R.string.verify_code_sent);
                    }

                    @Override
                    public final void onFailure(int errorCode, String errorMessage, Object rawData) {
                        SecondVerifyActivity.this.onError(errorCode, errorMessage);
                    }
                });
            }
        });
        mVerifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public final void onClick(View v) {
                ClickTracker.trackClick(v);
                // A blank code is rejected locally with ERROR_EMPTY_CODE and no request; a
                // non-blank code is sent as typed, without trimming.
                if (TextUtils.isEmpty(mVerifyCodeIv.getCode().trim())) {
                    onError(SecondVerifyApi.ERROR_EMPTY_CODE, "");
                } else {
                    SecondVerifyApi.verifyCode(mSecondVerifyToken, mVerifyCodeIv.getCode(), new QuanotoRequestEngine.NetCallback<Object>() {
                        @Override
                        public final void onSuccess(Object obj) {
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public final void onFailure(int errorCode, String errorMessage, Object rawData) {
                            SecondVerifyActivity.this.onError(errorCode, errorMessage);
                        }
                    });
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public final void onClick(View v) {
                ClickTracker.trackClick(v);
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    /**
     * Only ERROR_VERIFY_FAILED leads to the closing dialog; every other code shows its message
     * inline and leaves the page open.
     */
    void onError(int errorCode, String errorMessage) {
        if (errorCode == SecondVerifyApi.ERROR_VERIFY_FAILED) {
            showFailDialog();
        } else {
            mFailReason.setText(errorMessage);
        }
    }

    public void showFailDialog() {
        DialogUtils.getInstance();
        final int count = 3;
        final CommonDialog dialog =
                DialogUtils.createDialog(this, "", String.format(Locale.CHINA, "", count), (String) null, null, null);
        dialog.show();
        // Count down once per second, then close the page
        Observable.interval(0, 1, TimeUnit.SECONDS).take((long) count + 1).map(new Function<Long, Long>() {
            @Override
            public final Long apply(Long aLong) throws Exception {
                return count - aLong;
            }
        }).subscribe(new Observer<Long>() {
            @Override
            public final void onComplete() {
                setResult(RESULT_CANCELED);
                finish();
            }

            // Errors from the timer are ignored.
            @Override
            public final void onError(Throwable e) {
            }

            @Override
            public final void onNext(Long value) {
                // Shows the remaining seconds on each tick.
                dialog.messageView.setText(String.format(
                        Locale.CHINA, "", value));
            }

            @Override
            public final void onSubscribe(Disposable d) {
            }
        });
    }
}
