/*
 * Shows the signed-in user's saved shipping contacts in a list and sends add, set-default and
 * delete requests to an AddressApi instance. onCreate turns intent extras into needRealName and
 * pageType, then onSelectionChanged sets up the header and create button and calls loadContacts
 * only when the user is logged in. loadContacts either shows a no-network panel with a retry
 * listener, or attaches a new AddressAdapter and starts fetchAddressList, whose callback receives
 * this activity. The adapter reads the shared contacts list directly, and a row position is an
 * index into that list. The package-visible methods are reachable from the listener and callback
 * classes that are built here with this activity or adapter.
 */
package com.quanoto.ui.address;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.framework.ui.HeaderBar;
import com.quanoto.meta.Contact;
import com.quanoto.spring.service.AddressApi;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.spring.ui.login.UserInfoStore;

import java.util.ArrayList;
import java.util.List;

public class AddressActivity extends BaseActivity {

    /**
     * Set once in onCreate to 0, 1 or 2; see the comment there for which extras pick each value.
     */
    int pageType;

    /**
     * Backing list for the adapter; getCount, getItem, getView and deleteAddress all index into it
     * by row position.
     */
    List<Contact> contacts = new ArrayList<Contact>();
    ListView listView;

    AddressAdapter adapter;

    private Button createButton;

    /**
     * When true, each row also shows the masked ID number and the verified or unverified icon.
     */
    private boolean needRealName;

