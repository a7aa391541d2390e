/*
 * Shows the signed-in user's shipping addresses in a list and lets the user add, edit, delete and
 * set a default address through AddressApi. onCreate works out the real-name flags and calls
 * initView, which wires the views and, when logged in, calls initData to install a fresh adapter
 * and fetch the list. The fetch replaces mContactList and mMaxSize, and the inner adapter reads
 * both directly. Add and edit open NewAddressActivity with request code 1000, and an OK result
 * reloads everything through initData. Deletes and default changes call the API, then update the
 * shared list from the response or in place before refreshing the adapter.
 */
package com.quanoto.address.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanoto.modules.address.model.AddressList;
import com.quanoto.modules.address.model.Contact;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.track.ut.UTClickAction;
import com.bradelor.text.TagTextView;
import com.bradelor.title.TitleLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import shared.app.base.service.LoginService;
import account.ServiceRegistry;
import shared.app.base.view.click.ForbidFastClickListener;
import shared.app.base.util.AnimationHelper;
import shared.app.base.util.NetworkUtil;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import shared.app.result.callback.ActivityResultCallback;
import shared.app.modules.address.api.AddressApi;
import shared.app.modules.tracking.TrackReporter;
import shared.app.modules.network.callback.ResultCallback;
import shared.app.modules.dialog.ConfirmDialog;
import shared.app.modules.dialog.DialogAction;
import shared.app.modules.dialog.DialogFactory;
import shared.widget.tag.TagSpan;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressActivity extends BaseActivity {
    /**
     * Created anew by each initData call, so it stays null until a load starts with network
     * available; it holds no data of its own and indexes into mContactList.
     */
    public AddressAdapter mAdapter;
    private TextView mAddAddressBt;
    private View mAddressAddView;
    private int mCertifyType;

    private Button mCreateAddressBt;
    /**
     * Replaced wholesale by the fetch and by parseAddressList, so every replacement must be
     * followed by notifyDataSetChanged or the adapter will report a stale count.
     */
    public List<Contact> mContactList = new ArrayList();
    /**
     * Stays true until the first successful fetch and is saved across recreation, so the automatic
     * jump to the create screen for an empty list happens once, not on every reload or rotation.
     */
    public boolean isFirstEnter = true;
    public ListView mListView;
    /**
     * Starts at 20 until the server sends maxSize; both add paths refuse when the list size is at
     * or above it, e.g. 20 addresses with a limit of 20 shows the limit toast instead of opening
     * the editor.
     */
    public int mMaxSize = 20;
    private boolean mNeedRealName;

    public View mNoAddressView;

    /**
     * Passed to NewAddressActivity.launch so the editor's result is routed back into
     * onAddressResult.
     */
    private ActivityResultCallback onNewAddressResult = (requestCode, resultCode, data) -> onAddressResult(requestCode, resultCode, data);

    /**
     * Shared by the top add text view and the list footer button, so both apply the same limit
     * check.
     */
    private View.OnClickListener mAddAddressListener = new ForbidFastClickListener() {
        @Override
        public void onForbidFastClick(View v) {
            if (AddressActivity.this.mContactList != null && AddressActivity.this.mContactList.size() >= AddressActivity.this.mMaxSize) {
                ToastUtils.show(AddressActivity.this.getString(2131821606, Integer.valueOf(AddressActivity.this.mMaxSize)));
            } else {
                AddressActivity.this.toNewAddressActivity(false, null);
            }
        }
    };

    // Registers class loading with the code tracking SDK
    static {
        ReportUtil.addClassCallTime(-1337969939);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps isFirstEnter across recreation; otherwise a restored activity with no addresses
        // would open the create screen a second time.
        outState.putBoolean("isFirstEnter", this.isFirstEnter);
    }

    @Override
    public void onRestoreInstanceState(Bundle outState) {
        super.onRestoreInstanceState(outState);
        this.isFirstEnter = outState.getBoolean("isFirstEnter");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView; 1 is Window.FEATURE_NO_TITLE.
        requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        setContentView(2131492896);
        String from = getIntent().getStringExtra("from");
        // Entry from "MyQuanoto" always means real-name is required with certify type 1. Any other
        // source takes needRealName from the intent: type 0 when it is required, 2 when it is not.
        if (!StringUtils.isNotBlank(from) || !from.equals("MyQuanoto")) {
            this.mNeedRealName = getIntent().getBooleanExtra("needRealName", false);
            this.mCertifyType = !this.mNeedRealName ? 2 : 0;
        } else {
            this.mCertifyType = 1;
            this.mNeedRealName = true;
        }
        initView();
    }

    @Override
    public String getStatisticPageType() {
        return "myAddressPage";
    }

    /**
     * Fetches the address list asynchronously; both callbacks end the loading state first so the
     * spinner never stays up after a reply.
     */
    private void getAddressList() {
        ResultCallback.ApiCallback<AddressList> callback = new ResultCallback.ApiCallback<AddressList>() {
            @Override
            public void onFail(int errorCode, String errorMessage) {
                AddressActivity.this.endLoading();
                // Negative codes are handled as transport failures: they show the no-network view,
                // whose retry reruns initData, plus the server message; other codes only show a
                // fixed failure toast.
                if (errorCode < 0) {
                    AddressActivity.this.showLoadingNoNetwork();
                    ToastUtils.show(errorMessage);
                    return;
                }
                ToastUtils.show("获取地址失败");
            }

            @Override
            public void onSuccess(AddressList s) {
                AddressActivity.this.endLoading();
                try {
                    // A null contactList becomes an empty list so getCount and the size checks
                    // below never dereference null.
                    AddressActivity.this.mContactList = s.contactList != null ? s.contactList : new ArrayList<>();
                    AddressActivity.this.mMaxSize = s.maxSize;
                    if (AddressActivity.this.mContactList == null || AddressActivity.this.mContactList.size() <= 0) {
                        // Only on the first successful load does an empty list open the create
                        // screen directly; later reloads, such as after cancelling that screen,
                        // only show the empty view.
                        if (AddressActivity.this.isFirstEnter) {
                            AddressActivity.this.toNewAddressActivity(false, null);
                        }
                        // The empty view replaces the list after a 500 ms delay rather than at
                        // once.
                        AddressActivity.this.mListView.postDelayed(() -> showNoAddress(), 500);
                    } else {
                        AddressActivity.this.mNoAddressView.setVisibility(8);
                        AddressActivity.this.mAdapter.notifyDataSetChanged();
                        AddressActivity.this.mListView.setVisibility(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Cleared even when the block above threw, so the automatic create-screen jump is
                // attempted at most once.
                AddressActivity.this.isFirstEnter = false;
            }

            private void showNoAddress() {
                AddressActivity.this.mListView.setVisibility(8);
                AddressActivity.this.mNoAddressView.setVisibility(0);
            }
        };
        AddressApi.fetchAddressList(callback);
    }

    /**
     * Shared by first load, the retry listener and a successful editor result. Each call builds a
     * new adapter, which drops all recycled rows, including ones flagged needsRebind, before the
     * fetch runs.
     */
    private void initData() {
        if (!NetworkUtil.isNetworkAvailable()) {
            showLoadingNoNetwork();
            return;
        }
        showLoadingNoTranslate();
        this.mAdapter = new AddressAdapter();
        this.mListView.setAdapter(this.mAdapter);
        getAddressList();
    }

    private void initView() {
        this.mTitleLayout = (TitleLayout) findViewById(2131296446);
        this.mLoadingView = (LoadingView) findViewById(2131296398);
        this.mNoAddressView = findViewById(2131296423);
        // The footer holding the create button is inflated without a parent because ListView
        // attaches it through addFooterView.
        this.mAddressAddView = getLayoutInflater().inflate(2131493618, null);
        this.mCreateAddressBt = (Button) this.mAddressAddView.findViewById(2131296393);
        this.mCreateAddressBt.setText(getString(2131822523));
        this.mAddAddressBt = (TextView) findViewById(2131300058);
        this.mAddAddressBt.setOnClickListener(this.mAddAddressListener);
        this.mListView = (ListView) findViewById(2131296413);
        // Added here, before initData sets the adapter, so the footer is in place when the adapter
        // is installed.
        this.mListView.addFooterView(this.mAddressAddView);
        this.mCreateAddressBt.setOnClickListener(this.mAddAddressListener);
        setLoadingNoNetworkListener(() -> AddressActivity.this.initData());
        // Data is loaded only for a logged-in user; otherwise no adapter is set and the list stays
        // empty.
        if (ServiceRegistry.getService(LoginService.class).isLogin()) {
            initData();
        }
    }

    private void onAddressResult(int requestCode, int resultCode, Intent i) {
        // 1000 matches the request code passed in toNewAddressActivity, and -1 is
        // Activity.RESULT_OK; a cancelled editor leaves the current list untouched.
        if (requestCode == 1000) {
            if (resultCode == -1) {
                initData();
            }
        }
    }

    public void toNewAddressActivity(boolean isEdit, Contact address) {
        // Called with false and null to create an address, or with true and the row's contact to
        // edit one; the result comes back through onNewAddressResult.
        NewAddressActivity.launch(this, 1, isEdit, address, 1000, this.onNewAddressResult);
    }

    @Override
    public void onTitleAction(int type) {
        super.onTitleAction(type);
        // Applies the same size limit as the add buttons before opening the create screen.
        if (type == 524288) {
            if (this.mContactList != null && this.mContactList.size() >= this.mMaxSize) {
                ToastUtils.show(getString(2131821606, Integer.valueOf(this.mMaxSize)));
            } else {
                toNewAddressActivity(false, null);
            }
        }
    }

    /**
     * Adapter over the outer mContactList; the item id is simply the position.
     */
    public class AddressAdapter extends BaseAdapter {
        public LayoutInflater inflater = LayoutInflater.from(AddressActivity.this);

        static {
            ReportUtil.addClassCallTime(1413068658);
        }

        public AddressAdapter() {
        }

        @Override
        public int getCount() {
            return AddressActivity.this.mContactList.size();
        }

        @Override
        public Object getItem(int position) {
            return AddressActivity.this.mContactList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A fresh row is inflated when there is no view to reuse or when the recycled one ran
            // the removal animation and was flagged needsRebind, so an animated-out row is never
            // shown again.
            if (view == null) {
                view = this.inflater.inflate(2131492983, (ViewGroup) null);
                createViewHolder(view);
            } else if (((ViewHolder) view.getTag()).needsRebind) {
                view = this.inflater.inflate(2131492983, (ViewGroup) null);
                createViewHolder(view);
            }
            holder = (ViewHolder) view.getTag();
            bindViewHolder(holder, AddressActivity.this.mContactList.get(position));
            View holderView = view;
            // Click listeners are reset on every bind because they capture this position; delete
            // and edit look the contact up by position in the current list when clicked.
            holder.deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddressAdapter.this.showDeleteDialog(holderView, position);
                }
            });
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddressAdapter.this.showDeleteDialog(holderView, position);
                }
            });
            holder.editView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddressActivity.this.toNewAddressActivity(true, AddressActivity.this.mContactList.get(position));
                }
            });
            return view;
        }

        /**
         * Looks up the row's child views once, clears needsRebind and stores the holder as the
         * view tag, which getView and removeItem read back.
         */
        public final View createViewHolder(View view) {
            ViewHolder holder = new ViewHolder();
            holder.editView = view.findViewById(2131296402);
            holder.addressTag = (TagTextView) view.findViewById(2131296400);
            holder.nameText = (TextView) view.findViewById(2131296404);
            holder.defaultCheckBox = (CheckBox) view.findViewById(2131296406);
            holder.deleteText = (TextView) view.findViewById(2131296403);
            holder.deleteIcon = (ImageView) view.findViewById(2131296407);
            holder.mobileText = (TextView) view.findViewById(2131296405);
            holder.defaultArea = view.findViewById(2131296408);
            ImageView locationIcon = (ImageView) view.findViewById(2131296401);
            holder.unavailableIcon = (ImageView) view.findViewById(2131296409);
            holder.needsRebind = false;
            view.setTag(holder);
            return view;
        }

        public void showDeleteDialog(View deleteView, int position) {
            // Deletion only happens from the confirm button; cancelling just closes the dialog.
            ConfirmDialog dialog = DialogFactory.getInstance().createConfirmDialog(AddressActivity.this, "确认删除该地址吗？", "取消", "确认");
            dialog.setConfirmClickListener(new DialogAction.DialogClickListener() {
                @Override
                public void onClick() {
                    AddressAdapter.this.deleteAddress(deleteView, position);
                }
            });
            dialog.show();
        }

        public void deleteAddress(View deleteView, int position) {
            // Rejects a position outside the current list, e.g. position 2 after the list shrank
            // to two items while the dialog was open, so no request is sent.
            if (AddressActivity.this.mContactList != null && AddressActivity.this.mContactList.size() != 0 && position < AddressActivity.this.mContactList.size()) {
                AddressApi.deleteAddress(AddressActivity.this.mContactList.get(position).getId(), new ResultCallback.ApiCallback<JSONObject>() {
                    @Override
                    public void onFail(int errorCode, String errorMessage) {
                        if (errorCode < 0) {
                            ToastUtils.showWithContext(AddressActivity.this, errorMessage);
                        } else {
                            ToastUtils.showWithContext(AddressActivity.this, "删除地址失败");
                        }
                    }

                    @Override
                    public void onSuccess(JSONObject s) {
                        ToastUtils.showWithContext(AddressActivity.this, "删除成功");
                        // Skips the animation and list update if the activity is no longer alive,
                        // so no views are touched after it has gone.
                        if (AddressActivity.this.activityIsAlive()) {
                            AddressAdapter.this.removeItem(deleteView, s);
                        }
                    }
                });
            }
        }

        /**
         * Animates the row out, then on animation end replaces the whole list from the response's
         * contactList instead of removing the item locally, flags the animated view for
         * re-inflation and refreshes.
         */
        public void removeItem(final View view, final JSONObject s) {
            AnimationHelper.animateRemoval(view, new Animation.AnimationListener() {
                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    try {
                        AddressActivity.this.parseAddressList(s);
                        ((ViewHolder) view.getTag()).needsRebind = true;
                        AddressActivity.this.mAdapter.notifyDataSetChanged();
                        // When the last address is gone, the list is swapped for the empty view,
                        // the same view that initView stores in mNoAddressView.
                        if (AddressActivity.this.mContactList.size() == 0) {
                            AddressActivity.this.mListView.setVisibility(8);
                            AddressActivity.this.findViewById(2131296423).setVisibility(0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * A row takes one of three states: default (flag 1), unavailable, or normal. Default is
         * checked first, so a default address that is also unavailable keeps the default tag and
         * locked checkbox but still shows the unavailable icon set at the end.
         */
        public final void bindViewHolder(final ViewHolder holder, final Contact contact) {
            holder.nameText.setText(contact.getName());
            holder.mobileText.setText(contact.getMobile());
            String address = contact.getWholeAddress();
            ArrayList<TagSpan> tagSpans = new ArrayList<>();
            if (contact.getDefaultFlag() == 1) {
                holder.defaultCheckBox.setChecked(true);
                // The current default's checkbox is locked and both listeners are cleared, so the
                // default cannot be unset by tapping.
                holder.defaultCheckBox.setEnabled(false);
                holder.defaultCheckBox.setOnClickListener(null);
                holder.defaultArea.setOnClickListener(null);
                TagSpan defaultSpan = new TagSpan("默认");
                defaultSpan.setTextSize(10);
                defaultSpan.setTextColor(-1);
                defaultSpan.setBackgroundResource(2131231178);
                defaultSpan.build();
                tagSpans.add(defaultSpan);
            } else if (contact.isUnavailable()) {
                holder.defaultCheckBox.setChecked(false);
                holder.defaultCheckBox.setEnabled(true);
                // For an unavailable address the checkbox stays enabled, but a tap only shows a
                // notice and unchecks it again, so it cannot become the default until it is
                // edited.
                holder.defaultCheckBox.setOnClickListener(view -> {
                    ToastUtils.show("根据国家最新行政规划，此地址已失效，重新编辑地址");
                    holder.defaultCheckBox.setChecked(false);
                });
                holder.defaultArea.setOnClickListener(view -> {
                    ToastUtils.show("根据国家最新行政规划，此地址已失效，重新编辑地址");
                    holder.defaultCheckBox.setChecked(false);
                });
            } else {
                holder.defaultCheckBox.setChecked(false);
                holder.defaultCheckBox.setEnabled(true);
                holder.defaultCheckBox.setOnClickListener(view -> onDefaultCheckClick(contact, view));
                holder.defaultArea.setOnClickListener(view -> onDefaultAreaClick(contact, view));
            }
            // The label tag is added after the default tag, so when both exist the default tag
            // comes first.
            if (!TextUtils.isEmpty(contact.label)) {
                TagSpan tagSpan = new TagSpan(contact.label);
                tagSpan.setTextSize(10);
                tagSpan.setTextColor(-1);
                tagSpan.setBackgroundResource(2131231381);
                tagSpan.build();
                tagSpans.add(tagSpan);
            }
            holder.addressTag.setContentWithMultiTags(address, tagSpans);
            // The unavailable icon is set for every row, so recycled rows do not keep a previous
            // row's state.
            holder.unavailableIcon.setVisibility(contact.isUnavailable() ? 0 : 8);
        }

        private void onDefaultAreaClick(Contact contact, View view) {
            AddressActivity.this.setDefault(contact);
        }

        private void onDefaultCheckClick(Contact contact, View view) {
            AddressActivity.this.setDefault(contact);
        }

        public class ViewHolder {
            public boolean needsRebind;
            public TagTextView addressTag;
            public TextView nameText;
            public CheckBox defaultCheckBox;
            public TextView deleteText;
            public ImageView deleteIcon;
            public TextView mobileText;
            public View editView;
            public View defaultArea;
            public ImageView unavailableIcon;

            static {
                ReportUtil.addClassCallTime(-1933188882);
            }
        }
    }

    /**
     * Replaces the whole list from the response's contactList array and throws JSONException when
     * that key is missing; removeItem catches it.
     */
    public void parseAddressList(JSONObject s) throws JSONException {
        this.mContactList = AddressApi.parseContactList(s.getJSONArray("contactList"));
    }

    public void setDefault(final Contact contact) {
        // The click is tracked only when the contact is not yet default (flag 0); the request
        // below is sent either way.
        if (contact.getDefaultFlag() == 0) {
            TrackReporter.trackAction(this, new UTClickAction().startBuild().buildActionType("切换默认地址").buildUTBlock("shipping_address_column").commit());
        }
        AddressApi.setDefaultAddress(contact.getId(), new ResultCallback.ApiCallback<JSONObject>() {
            @Override
            public void onFail(int errorCode, String errorMessage) {
                ToastUtils.showWithContext(AddressActivity.this, errorMessage);
            }

            @Override
            public void onSuccess(JSONObject s) {
                ToastUtils.showWithContext(AddressActivity.this, "设置成功");
                // On success the flags are updated locally instead of refetching: the matching id
                // gets 1 and every other contact gets 0, so with contacts A (default) and B,
                // choosing B leaves A at 0 and B at 1.
                for (Contact temp : AddressActivity.this.mContactList) {
                    if (temp.getId().equals(contact.getId())) {
                        temp.setDefaultFlag(1);
                    } else {
                        temp.setDefaultFlag(0);
                    }
                }
                AddressActivity.this.mAdapter.notifyDataSetChanged();
            }
        });
    }
}
