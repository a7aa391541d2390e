/*
 * Lets the user pick a delivery address from a server-fetched list and hands it back to the
 * caller, either as an activity result or, in mode 2, as a posted AddressEvent after a confirm
 * dialog. onCreate binds the views, reads the intent extras, sets the title by the "from" mode and
 * requests the list. The API callback stores the valid and invalid contacts and the limit, then
 * buildAddressList works out the selected entry and rebuilds the adapter. Adding or editing opens
 * NewAddressActivity with request code 1000, and handleAddressResult either refetches the list
 * with the returned contact preselected or passes the result straight back. mSelectContact and
 * mSelectId are shared selection state written by the intent, the new-address result, the adapter
 * callbacks and the list build.
 */
package com.quanoto.address.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.quanoto.address.R;
import com.quanoto.modules.address.model.AddressList;
import com.quanoto.modules.address.model.Contact;
import com.quanoto.modules.event.AddressEvent;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.pay.activity.BasePayActivity;
import com.quanoto.modules.track.ut.UTClickAction;
import com.bradelor.title.TitleLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import lib.app.address.adapter.ContactAdapter;
import lib.app.base.ui.drawable.RoundBackgroundDrawable;
import app.util.DensityUtils;
import lib.app.base.util.NetworkUtil;
import com.quanoto.base.util.StringUtils;
import lib.app.base.util.ToastUtil;
import lib.app.core.result.ActivityResultCallback;
import lib.app.core.router.launcher.ActivityLauncher;
import lib.app.core.router.launcher.ActivityLauncherBuilder;
import lib.app.modules.address.api.AddressApi;
import lib.app.modules.track.TrackReporter;
import lib.app.modules.net.request.ResultCallback;
import lib.app.modules.dialog.DialogHelper;
import lib.ui.dialog.BottomDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PayAddressActivity extends BasePayActivity {

    /**
     * Valid contacts from the last successful fetch; initData starts it as an empty list so the
     * size checks work before the first response.
     */
    public List<Contact> mContactList;
    /**
     * Contacts the server reports as invalid; passed to the adapter and otherwise only counted in
     * the empty-state check.
     */
    public List<Contact> mInvalidContactList;
    /**
     * 最大地址数量，默认上限为20
     */
    public int mMaxSize = 20;
    /**
     * Mode from the "from" extra. Mode 1 gives the invoice-recipient title and select-only rows,
     * and mode 2 gives the appointment flow with a submit button and a confirm dialog. Any other
     * value uses the default receive title and finishes on tap.
     */
    public int mFrom = 0;
    /**
     * Sent with the list request and forwarded to NewAddressActivity; -1 when the intent has no
     * "shopId".
     */
    public int mShopId = -1;
    /**
     * Id of the chosen contact; buildAddressList uses it to find the row to mark.
     */
    public String mSelectId;
    /**
     * initData replaces this with the intent's "contact" extra, which may be null, unless the mode
     * is 2.
     */
    public Contact mSelectContact = new Contact();
    private String mAddressTip;
    /**
     * Opaque "ext" extra, passed unchanged into the AddressEvent.
     */
    private Serializable mExt;
    private ListView mAddressList;
    private ContactAdapter mSelectAdapter;

    private TextView mTitleSubmit;

    private Button mAddressNew;
    private View mNoneAddress;
    private TextView mNoneAddBtn;

    /**
     * One callback serves every NewAddressActivity launch (need_new, add and edit), and all of
     * them use request code 1000, which handleAddressResult checks.
     */
    public ActivityResultCallback onNewAddressResult = ((requestCode, resultCode, data) -> handleAddressResult(requestCode, resultCode, data));

    static {
        ReportUtil.addClassCallTime(110158161);
    }

    /**
     * The callback receives whatever selectFinish or handleAddressResult sets. "address_tip",
     * "ext", "shopId" and "need_new" are not put here, so they take their defaults in initData.
     */
    public static void launch(Context context, Contact contact, int from, int requestCode, ActivityResultCallback activityResultCallback) {
        ActivityLauncherBuilder builder = ActivityLauncher.from(context).target(PayAddressActivity.class);
        builder.put("contact", contact);
        builder.put("from", from);
        builder.startForResult(requestCode, activityResultCallback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before initData, because initData touches mTitleLayout, mTitleSubmit
        // and mAddressList.
        setContentView(R.layout.activity_address_select);
        initViews();
        initData();
    }

    private View.OnClickListener addAddressClickListener = this::onAddAddressClick;

    private void initViews() {
        mTitleLayout = (TitleLayout) findViewById(R.id.title_layout);
        // Found by the same tag value that onTitleAction compares against, so the two must stay
        // equal. It stays hidden unless initData shows it for mode 2.
        mTitleSubmit = (TextView) mTitleLayout.findViewWithTag(524288);
        mTitleSubmit.setVisibility(View.GONE);
        mLoadingView = (LoadingView) findViewById(R.id.loading_view);
        mAddressList = (ListView) findViewById(R.id.address_list);
        mAddressNew = (Button) findViewById(R.id.address_new);
        mNoneAddress = findViewById(R.id.none_address);
        mNoneAddBtn = (TextView) findViewById(R.id.none_address_btn);

        // Retry from the no-network state reruns the whole fetch.
        loadingNoNetworkListener(() -> getAddressListData());
        mNoneAddBtn.setOnClickListener(addAddressClickListener);
        mAddressNew.setOnClickListener(addAddressClickListener);
    }

    /**
     * Without a network it shows the no-network state and sends no request. On success, both lists
     * and mMaxSize are replaced wholesale before the adapter is rebuilt.
     */
    private void getAddressListData() {
        if (!NetworkUtil.isNetworkAvailable()) {
            showLoadingNoNetwork();
            return;
        }
        showLoadingNoTranslate();
        AddressApi.getAddressList(2, mShopId, new ResultCallback.ApiCallback<AddressList>() {
            @Override
            public void onSuccess(AddressList addressList) {
                endLoading();
                mContactList = addressList.contactList;
                mInvalidContactList = addressList.invalidContactList;
                mMaxSize = addressList.maxSize;
                buildAddressList();
            }

            @Override
            public void onFail(int errorCode, String msg) {
                endLoading();
                // The no-network state is shown only when nothing is already listed.
                if (mContactList == null || mContactList.size() <= 0) {
                    showLoadingNoNetwork();
                }

                // Negative codes show the server message and force the no-network state even over
                // a shown list. Other codes keep the current list and show a generic toast.
                if (errorCode < 0) {
                    ToastUtil.show(msg);
                    showLoadingNoNetwork();
                } else {
                    ToastUtil.show("获取地址失败");
                }
            }
        });
    }

    private void initData() {
        mContactList = new ArrayList<>();
        // Any exception while reading extras is printed and swallowed, so the title and fetch
        // below still run with the fields read so far.
        try {
            mFrom = getIntent().getIntExtra("from", 0);
            mAddressTip = getIntent().getStringExtra("address_tip");
            // Mode 2 ignores any passed contact; its selection comes from the fetched list.
            if (mFrom != 2) {
                mSelectContact = (Contact) getIntent().getSerializableExtra("contact");
            }
            mExt = getIntent().getSerializableExtra("ext");
            mShopId = getIntent().getIntExtra("shopId", -1);
            boolean needNew = getIntent().getBooleanExtra("need_new", false);
            // need_new opens the new-address screen at once on top of this one, while the list
            // fetch below still starts.
            if (needNew) {
                ActivityLauncherBuilder builder = ActivityLauncher.from(PayAddressActivity.this).target(NewAddressActivity.class);
                builder.put("from", 2);
                builder.put("openAddressComp", false);
                builder.put("hasDefaultAddress", true);
                builder.put("shopId", mShopId);
                builder.startForResult(1000, onNewAddressResult);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String title = "";
        switch (mFrom) {
            case 1:
                title = "收票人地址";
                break;
            case 2:
                title = "选择预约地址";
                mTitleSubmit.setVisibility(View.VISIBLE);
                // The tip header is added only in mode 2 and only when a tip was passed.
                if (!TextUtils.isEmpty(mAddressTip)) {
                    mAddressList.addHeaderView(getAddressTipView());
                }
                break;
            default:
                title = getString(R.string.pay_address_receive);
                break;
        }
        mTitleLayout.setTitleText(title);
        getAddressListData();

    }

    private View getAddressTipView() {
        View view = LayoutInflater.from(this).inflate(R.layout.item_address_tip, null);
        TextView tipTv = (TextView) view.findViewById(R.id.address_tip_tv);
        // The tip is parsed as HTML, so tags in the extra are rendered as formatting.
        tipTv.setText(Html.fromHtml(mAddressTip));
        tipTv.setBackground(new RoundBackgroundDrawable(DensityUtils.dp2px(4f), 0xFFFFF5F5, 0, 0));
        return view;
    }

    @Override
    public void finish() {
        super.finish();
    }


    @Override
    public boolean isSwipeBackDisableForever() {
        return false;
    }

    @Override
    public String getStatisticPageType() {
        return "addressListPage";
    }

    @Override
    public void onTitleAction(int type) {
        // Only the submit tag is handled here; every type, this one included, still goes on to the
        // superclass.
        if (type == 524288) {
            // The dialog opens only when mSelectContact is set and mSelectId is empty; otherwise a
            // toast asks for a new address.
            if (mSelectContact != null && StringUtils.isEmpty(mSelectId)) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(mSelectContact.getName()).append(" ").append(mSelectContact.getMobile()).append("\n")
                        .append(mSelectContact.getRegion()).append("\n")
                        .append(mSelectContact.getAddress());

                // The length is taken before the warning is appended, so the bold and colour spans
                // cover just the contact lines. For example, "A 1\nR\nX" gives boldLength 7 and
                // spans from 0 to 7.
                int boldLength = stringBuilder.length();
                stringBuilder.append("\n\n提交后不可修改，抢购时只能按该地址下单。是否确认提交？");
                SpannableString spannableString = new SpannableString(stringBuilder);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, boldLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(e.h.b.b.b(PayAddressActivity.this, R.color.main_color)), 0, boldLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                BottomDialog confirmDialog = DialogHelper.instance.showConfirmDialog(this, "确认收货信息", spannableString, null, getString(R.string.dialog_cancel), "确认提交");
                // Confirming posts the event and returns the contact; cancelling leaves the screen
                // open.
                confirmDialog.setConfirmAction(() -> postSelectedAddress());
                confirmDialog.show();
            } else {
                ToastUtil.show("请新建收货地址");
            }
        }
        super.onTitleAction(type);
    }

    /**
     * Results with other request codes or a non-OK result code are ignored.
     */
    private void handleAddressResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            // Outside mode 2, a "refresh" flag means reload with the returned contact preselected.
            // Without the flag, the new screen's data is forwarded to the caller and this screen
            // closes.
            if (mFrom != 2) {
                if (data != null && data.getBooleanExtra("refresh", false)) {
                    Contact contact = (Contact) data.getSerializableExtra("contact");
                    mSelectContact = contact;
                    if (mSelectContact != null) {
                        mSelectId = mSelectContact.getId();
                    }
                    getAddressListData();
                } else {
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
            } else {
                // In mode 2, the returned contact becomes the selection and the list is refetched.
                Contact contact = (Contact) data.getSerializableExtra("contact");
                mSelectContact = contact;
                if (mSelectContact != null) {
                    mSelectId = mSelectContact.getId();
                }
                getAddressListData();
            }
        }
    }


    private void onAddAddressClick(View v) {
        TrackReporter.report(PayAddressActivity.this, new UTClickAction().startBuild().buildUTBlock("new").commit());
        // Adding is blocked once the valid count reaches mMaxSize; with the default of 20, a 20th
        // contact already listed shows the limit toast instead of opening the form. Invalid
        // contacts are not counted.
        if (mContactList != null) {
            if (mContactList.size() >= mMaxSize) {
                ToastUtil.show(getString(R.string.pay_submit_addres_max, mMaxSize));
                return;
            }
        }
        ActivityLauncherBuilder builder = ActivityLauncher.from(PayAddressActivity.this).target(NewAddressActivity.class);
        builder.put("from", 2);
        builder.put("openAddressComp", false);
        builder.put("hasDefaultAddress", true);
        builder.put("shopId", mShopId);
        builder.startForResult(1000, onNewAddressResult);
    }

    private void postSelectedAddress() {
        // The selection goes out both as an event carrying the ext extra and, through
        // selectFinish, as the activity result.
        AddressEvent.Companion.post(mSelectContact, mExt, 1);
        selectFinish();
    }

    public void buildAddressList() {

        // The empty state shows only when both lists are empty. In that case the adapter is not
        // rebuilt, so any previous adapter stays attached.
        if ((mContactList == null || mContactList.size() <= 0) && (mInvalidContactList == null || mInvalidContactList.size() <= 0)) {
            mNoneAddress.setVisibility(View.VISIBLE);
            return;
        } else {
            mNoneAddress.setVisibility(View.GONE);
        }

        int selectedIndex = 0;
        // In mode 2 with an id already set, the loop takes the first contact whose defaultFlag is
        // 1, and selectedIndex counts its position.
        if (mFrom == 2 && !StringUtils.isEmpty(mSelectId)) {
            for (Contact c : mContactList) {
                if (c.getDefaultFlag() == 1) {
                    mSelectContact = c;
                    mSelectId = c.getId();
                    break;
                }
                selectedIndex++;
            }
            if (!StringUtils.isEmpty(mSelectId)) {//没有设置过默认地址的话选第一个;设置过的话是在上面循环中选中
                mSelectContact = mContactList.get(0);
                mSelectId = mSelectContact.getId();
                selectedIndex = 0;
            }
            mSelectContact.setIsSelect(true);
        } else {
            // In the other modes, a passed-in contact seeds mSelectId when no id is set yet. The
            // row with the matching id is marked and its index kept; for example, a match on the
            // third contact gives selectedIndex 2.
            if (mSelectContact != null && StringUtils.isEmpty(mSelectId)) {
                mSelectId = mSelectContact.getId();
            }
            selectedIndex = 0;
            boolean found = false;
            for (Contact c : mContactList) {
                if (TextUtils.equals(c.getId(), mSelectId)) {
                    c.setIsSelect(true);
                    mSelectContact = c;
                    found = true;
                    break;
                }
                selectedIndex++;
            }
            // no matching contact: scroll to the top
            if (!found) {
                selectedIndex = 0;
            }
        }

        mSelectAdapter = new ContactAdapter(PayAddressActivity.this, mContactList, mInvalidContactList);
        // Mode 1 shows selection marks and no edit buttons; the other modes show edit buttons.
        mSelectAdapter.setShowEdit(mFrom != 1);
        mSelectAdapter.setShowSelect(mFrom == 1);
        mSelectAdapter.setSelectedPosition(selectedIndex);
        mSelectAdapter.setOnContactActionListener(new ContactAdapter.OnContactActionListener() {
            @Override
            public void onSelect(Contact contact) {
                mSelectContact = contact;
                mSelectId = contact.getId();
                TrackReporter.report(PayAddressActivity.this, new UTClickAction().startBuild().buildUTBlock("selected").commit());
                // Outside mode 2 a tap returns the contact at once; in mode 2 it only updates the
                // selection used by the submit button.
                if (mFrom != 2) {
                    selectFinish();
                }
            }

            @Override
            public void onEdit(Contact contact) {
                TrackReporter.report(PayAddressActivity.this, new UTClickAction().startBuild().buildUTBlock("edit").commit());
                // Editing reuses the new-address screen with the contact's id and the same request
                // code, so its result also goes through handleAddressResult.
                ActivityLauncherBuilder builder = ActivityLauncher.from(PayAddressActivity.this).target(NewAddressActivity.class);
                builder.put("from", 2);
                builder.put("addressId", contact.getId());
                builder.put("openAddressComp", false);
                builder.put("hasDefaultAddress", true);
                builder.put("shopId", mShopId);
                builder.startForResult(1000, onNewAddressResult);
            }
        });
        mAddressList.setAdapter(mSelectAdapter);
        // Scrolls so that the selected row is in view.
        mAddressList.setSelection(selectedIndex);
    }


    /**
     * Returns mSelectContact under "contact" with RESULT_OK and closes the screen.
     */
    public void selectFinish() {
        Intent intent = new Intent();
        intent.putExtra("contact", mSelectContact);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
