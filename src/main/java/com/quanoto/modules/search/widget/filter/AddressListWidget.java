/*
 * Shows the signed-in user's addresses in a list inside a filter panel and reports the user's
 * choice through AddressListener. init inflates the layout, prepares three icon drawables and
 * attaches AddressAdapter, which reads mContactList directly. When the view is attached, a
 * logged-in user triggers getAddressList. Its callback replaces mContactList, refreshes the
 * adapter, and then either reports that there is no address or scrolls to the default entry. A
 * logged-out user is reported as having no address. mDefaultId is shared by the adapter, the
 * scroll logic and row clicks to mark which contact is current.
 */
package com.quanoto.modules.search.widget.filter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import account.AccountService;
import account.ServiceRegistry;

import app.address2.AddressApi;
import app.util.DensityUtils;
import app.util.StringHelper;

import com.quanoto.R;
import com.quanoto.modules.address.model.AddressList;
import com.quanoto.modules.address.model.Contact;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.bradelor.title.TitleLayout;

import java.util.List;

import org.json.JSONObject;

public class AddressListWidget extends RelativeLayout implements TitleLayout.OnTitleActionListener {

    /**
     * Shared by every row the adapter creates: the width is the filter window width minus 30
     * scaled units, and the height is 60 scaled units.
     */
    private AbsListView.LayoutParams mAbsLayoutParams;

    private AddressAdapter mAdapter;
    private Drawable mBlackIcon;
    /**
     * Null until a query returns, and set back to null when a query fails; the adapter counts null
     * as zero rows.
     */
    private List<Contact> mContactList;
    /**
     * Id of the contact drawn in the highlighted style; only a value above 0 is scrolled to. It is
     * compared with Contact ids as text, so 42 matches the id "42" but not "042".
     */
    private long mDefaultId;

    private AddressListener mListener;
    private ListView mListView;
    private Drawable mRedIcon;
    private Drawable mSelectIcon;
    /**
     * Only the view with id js is wired to this listener in init, and any other id returns without
     * doing anything.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id != R.id.js || AddressListWidget.this.mListener == null) {
                return;
            }
            AddressListWidget.this.mListener.onNoAddress();
        }
    };

    /**
     * Each call site checks for a null listener first, so events are dropped while no listener is
     * set.
     */
    public interface AddressListener {
        void onContactSelected(Contact contact);

        void onNoAddress();

        void onTitleBack();
    }

    public AddressListWidget(Context context) {
        super(context);
        init();
    }

