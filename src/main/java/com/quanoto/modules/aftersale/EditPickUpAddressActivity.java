/*
 * Lets the user edit the contact name, phone and address for a home pick-up and hands the edited
 * RefundPickUpSingle back to the caller. The record arrives as an intent extra with its phone
 * stored encrypted; onCreate decrypts it and initData fills the form. The region picker limits
 * choices to the areas the record lists as supported and writes the picked province, city and
 * district straight into the record. On submit checkSubmit validates the fields, the phone is
 * encrypted again, and the record is returned as a RESULT_OK extra under the same key it came in
 * with.
 */
package com.quanoto.modules.aftersale;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quanoto.R;
import com.quanoto.base.ui.edittext.ClearEditText;
import app.util.DialogUtils;
import app.util.ToastUtils;
import com.quanoto.modules.address.AddressQuery;
import com.quanoto.address.widget.AddressSelectDialog;
import com.quanoto.modules.address.widget.AddressSelectWidget;
import com.quanoto.modules.aftersale.model.RefundPickUpArea;
import com.quanoto.modules.aftersale.model.RefundPickUpSingle;
import com.quanoto.common.utils.AesCrypto;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.track.MonitorAction;
import com.quanoto.modules.track.TrackUtils;
import com.bradelor.title.TitleLayout;

import java.util.List;

public class EditPickUpAddressActivity extends BaseActivity implements View.OnClickListener {
    /**
     * One key serves both the incoming extra and the result extra, so the caller reads the edited
     * record back under the name it sent it with.
     */
    public static final String PICK_UP_SINGLE_EDIT = "pick_up_single_address";
    private Button mSubmitEdit;
    private AddressSelectDialog mSelectDialog;
    private ClearEditText mEditName;
    private ClearEditText mEditPhone;
    private TextView mEditAddress;
    private View mEditAddrLayout;
    private ClearEditText mEditAddrDetail;
    private RefundPickUpSingle mSingle;
    /**
     * Plain phone number shown in the form; it stays null when there is no stored phone or
     * decryption throws, leaving the phone field empty.
     */
    private String decryptPhone;
    
    /**
     * Restores the normal background of the given view as soon as its text changes, clearing the
     * error background that checkSubmit set.
     */
    private final class ErrorClearWatcher implements TextWatcher {
        View mView;

        ErrorClearWatcher(View view) {
            this.mView = view;
        }

        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        public final void onTextChanged(CharSequence s, int start, int before, int count) {}

