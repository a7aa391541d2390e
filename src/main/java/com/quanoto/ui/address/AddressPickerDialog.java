/*
 * Shows a dialog with three linked wheels for province, city and district, backed by
 * AddressDatabase. Construction inflates the layout, then loads the provinces plus the first
 * province's cities and districts. When a higher wheel stops scrolling, its listener reloads the
 * wheels below it. onProvinceChanged refills cities and calls onCityChanged, which refills
 * districts and reattaches the confirm listener that a scroll start removed. ConfirmClickListener
 * reads the shared provinces, cities and districts lists at each wheel's current index to report
 * the choice.
 */
package com.quanoto.ui.address;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;

import haitao.wheel.widget.WheelView;
import haitao.wheel.widget.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址选择对话框
 */
public class AddressPickerDialog extends Dialog {

    private AddressDatabase addressDatabase;

    WheelView provinceWheel;
    WheelView cityWheel;
    WheelView districtWheel;
    TextView selectedText;

    private AddressWheelAdapter cityAdapter;
    private AddressWheelAdapter districtAdapter;

    /**
     * Current rows for each wheel. A wheel's index points into the matching list, so each list is
     * replaced together with its adapter.
     */
    List<AddressDatabase.AreaItem> provinces;
    List<AddressDatabase.AreaItem> cities;
    List<AddressDatabase.AreaItem> districts;

    /**
     * Receives the confirmed choice. If it is null, a tap on the selected text does nothing.
     */
    OnAddressSelectedListener listener;
    private Context context;

    public AddressPickerDialog(Context context, OnAddressSelectedListener listener) {
        super(context);

        // Kept as the application context for database access and inflation; the dialog itself was
        // built with the context passed in.
        this.context = context.getApplicationContext();
        this.listener = listener;

        // initViews must run first, because initData sets adapters and listeners on the wheels
        // that initViews finds.
        initViews();
        initData();
    }

