/*
 * Makes a span of text open a bottom-anchored dialog that offers to dial a given phone number.
 * Tapping the span notifies an optional SpanClickListener, then inflates the dialog layout and
 * wires up its call and cancel buttons. The call button dismisses the dialog and launches a tel:
 * view intent, and each button reports back through the listener. colorId drives the span's text
 * color, the call button's color and a click statistics event; the value 0, left by constructors
 * without a colorId, means the default color and no event.
 */
package com.taobao.cainiao.logistic.util;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.quanoto.R;
import com.taobao.cainiao.logistic.track.MilavanStatistics;
import com.taobao.cainiao.service.manager.ContainerServiceManager;
import app.util.ToastUtils;

public class LogisticPhoneClickableSpan extends ClickableSpan {
    private String phoneNumber;

    private Context context;
    private boolean needUnderLine;
    private int colorId;

    /**
     * Optional; every callback is null-checked before use.
     */
    private SpanClickListener spanClickListener;

    /**
     * Defaults to underlined text, no listener and colorId 0.
     */
    public LogisticPhoneClickableSpan(Context context, String phoneNumber){
        this(context,phoneNumber,true);
    }
    public LogisticPhoneClickableSpan(Context context, String phoneNumber,int colorId,boolean needUnderLine){
        this(context,phoneNumber,colorId,needUnderLine,null);
    }
    public LogisticPhoneClickableSpan(Context context, String phoneNumber,boolean needUnderLine){
        this(context,phoneNumber,needUnderLine,null);
    }

    public LogisticPhoneClickableSpan(Context context, String phoneNumber,boolean needUnderLine,SpanClickListener spanClickListener){
        this.context = context;
        this.phoneNumber = phoneNumber;
        this.needUnderLine = needUnderLine;
        this.spanClickListener = spanClickListener;
    }
    public LogisticPhoneClickableSpan(Context context, String phoneNumber,int colorId,boolean needUnderLine,SpanClickListener spanClickListener){
        this.context = context;
        this.phoneNumber = phoneNumber;
        this.colorId = colorId;
        this.needUnderLine = needUnderLine;
        this.spanClickListener = spanClickListener;
    }

    @Override
    public void onClick(View v) {
        if(spanClickListener != null){
            spanClickListener.spanClick();
        }
        // Makes the TextView's tap highlight transparent so the tapped span is not shaded behind
        // the dialog.
        if(v instanceof TextView){
            ((TextView) v).setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        }

        final Dialog phoneCallDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.futures_cn_logistic_detail_dialog_phone, null);
        Button btPhoneNumber = (Button) view.findViewById(R.id.bt_phone_call_number);
        Button btCancel = (Button) view.findViewById(R.id.bt_phone_call_cancel);
        btPhoneNumber.setText(phoneNumber);
        // A missing color resource is swallowed, and the button keeps the color from its layout.
        try {
            if(colorId>0)
                btPhoneNumber.setTextColor(context.getResources().getColor(colorId));
        }catch (Resources.NotFoundException n){

        }

        btPhoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View btView) {
                // The number is read back from the button text, trimmed, and dialed only if
                // something remains. A number that is blank after trimming shows a toast instead,
                // and text that was empty from the start does nothing. btCallClick fires in each
                // of these cases.
                if (btView instanceof Button) {
                    if(colorId>0){
                        MilavanStatistics.ctrlClick("Page_CNMailDetail","phoneclick");
                    }
                    Button bt = (Button) btView;
                    // The dialog is dismissed before the intent is started, whether or not dialing
                    // succeeds.
                    phoneCallDialog.dismiss();
                    CharSequence text = bt.getText();
                    if (!TextUtils.isEmpty(text)) {
                        text = text.toString().trim();
                        if (!TextUtils.isEmpty((String) text)) {
                            Intent intent = new Intent("android.intent.action.VIEW",
                                    Uri.parse("tel:" + text));
                            try {
                                // Hands the number to an app that handles tel: URIs; if none
                                // exists, the ActivityNotFoundException is caught and a toast is
                                // shown instead.
                                context.startActivity(intent);
                            } catch (ActivityNotFoundException ae) {
                                ToastUtils.show(context, "无法拨打电话");
                            }
                        } else {
                            Toast toast = Toast.makeText(context, "号码为空", Toast.LENGTH_LONG);
                            toast.show();
                        }
                    }
                    if (spanClickListener != null)
                        spanClickListener.btCallClick();
                }
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only this button reports btCancelClick; closing the dialog by back press or by
                // touching outside it calls no listener method.
                phoneCallDialog.dismiss();
                if (spanClickListener != null)
                    spanClickListener.btCancelClick();
            }
        });

        WindowManager.LayoutParams params = phoneCallDialog.getWindow().getAttributes();
        // dimAmount only takes effect together with FLAG_DIM_BEHIND, which is added below.
        params.dimAmount = 0.5f;
        params.x = 0;
        params.y = 0;
        // Full width and content height, anchored to the bottom by the gravity set below.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        phoneCallDialog.getWindow().setWindowAnimations(ContainerServiceManager.getInstance().getCommonDialogAnimStyle());
        phoneCallDialog.getWindow().setGravity(Gravity.BOTTOM);
        // The modified params are written back explicitly with setAttributes.
        phoneCallDialog.getWindow().setAttributes(params);
        phoneCallDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        phoneCallDialog.setContentView(view);
        phoneCallDialog.setCancelable(true);
        phoneCallDialog.setCanceledOnTouchOutside(true);
        phoneCallDialog.show();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        try {
            if(colorId<=0)
                ds.setColor(context.getResources().getColor(R.color.io));
            else
                ds.setColor(context.getResources().getColor(colorId));
        }catch (Resources.NotFoundException e){

        }
        ds.setUnderlineText(needUnderLine);
        ds.setFakeBoldText(true);
    }

    /**
     * spanClick fires on every span tap before the dialog is built; after that, either btCallClick
     * follows the call button handling or btCancelClick follows the cancel button's dismiss.
     */
    public interface SpanClickListener{
        public void spanClick();
        public void btCallClick();
        public void btCancelClick();
    }
}
