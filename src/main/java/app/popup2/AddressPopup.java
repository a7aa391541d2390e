/*
 * Popup that lists the user's address contacts fetched through AddressApi and reports events to an
 * AddressCallback. show stores the source text and callback and starts loadAddresses, which drives
 * the callback's loading indicators. A non-empty result becomes ContactInfo rows plus one
 * ContactSupport row in the adapter. Picking a contact stores its district code in preferences,
 * sends its fields to the callback and dismisses. The other row clears the selection and dismisses
 * through the delayed path. Showing and dismissing are tracked through TrackHelper.
 */
package app.popup2;

import app.contact.ContactInfo;
import app.contact.ContactSupport;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.goodsdetail.popup.holder.DeliveryItemHolder;
import com.quanoto.goodsdetail.popup.holder.DeliveryOtherHolder;
import com.quanoto.goodsdetail.widget.GoodsDetailCouponLoadingView;
import com.quanoto.modules.address.model.AddressList;
import com.quanoto.modules.address.model.Contact;
import com.quanoto.modules.brick.adapter.comm.ActionListenerAdapter;
import com.quanoto.modules.brick.adapter.comm.BrickAdapter;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry;
import com.quanoto.modules.brick.adapter.comm.ViewHolderRegistry;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.brick.component.basewindow.BaseBlackBgPopupWindow;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.track.ut.UTResponseAction;

