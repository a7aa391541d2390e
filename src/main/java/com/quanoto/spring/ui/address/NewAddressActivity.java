/*
 * Runs a form screen for entering a new consignee address or editing an existing one, covering
 * name, phone, region and street address. onCreate reads the "edit" extra and either fills the
 * fields from the Contact passed in the intent or starts an empty Contact. Region data comes from
 * device location through RegionLocator or from an AddressPickerDialog, and both write names and
 * codes into the shared contact and a space-joined label into the area field. The header bar
 * action runs validateInput, which copies the typed fields into contact, and then submitAddress,
 * which sends contact through AddressApi. On success the contact goes back as the activity result;
 * on failure a dialog chosen by return code is shown.
 */
package com.quanoto.spring.ui.address;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.framework.ui.HeaderBar;
import com.quanoto.framework.ui.listener.OnSingleClickListener;
import com.quanoto.framework.ui.edittext.ClearEditText;
import com.quanoto.base.util.ActivityUtils;
import app.util.KeyboardUtils;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.base.util.ObjectUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.meta.Contact;
import com.quanoto.spring.helper.RegionLocator;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.modules.address.model.AddressAddJson;
import com.quanoto.modules.address.model.Location;
import com.quanoto.spring.service.AddressApi;
import com.quanoto.ui.address.AddressPickerDialog;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.spring.ui.login.LoginUtils;

public class NewAddressActivity extends BaseActivity {
    private ClearEditText nameEditText;
    ClearEditText phoneEditText;
    EditText areaEditText;
    private ClearEditText addressEditText;
    /**
     * Read from the "edit" extra in onCreate; it decides whether contact comes from the intent and
     * which success toast is shown.
     */
    private boolean editMode;
    private HeaderBar headerBar;
    /**
     * The AddressApi instance whose saveAddress call submitAddress uses.
     */
    private AddressApi contactJsonConverter = new AddressApi();
    /**
     * Replaced with a new picker each time one is opened; the selection listeners dismiss through
     * this field, so they always close the most recent picker.
     */
    AddressPickerDialog regionDialog;
    RegionLocator locationLoader;
    /**
     * Shared by all handlers: the locator and pickers write its region fields, and validateInput
     * writes name, mobile and address. It is assigned in onCreate, so every handler that reads it
     * depends on onCreate having finished.
     */
    Contact contact;

