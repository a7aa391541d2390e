/*
 * Runs the form for creating or editing one delivery contact: name, phone, region, street detail,
 * an optional label and an optional default flag. On create, the intent extras are read, then the
 * address detail request loads the contact, the bound phone number and the label list, and
 * handleData fills the form from them. Saving validates the form into the shared mContact, posts
 * it with the selected label, and returns the saved contact as the activity result. Server error
 * codes can reopen the region picker or retry the save. Back asks for confirmation when the form
 * text differs from the snapshot taken after loading.
 */
package com.quanoto.modules.address.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanoto.R;
import account.AccountService;
import account.ServiceRegistry;
import com.quanoto.base.ui.button.SwitchButton;
import com.quanoto.base.ui.edittext.ClearEditText;
import app.util.KeyboardUtils;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.base.util.ObjectUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import app.util.ViewUtils3;
import com.quanoto.core.app.OnActivityResultListener;
import com.quanoto.core.center.router.Router;
import app.address.AddressPickerCallback;
import app.address2.AddressApi;
import app.permission.PermissionResultListener;
import app.permission3.PermissionRequester;
import com.quanoto.address.model.AddressDetailModel;
import com.quanoto.address.model.ContactLabel;
import com.quanoto.modules.address.AddressDetailParser;
import com.quanoto.modules.address.model.AddressAddJson;
import com.quanoto.modules.address.model.Contact;
import com.quanoto.address.widget.AddressSelectDialog;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.dialog.CommonDialog;
import com.quanoto.modules.dialog.DialogCallbacks;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.pay.activity.BasePayActivity;
import com.quanoto.modules.statistics.DotParamsCallback;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.MonitorAction;
import com.quanoto.modules.track.ResponseAction;
import com.quanoto.modules.track.TrackUtils;
import com.bradelor.title.TitleLayout;
import permission.PermissionManager;
import settings.SettingsLauncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import android.view.Gravity;

/**
 * Address form screen. mContact is the model that is shared by loading, region picking, validation
 * and saving. The custom label view's state is kept as an Integer in the tag of mCustomTagOk.
 */
@com.quanoto.annotation.activity.ActivityMarker
public class NewAddressActivity extends BasePayActivity {
    /**
     * Intent extra key for the address id. The same key is also the parameter name in the detail
     * request.
     */
    public static final String ADDRESS_ID = "addressId";
    /**
     * The three custom label states, as applied by setCustomTagStatus. INIT shows placeholder text
     * with the button hidden, EDIT shows an editable field with a confirm button, and SAVE shows
     * the saved name with an edit button.
     */
    private static final int CUSTOM_TAG_EDIT = 1;
    private static final int CUSTOM_TAG_INIT = 0;
    private static final int CUSTOM_TAG_SAVE = 2;
    /**
     * Values of mFrom. Only FROM_PAY changes behaviour: it shows the default switch, sends extra
     * tracking and selects the statistics page type.
     */
    public static final int FROM_PAY = 2;
    public static final int FROM_PERSONAL = 1;
    public static final int LABEL_TYPE_CUSTOM = 1;
    public static final int LABEL_TYPE_DEFAULT = 0;
    /**
     * Request code for the contact picker. onActivityResult and the picker launch both use the
     * literal 10 for this code.
     */
    private static final int PICK_CONTACT = 10;
    private boolean hasDefault;
    private String mAddressId;
    /**
     * Bound account phone from the detail response. The phone field offers it when the typed
     * prefix matches its first three digits.
     */
    private String mBindPhone;
    /**
     * Form text captured at the end of handleData. onBackPressed compares it with the current text
     * to detect edits.
     */
    private String mCheckIn;
    private Contact mContact;
    private EditText mCustomTag;
    private View mCustomTagDivider;
    private View mCustomTagLayout;
    private TextView mCustomTagOk;
    private LinearLayout mDefaultTagLayout;
    private ClearEditText mDetail;
    /**
     * Caller origin read from the "from" extra. It defaults to FROM_PERSONAL when the extra is
     * missing.
     */
    private int mFrom;
    /**
     * True when a non-empty address id was passed in. It selects the edit title, the fill-in path,
     * the success toast and the statistics ID.
     */
    private boolean mIsEdit;
    private boolean mOpenAddress;
    private ClearEditText mPhone;
    private TextView mPhoneHint;
    private AddressSelectDialog mSelectDialog;
    private TextView mSelectPhone;
    private SwitchButton mSwitchButton;
    private View mSwitchLayout;
    private ArrayList<ContactLabel> mTagList;
    /**
     * Guards the bind-hint impression event so it is sent only once per appearance of the hint.
     */
    private boolean mBindPhoneShowing = false;
    /**
     * Set when the phone came from the bind hint. It is cleared when that masked number is edited
     * and is sent as bindUserPhone.
     */
    private boolean mUseBind = false;
    private EditText mArea = null;
    private ClearEditText mName = null;
    /**
     * The single type-1 label, taken from the server list or created when a custom name is first
     * confirmed.
     */
    private ContactLabel mCustomLabel = null;
    /**
     * View of the currently selected label, or null when no label is selected. Its tag holds that
     * label's ContactLabel, which sendToServer reads.
     */
    private View mSelectLabelView = null;

