/*
 * Shows a shipping-address panel inside one vertical LinearLayout that switches between an address
 * list and an add/edit form, driven by mOptType (0 edit, 1 new, 2 list). initAddView inflates the
 * layout, wires the listeners and calls initDate, which either fills the form from the given or
 * locally stored contact or loads the list through AddressManager. A save goes through the save
 * button: checkAddressInfo copies the form into mContact, addAddress sends it, and on success the
 * list is usually reloaded, while server error codes open dialogs that may resend through
 * saveAndBack. Chosen and saved contacts, closing and titles are reported to the host through
 * AddressViewCallback; changeTitle skips a missing callback, but the selection, save and close
 * paths call it directly.
 */
package com.quanoto.modules.address.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.edittext.ClearEditText;
import app.util.KeyboardUtils;
import com.quanoto.base.util.ObjectUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.core.app.ActivityCallbackContext;
import com.quanoto.modules.address.adapter.AddressAdapter;
import com.quanoto.modules.address.manager.AddressManager;
import com.quanoto.modules.address.model.AddressList;
import com.quanoto.modules.address.model.Contact;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.dialog.CommonDialog;
import com.quanoto.modules.dialog.DialogCallbacks;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.statistics.StatisticsState;
import com.quanoto.modules.statistics.StatisticsTracker;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressView extends LinearLayout {
    public static final int INDEX = 1;
    /** 保存后是否直接回调 */
    private boolean isBackPayDirect;
    /** 当前操作收获地址 */
    private Contact mContact = new Contact();
    /** 选择地址弹出框 */
    private AddressSelectDialog mSelectDialog;
    /** 所在地区输入框 */
    private EditText mArea;
    /** 编辑地址的时候选择后的包装对象 */
    private Contact mAddContact = null;
    /** 所有收货地址列表 **/
    private List<Contact> mContactList;
    /** 当前操作类型 **/
    private int mOptType = 1;
    /** 收获地址最大个数 **/
    private int mMaxSize = 20;

    /** 下单时选择的地址ID，在重新载入AddressView时候使用,默认选择列表第一个 **/
    private String mSelectId = null;
    /** 联系人布局 */
    private ClearEditText mName;
    private ClearEditText mPhone;
    private ClearEditText mDetail;
    private Button mSaveBtn;
    private Button mCreateAddressBtn;  // 新建收货地址
    private Button mAddressSelectBtn;  // 选择收货地址
    private LoadingView mLoadingLv;
    private TextView mTipAreaTv; // 所在地区
    private CheckBox mDefaultAddressCb;
    private ScrollView mEditAddressSv; // 编辑地址布局
    private LinearLayout mListAddressLl; // 地址列表布局
    private ListView mListView; // 地址列表
    private AddressAdapter mAdapter;
    private AddressViewCallback addressViewCallBack;
    /**
     * Kept so initAddressView can remove the previous watcher before adding a new one, leaving at
     * most one watcher on mPhone.
     */
    private TextWatcher mPhoneWatcher;

    /**
     * Each constructor runs initAddView, so the view is wired and starts in add mode (mOptType 1)
     * however it is created.
     */
    public AddressView(Context context) {
        super(context);
        initAddView();
    }

    public AddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAddView();
    }

    public AddressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAddView();
    }

    /**
     * Returns 0 while editing, 1 while adding and 2 while the list shows; showAddressList and
     * buildAddressList set it as the panels switch.
     */
    public int getOptType() {
        return mOptType;
    }

    /**
     *  初始化地址view相关
     */
    public void initAddView(){
        // A parent that adds this view with its own layout params replaces these match-parent
        // ones.
        this.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.setOrientation(LinearLayout.VERTICAL);
        // Inflating with this view as root attaches the layout's children directly to it, so the
        // lookups below search them.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.am1, this);
        mName = (ClearEditText) view.findViewById(R.id.vl);
        mPhone = (ClearEditText) view.findViewById(R.id.vm);
        mArea = (EditText) view.findViewById(R.id.vo);
        mDetail = (ClearEditText) view.findViewById(R.id.vp);
        mSaveBtn = (Button) view.findViewById(R.id.dzz);

        mEditAddressSv = (ScrollView) view.findViewById(R.id.dzv);
        mListAddressLl = (LinearLayout) view.findViewById(R.id.dzs);
        mListView = (ListView) view.findViewById(R.id.a6i);
        mAddressSelectBtn = (Button) view.findViewById(R.id.dzu);
        mLoadingLv = (LoadingView) view.findViewById(R.id.cyq);
        mDefaultAddressCb = (CheckBox) view.findViewById(R.id.dzx);
        mTipAreaTv = (TextView)view.findViewById(R.id.dzw);
        // The create-address button lives in a separate footer layout added below the list rows,
        // so it scrolls with the list.
        RelativeLayout v = (RelativeLayout) View.inflate(getContext(),R.layout.am0, null);
        mCreateAddressBtn = (Button) v.findViewById(R.id.dzr);
        mListView.addFooterView(v);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener () {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // When the user starts dragging the list, the focused field loses focus; this only
                // happens when the context is an Activity.
                if(SCROLL_STATE_TOUCH_SCROLL == i){
                    if(getContext() instanceof Activity){
                        View v = ((Activity) getContext()).getCurrentFocus();
                        if (v != null) {
                            v.clearFocus();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i2, int i3) {
                // Do nothing
            }
        });
        // Starts with an empty list and adapter; buildAddressList later swaps in the server list
        // and a new adapter.
        mContactList = new ArrayList<>();
        mAdapter = new AddressAdapter(getContext(),mContactList);
        mListView.setAdapter(mAdapter);

        mDefaultAddressCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                // Whichever contact is current at the time receives the flag: checked gives 1,
                // unchecked 0. checkAddressInfo writes the same value again before saving.
                mContact.setDefaultFlag(arg1 ? 1 : 0);
            }
        });

        mLoadingLv.setOnNetWrongRefreshListener(new LoadingView.OnNetWrongRefreshListener() {
            @Override
            public void onReloading() {
                getAddressListData();
            }
        });

        // The save listener is wired before initDate, and setDefaultAddress runs last on mContact,
        // which initDate replaces with the stored draft in add mode.
        initAddAddressListener();
        initDate();
        setDefaultAddress(mContact);
    }
    /**
     * 设置收货回调
     * @param addressViewCallBack   收货回调
     */
    public void setAddressViewCallBack(AddressViewCallback addressViewCallBack) {
        this.addressViewCallBack = addressViewCallBack;
    }

    /**
     * 设置收货地址编辑框类型
     * @param optType   编辑框类型
     *                  0 编辑已选择的地址
     *                  1 新启一个添加用户地址
     *                  2 打开一个地址列表界面
     * @param contact   地址
     * @param reload    是否加载列表
     */
    public void setAddressViewInfo(int optType,Contact contact,boolean reload){
        // A null contact becomes a fresh empty Contact, so later code can read mContact without a
        // null check.
        this.mOptType = optType;
        if(null == contact){
            mContact = new Contact();
        }else{
            mContact = contact;
        }
        // Modes 0 and 1 show the form; mode 2 shows the list and fetches it only when the held
        // list is empty. Example: mode 2 with 3 held contacts shows them at once, with no request
        // unless reload is true. In mode 1, restore inside showAddAndEdit replaces the contact
        // just set with the stored draft.
        if( 0 == mOptType
                || 1 == mOptType){
            showAddAndEdit();
        }else if (2 == mOptType && null != mContactList){
            if(mContactList.size() > 0){
                showAddressList();
            }else if(mContactList.size() == 0){
                showAddressList();
                getAddressListData();
            }
        }
        // reload fetches regardless of mode; with mode 2 and an empty list this issues a second
        // request after the one above.
        if(reload){
            getAddressListData();
        }
    }

    /**
     *  根据新建收货地址的选项，更改界面样式
     */
    public void changeAddStyle(){
        // The flag makes the next successful save report back=true even when a list exists.
        // showAddAndEdit runs while mOptType still holds the previous mode, so its restore and
        // title follow that mode; the mode, contact and title are then set for a new address and
        // the stored draft is cleared.
        isBackPayDirect = true;
        showAddAndEdit();
        mOptType = 1;
        mContact = new Contact();
        changeTitle();
        AddressManager.clearLocalContact();
    }

    /**
     *  根据编辑收货地址的选项，更改界面样式
     */
    public void changeEditStyle(){
        // showAddAndEdit runs before the mode change, then initDate in mode 0 fills the form from
        // mContact.
        showAddAndEdit();
        mOptType = 0;
        initDate();
    }

    /**
     * 初始化时候填充数据
     */
    private void initDate(){
        // In mode 1 the form is prefilled with the draft that saveLastModifiyAddress stored, so an
        // unfinished new address survives leaving the form.
        if(mOptType == 0){ // 修改地址打开编辑页面
            initAddressView(mContact);
            showAddAndEdit();
        }else if(2 == mOptType){
            getAddressListData();
        }else if( 1 == mOptType){//添加收货地址
            mContact = AddressManager.getLocalContact();
            initAddressView(mContact);
            mLoadingLv.setVisibility(GONE);
            showAddAndEdit();
        }
        // A new selection dialog is built on every call, replacing the earlier one, and the area
        // and select-button listeners are bound again.
        showAddressDialog();
        mArea.setOnTouchListener(mAreaTouchListener);
        mTipAreaTv.setOnTouchListener(mAreaTouchListener);

        mAddressSelectBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the current contact to the host with back=true.
                addressViewCallBack.onContactSelected(mContact,1,true);
            }
        });
    }

    /**
     *  地区选中监听
     */
    private  View.OnTouchListener mAreaTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_DOWN opens the picker, and returning true for every event consumes the
            // touch, so the area field never gets focus or a keyboard from it.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                showAddressDialog();
                // Once the picker is attached it is preset to the region bulidAddress last
                // recorded, when that region has a district code.
                mSelectDialog.setViewLoaderCallback(new AddressSelectWidget.ViewLoaderCallback() {
                    @Override
                    public void onAttachedToWindow() {
                        if(ObjectUtils.isNotNull(mAddContact.getDistrictCode())){
                            mSelectDialog.setContact(mAddContact);
                        }
                    }
                });
                app.util.DialogUtils.show(mSelectDialog);
            }
            return true;
        }
    };
    /**
     *  创建地址选择弹出框
     */
    private void showAddressDialog() {
        // Only builds and configures the dialog; callers show it. A chosen region goes through
        // bulidAddress into mAddContact and the area field, then the dialog closes.
        mSelectDialog = new AddressSelectDialog(getContext());
        mSelectDialog.setTitle("所在地区");
        mSelectDialog.setSelectListener(new AddressSelectWidget.SelectListener() {
            @Override
            public void onAddressSelected(String provinceName, String provinceCode, String cityName, String cityCode, String districtName, String districtCode) {
                bulidAddress(provinceName,provinceCode,cityName,cityCode,districtName,districtCode);
                app.util.DialogUtils.dismiss(mSelectDialog);
            }

            @Override
            public void onTitleBack() {
                // Do nothing
            }
        });
    }

    /**
     * 获取收货地址列表
     */
    private void getAddressListData(){
        AddressManager.loadContactList(new RequestCallbacks.RequestCallback2() {
            @Override
            public void onSuccess(Object obj) {
                AddressList addressList = (AddressList) obj;
                try {
                    // showAddressList runs first, but buildAddressList switches back to the form
                    // in mode 1 when the server returns no addresses. The save button is armed
                    // again and the form fields are cleared.
                    showAddressList();
                    buildAddressList(addressList);
                    initAddAddressListener();
                    setAddAddressListener();
                    mPhone.setText("");
                    mDetail.setText("");
                    mName.setText("");
                } catch (Exception e) {
                    ToastUtils.showToast("收货人信息解析出错");
                    ThrowableExtension.printStackTrace(e);
                }
                // The loading view hides whether or not building the list failed.
                mLoadingLv.setVisibility(GONE);
            }

            @Override
            public void onFailure(int code, String msg) {
                // The network-error view replaces both panels only when a list is already held;
                // otherwise the current panel stays and only a toast appears.
                if (null != mContactList && mContactList.size() > 0) {
                    mLoadingLv.noNetworkShow();
                    mEditAddressSv.setVisibility(GONE);
                    mListAddressLl.setVisibility(GONE);
                }
                // Negative codes come with a message that is shown as is; other codes get a
                // generic text.
                if (code < 0) {
                    ToastUtils.showToast(msg);
                } else {
                    ToastUtils.showToast("获取地址失败");
                }
                // Arms the save button again, since each tap detaches its listener.
                initAddAddressListener();
            }
        });
    }
    /**
     *  保存地址
     */
    private void addAddress() {
        Context context = getContext();
        // The context is passed to CallbackRequest only when it implements
        // ActivityCallbackContext, otherwise null.
        AddressManager.saveContact(AddressManager.toRequestParams(mContact)
                , new RequestCallbacks.CallbackRequest(new RequestCallbacks.RequestCallback2() {
            @Override
            public void onSuccess(Object obj) {
                JSONObject jsonObj = (JSONObject) obj;
                List<Contact> contacts = null;
                try {
                    // A parse failure leaves contacts null, so no contact is reported, but the
                    // mode handling below still runs.
                    contacts = AddressManager.parseContacts(jsonObj.getJSONArray("contactList"));
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                if (!ObjectUtils.isEmpty(contacts)) {
                    // The first returned contact becomes current and its id is remembered, so the
                    // next list load marks it as selected.
                    mContact = contacts.get(0);
                    if(null != mContact){
                        mSelectId = mContact.getId();
                    }
                    // Reported first with back=false, then possibly again with back=true below.
                    addressViewCallBack.onContactSelected(mContact, 1,false);
                }
                // Modes 0 and 1 show a toast and go on to reload the list; any other mode returns
                // without reloading.
                if (mOptType == 0) {
                    ToastUtils.showToast("修改成功");
                } else if (1 != mOptType) {
                    return;
                } else if (1 == mOptType) {
                    ToastUtils.showToast("保存成功");
                    AddressManager.clearLocalContact();
                    // mContactList is still the list from the last load, so a null or empty list
                    // means this save created the first address.
                    if (mContactList == null || mContactList.size() == 0) {
                        // Returns without reloading the list, so the save button stays detached.
                        addressViewCallBack.onContactSelected(mContact, 1,true);
                        return;
                    } else if (isBackPayDirect) {
                        isBackPayDirect = false;
                        addressViewCallBack.onContactSelected(mContact, 1,true);
                    }
                }
                getAddressListData();
            }

            @Override
            public void onFailure(int code, String msg) {
                // Arms the save button again before the error dialog, since the tap detached it.
                initAddAddressListener();
                showErrorDialog(code,msg);
            }
        }, context instanceof ActivityCallbackContext ? (ActivityCallbackContext) context : null));
    }
    /**
     *  显示收货地址列表
     */
    private void showAddressList(){
        mEditAddressSv.setVisibility(View.GONE);
        mListAddressLl.setVisibility(View.VISIBLE);
        // Sets mode 2 before changeTitle so the title matches the address list.
        mOptType = 2;
        changeTitle();
    }
    /**
     *  修改地址时候构建地址
     */
    private void bulidAddress(String province,String pcode,String city,String ccode,String district,String dcode){
        // Stores the region in a new mAddContact, which checkAddressInfo copies into mContact on
        // save, and formats the area text. Example: province A and an empty city give "A"; A, B
        // and an empty district give "A B"; A, B, C give "A C" when StringUtils.isSameRegion(A, B)
        // holds, otherwise "A B C".
        mAddContact = new Contact();
        mAddContact.setProvinceName(province);
        mAddContact.setProvinceCode(pcode);
        mAddContact.setCityName(city);
        mAddContact.setCityCode(ccode);
        mAddContact.setDistrictName(district);
        mAddContact.setDistrictCode(dcode);
        if(StringUtils.isEmpty(city)){
            mArea.setText(province);
        } else {
            if(StringUtils.isEmpty(district)){
                mArea.setText(province+" "+ city);
            } else if(StringUtils.isSameRegion(province, city)){
                mArea.setText(province+" "+ district);
            } else {
                mArea.setText(province+" "+ city +" "+ district);
            }
        }
    }

    /**
     *   初始化收货地址列表信息
     * */
    private void buildAddressList(AddressList addressList) throws JSONException {
        // Replaces the list that the size checks in addAddress, isBack and the create button read,
        // and takes the maximum count from the server.
        mContactList = addressList.contactList;
        mMaxSize = addressList.maxSize;
        if(null != mContactList && mContactList.size() > 0){// 有地址
            // Without a remembered id, the current contact's id is used.
            if(!StringUtils.isNotEmpty(mSelectId)){
                mSelectId = mContact.getId();
            }
            int lastPosition = 0;
            boolean found = false;
            // Marks the first contact whose id matches and makes it current; lastPosition counts
            // the entries before it. Example: a match on the third entry gives lastPosition 2.
            for (Contact contact : mContactList) {
                if(contact.getId().equals(mSelectId)){
                    contact.setIsSelect(true);
                    mContact = contact;
                    found = true;
                    break;
                }
                lastPosition ++;
            }
            // 未找到选中地址时定位到第一个
            if (!found) {
                lastPosition = 0;
            }
            // A new adapter is built on each load rather than refilling the one from initAddView.
            mAdapter = new AddressAdapter(getContext(),mContactList);
            mAdapter.lastPosition = lastPosition;
            mAdapter.onItemActionListener = new AddressAdapter.OnItemActionListener() {
                @Override
                public void onSelect(Contact contact) {
                    // Records the row's id for later reloads and reports the row with back=true.
                    mContact = contact;
                    mSelectId = contact.getId();
                    addressViewCallBack.onContactSelected(mContact, 1,true);
                }
                @Override
                public void onEdit(Contact contact) {
                    // Switches to mode 0, and initDate fills and shows the form from that row.
                    mContact = contact;
                    mOptType = 0;
                    initDate();
                }
            };
            mListView.setAdapter(mAdapter);
            // Scrolls so the selected row, or the first one, is in view.
            mListView.setSelection(lastPosition);
            mListView.setVisibility(View.VISIBLE);
            mOptType = 2;
        }else{ //没有地址
            // With no addresses the form shows directly, in add mode.
            mEditAddressSv.setVisibility(View.VISIBLE);
            mListAddressLl.setVisibility(View.GONE);
            mOptType = 1;
            changeTitle();
        }
    }
    /**
     *  保存地址监听
     */
    private void initAddAddressListener() {
        // The handler detaches itself before validating, so a second tap cannot send a second
        // save; validation failures, request errors and list loads call this method again to
        // re-arm it.
        mSaveBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSaveBtn.setOnClickListener(null);
                // checkAddressInfo returns true on failure, so the negation means the input
                // passed.
                if(!checkAddressInfo()){// 信息校验
                        addAddress();
                    // A click is tracked only when the form was opened from the list's create
                    // button, which sets sourceFlag to 2.
                    if (StatisticsState.sourceFlag == 2) {
                        StatisticsTracker.trackClick("选择地址浮层");
                    }
                }
            }
        });
    }
    /**
     *  添加地址监听
     */
    private void setAddAddressListener(){
        // Wired only after a list load succeeds. At or above mMaxSize addresses an error with the
        // limit shows instead; example: max 20 with 20 saved addresses opens no form.
        mCreateAddressBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(null != mContactList && mContactList.size() >= mMaxSize){
                    ToastUtils.showErrorToast(getContext().getString(R.string.a97, mMaxSize));
                } else {
                    mOptType = 1;
                    // The empty contact is short-lived: showAddAndEdit and initDate in mode 1 both
                    // replace it with the stored draft.
                    mContact = new Contact();
                    showAddAndEdit();
                    initDate();
                    StatisticsState.sourceFlag = 2;
                    StatisticsTracker.trackClick("地址浮层");
                }
            }
        });
    }
    /**
     *  初始化时候填充数据
     */
    public void initAddressView(Contact contact){
        // Does nothing for null. Otherwise fills the text fields, area text and default checkbox
        // from the contact and makes it current.
        if(null != contact){
            mContact = contact;
            mName.setText(contact.getName());
            mPhone.setText(contact.getMobile());
            mDetail.setText(contact.getAddress());
            // Removes the watcher added by an earlier call so watchers do not stack.
            if (null != mPhoneWatcher) {
                mPhone.removeTextChangedListener(mPhoneWatcher);
            }
            mPhoneWatcher = new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    //更改背景
                    if (s.length() > 0) {
                        setItemGrap();
                    }
                    String phoneNum = mPhone.getText().toString();
                    // Clears the field when its text holds a '*' and this change inserted fewer
                    // characters than the text now holds. Example: typing one digit into a number
                    // masked with '*' gives count 1 below the length, so the whole number is
                    // erased for retyping; setText replaces all text, so count equals the length
                    // and the text stays.
                    if (phoneNum.contains("*") && count < mPhone.getText().toString().length()) {
                        mPhone.setText("");
                    }

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    //空实现
                }

                @Override
                public void afterTextChanged(Editable s) {
                    //空实现
                }
            };
            mPhone.addTextChangedListener(mPhoneWatcher);
            // Also replaces mAddContact with this contact's region, so saving without opening the
            // picker keeps it.
            bulidAddress(contact.getProvinceName(),contact.getProvinceCode(),contact.getCityName(),contact.getCityCode(),contact.getDistrictName(),contact.getDistrictCode());
            this.setDefaultAddress(contact);
        }
    }
    /**
     * 设置默认地址布局
     */
    private void setDefaultAddress(Contact mContact) {
        // A contact that is already the default (flag 1) hides the checkbox and its companion view
        // but leaves it checked, so a save keeps flag 1; other contacts see it unchecked.
        // INVISIBLE keeps their layout space. Changing the check fires the listener that writes
        // the flag to the mContact field, not to this parameter.
        if (1 != mContact.getDefaultFlag()) {
            mDefaultAddressCb.setVisibility(View.VISIBLE);
            mDefaultAddressCb.setChecked(false);
            findViewById(R.id.dzy).setVisibility(View.VISIBLE);
        } else {
            mDefaultAddressCb.setVisibility(INVISIBLE);
            findViewById(R.id.dzy).setVisibility(INVISIBLE);
            mDefaultAddressCb.setChecked(true);
        }
    }
    /**
     * 编辑地址的时候记录操作的地址对象
     */
    public void saveLastModifiyAddress(){
        // Only in add mode: stores the typed name, phone and detail plus the picked region as a
        // draft in AddressManager, which initDate and restore read back. The checkbox state is not
        // copied.
        if(mOptType == 1){
            Contact nContact = new Contact();
            if(null != mAddContact){
                nContact.setProvinceName(mAddContact.getProvinceName());
                nContact.setProvinceCode(mAddContact.getProvinceCode());
                nContact.setCityName(mAddContact.getCityName());
                nContact.setCityCode(mAddContact.getCityCode());
                nContact.setDistrictName(mAddContact.getDistrictName());
                nContact.setDistrictCode(mAddContact.getDistrictCode());
            }
            nContact.setName(mName.getText().toString());
            nContact.setMobile(mPhone.getText().toString());
            nContact.setAddress(mDetail.getText().toString());
            AddressManager.saveLocalContact(nContact);
        }
    }
    /**
     * 还原编辑地址的时候记录操作的地址对象
     */
    private void restore(){
        if(1 == mOptType){
            // Called from showAddAndEdit, so entering the form in add mode replaces mContact with
            // the stored draft.
            mContact = AddressManager.getLocalContact();
        }
    }
    /*
     *  根据当前页面显示，更改标题
     */
    private void changeTitle(){
        // Does nothing until a callback is set, so the title changes during initAddView are not
        // reported.
        if(null != addressViewCallBack){
            if(1 == mOptType){
                addressViewCallBack.setTitle("新建地址");
            }else if(mOptType == 0){
                addressViewCallBack.setTitle("编辑地址");
            }else{
                addressViewCallBack.setTitle("收货地址");
            }
        }
    }
    /**
     *  联系人相关布局点击更改背景颜色
     */
    private void setItemGrap(){
        // Sets the same background color on all four fields; runs when the form shows and when the
        // phone text is non-empty.
        mArea.setBackgroundResource(R.color.ia);
        mPhone.setBackgroundResource(R.color.ia);
        mDetail.setBackgroundResource(R.color.ia);
        mName.setBackgroundResource(R.color.ia);
    }
    /**
     *  显示地址添加编辑控制
     */
    private void showAddAndEdit(){
        // restore and changeTitle use whatever mode is current at the call.
        setItemGrap();
        mEditAddressSv.setVisibility(View.VISIBLE);
        mListAddressLl.setVisibility(View.GONE);
        restore();
        changeTitle();
    }
    /**
     *  校验输入信息，校验不通过时返回 true
     */
    private boolean checkAddressInfo() {
        // Checks name (trimmed), phone, area text and detail in that order, stopping at the first
        // failure with an error toast and re-arming the save button. Detail must have a
        // StringUtils.getLength of 5 to 120; example: a length of 4 opens a dialog instead of a
        // toast.
        boolean save = true;
        String name = mName.getText().toString().trim();
        if(StringUtils.isEmpty(name)){
            ToastUtils.showErrorToast(getContext().getString(R.string.b14));
            initAddAddressListener();
            save = false;
        }else{
            String phone = mPhone.getText().toString();
            if(StringUtils.isEmpty(phone)){
                ToastUtils.showErrorToast(getContext().getString(R.string.b16));
                initAddAddressListener();
                save = false;
            }else if(StringUtils.isEmpty(mArea.getText().toString())){
                ToastUtils.showErrorToast(getContext().getString(R.string.b12));
                initAddAddressListener();
                save = false;
            }else{
                String detail = mDetail.getText().toString();
                if(StringUtils.isEmpty(detail)){
                    ToastUtils.showErrorToast(getContext().getString(R.string.b13));
                    initAddAddressListener();
                    save = false;
                }else if (StringUtils.getLength(detail) < 5 || StringUtils.getLength(detail) > 120) {
                    String hint = getContext().getString(R.string.b0x);
                    showDialog(hint);
                    initAddAddressListener();
                    save = false;
                }else{
                    // Only after every check passes are the values copied into mContact; phone and
                    // detail stay untrimmed and the default flag comes from the checkbox.
                    KeyboardUtils.hideKeyboard(mName,getContext());
                    if(ObjectUtils.isNotNull(mContact)){
                        mContact.setName(name);
                        mContact.setMobile(phone);
                        mContact.setAddress(detail);
                        mContact.setDefaultFlag(mDefaultAddressCb.isChecked() ? 1 : 0);
                    }
                    // The picked region overrides mContact's own region fields; mAddContact is set
                    // by the picker or by initAddressView.
                    if(ObjectUtils.isNotNull(mAddContact)){
                        mContact.setProvinceName(mAddContact.getProvinceName());
                        mContact.setProvinceCode(mAddContact.getProvinceCode());
                        mContact.setCityName(mAddContact.getCityName());
                        mContact.setCityCode(mAddContact.getCityCode());
                        mContact.setDistrictName(mAddContact.getDistrictName());
                        mContact.setDistrictCode(mAddContact.getDistrictCode());
                    }
                }
            }
        }
        return !save;
    }
    private void saveAndBack() {
        // Refreshes mContact from the form through checkAddressInfo, then sends it again; the
        // resend buttons in showErrorDialog call this.
        checkAddressInfo();
        addAddress();
    }

    /**
     * Maps a failed save's code to a reaction. -1990 only shows a toast, clears the area field and
     * reopens the region picker. Other codes close open dialogs and build one with the message:
     * -203, -206 and -204 offer a resend button, -1988 and -1989 set forceSave to 1 or 2 before
     * resending, and the remaining codes get a single left button.
     */
    public void showErrorDialog(int code,String msg) {
        if (-1990 == code){
            ToastUtils.showErrorToast(msg);
            mArea.setText("");
            showAddressDialog();
            app.util.DialogUtils.show(mSelectDialog);
            return;
        }
        DialogUtils.dismissAll();
        CommonDialog dialog = DialogUtils.createDialog(getContext(), msg, "", "");
        // Here the resend button is on the left; for -204 it is on the right.
        if (-203 == code || -206 == code) {
            dialog.setLeftText(getContext().getString(R.string.kf)).
                    setLeftListener(new DialogCallbacks.DialogClickListener() {
                        @Override
                        public void onClick() {
                            saveAndBack();
                        }
                    }).
                    setRightText(getContext().getString(R.string.azk));
        } else if(-204 == code){
            dialog.setRightText(getContext().getString(R.string.kf)).
                    setRightListener(new DialogCallbacks.DialogClickListener() {
                        @Override
                        public void onClick() {
                            saveAndBack();
                        }
                    });
        } else if (-209 == code) {
            dialog.setLeftText(getContext().getString(R.string.zm));
        } else if (-208 == code || -207 == code) {
            dialog.setLeftText(getContext().getString(R.string.azk));
        } else if(-1988 == code){
            dialog.setLeftText(getContext().getString(R.string.dr))
                    .setLeftListener(new DialogCallbacks.DialogClickListener() {
                        @Override
                        public void onClick() {
                            // Set on mContact so the resent request built from it carries the
                            // value.
                            mContact.setForceSave(1);
                            saveAndBack();
                        }
                    })
                    .setRightText(getContext().getString(R.string.dl))
                    .setRightListener(new DialogCallbacks.DialogClickListener() {
                        @Override
                        public void onClick() {
                            KeyboardUtils.hideKeyboard(mDetail);
                        }
                    });
        } else if (-1989 == code){
            dialog.setLeftText(getContext().getString(R.string.ds))
                    .setLeftListener(() -> {
                        mContact.setForceSave(2);
                        saveAndBack();
            }).setRightText(getContext().getString(R.string.dt));
        } else {
            dialog.setLeftText(getContext().getString(R.string.zm));
        }
        dialog.show();
    }

    /**
     * Closes open dialogs, then shows the hint with one button and no click listener.
     */
    private void showDialog(String hint) {
        DialogUtils.dismissAll();
        CommonDialog dialog = DialogUtils.createDialog(getContext(), (CharSequence) hint, getContext().getString(R.string.zm),(DialogCallbacks.DialogClickListener) null);
        dialog.show();
    }

    /**
     * Handles back inside the view: editing returns to the list; adding stores a draft, then
     * closes the host when no addresses are loaded, or else returns to the list. Returns false in
     * list mode, where nothing is done.
     */
    public boolean isBack(){
        boolean success = false;
        if(mOptType == 0){
            showAddressList();
            success = true;
        }else if(1 == mOptType){
            saveLastModifiyAddress();
            if(mContactList == null || mContactList.size() == 0){
                addressViewCallBack.close();
            }else {
                showAddressList();
            }
            success = true;
        }
        return success;
    }
    /**
     * optStatus is 1 in every call above; back is false for the first report after a save and true
     * for list selections, the select button and the extra report after a save. setTitle receives
     * the heading for the current mode and close is called from isBack.
     */
    public interface AddressViewCallback{
        void  onContactSelected(Contact contact,int optStatus,boolean back);
        void  close();
        void  setTitle(String title);
    }
}