        public final void afterTextChanged(Editable s) {
            this.mView.setBackgroundResource(R.drawable.vk);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.be);
        if (getIntent() != null) {
            this.mSingle = (RefundPickUpSingle) getIntent().getSerializableExtra(PICK_UP_SINGLE_EDIT);
            // Only a non-empty stored phone is decrypted; a decryption failure is logged and the
            // form opens with no phone.
            if (!TextUtils.isEmpty(this.mSingle.contactPhone)) {
                try {
                    this.decryptPhone = AesCrypto.decrypt(this.mSingle.contactPhone, AesCrypto.DEFAULT_KEY);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        initViews();
        initData();
    }

    private void initViews() {
        this.mTitleLayout = (TitleLayout) findViewById(R.id.qz);
        this.mEditName = (ClearEditText) findViewById(R.id.r1);
        this.mEditPhone = (ClearEditText) findViewById(R.id.r2);
        this.mEditAddress = (TextView) findViewById(R.id.r3);
        this.mEditAddrLayout = findViewById(R.id.r6);
        this.mEditAddrDetail = (ClearEditText) findViewById(R.id.r7);
        this.mSubmitEdit = (Button) findViewById(R.id.r0);
        this.mEditName.addTextChangedListener(new ErrorClearWatcher(this.mEditName));
        this.mEditPhone.addTextChangedListener(new ErrorClearWatcher(this.mEditPhone));
        // The detail field's watcher resets mEditAddrLayout, not the field itself, because
        // checkSubmit marks the error on that surrounding layout.
        this.mEditAddrDetail.addTextChangedListener(new ErrorClearWatcher(this.mEditAddrLayout));
        findViewById(R.id.r5).setOnClickListener(this);
        this.mEditAddress.setOnClickListener(this);
        this.mSubmitEdit.setOnClickListener(this);
    }

    private void initData() {
        if (this.mSingle != null) {
            this.mEditName.setText(this.mSingle.contact);
            this.mEditPhone.setText(this.decryptPhone);
            this.mEditAddress.setText(this.mSingle.getPCD());
            this.mEditAddrDetail.setText(this.mSingle.address);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // Fields are copied into mSingle only after checkSubmit passes; a failed check leaves
            // the record untouched and the screen open.
            case R.id.r0:
                if (checkSubmit()) {
                    this.mSingle.contact = this.mEditName.getText().toString();
                    try {
                        // If encryption throws, contactPhone keeps its previous encrypted value,
                        // because the assignment never happens.
                        this.mSingle.contactPhone = AesCrypto.encrypt(this.mEditPhone.getText().toString(), AesCrypto.DEFAULT_KEY);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    this.mSingle.address = this.mEditAddrDetail.getText().toString();
                    Intent intent = new Intent();
                    intent.putExtra(PICK_UP_SINGLE_EDIT, this.mSingle);
                    // -1 is Activity.RESULT_OK; the toast and finish follow, so the caller gets
                    // the record as soon as this screen closes.
                    setResult(-1, intent);
                    ToastUtils.show("修改成功！");
                    finish();
                    return;
                }
                return;
            case R.id.r3:
            // Tapping the region text or the other address view (r5) opens the same region picker.
            case R.id.r5:
                this.mSelectDialog = new AddressSelectDialog(this);
                AddressSelectDialog addressSelectDialog = this.mSelectDialog.setTitleText("所在地区");
                if (!TextUtils.isEmpty("上门取件服务，暂仅支持以下城市")) {
                    addressSelectDialog.subtitleView.setVisibility(0);
                    addressSelectDialog.subtitleView.setText("上门取件服务，暂仅支持以下城市");
                } else {
                    addressSelectDialog.subtitleView.setVisibility(8);
                }
                // The picker only offers the regions in allSupportArea, so the selected codes are
                // always from the record's supported areas.
                List<RefundPickUpArea> supportArea = this.mSingle.allSupportArea;
                addressSelectDialog.addressWidget.setFilter(supportArea);
                this.mSelectDialog.setOnSelectListener(new AddressSelectWidget.SelectListener() {
                    @Override
                    public final void onAddressSelected(String province, String provinceCode, String city, String cityCode, String area, String areaCode) {
                        // The picked names and codes overwrite the record at once, before submit;
                        // the region text is rebuilt from the updated record and the picker
                        // closes.
                        EditPickUpAddressActivity.this.mSingle.province = province;
                        EditPickUpAddressActivity.this.mSingle.provinceCode = provinceCode;
                        EditPickUpAddressActivity.this.mSingle.city = city;
                        EditPickUpAddressActivity.this.mSingle.cityCode = cityCode;
                        EditPickUpAddressActivity.this.mSingle.district = area;
                        EditPickUpAddressActivity.this.mSingle.districtCode = areaCode;
                        EditPickUpAddressActivity.this.mEditAddress.setText(AddressQuery.getFullAddress(EditPickUpAddressActivity.this.mSingle.parseToContact()));
                        DialogUtils.dismissDialog((DialogInterface) EditPickUpAddressActivity.this.mSelectDialog);
                    }

                    @Override
                    public final void onTitleBack() {
                    }
                });
                this.mSelectDialog.setOnViewLoaderListener(new AddressSelectWidget.ViewLoaderCallback() {
                    @Override
                    public final void onAttachedToWindow() {
                        // When the record already has a district code, the picker opens with the
                        // current region preselected; with no code it starts empty.
                        if (!TextUtils.isEmpty(EditPickUpAddressActivity.this.mSingle.districtCode)) {
                            EditPickUpAddressActivity.this.mSelectDialog.setAddress(EditPickUpAddressActivity.this.mSingle.parseToContact());
                        }
                    }
                });
                DialogUtils.showDialog(this.mSelectDialog);
                return;
            default:
                return;
        }
    }

    /**
     * Runs every check, so each empty field gets the error background, but msg is overwritten in
     * check order: when both the detail and the name are empty, only the name message is shown.
     */
    private boolean checkSubmit() {
        String msg = "";
        boolean canSubmit = true;
        if (TextUtils.isEmpty(this.mEditAddrDetail.getText().toString().trim())) {
            msg = "请填写详细地址！";
            canSubmit = false;
            this.mEditAddrLayout.setBackgroundResource(R.drawable.w2);
        }
        String phone = this.mEditPhone.getText().toString().trim();
        // Records whether a phone number was entered in a monitor event on every submit attempt,
        // before its emptiness check.
        TrackUtils.trackMonitor(this, new MonitorAction().startBuild().buildID("aftersale").buildNextId("修改上门取件信息").buildPosition("mEditPhone").buildZone("EditPickUpAddressActivity.checkSubmit").buildContent("电话号码：" + (TextUtils.isEmpty(phone) ? "未填写" : "已填写")).commit());
        if (TextUtils.isEmpty(phone)) {
            msg = getString(R.string.xw);
            canSubmit = false;
            this.mEditPhone.setBackgroundResource(R.drawable.w2);
        }
        // The name is checked last, so its message takes precedence in the single toast.
        if (TextUtils.isEmpty(this.mEditName.getText().toString().trim())) {
            msg = "请填写联系人！";
            canSubmit = false;
            this.mEditName.setBackgroundResource(R.drawable.w2);
        }
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(msg);
        }
        return canSubmit;
    }
}
