/*
 * Lets the user pick a delivery address. onCreate reads the entry extras, builds the header, list
 * and adapter, and fetches /user/address when logged in. SelectAddressLoadCallback fills the
 * shared contacts field, and SelectAddressAdapter marks the row whose id equals contactId. The
 * chosen contact goes back as the "contact" extra from onBackPressed, the header back button, or a
 * row tap when the entry came from order confirmation.
 */
package com.quanoto.ui.address;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.common.network.ApiClient;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.HeaderBar;
import com.quanoto.meta.Contact;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.spring.ui.login.UserInfoStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择收货地址
 */
public class SelectAddressActivity extends BaseActivity {

	/**
	 * fromOrderConfirm标识入口是否为订单确认页，是则点击列表项直接返回所选地址
	 */
	private boolean fromOrderConfirm;
	/**
	 * contactId用来标识当前是否已经有地址选择
	 */
	private String contactId;

	/**
	 * Taken from the needRealName extra; when true, rows show identity text and a verified icon,
	 * and new addresses open with certif_type 0.
	 */
	boolean needRealName;

	/**
	 * SelectAddressLoadCallback replaces this list as a whole; the adapter reads the field on
	 * every call, so the new list appears after notifyDataSetChanged.
	 */
	List<Contact> contacts;
	SelectAddressAdapter adapter;

	private Button createButton;

	ListView addressListView;

	@Override
	protected void onCreate(Bundle bundle) {
		// A window feature must be requested before content is set, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(bundle);
		this.setContentView(R.layout.activity_select_address);
		// Any exception while reading extras is swallowed, which leaves the fields at false, null
		// and false.
		try {
			String from = getIntent().getStringExtra("from");
			// Only this exact value enables returning a contact on row tap.
			fromOrderConfirm = StringUtils.isNotBlank(from) && from.equals("OrderConfirmActivity");
			contactId = getIntent().getStringExtra("contactId");
			needRealName = getIntent().getBooleanExtra("needRealName", false);
		} catch (Exception e) {
			// ignore
		}
		contacts = new ArrayList<Contact>();
		onSelectionChanged();
		// When not logged in, no request is made and the list stays empty.
		if (UserInfoStore.isLoggedIn(this)) {
			loadAddresses();
		}
	}

	/**
	 * Sets up the header buttons, the list and a new adapter over contacts; it is called once from
	 * onCreate.
	 */
	private void onSelectionChanged() {
		HeaderBar headerBar = (HeaderBar) findViewById(R.id.address_select_header_bar);
		headerBar.setTitle(getString(R.string.title_activity_select_address));
		headerBar.showFunctionButton(getString(R.string.address_manager));
		headerBar.setClickFunctionListener(new ManageAddressClickListener(this));
		// The back arrow returns the selected contact instead of cancelling.
		headerBar.setBackClickListener(new ConfirmSelectionClickListener(this));

		addressListView = (ListView) findViewById(R.id.address_select_list_view);
		createButton = (Button) findViewById(R.id.address_select_create);
		createButton.setText("+ " + getString(R.string.title_activity_new_address));
		adapter = new SelectAddressAdapter();
		addressListView.setAdapter(adapter);
		if (fromOrderConfirm) {
			Log.i("SelectAddressActivity", "from OrderConfirmActivity");
			addressListView.setOnItemClickListener(new AddressItemClickListener(this));
		}
	}

	/**
	 * Adapter backed directly by the outer contacts field, with no list of its own.
	 */
	class SelectAddressAdapter extends BaseAdapter {

		LayoutInflater inflater = LayoutInflater.from(SelectAddressActivity.this);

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
			return position;
		}