    private AddressApi addressService = new AddressApi();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this has to stay ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        String from = getIntent().getStringExtra("from");
        // Coming from "MyQuanoto" forces real-name display and page type 1. Otherwise the
        // needRealName extra gives type 0, or type 2 when it is missing or false.
        if (StringUtils.isNotBlank(from) && from.equals("MyQuanoto")) {
            needRealName = true;
            pageType = 1;
        } else {
            needRealName = getIntent().getBooleanExtra("needRealName", false);
            pageType = needRealName ? 0 : 2;
        }
        onSelectionChanged();
    }

    private void onSelectionChanged() {
        // 设置顶部导航条
        HeaderBar headerBar = (HeaderBar) findViewById(R.id.address_header_bar);
        headerBar.setTitle(getString(R.string.address_address) + getString(R.string.address_manager));
        headerBar.updateFunctionVisibility(false);
        // 设置创建按钮
        createButton = (Button) findViewById(R.id.address_create_address);
        createButton.setText(getString(R.string.title_activity_new_address));
        // Logged-out users get the header and button but no list, and nothing is fetched.
        if (UserInfoStore.isLoggedIn(this)) {
            loadContacts();
        }
    }

    final void loadContacts() {

        // Offline: hides the spinner and the create-button area and shows the no-network panel,
        // whose refresh control gets a retry listener holding this activity.
        if (!NetworkUtils.isNetworkConnected(this)) {
            findViewById(R.id.address_info_loading).setVisibility(View.GONE);
            findViewById(R.id.address_no_network).setVisibility(View.VISIBLE);

            findViewById(R.id.address_create_bt_container).setVisibility(View.GONE);
            findViewById(R.id.load_refresh).setOnClickListener(new AddressRetryListener(this));
            return;
        }

        listView = (ListView) findViewById(R.id.address_list_view);
        listView.setVisibility(View.VISIBLE);

        // Every call to loadContacts builds a new adapter, including reloads after returning from
        // another screen.
        adapter = new AddressAdapter();
        listView.setAdapter(adapter);
        fetchAddressList();
    }

    private void fetchAddressList() {
        addressService.fetchAddressList(new AddressLoadCallback(this));
    }

    /**
     * Uses the button looked up in onSelectionChanged, so it must not run before that method.
     */
    final void bindCreateButton() {
        createButton.setOnClickListener(new AddAddressClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1000 with RESULT_OK triggers a full reload from the server; a
        // cancelled result or any other request leaves the list as it is.
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                loadContacts();
            }
        }
    }

    /**
     * Adapter over the outer contacts list; it builds rows and wires per-row listeners that
     * receive this adapter.
     */
    class AddressAdapter extends BaseAdapter {

        final AddressActivity activity = AddressActivity.this;

        LayoutInflater inflater;

        private AddressAdapter() {
            inflater = LayoutInflater.from(AddressActivity.this);
        }

        class ViewHolder {
            TextView addressText;
            TextView nameText;
            TextView phoneText;
            CheckBox defaultCheck;
            ImageView authIcon;
            View itemContainer;
            View setDefaultView;
            TextView deleteText;
            TextView identifyText;
            ImageView rubbishIcon;
        }

        /**
         * Rows are recycled, so both branches reset every view and listener. A default row that
         * once showed a non-default contact would otherwise keep its old set-default listeners.
         */
        private void bindItem(ViewHolder holder, Contact contact) {
            holder.nameText.setText(contact.getName());
            holder.phoneText.setText(contact.getPhone());
            String address = contact.getWholeAddress();
            // A default state of 1 marks the default address: its checkbox is locked, and its
            // address is prefixed with "[默认]", which is highlighted in red.
            if (contact.getDefaultState() == 1) {
                holder.defaultCheck.setChecked(true);
                holder.defaultCheck.setEnabled(false);
                holder.defaultCheck.setOnClickListener(null);
                holder.setDefaultView.setOnClickListener(null);
                holder.addressText.setText(StringUtils.highlightText("[默认]" + address, "[默认]",
                        getResources().getColor(R.color.text_color_red)));
            } else {
                holder.defaultCheck.setChecked(false);
                holder.defaultCheck.setEnabled(true);
                holder.addressText.setText(address);
                holder.defaultCheck.setOnClickListener(new SetDefaultClickListener(this, contact));
                holder.setDefaultView.setOnClickListener(new SetDefaultButtonListener(this, contact));
            }

            if (needRealName) {
                String idNoWithStar = contact.getIdentifyCodeWithStar();
                // A blank value or the literal string "null" counts as no ID, so only the label is
                // shown; for example, "null" gives just the identify_card text.
                if (StringUtils.isNotBlank(idNoWithStar) && !idNoWithStar.equals("null")) {
                    holder.identifyText.setText(getString(R.string.identify_card) + idNoWithStar);
                } else {
                    holder.identifyText.setText(getString(R.string.identify_card));
                }
                holder.authIcon.setImageResource(contact.isRealName() ? R.drawable.identified
                        : R.drawable.no_identify);
                holder.identifyText.setVisibility(View.VISIBLE);
                holder.authIcon.setVisibility(View.VISIBLE);
            } else {
                holder.identifyText.setVisibility(View.GONE);
                holder.authIcon.setVisibility(View.GONE);
            }
        }

        @Override
        public int getCount() {
            return contacts.size();
        }

        @Override
        public Object getItem(int position) {
            return contacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id; no stable ids come from the contacts.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = new ViewHolder();

            // A new row inflates the layout and stores its holder as the view tag. A recycled row
            // takes its holder back from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.address_item, null);
                holder.itemContainer = convertView.findViewById(R.id.address_item_container);
                holder.addressText = (TextView) convertView.findViewById(R.id.address_item_address);
                holder.nameText = (TextView) convertView.findViewById(R.id.address_item_name);
                holder.defaultCheck = (CheckBox) convertView.findViewById(R.id.address_item_radio);
                holder.deleteText = (TextView) convertView.findViewById(R.id.address_item_delete);
                holder.rubbishIcon = (ImageView) convertView.findViewById(R.id.address_item_rubbish);
                holder.phoneText = (TextView) convertView.findViewById(R.id.address_item_phone);
                holder.setDefaultView = convertView.findViewById(R.id.address_item_set_default);
                holder.authIcon = (ImageView) convertView.findViewById(R.id.address_item_auth);
                holder.identifyText = (TextView) convertView.findViewById(R.id.address_item__identify);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            bindItem(holder, contacts.get(position));

            // The delete, rubbish-icon and row-tap listeners are rebuilt on every bind with the
            // current position, so a recycled view never keeps an earlier row's index.
            holder.deleteText.setOnClickListener(new DeleteAddressClickListener(this, position));
            //rubbish image
            holder.rubbishIcon.setOnClickListener(new DeleteAddressButtonListener(this, position));
            holder.itemContainer.setOnClickListener(new EditAddressClickListener(this, position));

            return convertView;
        }

    }

    /**
     * Sends only the contact id; the callback also gets the contact object.
     */
    final void setDefaultAddress(Contact contact) {
        addressService.setDefaultAddress(contact.getId(), new SetDefaultCallback(this, contact));
    }

    /**
     * The confirm button's listener carries the row index; the cancel button gets a listener that
     * only holds this activity.
     */
    final void showDeleteConfirm(final int index) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认删除该地址吗？");
        builder.setPositiveButton("确认", new DeleteConfirmListener(this, index));
        builder.setNegativeButton("取消", new DismissDialogListener(this));
        builder.create().show();
    }

    final void deleteAddress(int index) {
        // Looks up the id by index at call time, so the index must still be within contacts, or
        // List.get throws IndexOutOfBoundsException.
        addressService.deleteAddress(contacts.get(index).getId(), new DeleteCallback(this));
    }

}
