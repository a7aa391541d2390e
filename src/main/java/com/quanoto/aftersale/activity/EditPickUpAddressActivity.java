/*
 * Lets the user edit the contact name, phone, region and detailed address of a pickup address that
 * arrives as a RefundPickUpSingle extra, then asks the server whether couriers can collect from
 * it. The phone arrives hex-encoded and AES-encrypted: onCreate decrypts it for display, and
 * submit encrypts the edited value back into the same object. Region picking goes through
 * AddressSelectDialog, which writes ids and codes straight into mSingle. On submit, checkSubmit
 * validates the fields, RefundApi.getPickUpSupportCompanies is called with the applyId extra, and
 * a non-empty company list is attached to mSingle and returned with RESULT_OK before the activity
 * finishes.
 */
package com.quanoto.aftersale.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quanoto.address.widget.AddressSelectDialog;
import com.quanoto.address.widget.AddressSelectWidget;
import com.quanoto.spring.model.refund.LogisticsCompany;
import com.quanoto.aftersale.model.RefundPickUpSingle;
import com.quanoto.base.ui.edittext.ClearEditText;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.track.MonitorAction;
import com.quanoto.modules.track.TrackHelper;
import com.bradelor.title.TitleLayout;

import app.address.AddressPickerCallback;
import com.quanoto.common.utils.AesCrypto;
import app.util.DialogUtils;
import app.util.ToastUtils;
import app.util2.ListUtils;
import refund.RefundApi;

import java.util.List;

public class EditPickUpAddressActivity extends BaseActivity implements View.OnClickListener {

    private TextView mEditAddress;
    private ClearEditText mEditName;
    private ClearEditText mEditPhone;
    private ClearEditText mEditAddrDetail;
    private View mEditAddrLayout;
    private Button mSubmitEdit;

    /**
     * Edited in place by both the region picker and submit; while it is null, onClick ignores
     * every click.
     */
    private RefundPickUpSingle mSingle;

    private AddressSelectDialog mSelectDialog;
    /**
     * Stays null when the extra or its phone is missing or decryption throws, and then the phone
     * field starts empty.
     */
    private String decryptPhone;
    private String mApplyId;

    /**
     * Restores the normal edit background on any text change, undoing the error background that
     * checkSubmit sets. The detail field's watcher targets mEditAddrLayout because checkSubmit
     * marks that layout rather than the field itself.
     */
    public static class BackgroundResetWatcher implements TextWatcher {
        public View targetView;
        public BackgroundResetWatcher(View view) {
            targetView = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            targetView.setBackgroundResource(R.drawable.edit_text_background);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_pickup_address_activity);

