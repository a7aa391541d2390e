/*
 * Dialog that asks for a receiver's name and ID code, prefilled from a Contact, and saves them
 * through AddressApi. The constructor builds no views: showWithMask must be called to choose
 * whether a stored code is shown masked, inflate the layout and wire the buttons. The confirm
 * listener calls submit, which checks the input, updates the contact and starts the save.
 * IdentifyRequestCallback then reports the result to the IdentifyCallback, dismisses the dialog
 * and rebinds the buttons that submit unbound.
 */
package com.quanoto.ui.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.StringUtils;
import com.quanoto.common.utils.UiUtil;
import com.quanoto.meta.Contact;
import com.quanoto.modules.address.model.AddressAddJson;
import com.quanoto.spring.service.AddressApi;

public class IdentifyDialog extends Dialog {
    Context context;
    Contact contact;
    IdentifyCallback callback;
    private TextView reasonView;
    private EditText nameEdit;
    EditText codeEdit;
    private String reason;
    /**
     * Read only by initView, so showWithMask sets it before building the views.
     */
    private boolean showMaskedCode;

    public IdentifyDialog(Context context, Contact contact, String reason, IdentifyCallback callback) {
        super(context);
        this.context = context;
        this.reason = reason;
        this.contact = contact;
        this.callback = callback;
    }

    public interface IdentifyCallback {
        void onSuccess(org.json.JSONObject jsonObject);

        void onFailure(int statusCode, String statusText);
    }

    private void initView() {
        // Window features must be requested before content is added, so this has to come ahead of
        // addContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        View rootView = LayoutInflater.from(context).inflate(R.layout.identify_dialog, null);
        addContentView(rootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        reasonView = (TextView) rootView.findViewById(R.id.identify_dialog_reason);
        nameEdit = (EditText) rootView.findViewById(R.id.identify_recevier_name);
        codeEdit = (EditText) rootView.findViewById(R.id.identify_recevier_code);
        reasonView.setText(reason);
        if (null != contact) {
            nameEdit.setText(contact.getName());
            nameEdit.setSelection(contact.getName().length());
            if (StringUtils.isNotBlank(contact.getIdentifyCode())) {
                if (showMaskedCode) {
                    codeEdit.setText(contact.getIdentifyCodeWithStar());
                } else {
                    codeEdit.setText(contact.getIdentifyCode());
                }
                // Focus and the text watcher are set up only when the contact already has a code.
                UiUtil.focusView((View) codeEdit);
                codeEdit.addTextChangedListener(new IdentifyCodeWatcher(this));
            }
        }
        bindButtons();
    }

    final void bindButtons() {
        findViewById(R.id.identify_dialog_cancel).setOnClickListener(new DialogCancelListener(this));
        findViewById(R.id.identify_dialog_ok).setOnClickListener(new DialogConfirmListener2(this));
    }

    private void unbindButtons() {
        findViewById(R.id.identify_dialog_cancel).setOnClickListener(null);
        findViewById(R.id.identify_dialog_ok).setOnClickListener(null);
    }

    final void submit() {
        String name = nameEdit.getText().toString();
        String code = codeEdit.getText().toString();
        // A name that is blank or only whitespace gets a prompt and the dialog stays open.
        if (!StringUtils.isNotBlank(name) || !StringUtils.isNotBlank(name.trim())) {
            showMessage(context.getString(R.string.fill_receiver_name));
            return;
        }
        if (!StringUtils.isNotBlank(code) || !StringUtils.isNotBlank(code.trim())) {
            showMessage(context.getString(R.string.fill_identify_code));
            return;
        }

        // An asterisk means the field still holds the masked display text, so the contact's stored
        // code is used instead.
        if (code.contains("*")) {
            code = contact.getIdentifyCode();
        }
        contact.setIdentifyType("1");
        contact.setIdentifyCode(code);
        // 身份证校验通过后，保存联系人
        if (StringUtils.isNotBlank(code) && StringUtils.isNotBlank(code.trim())) {
            // Only 15- or 18-character codes go on to be saved; when a callback is set, any other
            // length gets failure code 2000 and the dialog closes.
            if (code.length() != 15 && code.length() != 18 && null != callback) {
                callback.onFailure(2000, context.getString(R.string.warn_id_no_erro));
                dismiss();
                return;
            }
            // Buttons are unbound while the save runs so repeated taps cannot start more requests;
            // IdentifyRequestCallback binds them again.
            unbindButtons();
            AddressAddJson addressJson = api.buildAddressJson(0, contact);
            // The typed name is set on the built JSON, since only the code was written back to the
            // contact.
            addressJson.setName(name);
            api.saveAddress(addressJson, new IdentifyRequestCallback(this));
        }
    }

    public void showMessage(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        // The OK button closes only this message box, leaving the identify dialog open for
        // corrections.
        builder.setPositiveButton(context.getString(R.string.good), new IdentifyDismissListener(this));
        builder.create().show();
    }

    public void showWithMask(boolean showMasked) {
        this.showMaskedCode = showMasked;
        initView();
    }

    private AddressApi api = new AddressApi();
}
