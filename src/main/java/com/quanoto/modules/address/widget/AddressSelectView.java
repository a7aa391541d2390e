/*
 * A three-level region picker (province, then city, then area) with three tab labels above a
 * RecyclerView list. mCurrentIndex records which level the list shows. A tap on a list item goes
 * through the adapter callback to onSelected, which stores the choice, loads the next level from
 * AddressDatabase through AddressQuery, and reports a Contact to the listener when the chain ends:
 * either a level has no children or an area is picked. Tab clicks jump back to a level only if its
 * parent is already chosen. Every reload refills the same mDataList object in place and is
 * followed by notifyDataSetChanged.
 */
package com.quanoto.modules.address.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.ObjectUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.address.AddressQuery;
import com.quanoto.modules.address.adapter.AddressAdapter2;
import com.quanoto.modules.address.manager.AddressDatabase;
import com.quanoto.modules.address.model.AddressItem;
import com.quanoto.modules.address.model.Contact;
import com.quanoto.modules.aftersale.model.RefundPickUpArea;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AddressSelectView extends LinearLayout {
    private AddressDatabase mDatabase;
    private AddressAdapter2 mAdapter;
    private TextView mProvince;
    private TextView mCity;
    private TextView mArea;
    private RecyclerView mListView;
    private LinearLayoutManager mLayoutManager;

    /**
     * Level codes compared against mCurrentIndex; they follow the left-to-right order of the three
     * tabs.
     */
    private static final int PROVINCE = 0x00;
    private static final int CITY = 0x01;
    private static final int AREA = 0x02;
    // 0-省份 1-城市 2-地区
    private int mCurrentIndex;
    // 全部数据列表
    private List<AddressItem> mDataList;
    /**
     * Null until setFilter is called; used for the province query and as the source for
     * mCityFilter.
     */
    private List<RefundPickUpArea> mProvinceFilter;
    /**
     * Rebuilt in getCityByCode for the chosen province code, then reused by getAreaByCode to
     * narrow the area list.
     */
    private List<RefundPickUpArea> mCityFilter;

    /**
     * One stored choice per level; picking a new province resets the city and area choices to
     * null.
     */
    private AddressDatabase.Region mProvinceSelected;
    private AddressDatabase.Region mCitySelected;
    private AddressDatabase.Region mAreaSelected;
    private AddressQuery.AddressSelectListener mListener;
    /**
     * Routes clicks from the three tabs by view id; each branch acts only when the list is not
     * already on that tab's level.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.a6c:
                    if (mCurrentIndex != PROVINCE) {
                        // 省名称
                        mProvince.setTextColor(ContextCompat.getColor(getContext(), R.color.m2));
                        mCity.setTextColor(ContextCompat.getColor(getContext(), R.color.nv));
                        mArea.setTextColor(ContextCompat.getColor(getContext(), R.color.nv));
                        setDataList(AddressQuery.getProvinces(mDatabase, mProvinceFilter));
                        mAdapter.notifyDataSetChanged();
                        // 恢复
                        mCurrentIndex = PROVINCE;
                        // Runs after mCurrentIndex is reset, because selectAddress looks up the
                        // stored choice for the current level only.
                        selectAddress();
                    }
                    break;
                case R.id.a6d:
                    selectedCityList();
                    break;
                case R.id.a6e:
                    selectAreaList();
                    break;
                default:
                    break;
            }
        }
    };

    public AddressSelectView(Context context) {
        this(context, null);
    }

    public AddressSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddressSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Returns true when the item's code equals the stored choice for the level being shown; for
     * example, on the city level with a stored city code X, only the row with code X is marked.
     */
    private boolean checkSelected(AddressDatabase.Region item) {
        boolean checked = false;
        if (item != null && !StringUtils.isEmpty(item.code)) {
            if ((mCurrentIndex == PROVINCE && mProvinceSelected != null && StringUtils.isNotEmpty(mProvinceSelected.code) && mProvinceSelected.code.equals(item.code)) ||
                    (mCurrentIndex == CITY && mCitySelected != null && StringUtils.isNotEmpty(mCitySelected.code) && mCitySelected.code.equals(item.code))) {
                checked = true;
            }
        }

        if (mCurrentIndex == AREA && mAreaSelected != null && StringUtils.isNotEmpty(mAreaSelected.code) && mAreaSelected.code.equals(item.code)) {
            checked = true;
        }

        return checked;
    }

    /**
     * An empty code leaves both the list and the adapter untouched.
     */
    private void getAreaByCode(String cityCode) {
        if (StringUtils.isNotEmpty(cityCode)) {
            setDataList(AddressQuery.getAreas(mDatabase, cityCode, AddressQuery.getChildFilter(cityCode, mCityFilter)));
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads the cities of a province, narrowed by the part of the province filter under that code.
     * If exactly one city comes back, it is stored as the city choice. If that city also has the
     * province's name, the view skips straight to the area level and loads its areas.
     * getAreaByCode does the notify in that case, which is why this method returns early.
     */
    private void getCityByCode(String provinceCode, String provinceName) {
        if (StringUtils.isNotEmpty(provinceCode)) {
            mCityFilter = AddressQuery.getChildFilter(provinceCode, mProvinceFilter);
            setDataList(AddressQuery.getCities(mDatabase, provinceCode, mCityFilter));

            if (mDataList != null && mDataList.size() == 1) {
                mCitySelected = (AddressDatabase.Region) mDataList.get(0);
                if (StringUtils.isNotEmpty(provinceName) && provinceName.equals(mCitySelected.name)) {
                    mCurrentIndex = AREA;
                    getAreaByCode(mCitySelected.code);
                    return;
                }
            }

            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Names longer than five characters keep their first four and gain "..."; a six-character name
     * becomes four characters plus "...", while a five-character one is returned unchanged, as are
     * null and empty values.
     */
    private String getShortAddress(String address) {
        if (StringUtils.isNotEmpty(address) && address.length() > 5) {
            address = address.substring(0, 4) + "...";
        }
        return address;
    }

    private void init(Context context) {
        mCurrentIndex = 0;
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.color.pl);
        // Inflating into this view attaches the tab row and list, so the findViewById calls below
        // can see them.
        LayoutInflater.from(context).inflate(R.layout.dv, this);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mProvince = (TextView) findViewById(R.id.a6c);
        mCity = (TextView) findViewById(R.id.a6d);
        mArea = (TextView) findViewById(R.id.a6e);
        mListView = (RecyclerView) findViewById(R.id.a6f);

        mDatabase = new AddressDatabase(context);
        // mProvinceFilter is still null here, so the first province list is queried with a null
        // filter; setFilter reloads it later. This must run before the adapter is built so
        // mDataList is not null when handed over.
        setDataList(AddressQuery.getProvinces(mDatabase, mProvinceFilter));
        // The casts to Region rely on setDataList only ever receiving Region lists.
        mAdapter = new AddressAdapter2(context, mDataList, new AddressAdapter2.AddressItemCallback() {
            @Override
            public boolean isItemSelected(int position, AddressItem addressItem) {
                return checkSelected((AddressDatabase.Region) addressItem);
            }

            @Override
            public void onItemSelected(AddressItem addressItem) {
                onSelected((AddressDatabase.Region) addressItem);
            }
        });

        mLayoutManager = new LinearLayoutManager(context);

        mListView.setLayoutManager(mLayoutManager);
        mListView.setAdapter(mAdapter);
        mProvince.setOnClickListener(mOnClickListener);
        mCity.setOnClickListener(mOnClickListener);
        mArea.setOnClickListener(mOnClickListener);

        // Consume clicks on the tab bar so they do not reach views below
        ViewGroup group = (ViewGroup) mProvince.getParent();
        group.setOnClickListener(v -> {

        });
    }

    /**
     * Advances one level per pick and reports to the listener once nothing further can be chosen.
     */
    private void onSelected(AddressDatabase.Region addressItem) {
        if (addressItem != null) {
            switch (mCurrentIndex) {
                case PROVINCE:
                    mCurrentIndex = CITY;
                    mProvince.setTextColor(ContextCompat.getColor(getContext(), R.color.nv));
                    mCity.setTextColor(ContextCompat.getColor(getContext(), R.color.m2));
                    mProvince.setText(getShortAddress(addressItem.name));
                    mCity.setText(getResources().getString(R.string.ao1));
                    mArea.setText(null);
                    mProvinceSelected = addressItem;
                    mCitySelected = null;
                    mAreaSelected = null;

                    // May also move mCurrentIndex to AREA when the province has a single
                    // same-named city.
                    getCityByCode(addressItem.code, addressItem.name);
                    selectAddress();

                    // mDataList now holds whatever getCityByCode loaded. If it is empty, nothing
                    // lies below the province, so the choice is reported with the province alone.
                    if (ObjectUtils.isEmpty(mDataList) && mListener != null) {
                        mListener.onAddressSelected(packSelectAddress(mProvinceSelected, null, null));
                    }
                    break;
                // Stores the city and loads its areas; mAreaSelected is not reset in this branch.
                case CITY:
                    mCurrentIndex = AREA;
                    mCity.setTextColor(ContextCompat.getColor(getContext(), R.color.nv));
                    mArea.setTextColor(ContextCompat.getColor(getContext(), R.color.m2));
                    mCity.setText(getShortAddress(addressItem.name));
                    mArea.setText(getResources().getString(R.string.ao1));
                    mCitySelected = addressItem;
                    getAreaByCode(addressItem.code);
                    selectAddress();
                    // An empty area list ends the chain with province and city only.
                    if (ObjectUtils.isEmpty(mDataList) && mListener != null && mProvinceSelected != null) {
                        mListener.onAddressSelected(packSelectAddress(mProvinceSelected, mCitySelected, null));
                    }
                    break;
                // The level stays at AREA, so each further area tap replaces the choice and
                // notifies the listener again.
                case AREA:
                    mAreaSelected = addressItem;
                    selectAddress();
                    if (mListener != null && mProvinceSelected != null && mCitySelected != null) {
                        mListener.onAddressSelected(packSelectAddress(mProvinceSelected, mCitySelected, addressItem));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Copies the name and code of each non-null region into a new Contact; a null argument leaves
     * those fields unset.
     */
    private Contact packSelectAddress(AddressDatabase.Region provinceSelected, AddressDatabase.Region citySelected, AddressDatabase.Region areaSelected) {
        Contact contact = new Contact();
        if (provinceSelected != null) {
            contact.setProvinceName(provinceSelected.name);
            contact.setProvinceCode(provinceSelected.code);
        }
        if (citySelected != null) {
            contact.setCityName(citySelected.name);
            contact.setCityCode(citySelected.code);
        }
        if (areaSelected != null) {
            contact.setDistrictName(areaSelected.name);
            contact.setDistrictCode(areaSelected.code);
        }
        return contact;
    }

    /**
     * Walks mDataList until it finds the row matching the current level's stored choice, counting
     * rows on the way, then scrolls there, or to row 0 if nothing matched. For example, a match on
     * the third row gives index 2. Every item's code must be non-null for the equals calls.
     */
    private void selectAddress() {
        boolean isSelectedItem = false;
        int selectedIndex = 0;
        if (!ObjectUtils.isEmpty(mDataList)) {
            Iterator<AddressItem> item = mDataList.iterator();
            while (item.hasNext()) {
                AddressItem addressItem = item.next();
                String code = ((AddressDatabase.Region) addressItem).code;
                if (mProvinceSelected != null && mCurrentIndex == PROVINCE && code.equals(mProvinceSelected.code)) {
                    isSelectedItem = true;
                    break;
                }

                if (mCitySelected != null && mCurrentIndex == CITY && code.equals(mCitySelected.code)) {
                    isSelectedItem = true;
                    break;
                }

                if (mAreaSelected != null && mCurrentIndex == AREA && code.equals(mAreaSelected.code)) {
                    isSelectedItem = true;
                    break;
                }

                selectedIndex++;
            }

            final boolean finalIsSelectedItem = isSelectedItem;
            final int finalSelectedIndex = selectedIndex;
            // Posted with a 100 ms delay, so the scroll runs after this call returns and after the
            // adapter has been notified of the new list.
            mListView.postDelayed(() -> mListView.scrollToPosition(finalIsSelectedItem ? finalSelectedIndex : 0), 100);
        }
    }

    /**
     * Needs a chosen city; on the area level already, a tap on the tab does nothing.
     */
    private void selectAreaList() {
        if (mCurrentIndex != AREA && mCitySelected != null) {
            mProvince.setTextColor(ContextCompat.getColor(getContext(), R.color.nv));
            mCity.setTextColor(ContextCompat.getColor(getContext(), R.color.nv));
            mArea.setTextColor(ContextCompat.getColor(getContext(), R.color.m2));
            getAreaByCode(mCitySelected.code);
            mCurrentIndex = AREA;
            selectAddress();
        }
    }

    /**
     * mCurrentIndex is set before getCityByCode because that method may move it on to AREA for a
     * same-named single city. Setting it afterwards would undo that jump.
     */
    private void selectedCityList() {
        if (mCurrentIndex != CITY && mProvinceSelected != null) {
            mProvince.setTextColor(ContextCompat.getColor(getContext(), R.color.nv));
            mCity.setTextColor(ContextCompat.getColor(getContext(), R.color.m2));
            mArea.setTextColor(ContextCompat.getColor(getContext(), R.color.nv));
            mCurrentIndex = CITY;
            getCityByCode(mProvinceSelected.code, mProvinceSelected.name);
            selectAddress();
        }
    }

    /**
     * Clears and refills one list instance instead of swapping in a new one; the argument must not
     * be null, since addAll is called on it.
     */
    private void setDataList(List<AddressDatabase.Region> dataList) {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        } else {
            mDataList.clear();
        }
        mDataList.addAll(dataList);
    }

    /**
     * Returns the list last given to setFilter, or null if none was given.
     */
    public List<RefundPickUpArea> getFilter() {
        return mProvinceFilter;
    }

    /**
     * Reloads the province list but leaves mCurrentIndex, the tab labels and the stored choices as
     * they are.
     */
    public void setFilter(List<RefundPickUpArea> filter) {
        mProvinceFilter = filter;
        setDataList(AddressQuery.getProvinces(mDatabase, mProvinceFilter));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A null listener is allowed; onSelected checks for null before each callback.
     */
    public void setSelectListener(AddressQuery.AddressSelectListener listener) {
        mListener = listener;
    }
}