    @SuppressLint("NewApi")
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.address_dialog, null);
        // Requested before addContentView because window features cannot be changed once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = 0;
        // android3.1及之前直接使用getWidth(),否则使用getSize()
        if (Build.VERSION.SDK_INT > 12) {
            Point point = new Point();
            windowManager.getDefaultDisplay().getSize(point);
            width = point.x;
        } else {
            width = windowManager.getDefaultDisplay().getWidth();
        }
        addContentView(v, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

        provinceWheel = (WheelView)v.findViewById(R.id.address_diglog_province);
        cityWheel = (WheelView)v.findViewById(R.id.address_diglog_city);
        districtWheel = (WheelView)v.findViewById(R.id.address_diglog_region);

        // Each wheel shows eight rows at a time.
        provinceWheel.setVisibleItems(8);
        cityWheel.setVisibleItems(8);
        districtWheel.setVisibleItems(8);

        selectedText = (TextView)v.findViewById(R.id.address_diglog_selected);
    }

    private void initData() {
        addressDatabase = new AddressDatabase(context);
        provinces = addressDatabase.getProvinces();
        // With no provinces, for example when the database could not be prepared, nothing else is
        // set up. The adapters stay null and no listeners are attached, so onProvinceChanged and
        // onCityChanged are never reached.
        if (provinces == null || provinces.size() == 0) {
            return;
        }
        // Preloads the first province's cities and that first city's districts, so all three
        // wheels start filled at index 0.
        cities = addressDatabase.getCities(provinces.get(0).code);
        districts = addressDatabase.getDistricts(cities.get(0).code);

        provinceWheel.setViewAdapter(new AddressWheelAdapter(context, provinces));
        cityAdapter = new AddressWheelAdapter(context, cities);
        cityWheel.setViewAdapter(cityAdapter);
        districtAdapter = new AddressWheelAdapter(context, districts);
        districtWheel.setViewAdapter(districtAdapter);

        // Only the province and city wheels get scroll listeners, since nothing depends on the
        // district wheel.
        provinceWheel.addScrollingListener(new ProvinceScrollListener(this));
        cityWheel.addScrollingListener(new CityScrollListener(this));

        selectedText.setOnClickListener(confirmListener);
    }

    /**
     * Runs when the province wheel stops. It reloads cities for the row at index, resets the city
     * wheel to 0, and cascades to onCityChanged(0), so the districts always match the first city.
     */
    final void onProvinceChanged(int index) {
        if (provinces != null && provinces.size() > 0) {
            cities = addressDatabase.getCities(provinces.get(index).code);
        } else {
            cities = null;
        }
        cityAdapter.setItems(cities);
        cityWheel.invalidateWheel(true);
        if (cities != null && cities.size() > 0) {
            cityWheel.setCurrentItem(0);
        }
        onCityChanged(0);
    }

    /**
     * Reloads districts for the city at index and resets the district wheel. It also reattaches
     * confirmListener, which a scroll start had removed.
     */
    final void onCityChanged(int index) {
        if (cities != null && cities.size() > 0) {
            districts = addressDatabase.getDistricts(cities.get(index).code);
        } else {
            districts = null;
        }
        districtAdapter.setItems(districts);
        districtWheel.invalidateWheel(true);
        if (districts != null && districts.size() > 0) {
            districtWheel.setCurrentItem(0);
        }
        selectedText.setOnClickListener(confirmListener);
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * initData attaches it.
     */
    private View.OnClickListener confirmListener = new ConfirmClickListener(this);

    /**
     * 设置当前选中的省市区
     */
    public void setSelectedAddress(String provinceCode, String cityCode, String districtCode) {
        // Does nothing when no provinces were loaded.
        if (provinces == null || provinces.size() <= 0) {
            return;
        }
        // Each search falls back to row 0 when its code is not found.
        int currentProvince = 0;
        for (int i = 0; i < provinces.size(); i++) {
            if (provinces.get(i).code.equals(provinceCode)) {
                currentProvince = i;
                break;
            }
        }
        // Cities are loaded from the given province code, not from the found row. An unknown
        // province code therefore leaves the province wheel at 0 while the city wheel shows that
        // code's cities, if any.
        cities = addressDatabase.getCities(provinceCode);
        cityAdapter.setItems(cities);
        int currentCity = 0;
        for (int i = 0; i < cities.size(); i++) {
            if (cities.get(i).code.equals(cityCode)) {
                currentCity = i;
                break;
            }
        }
        districts = addressDatabase.getDistricts(cityCode);
        districtAdapter.setItems(districts);
        int currentDistrict = 0;
        for (int i = 0; i < districts.size(); i++) {
            if (districts.get(i).code.equals(districtCode)) {
                currentDistrict = i;
                break;
            }
        }
        // The wheels are positioned only after all three lists and adapters are set, so each index
        // refers to the freshly loaded list.
        provinceWheel.setCurrentItem(currentProvince);
        cityWheel.setCurrentItem(currentCity);
        districtWheel.setCurrentItem(currentDistrict);
    }

    /**
     * Wheel adapter over a list of AreaItems. It inflates address_picker_item rows and shows each
     * item's name.
     */
    private class AddressWheelAdapter extends AbstractWheelTextAdapter {
        private List<AddressDatabase.AreaItem> items = new ArrayList<>();

        protected AddressWheelAdapter(Context context, List<AddressDatabase.AreaItem> items) {
            super(context, R.layout.address_picker_item, 0);
            this.items = items;
            // Points the text at the address_picker_item view inside each inflated row, since 0
            // was passed to the constructor.
            setItemTextResource(R.id.address_picker_item);
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        protected CharSequence getItemText(int index) {
            String name = items.get(index).name;
            // Names longer than seven characters show their first seven plus "...", e.g. an
            // eight-character name shows seven characters followed by "...".
            if (name.length() > 7) {
                return name.substring(0, 7) + "...";
            } else {
                return name;
            }

        }

        public void setItems(List<AddressDatabase.AreaItem> items) {
            // Null becomes an empty list, so getItemsCount returns 0 instead of failing. The wheel
            // redraws only after invalidateWheel.
            if (items == null) {
                this.items = new ArrayList<>();
            } else {
                this.items = items;
            }

        }
    }

    /**
     * Levels that are not available arrive as null for both name and code; ConfirmClickListener
     * decides which levels those are.
     */
    public interface OnAddressSelectedListener {
        void onAddressSelected(String province, String provinceCode, String city, String cityCode, String district, String districtCode);
    }
}
