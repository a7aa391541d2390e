/*
 * Lists recharge accounts as tappable rows and reads another account from the field. Both paths go
 * through select, which passes the account to the callback if one is set.
 */
package com.quanoto.spring.ui.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.StringUtils;
import com.quanoto.framework.ui.edittext.ClearEditText;

import java.util.List;

/**
 * The recharge panel of a virtual order: the accounts used before (the chosen one marked) and a
 * field for another. Tapping an account, or confirming a typed one, hands it to the pay window;
 * an empty field hands nothing on.
 */
public class RechargeView extends LinearLayout {

    public interface RechargeViewCallback {
        void onAccountSelected(String account);
    }

    LinearLayout accountsLayout;
    ClearEditText accountEdit;
    RechargeViewCallback callback;

    public RechargeView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        View view = LayoutInflater.from(context).inflate(R.layout.view_pay_recharge, this);
        accountsLayout = (LinearLayout) view.findViewById(R.id.recharge_accounts_ll);
        accountEdit = (ClearEditText) view.findViewById(R.id.recharge_account_et);
        Button confirm = (Button) view.findViewById(R.id.recharge_confirm_btn);
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so a field of only spaces is ignored like an empty one.
                String account = accountEdit.getText().toString().trim();
                if (StringUtils.isNotEmpty(account)) {
                    select(account);
                }
            }
        });
    }

    public void setRechargeViewCallback(RechargeViewCallback callback) {
        this.callback = callback;
    }

    public void setAccounts(List<String> accounts, String selected) {
        // Old rows are removed so that each call shows only the accounts given.
        accountsLayout.removeAllViews();
        // The list and each account are dereferenced, so none may be null; a null selected marks
        // no row.
        for (final String account : accounts) {
            TextView row = new TextView(getContext());
            row.setText(account);
            // Each row equal to selected is marked, so duplicates of the chosen account are all
            // marked.
            row.setSelected(account.equals(selected));
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each row captures its own account, so a tap reports that row's text.
                    select(account);
                }
            });
            accountsLayout.addView(row);
        }
    }

    final void select(String account) {
        // With no callback set, the choice is dropped.
        if (callback != null) {
            callback.onAccountSelected(account);
        }
    }
}
