package com.quanoto.base.service;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.quanoto.modules.dialog.CommonDialog;
import com.quanoto.modules.risk.SendMessageEntity;

import app.util.ToastUtils;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * The SMS code dialog: the code is sent when the dialog is made, and the id of the message that
 * carried it is kept; confirm hands the typed code and that id on, and the dialog stays open for
 * the caller to close once the code passes. An empty code is refused with a toast.
 */
public class PhoneVerifyServiceImpl implements PhoneVerifyService {

    @Override
    public CommonDialog createVerifyDialog(Context context, String mobile, Observable<SendMessageEntity> sendSms,
                                           final OnCodeConfirmed callback) {
        final EditText codeInput = new EditText(context);
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeInput.setHint("请输入短信验证码");
        final String[] msgId = new String[1];
        final CommonDialog dialog = new CommonDialog(context);
        dialog.setContent("验证码已发送至 " + mobile, codeInput);
        dialog.setLeftButtonText("取消");
        dialog.setRightButtonText("确定");
        dialog.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeInput.getText().toString().trim();
                if (code.isEmpty()) {
                    ToastUtils.show("请输入短信验证码");
                } else if (callback != null) {
                    callback.onConfirm(dialog, code, msgId[0]);
                }
            }
        });
        if (sendSms != null) {
            sendSms.subscribe(new Consumer<SendMessageEntity>() {
                @Override
                public void accept(SendMessageEntity entity) {
                    msgId[0] = entity.getMsgId();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable e) {
                    ToastUtils.show(e.getMessage());
                }
            });
        }
        return dialog;
    }
}