    public AddressListWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AddressListWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.mAbsLayoutParams = new AbsListView.LayoutParams(FilterWindow.FILTER_WINDOW_WIDTH - DensityUtils.scaleInt(30), DensityUtils.scaleInt(60));
        View root = LayoutInflater.from(getContext()).inflate(R.layout.bz7, this);
        setBackgroundResource(R.color.tv);
        this.mListView = (ListView) root.findViewById(R.id.abd);
        root.findViewById(R.id.js).setOnClickListener(this.mOnClickListener);
        TitleLayout title = (TitleLayout) findViewById(R.id.abh);
        title.setOnTitleActionListener(this);
        // The title's right-hand view is found by tag and moved 30 scaled units in from the right
        // edge; the cast requires its layout parameters to be FrameLayout.LayoutParams.
        View mRightView = (TextView) title.findViewWithTag(1048576);
        if (mRightView.getLayoutParams() != null) {
            ViewGroup.MarginLayoutParams layoutParams = (FrameLayout.LayoutParams) mRightView.getLayoutParams();
            layoutParams.rightMargin = DensityUtils.scaleInt(30);
        }
        // Bounds are set here because setCompoundDrawables in getView draws each drawable at its
        // own bounds, which here is the drawable's minimum size.
        this.mRedIcon = getResources().getDrawable(R.drawable.b6k);
        this.mRedIcon.setBounds(0, 0, this.mRedIcon.getMinimumWidth(), this.mRedIcon.getMinimumHeight());
        this.mBlackIcon = getResources().getDrawable(R.drawable.b6j);
        this.mBlackIcon.setBounds(0, 0, this.mBlackIcon.getMinimumWidth(), this.mBlackIcon.getMinimumHeight());
        this.mSelectIcon = getResources().getDrawable(R.drawable.b7v);
        this.mSelectIcon.setBounds(0, 0, this.mSelectIcon.getMinimumWidth(), this.mSelectIcon.getMinimumHeight());
        this.mAdapter = new AddressAdapter();
        this.mListView.setAdapter(this.mAdapter);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The list is fetched on every attach, so detaching and re-attaching repeats the query.
        if (ServiceRegistry.getService(AccountService.class).isLogin()) {
            getAddressList();
        } else if (this.mListener != null) {
            this.mListener.onNoAddress();
        }
    }

    @Override
    public void onTitleAction(int id) {
        // Only action id 16 is forwarded, and only when a listener is set.
        if (id == 16 && this.mListener != null) {
            this.mListener.onTitleBack();
        }
    }

    public void setDefaultId(long id) {
        this.mDefaultId = id;
        // Redraws the rows so the highlight moves; it does not scroll, because only setSelectItem
        // scrolls, and only after a query succeeds.
        this.mAdapter.notifyDataSetChanged();
    }

    public void setListener(AddressListener listener) {
        this.mListener = listener;
        // onAttachedToWindow reports a logged-out user only if a listener is already set, so this
        // call covers a listener that arrives after attachment.
        if (ServiceRegistry.getService(AccountService.class).isLogin()) {
            return;
        }
        hasNoAddress();
    }

    private void hasNoAddress() {
        if (this.mListener != null) {
            this.mListener.onNoAddress();
        }
    }

    /**
     * Does nothing unless there is a positive default id and a non-empty list.
     */
    private void setSelectItem() {
        if (this.mDefaultId > 0 && this.mContactList != null && this.mContactList.size() > 0) {
            // getHandler returns null while the view is detached, so a handler on the main looper
            // is used instead; in both cases the scroll runs 100 ms later.
            Handler handler = getHandler();
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The list is read again when the runnable runs, so it uses whatever
                    // mContactList holds at that moment.
                    int listSize = AddressListWidget.this.mContactList.size();
                    // With no match the list scrolls to the top. For default id 42 and ids "7",
                    // "42", "42", the loop stops at the first match and selects position 1.
                    int selection = 0;
                    for (int i = 0; i < listSize; i++) {
                        Contact contact = AddressListWidget.this.mContactList.get(i);
                        if (StringHelper.isNotEmpty(contact.getId()) && contact.getId().equals(String.valueOf(AddressListWidget.this.mDefaultId))) {
                            selection = i;
                            break;
                        }
                    }
                    AddressListWidget.this.mListView.setSelection(selection);
                }
            }, 100L);
        }
    }

    private void getAddressList() {
        // On every outcome the list is replaced and the adapter refreshed before the listener
        // hears of it, so rows from an earlier query are not left on screen.
        AddressApi.queryAddressList(new CallbackHolder.OrgJsonCallback<AddressList>() {
            @Override
            public void onSuccess(AddressList data) {
                AddressListWidget.this.mContactList = data.contactList;
                AddressListWidget.this.mAdapter.notifyDataSetChanged();
                // A missing or empty list is treated like a failure and reported as no address.
                if (AddressListWidget.this.mContactList == null || AddressListWidget.this.mContactList.size() == 0) {
                    AddressListWidget.this.hasNoAddress();
                } else {
                    AddressListWidget.this.setSelectItem();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // Both failure callbacks do the same three steps: clear the list, redraw it as
                // empty, and report no address.
                AddressListWidget.this.mContactList = null;
                AddressListWidget.this.mAdapter.notifyDataSetChanged();
                AddressListWidget.this.hasNoAddress();
            }

            @Override
            public void onOrgJsonFail(int code, String msg, JSONObject orgJson) {
                AddressListWidget.this.mContactList = null;
                AddressListWidget.this.mAdapter.notifyDataSetChanged();
                AddressListWidget.this.hasNoAddress();
            }
        });
    }

    /**
     * Reads the enclosing widget's mContactList on every call, so after that field changes,
     * notifyDataSetChanged must follow for the ListView to match it.
     */
    public class AddressAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (AddressListWidget.this.mContactList == null) {
                return 0;
            }
            return AddressListWidget.this.mContactList.size();
        }

        @Override
        public Contact getItem(int position) {
            return AddressListWidget.this.mContactList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids change whenever the list order changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView currentTextView;
            // New rows are plain TextViews styled once here. Recycled rows keep that styling, and
            // only their text, color, icons and click listener are replaced below.
            if (convertView == null) {
                currentTextView = new TextView(AddressListWidget.this.getContext());
                currentTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
                currentTextView.setLayoutParams(AddressListWidget.this.mAbsLayoutParams);
                currentTextView.setGravity(Gravity.CENTER_VERTICAL);
                currentTextView.setCompoundDrawablePadding(DensityUtils.scaleInt(10));
                currentTextView.setMaxLines(2);
                currentTextView.setEllipsize(TextUtils.TruncateAt.END);
            } else {
                currentTextView = (TextView) convertView;
            }
            final Contact contact = AddressListWidget.this.mContactList.get(position);
            currentTextView.setText(contact.getWholeAddress());
            // This uses the same text comparison as setSelectItem. The default row gets the red
            // icon on the left and the select icon on the right; other rows get only the black
            // icon on the left.
            if (StringHelper.isNotEmpty(contact.getId()) && contact.getId().equals(String.valueOf(AddressListWidget.this.mDefaultId))) {
                currentTextView.setTextColor(AddressListWidget.this.getResources().getColor(R.color.nf));
                currentTextView.setCompoundDrawables(AddressListWidget.this.mRedIcon, null, AddressListWidget.this.mSelectIcon, null);
            } else {
                currentTextView.setTextColor(AddressListWidget.this.getResources().getColor(R.color.r7));
                currentTextView.setCompoundDrawables(AddressListWidget.this.mBlackIcon, null, null, null);
            }
            // A fresh listener replaces the one left on a recycled row and holds this row's
            // contact.
            currentTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A missing or non-numeric id leaves mDefaultId unchanged, and the selection
                    // is still reported. Nothing is redrawn here, so the highlight moves only once
                    // something calls notifyDataSetChanged.
                    try {
                        AddressListWidget.this.mDefaultId = Long.parseLong(contact.getId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (AddressListWidget.this.mListener != null) {
                        AddressListWidget.this.mListener.onContactSelected(contact);
                    }
                }
            });
            return currentTextView;
        }
    }
}
