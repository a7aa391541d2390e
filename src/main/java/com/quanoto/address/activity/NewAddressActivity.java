/*
 * Lets the user create a new delivery address or edit an existing one, then returns the saved
 * contact to the caller as the activity result. The launch helpers put extras, handleIntent reads
 * them, and init wires the views and loads the address detail; handleData then fills the form and
 * takes a snapshot that onBackPressed uses to detect unsaved edits. The title action runs
 * addAddress, which validates the form, asks AddressApi.checkAddress to confirm the address, and
 * hands over to doAddAddress and sendToServer; toOrderConfirm finishes on success and
 * showErrorDialog handles failures. Every step reads and writes the shared mContact, while
 * mSelectLabelView, mCustomLabel, ignoreSuggest and mRecordModel carry the label and suggestion
 * state between listeners.
 */
package com.quanoto.address.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbedor.mobilepayment.R;
import com.quanoto.address.holder.AddressSuggestHolder;
import com.quanoto.address.model.AddressDetailModel;
import com.quanoto.address.model.ContactLabel;
import com.quanoto.address.model.ContactTips;
import com.quanoto.base.ui.button.SwitchButton;
import com.quanoto.base.ui.edittext.ClearEditText;
import com.quanoto.base.ui.recyclerview.LinearLayoutManagerWrapper;
import com.quanoto.modules.address.model.AddressAddJson;
import com.quanoto.modules.address.model.AddressCheckResult;
import com.quanoto.modules.address.model.AddressComponents;
import com.quanoto.modules.address.model.AddressSuggestModel;
import com.quanoto.modules.address.model.Contact;
import com.quanoto.modules.address.model.LatLng;
import com.quanoto.modules.address.model.Location;
import com.quanoto.modules.pay.activity.BasePayActivity;
import com.quanoto.modules.track.MonitorAction;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.order.holder.DivideLineHolder;
import com.quanoto.order.model.DivideLineModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import shared.base.address.AddressDetailApi;
import shared.base.address.dialog.AddressSelectDialog;
import shared.base.common.app.AppContextHolder;
import shared.base.common.service.LoginService;
import account.ServiceRegistry;
import shared.base.common.ui.click.ForbidFastClickListener;
import com.quanoto.base.util.collections.CollectionUtils;
import shared.base.common.util.DensityUtils;
import shared.base.common.util.DialogShowUtils;
import shared.base.common.util.InputFocusUtils;
import shared.base.common.util.KeyboardUtils;
import shared.base.common.util.NetworkUtil;
import shared.base.common.util.PermissionSettingsHelper;
import com.quanoto.base.util.StringUtils;
import shared.base.common.util.ToastUtil;
import shared.base.common.util.collection.ListChecker;
import shared.base.common.util.json.JsonParser;
import shared.base.core.result.ActivityResultCallback;
import shared.base.core.router.launch.ActivityLauncher;
import shared.base.core.router.launch.ActivityLauncherBuilder;
import shared.base.core.permission.PermissionHelper;
import shared.base.core.permission.callback.PermissionCallback;
import shared.base.core.permission.request.PermissionRequest;
import shared.base.modules.address.AddressSelectListener;
import shared.base.modules.address.api.AddressApi;
import shared.base.modules.address.api.LocationManager;
import shared.base.modules.track.TrackReporter;
import shared.base.modules.framework.adapter.base.HolderRegistry;
import shared.base.modules.framework.adapter.base.SuggestActionListener;
import shared.base.modules.framework.adapter.base.SuggestAdapter;
import shared.base.modules.framework.adapter.base.SuggestHolderBase;
import shared.base.modules.framework.net.ResultCallback;
import shared.base.modules.suggest.SuggestEngine;
import shared.base.modules.dialog.ConfirmDialog;
import shared.base.modules.dialog.DialogAction;
import shared.base.modules.dialog.DialogFactory;
import shared.base.modules.dialog.DialogHelper;
import shared.widget.dialog.BottomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on the superclass for mTitleLayout, mLoadingView, the loading helpers, activityIsAlive
 * and the keyboard callbacks it overrides.
 */
public class NewAddressActivity extends BasePayActivity {
    /**
     * Account phone number taken from the detail result; its first three digits decide whether
     * mPhoneHint appears, and onBindPhoneClick copies it into mPhone.
     */
    public String mBindPhone;
    private TextView mArea;
    /**
     * Concatenated form text recorded at the end of handleData; onBackPressed compares it with a
     * fresh checkChangeStr to detect edits.
     */
    private String mCheckIn;
    /**
     * Address being built or edited; kept across recreation through the instance state and
     * replaced by the server's first contact after a successful save.
     */
    public Contact mContact;
    /**
     * The single type-1 (custom) label; stays null until the detail result supplies one or the
     * user confirms a custom name.
     */
    public ContactLabel mCustomLabel;
    public EditText mCustomTag;
    private View mCustomTagDivider;
    private View mCustomTagLayout;
    public TextView mCustomTagOk;
    public LinearLayout mDefaultTagLayout;
    public ClearEditText mDetail;
    private TextView mLocation;
    public LocationManager mLocationManager;
    public ClearEditText mName;
    public TextView mPhoneHint;
    public View mPhoneLayout;
    private TextView mSelectPhone;
    private SwitchButton mSwitchButton;
    private View mSwitchLayout;
    /**
     * When true, handleData clears the area text and opens the region dialog straight away.
     */
    private boolean mOpenAddress;
    /**
     * Used only as the tracked status, "1" or "0", when the default switch is saved with mFrom
     * equal to 2.
     */
    private boolean hasDefault;
    /**
     * Chooses between a HashMap result and a Serializable contact result in toOrderConfirm.
     */
    private boolean isFromFlutter;
    public ClearEditText mPhone;
    public ArrayList<ContactLabel> mTagList;
    /**
     * True when a non-empty addressId extra arrived; it switches the title, the form filling and
     * the success toast to edit mode.
     */
    public boolean mIsEdit;
    public AddressSelectDialog mSelectDialog;
    /**
     * View of the currently selected label, whose view tag holds the ContactLabel; null means no
     * label is selected, and sendToServer reads the label id and name from it.
     */
    public View mSelectLabelView;
    public SuggestAdapter mSuggestAdapter;
    public SuggestEngine mSuggestEngine;
    public RecyclerView mSuggestListView;
    private String mAddressId;
    /**
     * Caller code from the "from" extra, default 1; the value 2 enables the default-address
     * switch, extra tracking and the other page type.
     */
    private int mFrom;
    public boolean mBindPhoneShowing = false;
    /**
     * Set when the user fills the phone from the bind hint and cleared when a masked number is
     * edited; sent to the server as bindUserPhone.
     */
    public boolean mUseBind = false;
    /**
     * Skips exactly one suggestion lookup: the next text change takes the else branch in
     * onTextChanged, which clears it again.
     */
    public boolean ignoreSuggest = false;
    /**
     * Suggestion the user picked; addAddress takes its location from it, and it is dropped when
     * the detail text no longer contains it or when a new region is picked.
     */
    public AddressSuggestModel mRecordModel = null;
    /**
     * Defaults to -1 when no shopId extra is present, and is passed unchanged to
     * AddressApi.addAddress.
     */
    private int mShopId = -1;

