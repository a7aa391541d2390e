/*
 * Shows the signed-in user's saved delivery addresses in a list and manages them. Creating,
 * editing, deleting and setting a default each go through AddressApi callbacks. On create the
 * screen reads its intent extras, builds the views and, once login and network checks pass,
 * fetches the list into mContactList, which AddressAdapter reads directly. Create and edit screens
 * are opened with request code 1000, and a RESULT_OK return reloads the whole list. A delete plays
 * a removal animation first and then replaces the list from the delete response.
 */
package com.quanoto.modules.address.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanoto.R;
import app.address2.AddressApi;
import app.core.base.util.AnimationHelper;
import app.ui.touch.ForbidFastClickListener;
import com.bradelor.title.TitleLayout;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.modules.account.login.LoginHelper;
import com.quanoto.modules.address.model.AddressList;
import com.quanoto.modules.address.model.Contact;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.StatisticsTracker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressActivity extends BaseActivity {

    /**
     * Value of the "from" extra that puts the screen into the mode with real-name checking forced
     * on.
     */
    public static final String FROM = "MyQuanoto";
	private static final String TAG = "AddressActivity";
	/**
	 * 地址列表
	 */
	private List<Contact> mContactList = new ArrayList<Contact>();

	private AddressAdapter mAdapter;

	private ListView mListView;

	private Button mCreateAddressBt;

	private Button mAddAddressBt;

	/**
	 * Lets only the first empty response open the new-address screen automatically; it is kept
	 * across state saves.
	 */
	private boolean isFirstEnter = true;

	private View mAddressAddView;

	private int mCertifyType;
	private boolean mNeedRealName;

	/**
	 * Both add buttons share this listener and refuse a new address once ten are held. The
	 * statistics call runs whether or not the screen opens.
	 */
	private View.OnClickListener mAddAddressListener = new ForbidFastClickListener() {
		@Override
		public void onForbidFastClick(View v) {
			if (mContactList != null && mContactList.size() >= 10) {
				ToastUtils.show(AddressActivity.this, "最多只能添加十个地址哦");
			} else {
				toNewAddressActivity();
			}
			dotNewAddress(v);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this runs before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
        // Example: from equal to FROM gives type 1 with real name needed. Otherwise the
        // needRealName extra decides: true gives type 0, and false or missing gives type 2.
        String from = getIntent().getStringExtra("from");
        if (StringUtils.isNotBlank(from) && from.equals(FROM)) {
            mCertifyType = 1;
            mNeedRealName = true;
        } else {
            mNeedRealName = getIntent().getBooleanExtra("needRealName",false);
            mCertifyType =  mNeedRealName ? 0 : 2;
        }
		initView();
	}

	/**
	 * The footer with the create button is added here, before initData installs the adapter.
	 */
	private void initView() {
		mTitleLayout = (TitleLayout) findViewById(R.id.address_title);
		// 添加地址按钮
		mAddressAddView = getLayoutInflater().inflate(R.layout.header_address_add, null);
		mCreateAddressBt = (Button) mAddressAddView.findViewById(R.id.address_create_address);
		mCreateAddressBt.setText(getString(R.string.title_activity_new_address));
		// 没有地址时，添加地址按钮
		mAddAddressBt = (Button) findViewById(R.id.no_address_create_address);
		mAddAddressBt.setOnClickListener(mAddAddressListener);

		mListView = (ListView) findViewById(R.id.address_list_view);
		mListView.addFooterView(mAddressAddView);
		// Without a login the method returns before any adapter is set, so the list stays empty
		// and nothing is fetched.
		if (!LoginHelper.checkLogin(this)) {
			return;
		}
		initData();
	}

	/**
	 * 检查网络：有网络时加载地址列表，否则显示无网络提示
	 */
	private void initData() {
		// With no network, the no-network view shows, and its refresh button calls initData again,
		// retrying until a connection exists. Otherwise a fresh adapter is installed on each call,
		// including reloads after a create or edit returns.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			findViewById(R.id.address_info_loading).setVisibility(View.GONE);
			findViewById(R.id.address_no_network).setVisibility(View.VISIBLE);

			findViewById(R.id.loading_load_refresh).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					findViewById(R.id.address_info_loading).setVisibility(View.VISIBLE);
					findViewById(R.id.address_no_network).setVisibility(View.GONE);
					initData();
				}
			});
		} else {
			mAdapter = new AddressAdapter();
			mListView.setAdapter(mAdapter);
			getAddressList();
		}

	}

	/**
	 * 获取地址列表
	 */
	private void getAddressList() {
		// The footer create button gets its listener only after a success or failure response
		// arrives, so it does nothing while the first request is pending.
		AddressApi.queryAddressList(new CallbackHolder.Callback2<AddressList>() {
			@Override
			public void onSuccess(AddressList addressList) {
				handleContacts(addressList != null ? addressList.contactList : null);
			}

			public void handleContacts(List<Contact> contacts) {
				mCreateAddressBt.setOnClickListener(mAddAddressListener);
				try {
					// A null list is replaced by an empty one, so the adapter's getCount and
					// getItem never see null.
					mContactList = contacts != null ? contacts : new ArrayList<Contact>();
					if (mContactList != null && mContactList.size() > 0) {
						// 隐藏loading
						findViewById(R.id.address_info_loading).setVisibility(View.GONE);
						findViewById(R.id.address_no_address).setVisibility(View.GONE);
						mAdapter.notifyDataSetChanged();
						mListView.setVisibility(View.VISIBLE);
					} else {
						// Only the first empty result opens the new-address screen. The no-address
						// view still appears after a 500 ms delay, whichever way this goes.
						if (isFirstEnter) {
							/** 第一次进入时，如果没有地址，弹出新建地址 */
							toNewAddressActivity();
						}
						mListView.postDelayed(new Runnable() {
							@Override
							public void run() {
								findViewById(R.id.address_info_loading).setVisibility(View.GONE);
								findViewById(R.id.address_no_address).setVisibility(View.GONE);
								mListView.setVisibility(View.GONE);
								findViewById(R.id.address_no_address).setVisibility(View.VISIBLE);
							}
						}, 500);
					}
				} catch (Exception e) {
					// The catch swallows errors after logging, and isFirstEnter is still cleared
					// below.
					Log.i(TAG, "收货人信息解析出错");
				}

				isFirstEnter = false;
			}

			@Override
			public void onFail(int code, String errorMsg) {
				// A negative code shows the server's message; any other code shows a generic
				// failure text.
				if (code < 0) {
					ToastUtils.show(AddressActivity.this, errorMsg);
				} else {
					ToastUtils.show(AddressActivity.this, "获取地址失败");
				}
				mCreateAddressBt.setOnClickListener(mAddAddressListener);
			}
		});
	}

	/**
	 * 解析服务端返回的地址列表
	 */
	private void parseAddressList(JSONObject response) throws JSONException {
		// Replaces the whole list with the "contactList" array of a delete response, and throws
		// JSONException if that array is absent.
		mContactList = AddressApi.parseContactList(response.getJSONArray("contactList"));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		/**更新地址列表**/
		if (requestCode == 1000 && resultCode == RESULT_OK) {
			initData();
		}
	}

	/**
	 * 设置默认地址
	 */
	private void setDefault(final Contact contact) {
		// On success the list is updated locally: the contact with the matching id gets flag 1 and
		// every other contact 0, so exactly one row shows as default without refetching.
		AddressApi.setDefaultAddress(contact.getId(), new CallbackHolder.Callback2<JSONObject>() {
			@Override
			public void onSuccess(JSONObject o) {
				handleSetDefault(o);
			}

			public void handleSetDefault(JSONObject response) {
				ToastUtils.show(AddressActivity.this, "");
				for (Contact c : mContactList) {
					if (c.getId().equals(contact.getId())) {
						c.setDefaultFlag(1);
					} else {
						c.setDefaultFlag(0);
					}
				}
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFail(int code, String errorMsg) {
				ToastUtils.show(AddressActivity.this, errorMsg);
			}
		});

	}

	@Override
	public void onTitleAction(int id) {
		super.onTitleAction(id);
		switch (id) {
		// This title action is held to the same ten-address limit as the two buttons before
		// opening the new-address screen.
		case 524288:// 新增地址
			if (mContactList != null && mContactList.size() >= 10) {
				ToastUtils.show(this, "最多只能添加十个地址哦");
			} else {
				toNewAddressActivity();
			}
			dotNewAddress(mTitleLayout.findViewWithTag(id));
			break;
		default:
			break;
		}
	}

	/**
	 * The same event is recorded for the title-bar function view and the footer create button; a
	 * click from any other view records nothing.
	 */
	private void dotNewAddress(View view) {
		if (view.getId() == R.id.title_bar_function) {
			StatisticsTracker.trackEvent("收货地址管理", "新建收货地址", "");
		} else if (view.getId() == R.id.address_create_address) {
			StatisticsTracker.trackEvent("收货地址管理", "新建收货地址", "");
		}
	}

	/**
	 * 跳转至新增收货地址
	 */
	private void toNewAddressActivity() {
		// edit=false tells the next screen to create. Request code 1000 makes its RESULT_OK
		// trigger a reload in onActivityResult.
		Intent intent = new Intent(this, NewAddressActivity.class);
		intent.putExtra("edit", false);
		startActivityForResult(intent, 1000);

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saving the flag stops a recreated activity from opening the new-address screen again
		// after the user has already been sent there.
		outState.putBoolean("isFirstEnter", isFirstEnter);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		isFirstEnter = savedInstanceState.getBoolean("isFirstEnter");
	}

	/**
	 * 地址列项
	 */
	private class AddressAdapter extends BaseAdapter {
		/**
		 * The adapter keeps no copy of the data: every count, item and row reads mContactList, so
		 * replacing that field and calling notifyDataSetChanged is how the list updates.
		 */
		LayoutInflater inflater = LayoutInflater.from(AddressActivity.this);

		@Override
		public int getCount() {
			return mContactList.size();
		}

		@Override
		public Object getItem(int position) {
			return mContactList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			// A recycled row marked stale by the delete animation is discarded and a new row
			// inflated, rather than reusing the view that animateRemoval played on.
			if (view == null) {
				view = inflater.inflate(R.layout.address_item, null);
				initViewHolder(view);
			} else {
				AddressViewHolder aptr = (AddressViewHolder) view.getTag();
				if (aptr.stale) {
					view = inflater.inflate(R.layout.address_item, null);
					initViewHolder(view);
				}
			}
			AddressViewHolder vh = (AddressViewHolder) view.getTag();
			final Contact contact = mContactList.get(position);
			bindData(vh, contact);
			// Listeners are rebuilt on every bind, so they always capture this row's current view
			// and position, not those of an earlier binding of a recycled row.
			final View finalView = view;
			vh.deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					confirmDelete(finalView, position);
					StatisticsTracker.trackEvent("收货地址管理", "", null, null);
				}
			});
			vh.rubbishIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					confirmDelete(finalView, position);
					StatisticsTracker.trackEvent("收货地址管理", "", null, null);
				}
			});
			vh.container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(AddressActivity.this, NewAddressActivity.class);
					intent.putExtra("edit", true);
					// The contact is passed as a Serializable extra and its id recorded for
					// statistics. The edit screen also returns with request code 1000, so saving
					// triggers a reload.
					intent.putExtra("contact", (Serializable) mContactList.get(position));

					startActivityForResult(intent, 1000);
					StatisticsTracker.trackEvent("收货地址管理", "", null, null);
					BaseDotBuilder.jumpAttributeMap.put("nextId", mContactList.get(position).getId());
				}
			});
			return view;
		}

		/**
		 * Each new row starts with stale false, and its holder is stored as the view tag, which
		 * getView and animateAndRefresh read back.
		 */
		private View initViewHolder(View view) {
			AddressViewHolder vh = new AddressViewHolder();
			vh.container = view.findViewById(R.id.address_item_container);
			vh.addressText = (TextView) view.findViewById(R.id.address_item_address);
			vh.name = (TextView) view.findViewById(R.id.address_item_name);
			vh.checkBox = (CheckBox) view.findViewById(R.id.address_item_radio);
			vh.deleteButton = (TextView) view.findViewById(R.id.address_item_delete);
			vh.rubbishIcon = (ImageView) view.findViewById(R.id.address_item_rubbish);
			vh.phoneText = (TextView) view.findViewById(R.id.address_item_phone);
			vh.setDefaultView = view.findViewById(R.id.address_item_set_default);
			vh.authIcon = (ImageView) view.findViewById(R.id.address_item_auth);
			vh.identifyText = (TextView) view.findViewById(R.id.address_item__identify);
			vh.stale = false;
			view.setTag(vh);
			return view;
		}

		/**
		 * 设置地址列表项
		 */
		private void bindData(AddressViewHolder holder, final Contact contact) {
			holder.name.setText(contact.getName());
			holder.phoneText.setText(contact.getMobile());
			String wholeAddress = contact.getWholeAddress();
			// Recycled rows may carry a previous row's listeners, so both branches set them
			// explicitly. A default row is checked and disabled with listeners cleared; any other
			// row calls setDefault from the checkbox or its label area.
			if (contact.getDefaultFlag() == 1) {
				holder.checkBox.setChecked(true);
				holder.checkBox.setEnabled(false);
				holder.checkBox.setOnClickListener(null);
				holder.setDefaultView.setOnClickListener(null);
				holder.addressText.setText(wholeAddress);
			} else {
				holder.checkBox.setChecked(false);
				holder.checkBox.setEnabled(true);
				holder.addressText.setText(wholeAddress);
				holder.checkBox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setDefault(contact);
					}
				});
				holder.setDefaultView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setDefault(contact);
					}
				});
			}

		}

		class AddressViewHolder {
			TextView addressText;
			TextView name;
			CheckBox checkBox;
			TextView deleteButton;
			View container;
			ImageView rubbishIcon;
			boolean stale;
			TextView phoneText;
			View setDefaultView;
			ImageView authIcon;
			TextView identifyText;
		}

		/**
		 * The list is replaced only after the removal animation ends, so the vanishing row is not
		 * rebound mid-animation. The animated view is then marked stale so getView will not reuse
		 * it.
		 */
		private void animateAndRefresh(final View v, final JSONObject response) {
			AnimationHelper.animateRemoval(v, new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					try {
						parseAddressList(response);
						AddressViewHolder aptr = (AddressViewHolder) v.getTag();
						aptr.stale = true;
						mAdapter.notifyDataSetChanged();
						// When the last address is deleted, the list is hidden and the no-address
						// view is shown instead.
						if (mContactList.size() == 0) {
							mListView.setVisibility(View.GONE);
							findViewById(R.id.address_no_address).setVisibility(View.VISIBLE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}

		/**
		 * Nothing is deleted until the positive button is pressed; the negative button only
		 * dismisses the dialog.
		 */
		private void confirmDelete(final View v, final int position) {
			AlertDialog.Builder builder = new AlertDialog.Builder(AddressActivity.this);
			builder.setMessage("");
			builder.setPositiveButton("", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					deleteAddress(v, position);
				}
			});
			builder.setNegativeButton("", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			builder.create().show();
		}

		/**
		 * The position was captured when the row was bound, so it is checked against the current
		 * list size before use; an empty or shrunken list makes the call return without a request.
		 */
		private void deleteAddress(final View v, final int position) {
			if (mContactList == null || mContactList.size() == 0) {
				return;
			}

			if (position >= mContactList.size()){
				return;
			}
			AddressApi.deleteAddress(mContactList.get(position).getId(), new CallbackHolder.Callback2<JSONObject>() {
				@Override
				public void onSuccess(JSONObject o) {
					handleDelete(o);
				}

				public void handleDelete(JSONObject response) {
					ToastUtils.show(AddressActivity.this, "");
					// The response may arrive after the activity is gone, so the animation and
					// list update run only while it is alive.
					if (activityIsAlive()) {
						animateAndRefresh(v, response);
					}
				}

				@Override
				public void onFail(int code, String errorMsg) {
					if (code < 0) {
						ToastUtils.show(AddressActivity.this, errorMsg);
					} else {
						ToastUtils.show(AddressActivity.this, "删除地址失败");
					}

				}
			});
		}
	}

	@Override
	public String getStatisticPageType() {
		return "myAddressPage";
	}
}
