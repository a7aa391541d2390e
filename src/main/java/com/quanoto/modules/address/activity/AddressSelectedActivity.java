/*
 * Hosts an address picker inside a drawer that opens from the end side. onCreate fills the drawer
 * container with an address list widget, and onPostCreate opens the drawer shortly afterwards.
 * Choosing a saved contact, or picking a region in the select widget that replaces the list when
 * it reports no address, packs a Contact into the result intent. When the need_save extra allows
 * it, the choice is also recorded through AddressApi. The drawer is then closed. The activity
 * finishes only from the drawer listener's onDrawerClosed, so closePage, back presses and both
 * pick paths all end the page by closing the drawer.
 */
package com.quanoto.modules.address.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quanoto.R;
import task.DelayedTask;
import task.TaskExecutor;
import app.address.AddressPickerCallback;
import app.address2.AddressApi;
import com.quanoto.modules.address.model.Contact;
import com.quanoto.address.widget.AddressSelectWidget;
import com.quanoto.modules.search.widget.filter.AddressListWidget;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.search.widget.filter.FilterWindow;

public class AddressSelectedActivity extends BaseActivity {
    /**
     * Result key for the picked Contact; the callbacks below use the same literal value.
     */
    public static final String ADDRESS_INFO = "address_info";
    private static final String DEFAULT_ID = "default_id";
    private static final String NEED_SAVE = "need_save";
    private FrameLayout mContainer;
    private DrawerLayout mMainDrawerLayout;
    /**
     * Read from the launching intent, defaulting to true when the extra is absent.
     */
    private boolean mNeedSave;
    private AddressSelectWidget mSelectWidget;
    /**
     * Closing the drawer finishes the activity, which is why closePage only needs to close the
     * drawer.
     */
    private DrawerLayout.SimpleDrawerListener mDrawerListener = new DrawerLayout.SimpleDrawerListener() {
        @Override
        public final void onDrawerOpened(View drawerView) {
        }

        @Override
        public final void onDrawerClosed(View drawerView) {
            AddressSelectedActivity.this.finish();
        }

        @Override
        public final void onDrawerSlide(View drawerView, float slideOffset) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Zero enter and exit animations are requested before super.onCreate, so the activity
        // appears without its own transition.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dx);
        AddressListWidget addressWidget = new AddressListWidget(this);
        this.mSelectWidget = new AddressSelectWidget(this);
        this.mMainDrawerLayout = (DrawerLayout) findViewById(R.id.a6j);
        this.mContainer = (FrameLayout) findViewById(R.id.a6k);
        ViewGroup.LayoutParams containerParams = this.mContainer.getLayoutParams();
        // The container and the widgets placed in it share FilterWindow.FILTER_WINDOW_WIDTH; the
        // -1 height below is MATCH_PARENT.
        containerParams.width = FilterWindow.FILTER_WINDOW_WIDTH;
        this.mContainer.setLayoutParams(containerParams);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(FilterWindow.FILTER_WINDOW_WIDTH, -1);
        this.mContainer.addView(addressWidget, layoutParams);
        this.mMainDrawerLayout.addDrawerListener(this.mDrawerListener);
        this.mNeedSave = getIntent().getBooleanExtra(NEED_SAVE, true);
        // Defaults to 0 when the launcher passed no default id.
        addressWidget.setDefaultId(getIntent().getLongExtra(DEFAULT_ID, 0));
        addressWidget.setListener(new AddressListWidget.AddressListener() {
            @Override
            public final void onTitleBack() {
                AddressSelectedActivity.this.closePage();
            }

            @Override
            public final void onNoAddress() {
                AddressSelectedActivity.this.showSelectAddress();
            }

            @Override
            public final void onContactSelected(Contact contact) {
                Intent intent = new Intent();
                intent.putExtra("address_info", contact);
                // -1 is Activity.RESULT_OK.
                AddressSelectedActivity.this.setResult(-1, intent);
                if (AddressSelectedActivity.this.mNeedSave) {
                    AddressApi.saveLastModifiedAddress(contact);
                    AddressApi.saveSearchAddress(contact.getDistrictCode(), contact.streetCode, contact.getId(), contact.getAddress(), null);
                }
                AddressSelectedActivity.this.closePage();
            }
        });
        this.mSelectWidget.setSelectListener(new AddressPickerCallback() {
            @Override
            public final void onDismiss() {
                AddressSelectedActivity.this.closePage();
            }

            @Override
            public final void onAddressPicked(String address, String addressCode, String address2, String address2Code, String address3, String address3Code, String streetName, String streetCode) {
                Intent intent = new Intent();
                // Only province, city and district names and codes go into the contact; the street
                // code is used only in the saveSearchAddress call.
                Contact contact = new Contact();
                contact.setProvinceCode(addressCode);
                contact.setProvinceName(address);
                contact.setCityName(address2);
                contact.setCityCode(address2Code);
                contact.setDistrictName(address3);
                contact.setDistrictCode(address3Code);
                intent.putExtra("address_info", contact);
                AddressSelectedActivity.this.setResult(-1, intent);
                if (AddressSelectedActivity.this.mNeedSave) {
                    AddressApi.saveSearchAddress(address3Code, streetCode, null, null, null);
                }
                AddressSelectedActivity.this.closePage();
            }
        });
    }

    // 8388613 is Gravity.END, the side the drawer opens from
    private boolean closePage() {
        // Returns false when the drawer is already closed, letting onBackPressed fall back to the
        // default behaviour. A true result means closing has begun and onDrawerClosed will finish
        // the page.
        if (!this.mMainDrawerLayout.isDrawerOpen(8388613)) {
            return false;
        }
        this.mMainDrawerLayout.closeDrawer(8388613);
        return true;
    }

    @Override
    public boolean isSwipeBackDisableForever() {
        return true;
    }

    /**
     * Both launch variants carry needSave and defaultId; the picked contact comes back to the
     * caller's onActivityResult with the given request code.
     */
    public static void launch(Activity context, int requestCode, boolean needSave, long defaultId) {
        Intent intent = new Intent(context, AddressSelectedActivity.class);
        intent.putExtra(NEED_SAVE, needSave);
        intent.putExtra(DEFAULT_ID, defaultId);
        context.startActivityForResult(intent, requestCode);
    }

    public static void launch(Fragment fragment, int requestCode, boolean needSave, long defaultId) {
        Intent intent = new Intent(fragment.getActivity(), AddressSelectedActivity.class);
        intent.putExtra(NEED_SAVE, needSave);
        intent.putExtra(DEFAULT_ID, defaultId);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onBackPressed() {
        if (!closePage()) {
            super.onBackPressed();
        }
    }

    private void showSelectAddress() {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(FilterWindow.FILTER_WINDOW_WIDTH, -1);
        // The list widget is removed before the select widget is added, so the container holds one
        // widget at a time.
        this.mContainer.removeAllViews();
        this.mContainer.addView(this.mSelectWidget, layoutParams);
        this.mMainDrawerLayout.openDrawer(8388613);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Opens the drawer 200 ms after creation. The null and already-open checks stop it from
        // reopening a drawer that is already showing.
        TaskExecutor.getInstance().postDelayed(new DelayedTask(new Runnable() {
            @Override
            public final void run() {
                if (AddressSelectedActivity.this.mMainDrawerLayout != null && !AddressSelectedActivity.this.mMainDrawerLayout.isDrawerOpen(8388613)) {
                    AddressSelectedActivity.this.mMainDrawerLayout.openDrawer(8388613);
                }
            }
        }, this), 200);
    }
}
