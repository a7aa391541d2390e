/*
 * Shows the signed-in user's saved delivery contacts in a list and hands one back to the calling
 * screen as the "contact" extra. onCreate reads the launch extras, wires the header, list and
 * adapter, then calls loadAddresses, which fetches contacts through AddressApi and swaps them into
 * the shared contacts field that AddressAdapter renders. Back navigation returns
 * getSelectedContact; in select mode, tapping a row returns that row's contact instead. Any result
 * from a child screen triggers a fresh loadAddresses.
 */
package com.quanoto.spring.ui.address;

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
import com.quanoto.modules.address.activity.AddressActivity;
import com.quanoto.modules.brick.HeaderBar;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.meta.Contact;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.spring.service.AddressApi;
import com.quanoto.spring.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressActivity extends BaseActivity {

	private AddressApi addressLoader;

	private ListView listView;

	/**
	 * Read from the launch intent and only forwarded to AddressActivity when the header's function
	 * button is tapped.
	 */
	boolean needRealName;

	private Button createButton;

	/**
	 * Id of the contact the caller currently has chosen; rows with this id get the marker image
	 * and a gray background.
	 */
	private String contactId;

	/**
	 * Shared list that the adapter reads on every call; it starts empty and is replaced by each
	 * successful load.
	 */
	List<Contact> contacts;

	private boolean selectMode;

	@Override
	public void onBackPressed() {
		// The returned contact can be null when no contacts are loaded, since getSelectedContact
		// returns null for an empty list.
		Intent intent = new Intent();
		intent.putExtra("contact", getSelectedContact());
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, so it comes ahead of the layout
		// call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_select_address);

		// If reading the extras throws, the exception is swallowed and the fields keep their
		// defaults: selectMode and needRealName false, contactId null.
		try {
			Intent intent = getIntent();
			// Opened from order confirmation, a tapped row is returned at once.
			selectMode = "OrderConfirmActivity".equals(intent.getStringExtra("from"));
			contactId = getIntent().getStringExtra("contactId");
			needRealName = getIntent().getBooleanExtra("needRealName", false);
		} catch (Exception e) {
		}

		// Set before the adapter is attached so getCount sees an empty list rather than a null
		// one.
		contacts = new ArrayList<Contact>();

		HeaderBar bar = (HeaderBar) findViewById(R.id.address_select_header_bar);
		bar.setTitle(getString(R.string.title_activity_select_address));
		bar.showFunctionButton(getString(R.string.address_manager));
		bar.setClickFunctionListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SelectAddressActivity.this,
						AddressActivity.class);
				intent.putExtra("needRealName", needRealName);
				// Request code 110 is not checked on return; onActivityResult reloads for any
				// result.
				startActivityForResult(intent, 110);
			}
		});
		bar.setBackClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("contact", getSelectedContact());
						setResult(RESULT_OK, intent);
						finish();
					}
				});

		listView = (ListView) findViewById(R.id.address_select_list_view);
		createButton = (Button) findViewById(R.id.address_select_create);
		createButton.setText("+ " + getString(R.string.title_activity_new_address));
		adapter = new AddressAdapter();
		listView.setAdapter(adapter);
		// Outside select mode no item listener is set, so tapping a row does nothing.
		if (selectMode) {
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Log.i("SelectAddressActivity", "on item click");
					adapter.notifyDataSetChanged();
					Intent intent = new Intent();
					intent.putExtra("contact", contacts.get(position));
					setResult(RESULT_OK, intent);
					finish();
				}
			});
		}

		// Contacts are fetched only when the login check passes; otherwise the list stays empty.
		if (com.quanoto.spring.ui.login.LoginUtils.checkLogin(this)) {
			loadAddresses();
		}

	}

	/**
	 * Each call either shows the offline view with a retry button or starts a request. The retry
	 * handler restores the loading view and calls this method again, so repeated taps issue
	 * repeated requests.
	 */
	private void loadAddresses() {
		if (!NetworkUtils.isNetworkAvailable()) {
			findViewById(R.id.address_info_select_loading).setVisibility(View.GONE);
			findViewById(R.id.address_select_no_network).setVisibility(View.VISIBLE);
			findViewById(R.id.loading_load_refresh).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							findViewById(R.id.address_info_select_loading)
									.setVisibility(View.VISIBLE);
							findViewById(R.id.address_select_no_network)
									.setVisibility(View.GONE);
							loadAddresses();
						}
					});
		} else {
			addressLoader = new AddressApi();
			addressLoader.loadContacts(new ResponseCallbacks.ResultCallback() {
				@Override
				public void onSuccess(Object object) {
					final List<Contact> contacts1 = (List<Contact>)object;

					// The create button gets its click handler only after a load succeeds or
					// fails, so before either callback runs, tapping it does nothing.
					SelectAddressActivity.this.createButton
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The limit counts the currently loaded list: with 10 contacts
									// a toast is shown and no screen opens, while with 9
									// NewAddressActivity opens.
									if ((SelectAddressActivity.this.contacts != null)
											&& (SelectAddressActivity.this.contacts.size() >= 10)) {
										ToastUtils.show(
												SelectAddressActivity.this,
												"最多只能添加十个地址哦");
									} else {
										Intent intent = new Intent(
												SelectAddressActivity.this,
												NewAddressActivity.class);
										startActivityForResult(intent, 110);
									}
								}
							});
					findViewById(R.id.address_select_no_address).setVisibility(
							View.GONE);
					findViewById(R.id.address_info_select_loading)
							.setVisibility(View.GONE);
					try {
						// The callback result replaces the list outright. A null or empty result
						// takes the else branch, which hides the list and shows the no-address
						// view.
						contacts = contacts1;
						if ((contacts != null) && (contacts.size() > 0)) {
							adapter.notifyDataSetChanged();
							listView.setVisibility(View.VISIBLE);
						} else {
							listView.setVisibility(View.GONE);
							findViewById(R.id.address_select_no_address)
									.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
						ToastUtils.show(SelectAddressActivity.this,
								"收货人信息解析出错");
					}
				}

				@Override
				public void onFailure(int code, String message) {
					// A negative code shows the message passed to the callback; any other code
					// shows a fixed toast.
					if (code < 0) {
						ToastUtils.show(SelectAddressActivity.this, message);
					} else {
						ToastUtils.show(SelectAddressActivity.this, "获取地址失败");
					}
					findViewById(R.id.address_info_select_loading).setVisibility(View.GONE);
					findViewById(R.id.address_select_no_network).setVisibility(View.VISIBLE);
					findViewById(R.id.loading_load_refresh).setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									findViewById(R.id.address_info_select_loading)
											.setVisibility(View.VISIBLE);
									findViewById(R.id.address_select_no_network)
											.setVisibility(View.GONE);
									loadAddresses();
								}
							});

					SelectAddressActivity.this.createButton
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if ((SelectAddressActivity.this.contacts != null)
											&& (SelectAddressActivity.this.contacts.size() >= 10)) {
										ToastUtils.show(
												SelectAddressActivity.this,
												"最多只能添加十个地址哦");
									} else {
										Intent intent = new Intent(
												SelectAddressActivity.this,
												NewAddressActivity.class);
										startActivityForResult(intent, 110);
									}
								}
							});
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super is not called, and every returning child screen, including a cancelled one, causes
		// a full reload.
		loadAddresses();
	}

	AddressAdapter adapter;

	final class AddressAdapter extends BaseAdapter {

		LayoutInflater inflater = LayoutInflater
				.from(SelectAddressActivity.this);

		@Override
		public int getCount() {
			// Reads the activity's list directly, so a newly assigned list shows after
			// notifyDataSetChanged.
			return SelectAddressActivity.this.contacts.size();
		}

		@Override
		public Object getItem(int position) {
			return SelectAddressActivity.this.contacts.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are row positions, not contact ids.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh holder is created on every call but is replaced by the tagged one when a
			// recycled view is supplied.
			ViewHolder holder = new ViewHolder();

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.select_address_item,
						null);
				holder.addressText = (TextView) convertView
						.findViewById(R.id.address_select_address);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.address_select_name);
				holder.defaultImage = (ImageView) convertView
						.findViewById(R.id.address_select_item_default);
				holder.phoneText = (TextView) convertView
						.findViewById(R.id.address_select_phone);
				holder.itemView = convertView;
				holder.authImage = (ImageView) convertView.findViewById(R.id.address_select_has_auth);
				holder.identifyText = (TextView) convertView.findViewById(R.id.address_select_identify);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Contact contact = SelectAddressActivity.this.contacts
					.get(position);
			holder.phoneText.setText(contact.getMobile());
			holder.nameText.setText(contact.getName());
			// A default flag of 0 shows the plain address; any other value prefixes a marker that
			// StringUtils.highlight colors red.
			if (contact.getDefaultFlag() == 0) {
				holder.addressText.setText(contact.getWholeAddress());
			} else {
				String address = contact.getWholeAddress();
				holder.addressText.setText(StringUtils.highlight("[默认]" + address,
						"[默认]", getResources().getColor(R.color.text_color_red)));
			}

			// Both branches set visibility and background, so a recycled row never keeps the
			// marker or gray background from the contact it showed before.
			if (StringUtils.isNotBlank(contactId) && contactId.equals(contact.getId())) {
				holder.defaultImage.setVisibility(View.VISIBLE);
				holder.itemView.setBackgroundColor(Color.parseColor("#f8f8f8"));
			} else {
				holder.defaultImage.setVisibility(View.INVISIBLE);
				holder.itemView.setBackgroundColor(Color.WHITE);
			}

			return convertView;
		}

		final class ViewHolder {
			TextView nameText;
			TextView phoneText;
			TextView addressText;
			ImageView defaultImage;
			View itemView;
			ImageView authImage;
			TextView identifyText;
		}
	}

	// Returns the contact matching contactId, or the first contact if none matches.
	final Contact getSelectedContact() {
		// The loop checks every entry without breaking, so if several contacts share contactId the
		// last one wins. A null or empty list returns null.
		Contact contact = null;
		if ((contacts != null) && (contacts.size() > 0)) {
			for (int i = 0; i < contacts.size(); i++) {
				if (contactId != null && contactId.equals(contacts.get(i).getId())) {
					contact = contacts.get(i);
				}
			}
			if (contact == null) {
				contact = contacts.get(0);
			}
		}
		return contact;
	}
}
