/*
 * A view that switches between a list of saved delivery addresses and an add/edit form, driven by
 * mOptType (1 add, 0 edit, 2 list). The list is loaded with AddressApi.queryAddressList and
 * rebuilt in buildAddressList. The form checks its input in checkAddressInfo, copies it and the
 * region picked in AddressSelectDialog (held in mAddContact) into mContact, and posts it with
 * AddressApi.saveContact. Results and exit requests leave through AddressViewCallBack, whose
 * selection and exit paths call it without a null check, so callers set it before driving the
 * view. Unsaved input for a new address is stored with saveLastModifiedAddress and read back with
 * getLastModifiedAddress.
 */
package com.quanoto.address.widget;

import android.annotation.SuppressLint;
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
import com.quanoto.modules.address.model.AddressList;
import com.quanoto.modules.address.model.Contact;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.LoadingView;

import lifecycle.LifecycleContext;
import app.address.AddressPickerCallback;
import app.address2.AddressApi;
import app.dialog.DialogBuilder;
import app.dialog.DialogFactory;
import app.dialog.MessageDialog;
import app.util.DialogUtils;
import app.util.KeyboardUtils;
import com.quanoto.base.util.ObjectUtils;
import app.util.StringHelper;
import app.util.ToastUtils;

import adapter.ContactListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressView extends LinearLayout {

    private ClearEditText mName;

    private ClearEditText mPhone;

    private ClearEditText mDetail;

    private EditText mArea;

    private Button mSaveBtn;

    private LoadingView mLoadingLv;

    private ScrollView mEditAddressSv;

    private LinearLayout mListAddressLl;

    private ListView mListView;

    private Button mCreateAddressBtn;

    private Button mAddressSelectBtn;

    private TextView mTipAreaTv;

    private CheckBox mDefaultAddressCb;

    /**
     * Contact the form reads from and writes to. It is replaced on list selection, on edit, by
     * restore and by a save result, so it is not always the instance a caller passed in.
     */
    private Contact mContact = new Contact();
    /**
     * 用来保存添加地址时，选择的地址
     */
    private Contact mAddContact = null;
    /**
     * 1:添加地址
     * 0：编辑
     * 2：展示地址列表，带着地址进来的
     */
    private int mOptType = 1;
    /**
     * 收货人最多 数目
     */
    private int mMaxSize = 20;
    /**
     * Recreated by every showAddressDialog call, so listeners set on it last only until the next
     * call.
     */
    private AddressSelectDialog mSelectDialog;

    private ContactListAdapter mAdapter;

    /**
     * Starts as an empty list and is replaced by the server list in buildAddressList. Its size
     * decides whether back and save results return to the list or leave the view.
     */
    private List<Contact> mContactList;

    /**
     * Id marked as selected when the list is rebuilt; when it is not a valid string, mContact's id
     * is used instead.
     */
    private String mSelectId = null;
    /**
     * 为 true 时，新建地址保存成功后直接回调选中结果
     */
    private boolean isBackPayDirect = false;

    private AddressViewCallBack addressViewCallBack;

    /**
     * Kept so initAddressView can remove the previous watcher before adding a new one, which
     * leaves only one attached.
     */
    private TextWatcher mPhoneWatcher;

    /**
     * In this class code is always 1. isExit is true when the caller should leave with the contact
     * and false when a save only reports the stored contact.
     */
    public interface AddressViewCallBack {
        void setTitle(String title);

        void onContactSelected(Contact contact, int code, boolean isExit);

        void close();
    }

    public void setAddressViewCallBack(AddressViewCallBack addressViewCallBack) {
        this.addressViewCallBack = addressViewCallBack;
    }

    public AddressView(Context context) {
        super(context);
        initAddView();
    }

    public AddressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAddView();
    }

    public AddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAddView();
    }

    /**
     * Run by every constructor. It inflates the layout into this view, wires the listeners and
     * then calls initDate with the default mOptType of 1, so a new view starts on the add form
     * filled from the stored draft.
     */
    public void initAddView() {
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setOrientation(LinearLayout.VERTICAL);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.gx, this);
        mName = view.findViewById(R.id.ep);
        mPhone = view.findViewById(R.id.eq);
        mArea = view.findViewById(R.id.eo);
        mDetail = view.findViewById(R.id.en);
        mSaveBtn = view.findViewById(R.id.fe);
        mEditAddressSv = view.findViewById(R.id.ob);
        mListAddressLl = view.findViewById(R.id.pe);
        mListView = view.findViewById(R.id.er);
        mAddressSelectBtn = view.findViewById(R.id.ff);
        mLoadingLv = view.findViewById(R.id.q9);
        mDefaultAddressCb = view.findViewById(R.id.ct);
        mTipAreaTv = view.findViewById(R.id.qh);
        // 添加footerview
        @SuppressLint("InflateParams") View footerView = (RelativeLayout) View.inflate(getContext(), R.layout.gw, null);
        mCreateAddressBtn = footerView.findViewById(R.id.eg);
        mListView.addFooterView(footerView);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a touch-driven scroll clears the focused field, and only when the context
                // is an Activity.
                if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                    if (getContext() instanceof Activity) {
                        View focusView = ((Activity) getContext()).getCurrentFocus();
                        if (focusView != null) {
                            focusView.clearFocus();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        mContactList = new ArrayList<>();
        mAdapter = new ContactListAdapter(getContext(), mContactList, null);
        mListView.setAdapter(mAdapter);
        // 勾选即设为默认地址
        mDefaultAddressCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only updates mContact's flag; checkAddressInfo writes it again from the box
                // before saving.
                mContact.setDefaultFlag(isChecked ? 1 : 0);
            }
        });
        mLoadingLv.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
            @Override
            public void onReloading() {
                // The retry state of the loading view reloads the list.
                getAddressListData();
            }
        });
        initAddAddressListener();
        initDate();
        setDefaultAddress(mContact);
    }

    /**
     * Shows the screen for the current mOptType and rebinds the region and select-button
     * listeners. It runs again from onItemEdit, the footer button and changeEditStyle.
     */
    private void initDate() {
        if (mOptType == 0) {
            initAddressView(mContact);
            showAddAndEdit();
        } else if (2 == mOptType) {
            // 展示地址列表
            // 请求地址列表
            getAddressListData();
        } else if (1 == mOptType) {
            // 添加地址
            mContact = AddressApi.getLastModifiedAddress();
            initAddressView(mContact);
            mLoadingLv.setVisibility(GONE);
            showAddAndEdit();
        }
        // Only builds the region picker; it is shown when the area fields are touched.
        showAddressDialog();
        mArea.setOnTouchListener(mAreaTouchListener);
        mTipAreaTv.setOnTouchListener(mAreaTouchListener);
        mAddressSelectBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns whatever mContact currently holds, with isExit true.
                addressViewCallBack.onContactSelected(mContact, 1, true);
            }
        });
    }

    private OnTouchListener mAreaTouchListener = new OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            // The picker opens only on ACTION_DOWN. Returning true for every event keeps the
            // field's own touch handling from running.
            if (MotionEvent.ACTION_DOWN == event.getAction()) {
                showAddressDialog();
                mSelectDialog.setOnViewLoaderListener(new AddressSelectWidget.WindowAttachListener() {
                    @Override
                    public void onAttachedToWindow() {
                        // Once the picker is attached, it is preset with the last region, but only
                        // when a district code was chosen.
                        if (ObjectUtils.notEmpty(mAddContact.getDistrictCode())) {
                            mSelectDialog.setAddress(mAddContact);
                        }
                    }
                });
                DialogUtils.showSafely(mSelectDialog);
            }
            return true;
        }
    };

    /**
     * A null contact is ignored. Otherwise it becomes mContact, fills the name, phone and detail
     * fields, rebuilds mAddContact and the area text from its region fields, and updates the
     * default checkbox.
     */
    public void initAddressView(Contact mContact) {
        if (mContact == null) {
            return;
        }
        this.mContact = mContact;
        mName.setText(mContact.getName());
        mPhone.setText(mContact.getMobile());
        mDetail.setText(mContact.getAddress());
        if (mPhoneWatcher != null) {
            mPhone.removeTextChangedListener(mPhoneWatcher);
        }
        mPhoneWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text resets the field backgrounds.
                if (s.length() > 0) {
                    setItemGrap();
                }
                // A number containing '*' is treated as masked. If one change inserted fewer
                // characters than the field now holds, the field is cleared. Example: typing one
                // digit into an 11-character masked number gives count 1 < 12, so it is wiped. The
                // cleared text has no '*', so the watcher stops there.
                if (mPhone.getText().toString().contains("*")) {
                    if (count < mPhone.getText().toString().length()) {
                        mPhone.setText("");
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        mPhone.addTextChangedListener(mPhoneWatcher);
        // Street name and code are read as public fields, unlike the other region parts.
        bulidAddress(mContact.getProvinceName(), mContact.getProvinceCode(), mContact.getCityName(),
                mContact.getCityCode(), mContact.getDistrictName(), mContact.getDistrictCode(), mContact.streetName,
                mContact.streetCode);
        setDefaultAddress(mContact);
    }

    /**
     * Switches the panels, mode and title; the rows come from buildAddressList.
     */
    private void showAddressList() {
        mEditAddressSv.setVisibility(GONE);
        mListAddressLl.setVisibility(VISIBLE);
        mOptType = 2;
        changeTitle();
    }

    /**
     * A null or empty list switches to the add form (type 1). Otherwise the contact whose id
     * equals mSelectId becomes mContact and is marked and scrolled to. Example: ids [a, b, c] with
     * mSelectId b gives index 1. With no match, nothing is marked and index 0 is used.
     */
    private void buildAddressList(AddressList addressList) throws JSONException {
        mContactList = addressList.contactList;
        // Server limit checked by the footer button before a new address is allowed.
        mMaxSize = addressList.maxSize;
        if (mContactList == null || mContactList.size() <= 0) {
            mEditAddressSv.setVisibility(VISIBLE);
            mListAddressLl.setVisibility(GONE);
            mOptType = 1;
            changeTitle();
        } else {
            int i = 0;
            boolean found = false;
            if (!StringHelper.isValidString(mSelectId)) {
                mSelectId = mContact.getId();
            }
            for (Contact contact : mContactList) {
                if (contact.getId().equals(mSelectId)) {
                    contact.setIsSelect(true);
                    mContact = contact;
                    found = true;
                    break;
                }
                i++;
            }
            // 未找到选中地址时定位到第一项
            if (!found) {
                i = 0;
            }
            // A new adapter replaces the one from initAddView, so the item listeners below apply
            // only to this list.
            mAdapter = new ContactListAdapter(getContext(), mContactList, null);
            mAdapter.selectedIndex = i;
            mAdapter.itemListener = new ContactListAdapter.ContactItemListener() {
                @Override
                public void onItemSelected(Contact contact) {
                    mContact = contact;
                    mSelectId = contact.getId();
                    // Picking a row returns it with isExit true and remembers its id for the next
                    // rebuild.
                    addressViewCallBack.onContactSelected(mContact, 1, true);
                }

                @Override
                public void onItemEdit(Contact contact) {
                    mContact = contact;
                    // Mode 0 makes initDate fill the form from this contact and show it.
                    mOptType = 0;
                    // 跳到编辑状态
                    initDate();
                }
            };
            mListView.setAdapter(mAdapter);
            mListView.setSelection(i);
            mListView.setVisibility(VISIBLE);
            mOptType = 2;
        }
    }

    public int getOptType() {
        return mOptType;
    }

    /**
     * 带地址信息 进来的
     *
     * @param optType      操作类型
     * @param contact      联系人地址
     * @param isRequsetAll 需要请求
     */
    public void setAddressViewInfo(int optType, Contact contact, boolean isRequsetAll) {
        // Types 0 and 1 show the form. In type 1, restore inside showAddAndEdit replaces the
        // contact just stored with the stored draft. Type 2 acts only while mContactList is
        // non-null.
        mOptType = optType;
        if (contact == null) {
            this.mContact = new Contact();
        } else {
            this.mContact = contact;
        }
        if (mOptType == 0 || 1 == mOptType) {
            showAddAndEdit();
        } else if (2 == mOptType) {
            // Because mContactList starts empty, the first type 2 call shows the list panel and
            // requests the list.
            if (mContactList != null) {
                if (mContactList.size() > 0) {
                    showAddressList();
                } else {
                    // 可能需要请求 地址
                    if (mContactList.size() == 0) {
                        showAddressList();
                        getAddressListData();
                    }
                }
            }
        }
        // 请求地址列表
        if (isRequsetAll) {
            // The dialog always passes true, so the list is fetched again even when one was just
            // requested above.
            getAddressListData();
        }
    }

    /**
     * 展示添加地址或者编辑地址的View
     */
    private void showAddAndEdit() {
        // Resets backgrounds, shows the form, applies restore and sets the title from the current
        // mOptType. Callers that change mOptType afterwards need another changeTitle or initDate.
        setItemGrap();
        mEditAddressSv.setVisibility(VISIBLE);
        mListAddressLl.setVisibility(GONE);
        restore();
        changeTitle();
    }

    /**
     * Every type other than 1 and 0 gets the list title; without a callback nothing happens.
     */
    private void changeTitle() {
        if (addressViewCallBack != null) {
            if (1 == mOptType) {
                addressViewCallBack.setTitle("新建地址");
            } else if (mOptType == 0) {
                addressViewCallBack.setTitle("编辑地址");
            } else {
                addressViewCallBack.setTitle("收货地址");
            }
        }
    }

    /**
     * 获取地址列表
     */
    private void getAddressListData() {
        // 请求地址列表
        AddressApi.queryAddressList(new CallbackHolder.Callback2<AddressList>() {
            // Order matters: showAddressList sets type 2, then buildAddressList may switch back to
            // the form for an empty list. Both button handlers are rebound and the form is cleared
            // for the next new address. Any exception shows a toast, and the loader is hidden
            // either way.
            @Override
            public void onSuccess(AddressList model) {
                try {
                    showAddressList();
                    buildAddressList(model);
                    initAddAddressListener();
                    setAddAddressListener();
                    // 添加新地址的时候，清空文本框
                    mPhone.setText("");
                    mDetail.setText("");
                    mName.setText("");
                } catch (Exception e) {
                    ToastUtils.showTextToastCompat(getContext(), "收货人信息解析出错");
                    e.printStackTrace();
                }
                mLoadingLv.setVisibility(GONE);
            }

            @Override
            public void onFail(int code, String msg) {
                // Only when a list was already loaded does the loader show its retry state with
                // both panels hidden; otherwise the current panel stays.
                if (mContactList != null && mContactList.size() > 0) {
                    mLoadingLv.noNetworkShow();

                    mEditAddressSv.setVisibility(GONE);
                    mListAddressLl.setVisibility(GONE);
                }

                // Negative codes show the server message; any other code shows a fixed text.
                if (code < 0) {
                    ToastUtils.showTextToastCompat(getContext(), msg);
                } else {
                    ToastUtils.showTextToastCompat(getContext(), "获取地址失败");
                }
                // Re-arms the save button in case a click had detached it.
                initAddAddressListener();
            }
        });
    }

    /**
     * Each click first detaches the listener so a second tap cannot post twice. Validation
     * failures, save failures and list loads call this method again to re-arm it.
     */
    private void initAddAddressListener() {
        // 保存事件
        mSaveBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 按钮置成不可用
                mSaveBtn.setOnClickListener(null);
                // checkAddressInfo returns true for invalid input and has already re-armed the
                // button.
                if (checkAddressInfo()) {

                    return;
                }
                addAddress();
            }
        });
    }

    /**
     * Used by the error-dialog buttons: it copies the current field values into mContact,
     * including any force-save flag set just before, and posts again.
     */
    private void saveAndBack() {
        checkAddressInfo();
        addAddress();
    }

    /**
     * The context is passed to SafeCallback only when it is a LifecycleContext; otherwise null is
     * passed.
     */
    private void addAddress() {
        LifecycleContext lifecycleContext = null;
        if (getContext() instanceof LifecycleContext) {
            lifecycleContext = (LifecycleContext) getContext();
        }
        AddressApi.saveContact(AddressApi.toAddressAddJson(mContact),
                new CallbackHolder.SafeCallback<>(new CallbackHolder.Callback2<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        List<Contact> contactList = null;
                        try {
                            // A missing or malformed contactList leaves the list null and skips
                            // the selection callback below.
                            contactList = AddressApi.parseContactList(object.getJSONArray("contactList"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (!ObjectUtils.isEmpty(contactList)) {
                            // The first returned contact is taken as the saved one, and its id is
                            // selected on the next list rebuild.
                            mContact = contactList.get(0);
                            if (null != mContact) {
                                mSelectId = mContact.getId();
                            }
                            addressViewCallBack.onContactSelected(mContact, 1, false);
                        }
                        // After an edit the list is reloaded and shown again.
                        if (mOptType == 0) {
                            ToastUtils.showTextToastCompat(getContext(), "修改成功");
                            getAddressListData();
                        } else if (1 == mOptType) {
                            ToastUtils.showTextToastCompat(getContext(), "保存成功");
                            // A successful add drops the stored draft so the next add form starts
                            // empty.
                            AddressApi.clearLastModifiedAddress();
                            // With no earlier addresses (a null or empty list), the new one is
                            // returned and the view exits instead of showing a list.
                            if (mContactList == null || mContactList.size() == 0) {
                                // With no earlier addresses, the new one is returned and the view
                                // exits instead of showing a list.
                                addressViewCallBack.onContactSelected(mContact, 1, true);
                            } else if (isBackPayDirect) {
                                // The flag from changeAddStyle applies to one save only: it
                                // returns the new contact and also refreshes the list.
                                isBackPayDirect = false;
                                addressViewCallBack.onContactSelected(mContact, 1, true);
                                // 添加成功后请求数据
                                getAddressListData();
                            } else {
                                getAddressListData();
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // 按钮可用
                        initAddAddressListener();
                        // 显示 后台返回的错误信息
                        showErrorDialog(code, msg);
                    }
                }, lifecycleContext));

    }

    /**
     * Code -1990 clears the area and reopens the region picker instead of a dialog; that fresh
     * picker has no preset region. The other codes show a message dialog whose buttons depend on
     * the code. -203 and -206 resend from the positive button, -204 from the negative one, -1988
     * sets force flag 1 and resends or refocuses the detail field, and -1989 sets force flag 2.
     * Unlisted codes get a single button.
     */
    public void showErrorDialog(int code, String msg) {
        // 直接弹出 选择
        if (-1990 == code) {
            ToastUtils.showTextToast(msg);
            mArea.setText("");
            showAddressDialog();
            DialogUtils.showSafely(mSelectDialog);
            return;
        }
        // 错误
        MessageDialog dialog = DialogFactory.getInstance().createSimpleDialog(getContext(), msg, "", "");
        if (-203 == code || -206 == code) {
            dialog.setPositiveText(getContext().getString(R.string.cart_ultron_fragment_text_3)).setOnConfirm(new DialogBuilder.ButtonListener() {
                @Override
                public void onClick() {
                    saveAndBack();
                }
            }).setNegativeText(getContext().getString(R.string.cn_logistic_feedback_store_name_tip));
        } else if (-204 == code) {
            dialog.setNegativeText(getContext().getString(R.string.cart_ultron_fragment_text_3)).setOnCancel(new DialogBuilder.ButtonListener() {
                @Override
                public void onClick() {
                    saveAndBack();
                }
            });
        } else if (-209 == code) {
            dialog.setPositiveText(getContext().getString(R.string.yp));
        } else if (-208 == code || -207 == code) {
            dialog.setPositiveText(getContext().getString(R.string.cn_logistic_feedback_store_name_tip));
        } else if (-1988 == code) {
            dialog.setPositiveText(getContext().getString(R.string.kz)).setOnConfirm(new DialogBuilder.ButtonListener() {
                @Override
                public void onClick() {
                    mContact.setForceSave(1);
                    saveAndBack();
                }
            }).setNegativeText(getContext().getString(R.string.ky)).setOnCancel(new DialogBuilder.ButtonListener() {
                @Override
                public void onClick() {
                    KeyboardUtils.showKeyboardDelayed(mDetail);
                }
            });
        } else if (-1989 == code) {
            dialog.setPositiveText(getContext().getString(R.string.l0)).setOnConfirm(() -> {
                mContact.setForceSave(2);
                saveAndBack();
            }).setNegativeText(getContext().getString(R.string.l1));
        } else {
            dialog.setPositiveText(getContext().getString(R.string.yp));
        }
        dialog.show();
    }

    /**
     * Only in add mode is mContact replaced by the stored draft.
     */
    private void restore() {
        if (1 == mOptType) {
            mContact = AddressApi.getLastModifiedAddress();
        }
    }

    /**
     * Only in add mode does this store name, phone, detail and, when picked, the province, city
     * and district. Street fields and the default flag are not kept.
     */
    public void saveLastModifiyAddress() {
        if (mOptType == 1) {
            // save data
            Contact contact = new Contact();
            if (mAddContact != null) {
                contact.setProvinceName(mAddContact.getProvinceName());
                contact.setProvinceCode(mAddContact.getProvinceCode());
                contact.setCityName(mAddContact.getCityName());
                contact.setCityCode(mAddContact.getCityCode());
                contact.setDistrictName(mAddContact.getDistrictName());
                contact.setDistrictCode(mAddContact.getDistrictCode());
            }
            contact.setName(mName.getText().toString());
            contact.setMobile(mPhone.getText().toString());
            contact.setAddress(mDetail.getText().toString());
            AddressApi.saveLastModifiedAddress(contact);
        }
    }

    /**
     * All four input fields get the same background color resource.
     */
    private void setItemGrap() {
        mArea.setBackgroundResource(R.color.hn);
        mPhone.setBackgroundResource(R.color.hn);
        mDetail.setBackgroundResource(R.color.hn);
        mName.setBackgroundResource(R.color.hn);
    }

    /**
     * Builds a new picker each time. A picked region replaces mAddContact and the area text
     * through bulidAddress, then the picker is dismissed.
     */
    private void showAddressDialog() {
        mSelectDialog = new AddressSelectDialog(getContext(), R.style.sm);
        mSelectDialog.setTitleText("所在地区");
        mSelectDialog.setOnSelectListener(new AddressPickerCallback() {

            @Override
            public void onAddressPicked(String provinceName, String provinceCode, String cityName, String cityCode,
                                        String districtName, String districtCode, String streetName, String streetCode) {
                bulidAddress(provinceName, provinceCode, cityName, cityCode, districtName, districtCode, streetName,
                        streetCode);
                DialogUtils.dismissSafely(mSelectDialog);
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * A non-default contact shows the box unchecked. A default one is checked but hidden together
     * with R.id.va, so it cannot be unset here. When the checked state changes, the box listener
     * writes the flag back to mContact.
     */
    private void setDefaultAddress(Contact contact) {
        if (contact.getDefaultFlag() != 1) {
            mDefaultAddressCb.setVisibility(VISIBLE);
            mDefaultAddressCb.setChecked(false);
            findViewById(R.id.va).setVisibility(VISIBLE);
        } else {
            // 切换显示隐藏
            mDefaultAddressCb.setVisibility(INVISIBLE);
            findViewById(R.id.va).setVisibility(INVISIBLE);
            mDefaultAddressCb.setChecked(true);
        }
    }

    /**
     * Always creates a new mAddContact, so an earlier region is fully replaced; the area text
     * comes from getRegion.
     */
    private void bulidAddress(String provinceName, String provinceCode, String cityName, String cityCode,
                              String districtName, String districtCode, String streetName, String streetCode) {
        mAddContact = new Contact();
        mAddContact.setProvinceName(provinceName);
        mAddContact.setProvinceCode(provinceCode);
        mAddContact.setCityName(cityName);
        mAddContact.setCityCode(cityCode);
        mAddContact.setDistrictName(districtName);
        mAddContact.setDistrictCode(districtCode);
        mAddContact.streetName = streetName;
        mAddContact.streetCode = streetCode;
        mArea.setText(mAddContact.getRegion());
    }

    /**
     * Refuses once the loaded list reaches mMaxSize, for example 20 contacts with a limit of 20.
     * Otherwise it switches to add mode, where restore and initDate fill the form from the stored
     * draft.
     */
    private void setAddAddressListener() {
        mCreateAddressBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContactList != null && mContactList.size() >= mMaxSize) {
                    ToastUtils.showTextToast(getContext().getString(R.string.b02, mMaxSize));
                    return;
                }
                //换到添加地址
                mOptType = 1;
                mContact = new Contact();
                showAddAndEdit();
                //初始化界面
                initDate();
            }
        });
    }

    /**
     * Returns true when the view handled the step itself, and false in list mode so the caller can
     * close. Add mode stores the draft first, then closes through the callback when no list is
     * loaded or shows the list otherwise.
     */
    public boolean isBack() {
        int optType = getOptType();
        if (optType == 0) {
            // 跳到dialog中展示列表
            showAddressList();
            return true;
        } else if (2 == optType) {
            return false;
        } else if (1 == optType) {
            saveLastModifiyAddress();
            if (mContactList == null || mContactList.size() == 0) {
                addressViewCallBack.close();
            } else {
                showAddressList();
            }
            return true;
        }
        return false;
    }

    /**
     * Returns true for invalid input, after showing a message and re-arming the save button. The
     * checks run in order: name (trimmed), phone, area, detail, then detail width. Only valid
     * input is copied into mContact, with the region taken from mAddContact when one was picked.
     */
    private boolean checkAddressInfo() {
        String name = mName.getText().toString().trim();
        // 请输入收货人姓名
        if (StringHelper.isBlank(name)) {
            ToastUtils.showTextToast(getContext().getString(R.string.afy));
            initAddAddressListener();
            return true;
        }
        String mobile = mPhone.getText().toString();
        // 清输入收货人手机号
        if (StringHelper.isBlank(mobile)) {
            ToastUtils.showTextToast(getContext().getString(R.string.afz));
            initAddAddressListener();
            return true;
        }
        // 请输入收货人地址
        if (StringHelper.isBlank(mArea.getText().toString())) {
            ToastUtils.showTextToast(getContext().getString(R.string.afw));
            initAddAddressListener();
            return true;
        }
        String detail = mDetail.getText().toString();
        // 收货地址为空
        if (StringHelper.isBlank(detail)) {
            ToastUtils.showTextToast(getContext().getString(R.string.afx));
            initAddAddressListener();
            return true;
        }
        // 详细地址长度需在 5 到 120 之间
        if (StringHelper.getDisplayWidth(detail) < 5 || StringHelper.getDisplayWidth(detail) > 120) {
            showDialog(getContext().getString(R.string.afu));
            initAddAddressListener();
            return true;
        }
        KeyboardUtils.hideKeyboard(mName, getContext());
        if (ObjectUtils.notEmpty(mContact)) {
            mContact.setName(name);
            mContact.setMobile(mobile);
            mContact.setAddress(detail);
            mContact.setDefaultFlag(mDefaultAddressCb.isChecked() ? 1 : 0);
        }
        if (ObjectUtils.notEmpty(mAddContact)) {
            mContact.setProvinceName(mAddContact.getProvinceName());
            mContact.setProvinceCode(mAddContact.getProvinceCode());
            mContact.setCityName(mAddContact.getCityName());
            mContact.setCityCode(mAddContact.getCityCode());
            mContact.setDistrictName(mAddContact.getDistrictName());
            mContact.setDistrictCode(mAddContact.getDistrictCode());
        }
        return false;
    }

    /**
     * dialog 提示
     */
    private void showDialog(String errMessage) {
        DialogFactory.getInstance().createMessageDialogWithButton(getContext(), errMessage, getContext().getString(R.string.yp), null).show();
    }

    /**
     * 处理添加
     */
    public void changeAddStyle(){
        // showAddAndEdit runs before mOptType becomes 1, so restore only acts if the view was
        // already in add mode. mContact is then reset, the title is set for add mode and the draft
        // is cleared.
        isBackPayDirect = true;
        showAddAndEdit();
        mOptType = 1;
        mContact = new Contact();
        changeTitle();
        AddressApi.clearLastModifiedAddress();
    }
    /**
     * 编辑
     */
    public void changeEditStyle(){
        // initDate runs after the switch to mode 0, refilling the form from mContact and setting
        // the edit title.
        showAddAndEdit();
        mOptType = 0;
        initDate();
    }
}