    /**
     * Must run before init, which reads mAddressId to build the detail request. A missing or empty
     * id means a new address.
     */
    private void handleIntent() {
        if (getIntent() != null) {
            this.mAddressId = getIntent().getStringExtra(ADDRESS_ID);
            this.mFrom = getIntent().getIntExtra("from", 1);
            this.mOpenAddress = getIntent().getBooleanExtra("openAddressComp", false);
            this.hasDefault = getIntent().getBooleanExtra("hasDefaultAddress", true);
            this.mIsEdit = !TextUtils.isEmpty(this.mAddressId);
        }
    }

    /**
     * Binds the views and wires the phone hint, the custom label and the contact import. It then
     * requests the address detail. The form is filled only in the response callback.
     */
    private void init() {
        this.mTitleLayout = (TitleLayout) findViewById(R.id.vk);
        this.mLoadingView = (LoadingView) findViewById(R.id.vy);
        this.mName = (ClearEditText) findViewById(R.id.vl);
        this.mPhone = (ClearEditText) findViewById(R.id.vm);
        this.mPhoneHint = (TextView) findViewById(R.id.vx);
        this.mSelectPhone = (TextView) findViewById(R.id.vn);
        this.mArea = (EditText) findViewById(R.id.vo);
        this.mDetail = (ClearEditText) findViewById(R.id.vp);
        this.mDefaultTagLayout = (LinearLayout) findViewById(R.id.vq);
        this.mCustomTagLayout = findViewById(R.id.vr);
        this.mCustomTag = (EditText) findViewById(R.id.vs);
        this.mCustomTagDivider = findViewById(R.id.vt);
        this.mCustomTagOk = (TextView) findViewById(R.id.vu);
        this.mSwitchLayout = findViewById(R.id.vv);
        this.mSwitchButton = (SwitchButton) findViewById(R.id.vw);
        this.mPhoneHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepting the hint puts the full bound number into the field and marks the save
                // as using the bound phone.
                TrackUtils.send(NewAddressActivity.this, new ClickAction().startBuild().buildActionType("点击绑定手机号").buildZone("设为默认地址区域").commit());
                NewAddressActivity.this.mPhoneHint.setVisibility(View.GONE);
                NewAddressActivity.this.mBindPhoneShowing = false;
                NewAddressActivity.this.mPhone.setText(NewAddressActivity.this.mBindPhone);
                NewAddressActivity.this.mUseBind = true;
            }
        });
        this.mPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus hides the bind hint and resets its flag, so it reports a new
                // impression when it shows again.
                if (!hasFocus) {
                    NewAddressActivity.this.mPhoneHint.setVisibility(View.GONE);
                    NewAddressActivity.this.mBindPhoneShowing = false;
                }
            }
        });
        this.mCustomTag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the confirm button disabled while the custom label text is empty.
                NewAddressActivity.this.mCustomTagOk.setEnabled(s.length() != 0);
            }
        });
        this.mCustomTagOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's tag is the current custom label state. In state 1 the button
                // confirms the typed name, and in state 2 it reopens editing.
                int type = ((Integer) v.getTag()).intValue();
                if (type == 1) {
                    String content = NewAddressActivity.this.mCustomTag.getText().toString();
                    // filterCheck rejects any character other than ASCII letters, digits and the
                    // CJK range in its pattern. On rejection a toast is shown and the text stays
                    // editable.
                    if (!NewAddressActivity.this.filterCheck(content)) {
                        Toast.makeText(NewAddressActivity.this, "只允许输入中英文与数字", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    NewAddressActivity.this.mCustomTag.setFocusable(false);
                    NewAddressActivity.this.mCustomTag.setFocusableInTouchMode(false);
                    NewAddressActivity.this.mCustomTag.clearFocus();
                    NewAddressActivity.this.mCustomTag.setCursorVisible(false);
                    KeyboardUtils.hideKeyboard(NewAddressActivity.this.mCustomTag);
                    // Empty text passes filterCheck, so it reaches this point. In that case only
                    // focus and the keyboard are dropped, and the state does not change.
                    if (!TextUtils.isEmpty(content)) {
                        if (NewAddressActivity.this.mCustomLabel == null) {
                            NewAddressActivity.this.mCustomLabel = new ContactLabel();
                            NewAddressActivity.this.mCustomLabel.setType(1);
                        }
                        NewAddressActivity.this.mCustomLabel.setName(content);
                        // An unselected custom label becomes the selection, replacing any default
                        // label. An already-selected one only has its appearance refreshed.
                        if (!NewAddressActivity.this.mCustomLabel.getSelected()) {
                            NewAddressActivity.this.setTagSelected(NewAddressActivity.this.mCustomLabel, NewAddressActivity.this.mCustomTag);
                        } else {
                            NewAddressActivity.this.updateLabelView(NewAddressActivity.this.mSelectLabelView, true, 1);
                        }
                        NewAddressActivity.this.setCustomTagStatus(2);
                        return;
                    }
                    return;
                }
                if (type == 2) {
                    NewAddressActivity.this.setCustomTagStatus(1);
                }
            }
        });
        this.mSelectPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtils.send(NewAddressActivity.this, new ClickAction().startBuild().buildActionType("点击导入通讯录").buildZone("设为默认地址区域").commit());
                // Asks for READ_CONTACTS before opening the picker. On grant, the phone picker
                // starts with request code 10. The rationale callback offers a dialog that leads
                // to the app settings.
                PermissionManager.requestPermissionsWithCallback(NewAddressActivity.this, new String[]{"android.permission.READ_CONTACTS"},
                        (context, permissions) -> NewAddressActivity.this.startActivityForResult(new Intent("android.intent.action.PICK", ContactsContract.CommonDataKinds.Phone.CONTENT_URI), 10),
                        null, new PermissionResultListener() {
                    @Override
                    public void onPermissionResult(Context context, String[] permissions, PermissionRequester permissionRequester) {
                    }

                    @Override
                    public void onPermissionRationaleShown(Context context, String[] permissions, boolean neverShow) {
                        DialogUtils.getInstance().createTwoButtonDialog(NewAddressActivity.this, "未获得权限使用通讯录", "此功能无法使用，请前往应用设置中打开使用权限", "取消", "去设置").setOnConfirmListener(() -> SettingsLauncher.openAppSettings(NewAddressActivity.this)).show();
                    }

                    @Override
                    public void onPermissionRequestStart(Context context, String[] permissions) {
                    }

                    @Override
                    public void onNoPermissionsNeeded(Context context) {
                    }

                    @Override
                    public void onPermissionRequestedError(String des) {
                    }

                    @Override
                    public void onPermissionGranted(Context context, String[] permissions) {
                    }

                    @Override
                    public void onPermissionDenied(Context context, String[] permissions) {
                    }

                    @Override
                    public void onPermissionReady(Context context, String[] permissions) {
                    }
                });
            }
        });
        showLoadingNoTranslate();
        // A missing id is sent as an empty string, which is the request used for a new address.
        String addressId = this.mAddressId == null ? "" : this.mAddressId;
        QuanotoRequestEngine.NetCallback2<AddressDetailModel> addressListCallback = new QuanotoRequestEngine.NetCallback2<AddressDetailModel>() {
            @Override
            public void onFailure(int errorCode, String message, Object ext) {
                NewAddressActivity.this.endLoading();
                ToastUtils.show(message);
            }

            @Override
            public void onSuccess(AddressDetailModel model) {
                NewAddressActivity.this.endLoading();
                Contact restored = NewAddressActivity.this.mContact;
                NewAddressActivity.this.mContact = restored != null ? restored : model.getContact();
                NewAddressActivity.this.mTagList = model.getLabelList();
                NewAddressActivity.this.mBindPhone = model.getUserPhoneNo();
                NewAddressActivity.this.mPhoneHint.setText(NewAddressActivity.this.getResources().getString(R.string.d9, NewAddressActivity.this.mBindPhone));
                NewAddressActivity.this.handleData();
                if (restored != null) {
                    NewAddressActivity.this.mContact = restored;
                }
                // Type-0 labels become clickable text views in the default row. The type-1 label
                // is stored as mCustomLabel and shown in state 2, and if selected it is recorded
                // as selected on the custom field.
                for (ContactLabel label : NewAddressActivity.this.mTagList) {
                    if (label.getType() == 0) {
                        NewAddressActivity.this.mDefaultTagLayout.addView(NewAddressActivity.this.getLabel(label));
                    } else if (label.getType() == 1) {
                        NewAddressActivity.this.mCustomLabel = label;
                        if (label.getSelected()) {
                            NewAddressActivity.this.mSelectLabelView = NewAddressActivity.this.mCustomTag;
                            NewAddressActivity.this.mSelectLabelView.setTag(label);
                        }
                        NewAddressActivity.this.setCustomTagStatus(2);
                    }
                }
                // With no type-1 label in the list, the custom area starts in the placeholder
                // state. State 2 could not be used here because it reads mCustomLabel.
                if (NewAddressActivity.this.mCustomLabel == null) {
                    NewAddressActivity.this.setCustomTagStatus(0);
                }
            }
        };
        QuanotoRequestEngine netClient = new QuanotoRequestEngine();
        RequestBuilder<AddressDetailModel> requestBuilder = new RequestBuilder<>();
        HashMap<String, String> requestMaps = new HashMap<>();
        requestMaps.put(ADDRESS_ID, addressId);
        requestBuilder.setHost(ApiHosts.getSpHost()).setPath("/api/user/address/detail").setParams(requestMaps).setParser(new AddressDetailParser()).setCallback(addressListCallback);
        netClient.request(requestBuilder);
    }

    /**
     * Strips every character outside letters, digits and the CJK range, then compares the result
     * with the input. For example, "Home1" passes and "Home 1" fails because the space is removed.
     * An empty string passes.
     */
    private boolean filterCheck(String content) {
        Pattern p = Pattern.compile("[^a-zA-Z0-9一-龥]");
        Matcher m = p.matcher(content);
        String modifyStr = m.replaceAll("").trim();
        return TextUtils.equals(content, modifyStr);
    }

    /**
     * At most one label is selected at a time. The tag of mSelectLabelView must hold the
     * ContactLabel that view shows.
     */
    private void setTagSelected(ContactLabel label, final View tagView) {
        // Deselects and redraws the previous label first. If it has the same id as the tapped
        // label, the tap toggles the selection off and leaves nothing selected.
        if (this.mSelectLabelView != null) {
            ContactLabel lastLabel = (ContactLabel) this.mSelectLabelView.getTag();
            lastLabel.setSelected(false);
            updateLabelView(this.mSelectLabelView, false, lastLabel.getType());
            // Tapping the selected label again clears the selection
            if (lastLabel.getId() == label.getId()) {
                this.mSelectLabelView = null;
                return;
            }
        }
        label.setSelected(true);
        this.mSelectLabelView = tagView;
        this.mSelectLabelView.setTag(label);
        updateLabelView(this.mSelectLabelView, true, label.getType());
    }

    /**
     * Builds one default label chip of 60x25 dp with a 15 dp right margin and 13-size centered
     * text. A chip that arrives selected becomes mSelectLabelView with its label as the tag, and
     * tapping any chip goes through setTagSelected.
     */
    private View getLabel(ContactLabel tab) {
        TextView textView = new TextView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtils.dpToPx(60.0f), DensityUtils.dpToPx(25.0f));
        lp.rightMargin = DensityUtils.dpToPx(15.0f);
        textView.setLayoutParams(lp);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(13.0f);
        textView.setText(tab.getName());
        updateLabelView(textView, tab.getSelected(), tab.getType());
        if (tab.getSelected()) {
            this.mSelectLabelView = textView;
            this.mSelectLabelView.setTag(tab);
        }
        textView.setOnClickListener(v -> setTagSelected(tab, textView));
        return textView;
    }

    /**
     * Redraws a label for its selected state. The view argument is used only for type 0. For type
     * 1 the custom layout, text and button are restyled instead.
     */
    private void updateLabelView(View view, boolean selected, int type) {
        if (type == 1) {
            // The custom label is drawn by its layout, edit text and edit/confirm button
            this.mCustomTagLayout.setBackgroundResource(selected ? R.drawable.iv : R.drawable.fg);
            int textColorRes = R.color.pl;
            this.mCustomTag.setTextColor(android.support.v4.content.ContextCompat.getColor(this, selected ? R.color.pl : R.color.nv));
            int backgroundRes = R.drawable.e6;
            // When the custom label is unselected, the button's look depends on its state. State 1
            // keeps the selected text color with a different background. Other states switch to
            // the unselected color and background.
            if (!selected) {
                if (1 == ((Integer) this.mCustomTagOk.getTag()).intValue()) {
                    backgroundRes = R.drawable.kg;
                } else {
                    textColorRes = R.color.nv;
                    backgroundRes = R.drawable.kf;
                }
            }
            this.mCustomTagOk.setBackgroundResource(backgroundRes);
            this.mCustomTagOk.setTextColor(android.support.v4.content.ContextCompat.getColor(this, textColorRes));
        } else if (type == 0) {
            TextView tv = (TextView) view;
            view.setBackgroundResource(selected ? R.drawable.iv : R.drawable.fg);
            int textColorRes = R.color.nv;
            if (selected) {
                textColorRes = R.color.pl;
            }
            tv.setTextColor(android.support.v4.content.ContextCompat.getColor(this, textColorRes));
        }
    }

    /**
     * Stores the state in the button's tag first, because updateLabelView and the button's click
     * handler read it from there.
     */
    private void setCustomTagStatus(int status) {
        this.mCustomTagOk.setTag(Integer.valueOf(status));
        switch (status) {
            case 0:
                this.mCustomTagLayout.setBackgroundResource(R.drawable.fg);
                this.mCustomTagDivider.setVisibility(View.GONE);
                this.mCustomTagOk.setVisibility(View.GONE);
                // In placeholder state, tapping the text opens editing.
                this.mCustomTag.setText("自定义");
                this.mCustomTag.setHint("");
                this.mCustomTag.setOnClickListener(v -> setCustomTagStatus(1));
                return;
            case 1:
                this.mCustomTagLayout.setBackgroundResource(R.drawable.fg);
                this.mCustomTagDivider.setVisibility(View.VISIBLE);
                this.mCustomTagOk.setVisibility(View.VISIBLE);
                this.mCustomTagOk.setTextColor(android.support.v4.content.ContextCompat.getColorStateList(this, R.color.tj));
                this.mCustomTagOk.setBackgroundResource(R.drawable.bl);
                this.mCustomTagOk.setText("确定");
                // Editing starts with the saved name, if any, and the confirm button is enabled
                // only when text is present. The field takes focus and the keyboard opens. Its
                // click listener is removed so taps edit text rather than change state.
                this.mCustomTagOk.setEnabled(this.mCustomTag.getText().toString().length() > 0);
                this.mCustomTag.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.nv));
                this.mCustomTag.setHint(R.string.ol);
                this.mCustomTag.setText(this.mCustomLabel == null ? "" : this.mCustomLabel.getName());
                this.mCustomTag.setCursorVisible(true);
                this.mCustomTag.setFocusable(true);
                this.mCustomTag.setFocusableInTouchMode(true);
                this.mCustomTag.requestFocus();
                this.mCustomTag.setOnClickListener(null);
                KeyboardUtils.showKeyboard(this.mCustomTag);
                return;
            case 2:
                // Requires mCustomLabel to be non-null. The field becomes read-only, and tapping
                // it toggles selection like a default chip.
                updateLabelView(this.mCustomTag, this.mCustomLabel.getSelected(), this.mCustomLabel.getType());
                this.mCustomTagDivider.setVisibility(View.VISIBLE);
                this.mCustomTagOk.setVisibility(View.VISIBLE);
                this.mCustomTagOk.setText("编辑");
                this.mCustomTag.setText(this.mCustomLabel.getName());
                this.mCustomTag.setHint("");
                this.mCustomTag.setCursorVisible(false);
                this.mCustomTag.setFocusable(false);
                this.mCustomTag.setFocusableInTouchMode(false);
                this.mCustomTag.clearFocus();
                this.mCustomTag.setOnClickListener(v -> setTagSelected(this.mCustomLabel, this.mCustomTag));
                return;
            default:
                return;
        }
    }

    /**
     * In edit mode with a loaded contact, the fields are filled from mContact. Otherwise mContact
     * is replaced with an empty Contact for a new address. The listeners are then attached, and
     * the change snapshot is taken at the end, after the fields are set.
     */
    private void handleData() {
        if (this.mIsEdit && ObjectUtils.isNotEmpty(this.mContact)) {
            this.mTitleLayout.setTitleText(getString(R.string.qm));
            String name = this.mContact.getName();
            if (StringUtils.isNotEmpty(name)) {
                this.mName.setText(name);
                this.mName.requestFocus();
                this.mName.setSelection(name.length());
            }
            this.mPhone.setText(this.mContact.getMobile());
            // Builds the region text. A city that is empty or the literal "null" gives the
            // province alone. A missing district gives province and city. When isSameName matches
            // province and city, the city is left out.
            if (StringUtils.isEmpty(this.mContact.getCityName()) || this.mContact.getCityName().equals("null")) {
                this.mArea.setText(this.mContact.getProvinceName());
            } else if (StringUtils.isEmpty(this.mContact.getDistrictName()) || this.mContact.getDistrictName().equals("null")) {
                this.mArea.setText(this.mContact.getProvinceName() + " " + this.mContact.getCityName());
            } else if (StringUtils.isSameName(this.mContact.getProvinceName(), this.mContact.getCityName())) {
                this.mArea.setText(this.mContact.getProvinceName() + " " + this.mContact.getDistrictName());
            } else {
                this.mArea.setText(this.mContact.getProvinceName() + " " + this.mContact.getCityName() + " " + this.mContact.getDistrictName());
            }
            this.mDetail.setText(this.mContact.getAddress());
        } else {
            this.mTitleLayout.setTitleText(getString(R.string.d_));
            this.mContact = new Contact();
        }
        this.mPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A masked bound number is cleared as soon as it is edited
                String currentPhone = NewAddressActivity.this.mPhone.getText().toString();
                // Setting the whole masked number in one change gives count equal to the length,
                // so it survives. A smaller edit, for example deleting one character, clears the
                // field and drops the bind flag. The nested setText("") has no "*", so it does not
                // repeat.
                if (currentPhone.contains("*") && count < currentPhone.length()) {
                    NewAddressActivity.this.mPhone.setText("");
                    NewAddressActivity.this.mUseBind = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Offer the bound phone number while the typed prefix matches it
                String content = NewAddressActivity.this.mPhone.getText().toString();
                String bind = null;
                // Only a bound number longer than 3 characters gives a prefix. Otherwise bind
                // stays null and never matches.
                if (!TextUtils.isEmpty(NewAddressActivity.this.mBindPhone) && NewAddressActivity.this.mBindPhone.length() > 3) {
                    bind = NewAddressActivity.this.mBindPhone.substring(0, 3);
                }
                // The hint shows for 3 to 10 typed characters whose first three match. For
                // example, with the bound number "13812345678", typing "138" shows it and an 11th
                // character hides it.
                if (content.length() >= 3 && TextUtils.equals(content.substring(0, 3), bind) && content.length() < 11) {
                    if (!NewAddressActivity.this.mBindPhoneShowing) {
                        TrackUtils.send(NewAddressActivity.this, new ResponseAction().startBuild().buildActionType("出现绑定手机号提示").buildZone("设为默认地址区域").commit());
                        NewAddressActivity.this.mBindPhoneShowing = true;
                    }
                    NewAddressActivity.this.mPhoneHint.setVisibility(View.VISIBLE);
                    return;
                }
                NewAddressActivity.this.mPhoneHint.setVisibility(View.GONE);
                NewAddressActivity.this.mBindPhoneShowing = false;
            }
        });
        // The default switch appears only for the pay flow when the contact is not already the
        // default, and it starts unchecked.
        if (2 == this.mFrom && this.mContact.getDefaultFlag() != 1) {
            this.mSwitchLayout.setVisibility(View.VISIBLE);
            this.mSwitchButton.setChecked(false);
        } else {
            this.mSwitchLayout.setVisibility(View.GONE);
        }
        ViewUtils3.focusEditTextAtEnd(this.mName);
        // Action 0 is a touch-down. Each press builds a new picker and, once its views load,
        // presets it with the current contact when a district code exists. Returning true consumes
        // every touch event on the region field.
        this.mArea.setOnTouchListener((v, event) -> {
            if (event.getAction() == 0) {
                showAddressDialog();
                this.mSelectDialog.setOnViewLoaderListener(() -> {
                    if (ObjectUtils.isNotEmpty(this.mContact.getDistrictCode())) {
                        this.mSelectDialog.setAddress(this.mContact);
                    }
                });
                app.util.DialogUtils.show(this.mSelectDialog);
            }
            return true;
        });
        // When asked to open the picker directly, the region text is cleared and the picker is
        // shown without a preset.
        if (this.mOpenAddress) {
            this.mArea.setText("");
            showAddressDialog();
            app.util.DialogUtils.show(this.mSelectDialog);
        }
        // Taken after any text set above, so loaded values count as unchanged.
        this.mCheckIn = checkChangeStr();
    }

    /**
     * Hides the bind hint and builds a new picker each call. Callers are responsible for showing
     * mSelectDialog.
     */
    private void showAddressDialog() {
        if (this.mPhoneHint.getVisibility() == View.VISIBLE) {
            this.mPhoneHint.setVisibility(View.GONE);
            this.mBindPhoneShowing = false;
        }
        this.mSelectDialog = new AddressSelectDialog(this, R.style.sm);
        this.mSelectDialog.setTitleText("所在地区");
        this.mSelectDialog.setOnSelectListener(new AddressPickerCallback() {
            @Override
            public void onAddressPicked(String provinceName, String provinceCode, String cityName, String cityCode, String districtName, String districtCode, String streetName, String streetCode) {
                NewAddressActivity.this.buildAddress(provinceName, provinceCode, cityName, cityCode, districtName, districtCode);
                app.util.DialogUtils.dismiss(NewAddressActivity.this.mSelectDialog);
            }

            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Writes the picked region into mContact, which is later sent on save. It also formats the
     * field text with the same rules as handleData, except that it has no literal "null" checks.
     */
    private void buildAddress(String provinceName, String provinceCode, String cityName, String cityCode, String districtName, String districtCode) {
        this.mContact.setProvinceName(provinceName);
        this.mContact.setProvinceCode(provinceCode);
        this.mContact.setCityName(cityName);
        this.mContact.setCityCode(cityCode);
        this.mContact.setDistrictName(districtName);
        this.mContact.setDistrictCode(districtCode);
        if (StringUtils.isEmpty(cityName)) {
            this.mArea.setText(provinceName);
        } else if (StringUtils.isEmpty(districtName)) {
            this.mArea.setText(provinceName + " " + cityName);
        } else if (StringUtils.isSameName(provinceName, cityName)) {
            this.mArea.setText(provinceName + " " + districtName);
        } else {
            this.mArea.setText(provinceName + " " + cityName + " " + districtName);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mContact is the only field this activity saves. On recreation the detail response reuses
        // it rather than the server copy.
        outState.putSerializable("contact", this.mContact);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.mContact = (Contact) savedInstanceState.getSerializable("contact");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Feature 1 removes the window title and the pending transition is disabled. Both must
        // happen before setContentView.
        requestWindowFeature(1);
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c9);
        handleIntent();
        ServiceRegistry.getService(AccountService.class).isLogin();
        init();
    }

    @Override
    public void onTitleAction(int action) {
        super.onTitleAction(action);
        switch (action) {
            // The save action. The same number is the view tag that sendToServer uses to disable
            // the button.
            case 524288:
                KeyboardUtils.hideKeyboard(this);
                addAddress();
                return;
            default:
                return;
        }
    }

    /**
     * checkAddressInfo returns true on failure, so saving proceeds only when it returns false. A
     * visible, checked switch marks the contact as default before sending. Its tracking status is
     * "0" when no default existed yet.
     */
    private void addAddress() {
        if (!checkAddressInfo()) {
            if (this.mSwitchLayout.getVisibility() == View.VISIBLE && this.mSwitchButton.isChecked()) {
                this.mContact.setDefaultFlag(1);
                if (2 == this.mFrom) {
                    TrackUtils.send(this, new ClickAction().startBuild().buildActionType("设为默认地址").buildZone("设为默认地址区域").buildStatus(!this.hasDefault ? "0" : "1").commit());
                }
            }
            sendToServer();
            if (2 == this.mFrom) {
                this.baseDotBuilder.clickDot(getStatisticPageType(), new DotParamsCallback() {
                    @Override
                    public void fillParams(Map<String, String> param) {
                        param.put("ID", NewAddressActivity.this.getStatisticPageID());
                        param.put("zone", "保存");
                    }
                });
            }
        }
    }

    /**
     * Validates the form and copies it into the contact.
     *
     * @return true if something is missing or invalid
     */
    private boolean checkAddressInfo() {
        // The name is trimmed but the phone and detail are not. The region is checked only as
        // field text, since its codes are already in mContact from loading or picking.
        String name = this.mName.getText().toString().trim();
        if (StringUtils.isEmpty(name)) {
            ToastUtils.show(getString(R.string.az_));
            return true;
        }
        String phone = this.mPhone.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.show(getString(R.string.aza));
            return true;
        }
        if (StringUtils.isEmpty(this.mArea.getText().toString())) {
            ToastUtils.show(getString(R.string.azb));
            return true;
        }
        String detail = this.mDetail.getText().toString();
        if (StringUtils.isEmpty(detail)) {
            ToastUtils.show(getString(R.string.az9));
            return true;
        } else if (StringUtils.getLength(detail) < 5 || StringUtils.getLength(detail) > 120) {
            showDialog(getString(R.string.b0x));
            TrackUtils.send(this, new MonitorAction().startBuild().buildID("address").buildNextId("saveAddress").buildPosition("mDetail").buildZone("NewAddressActivity.checkAddressInfo").buildContent("详细地址应为5-120个字符：" + detail).commit());
            return true;
        } else {
            // The fields are copied into mContact only after every check passes.
            this.mContact.setName(name);
            this.mContact.setMobile(phone);
            this.mContact.setAddress(detail);
            return false;
        }
    }

    /**
     * Disables the save action so it cannot be sent again while the request is pending. Only the
     * failure path enables it again, because success finishes the activity.
     */
    private void sendToServer() {
        showLoadingTranslate();
        this.mTitleLayout.findViewWithTag(524288).setEnabled(false);
        AddressAddJson json = AddressApi.toAddressAddJson(this.mContact);
        json.bindUserPhone = this.mUseBind;
        // The label is taken from the selected view's tag. With no selection, no label id or name
        // is set.
        if (this.mSelectLabelView != null) {
            ContactLabel label = (ContactLabel) this.mSelectLabelView.getTag();
            json.labelId = String.valueOf(label.getId());
            json.labelName = label.getName();
        }
        CallbackHolder.Callback2<JSONObject> callback = new CallbackHolder.Callback2<JSONObject>() {
            @Override
            public void onFail(int errorCode, String error) {
                NewAddressActivity.this.endLoading();
                NewAddressActivity.this.mTitleLayout.findViewWithTag(524288).setEnabled(true);
                // When the network is down, the server message is replaced with a local string
                // before it is logged and shown.
                if (NewAddressActivity.this.activityIsAlive() && !NetworkUtils.isNetworkConnected()) {
                    error = NewAddressActivity.this.getResources().getString(R.string.ab9);
                }
                TrackUtils.send(NewAddressActivity.this, new MonitorAction().startBuild().buildID("address").buildNextId("NewAddress").buildPosition("save-address-error").buildZone("NewAddressActivity.sendToServer").buildStatus(String.valueOf(errorCode)).buildContent(error + "-" + NewAddressActivity.this.mContact.toString()).commit());
                NewAddressActivity.this.showErrorDialog(errorCode, error);
            }

            @Override
            public void onSuccess(JSONObject obj) {
                NewAddressActivity.this.endLoading();
                List<Contact> contactList = null;
                try {
                    // The first returned contact replaces mContact so the caller gets the server's
                    // copy. If parsing fails or the list is empty, the locally built contact is
                    // returned.
                    contactList = AddressApi.parseContactList(obj.getJSONArray("contactList"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!ObjectUtils.isEmpty(contactList)) {
                    NewAddressActivity.this.mContact = contactList.get(0);
                }
                if (NewAddressActivity.this.mIsEdit) {
                    ToastUtils.show("修改成功");
                } else {
                    ToastUtils.show("保存成功");
                }
                NewAddressActivity.this.toOrderConfirm();
            }
        };
        AddressApi.saveContact(json, callback);
    }

    @Override
    public void onBackPressed() {
        // The four field texts are joined and compared with the load-time snapshot. Any difference
        // asks for confirmation before leaving.
        String current = checkChangeStr();
        if (TextUtils.equals(this.mCheckIn, current)) {
            super.onBackPressed();
        } else {
            DialogUtils.getInstance().createConfirmDialog(this, getString(R.string.xe), getString(R.string.jd), getString(R.string.hi)).setOnConfirmListener(new DialogCallbacks.DialogClickListener() {
                @Override
                public void onClick() {
                    NewAddressActivity.super.onBackPressed();
                }
            }).show();
        }
    }

    private String checkChangeStr() {
        String name = this.mName.getText().toString();
        String mobile = this.mPhone.getText().toString();
        String area = this.mArea.getText().toString();
        String detail = this.mDetail.getText().toString();
        return name + mobile + area + detail;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only a successful (-1) result for request 10. Everything else goes to the
        // superclass.
        if (requestCode == 10 && resultCode == -1) {
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            // Reads the "data1" column of the first row and keeps only digits. For
                            // example, "+86 138-1234-5678" becomes "8613812345678". An empty
                            // result leaves the phone field unchanged.
                            String number = cursor.getString(cursor.getColumnIndex("data1")).replaceAll("[^0-9]", "");
                            if (!TextUtils.isEmpty(number)) {
                                this.mPhone.setText(number);
                                this.mPhone.requestFocus();
                            }
                        }
                        cursor.close();
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Single-button notice with an empty title, used for the detail-length error.
     */
    private void showDialog(String content) {
        DialogUtils.getInstance().createCommonDialog(this, "", content, getString(R.string.zm), (DialogCallbacks.DialogClickListener) null).show();
    }

    /**
     * Returns mContact to the caller with result -1 and closes the screen.
     */
    public void toOrderConfirm() {
        Intent intent = new Intent();
        intent.putExtra("contact", this.mContact);
        setResult(-1, intent);
        finish();
    }

    /**
     * Puts the extras that handleIntent reads. A non-empty addressId opens the screen in edit
     * mode.
     */
    public static void launch(Context context, int from, String addressId, boolean openAddressComp, boolean hasDefaultAddress, int requestCode, OnActivityResultListener listener) {
        Router.with(context).to(NewAddressActivity.class).putExtra("from", Integer.valueOf(from)).putExtra(ADDRESS_ID, addressId).putExtra("openAddressComp", Boolean.valueOf(openAddressComp)).putExtra("hasDefaultAddress", Boolean.valueOf(hasDefaultAddress)).startForResult(requestCode, listener);
    }

    public static void launch(Context context, int from, boolean isEdit, Contact contact, int requestCode, OnActivityResultListener listener) {
        // Passes the contact's id, or "" without a contact. The picker does not open
        // automatically, and a default address is assumed to exist.
        launch(context, from, contact == null ? "" : contact.getId(), false, true, requestCode, listener);
    }

    public static void launch(Context context, int from, boolean isEdit, Contact contact, boolean openAddressComp, int requestCode, boolean hasDefaultAddress, OnActivityResultListener listener) {
        // The address id is "" unless isEdit is true and a contact is given, so mIsEdit follows
        // both.
        Router.with(context).to(NewAddressActivity.class).putExtra("from", Integer.valueOf(from)).putExtra("edit", Boolean.valueOf(isEdit)).putExtra("contact", contact).putExtra(ADDRESS_ID, !isEdit || contact == null ? "" : contact.getId()).putExtra("openAddressComp", Boolean.valueOf(openAddressComp)).putExtra("hasDefaultAddress", Boolean.valueOf(hasDefaultAddress)).startForResult(requestCode, listener);
    }

    /**
     * Used by the error dialog buttons to send again. It refreshes mContact from the form first,
     * so any forceSave flag set just before is included.
     */
    private void saveAndBack() {
        checkAddressInfo();
        sendToServer();
    }

    /**
     * Does nothing once the activity is no longer alive. Code -1990 reopens the region picker with
     * the field cleared. Other codes show a dialog that closes on an outside touch, and the
     * buttons are chosen by code below.
     */
    public void showErrorDialog(int errorCode, String message) {
        if (activityIsAlive()) {
            if (-1990 == errorCode) {
                ToastUtils.show(message);
                this.mArea.setText("");
                showAddressDialog();
                app.util.DialogUtils.show(this.mSelectDialog);
                return;
            }
            DialogUtils.getInstance();
            CommonDialog dialog = DialogUtils.createCommonDialog(this, "", message, "", "");
            dialog.setCanceledOnTouchOutside(true);
            // For -203 and -206 the left button resends. For -204 the right button resends.
            if (-203 == errorCode || -206 == errorCode) {
                dialog.setLeftButtonText(getString(R.string.kf)).setOnCancelListener(new DialogCallbacks.DialogClickListener() {
                    @Override
                    public void onClick() {
                        NewAddressActivity.this.saveAndBack();
                    }
                }).setRightButtonText(getString(R.string.azk));
            } else if (-204 == errorCode) {
                dialog.setRightButtonText(getString(R.string.kf)).setOnConfirmListener(new DialogCallbacks.DialogClickListener() {
                    @Override
                    public void onClick() {
                        NewAddressActivity.this.saveAndBack();
                    }
                });
            } else if (-209 == errorCode) {
                dialog.setLeftButtonText(getString(R.string.zm));
            } else if (-208 == errorCode || -207 == errorCode) {
                dialog.setLeftButtonText(getString(R.string.azk));
            } else if (-1988 == errorCode) {
                dialog.setLeftButtonText(getString(R.string.dr)).setOnCancelListener(new DialogCallbacks.DialogClickListener() {
                    @Override
                    public void onClick() {
                        NewAddressActivity.this.mContact.setForceSave(1);
                        NewAddressActivity.this.saveAndBack();
                    }
                }).setRightButtonText(getString(R.string.dl)).setOnConfirmListener(new DialogCallbacks.DialogClickListener() {
                    @Override
                    public void onClick() {
                        KeyboardUtils.showKeyboard(NewAddressActivity.this.mDetail);
                    }
                });
            } else if (-1989 == errorCode) {
                dialog.setLeftButtonText(getString(R.string.ds)).setOnCancelListener(new DialogCallbacks.DialogClickListener() {
                    @Override
                    public void onClick() {
                        NewAddressActivity.this.mContact.setForceSave(2);
                        NewAddressActivity.this.saveAndBack();
                    }
                }).setRightButtonText(getString(R.string.dt));
            } else {
                dialog.setLeftButtonText(getString(R.string.zm));
            }
            dialog.show();
        }
    }

    @Override
    public String getStatisticPageType() {
        // The pay flow reports a separate page type. The ID separates edit from new.
        return 2 == this.mFrom ? "addressEditV2Page" : "addressEditPage";
    }

    @Override
    public String getStatisticPageID() {
        return this.mIsEdit ? "edit" : "new";
    }
}
