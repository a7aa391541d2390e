/*
 * Shows a full-width dialog anchored to the bottom of the screen, with one button that holds a
 * phone number and one cancel button. Tapping the number dismisses the dialog and starts a VIEW
 * intent on a tel: URI. A toast is shown when the number is blank or when no activity can handle
 * the intent.
 */
package com.taobao.cainiao.logistic.component;

import com.quanoto.R;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.taobao.cainiao.service.manager.ContainerServiceManager;
import app.util.ToastUtils;

public class PhoneCallDialog extends Dialog {
    public PhoneCallDialog(final Context context, String phoneNumber) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        initView(context, phoneNumber);
    }

    private void initView(final Context context, String phoneNumber) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_phone_call, null);
        Button button1 = (Button) contentView.findViewById(R.id.dialog_phone_call_number_text);
        Button button2 = (Button) contentView.findViewById(R.id.dialog_phone_call_cancel_text);
        button1.setText(phoneNumber);
        button1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PhoneCallDialog.this.dismiss();
                // The number is read back from the button text, not from the constructor argument.
                // A null argument leaves the text empty, so it ends up in the blank-number toast.
                String number = ((Button) view).getText().toString();
                if (number.trim().length() == 0) {
                    Toast.makeText(context, "号码为空", Toast.LENGTH_LONG).show();
                    return;
                }
                // If no installed app handles this intent, startActivity throws, and the catch
                // shows a toast instead of crashing.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("tel:" + number));
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.show(context, "无法拨打电话");
                }
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PhoneCallDialog.this.dismiss();
            }
        });
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.5f;
        lp.x = 0;
        lp.y = 0;
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog spans the screen width and
        // its height fits the content.
        lp.width = -1;
        lp.height = -2;
        getWindow().setWindowAnimations(ContainerServiceManager.getInstance().getCommonDialogAnimStyle());
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setAttributes(lp);
        // The 0.5 dim amount set above takes effect only when FLAG_DIM_BEHIND is set.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setContentView(contentView);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }
}