    /**
     * Shows a dialog whose single button only dismisses it, used for the length warnings that need
     * more text than a toast.
     */
    private void showMessageDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.good), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Checks the form fields and copies them into the contact.
     *
     * @return true if the input is invalid
     */
    final boolean validateInput() {
        // The name is trimmed before checking, so "  A " counts as "A", has length 1 and fails the
        // 2 to 24 range check below with the dialog. Checks run in form order and stop at the
        // first failure, and true means invalid.
        String name = nameEditText.getText().toString().trim();
        if (StringUtils.isEmpty(name)) {
            ToastUtils.show(getString(R.string.toast_name_is_null));
            return true;
        } else if (StringUtils.length(name) < 2 || StringUtils.length(name) > 24) {
            showMessageDialog(getString(R.string.warn_consignee_name_need_2_12));
            return true;
        } else {
            // The phone is not trimmed and is only checked for emptiness here.
            String phone = phoneEditText.getText().toString();
            if (StringUtils.isEmpty(phone)) {
                ToastUtils.show(getString(R.string.toast_phone_is_null));
                return true;
            } else if (StringUtils.isEmpty(areaEditText.getText().toString())) {
                ToastUtils.show(getString(R.string.toast_region_is_null));
                return true;
            } else {
                // The address is also untrimmed and must have a length from 5 to 120 by
                // StringUtils.length, bounds included.
                String address = addressEditText.getText().toString();
                if (StringUtils.isEmpty(address)) {
                    ToastUtils.show(getString(R.string.toast_address_is_null));
                    return true;
                } else if (StringUtils.length(address) < 5 || StringUtils.length(address) > 120) {
                    showMessageDialog(getString(R.string.warn_address_len_need_5_120));
                    return true;
                }
                // Contact is only changed once every check has passed. Region fields are not
                // copied here because the locator or picker already wrote them into contact.
                this.contact.setName(name);
                this.contact.setMobile(phone);
                this.contact.setAddress(address);
                return false;
            }
        }
    }

    /**
     * Sends the current contact to the server; callers run validateInput first so that contact
     * holds the latest form values.
     */
    final void submitAddress() {
        // Removing the header listener stops a second submit while the request is in flight. Only
        // onFailure puts it back, because success finishes the activity.
        headerBar.setClickFunctionListener(null);
        // Converts the contact with the static helper of app.address2.AddressApi, a different
        // class from the AddressApi held in the field.
        AddressAddJson addressAdd = app.address2.AddressApi.toAddressAddJson(contact);
        contactJsonConverter.saveAddress(addressAdd, new ResponseCallbacks.ResultCallback() {
            @Override
            public final void onSuccess(Object responseBean) {
                // The same save call serves both modes, so only the toast text differs.
                if (NewAddressActivity.this.editMode) {
                    ToastUtils.showIn(NewAddressActivity.this, "修改成功");
                } else {
                    ToastUtils.showIn(NewAddressActivity.this, "保存成功");
                }
                // The caller receives the updated contact under the "contact" key together with
                // RESULT_OK.
                Intent i = new Intent();
                i.putExtra("contact", contact);
                setResult(RESULT_OK, i);
                finish();
            }

            @Override
            public final void onFailure(int returnCode, final String message) {
                // Restores the same hide-keyboard, validate and submit handler that onCreate
                // installs, so the user can retry from the header bar.
                headerBar.setClickFunctionListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        KeyboardUtils.hideKeyboard(NewAddressActivity.this);
                        if (!validateInput()) {
                            submitAddress();
                        }
                    }
                });
                // The server message is shown unless the device has no network, in which case the
                // no-network string replaces it.
                String messageInfo = message;
                if (ActivityUtils.isAlive(NewAddressActivity.this) && !NetworkUtils.isNetworkAvailable()) {
                    messageInfo = getResources().getString(R.string.no_network_label);
                }
                // Dialogs are built only while the activity is alive, because a builder on a
                // finished activity cannot show a window.
                if (ActivityUtils.isAlive(NewAddressActivity.this)) {
                	// These two codes get two buttons: the negative one validates and submits
                	// again, and the positive one only dismisses.
                	if (-203 == returnCode || -206 == returnCode) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(NewAddressActivity.this);
                        builder.setMessage(messageInfo);
                        builder.setNegativeButton(NewAddressActivity.this.getString(R.string.certifica_after_pay), new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                if (!validateInput()) {
                                    submitAddress();
                                }
                            }
                        });
                        builder.setPositiveButton(NewAddressActivity.this.getString(R.string.try_again), new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    } else if (-204 == returnCode) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(NewAddressActivity.this);
                        builder.setMessage(messageInfo);
                        builder.setPositiveButton(NewAddressActivity.this.getString(R.string.certifica_after_pay), new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                if (!validateInput()) {
                                    submitAddress();
                                }
                            }
                        });
                        builder.create().show();
                    } else if (-209 == returnCode) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(NewAddressActivity.this);
                        builder.setMessage(messageInfo);
                        builder.setNegativeButton(NewAddressActivity.this.getString(R.string.good), new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    } else if (-208 == returnCode || -207 == returnCode) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(NewAddressActivity.this);
                        builder.setMessage(messageInfo);
                        builder.setNegativeButton(NewAddressActivity.this.getString(R.string.try_again), new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(NewAddressActivity.this);
                        builder.setMessage(messageInfo);
                        builder.setNegativeButton(NewAddressActivity.this.getString(R.string.good), new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                }
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature has to be requested before setContentView, which is why this comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Passing zeros removes the open transition animation.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_address);
        try {
            // A missing extra yields false, which selects add mode.
            this.editMode = getIntent().getBooleanExtra("edit", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LoginUtils.register(this);
        this.nameEditText = (ClearEditText) findViewById(R.id.address_new_name);
        this.phoneEditText = (ClearEditText) findViewById(R.id.address_new_phone);
        this.areaEditText = (EditText) findViewById(R.id.address_new_area);
        TextView locationTextView = (TextView) findViewById(R.id.tv_loc);
        this.addressEditText = (ClearEditText) findViewById(R.id.address_new_address);
        this.headerBar = (HeaderBar) findViewById(R.id.address_new_header_bar);
        this.headerBar.setFunctionText(getString(R.string.address_save_address));
        // Hides the keyboard before validating so that toasts and dialogs are not covered, then
        // submits only when validateInput reports no problem.
        this.headerBar.setClickFunctionListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                KeyboardUtils.hideKeyboard(NewAddressActivity.this);
                if (!validateInput()) {
                    submitAddress();
                }
            }
        });
        // The locator receives the application context rather than this activity.
        this.locationLoader = new RegionLocator(HTApplication.getInstance().getApplicationContext());
        locationTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public final void onSingleClick(View v) {
                // The two provider checks are merged into isGPSEnabled, which ends up true if
                // either provider is on. For example, GPS off and network on gives true and starts
                // locating.
                boolean isGPSEnabled;
                boolean isNetworkEnabled;
                LocationManager locationManager = (LocationManager) NewAddressActivity.this.getSystemService(LOCATION_SERVICE);
                isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                if (!isGPSEnabled && !isNetworkEnabled) {
                    isGPSEnabled = false;
                } else {
                    isGPSEnabled = true;
                }
                if (isGPSEnabled) {
                    // The located region is applied only when it and its province name are
                    // non-null; otherwise the field and contact stay unchanged.
                    locationLoader.locate(new RegionLocator.LocationCallback() {
                        @Override
                        public final void onLocated(Location region) {
                            if (ObjectUtils.isNotNull(region)) {
                                if (ObjectUtils.isNotNull(region.provinceName)) {
                                    contact.setProvinceName(region.provinceName);
                                    contact.setProvinceCode(region.provinceCode);
                                    contact.setCityName(region.cityName);
                                    contact.setCityCode(region.cityCode);
                                    contact.setDistrictName(region.districtName);
                                    contact.setDistrictCode(region.districtCode);
                                    // The label uses only the levels present. Province P with an
                                    // empty city gives "P", with city C and an empty district
                                    // gives "P C", and with district D gives "P C D".
                                    if (StringUtils.isEmpty(region.cityName)) {
                                        areaEditText.setText(region.provinceName);
                                    } else if (StringUtils.isEmpty(region.districtName)) {
                                        areaEditText.setText(region.provinceName + " " + region.cityName);
                                    } else {
                                        areaEditText.setText(region.provinceName + " " + region.cityName + " " + region.districtName);
                                    }
                                }
                            }
                        }
                    });
                } else if (ActivityUtils.isAlive(NewAddressActivity.this)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(NewAddressActivity.this);
                    builder.setMessage(R.string.warn_openGps);
                    builder.setPositiveButton(R.string.quanoto_settings_title, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            // Opens the system location source settings with request code 0.
                            Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                            startActivityForResult(intent, 0);
                        }
                    });
                    builder.setNeutralButton(R.string.cancle, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            // Builds a fresh picker whose selection writes names and codes into
                            // contact, sets the area label the same way as the locator, and closes
                            // the picker.
                            regionDialog = new AddressPickerDialog(NewAddressActivity.this, new AddressPickerDialog.OnAddressSelectedListener() {
                                @Override
                                public final void onAddressSelected(String provinceName, String provinceCode, String cityName, String cityCode, String districtName, String districtCode) {
                                    contact.setProvinceName(provinceName);
                                    contact.setProvinceCode(provinceCode);
                                    contact.setCityName(cityName);
                                    contact.setCityCode(cityCode);
                                    contact.setDistrictName(districtName);
                                    contact.setDistrictCode(districtCode);
                                    if (StringUtils.isEmpty(cityName)) {
                                        areaEditText.setText(provinceName);
                                    } else if (StringUtils.isEmpty(districtName)) {
                                        areaEditText.setText(provinceName + " " + cityName);
                                    } else {
                                        areaEditText.setText(provinceName + " " + cityName + " " + districtName);
                                    }
                                    regionDialog.dismiss();
                                }
                            });
                            // The earlier choice is preselected only when the district code is
                            // non-empty and not the literal string "null", which can be stored in
                            // contact.
                            String districtCode = contact.getDistrictCode();
                            if (StringUtils.isNotEmpty(districtCode) && !districtCode.equals("null")) {
                                regionDialog.setSelectedAddress(contact.getProvinceCode(), contact.getCityCode(), contact.getDistrictCode());
                            }
                            regionDialog.show();
                        }
                    });
                    builder.show();
                }
            }
        });
        if (this.editMode) {
            // Edit mode needs a Contact under "contact"; if it were null, the getName call below
            // would throw.
            this.contact = (Contact) getIntent().getSerializableExtra("contact");
            String edinine = this.contact.getName();
            // With a name present, the cursor goes to the end of the name so that typing appends
            // to it.
            if (StringUtils.isNotEmpty(edinine)) {
                this.nameEditText.setText(edinine);
                this.nameEditText.requestFocus();
                this.nameEditText.setSelection(edinine.length());
            }
            // The text is set before the watcher is attached, so filling in the stored, possibly
            // masked, number does not clear it.
            this.phoneEditText.setText(this.contact.getMobile());
            // Any edit of a number containing '*' empties the field. For example, typing one digit
            // into an 11-character masked number gives count 1, which is less than the new length
            // 12, so the text is cleared. The clearing call fires onTextChanged again on empty
            // text with no '*', so it does not loop.
            this.phoneEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // clear the masked phone number once the user starts editing it
                    if (phoneEditText.getText().toString().contains("*") && count < phoneEditText.getText().toString().length()) {
                        phoneEditText.setText("");
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
            // City and district are shown only when they are non-empty and not the literal "null";
            // the province is always shown, even if the other two are missing.
            if (!StringUtils.isEmpty(this.contact.getCityName()) && !this.contact.getCityName().equals("null")) {
                if (!StringUtils.isEmpty(this.contact.getDistrictName()) && !this.contact.getDistrictName().equals("null")) {
                    this.areaEditText.setText(this.contact.getProvinceName() + " " + this.contact.getCityName() + " " + this.contact.getDistrictName());
                } else {
                    areaEditText.setText(this.contact.getProvinceName() + " " + this.contact.getCityName());
                }
            } else {
                areaEditText.setText(this.contact.getProvinceName());
            }
            this.addressEditText.setText(this.contact.getAddress());
            // Both modes use the same title resource.
            this.headerBar.setTitle(getString(R.string.activity_address_recevier));
        } else {
            this.headerBar.setTitle(getString(R.string.activity_address_recevier));
            // A new address starts with an empty Contact that the region handlers and
            // validateInput fill in.
            this.contact = new Contact();
        }
        // The keyboard opens on the name field, which edit mode has already focused.
        KeyboardUtils.showKeyboard(this.nameEditText);
        // Returning true consumes every touch, so the area field never takes focus or opens the
        // keyboard and is set only through the picker. Action 0 is MotionEvent.ACTION_DOWN, so
        // each press opens one picker.
        this.areaEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == 0) {
                    // Each press creates a new picker and replaces regionDialog, and the listener
                    // closes it through that field.
                    regionDialog = new AddressPickerDialog(NewAddressActivity.this, new AddressPickerDialog.OnAddressSelectedListener() {
                        @Override
                        public final void onAddressSelected(String provinceName, String provinceCode, String cityName, String cityCode, String districtName, String districtCode) {
                            contact.setProvinceName(provinceName);
                            contact.setProvinceCode(provinceCode);
                            contact.setCityName(cityName);
                            contact.setCityCode(cityCode);
                            contact.setDistrictName(districtName);
                            contact.setDistrictCode(districtCode);
                            if (StringUtils.isEmpty(cityName)) {
                                areaEditText.setText(provinceName);
                            } else if (StringUtils.isEmpty(districtName)) {
                                areaEditText.setText(provinceName + " " + cityName);
                            } else {
                                areaEditText.setText(provinceName + " " + cityName + " " + districtName);
                            }
                            regionDialog.dismiss();
                        }
                    });
                    // The picker is preselected with the stored codes under the same non-empty and
                    // not-"null" rule as the location dialog path.
                    String districtCode = contact.getDistrictCode();
                    if (StringUtils.isNotEmpty(districtCode) && !districtCode.equals("null")) {
                        regionDialog.setSelectedAddress(contact.getProvinceCode(), contact.getCityCode(), contact.getDistrictCode());
                    }
                    regionDialog.show();
                }
                return true;
            }
        });
    }

    /**
     * Returns a fixed page name string exactly as written, including its leading space.
     */
    @Override
    public final String getPageName() {
        return " addressEditPage";
    }

}
