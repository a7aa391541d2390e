/*
 * Shows the signed-in user's saved addresses in a list under a title bar, highlights the one whose
 * id matches a default id, and reports add, select and empty events to a single AddressListener.
 * Each time the view is attached to a window it fetches the list through AddressManager if the
 * account service reports a login, and otherwise reports no address at once. Every load result
 * replaces mContactList, which the inner adapter reads directly for its count and rows, so each
 * such change is followed by notifyDataSetChanged. After a non-empty load, the list is scrolled to
 * the default row on the main thread.
 */
package com.quanoto.modules.address.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import account.ServiceRegistry;
import account.AccountService;
import com.quanoto.base.util.StringUtils;
import app.util.DensityUtils;
import com.quanoto.modules.address.manager.AddressManager;
import com.quanoto.modules.address.model.AddressList;
import com.quanoto.modules.address.model.Contact;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.search.widget.FilterWindow;
import com.bradelor.title.TitleLayout;

import java.util.List;

import org.json.JSONObject;

public class AddressListWidget extends RelativeLayout implements TitleLayout.OnTitleActionListener {
    /**
     * Row size shared by every row TextView the adapter creates: the filter window width less
     * 30dp, by 60dp high.
     */
    private AbsListView.LayoutParams mAbsLayoutParams;
    private AddressAdapter mAdapter;
    private Drawable mBlackIcon;
    private List<Contact> mContactList;
    /**
     * Id of the contact to highlight and scroll to, compared as text against Contact.getId(); zero
     * or below turns off the scroll in setSelectItem.
     */
    private long mDefaultId;
    private ListView mListView;
    private AddressListener mListener;
    private Drawable mRedIcon;
    private Drawable mSelectIcon;
    /**
     * Only the no-address view registered in init is handled, and it reports to the listener the
     * same way an empty or failed load does.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            switch (view.getId()) {
                case R.id.a68:
                    if (mListener != null) {
                        mListener.onNoAddress();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    };

    /**
     * Each constructor runs init, so the layout, icons and adapter exist before any other method
     * is called.
     */
    public AddressListWidget(Context context) {
        super(context);
        init();
    }

    public AddressListWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AddressListWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Loads asynchronously; failure and error both clear the list so the adapter shows zero rows,
     * then report no address.
     */
    private void getAddressList() {
        AddressManager.getAddressList(new RequestCallbacks.Callback() {
            @Override
            public final void onFailure(int code, String msg, JSONObject data) {
                mContactList = null;
                mAdapter.notifyDataSetChanged();
                hasNoAddress();
            }

            @Override
            public final void onError(int status, String msg) {
                mContactList = null;
                mAdapter.notifyDataSetChanged();
                hasNoAddress();
            }

            @Override
            public final void onSuccess(Object obj) {
                // A null or empty contactList is treated the same as a failed load.
                AddressList addresses = (AddressList) obj;
                mContactList = addresses.contactList;
                mAdapter.notifyDataSetChanged();
                if (mContactList == null || mContactList.size() == 0) {
                    hasNoAddress();
                } else {
                    AddressListWidget.this.setSelectItem();
                }
            }
        });
    }

    private void hasNoAddress() {
        if (mListener != null) {
            mListener.onNoAddress();
        }
    }

