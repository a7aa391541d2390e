/*
 * Form for creating a new shipping contact or editing an existing one, with an ID-number row whose
 * visibility depends on a certification type passed in. onCreate reads the "edit" and
 * "certif_type" extras. initViews binds the fields, sets the ID row and, in edit mode, pre-fills
 * everything from the serialized "contact" extra; otherwise it starts a blank Contact. Saving runs
 * onSaveClick, then validateInput, which shows a dialog and returns true on the first failed check
 * or copies the form into contact on success, then submitAddress. submitAddress detaches the
 * header save listener and hands the JSON to AddressApi.saveAddress. onSelectionChanged returns
 * the contact with RESULT_OK and finishes, and showServerError picks a dialog layout from a
 * negative server code.
 */
package com.quanoto.ui.address;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.StringUtils;
import com.quanoto.common.utils.UiUtil;
import com.quanoto.framework.ui.HeaderBar;
import com.quanoto.meta.Contact;
import com.quanoto.modules.address.model.AddressAddJson;
import com.quanoto.spring.service.AddressApi;
import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.spring.ui.login.UserInfoStore;
import com.quanoto.ui.order.widget.IdentificaNoticeView;

import java.util.HashMap;
import java.util.Map;

public class NewAddressActivity extends BaseActivity {

    private boolean firstLoad = true;

    /**
     * Read from the "edit" extra; decides between pre-filling from the passed contact and starting
     * blank.
     */
    boolean isEdit;
    EditText areaEdit;


    EditText idNoEdit;
    EditText phoneEdit;
    private EditText nameEdit;
    private TextView idNoLabel;
    private EditText addressEdit;
    private EditText postCodeEdit;

    HeaderBar headerBar;

    AddressPickerDialog addressPicker;
    /**
     * Either the contact passed in for editing or a new one; validateInput writes the form into
     * it, submitAddress sends it, and onSelectionChanged returns it.
     */
    Contact contact;
    private LinearLayout idNoContainer;
    private IdentificaNoticeView identificaNotice;
    /**
     * 0 requires an ID number, 1 shows the ID row without requiring it, and 2 hides the row; the
     * default is 1 when the extra is absent.
     */
    private int certifType = 1;

    private String pendingText = null;

