package com.quanoto.spring.ui.order;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.StringUtils;
import com.quanoto.spring.model.certification.NameAuthApi;

/**
 * The pay window's name check: the reason, the name and ID number (filled from the check the
 * account has), and a submit that hands the filled check on. Cancel cancels the dialog. While a
 * check is being sent the submit is disabled.
 */
public class IdentifyDialog extends Dialog {

    public interface IdentifyCallback {
        void onSubmit(NameAuthApi api);
    }

    /** The order's certification dialog: its submit, and its cancel. */
    public interface IdentifyDialogListener {
        void onSubmit(NameAuthApi nameAuth);

        void onCancel();
    }

    public String authReason;
    /** Why the order needs the check; shown in place of the hint when set. */
    public String checkReason;
    /** What the check asks for (e.g. "?authType=1": the ID card's pictures too). */
    public String checkProperty;
    boolean canEdit = true;
    boolean photoUpload;
    final NameAuthApi api;
    final IdentifyCallback callback;
    boolean secondAuth;
    TextView reasonView;
    EditText nameEdit;
    EditText codeEdit;
    TextView okView;

    public IdentifyDialog(Context context, NameAuthApi api, String authHint, IdentifyCallback callback) {
        super(context);
        this.api = api != null ? api : new NameAuthApi();
        this.callback = callback;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.identify_dialog);
        reasonView = (TextView) findViewById(R.id.identify_dialog_reason);
        nameEdit = (EditText) findViewById(R.id.identify_recevier_name);
        codeEdit = (EditText) findViewById(R.id.identify_recevier_code);
        okView = (TextView) findViewById(R.id.identify_dialog_ok);
        reasonView.setText(authHint);
        nameEdit.setText(this.api.getRealName());
        codeEdit.setText(this.api.getIdCardNum());
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        findViewById(R.id.identify_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    public IdentifyDialog(Context context, NameAuthApi api, String authHint, final IdentifyDialogListener listener) {
        this(context, api, authHint, new IdentifyCallback() {
            @Override
            public void onSubmit(NameAuthApi nameAuth) {
                listener.onSubmit(nameAuth);
            }
        });
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(android.content.DialogInterface dialog) {
                listener.onCancel();
            }
        });
    }

    /** A check that may not be changed shows its name and number read-only. */
    public IdentifyDialog setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
        nameEdit.setEnabled(canEdit);
        codeEdit.setEnabled(canEdit);
        return this;
    }

    /** The check asks for the ID card's pictures as well. */
    public IdentifyDialog enablePhotoUpload() {
        photoUpload = true;
        return this;
    }

    /** A check that can be edited needs a name and a number. */
    public static boolean isInvalid(NameAuthApi nameAuth, boolean canEdit) {
        if (!canEdit) {
            return false;
        }
        return StringUtils.isEmpty(nameAuth.getRealName()) || StringUtils.isEmpty(nameAuth.getIdCardNum());
    }

    /** The refusal's text (or the code when it has none) in a dialog with one button. */
    public static void showErrorTip(int code, String msg, Context context) {
        new android.app.AlertDialog.Builder(context)
                .setMessage(StringUtils.isEmpty(msg) ? String.valueOf(code) : msg)
                .setPositiveButton(R.string.i_know, null)
                .show();
    }

    /** The second step asks again for a check the account already has. */
    public IdentifyDialog setSecondAuth(boolean secondAuth) {
        this.secondAuth = secondAuth;
        return this;
    }

    @Override
    public void show() {
        if (StringUtils.isNotEmpty(checkReason)) {
            reasonView.setText(checkReason);
        } else if (StringUtils.isNotEmpty(authReason)) {
            reasonView.setText(authReason);
        }
        okView.setEnabled(true);
        super.show();
    }

    public void showLoading() {
        okView.setEnabled(false);
    }

    public void hideLoading() {
        okView.setEnabled(true);
    }

    /** A name and a number are needed; the check goes on with them. */
    final void submit() {
        String name = nameEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        if (StringUtils.isEmpty(name) || StringUtils.isEmpty(code)) {
            return;
        }
        api.setRealName(name);
        api.setIdCardNum(code);
        api.setSecondAuth(secondAuth);
        callback.onSubmit(api);
    }
}