		private void bindItem(ViewHolder vh, Contact contact) {
			vh.phoneView.setText(contact.getPhone());
			vh.nameView.setText(contact.getName());

			// A defaultState of 0 shows the plain address; any other value adds a red-highlighted
			// tag in front.
			if (contact.getDefaultState() == 0) {
				vh.addressView.setText(contact.getWholeAddress());
			} else {
				String wholeAddress = contact.getWholeAddress();
				vh.addressView.setText(StringUtils.highlightText("[默认]" + wholeAddress, "[默认]", getResources().getColor(R.color.text_color_red)));
			}

			// Both branches set visibility and background, because recycled rows keep their
			// earlier state.
			if (StringUtils.isNotBlank(contactId) && contactId.equals(contact.getId())) {
				vh.defaultView.setVisibility(View.VISIBLE);
				vh.itemView.setBackgroundColor(Color.parseColor("#f8f8f8"));
			} else {
				vh.defaultView.setVisibility(View.INVISIBLE);
				vh.itemView.setBackgroundColor(Color.WHITE);
			}

			if (needRealName) {
				String identifyCode = contact.getIdentifyCodeWithStar();
				// The literal text "null" is treated like a blank code, so only the label shows.
				if (StringUtils.isNotBlank(identifyCode) && !identifyCode.equals("null")) {
					vh.identifyView.setText(getString(R.string.identify_card) + identifyCode);
				} else {
					vh.identifyView.setText(getString(R.string.identify_card));
				}

				vh.authView.setImageResource(contact.isRealName() ? R.drawable.identified : R.drawable.no_identify);
				vh.identifyView.setVisibility(View.VISIBLE);
				vh.authView.setVisibility(View.VISIBLE);
			} else {
				vh.identifyView.setVisibility(View.GONE);
				vh.authView.setVisibility(View.GONE);
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// This holder is thrown away when a recycled view supplies its tagged one.
			ViewHolder vh = new ViewHolder();
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.select_address_item, null);
				vh.addressView = (TextView) convertView.findViewById(R.id.address_select_address);
				vh.nameView = (TextView) convertView.findViewById(R.id.address_select_name);
				vh.defaultView = (ImageView) convertView.findViewById(R.id.address_select_item_default);
				vh.phoneView = (TextView) convertView.findViewById(R.id.address_select_phone);
				vh.itemView = convertView;
				vh.authView = (ImageView) convertView.findViewById(R.id.address_select_has_auth);
				vh.identifyView = (TextView) convertView.findViewById(R.id.address_select_identify);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			bindItem(vh, contacts.get(position));
			return convertView;
		}

		class ViewHolder {
			TextView addressView;
			TextView nameView;
			ImageView defaultView;
			TextView phoneView;

			View itemView;

			TextView identifyView;
			ImageView authView;
		}
	}

	/**
	 * When offline, it shows the no-network view and binds refresh to SelectRetryClickListener
	 * instead of sending a request; when online, it sends a GET with no parameters.
	 */
	final void loadAddresses() {
		if (!NetworkUtils.isNetworkConnected(this)) {
			findViewById(R.id.address_info_select_loading).setVisibility(View.GONE);
			findViewById(R.id.address_select_no_network).setVisibility(View.VISIBLE);
			findViewById(R.id.load_refresh).setOnClickListener(new SelectRetryClickListener(this));
			return;
		}

		// 访问收货地址管理列表
		ApiClient client = new ApiClient();
		client.requestGet("/user/address", (Map) null, new SelectAddressLoadCallback(this));
	}

	final void bindCreateListener() {
		createButton.setOnClickListener(new NewAddressButtonListener(this));
	}

	/**
	 * 使用了contactId来表示已有的地址，当前选中的地址为空，则默认选择第一个地址
	 */
	final Contact getSelectedContact() {
		// Picks the contact whose id equals contactId, else the first contact, else null for an
		// empty list. For example, with contactId "b" and ids a, b, c it returns b, and with "z"
		// it returns a. The scan does not stop at a match, so with duplicate ids the last one
		// wins.
		Contact selectedContact = null;
		if (contacts != null && contacts.size() > 0) {
			for (int i = 0; i < contacts.size(); i++) {
				// 判断已经选择的地址
				selectedContact = contactId != null && contactId.equals(contacts.get(i).getId()) ? contacts.get(i) : selectedContact;
			}
			if (null == selectedContact) {
				// 未选择地址，默认选择第一个
				selectedContact = contacts.get(0);
			}

		}
		return selectedContact;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent returnData) {
		// The list reloads whatever the request or result code, covering returns from both the
		// manager and the new-address screen.
		loadAddresses();
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		// Back always returns RESULT_OK, with a null contact if nothing has loaded.
		intent.putExtra("contact", getSelectedContact());
		setResult(RESULT_OK, intent);
		finish();
	}
}
