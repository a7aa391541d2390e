/*
 * Lets a user pick a delivery contact from the server's address list and hands the chosen Contact
 * back to the caller as the activity result. onCreate reads the extras, builds the list view with
 * an adapter that reads mContactList directly, and loads data only when the user is logged in.
 * initData fetches the list, replaces mContactList and refreshes the adapter, and returning from
 * the address manager or the new-address screen reloads it through onActivityResult. Back press
 * and one header button return the contact matching the incoming contactId, or the first one. A
 * row tap returns that row, but only when the screen was opened from the order confirmation
 * screen.
 */
package com.quanoto.modules.address.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.StringUtils;
import com.quanoto.common.utils.NetworkUtils;
import app.util.ToastUtils;
import com.quanoto.modules.account.login.LoginHelper;
import app.address2.AddressApi;
import com.quanoto.modules.address.model.AddressList;
import com.quanoto.modules.address.model.Contact;
import com.quanoto.modules.brick.HeaderBar;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.brick.component.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectAddressActivity extends BaseActivity {
    private static final String TAG = "SelectAddressActivity";
    private ListView mListView;
    private Button mCreateAddressBt;
    private ContactAdapter mAdapter;
    private List<Contact> mContactList;
    /**
     * Set only when the "from" extra equals "OrderConfirmActivity"; it decides whether rows are
     * tappable.
     */
    private boolean mIsFromOrderConfirm;
    /**
     * Id of the contact chosen before; used to pick the result on back press and to mark the
     * matching row.
     */
    private String mContactId;
    private boolean mNeedRealName;

    /** Returns the contact matching mContactId, or the first contact if none matches. */
    private Contact getSelectContact() {
        // Scans the whole list without breaking, so with duplicate ids the last match wins. A null
        // or empty list yields null, which is then put into the result intent as the contact.
        Contact selectedContact = null;
        if (mContactList != null && mContactList.size() > 0) {
            for (int i = 0; i < mContactList.size(); i++) {
                if (mContactId != null && mContactId.equals(mContactList.get(i).getId())) {
                    selectedContact = mContactList.get(i);
                }
            }
            if (selectedContact == null) {
                selectedContact = mContactList.get(0);
            }
        }
        return selectedContact;
    }

    /**
     * Either shows the no-network panel or starts a query. The panel's refresh button shows the
     * spinner again and re-enters this method, so a retry can be repeated any number of times.
     */
    private void initData() {
        if (!NetworkUtils.isNetworkAvailable()) {
            findViewById(R.id.address_info_select_loading).setVisibility(View.GONE);
            findViewById(R.id.address_select_no_network).setVisibility(View.VISIBLE);
            findViewById(R.id.loading_load_refresh).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    findViewById(R.id.address_info_select_loading).setVisibility(View.VISIBLE);
                    findViewById(R.id.address_select_no_network).setVisibility(View.GONE);
                    initData();
                }
            });
            return;
        }
        // A fresh query on every call, because onActivityResult reloads through here.
        AddressApi.queryAddressList(new CallbackHolder.Callback2<AddressList>() {
            @Override
            public final void onFail(int code, String msg) {
                // A negative code shows the message passed in; any other code shows a fixed
                // failure text.
                if (code < 0) {
                    ToastUtils.show(SelectAddressActivity.this, msg);
                } else {
                    ToastUtils.show(SelectAddressActivity.this, "获取地址失败");
                }
                findViewById(R.id.address_info_select_loading).setVisibility(View.GONE);
                findViewById(R.id.address_select_no_network).setVisibility(View.VISIBLE);
                findViewById(R.id.loading_load_refresh).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        findViewById(R.id.address_info_select_loading).setVisibility(View.VISIBLE);
                        findViewById(R.id.address_select_no_network).setVisibility(View.GONE);
                        initData();
                    }
                });
                // The create button gets its listener only once a query has returned, on failure
                // as well as on success. Before that, or with no network or no login, tapping it
                // does nothing.
                SelectAddressActivity.this.setAddAddressListener();
            }

            @Override
            public final void onSuccess(AddressList data) {
                // This read sits outside the try below, so only the later steps are covered by its
                // catch.
                List<Contact> contactList = data != null ? data.contactList : null;
                SelectAddressActivity.this.setAddAddressListener();
                SelectAddressActivity.this.findViewById(R.id.address_select_no_address).setVisibility(View.GONE);
                SelectAddressActivity.this.findViewById(R.id.address_info_select_loading).setVisibility(View.GONE);
                try {
                    SelectAddressActivity.this.mContactList = contactList;
                    // A null or empty result hides the list and shows the no-address panel,
                    // returning before the adapter is notified.
                    if (SelectAddressActivity.this.mContactList == null || SelectAddressActivity.this.mContactList.size() <= 0) {
                        SelectAddressActivity.this.mListView.setVisibility(View.GONE);
                        SelectAddressActivity.this.findViewById(R.id.address_select_no_address).setVisibility(View.VISIBLE);
                        return;
                    }
                    // The adapter reads mContactList directly, so notifying it is enough to show
                    // the new list.
                    SelectAddressActivity.this.mAdapter.notifyDataSetChanged();
                    SelectAddressActivity.this.mListView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    ToastUtils.show(SelectAddressActivity.this, "收货人信息解析出错");
                }
            }
        });
    }

    private void initView() {
        HeaderBar headerBar = (HeaderBar) findViewById(R.id.address_select_header_bar);
        headerBar.setTitle(getString(R.string.title_activity_select_address));
        headerBar.showFunctionButton(getString(R.string.address_manager));
        headerBar.setClickFunctionListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Opens the address manager, passing needRealName through; its result comes back
                // to onActivityResult.
                Intent intent = new Intent(SelectAddressActivity.this, AddressActivity.class);
                intent.putExtra("needRealName", SelectAddressActivity.this.mNeedRealName);
                SelectAddressActivity.this.startActivityForResult(intent, 110);
            }
        });
        headerBar.findViewById(R.id.bzr).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Same result as the back press: the contact from getSelectContact with result
                // code -1, which is Activity.RESULT_OK.
                Intent data = new Intent();
                data.putExtra("contact", SelectAddressActivity.this.getSelectContact());
                SelectAddressActivity.this.setResult(-1, data);
                SelectAddressActivity.this.finish();
            }
        });
        this.mListView = (ListView) findViewById(R.id.address_select_list_view);
        this.mCreateAddressBt = (Button) findViewById(R.id.address_select_create);
        this.mCreateAddressBt.setText("+ " + getString(R.string.title_activity_new_address));
        this.mAdapter = new ContactAdapter();
        this.mListView.setAdapter(this.mAdapter);
        // Rows are clickable only in the order confirmation flow; elsewhere taps do nothing.
        if (this.mIsFromOrderConfirm) {
            this.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Log.i(SelectAddressActivity.TAG, "on item click");
                    SelectAddressActivity.this.mAdapter.notifyDataSetChanged();
                    Intent data = new Intent();
                    // Returns the tapped row's contact, not the one matching mContactId.
                    data.putExtra("contact", (Serializable) SelectAddressActivity.this.mContactList.get(position));
                    SelectAddressActivity.this.setResult(-1, data);
                    SelectAddressActivity.this.finish();
                }
            });
        }
    }

    private void setAddAddressListener() {
        this.mCreateAddressBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Example: with ten contacts the toast is shown and no screen opens; with nine,
                // NewAddressActivity starts. A null list never blocks the new-address screen.
                if (SelectAddressActivity.this.mContactList != null && SelectAddressActivity.this.mContactList.size() >= 10) {
                    ToastUtils.show(SelectAddressActivity.this, "最多只能添加十个地址哦");
                } else {
                    SelectAddressActivity.this.startActivityForResult(new Intent(SelectAddressActivity.this, NewAddressActivity.class), 110);
                }
            }
        });
    }

    /**
     * Reloads on every return, whatever the request or result code, so changes made in either
     * child screen show up; it also reloads after a cancel.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        initData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        boolean isLoggedIn = false;
        // Must run before setContentView, which is why it comes before super.onCreate and the
        // layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        // If reading the extras throws, the fields keep their defaults: not from order
        // confirmation, no contact id, no real-name need.
        try {
            this.mIsFromOrderConfirm = "OrderConfirmActivity".equals(getIntent().getStringExtra("from"));
            this.mContactId = getIntent().getStringExtra("contactId");
            this.mNeedRealName = getIntent().getBooleanExtra("needRealName", false);
        } catch (Exception e) {
        }
        // An empty list lets the adapter report zero rows before the first query returns.
        this.mContactList = new ArrayList();
        initView();
        if (LoginHelper.isLogin()) {
            isLoggedIn = true;
        }
        // Without a login nothing is fetched and the list stays empty.
        if (isLoggedIn) {
            initData();
        }
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra("contact", getSelectContact());
        setResult(-1, data);
        finish();
    }

    /**
     * Renders one row per contact straight from mContactList; row ids are just positions.
     */
    private final class ContactAdapter extends BaseAdapter {
        LayoutInflater inflater;

        private ContactAdapter() {
            this.inflater = LayoutInflater.from(SelectAddressActivity.this);
        }

        @Override
        public final long getItemId(int position) {
            return (long) position;
        }

        @Override
        public final int getCount() {
            return SelectAddressActivity.this.mContactList.size();
        }

        @Override
        public final Object getItem(int position) {
            return SelectAddressActivity.this.mContactList.get(position);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when no recycled view is given, caching its child views in a
            // ViewHolder stored as the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = this.inflater.inflate(R.layout.select_address_item, null);
                holder.addressText = (TextView) convertView.findViewById(R.id.address_select_address);
                holder.name = (TextView) convertView.findViewById(R.id.address_select_name);
                holder.defaultMark = (ImageView) convertView.findViewById(R.id.address_select_item_default);
                holder.phoneText = (TextView) convertView.findViewById(R.id.address_select_phone);
                holder.itemView = convertView;
                holder.identifyText = (TextView) convertView.findViewById(R.id.address_select_identify);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Contact c = SelectAddressActivity.this.mContactList.get(position);
            holder.phoneText.setText(c.getMobile());
            holder.name.setText(c.getName());
            // A nonzero default flag prefixes the address with a tag shown in red through
            // StringUtils.highlight.
            if (c.getDefaultFlag() == 0) {
                holder.addressText.setText(c.getWholeAddress());
            } else {
                String address = c.getWholeAddress();
                holder.addressText.setText(StringUtils.highlight("[默认]" + address, "[默认]", SelectAddressActivity.this.getResources().getColor(R.color.text_color_red)));
            }
            // The row whose id equals mContactId shows the mark and a light grey background; every
            // other row hides the mark (INVISIBLE keeps its space) and uses white, which is -1 as
            // a colour int. Both branches set both values, so a recycled row never keeps another
            // row's state.
            if (StringUtils.isNotBlank(SelectAddressActivity.this.mContactId) && SelectAddressActivity.this.mContactId.equals(c.getId())) {
                holder.defaultMark.setVisibility(View.VISIBLE);
                holder.itemView.setBackgroundColor(Color.parseColor("#f8f8f8"));
            } else {
                holder.defaultMark.setVisibility(View.INVISIBLE);
                holder.itemView.setBackgroundColor(-1);
            }
            return convertView;
        }

        final class ViewHolder {
            TextView addressText;
            TextView identifyText;
            ImageView defaultMark;
            TextView name;
            TextView phoneText;
            View itemView;

            ViewHolder() {
            }
        }
    }
}