    static {
        // Registers this class with ReportUtil once, when the class is loaded.
        ReportUtil.addClassCallTime(-51324583);
    }

    public static void launch(Context context, int from, boolean edit, Contact contact, int requestCode, ActivityResultCallback callback) {
        // Forwards to the addressId overload, using the contact id only when edit is true and
        // contact is non-null, otherwise "", so a null or non-edit call opens a blank form;
        // openAddress is false and hasDefaultAddress is true.
        launch(context, from, !edit || contact == null ? "" : contact.getId(), false, true, requestCode, callback);
    }

    /**
     * Besides the extras read by handleIntent it puts the contact and the edit flag; edit mode
     * itself is decided later from whether addressId is empty.
     */
    public static void launch(Context context, int from, boolean edit, Contact contact, boolean openAddress, int requestCode,boolean hasDefaultAddress, ActivityResultCallback callback) {
        ActivityLauncherBuilder builder = ActivityLauncher.with(context).target(NewAddressActivity.class);
        builder.putExtra("from", from);
        builder.putExtra("edit", edit);
        builder.putExtra("contact", contact);
        builder.putExtra("addressId", !edit || contact == null ? "" : contact.getId());
        builder.putExtra("openAddressComp", openAddress);
        builder.putExtra("hasDefaultAddress", hasDefaultAddress);
        builder.startForResult(requestCode, callback);
    }

    /**
     * Leanest entry point: an empty or null addressId means a new address, and the result reaches
     * callback under requestCode.
     */
    public static void launch(Context context, int from, String addressId, boolean openAddress, boolean hasDefaultAddress, int requestCode, ActivityResultCallback callback) {
        ActivityLauncherBuilder builder = ActivityLauncher.with(context).target(NewAddressActivity.class);
        builder.putExtra("from", from);
        builder.putExtra("addressId", addressId);
        builder.putExtra("openAddressComp", openAddress);
        builder.putExtra("hasDefaultAddress", hasDefaultAddress);
        builder.startForResult(requestCode, callback);
    }

