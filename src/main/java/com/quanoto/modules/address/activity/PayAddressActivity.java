/*
 * Lists the user's saved addresses for a payment or invoice flow and returns the chosen one.
 * onCreate binds the views, reads the incoming contact and "from" mode, then queries the list
 * through AddressApi. On success the server's list and maximum count replace the local values, and
 * buildAddressList marks the previously selected contact and fills the adapter. Tapping an item
 * returns it under "contact" with RESULT_OK. Adding or editing goes through NewAddressActivity
 * with request code 1000, and a successful result from there is forwarded unchanged as this
 * activity's result. A failed query shows the no-network state only when nothing is listed yet.
 */
package com.quanoto.modules.address.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.annotation.route.ActivityRoute;
import com.quanoto.annotation.route.Routable;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.core.app.OnActivityResultListener;
import com.quanoto.core.center.router.Router;
import adapter.ContactListAdapter;
import app.address2.AddressApi;
import com.quanoto.modules.address.model.AddressList;
import com.quanoto.modules.address.model.Contact;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.pay.activity.BasePayActivity;
import com.quanoto.modules.statistics.DotParamsCallback;
import com.bradelor.title.TitleLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@Routable
@ActivityRoute(sc = "addressListPage")
public class PayAddressActivity extends BasePayActivity {
    /**
     * Values of the "from" extra; 1 switches the title and the adapter flags to invoice mode, and
     * any other value counts as the pay-bridge mode.
     */
    public static final int FROM_PAY_BRIDGER = 0;
    public static final int FROM_PAY_INVOICE = 1;
    /**
     * Request code for NewAddressActivity; onNewAddressResult compares against the same literal
     * 1000.
     */
    public static final int NEW_ADDRESS_REQUEST_CODE = 1000;
    private ListView mAddressList;
    private Button mAddressNew;
    private List<Contact> mContactList;
    private TextView mNoneAddBtn;
    private View mNoneAddress;
    private ContactListAdapter mSelectAdapter;
    private String mSelectId;
    /**
     * Cap on saved addresses, used until the server's maxSize arrives in onSuccess.
     */
    private int mMaxSize = 20;
    private int mFrom = 0;
    private Contact mSelectContact = new Contact();
    private OnActivityResultListener onNewAddressResult = new OnActivityResultListener() {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Only a RESULT_OK reply to request 1000 is handled; its data intent is passed
            // straight through as this page's result.
            if (requestCode == 1000 && resultCode == -1) {
                PayAddressActivity.this.setResult(-1, data);
                PayAddressActivity.this.finish();
            }
        }
    };
    private View.OnClickListener addAddressClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PayAddressActivity.this.baseDotBuilder.clickDot(PayAddressActivity.this.getStatisticPageType(), new DotParamsCallback() {
                @Override
                public void fillParams(Map<String, String> params) {
                    params.put("zone", "新建");
                }
            });
            // Adding is allowed while the list is null or below the cap. For example, with a cap
            // of 20 and 20 contacts, the toast below reports the limit instead.
            if (PayAddressActivity.this.mContactList == null || PayAddressActivity.this.mContactList.size() < PayAddressActivity.this.mMaxSize) {
                // A blank contact is handed to the new-address page and also replaces the current
                // selection.
                PayAddressActivity.this.mSelectContact = new Contact();
                NewAddressActivity.launch(PayAddressActivity.this, 2, false, PayAddressActivity.this.mSelectContact, 1000, PayAddressActivity.this.onNewAddressResult);
                return;
            }
            ToastUtils.show(PayAddressActivity.this.getString(R.string.a97, new Object[]{Integer.valueOf(PayAddressActivity.this.mMaxSize)}));
        }
    };

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ci);
        initViews();
        initData();
    }

    @Override
    public boolean isSwipeBackDisableForever() {
        return false;
    }

    private void initData() {
        this.mContactList = new ArrayList();
        try {
            // If the cast throws, the catch skips the "from" read, so mFrom stays 0 and
            // mSelectContact keeps its initial empty Contact.
            this.mSelectContact = (Contact) getIntent().getSerializableExtra("contact");
            this.mFrom = getIntent().getIntExtra("from", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.mTitleLayout.setTitleText(this.mFrom == 1 ? "收票人地址" : getString(R.string.cv));
        getAddressListData();
    }

    private void getAddressListData() {
        // Offline, no query is made; the retry listener set in initViews calls this method again.
        if (!NetworkUtils.isNetworkAvailable()) {
            showLoadingNoNetwork();
            return;
        }
        showLoadingNoTranslate();
        AddressApi.queryAddressList(new CallbackHolder.Callback2<AddressList>() {
            @Override
            public void onSuccess(AddressList addressList) {
                PayAddressActivity.this.endLoading();
                // The server list and cap replace the local ones wholesale before the list is
                // rebuilt.
                PayAddressActivity.this.mContactList = addressList.contactList;
                PayAddressActivity.this.mMaxSize = addressList.maxSize;
                PayAddressActivity.this.buildAddressList();
            }

            @Override
            public void onFail(int code, String msg) {
                PayAddressActivity.this.endLoading();
                // The no-network state appears only if there is nothing to show, so an already
                // loaded list stays visible after a failed reload.
                if (PayAddressActivity.this.mContactList == null || PayAddressActivity.this.mContactList.size() <= 0) {
                    PayAddressActivity.this.showLoadingNoNetwork();
                }
                // Negative codes show the message from the callback; other codes show a generic
                // failure text.
                if (code < 0) {
                    ToastUtils.show(msg);
                } else {
                    ToastUtils.show("获取地址失败");
                }
            }
        });
    }

    private void buildAddressList() {
        // An empty or null list shows the placeholder and returns before any adapter is built.
        if (this.mContactList == null || (this.mContactList != null && this.mContactList.size() <= 0)) {
            this.mNoneAddress.setVisibility(View.VISIBLE);
            return;
        }
        this.mNoneAddress.setVisibility(View.GONE);
        // mSelectId is seeded from the incoming contact only while it is empty, so an id chosen
        // earlier survives reloads.
        if (!(this.mSelectContact == null || !StringUtils.isEmpty(this.mSelectId))) {
            this.mSelectId = this.mSelectContact.getId();
        }
        int lastPosition = 0;
        Iterator<Contact> iterator = this.mContactList.iterator();
        // Counts items up to the first one whose id matches mSelectId. A match on the third item
        // gives 2; no match resets the position to 0. TextUtils.equals treats two nulls as equal,
        // so a null mSelectId matches the first contact with a null id.
        while (true) {
            if (!iterator.hasNext()) {
                // No selected address found, start from the top
                lastPosition = 0;
                break;
            }
            Contact address = iterator.next();
            if (TextUtils.equals(address.getId(), this.mSelectId)) {
                // The matching contact is flagged selected and becomes the current selection.
                address.setIsSelect(true);
                this.mSelectContact = address;
                break;
            }
            lastPosition++;
        }
        this.mSelectAdapter = new ContactListAdapter(this, this.mContactList, null);
        // Exactly one of the two adapter flags is true, depending on whether mFrom is 1.
        this.mSelectAdapter.fromPayBridge = this.mFrom != 1;
        this.mSelectAdapter.fromPayInvoice = this.mFrom == 1;
        this.mSelectAdapter.selectedIndex = lastPosition;
        this.mSelectAdapter.itemListener = new ContactListAdapter.ContactItemListener() {
            @Override
            public void onItemSelected(Contact address) {
                PayAddressActivity.this.mSelectContact = address;
                PayAddressActivity.this.mSelectId = address.getId();
                PayAddressActivity.this.baseDotBuilder.clickDot(PayAddressActivity.this.getStatisticPageType(), new DotParamsCallback() {
                    @Override
                    public void fillParams(Map<String, String> params) {
                        params.put("zone", "选中");
                    }
                });
                // The chosen contact returns under "contact", the same key the launcher uses for
                // the incoming one.
                Intent intent = new Intent();
                intent.putExtra("contact", PayAddressActivity.this.mSelectContact);
                PayAddressActivity.this.setResult(-1, intent);
                PayAddressActivity.this.finish();
            }

            @Override
            public void onItemEdit(Contact address) {
                PayAddressActivity.this.baseDotBuilder.clickDot(PayAddressActivity.this.getStatisticPageType(), new DotParamsCallback() {
                    @Override
                    public void fillParams(Map<String, String> params) {
                        params.put("zone", "编辑");
                    }
                });
                // Editing passes true and the tapped contact, where adding passes false and a
                // blank contact; both replies come back through onNewAddressResult.
                NewAddressActivity.launch(PayAddressActivity.this, 2, true, address, 1000, PayAddressActivity.this.onNewAddressResult);
            }
        };
        this.mAddressList.setAdapter(this.mSelectAdapter);
        // Scrolls the list to the selected contact's position, or to the top when none matched.
        this.mAddressList.setSelection(lastPosition);
    }

    private void initViews() {
        this.mTitleLayout = (TitleLayout) findViewById(R.id.xc);
        this.mLoadingView = (LoadingView) findViewById(R.id.xg);
        this.mAddressList = (ListView) findViewById(R.id.xd);
        this.mAddressNew = (Button) findViewById(R.id.xe);
        this.mNoneAddress = findViewById(R.id.xf);
        this.mNoneAddBtn = (TextView) findViewById(R.id.coq);
        setLoadingNoNetworkListener(() -> getAddressListData());
        this.mNoneAddBtn.setOnClickListener(this.addAddressClickListener);
        this.mAddressNew.setOnClickListener(this.addAddressClickListener);
    }

    @Override
    public String getStatisticPageType() {
        return "addressListPage";
    }

    public static void launch(Context context, Contact address, int from, int reqCode, OnActivityResultListener listener) {
        // The mode is boxed as an Integer extra, and the listener receives the result for reqCode.
        Router.with(context).to(PayAddressActivity.class).putExtra("contact", address).putExtra("from", Integer.valueOf(from)).startForResult(reqCode, listener);
    }
}
