/*
 * Shows an AddressView in a dialog pinned to the bottom of the screen and as wide as the screen.
 * The constructor stores the contact and then builds the content, so the view opens in list mode
 * (type 2) when the contact has an id and in add mode (type 1) otherwise. Clicks on the back
 * layout close the dialog from the list and otherwise let the view step back. Selections and close
 * requests from the view go to the public callBack field when it is set, and dismissing also
 * stores the unsaved new address.
 */
package com.quanoto.address.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.modules.address.model.Contact;

import app.util.DensityUtils;
import app.util.ObjectUtils;

/**
 * 收货地址的dialog
 */
public class AddressDialog extends Dialog {

    public LinearLayout backLayout;
    public Contact contact;
    public AddressView addressView;
    /**
     * Listener set by the caller after construction; while it is null, selections and close
     * requests from the view are dropped.
     */
    public AddressView.AddressViewCallBack callBack;

    public AddressDialog(Context context, int themeResId, Contact contact) {
        super(context, themeResId);
        this.contact = contact;
        // The contact must be assigned before initView, which reads it to pick the view's mode.
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.gt, null);
        // Width comes from DensityUtils.getScreenWidth and height wraps the content.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        addContentView(view, layoutParams);
        // These lookups go through the dialog, so they only work after addContentView has attached
        // the inflated layout.
        addressView = findViewById(R.id.rx);
        backLayout = findViewById(R.id.po);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the list (type 2) the back layout closes the dialog. From the add (1) or edit
                // (0) form, isBack returns to the list or, in add mode with no loaded addresses,
                // asks the view's callback to close.
                if (addressView.getOptType() == 2) {
                    //关闭dialog
                    dismiss();
                } else {
                    addressView.isBack();
                }
            }
        });
        addressView.setAddressViewCallBack(new AddressView.AddressViewCallBack() {
            @Override
            public void setTitle(String title) {

            }

            @Override
            public void onContactSelected(Contact contact, int code, boolean isExit) {
                if (callBack != null) {
                    callBack.onContactSelected(contact, code, isExit);
                }
            }

            @Override
            public void close() {
                if (callBack != null) {
                    callBack.close();
                }
            }
        });
        // A contact with an id opens the list with that contact preselected, while a null contact
        // or one without an id opens the add form. Both calls pass true, so the address list is
        // always requested.
        if (ObjectUtils.notEmpty(contact) && ObjectUtils.notEmpty(contact.getId())) {
            addressView.setAddressViewInfo(2, contact, true);
        } else {
            addressView.setAddressViewInfo(1, contact, true);
        }
    }

    @Override
    public void dismiss() {
        // saveLastModifiyAddress only stores anything while the view is in add mode (type 1).
        super.dismiss();
        // 保存上次编辑的修改地址
        addressView.saveLastModifiyAddress();
    }
}
