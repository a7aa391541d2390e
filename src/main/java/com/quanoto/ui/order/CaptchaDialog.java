/*
 * Captcha dialog with no title bar for order submission, built from the captcha_dialog layout in
 * the constructor. showWithCallback clears the typed text, stores the callback, loads a fresh
 * image from "/getcodeimg" into the image view, and shows the dialog. The constructor sets no
 * button listeners, so bindButtons attaches the OK, cancel and refresh handlers and clearListeners
 * removes them again. Pressing back notifies the stored callback through onSelectionChanged.
 */
package com.quanoto.ui.order;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.common.network.ApiClient;

public class CaptchaDialog extends Dialog {

    Context context;
    private View rootView;

    private ImageView captchaImage;
    TextView captchaText;

    public CaptchaDialog(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Android only accepts a window feature before content is added, so this call has to come
        // before addContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        rootView = LayoutInflater.from(context).inflate(
                R.layout.captcha_dialog, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addContentView(rootView, lp);

        captchaImage = (ImageView) rootView.findViewById(R.id.captcha_image);
        captchaText = (TextView) rootView.findViewById(R.id.captcha_text);
    }

    final void clearListeners() {
        View refresh = rootView.findViewById(R.id.captcha_refresh);
        TextView ok = (TextView) rootView.findViewById(R.id.captcha_ok);
        TextView cancel = (TextView) rootView.findViewById(R.id.captcha_cancel);

        ok.setOnClickListener(null);
        cancel.setOnClickListener(null);
        refresh.setOnClickListener(null);
    }

    public interface CaptchaCallback {
        void onSubmit(String code);

        void onSelectionChanged();
    }

    CaptchaCallback callback;

    final void requestCaptcha() {
        // The package-level CaptchaCallback class is written with its full name because the nested
        // CaptchaCallback interface hides the simple name inside this class.
        new ApiClient().loadThumbnail("/getcodeimg", captchaImage, new com.quanoto.ui.order.CaptchaCallback(this));
    }

    public void bindButtons() {
        View refresh = rootView.findViewById(R.id.captcha_refresh);
        TextView ok = (TextView) rootView.findViewById(R.id.captcha_ok);
        TextView cancel = (TextView) rootView.findViewById(R.id.captcha_cancel);

        // Binding also clears any code already typed, so a re-bound dialog starts empty.
        captchaText.setText("");
        ok.setOnClickListener(new CaptchaConfirmClickListener(this));
        cancel.setOnClickListener(new DialogDismissListener2(this));
        refresh.setOnClickListener(new DialogConfirmListener(this));
    }

    public void showWithCallback(CaptchaCallback callback) {
        captchaText.setText("");
        this.callback = callback;
        requestCaptcha();
        this.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The callback is null until showWithCallback has run once, so a back press before that
        // only closes the dialog.
        if (this.callback != null) {
            this.callback.onSelectionChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No setup happens here, because the views are inflated and attached in the constructor.
        super.onCreate(savedInstanceState);
    }
}
