/*
 * A LinearLayout panel that switches between an address form (editScrollView) and a saved-address
 * list (listLayout), with listShowing recording which one is up. optType (0 edit, 1 add, 2 list)
 * and scene (0 adds the ID-number row and star markers, 2 default) are set by setData.
 * bindListeners acts on them when the panel is built and whenever its window becomes visible.
 * Saving runs SaveClickListener, then validateInput, then submitAddress through AddressApi, and
 * ends in AddressSaveCallback, which shows a toast or hands the code to showErrorDialog. The save
 * button's listener is removed during each attempt and put back on every exit path. The shared
 * contact field is both the source of the form's text and the target of validated input.
 */
package com.quanoto.spring.ui.address;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.StringUtils;
import com.quanoto.common.widgets.LoadingView;
import com.quanoto.meta.Contact;
import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.modules.address.model.AddressAddJson;
import com.quanoto.spring.service.AddressApi;
import com.quanoto.spring.ui.address.notice.IdentificationNoticePopup;
import com.quanoto.spring.ui.login.UserInfoStore;
import com.quanoto.ui.address.AddressPickerDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressEditView extends LinearLayout implements TextWatcher {
    private EditText nameEdit;
    EditText idCodeEdit;
    private EditText postCodeEdit;
    private EditText detailEdit;
    private RelativeLayout footerView;
    ScrollView editScrollView;
    LinearLayout listLayout;
    ListView addressListView;
    EditText phoneEdit, areaEdit;
    LoadingView loadingView;
    private LinearLayout idNoLayout;
    private ImageView questionImage;
    IdentificationNoticePopup helpPopup;
    private TextView warnNameText;
    Button saveButton;
    LinearLayout idBgLayout;
    private CheckBox defaultCheckBox;
    private Button addAddressButton, selectAddressButton;
    /**
     * True only while the list is visible; handleBack reads it to decide whether back returns to
     * the list.
     */
    boolean listShowing;
    private Activity activity;
    AddressPickerDialog areaDialog;
    private LayoutInflater inflater;
    AddressSelectAdapter adapter;
    /**
     * The same list object is handed to the adapter in initView. AddAddressClickListener caps it
     * at ten, and AddressSaveCallback checks whether it is empty after an add.
     */
    List<Contact> addressList;
    /**
     * Address being shown or edited; fillFormData reads it, while validateInput,
     * DefaultCheckChangeListener and AreaSelectCallback write into it.
     */
    Contact contact = new Contact();
    int scene = 2;// 0 实名认证, 2 默认
    int optType = 1;  //0 修改地址,1 新增地址
    String source;
    AddressSelectCallback selectCallback;
    /**
     * The adapter receives this value at initView time, when it is still false; setData later
     * changes only this field, which handleBack reads.
     */
    boolean isSelectMode = false;
    private AddressApi addressService = new AddressApi();
    String addressId = null;
    Context context;
    /**
     * Both watchers are kept so fillFormData can remove them before calling setText, so the text
     * loaded from contact does not reach them and each refill leaves at most one watcher per
     * field.
     */
    private IdCodeTextWatcher idCodeWatcher;
    private PhoneTextWatcher phoneWatcher;

    /**
     * For scene 0, a star drawable is put left of the four required fields. setBounds is needed
     * because setCompoundDrawables draws with the bounds as given. Any other scene passes null,
     * which clears the markers. A scene other than 0 or 2 changes no visibility.
     */
    final void applyFieldStyle(int sceneValue) {
        Drawable drawable = sceneValue == 0 ? getResources().getDrawable(R.drawable.star) : null;
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        nameEdit.setCompoundDrawables(drawable, null, null, null);
        phoneEdit.setCompoundDrawables(drawable, null, null, null);
        areaEdit.setCompoundDrawables(drawable, null, null, null);
        detailEdit.setCompoundDrawables(drawable, null, null, null);
        switch (sceneValue) {
            case 0:
                idNoLayout.setVisibility(VISIBLE);
                nameEdit.setHint(context.getString(R.string.receiver_name2));
                warnNameText.setVisibility(VISIBLE);
                break;
            case 2:
                idNoLayout.setVisibility(GONE);
                nameEdit.setHint(context.getString(R.string.receiver_name2));
                warnNameText.setVisibility(GONE);
                break;
        }
    }

    /**
     * No dialog is shown once the activity is finishing. The shown callers pass clearBg false, so
     * the button only dismisses.
     */
    private void showAlert(String message, final boolean clearBg) {
        if (!activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(message);
            builder.setPositiveButton(context.getString(R.string.good), new ClearFieldDialogListener(this, clearBg));
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Each call installs a new SaveClickListener. SaveClickListener clears the listener first, so
     * this is how the button becomes usable again.
     */
    final void bindSaveListener() {
        saveButton.setOnClickListener(new SaveClickListener(this));
    }

    /**
     * SaveClickListener passes scene here; saveAddress passes 2.
     */
    final void submitAddress(int sceneValue) {
        AddressAddJson json = addressService.buildAddressJson(sceneValue, contact);
        addressService.saveAddress(json, new AddressSaveCallback(this));
    }

    /**
     * Only state 1 checks the box; 0 or any other value unchecks it. A state change can fire
     * DefaultCheckChangeListener, which writes 1 or 0 back to contact.
     */
    private void updateDefaultCheck() {
        if (contact.getDefaultState() != 1) {
            defaultCheckBox.setChecked(false);
        } else {
            defaultCheckBox.setChecked(true);
        }
    }

    /**
     * Runs from initView, from AddAddressClickListener and each time the window becomes visible.
     * For optType 0 or 1 that refills every field from contact, so typed text not yet saved is
     * replaced. The touch and select listeners are replaced on each call.
     */
    final void bindListeners() {
        if (optType == 0) {
            fillFormData();
            showEditForm();
        } else if (2 == optType) {
            getAddressListData();
        } else if (1 == optType) {
            fillFormData();
            loadingView.setVisibility(GONE);
            showEditForm();
        }
        areaEdit.setOnTouchListener(new AreaTouchListener(this));
        selectAddressButton.setOnClickListener(new OrderSubmitListener(this));
    }

    private void fillFormData() {
        String name = contact.getName();
        if (StringUtils.isNotBlank(name)) {
            nameEdit.setText(name);
        } else {
            nameEdit.setText(name);
        }

        // The phone watcher is detached before the programmatic setText and a new one is attached
        // after the ID code block.
        phoneEdit.removeTextChangedListener(phoneWatcher);
        phoneEdit.setText(contact.getPhone());

        postCodeEdit.setText(contact.getPostCode());


        idCodeEdit.removeTextChangedListener(idCodeWatcher);
        idCodeWatcher = null;
        // A stored code is shown masked; validateInput treats a '*' in the field as an unchanged
        // value and takes the real code from contact.
        if (StringUtils.isValidText(contact.getIdentifyCode())) {
            idCodeEdit.setText(contact.getIdentifyCodeWithStar());
            idCodeWatcher = new IdCodeTextWatcher(this);
            idCodeEdit.addTextChangedListener(idCodeWatcher);
        } else {
            idCodeEdit.setText("");
        }

        phoneWatcher = new PhoneTextWatcher(this);
        phoneEdit.addTextChangedListener(phoneWatcher);

        // The literal text "null" counts as missing. Example: province "A", city "B", district
        // "null" gives "A B"; a blank city gives "A" whatever the district.
        if (StringUtils.isBlank(contact.getCity()) || contact.getCity().equals("null")) {
            areaEdit.setText(contact.getProvince());
        } else {
            if (StringUtils.isBlank(contact.getDistrict()) || contact.getDistrict().equals("null")) {
                areaEdit.setText(contact.getProvince() + " " + contact.getCity());
            } else {
                areaEdit.setText(contact.getProvince() + " " + contact.getCity() + " " + contact.getDistrict());
            }
        }
        updateDefaultCheck();
        detailEdit.setText(contact.getDetailAddress());
        applyFieldStyle(scene);
    }

    /**
     * Backgrounds are reset first so red marks left by an earlier failed validation disappear when
     * the form reopens.
     */
    final void showEditForm() {
        resetFieldBackgrounds();
        editScrollView.setVisibility(VISIBLE);
        listLayout.setVisibility(GONE);
        listShowing = false;
    }

    final void trackPageShow() {
        if (scene == 0) {
            // optType 0 is reported as edit; 1, or any other value, as new.
            String pageName = optType == 0 ? "修改地址" : "新建地址";
            Map<String, String> map = new HashMap<String, String>();
            map.put("accountId", UserInfoStore.email);
            SessionState.trackEventWithParams("实名认证", pageName, null, map);
        }
    }

    final void getAddressListData() {
        addressService.fetchAddressList(new AddressLoadCallback(this));
    }

    /**
     * Covers the five fields validateInput can mark red; the post code is never marked.
     */
    final void resetFieldBackgrounds() {
        areaEdit.setBackgroundResource(R.color.grap_transparent_50);
        phoneEdit.setBackgroundResource(R.color.grap_transparent_50);
        detailEdit.setBackgroundResource(R.color.grap_transparent_50);
        nameEdit.setBackgroundResource(R.color.grap_transparent_50);
        idBgLayout.setBackgroundResource(R.color.grap_transparent_50);
    }

    /**
     * initView casts this context to Activity, so a non-Activity context throws ClassCastException
     * here.
     */
    public AddressEditView(Context context1) {
        super(context1);
        context = context1;
        initView();
    }

    final void showAddressList() {
        editScrollView.setVisibility(GONE);
        listLayout.setVisibility(VISIBLE);
        listShowing = true;
    }

    final void bindAddButtonListener() {
        addAddressButton.setOnClickListener(new AddAddressClickListener(this));
    }

    /**
     * Checks name, phone, ID code (scene 0 only), area and detail in that order, stopping at the
     * first failure. A failure either marks the field red or shows an alert, then calls
     * bindSaveListener because SaveClickListener detached the button. Returns true on failure.
     * Returns false only after copying every value into contact.
     */
    final boolean validateInput() {
        boolean hasError = true;

        String name = nameEdit.getText().toString().trim();
        if (StringUtils.isBlank(name)) {
            nameEdit.setBackgroundResource(R.color.red_text_color);
            bindSaveListener();
        } else {
            // The trimmed name must be 2 to 20 characters; a two-character name passes and a
            // one-character name fails.
            if (name.length() < 2 || name.length() > 20) {
                showAlert(context.getString(R.string.warn_consignee_name_need_2_20), false);
                bindSaveListener();
            } else {
                // The phone is only checked for blank, not trimmed or checked for format.
                String phone = phoneEdit.getText().toString();
                if (StringUtils.isBlank(phone)) {
                    phoneEdit.setBackgroundResource(R.color.red_text_color);
                    bindSaveListener();
                } else {
                    String idCode;
                    // A masked value still holds the '*' from getIdentifyCodeWithStar, so the
                    // stored code is used instead of the stars.
                    if (idCodeEdit.getText().toString().contains("*")) {
                        idCode = contact.getIdentifyCode();
                    } else {
                        idCode = idCodeEdit.getText().toString().trim();
                    }
                    if (StringUtils.isBlank(idCode) && scene == 0) {
                        idBgLayout.setBackgroundResource(R.color.red_text_color);
                        bindSaveListener();
                    } else {
                        String area = areaEdit.getText().toString();
                        if (StringUtils.isBlank(area)) {
                            areaEdit.setBackgroundResource(R.color.red_text_color);
                            bindSaveListener();
                        } else {
                            String detail = detailEdit.getText().toString();
                            if (StringUtils.isBlank(detail)) {
                                detailEdit.setBackgroundResource(R.color.red_text_color);
                                bindSaveListener();
                            } else {
                                // Detail length is measured untrimmed: "abcd" (4) alerts, "abcde"
                                // (5) passes, 121 characters alert.
                                if (detail.length() < 5 || detail.length() > 120) {
                                    showAlert(context.getString(R.string.warn_address_len_need_5_120), false);
                                    bindSaveListener();
                                } else {
                                    if (scene == 0) {
                                        SessionState.submitAccountVerification();
                                    }
                                    contact.setName(name);
                                    contact.setPhone(phone);
                                    contact.setDetailAddress(detail);
                                    contact.setIdentifyType("1");
                                    contact.setPostCode(postCodeEdit.getText().toString());
                                    contact.setIdentifyCode(idCode);
                                    contact.setDefaultState(defaultCheckBox.isChecked() ? 1 : 0);
                                    hasError = false;
                                }
                            }
                        }
                    }
                }
            }
        }

        return hasError;
    }

    
    /**
     * Builds the tracking map from SessionState.getUserId(). The page entry is added only when
     * isWithPage is true, so callers pass null with false.
     */
    public void trackConfirmClick(boolean isWithPage,String share)
    {
	Map<String, String> map = new HashMap<String, String>();
	map.put("商品", SessionState.getUserId());
    	if (isWithPage) {
    		map.put("页面", share);
	}
    	SessionState.trackEventWithParams("立即购买", "选择地址浮层", "确认", map);
    }
    
    public void trackAddClick(boolean isWithPage,String share)
    {
	Map<String, String> map = new HashMap<String, String>();
	map.put("商品", SessionState.getUserId());
	if (isWithPage) {
			map.put("页面", share);
	}
	SessionState.trackEventWithParams("立即购买", "选择地址浮层", "添加", map);
    }
    
    public void trackSaveClick(boolean isWithPage,String share)
    {
	Map<String, String> map = new HashMap<String, String>();
	map.put("商品", SessionState.getUserId());
	if (isWithPage) {
			map.put("页面", share);
	}
	SessionState.trackEventWithParams("立即购买", "地址浮层", "保存", map);
    }
    
    /**
     * Entry point for the retry buttons in showErrorDialog. It validates again and submits with
     * scene value 2, not the field scene.
     */
    final void saveAddress() {
        if (validateInput()) {
            return;
        }
        if (scene == 0) {
            SessionState.submitAccountVerification();
        }
        submitAddress(2);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Any non-empty change in any of the five watched fields clears every red mark, not just
        // the field being typed in; emptying a field clears none.
        if (charSequence.length() > 0) {
            resetFieldBackgrounds();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    public void initView() {
        inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.view_address, this);
        nameEdit = (EditText) rootView.findViewById(R.id.address_new_name);
        nameEdit.addTextChangedListener(this);
        phoneEdit = (EditText) rootView.findViewById(R.id.address_new_phone);
        phoneEdit.addTextChangedListener(this);
        idCodeEdit = (EditText) rootView.findViewById(R.id.address_id_no);
        idCodeEdit.addTextChangedListener(this);
        postCodeEdit = (EditText) rootView.findViewById(R.id.address_new_post_code);
        areaEdit = (EditText) rootView.findViewById(R.id.address_new_area);
        warnNameText = (TextView) rootView.findViewById(R.id.tv_warn_name);
        areaEdit.addTextChangedListener(this);
        detailEdit = (EditText) rootView.findViewById(R.id.address_new_address);
        detailEdit.addTextChangedListener(this);
        idNoLayout = (LinearLayout) rootView.findViewById(R.id.ll_id_no);
        saveButton = (Button) rootView.findViewById(R.id.btn_save);
        editScrollView = (ScrollView) rootView.findViewById(R.id.sv_address_edit);
        listLayout = (LinearLayout) rootView.findViewById((R.id.ll_list_address));
        addressListView = (ListView) rootView.findViewById(R.id.address_select_list_view);
        selectAddressButton = (Button) rootView.findViewById(R.id.btn_select_address);
        loadingView = (LoadingView) rootView.findViewById(R.id.lv_loading);
        defaultCheckBox = (CheckBox) rootView.findViewById(R.id.cb_default_address);
        idBgLayout = (LinearLayout) rootView.findViewById(R.id.ll_id_bg);
        questionImage = (ImageView) rootView.findViewById(R.id.iv_question);
        // The footer comes from a separate layout because it sits inside the list. It is added
        // before setAdapter, which older Android versions require for footer views.
        footerView = (RelativeLayout) View.inflate(context, R.layout.view_add_address_footer, null);
        addAddressButton = (Button) footerView.findViewById(R.id.btn_add_address);
        addressListView.addFooterView(footerView);
        activity = (Activity) context;
        addressList = new ArrayList<Contact>();
        adapter = new AddressSelectAdapter(context, addressList, source, isSelectMode);
        addressListView.setAdapter(adapter);
        questionImage.setOnClickListener(new OpenPopupClickListener(this));
        defaultCheckBox.setOnCheckedChangeListener(new DefaultCheckChangeListener(this));
        loadingView.setmOnNetWrongRefreshListener(new NetWrongRefreshListener(this));
        bindSaveListener();
        // At this point scene is still 2 and optType 1, so the form starts as an empty add form
        // until setData changes the mode.
        applyFieldStyle(scene);
        bindListeners();
        updateDefaultCheck();
    }

    /**
     * A null contact becomes a new Contact. The form text is not refilled here; that happens when
     * bindListeners next runs, for example when the window becomes visible. For mode 2, a
     * non-empty list is shown at once and an empty one is fetched.
     */
    public void setData(int sceneValue, int optTypeValue, Contact data, boolean isSelectModel) {
        this.scene = sceneValue;
        this.optType = optTypeValue;
        if (data == null) {
            contact = new Contact();
        } else {
            contact = data;
        }
        isSelectMode = isSelectModel;
        if (optTypeValue == 0 || 1 == optTypeValue) {
            showEditForm();
        } else if (2 == optTypeValue && addressList != null) {
            if (addressList.size() > 0) {
                showAddressList();
            } else if (addressList.size() == 0) {
                getAddressListData();
            }
        }
    }

    public void showErrorDialog(int errorCode, String errorMessage) {
        if (!activity.isFinishing()) {
            // Codes -203 and -206 get two buttons: the negative one reruns saveAddress and the
            // positive one only dismisses. -204 offers only the rerun. Every other code, including
            // -207, -208 and -209, gets a single dismiss button.
            if (-203 == errorCode || -206 == errorCode) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(errorMessage);
                builder.setNegativeButton(context.getString(R.string.certifica_after_pay), new SaveRetryDialogListener(this));
                builder.setPositiveButton(context.getString(R.string.try_again), new DismissOnTryAgainListener(this));
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            } else if (-204 == errorCode) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(errorMessage);
                builder.setPositiveButton(context.getString(R.string.certifica_after_pay), new RetrySaveDialogListener(this));
                builder.create().show();
            } else if (-209 == errorCode) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(errorMessage);
                builder.setNegativeButton(context.getString(R.string.good), new DismissOnGoodListener(this));
                builder.create().show();
            } else if (-208 == errorCode || -207 == errorCode) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(errorMessage);
                builder.setNegativeButton(context.getString(R.string.try_again), new DismissOnRetryListener(this));
                builder.create().show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(errorMessage);
                builder.setNegativeButton(context.getString(R.string.good), new DismissOnErrorListener(this));
                builder.create().show();
            }
        }
    }

    public int getOptType() {
        return optType;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // List mode skips the page event because trackPageShow only distinguishes edit from new.
        if (visibility == VISIBLE) {
            bindListeners();
            if (optType != 2) {
                trackPageShow();
            }
        }
    }

    /**
     * Back while the pay window's address panel is open: the form opened from the saved list goes
     * back to the list (true); otherwise the panel may close (false).
     */
    public boolean handleBack() {
        if (!listShowing && isSelectMode && addressList != null && addressList.size() > 0) {
            showAddressList();
            return true;
        }
        return false;
    }

    /** The panel closes: the keyboard goes with it. */
    public void onClose() {
        android.view.inputmethod.InputMethodManager manager = (android.view.inputmethod.InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    public void setmAddressSelectCallBack(AddressSelectCallback cb) {
        selectCallback = cb;
    }

    /**
     * AddressSaveCallback calls this with the new contact, opt type 1 and true after the first
     * address is added to an empty list.
     */
    public interface AddressSelectCallback {

        public void onAddressSelected(Contact address, int currentOptType, boolean needShowEditView);
    }

}
