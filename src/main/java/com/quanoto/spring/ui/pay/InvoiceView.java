/*
 * Shows an order's invoice preview and writes the user's choice back into it, and setData must run
 * first. setData keeps the preview, sets the box and title, and builds one radio button per
 * invoice type whose id equals the type's index. Because of those ids, the group's listener can
 * store the checked id as selectedTypeIndex. submit checks that a wanted invoice has a title, then
 * sets the open flag, the title and one checked flag per type on that preview. It then passes the
 * preview to the callback.
 */
package com.quanoto.spring.ui.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quanoto.R;
import com.quanoto.base.util.ObjectUtils;
import com.quanoto.framework.ui.edittext.ClearEditText;
import com.quanoto.modules.invoice.model.AppOrderInvoicePreview;
import com.quanoto.modules.invoice.model.InvoiceTypesBean;
import com.quanoto.modules.pay.model.Order;

import java.util.List;

/**
 * The invoice panel: whether an invoice is wanted, its type (the one the order marks checked
 * first) and its title. Submitting writes the choice into the order's invoice preview and hands it
 * to the pay window; a wanted invoice needs a title.
 */
public class InvoiceView extends LinearLayout {

    public interface InvoiceViewCallBack {
        void onInvoiceChanged(AppOrderInvoicePreview orderInvoicePreview);
    }

    public Context context;
    /**
     * Index into the preview's invoice types; it matches the checked radio button's id.
     */
    public int selectedTypeIndex = 0;
    public ClearEditText titleEditText;
    CheckBox openCheckBox;
    RadioGroup typeGroup;
    AppOrderInvoicePreview preview;
    InvoiceViewCallBack callBack;

    public InvoiceView(Context context) {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);
        View view = LayoutInflater.from(context).inflate(R.layout.view_pay_invoice, this);
        openCheckBox = (CheckBox) view.findViewById(R.id.invoice_open_cb);
        typeGroup = (RadioGroup) view.findViewById(R.id.invoice_type_rg);
        titleEditText = (ClearEditText) view.findViewById(R.id.invoice_title_et);
        view.findViewById(R.id.invoice_submit_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A cleared group reports -1, which is ignored so the last index stays.
                if (checkedId >= 0) {
                    selectedTypeIndex = checkedId;
                }
            }
        });
    }

    public void setInvoiceViewCallBack(InvoiceViewCallBack callBack) {
        this.callBack = callBack;
    }

    public void setData(Order order) {
        preview = order.getOrderInvoicePreview();
        // Without a preview the panel keeps its old state, and submit then does nothing.
        if (preview == null) {
            return;
        }
        openCheckBox.setChecked(preview.getIsOpenInvoice() == 1);
        titleEditText.setText(preview.getInvoiceTitle());
        // The group is cleared first so that repeated setData calls don't stack buttons.
        typeGroup.removeAllViews();
        List<InvoiceTypesBean> types = preview.getInvoiceTypes();
        if (ObjectUtils.isNotEmpty(types)) {
            int checked = 0;
            // Walking from the end keeps the lowest checked index, so flags 0, 1, 1 give 1. With
            // no type checked, the first type is chosen.
            for (int i = types.size() - 1; i >= 0; i--) {
                if (types.get(i).getChecked() == 1) {
                    checked = i;
                }
            }
            for (int i = 0; i < types.size(); i++) {
                RadioButton button = new RadioButton(context);
                button.setId(i);
                button.setText(types.get(i).getTypeName());
                typeGroup.addView(button);
            }
            // Checked only after all buttons are added, so the button with that id is already in
            // the group.
            typeGroup.check(checked);
            selectedTypeIndex = checked;
        }
    }

    public void submit() {
        if (preview == null) {
            return;
        }
        String title = titleEditText.getText().toString().trim();
        boolean open = openCheckBox.isChecked();
        // A wanted invoice with a blank title only focuses the field; nothing is written and the
        // callback isn't called. Because of the trim, a title of only spaces counts as blank.
        if (open && title.length() == 0) {
            titleEditText.requestFocus();
            return;
        }
        preview.setIsOpenInvoice(open ? 1 : 0);
        preview.setInvoiceTitle(title);
        List<InvoiceTypesBean> types = preview.getInvoiceTypes();
        if (ObjectUtils.isNotEmpty(types)) {
            for (int i = 0; i < types.size(); i++) {
                // The selected type gets 1 and the others 0, so three types with index 2 give 0,
                // 0, 1.
                types.get(i).setChecked(i == selectedTypeIndex ? 1 : 0);
            }
        }
        if (callBack != null) {
            callBack.onInvoiceChanged(preview);
        }
    }
}