import app.address2.AddressApi;
import app.ui.corner.ListItem;
import app.util.ActivityStack;
import app.util.DensityUtils;
import app.util.PreferenceUtils;
import app.util2.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class AddressPopup extends BaseBlackBgPopupWindow {

    public RecyclerView addressList;
    public GoodsDetailCouponLoadingView loadingView;

    public View rootView;

    /**
     * Set only by show, so it is null before then and every use checks it first.
     */
    public AddressCallback listener4;
    /**
     * Built with the no-argument constructor, so delayed dismissals run on the looper of the
     * thread that created the popup; dismiss clears anything still pending.
     */
    public Handler handler = new Handler();
    public List<ListItem> items = new ArrayList<>();

    public String source;
    /**
     * Copied into every row built by bindAddresses; a contact pick sets it to that contact's id
     * and the other row sets it to an empty string.
     */
    public String selectedId;

    public Context context13;
    public BrickAdapter addressAdapter;

    public AddressPopup(Context context) {
        super(context);
        context13 = context;
        // context13 is assigned first because initWindow inflates from it.
        initWindow();

        listener = new PopupStateListener() {

            @Override
            public void onShown() {
                TrackHelper.trackAction(AddressPopup.this.context,
                        new UTResponseAction().startBuild().buildUTBlock("address_layer").builderUTPosition("show").commit());
            }

            @Override
            public void onDismiss() {
                TrackHelper.trackAction(AddressPopup.this.context,
                        new UTResponseAction().startBuild().buildUTBlock("address_layer").builderUTPosition("dismiss").commit());
            }
        };
    }

    /**
     * These static accessors let the anonymous callbacks and listeners below reach the popup's
     * fields and methods.
     */
    public static String setSelectedId(AddressPopup p, String id) {
        p.selectedId = id;
        return id;
    }

    public static AddressCallback listenerOf(AddressPopup p) {
        return p.listener4;
    }

    public static Context contextOf(AddressPopup p) {
        return p.context13;
    }

    public static void dismissLater(AddressPopup p, long delay) {
        p.dismissAfterDelay(delay);
    }

    public static GoodsDetailCouponLoadingView loadingOf(AddressPopup p) {
        return p.loadingView;
    }

    /**
     * Takes a raw List and passes it on unchecked, so its elements must be Contact objects.
     */
    public static void bindAddressList(AddressPopup p, List list) {
        p.bindAddresses(list);
    }


    private void retryLoad() {
        loadAddresses();
    }

    public final void bindAddresses(List<Contact> contactList) {
        // A null or empty list returns early, leaving earlier rows in place and not notifying the
        // callback.
        if (ListUtils.isEmptyCollection(contactList)) {
            return;
        }

        // Clearing first keeps a reload from appending to the previous rows.
        items.clear();
        for (Contact contact : contactList) {
            ContactInfo info = new ContactInfo();
            // Every row gets the same source and the selectedId that is current at bind time.
            info.displayName = source;
            info.contact = contact;
            info.detail = selectedId;
            items.add(info);
        }

        // The ContactSupport row is always last, so three contacts give the adapter four items.
        items.add(new ContactSupport());

        addressAdapter.replaceItems(items);
        AddressCallback cb = listener4;
        if (cb != null) {
            // The callback is told to show the popup only after the adapter holds the new rows.
            cb.onShowAddressPopWindow(this);
        }
    }

    public static void onRootClick(View v) {
        // 拦截，避免穿透
    }

    private void onCloseClick(View v) {
        onBackgroundClick();
    }

    /**
     * The runnable is posted on the popup's handler so that dismiss can cancel it. When it runs,
     * it hides loading and calls onShowAddressDialog if a callback exists, then dismisses.
     */
    public final void dismissAfterDelay(long timeout) {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (listenerOf(AddressPopup.this) != null) {
                    listenerOf(AddressPopup.this).onHideLoading();
                    listenerOf(AddressPopup.this).onShowAddressDialog(AddressPopup.this);
                }
                dismiss();
            }
        }, timeout);
    }

    public final void loadAddresses() {
        if (listener4 != null) {
            listener4.onShowLoading();
        }
        // Both outcomes first drop the result if the popup's activity is no longer alive, then
        // hide loading.
        AddressApi.queryAddressListByType(3, new CallbackHolder.Callback2<AddressList>() {

            @Override
            public void onSuccess(AddressList data) {
                if (!ActivityStack.isActivityAlive(contextOf(AddressPopup.this))) {
                    return;
                }
                if (listenerOf(AddressPopup.this) != null) {
                    listenerOf(AddressPopup.this).onHideLoading();
                }
                // A null or empty result shows nothing and closes the popup after 1000 ms.
                if (data == null || !ListUtils.isNotEmpty(data.contactList)) {
                    dismissLater(AddressPopup.this, 1000);
                    return;
                }
                loadingOf(AddressPopup.this).setVisibility(View.GONE);
                bindAddressList(AddressPopup.this, data.contactList);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                if (!ActivityStack.isActivityAlive(contextOf(AddressPopup.this))) {
                    return;
                }

                if (listenerOf(AddressPopup.this) != null) {
                    listenerOf(AddressPopup.this).onHideLoading();
                }
                // Error code 1 is handled like an empty list. Any other code shows the no-network
                // state, whose retry calls loadAddresses again, and still asks the callback to
                // show the popup.
                if (errCode == 1) {
                    dismissLater(AddressPopup.this, 1000);
                    return;
                }
                loadingOf(AddressPopup.this).noNetworkShow();
                AddressCallback addressCallback = listenerOf(AddressPopup.this);
                if (addressCallback != null) {
                    addressCallback.onShowAddressPopWindow(AddressPopup.this);
                }
            }
        });
    }

    public void show(String text, AddressCallback cb) {
        source = text;
        listener4 = cb;
        loadAddresses();
    }

    @Override
    public void dismiss() {
        // Dropping every pending callback keeps a queued delayed dismiss from firing after the
        // popup has already closed.
        handler.removeCallbacksAndMessages(null);
        super.dismiss();
    }

    public final void initWindow() {
        LayoutInflater inflater = LayoutInflater.from(context13);
        View root = inflater.inflate(R.layout.address_popup, null, false);

        // Width -1 is MATCH_PARENT and height is half the screen height.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(-1, DensityUtils.getScreenHeight() / 2);
        root.setLayoutParams(lp);

        setContentView(root);
        setFocusable(true);
        // With outside touches off, closing goes through the close view or a row selection.
        setOutsideTouchable(false);

        root.setOnClickListener(AddressPopup::onRootClick);
        rootView = root.findViewById(R.id.root_view_2);
        addressList = root.findViewById(R.id.address_list);
        loadingView = root.findViewById(R.id.loading_view_6);

        LinearLayoutManager manager = new LinearLayoutManager(context13);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        addressList.setLayoutManager(manager);


        // The adapter can build rows for both holder types: contact rows and the other-area row.
        ViewHolderRegistry reg = new DefaultViewHolderRegistry().register(DeliveryItemHolder.class).register(DeliveryOtherHolder.class);
        addressAdapter = new BrickAdapter(reg);

        addressAdapter.itemListener = new ActionListenerAdapter() {

            @Override
            public void onAfterAction(CommViewHolder holder, int position, int eventType) {
                if (holder instanceof DeliveryItemHolder) {

                    ContactInfo info = ((DeliveryItemHolder) holder).getT();
                    if (info == null) {
                        return;
                    }
                    Contact contact = info.contact;
                    if (contact == null) {
                        return;
                    }

                    // Stores the chosen district code under "selected_address_code" and resets
                    // "defaultDistrict" to 0.
                    PreferenceUtils.putString("selected_address_code", contact.getDistrictCode());
                    PreferenceUtils.putInt("defaultDistrict", 0);

                    setSelectedId(AddressPopup.this, String.valueOf(info.contact.getId()));

                    if (listenerOf(AddressPopup.this) != null) {
                        // Passes district code, street code, contact id and address, in that
                        // order, to onSendAddress's four parameters.
                        String provinceCode = info.contact.getDistrictCode();
                        String cityCode = info.contact.streetCode;
                        String regionCode = String.valueOf(info.contact.getId());
                        String address = info.contact.getAddress();
                        listenerOf(AddressPopup.this).onSendAddress(provinceCode, cityCode, regionCode, address);
                    }

                    // 选择地址
                    TrackHelper.trackAction(contextOf(AddressPopup.this),
                            new UTClickAction().startBuild().buildUTBlock("address_layer")
                                    .buildUTBlock("switch_address_list").commit());
                    dismiss();
                } else if (holder instanceof DeliveryOtherHolder) {
                    setSelectedId(AddressPopup.this, "");
                    // 点击其他区域
                    TrackHelper.trackAction(contextOf(AddressPopup.this),
                            new UTClickAction().startBuild().buildUTBlock("address_layer")
                                    .buildUTBlock("switch_other_areas").commit());
                    // The other row closes through the delayed path with zero delay, so the
                    // callback also gets onHideLoading and onShowAddressDialog, which a contact
                    // pick does not trigger.
                    dismissLater(AddressPopup.this, 0);
                }
            }
        };


        addressList.setAdapter(addressAdapter);
        loadingView.setOnNetWrongRefreshListener(this::retryLoad);
        // Tapping the view with id root_view_2 goes to the base class's background-click handling.
        rootView.setOnClickListener(this::onCloseClick);
    }

    public interface AddressCallback {

        void onHideLoading();

        void onShowAddressDialog(PopupWindow p);

        void onSendAddress(String rootId, String childId, String regionId, String districtId);

        void onShowAddressPopWindow(PopupWindow p);

        void onShowLoading();
    }
}