        if (getIntent() != null) {
            mSingle = (RefundPickUpSingle) getIntent().getSerializableExtra("pick_up_single_address");
            mApplyId = getIntent().getStringExtra("applyId");
            if (mSingle != null && !TextUtils.isEmpty(mSingle.contactPhone)) {
                try {
                    // A decryption failure is only printed, which leaves decryptPhone null.
                    decryptPhone = AesCrypto.decryptHex(mSingle.contactPhone, AesCrypto.defaultKey);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        initViews();
        initData();
    }

    private void initData() {
        if (mSingle != null) {
            mEditName.setText(mSingle.contact);
            mEditPhone.setText(decryptPhone);
            mEditAddress.setText(mSingle.getPCD());
            mEditAddrDetail.setText(mSingle.address);
        }

    }

    @Override
    public String getStatisticPageType() {
        return "editRefundPickUpPage";
    }

    private void initViews() {
        mTitleLayout = (TitleLayout) findViewById(R.id.title_layout);
        mLoadingView = (LoadingView) findViewById(R.id.load_view);

        mEditName = (ClearEditText) findViewById(R.id.edit_name);
        mEditPhone = (ClearEditText) findViewById(R.id.edit_phone);
        mEditAddress = (TextView) findViewById(R.id.edit_address);
        mEditAddrLayout = findViewById(R.id.edit_addr_layout);
        mEditAddrDetail = (ClearEditText) findViewById(R.id.edit_addr_detail);
        mSubmitEdit = (Button) findViewById(R.id.edit_submit);

        mEditName.addTextChangedListener(new BackgroundResetWatcher(mEditName));
        mEditPhone.addTextChangedListener(new BackgroundResetWatcher(mEditPhone));
        mEditAddrDetail.addTextChangedListener(new BackgroundResetWatcher(mEditAddrLayout));
        // The arrow and the region text open the same region picker.
        findViewById(R.id.edit_arrow).setOnClickListener(this);
        mEditAddress.setOnClickListener(this);
        mSubmitEdit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mSingle == null) {
            return;
        }
        if (v.getId() == R.id.edit_address || v.getId() == R.id.edit_arrow) {
            // A new dialog is built on every click and replaces any earlier one held in
            // mSelectDialog.
            mSelectDialog = new AddressSelectDialog(this, R.style.quanoto_order_dialog);
            mSelectDialog.setTitleText("所在地区");
            mSelectDialog.setOnSelectListener(new AddressPickerCallback() {
                @Override
                public void onAddressPicked(String provinceId, String provinceCode, String cityId, String cityCode, String districtId, String districtCode, String streetId, String streetCode) {
                    // The picked ids and codes overwrite mSingle at once, before any submit, and
                    // the region text is then rebuilt from them.
                    mSingle.province = provinceId;
                    mSingle.provinceCode = provinceCode;
                    mSingle.city = cityId;
                    mSingle.cityCode = cityCode;
                    mSingle.district = districtId;
                    mSingle.districtCode = districtCode;
                    mSingle.street = streetId;
                    mSingle.streetCode = streetCode;

                    mEditAddress.setText(mSingle.parseToContact().getRegion());
                    DialogUtils.dismissSafely(mSelectDialog);
                }

                @Override
                public void onDismiss() {

                }
            });
            mSelectDialog.setOnViewLoaderListener(new AddressSelectWidget.WindowAttachListener() {
                @Override
                public void onAttachedToWindow() {
                    // Once attached, the dialog is preselected with the current address only when
                    // a district code is present.
                    if (!TextUtils.isEmpty(mSingle.districtCode)) {
                        mSelectDialog.setAddress(mSingle.parseToContact());
                    }
                }
            });
            DialogUtils.showSafely(mSelectDialog);
        } else if (v.getId() == R.id.edit_submit) {
            if (checkSubmit()) {
                // 生成 pick up address
                mSingle.contact = mEditName.getText().toString();
                try {
                    // If encryption throws, contactPhone keeps its earlier encrypted value.
                    mSingle.contactPhone = AesCrypto.encryptHex(mEditPhone.getText().toString(),
                            AesCrypto.defaultKey);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mSingle.address = mEditAddrDetail.getText().toString();

                // request 上门取件
                showLoadingTranslate();
                RefundApi.getPickUpSupportCompanies(mSingle, mApplyId,
                        new QuanotoRequestEngine.ApiCallback<List<LogisticsCompany>>() {
                            @Override
                            public void onError(int code, String msg, Object extra) {
                                endLoading();
                                ToastUtils.showTextToast(msg);
                            }

                            @Override
                            public void onSuccess2(List<LogisticsCompany> companies) {
                                endLoading();
                                // An empty company list means no courier serves this address, so
                                // the user stays on the page to change it or send the goods back
                                // themselves.
                                if (ListUtils.isEmptyCollection(companies)) {
                                    ToastUtils.showTextToast("当前地址暂不支持上门取件，请更换地址或自行寄回");
                                } else {
                                    // The company list goes back inside mSingle under the same
                                    // pick_up_single_address key that the address arrived with.
                                    mSingle.logisticsCompanyList = companies;
                                    Intent result = new Intent();
                                    result.putExtra("pick_up_single_address",
                                            mSingle);
                                    setResult(Activity.RESULT_OK, result);
                                    ToastUtils.showTextToast("修改成功！");
                                    finish();
                                }
                            }
                        });

            }
        }
    }

    private boolean checkSubmit() {
        String errorMsg = "";
        boolean ret = true;
        // Every check runs without returning early, so each empty field is marked with the error
        // background in one pass and any failure makes the result false.
        if (TextUtils.isEmpty(mEditAddrDetail.getText().toString().trim())) {
            errorMsg = "请填写详细地址！";
            mEditAddrLayout.setBackgroundResource(R.drawable.edit_text_error_background);
            ret = false;
        }

        String phone = mEditPhone.getText().toString().trim();
        // The tracking event is sent on every submit attempt and records only whether a phone was
        // entered, not the number.
        TrackHelper.trackAction(this, new MonitorAction()
                .startBuild()
                .buildID("aftersale")
                .buildNextId("修改上门取件信息")
                .buildPosition("mEditPhone")
                .buildZone("EditPickUpAddressActivity.checkSubmit")
                .buildContent("电话号码：" + (TextUtils.isEmpty(phone) ? "未填写" : "已填写"))
                .commit());
        // Each later failure overwrites errorMsg, so the toast shows only the last failing check: name,
        // then phone, then address.
        if (TextUtils.isEmpty(phone)) {
            errorMsg = getString(R.string.not_filled_phone);
            mEditPhone.setBackgroundResource(R.drawable.edit_text_error_background);
            ret = false;
        }
        if (TextUtils.isEmpty(mEditName.getText().toString().trim())) {
            mEditName.setBackgroundResource(R.drawable.edit_text_error_background);
            errorMsg = "请填写联系人！";
            ret = false;
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.showTextToast(errorMsg);
        }
        return ret;
    }
}
