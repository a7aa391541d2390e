/*
 * Lets the user enter the logistics company and tracking number for a refund application and
 * submit them. The company is picked in SelectLogisticsActivity (request code 100). The number can
 * be typed or scanned through QrCodeActivity (request code 200), and both results arrive in
 * onActivityResult. Intent extras may prefill both fields and the company id. Submitting needs
 * both fields non-empty and passes the outcome to LogisticsSubmitCallback. Both the title bar back
 * button and the system back key go through back(), which asks before discarding input.
 */
package com.quanoto.spring.ui.aftersale;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.quanoto.R;
import com.quanoto.framework.ui.TitleBar;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.spring.ui.qrcode.QrCodeActivity;

import refund.RefundApi;

/**
 * 退款，填写物流信息
 */
public class FillLogisticsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Sent unchanged with the submission; it comes only from the "apply_id" extra.
     */
    private String applyId;
    /**
     * Stays 0 unless a prefilled name came with "logistics_id" or a company was picked; it is sent
     * with the submission.
     */
    private long companyId;
    private EditText codeInput;
    private EditText companyInput;

    @Override
    public final String getPageName() {
        return "FillLogisticsPage";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_logistics);
        TitleBar titleBar = (TitleBar) findViewById(R.id.fill_logistics_title);
        titleBar.setTitle(getResources().getString(R.string.update_refund_logistics));
        titleBar.setOnBackClickListener(new BackClickListener(this));
        codeInput = (EditText) findViewById(R.id.fill_logistics_code);
        companyInput = (EditText) findViewById(R.id.fill_logistics_company);
        findViewById(R.id.fill_logistics_submit).setOnClickListener(this);
        companyInput.setOnClickListener(this);
        findViewById(R.id.fill_logistics_scan).setOnClickListener(this);

        Intent intent = getIntent();
        applyId = intent.getStringExtra("apply_id");
        // The id is read only when a prefilled name is present, so the name and the id are set
        // together.
        if (StringUtils.isNotEmpty(intent.getStringExtra("logistics_name"))) {
            companyInput.setText(intent.getStringExtra("logistics_name"));
            companyId = intent.getLongExtra("logistics_id", 0);
        }
        if (StringUtils.isNotEmpty(intent.getStringExtra("logistics_no"))) {
            codeInput.setText(intent.getStringExtra("logistics_no"));
        }
    }

    void back() {
        // Concatenating both fields tests whether both are empty: "" + "" gives nothing, so the
        // activity closes at once. Text in either field leads to the confirmation dialog.
        if (!StringUtils.isNotEmpty(companyInput.getText().toString() + codeInput.getText().toString())) {
            finish();
        } else if (ActivityUtils.isActivityAlive(this)){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.not_submit_logistics));
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    FillLogisticsActivity.this.finish();
                }
            });
            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.create().show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results or a missing data intent leave the fields untouched.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 200:
                    String scanResult = data.getStringExtra("scan_result");
                    if (StringUtils.isNotEmpty(scanResult)) {
                        // An empty scan is ignored; otherwise the trimmed text replaces the number
                        // field.
                        codeInput.setText(scanResult.trim());
                    }
                    break;
                case 100:
                    // The picked name and id overwrite any prefilled pair together.
                    companyInput.setText(data.getStringExtra("selected_company_name"));
                    companyId = data.getLongExtra("selected_company_id", 0);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fill_logistics_company:
                Intent intent = new Intent(this, SelectLogisticsActivity.class);
                startActivityForResult(intent, 100);
                break;
            case R.id.fill_logistics_scan:
                // The request code 200 passed here is the one that onActivityResult matches for
                // scan results.
                QrCodeActivity.startWithSupportType(this, false, 200);
                break;
            case R.id.fill_logistics_submit:
                String company = companyInput.getText().toString();
                String code = codeInput.getText().toString();
                // The check uses the visible text of both fields; companyId is sent as it stands.
                if (StringUtils.isEmpty(company) || StringUtils.isEmpty(code)) {
                    ToastUtils.show(getString(R.string.submit_after_sale_error));
                } else {
                    // 提交物流信息
                    RefundApi.updateRefundLogistics(true, applyId, companyId, code, null, 0, null, new LogisticsSubmitCallback(this));
                }
                break;
            default:
                break;
        }
    }
}