    @Override
    public void onKeyboardShow(int height) {
        // Only while the custom tag editor has focus are the name and phone rows hidden;
        // onKeyboardHide brings them back.
        if (mCustomTag.hasFocus()) {
            mName.setVisibility(View.GONE);
            mPhoneLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onKeyboardHide(int height) {
        // Also closes the suggestion list, and restores the rows that either onKeyboardShow or a
        // successful suggestion lookup hid.
        mSuggestListView.setVisibility(View.GONE);
        mName.setVisibility(View.VISIBLE);
        mPhoneLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean shouldFixKeyboard() {
        return true;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mContact must be Serializable for this to work; onRestoreInstanceState reads it back
        // under the same key.
        outState.putSerializable("contact", mContact);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // The restored contact is kept in mContact, and the detail callback in init prefers it
        // over the server copy.
        mContact = (Contact) savedInstanceState.getSerializable("contact");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Passing 0 for both animations turns off the transition when this screen opens.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);

        setContentView(2131492936);

        // Must run before init, because init sends mFrom and mAddressId to the detail request and
        // handleData reads mIsEdit and mOpenAddress.
        handleIntent();
        LoginService loginService = ServiceRegistry.getService(LoginService.class);
        loginService.isLogin();

        init();
    }

    private void handleIntent() {
        if (getIntent() == null) {
            return;
        }

        mAddressId = getIntent().getStringExtra("addressId");
        // Missing extras fall back to from 1, openAddressComp false, hasDefaultAddress true and
        // shopId -1.
        mFrom = getIntent().getIntExtra("from", 1);
        mOpenAddress = getIntent().getBooleanExtra("openAddressComp", false);
        hasDefault = getIntent().getBooleanExtra("hasDefaultAddress", true);
        mShopId = getIntent().getIntExtra("shopId", -1);
        // TextUtils.isEmpty treats both null and "" as a new address.
        mIsEdit = !TextUtils.isEmpty(mAddressId);
        isFromFlutter = getIntent().getBooleanExtra("isFromFlutter", false);
        //编辑地址情况下，不弹出联想
        ignoreSuggest = mIsEdit;
    }

    private void init() {
        mSuggestEngine = new SuggestEngine();
        mTitleLayout = findViewById(R.id.title);

        mLoadingView = findViewById(R.id.loadingView);
        mName = findViewById(R.id.consignee_name);
        mPhoneLayout = findViewById(R.id.ll_photo);
        mPhone = findViewById(R.id.consignee_phone);
        mPhoneHint = findViewById(R.id.bindPhone);
        mSelectPhone = findViewById(R.id.select_contact);
        mArea = findViewById(R.id.select_area);
        mLocation = findViewById(R.id.select_location);
        // Built on the application context, so the location manager does not hold on to this
        // activity.
        mLocationManager = new LocationManager(AppContextHolder.application.getApplicationContext());
        mDetail = findViewById(R.id.consignee_detail);
        mSuggestListView = findViewById(R.id.suggest_list);

        // Registers the two row types the suggestion list shows: address suggestions and the
        // divider line added after them.
        HolderRegistry registry = new HolderRegistry();
        registry.register(AddressSuggestHolder.class);
        registry.register(DivideLineHolder.class);
        mSuggestAdapter = new SuggestAdapter(registry);
        LinearLayoutManagerWrapper manager = new LinearLayoutManagerWrapper(NewAddressActivity.this, LinearLayoutManager.VERTICAL, false);
        mSuggestListView.setLayoutManager(manager);
        mSuggestListView.setAdapter(mSuggestAdapter);

        mSuggestAdapter.setOnActionListener(new SuggestActionListener() {
            @Override
            public void onBindAction(SuggestHolderBase holder, int position) {
            }

            @Override
            public void onAfterAction(SuggestHolderBase holder, int position, int actionType) {
                // Only address suggestion rows react; divider rows are ignored.
                if (holder instanceof AddressSuggestHolder) {
                    AddressSuggestModel model = ((AddressSuggestHolder) holder).getT();
                    // Example: address "Park Road" and title "Block 5" put "Park RoadBlock 5" into
                    // the detail field, with the cursor placed at its end.
                    StringBuilder addressSB = new StringBuilder(model.getAddress());
                    addressSB.append(model.getTitle());
                    mRecordModel = model;
                    // Set before setText because setText fires the detail TextWatcher at once; the
                    // flag makes that change skip the lookup and clears itself.
                    ignoreSuggest = true;
                    mDetail.setText(addressSB);
                    mDetail.setSelection(addressSB.length());
                    mSuggestAdapter.clearData();
                    mSuggestListView.setVisibility(View.GONE);
                }
            }
        });

        mDetail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cancels any lookup still pending so an older response cannot overwrite the
                // result for the current text.
                mSuggestEngine.cancelPending();

                if (!TextUtils.isEmpty(s) && !ignoreSuggest) {
                    mSuggestEngine.prepare();
                    // The search is limited to mContact's city name, or "" when there is no
                    // contact yet.
                    AddressApi.searchSuggest(mSuggestEngine, NewAddressActivity.this, s.toString(), mContact == null ? "" : mContact.getCityName(), new SuggestEngine.SuggestCallback<List<AddressSuggestModel>>() {
                        @Override
                        public void onSuccess(List<AddressSuggestModel> result) {
                            mSuggestAdapter.setData(result);
                            // A 15 dp divider row is added only when at least one suggestion came
                            // back.
                            if (!ListChecker.isEmpty(result)) {
                                DivideLineModel divideLineModel = new DivideLineModel();
                                divideLineModel.colorId = 2131100074;
                                divideLineModel.height = DensityUtils.dpToPx(15);
                                mSuggestAdapter.addData(divideLineModel);
                            }
                            mSuggestAdapter.notifyDataChanged();

                            mSuggestListView.setVisibility(View.VISIBLE);
                            // Hides the name and phone rows so the list has room; onKeyboardHide
                            // shows them again.
                            mName.setVisibility(View.GONE);
                            mPhoneLayout.setVisibility(View.GONE);
                            // The field may have been emptied while the request was in flight, so
                            // the list is hidden again in that case.
                            if (TextUtils.isEmpty(mDetail.getText())) {
                                mSuggestListView.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String msg, Object result) {
                            mSuggestListView.setVisibility(View.GONE);
                        }
                    });
                } else {
                    // Reached both for empty text and for a skipped change, so ignoreSuggest
                    // suppresses only one change.
                    mSuggestListView.setVisibility(View.GONE);
                    ignoreSuggest = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Drops the picked suggestion once the text no longer contains its address plus
                // title, so its coordinates are not sent for a different address.
                if (mRecordModel != null) {
                    String matchText = mRecordModel.getAddress() + mRecordModel.getTitle();
                    if (!TextUtils.isEmpty(matchText) && !s.toString().contains(matchText)) {
                        mRecordModel = null;
                    }
                }
            }
        });

        mDefaultTagLayout = findViewById(R.id.default_tag_layout);
        mCustomTagLayout = findViewById(R.id.ll_custom_tag_layout);
        mCustomTag = findViewById(R.id.custom_tag);
        mCustomTagDivider = findViewById(R.id.custom_tag_divider);
        mCustomTagOk = findViewById(R.id.custom_tag_ok);
        mSwitchLayout = findViewById(R.id.set_default_layout);
        mSwitchButton = findViewById(R.id.set_default_btn);

        mPhoneHint.setOnClickListener(this::onBindPhoneClick);
        mPhone.setOnFocusChangeListener(this::onPhoneFocusChange);
        mCustomTag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The confirm button is enabled only while the custom tag text is non-empty.
                mCustomTagOk.setEnabled(s.length() != 0);
            }
        });
        mCustomTagOk.setOnClickListener(this::onCustomTagAction);
        mLocation.setOnClickListener(new ForbidFastClickListener() {
            @Override
            public void onForbidFastClick(View v) {
                // Asks for coarse and fine location; requestLocation runs only on the grant
                // callback.
                PermissionHelper.request(NewAddressActivity.this,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                        (context, permissions) -> requestLocation(context, permissions));
            }
            private void requestLocation(Context context, String[] permissions) {
                mLocationManager.requestLocation(location -> applyLocation(location));
            }

            private void applyLocation(Location location) {
                // A null location leaves the form unchanged; otherwise the region comes from the
                // location, with an empty street name and street code "0".
                if (location != null) {
                    buildAddress(location.getProvinceName(),
                            location.getProvinceCode(),
                            location.getCityName(),
                            location.getCityCode(),
                            location.getDistrictName(),
                            location.getDistrictCode(),
                            "",
                            "0");
                }
            }
        });
        mSelectPhone.setOnClickListener(this::importContacts);

        // The detail request runs for new addresses too, with id "", because it also supplies the
        // label list and the bind phone.
        showLoadingNoTranslate();
        AddressDetailApi.getAddressDetail(mFrom, mAddressId == null ? "" : mAddressId,
                new SuggestEngine.SuggestCallback<AddressDetailModel>() {
                    @Override
                    public void onFailure(int errorCode, String msg, Object data) {
                        endLoading();
                        ToastUtil.show(msg);
                    }

                    @Override
                    public void onSuccess(AddressDetailModel result) {
                        endLoading();
                        // mContact is non-null here only when it was restored from saved state;
                        // that copy wins over the server contact.
                        Contact restored = mContact;
                        if (result != null) {
                            mContact = restored != null ? restored : result.getContact();
                            mTagList = result.getLabelList();
                            mBindPhone = result.getUserPhoneNo();
                        }
                        // Fills the bind hint text with mBindPhone, which stays null when result
                        // is null.
                        mPhoneHint.setText(getResources().getString(2131820594, mBindPhone));
                        // handleData sets mContact to a new Contact when not in edit mode, so the
                        // restored contact is put back right after it.
                        handleData();
                        if (restored != null) {
                            mContact = restored;
                        }
                        if (mTagList == null) {
                            mTagList = new ArrayList<>();
                        }

                        for (ContactLabel tag : mTagList) {
                            // Type 0 labels become clickable views in the default layout; a type 1
                            // label becomes the custom tag, and other types are skipped.
                            if (tag.getType() == 0) {
                                mDefaultTagLayout.addView(getLabel(tag));
                            } else if (tag.getType() == 1) {
                                mCustomLabel = tag;
                                // A selected custom label makes the custom tag field the selected
                                // view, holding the label as its tag.
                                if (tag.getSelected()) {
                                    mSelectLabelView = mCustomTag;
                                    mSelectLabelView.setTag(tag);
                                }
                                // With several type 1 labels, the last one ends up in
                                // mCustomLabel.
                                setCustomTagStatus(2);
                            }
                        }

                        // Without a custom label the custom tag shows its idle placeholder state.
                        if (mCustomLabel == null) {
                            setCustomTagStatus(0);
                        }
                    }
                });
    }

    private void importContacts(View v) {
        TrackReporter.track(this, new UTClickAction().startBuild().buildActionType("点击导入通讯录").buildUTBlock("set_as_default_address_area").commit());
        // pickContact runs only once READ_CONTACTS is granted; among the callbacks only a denial
        // does anything.
        PermissionHelper.requestWithCallback(this, new String[]{Manifest.permission.READ_CONTACTS}, (context,permissions) -> pickContact(context, permissions), null, new PermissionCallback() {
            @Override
            public void onRationale(Context context, String[] permission, PermissionRequest permissionRequest) {

            }

            @Override
            public void onRequestStart(Context context, String[] permission) {

            }

            @Override
            public void onRequestEnd(Context context, String[] permission) {
            }

            @Override
            public void onPartialGranted(Context context, String[] permission) {
            }

            @Override
            public void onSettingsReturn(Context context) {

            }

            @Override
            public void onDenied(Context context, String[] permission, boolean doNotAskAgain) {
                // The denial dialog's right button opens this app's permission settings.
                ConfirmDialog dialog = DialogFactory.getInstance().createDialog(NewAddressActivity.this, "未获得权限使用通讯录", "此功能无法使用，请前往应用设置中打开使用权限", "取消", "去设置");
                dialog.setOnRightClickListener(()->{openPermissionSettings();});
                dialog.show();
            }

            private void openPermissionSettings() {
                PermissionSettingsHelper.openSettings(NewAddressActivity.this);
            }

            @Override
            public void onRequestCancel(Context context, String[] permission) {

            }

            @Override
            public void onPermissionLog(String permission) {

            }
        });
    }

    private void pickContact(Context context, String[] permission) {
        // Picks a phone-number row, not a whole contact, so the returned URI points at a single
        // number; request code 10 is matched in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(intent, 10);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, and a cancelled pick, goes to the superclass handler.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            Uri contactData = data.getData();
            if (contactData == null) {
                return;
            }
            // try-with-resources closes the cursor on every path, including the early return.
            try (Cursor cursor = getContentResolver().query(contactData, null, null, null, null)) {
                if (cursor == null) {
                    return;
                }
                //将游标移动至开头
                if (cursor.moveToFirst()) {
                    // Keeps only digits, so "+1 (555) 010-2030" becomes "15550102030"; a number
                    // with no digits leaves the phone field as it was.
                    String num = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replaceAll("[^0-9]", "");
                    if (!TextUtils.isEmpty(num)) {
                        mPhone.setText(num);
                        // Focus moves to the phone field after it is filled.
                        mPhone.requestFocus();
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Builds a 60x25 dp centred TextView with a 15 dp right margin; a selected label also becomes
     * mSelectLabelView, so the last selected type 0 label processed wins.
     */
    public View getLabel(ContactLabel label) {
        TextView tag = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dpToPx(60), DensityUtils.dpToPx(25));
        params.rightMargin = DensityUtils.dpToPx(15);
        tag.setLayoutParams(params);
        tag.setGravity(Gravity.CENTER);
        tag.setTextSize(13);
        tag.setText(label.getName());
        updateLabelView(tag, label.getSelected(), label.getType());
        if (label.getSelected()) {
            mSelectLabelView = tag;
            mSelectLabelView.setTag(label);
        }
        tag.setOnClickListener(view -> onLabelTagClick(label, tag, view));

        return tag;
    }

    private void onLabelTagClick(ContactLabel label, TextView tag, View view) {
        // Clicking toggles this label through setTagSelected, which also deselects any other
        // label.
        setTagSelected(label, tag);
    }

    public void handleData() {
        // Fills the form only in edit mode and when CollectionUtils.isNotNull accepts mContact;
        // otherwise it starts from an empty Contact.
        if (mIsEdit && CollectionUtils.isNotNull(mContact)) {
            mTitleLayout.setTitleText(getString(2131821178));
            String name = mContact.getName();
            if (StringUtils.isNotEmpty(name)) {
                mName.setText(name);
                mName.requestFocus();
                mName.setSelection(name.length());
            }
            mPhone.setText(mContact.getMobile());
            String region = mContact.getRegion();
            // When a street is still needed, the region is followed by a marker text, and only
            // that marker is coloured by StringUtils.highlightText.
            if (mContact.isNeedStreet()) {
                SpannableString spannableString = new SpannableString(region + " 街道信息待完善");
                mArea.setText(StringUtils.highlightText(region + " 街道信息待完善", " 街道信息待完善",
                        ContextCompat.getColor(this, 2131100313)));
            } else {
                mArea.setText(region);
            }
            mDetail.setText(mContact.getAddress());
        } else {
            mTitleLayout.setTitleText(getString(2131820595));
            mContact = new Contact();
        }

        // Added after the stored mobile is set above, so filling the form does not run this
        // watcher.
        mPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String mobile = mPhone.getText().toString();
                // Example: with a masked "138****0000" (11 chars), deleting one character gives
                // count 0, less than 10, so the field clears and the bind choice is undone; a full
                // replacement by setText has count equal to the length and is kept.
                if (mobile.contains("*")) {
                    if (count < mobile.length()) {
                        mPhone.setText("");
                        mUseBind = false;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String mobile = mPhone.getText().toString();
                String bindPhoneFirstPart = null;
                // The three-digit prefix exists only when mBindPhone has more than three
                // characters; otherwise it stays null and the hint can never match.
                if (!TextUtils.isEmpty(mBindPhone) && mBindPhone.length() > 3) {
                    bindPhoneFirstPart = mBindPhone.substring(0, 3);
                }
                // Example: with bind phone "13800001111", typing "138" shows the hint, while a
                // full 11-digit entry or a different prefix hides it.
                if (mobile.length() >= 3 && TextUtils.equals(mobile.substring(0, 3), bindPhoneFirstPart) && mobile.length() < 11) {
                    if (!mBindPhoneShowing) {
                        mBindPhoneShowing = true;
                    }
                    mPhoneHint.setVisibility(View.VISIBLE);
                } else {
                    mPhoneHint.setVisibility(View.GONE);
                    mBindPhoneShowing = false;
                }
            }
        });

        // The default switch appears only when mFrom is 2 and the contact is neither already
        // default nor unavailable, and it always starts unchecked.
        if (mFrom != 2 || mContact.getDefaultFlag() == 1 || mContact.isUnavailable()) {
            mSwitchLayout.setVisibility(View.GONE);
        } else {
            mSwitchLayout.setVisibility(View.VISIBLE);
            mSwitchButton.setChecked(false);
        }

        InputFocusUtils.focusEditText(mName);
        mArea.setOnClickListener(this::onAreaClick);

        // Clears the area text first so the form shows no region until the user picks one in the
        // dialog.
        if (mOpenAddress) {
            mArea.setText("");
            showAddressDialog();
            DialogShowUtils.show(mSelectDialog);
        }

        // Taken last, after every field is filled, so only the user's own edits count as changes.
        mCheckIn = checkChangeStr();
    }

    /**
     * Clears the current selection first; clicking the already selected label (same id) leaves
     * nothing selected, otherwise the new label is selected and stored as the view's tag.
     */
    private void setTagSelected(ContactLabel label, View v) {
        if (mSelectLabelView != null) {
            ContactLabel tag = (ContactLabel) mSelectLabelView.getTag();
            tag.setSelected(false);
            updateLabelView(mSelectLabelView, false, tag.getType());
            if (tag.getId() == label.getId()) {
                mSelectLabelView = null;
                return;
            }
        }
        label.setSelected(true);
        mSelectLabelView = v;
        mSelectLabelView.setTag(label);
        updateLabelView(mSelectLabelView, true, label.getType());
    }

    private void updateLabelView(View v, boolean selected, int type) {
        // Type 1 styles the custom tag layout and its confirm button instead of v; an unselected
        // custom tag looks at the button's status tag, so setCustomTagStatus must have set that
        // tag first or unboxing the null tag throws.
        if (type == 1) {
            mCustomTagLayout.setBackgroundResource(selected ? 2131231381 : 2131231175);
            mCustomTag.setTextColor(ContextCompat.getColor(this, selected ? 2131100571 : 2131100457));
            int tagBg;
            int tagText;
            if (selected) {
                tagBg = 2131231097;
                tagText = 2131100571;
            } else if (1 == ((Integer) mCustomTagOk.getTag())) {
                tagBg = 2131231441;
                tagText = 2131100571;
            } else {
                tagBg = 2131231440;
                tagText = 2131100457;
            }
            mCustomTagOk.setBackgroundResource(tagBg);
            mCustomTagOk.setTextColor(ContextCompat.getColor(this, tagText));
        } else if (type == 0) {
            v.setBackgroundResource(selected ? 2131231381 : 2131231175);
            ((TextView) v).setTextColor(ContextCompat.getColor(this, selected ? 2131100571 : 2131100457));
        }
    }

    private void onBindPhoneClick(View v) {
        TrackReporter.track(this, new UTClickAction().startBuild().buildActionType("点击绑定手机号").buildUTBlock("set_as_default_address_area").commit());
        // Hides the hint and copies the full bind phone; the phone watcher keeps this text because
        // it replaces the whole field.
        mPhoneHint.setVisibility(View.GONE);
        mBindPhoneShowing = false;
        mPhone.setText(mBindPhone);
        mUseBind = true;
    }

    private void onPhoneFocusChange(View v, boolean hasFocus) {
        // Losing focus hides the hint; gaining focus leaves it to the phone watcher.
        if (!hasFocus) {
            mPhoneHint.setVisibility(View.GONE);
            mBindPhoneShowing = false;
        }
    }

    /**
     * Builds a fresh dialog on each click and, once its region data loads, preselects the current
     * contact's region.
     */
    private void onAreaClick(View v) {
        showAddressDialog();
        mSelectDialog.setOnDataLoadedListener(() -> updateSelectDialog());
        DialogShowUtils.show(mSelectDialog);
    }

    private void updateSelectDialog() {
        // Preselection needs a district code that CollectionUtils.isNotNull accepts; otherwise the
        // dialog opens with nothing selected.
        if (CollectionUtils.isNotNull(mContact.getDistrictCode())) {
            mSelectDialog.selectContact(mContact);
        }
    }

    /**
     * Only builds the dialog and its listener; every caller shows it with DialogShowUtils itself.
     */
    private void showAddressDialog() {
        if (mPhoneHint.getVisibility() == View.VISIBLE) {
            mPhoneHint.setVisibility(View.GONE);
            mBindPhoneShowing = false;
        }
        mSelectDialog = new AddressSelectDialog(this, 2131886972);
        mSelectDialog.setHeaderTitle("所在地区");
        mSelectDialog.setAddressSelectListener(new AddressSelectListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onSelected(String provinceName, String provinceCode, String cityName,
                          String cityCode, String districtName, String districtCode,
                          String streetName, String streetCode) {
                buildAddress(provinceName, provinceCode, cityName, cityCode, districtName, districtCode, streetName,streetCode);
                // A new region invalidates the picked suggestion, so its coordinates are no longer
                // sent.
                mRecordModel = null;
                DialogShowUtils.dismiss(mSelectDialog);
            }
        });
    }

    private void addAddress() {
        // checkAddressInfo returns true when a field fails, having already shown the message.
        if (checkAddressInfo()) {
            return;
        }

        // The default flag is set only when the switch is visible and on; tracking is added only
        // for mFrom 2.
        if (mSwitchLayout.getVisibility() == View.VISIBLE && mSwitchButton.isChecked()) {
            mContact.setDefaultFlag(1);
            if (2 == mFrom) {
                TrackReporter.track(this, new UTClickAction().startBuild()
                        .buildActionType("设为默认地址")
                        .buildUTBlock("set_as_default_address_area")
                        .buildStatus(hasDefault ? "1" : "0").commit());
            }
        }

        // Without a picked suggestion an empty LatLng is sent for the check; a suggestion with a
        // null location sends null and blanks the coordinates.
        LatLng fromGaode = mRecordModel == null ? new LatLng() : mRecordModel.getLocation();
        if (fromGaode != null) {
            mContact.latitude = fromGaode.getLat();
            mContact.longitude = fromGaode.getLng();
        } else {
            mContact.latitude = "";
            mContact.longitude = "";
        }
        AddressApi.checkAddress(fromGaode, mDetail.getText().toString(),
                mContact.getProvinceName(), mContact.getCityName(), mContact.getDistrictName(), mContact.streetName,
                new SuggestEngine.SuggestCallback<AddressCheckResult>() {
                    @Override
                    public void onSuccess(AddressCheckResult result) {
                        if (mContact == null) {
                            mContact = new Contact();
                        }
                        // Coordinates from the check result override the ones taken from the
                        // suggestion.
                        if (result.getLocationDto() != null) {
                            mContact.latitude = result.getLocationDto().getLat();
                            mContact.longitude = result.getLocationDto().getLng();
                        }
                        // Conclusion 0 asks the user: the left button saves the text as typed, the
                        // right one first adopts the returned address components.
                        if (result.getConclusion() == 0) {
                            BottomDialog dialog = DialogHelper.Companion.createDialog(NewAddressActivity.this, "", result.getHint(), "取消", "修改");
                            dialog.setOnLeftClickListener(() -> addAddressWithoutCheck());
                            dialog.setOnRightClickListener(() -> applyAddressComponents(result));
                            dialog.show();
                        } else {
                            doAddAddress();
                        }
                    }

                    private void applyAddressComponents(AddressCheckResult result) {
                        AddressComponents component = result.getAddressComponentsDto();
                        // The numeric codes in the check result are turned into strings before the
                        // region on mContact is replaced.
                        buildAddress(component.getProvince(), String.valueOf(component.getProvinceCode()),
                                component.getCity(), String.valueOf(component.getCityCode()),
                                component.getDistrict(), String.valueOf(component.getDistrictCode()),
                                component.getStreet(), String.valueOf(component.getStreetCode()));
                        doAddAddress();
                    }

                    private void addAddressWithoutCheck() {
                        doAddAddress();
                    }

                    @Override
                    public void onFailure(int errorCode, String msg, Object result) {
                        // A failed check does not block saving; the address goes to the server
                        // unchecked.
                        doAddAddress();
                    }
                });
    }

    public void doAddAddress() {
        // Tracking for the save is recorded only for mFrom 2, after the request has been sent.
        sendToServer(mFrom, mShopId);
        if (2 == mFrom) {
            TrackReporter.track(this, new UTClickAction().startBuild().buildID(getStatisticPageID()).buildUTBlock("save").commit());
        }
    }

    /**
     * Returns true to stop the save, checking name, phone, area and detail in that order and
     * reporting only the first problem.
     */
    private boolean checkAddressInfo() {
        // Only the name is trimmed, so a name of spaces counts as empty while the other fields are
        // taken as typed.
        String consigneeName = mName.getText().toString().trim();
        if (StringUtils.isEmpty(consigneeName)) {
            ToastUtil.show(getString(2131822536));
            return true;
        }

        String consigneePhone = mPhone.getText().toString();
        if (StringUtils.isEmpty(consigneePhone)) {
            ToastUtil.show(getString(2131822537));
            return true;
        }

        String area = mArea.getText().toString();
        if (StringUtils.isEmpty(area)) {
            ToastUtil.show(getString(2131822538));
            return true;
        }

        String consigneeDetail = mDetail.getText().toString();
        if (StringUtils.isEmpty(consigneeDetail)) {
            ToastUtil.show(getString(2131822535));
            return true;
        } else if (StringUtils.getCharLength(consigneeDetail) < 5 || StringUtils.getCharLength(consigneeDetail) > 120) {
            showDialog(getString(2131823089));
            TrackReporter.track(this, new MonitorAction().startBuild().buildID("address")
                    .buildNextId("saveAddress").buildPosition("mDetail").buildZone("NewAddressActivity.checkAddressInfo")
                    .buildContent("详细地址应为5-120个字符：" + consigneeDetail).commit());
            return true;
        }

        // The fields are copied into mContact only after every check passes.
        mContact.setName(consigneeName);
        mContact.setMobile(consigneePhone);
        mContact.setAddress(consigneeDetail);

        return false;
    }

    private void showDialog(String confirmText) {
        DialogHelper.Companion.createMessageDialog(this, "", confirmText, null, "", getString(2131821254)).show();
    }

    private void sendToServer(final int from, final int shopId) {
        showLoadingTranslate();

        // Disables the title action so a second tap cannot resend; only onFail enables it again,
        // since success finishes the activity.
        mTitleLayout.findViewWithTag(524288).setEnabled(false);

        AddressAddJson addressAddJson = AddressApi.buildAddJson(mContact);
        // The JSON is built from mContact first, then the bind flag and the selected label are
        // added on top.
        addressAddJson.bindUserPhone = mUseBind;

        if (mSelectLabelView != null) {
            ContactLabel tag = (ContactLabel) mSelectLabelView.getTag();
            addressAddJson.labelId = tag.getId();
            addressAddJson.labelName = tag.getName();
        }

        AddressApi.addAddress(from, shopId, addressAddJson, new ResultCallback.ApiCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                endLoading();

                List<Contact> contactList = null;
                ContactTips contactTips = null;
                try {
                    // Both parses share one try, so a JSONException in the contact list also
                    // leaves contactTips null.
                    contactList = AddressApi.parseContactList(response.getJSONArray("contactList"));
                    contactTips = JsonParser.parseObject(response.getString("tips"), ContactTips.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (!CollectionUtils.isEmpty(contactList)) {
                    // The server's first contact becomes the result; with an empty or unparsed
                    // list the local mContact is returned.
                    mContact = contactList.get(0);
                }

                // Event type 1 shows the server's text when present and returns with refresh true;
                // every other case shows a plain success toast and refresh false.
                if (contactTips != null && contactTips.getEventType() == 1) {
                    if (!TextUtils.isEmpty(contactTips.getText())) {
                        ToastUtil.show(contactTips.getText());
                    }
                    toOrderConfirm(true);
                } else {
                    if (mIsEdit) {
                        ToastUtil.show("修改成功");
                    } else {
                        ToastUtil.show("保存成功");
                    }
                    toOrderConfirm(false);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                endLoading();
                mTitleLayout.findViewWithTag(524288).setEnabled(true);
                // When the network is down, the server message is replaced by a local string
                // before it is reported and shown.
                if (activityIsAlive() && !NetworkUtil.isNetworkAvailable()) {
                    //网络断开时的错误提示
                    errorMsg = getResources().getString(2131821745);
                }
                TrackReporter.track(NewAddressActivity.this, new MonitorAction().startBuild().buildID("address").buildNextId("NewAddress")
                        .buildPosition("save-address-error").buildZone("NewAddressActivity.sendToServer").buildStatus(String.valueOf(errorCode))
                        .buildContent(errorMsg + "-" + mContact.toString()).commit());
                showErrorDialog(errorCode, errorMsg);
            }
        });
    }

    /**
     * Status 0 is the idle placeholder, 1 is editing and 2 shows the saved label; the status is
     * stored as the confirm button's tag, which onCustomTagAction and updateLabelView read.
     */
    public void setCustomTagStatus(int status) {
        mCustomTagOk.setTag(status);
        switch (status) {
            case 0:
                mCustomTagLayout.setBackgroundResource(2131231175);
                mCustomTagDivider.setVisibility(View.GONE);
                mCustomTagOk.setVisibility(View.GONE);
                mCustomTag.setText("自定义");
                mCustomTag.setHint("");
                mCustomTag.setOnClickListener(this::onCustomTagEditStart);
                break;
            case 1:
                mCustomTagLayout.setBackgroundResource(2131231175);
                mCustomTagDivider.setVisibility(View.VISIBLE);
                mCustomTagOk.setVisibility(View.VISIBLE);
                mCustomTagOk.setTextColor(ContextCompat.getColorStateList(NewAddressActivity.this, 2131100450));
                mCustomTagOk.setBackgroundResource(2131230814);
                mCustomTagOk.setText("确定");
                mCustomTagOk.setEnabled(mCustomTag.getText().toString().length() > 0);
                mCustomTag.setTextColor(ContextCompat.getColor(this, 2131100457));
                mCustomTag.setHint(2131821138);
                // Editing starts from the current custom name, or from empty text when there is
                // none yet.
                mCustomTag.setText(mCustomLabel != null ? mCustomLabel.getName() : "");
                mCustomTag.setCursorVisible(true);
                mCustomTag.setFocusable(true);
                mCustomTag.setFocusableInTouchMode(true);
                mCustomTag.requestFocus();
                mCustomTag.setOnClickListener(null);
                KeyboardUtils.showKeyboard(mCustomTag);
                break;
            case 2:
                // Status 2 needs a non-null mCustomLabel, as it reads its name, type and
                // selection.
                updateLabelView(mCustomTag, mCustomLabel.getSelected(), mCustomLabel.getType());
                mCustomTagDivider.setVisibility(View.VISIBLE);
                mCustomTagOk.setVisibility(View.VISIBLE);
                mCustomTagOk.setText("编辑");
                mCustomTag.setText(mCustomLabel.getName());
                mCustomTag.setHint("");
                mCustomTag.setCursorVisible(false);
                mCustomTag.setFocusable(false);
                mCustomTag.setFocusableInTouchMode(false);
                mCustomTag.clearFocus();
                mCustomTag.setOnClickListener(this::onCustomTagSelected);
                break;
            default:
                break;
        }
    }

    private void onCustomTagEditStart(View v) {
        setCustomTagStatus(1);
    }

    private void onCustomTagSelected(View v) {
        setTagSelected(mCustomLabel, mCustomTag);
    }

    private void onCustomTagAction(View v) {
        // The button's tag comes from setCustomTagStatus: in status 1 the button confirms the
        // typed name, in status 2 it switches back to editing.
        int status = (int) v.getTag();
        if (status == 1) {
            String name = mCustomTag.getText().toString();
            // filterCheck rejects the name with a toast and keeps the editor open.
            if (!filterCheck(name)) {
                Toast.makeText(this, "只允许输入中英文与数字", Toast.LENGTH_SHORT).show();
                return;
            }
            mCustomTag.setFocusable(false);
            mCustomTag.setFocusableInTouchMode(false);
            mCustomTag.clearFocus();
            mCustomTag.setCursorVisible(false);
            KeyboardUtils.hideKeyboard(mCustomTag);
            // An empty name only closes the keyboard and focus, leaving status 1; the button is
            // normally disabled for empty text anyway.
            if (!TextUtils.isEmpty(name)) {
                if (mCustomLabel == null) {
                    mCustomLabel = new ContactLabel();
                    mCustomLabel.setType(1);
                }
                mCustomLabel.setName(name);
                // An unselected label is selected through setTagSelected; an already selected one
                // is just restyled, where mSelectLabelView is the custom tag field.
                if (!mCustomLabel.getSelected()) {
                    setTagSelected(mCustomLabel, mCustomTag);
                } else {
                    updateLabelView(mSelectLabelView, true, 1);
                }
                setCustomTagStatus(2);
            }
        } else if (status == 2) {
            setCustomTagStatus(1);
        }
    }

    private boolean filterCheck(String name) {
        // Removes every character that is not an ASCII letter, digit or CJK character in U+4E00 to
        // U+9FA5; "Home1" passes, while "Home 1" becomes "Home1", no longer equals the input and
        // fails.
        String target = Pattern.compile("[^a-zA-Z0-9\u4E00-\u9FA5]").matcher(name).replaceAll("").trim();
        return TextUtils.equals(name, target);
    }

    @Override
    public void onTitleAction(int action) {
        super.onTitleAction(action);

        // Only action 524288, the same tag that sendToServer disables, starts a save.
        if (action == 524288) {
            KeyboardUtils.hideSoftInput(this);
            addAddress();
        }
    }

    @Override
    public void onBackPressed() {
        // Any difference in the four text fields since the snapshot asks for confirmation before
        // leaving.
        if (!TextUtils.equals(mCheckIn, checkChangeStr())) {
            ConfirmDialog dialog = DialogFactory.getInstance().createConfirmDialog(this, getString(2131821201), getString(2131820986), getString(R.string.back));
            dialog.setOnRightClickListener(() -> exitPage());
            dialog.show();
        } else {
            super.onBackPressed();
        }
    }

    private void exitPage() {
        // Calls the superclass directly so the change check in onBackPressed is not run again.
        super.onBackPressed();
    }

    private String checkChangeStr() {
        // Only name, phone, area and detail text take part; labels and the default switch do not.
        String namePhone = mName.getText().toString() + mPhone.getText().toString() + mArea.getText().toString() + mDetail.getText().toString();
        return namePhone;
    }

    public void showErrorDialog(int errorCode, String msg) {
        if (!activityIsAlive()) {
            return;
        }

        // Code -1990 shows the message as a toast, clears the area and reopens the region dialog
        // instead of showing a confirm dialog.
        if (-1990 == errorCode) {
            ToastUtil.show(msg);
            mArea.setText("");
            showAddressDialog();
            DialogShowUtils.show(mSelectDialog);
            return;
        }

        ConfirmDialog dialog = DialogFactory.getInstance().createDialog(this, "", msg, "", "");
        dialog.setAutoDismiss(true);

        // Codes -203 and -206 offer a resend on the left button; the other codes set their buttons
        // in the branches below.
        if (-203 != errorCode && -206 != errorCode) {
            if (-204 == errorCode) {
                dialog.setRightButtonText(getString(2131821025));
                dialog.setOnRightClickListener(new DialogAction.DialogClickListener() {
                    @Override
                    public void onClick() {
                        saveAndBack();
                    }
                });
            } else if (-208 == errorCode || -207 == errorCode) {
                dialog.setLeftButtonText(getString(2131822598));
            } else if (-1988 == errorCode) {
                dialog.setLeftButtonText(getString(2131820609));
                dialog.setOnLeftClickListener(()->forceSaveAndExit());
                dialog.setRightButtonText(getString(2131820605));
                dialog.setOnRightClickListener(()->hideDetailInput());
            } else if (-1989 == errorCode) {
                dialog.setLeftButtonText(getString(2131820610));
                dialog.setOnLeftClickListener(()->forceSaveAndExitStrict());
                dialog.setRightButtonText(getString(2131820611));
            } else {
                dialog.setLeftButtonText(getString(2131821254));
            }
        } else {
            dialog.setLeftButtonText(getString(2131821025));
            dialog.setOnLeftClickListener(new DialogAction.DialogClickListener() {
                @Override
                public void onClick() {
                    saveAndBack();
                }
            });
            dialog.setRightButtonText(getString(2131822598));
        }
        dialog.show();
    }

    private void hideDetailInput() {
        // Shows the soft keyboard for the detail field.
        KeyboardUtils.showKeyboard(mDetail);
    }

    private void forceSaveAndExitStrict() {
        // Resends with force save level 2; forceSaveAndExit uses level 1.
        mContact.setForceSave(2);
        saveAndBack();
    }

    private void forceSaveAndExit() {
        mContact.setForceSave(1);
        saveAndBack();
    }

    public void toOrderConfirm(boolean hasCache) {
        Intent intent = new Intent();
        // A map of plain values under "_flutter_result_" is returned when isFromFlutter is set;
        // otherwise the Contact and the refresh flag go in as separate extras.
        if (isFromFlutter) {
            HashMap<String, Object> contactMap = new HashMap<>();
            contactMap.put("id", mContact.getId());
            contactMap.put("name", mContact.getName());
            contactMap.put("mobile", mContact.getMobile());
            contactMap.put("provinceCode", mContact.getProvinceCode());
            contactMap.put("cityCode", mContact.getCityCode());
            contactMap.put("districtCode", mContact.getDistrictCode());
            contactMap.put("provinceName", mContact.getProvinceName());
            contactMap.put("cityName", mContact.getCityName());
            contactMap.put("districtName", mContact.getDistrictName());
            contactMap.put("streetName", mContact.getStreetName());
            contactMap.put("streetCode", mContact.streetCode);
            contactMap.put("address", mContact.getAddress());
            contactMap.put("postCode", mContact.getPostCode());
            contactMap.put("defaultFlag", mContact.getDefaultFlag());
            contactMap.put("idNum", mContact.getIdNum());
            contactMap.put("forceSave", mContact.getForceSave());
            contactMap.put("label", mContact.label);
            contactMap.put("latitude", mContact.latitude);
            contactMap.put("longitude", mContact.longitude);
            contactMap.put("extInfo", mContact.extInfo);
            // hasCache becomes the refresh flag, true only when the server tips had event type 1.
            contactMap.put("refresh", hasCache);
            intent.putExtra("_flutter_result_", contactMap);
        } else {
            intent.putExtra("contact", mContact);
            intent.putExtra("refresh", hasCache);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    public void buildAddress(String pName, String pCode, String cName, String cCode, String diName, String diCode, String street,
                             String streetCode) {
        // Creates the contact if needed, so a region can be set before any detail data has
        // arrived.
        if (mContact == null) {
            mContact = new Contact();
        }
        mContact.setProvinceName(pName);
        mContact.setProvinceCode(pCode);
        mContact.setCityName(cName);
        mContact.setCityCode(cCode);
        mContact.setDistrictName(diName);
        mContact.setDistrictCode(diCode);
        mContact.streetName = street;
        mContact.streetCode = streetCode;

        // The area text comes from mContact.getRegion, so it always reflects the fields just set.
        mArea.setText(mContact.getRegion());
    }

    public void saveAndBack() {
        // Copies the form into mContact again through checkAddressInfo, then resends with any
        // forceSave level the caller has set.
        checkAddressInfo();
        sendToServer(mFrom, mShopId);
    }

    @Override
    public String getStatisticPageType() {
        // mFrom 2 reports the V2 page type; every other value reports the default one.
        if (2 == mFrom) {
            return "addressEditV2Page";
        }
        return "addressEditPage";
    }

    @Override
    public String getStatisticPageID() {
        // Reports "edit" or "new" depending on whether an address id came with the intent.
        return mIsEdit ? "edit" : "new";
    }
}