    private AddressApi addressService = new AddressApi();
    boolean submitted = false;
    boolean modified;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_address);
        try {
            // If reading the extras throws, the field defaults stay (not editing, type 1) and
            // setup carries on.
            isEdit = getIntent().getBooleanExtra("edit", false);
            certifType = getIntent().getIntExtra("certif_type", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        UserInfoStore.isLoggedIn(this);
        initViews();
        // Runs after initViews and logs only for certification type 0.
        trackRealNameView();
    }

    private void initViews() {
        nameEdit = (EditText) findViewById(R.id.address_new_name);
        phoneEdit = (EditText) findViewById(R.id.address_new_phone);
        idNoEdit = (EditText) findViewById(R.id.address_id_no);
        postCodeEdit = (EditText) findViewById(R.id.address_new_post_code);
        areaEdit = (EditText) findViewById(R.id.address_new_area);
        addressEdit = (EditText) findViewById(R.id.address_new_address);
        idNoContainer = (LinearLayout) findViewById(R.id.ll_id_no);
        idNoLabel = (TextView) findViewById(R.id.tv_id_no);
        identificaNotice = (IdentificaNoticeView) findViewById(R.id.inv_identifica_address);

        headerBar = (HeaderBar) findViewById(R.id.address_new_header_bar);
        headerBar.setFunctionText(getString(R.string.address_save_address));
        // The save action in the header goes through this listener; submitAddress later sets it to
        // null.
        headerBar.setClickFunctionListener(new ActivitySubmitClickListener(this));
        updateIdNoVisibility(certifType);
        if (isEdit) {

            // Edit mode needs the "contact" extra; without it contact is null and the next line
            // throws a NullPointerException.
            contact = (Contact) getIntent().getSerializableExtra("contact");
            String name = contact.getName();
            if (StringUtils.isNotBlank(name)) {
                nameEdit.setText(name);
                nameEdit.requestFocus();
                nameEdit.setSelection(name.length());
            }
            phoneEdit.setText(contact.getPhone());
            postCodeEdit.setText(contact.getPostCode());
            String idno = contact.getIdentifyCode();
            // Only a valid stored ID is shown, and only in masked form; validateInput later treats
            // any '*' in the field as "unchanged" and falls back to the stored full code.
            if (StringUtils.isValidText(idno)) {
                idNoEdit.setText(contact.getIdentifyCodeWithStar());
                idNoEdit.addTextChangedListener(new MaskedTextWatcher(this));
            }
            phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));

            // Blank or literal "null" parts are dropped from the area text. For example, province
            // "A", city "B" and district "null" give "A B"; a missing city gives the province
            // alone, whatever the district holds.
            if (StringUtils.isBlank(contact.getCity()) || contact.getCity().equals("null")) {
                areaEdit.setText(contact.getProvince());
            } else if (StringUtils.isBlank(contact.getDistrict()) || contact.getDistrict().equals("null")) {
                areaEdit.setText(contact.getProvince() + " " + contact.getCity());
            } else {
                areaEdit.setText(contact.getProvince() + " " + contact.getCity()
                        + " " + contact.getDistrict());
            }
            addressEdit.setText(contact.getDetailAddress());
            headerBar.setTitle("修改收货地址");
        } else {
            headerBar.setTitle(getString(R.string.title_activity_new_address));
            contact = new Contact();
        }
        UiUtil.focusEditText(nameEdit);

        areaEdit.setOnTouchListener(new AddressTouchListener(this));
    }

    /**
     * For type 0 the verification event is recorded before validation, so it counts failed
     * attempts too. A successful check then submits with the current certification type.
     */
    final void onSaveClick() {
        if (certifType == 0) {
            SessionState.submitAccountVerification();
        }
        if (validateInput()) {
            return;
        }
        submitAddress(certifType);
    }

    /**
     * Type 0 shows the ID row and a notice with part_bsq text; type 1 shows the row and ends with
     * the notice hidden; type 2 hides the row and clears the name hint. Any other value leaves the
     * layout as inflated.
     */
    private void updateIdNoVisibility(int certifType) {
        switch (certifType) {
            case 0:
                idNoContainer.setVisibility(View.VISIBLE);
                identificaNotice.setVisibility(View.VISIBLE);
                identificaNotice.updateNotice(getString(R.string.part_bsq), null);
                break;
            case 1:
                idNoContainer.setVisibility(View.VISIBLE);
                identificaNotice.setVisibility(View.VISIBLE);
                identificaNotice.setVisibility(View.GONE);
                break;
            case 2:
                //不需要实名认证
                idNoContainer.setVisibility(View.GONE);
                nameEdit.setHint("");
                identificaNotice.setVisibility(View.GONE);
                break;
            default:
        }
    }

    /**
     * Returns true when a check fails, after showing its dialog, and false when all pass. Checks
     * run in order and the first failure stops: trimmed name of 2 to 20 characters, non-blank
     * phone, ID only for type 0, non-blank region, and untrimmed detail of 5 to 120 characters. A
     * name such as "A" therefore fails with the 2 to 20 warning before the phone is looked at.
     */
    private boolean validateInput() {
        String name = nameEdit.getText().toString().trim();
        if (StringUtils.isBlank(name)) {
            showErrorDialog(getString(R.string.toast_name_is_null), false);
            return true;
        } else if (name.length() < 2 || name.length() > 20) {
            showErrorDialog(getString(R.string.warn_consignee_name_need_2_20), false);
            return true;
        }

        String phone = phoneEdit.getText().toString();
        if (StringUtils.isBlank(phone)) {
            showErrorDialog(getString(R.string.toast_phone_is_null), false);
            return true;
        }

        String identifyCode;
        // A masked value means the user kept the pre-filled ID, so the stored full code is used.
        // The same happens if an edited value still contains a '*'.
        if (idNoEdit.getText().toString().contains("*")) {
            identifyCode = contact.getIdentifyCode();
        } else {
            identifyCode = idNoEdit.getText().toString().trim();
        }
        if (StringUtils.isBlank(identifyCode) && certifType == 0) {
            // Only the missing-ID dialog passes true as its flag.
            showErrorDialog(getString(R.string.warn_enter_id_no), true);
            return true;
        }

        String region = areaEdit.getText().toString();
        if (StringUtils.isBlank(region)) {
            showErrorDialog(getString(R.string.toast_region_is_null), false);
            return true;
        }
        String detail = addressEdit.getText().toString();
        if (StringUtils.isBlank(detail)) {
            showErrorDialog(getString(R.string.toast_address_is_null), false);
            return true;
        } else if (detail.length() < 5 || detail.length() > 120) {
            showErrorDialog(getString(R.string.warn_address_len_need_5_120), false);
            return true;
        }

        // The contact is changed only after every check has passed; the identify type is always
        // "1", whatever the certification type.
        contact.setName(name);
        contact.setPhone(phone);
        contact.setDetailAddress(detail);
        contact.setIdentifyType("1");
        contact.setPostCode(postCodeEdit.getText().toString());
        contact.setIdentifyCode(identifyCode);
        return false;
    }

    final void validateAndSubmit() {
        // Submits with type 2 only when validateInput passes, which copies the form into the contact.
        if (!validateInput()) {
            submitAddress(2);
        }
    }

    private void showErrorDialog(String msg, final boolean clearFlag) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(NewAddressActivity.this);
        builder.setMessage(msg);
        builder.setPositiveButton(getString(R.string.good), new ClearFlagDialogListener(
                this, clearFlag));
        builder.create().show();
    }

    /**
     * runOnUiThread runs at once when already on the UI thread and otherwise posts the runnable,
     * so this is callable from any thread.
     */
    final void hideLoading() {
        this.runOnUiThread(new HideKeyboardRunnable(this));
    }

    private void submitAddress(int type) {
        // Clearing the header listener stops a second tap from sending the same save while the
        // request is pending; this method does not restore it.
        headerBar.setClickFunctionListener(null);
        AddressAddJson aaJson = addressService.buildAddressJson(type, contact);
        addressService.saveAddress(aaJson, new NewAddressSaveCallback(this));
    }

    /**
     * Returns the contact as filled by validateInput in the "contact" extra with RESULT_OK;
     * AddressActivity reloads its list on RESULT_OK for request code 1000.
     */
    public void onSelectionChanged() {
        Intent data = new Intent();
        data.putExtra("contact", contact);
        this.setResult(RESULT_OK, data);
        finish();
    }

    public void showServerError(int code, String excuse) {
        // Skips building a dialog for an activity that is already closing.
        if (isFinishing()) {
            return;
        }

        // Every branch shows the server's message. -203 and -206 get two buttons; -204 gets a
        // single positive button; -209 gets a single "good" button; -207 and -208 get a single
        // retry button; any other code gets "good" with a cancel listener.
        if (-203 == code || -206 == code) {
            AlertDialog.Builder builder = new AlertDialog.Builder(NewAddressActivity.this);
            builder.setMessage(excuse);
            builder.setNegativeButton(getString(R.string.certifica_after_pay),
                    new CancelNewAddressListener(NewAddressActivity.this));
            builder.setPositiveButton(getString(R.string.try_again),
                    new DismissAndClearListener(this));
            builder.create().show();
        } else if (-204 == code) {
            AlertDialog.Builder builder = new AlertDialog.Builder(NewAddressActivity.this);
            builder.setMessage(excuse);
            builder.setPositiveButton(getString(R.string.certifica_after_pay),
                    new CancelNewAddressDialogListener(NewAddressActivity.this));
            builder.create().show();
        } else if (-209 == code) {
            AlertDialog.Builder builder = new AlertDialog.Builder(NewAddressActivity.this);
            builder.setMessage(excuse);
            builder.setNegativeButton(getString(R.string.good),
                    new DismissClickListener(NewAddressActivity.this));
            builder.create().show();
        } else if (-208 == code || -207 == code) {
            AlertDialog.Builder builder = new AlertDialog.Builder(NewAddressActivity.this);
            builder.setMessage(excuse);
            builder.setNegativeButton(getString(R.string.try_again),
                    new ClearAndDismissClickListener(this));
            builder.create().show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(NewAddressActivity.this);
            builder.setMessage(excuse);
            builder.setNegativeButton(getString(R.string.good),
                    new CancelClickListener(NewAddressActivity.this));
            builder.create().show();
        }
    }

    /**
     * Logs the real-name event only for type 0, tagged as the edit or create page and carrying the
     * signed-in account's email.
     */
    private void trackRealNameView() {
        if (certifType == 0) {
            String pageValue;
            if (isEdit) {
                pageValue = "修改地址";
            } else {
                pageValue = "新建地址";
            }
            Map<String, String> map = new HashMap<>();
            map.put("accountId", UserInfoStore.email);
            SessionState.trackEventWithParams("实名认证", pageValue, null, map);
        }
    }
}