    /**
     * Builds the adapter last; setDefaultId and the load callbacks call mAdapter, so they depend
     * on init having finished.
     */
    private void init() {
        mAbsLayoutParams = new AbsListView.LayoutParams(FilterWindow.FILTER_WINDOW_WIDTH - DensityUtils.dpToPx(30), DensityUtils.dpToPx(60));
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.ds, this);
        setBackgroundResource(R.color.pl);
        mListView = (ListView) contentView.findViewById(R.id.a69);
        contentView.findViewById(R.id.a68).setOnClickListener(mOnClickListener);
        TitleLayout titleLayout = (TitleLayout) findViewById(R.id.a67);
        titleLayout.setOnTitleActionListener(this);
        // The title text view is found by tag and, if it has layout params, given a 30dp right
        // margin; the cast requires those params to be FrameLayout params.
        TextView textView = (TextView) titleLayout.findViewWithTag(1048576);
        if (textView.getLayoutParams() != null) {
            ((FrameLayout.LayoutParams) textView.getLayoutParams()).rightMargin = DensityUtils.dpToPx(30);
        }
        // Bounds are set to each drawable's minimum size because setCompoundDrawables, used in
        // getView, draws with the bounds already set and shows nothing for empty bounds.
        mRedIcon = getResources().getDrawable(R.drawable.b7v);
        mRedIcon.setBounds(0, 0, mRedIcon.getMinimumWidth(), mRedIcon.getMinimumHeight());
        mBlackIcon = getResources().getDrawable(R.drawable.b7u);
        mBlackIcon.setBounds(0, 0, mBlackIcon.getMinimumWidth(), mBlackIcon.getMinimumHeight());
        mSelectIcon = getResources().getDrawable(R.drawable.b8p);
        mSelectIcon.setBounds(0, 0, mSelectIcon.getMinimumWidth(), mSelectIcon.getMinimumHeight());
        mAdapter = new AddressAdapter((byte) 0);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Does nothing without a default id or with an empty list. If the view has no handler yet, a
     * main-looper handler is used so the runnable still runs on the UI thread.
     */
    private void setSelectItem() {
        if (mDefaultId > 0 && mContactList != null && mContactList.size() > 0) {
            Handler handler = getHandler();
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            // Scroll to the default address once the list has been laid out
            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // Linear search for the first contact whose id text equals the default id; for
                    // example, default 42 against ids "7" and "42" gives position 1. With no
                    // match, position stays 0 and the first row is shown.
                    int position = 0;
                    int size = mContactList.size();
                    int i = 0;
                    while (true) {
                        if (i >= size) {
                            break;
                        }
                        Contact contact = (Contact) mContactList.get(i);
                        if (StringUtils.isNotBlank(contact.getId()) && contact.getId().equals(String.valueOf(mDefaultId))) {
                            position = i;
                            break;
                        }
                        i++;
                    }
                    mListView.setSelection(position);
                }
            }, 100);
        }
    }

    /**
     * Every attach starts a fresh load, so re-adding the view refreshes the list.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ServiceRegistry.getService(AccountService.class).isLogin()) {
            getAddressList();
        } else if (mListener != null) {
            mListener.onNoAddress();
        }
    }

    @Override
    public void onTitleAction(int action) {
        switch (action) {
            // Title action 16 is forwarded as an add request; other actions are ignored.
            case 16:
                if (mListener != null) {
                    mListener.onAddClick();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Rebinds the rows so the highlight follows the new id; it does not scroll.
     */
    public void setDefaultId(long id) {
        mDefaultId = id;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * When the user is not logged in, the new listener is told at once, since an attach that
     * happened before any listener was set could not report it.
     */
    public void setListener(AddressListener listener) {
        mListener = listener;
        if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
            hasNoAddress();
        }
    }

    /**
     * Binds the rows of mContactList as plain TextViews built in code; the byte constructor only
     * delegates to the private one.
     */
    private final class AddressAdapter extends BaseAdapter {
        private AddressAdapter() {
        }

        AddressAdapter(byte b) {
            this();
        }

        public final int getCount() {
            return mContactList == null ? 0 : mContactList.size();
        }

        public final Object getItem(int position) {
            return (Contact) mContactList.get(position);
        }

        public final long getItemId(int position) {
            return (long) position;
        }

        public final View getView(int position, View convertView, ViewGroup parent) {
            TextView tv;
            // New TextViews are styled once; recycled ones keep that styling, and only text,
            // colour, drawables and click handler are rebound.
            if (convertView == null) {
                tv = new TextView(AddressListWidget.this.getContext());
                tv.setTextSize(1, 13.0f);
                tv.setLayoutParams(mAbsLayoutParams);
                tv.setGravity(16);
                tv.setCompoundDrawablePadding(DensityUtils.dpToPx(10));
                tv.setMaxLines(2);
                tv.setEllipsize(TextUtils.TruncateAt.END);
            } else {
                tv = (TextView) convertView;
            }
            Contact contact = (Contact) mContactList.get(position);
            tv.setText(contact.getWholeAddress());
            // The default row gets the red icon on the left and the select icon on the right;
            // other rows get only the black icon, and the right drawable is set to null so a
            // recycled view does not keep the select icon.
            if (StringUtils.isNotBlank(contact.getId()) && contact.getId().equals(String.valueOf(mDefaultId))) {
                tv.setTextColor(AddressListWidget.this.getResources().getColor(R.color.m2));
                tv.setCompoundDrawables(mRedIcon, null, mSelectIcon, null);
            } else {
                tv.setTextColor(AddressListWidget.this.getResources().getColor(R.color.nv));
                tv.setCompoundDrawables(mBlackIcon, null, null, null);
            }
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // A non-numeric id leaves mDefaultId unchanged and the exception is only
                    // printed; the listener is still notified.
                    try {
                        mDefaultId = Long.parseLong(contact.getId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (mListener != null) {
                        mListener.onAddressSelected(contact);
                    }
                }
            });
            return tv;
        }
    }

    /**
     * Host callbacks: an add request from the title, a tapped row, or no addresses (not logged in,
     * failed or empty load, or the no-address view tapped).
     */
    public interface AddressListener {
        void onAddClick();

        void onAddressSelected(Contact contact);

        void onNoAddress();
    }
}
