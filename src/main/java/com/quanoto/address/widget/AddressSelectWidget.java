/*
 * Implements a four-tab address picker where each tab shows one level of a province, city, region
 * and street chain, and the list below shows the candidates for the current tab. A tap on an item
 * goes through onSelected, which stores the item and fetches its children by code through nextData
 * or the street loaders. Each loader replaces mDataList, then the code advances mCurrentIndex and
 * mIndexMap before refreshList and transTo redraw the list and slide the underline. When a level
 * has a single child with the parent's name, that level is skipped, so a tab can hold a deeper
 * level than its position; mIndexMap records which level each tab holds. A finished selection goes
 * to selectFinish, which reports the chosen chain to whichever listeners are set, while failed
 * province and child loads keep their callback and code for the loading view's retry.
 */
package com.quanoto.address.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.address.manager.AddressDatabase;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.LoadingView;
import com.bradelor.title.TitleLayout;

import app.address.AddressPickerCallback;
import app.address.OnAddressSelectListener;
import app.address2.AddressApi;
import app.addresspicker.AddressHelper;
import app.ui.touch.ForbidFastClickListener;
import app.util.DensityUtils;
import app.util.ObjectUtils;
import app.util.StringHelper;
import app.util2.ListUtils;
import res.ResourceUtils;

import java.util.List;

public class AddressSelectWidget extends LinearLayout implements TitleLayout.OnTitleActionListener {

    private View mUnderLineView;
    private LoadingView mLoadingView;
    private TitleLayout mTitleLayout;
    /**
     * Tab views by position; colour marks the current tab (mTextRed) against the others
     * (mTextBlack).
     */
    private TextView[] mTabs;
    /**
     * Position of the current tab, 0 to 3; it is not the address level, which comes from
     * mIndexMap.
     */
    private int mCurrentIndex;
    /**
     * Scaled spacing used three times per gap between tabs in transTo and as the check-icon
     * padding in rows.
     */
    private int mPadding;

    private ListView mAddresslistView;
    private AddressAdapter mAdapter;

    // tab index -> address level (0 province, 1 city, 2 region, 3 street)
    private SparseIntArray mIndexMap = new SparseIntArray();
    /**
     * Set when a list item is tapped and cleared by the delayed scroll in selectAddress, so
     * further taps are ignored until the list has been refreshed for the next level.
     */
    private boolean mSelecting = false;
    /**
     * Holds the code of the last nextData() request and is cleared by initData(). The retry
     * handler reloads provinces while
     * this is empty and reloads this code's children otherwise.
     */
    private String currentCode = "";
    /**
     * Callback of the last failed initData or nextData request, replayed by the retry handler set
     * up in init.
     */
    private LoadCallback failReqListener = null;

    private AddressPickerCallback mListener;
    private OnAddressSelectListener mAddressSelectListener;

    /**
     * The chosen item at each level; they are compared by code against list items to draw the
     * check mark and to restore the scroll position.
     */
    private AddressDatabase.AddressObject mProvinceSelected;
    private AddressDatabase.AddressObject mCitySelected;
    private AddressDatabase.AddressObject mRegionSelected;
    private AddressDatabase.AddressObject mStreetSelected;
    /**
     * Rows shown by the adapter; each loader replaces it with the response it receives.
     */
    private List<AddressDatabase.AddressObject> mDataList;

    /**
     * Colour values read in init; zero until then.
     */
    private int mTextBlack = 0;
    private int mTextRed = 0;

    public AddressSelectWidget(Context context) {
        super(context);
        init(context);
    }

    public AddressSelectWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AddressSelectWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Names longer than five characters are cut to their first four plus an ellipsis, so a
     * seven-character name becomes four characters followed by "..."; names of five or fewer
     * characters, empty and null names come back unchanged.
     */
    private String getShortAddress(String add) {
        if (StringHelper.isNotEmpty(add)) {
            if (add.length() > 5) {
                String shortString = add.substring(0, 4);
                return (shortString + "...");
            }
        }
        return add;
    }

    /**
     * Loads the streets under a region for a tab tap or a default address; unlike
     * getStreetByCodeSelecting it does not advance the tab.
     */
    private void getStreetByCode(String code) {
        mLoadingView.setLoadingTransLate();
        mLoadingView.loadingShow();

        AddressHelper.loadStreetList(code, new QuanotoRequestEngine.ApiCallback<List<AddressDatabase.AddressObject>>() {
            @Override
            public void onSuccess2(List<AddressDatabase.AddressObject> vos) {
                mLoadingView.setVisibility(GONE);
                mDataList = vos;
                // An empty street list means the region is the last level, so the selection is
                // reported at the level held by the tab before the current one; SparseIntArray.get
                // returns 0 for an unmapped tab.
                if (ListUtils.isEmptyCollection(vos)) {
                    if (mCurrentIndex - 1 < mIndexMap.size()) {
                        int step = mIndexMap.get(mCurrentIndex - 1);
                        selectFinish(step);
                    }
                } else {
                    mAdapter.notifyDataSetChanged();
                }
                // Scrolls to the street already chosen if it is in the new list.
                selectAddress();
            }

            @Override
            public void onError(int i, String s, Object o) {
                // On failure the old rows are emptied instead of staying under the street tab, and
                // the chain up to the previous tab's level is reported.
                mLoadingView.setVisibility(GONE);
                if (mDataList != null) {
                    mDataList.clear();
                    mAdapter.notifyDataSetChanged();
                }
                if (mCurrentIndex - 1 < mIndexMap.size()) {
                    int step = mIndexMap.get(mCurrentIndex - 1);
                    selectFinish(step);
                }
            }
        });
    }

    /**
     * Width in pixels the tab's text takes when drawn; a null or blank tab gives 0, and if
     * measuring throws, fifteen scaled units per character are used, so a three-character name
     * gives the scaled value of 45.
     */
    private float getTextLength(TextView textView) {
        float itemWidth = 0f;
        if (textView == null) {
            return itemWidth;
        }
        if (StringHelper.isBlank(textView.getText().toString())) {
            return itemWidth;
        }
        try {
            itemWidth = textView.getPaint().measureText(textView.getText().toString());
        } catch (Exception e) {
            itemWidth = DensityUtils.scaleInt(textView.getText().toString().length() * 15);
        }
        return itemWidth;
    }

    /**
     * Reads colours, inflates the picker layout into this view and wires tabs, title, list and
     * retry; every constructor runs it, so the child views exist before any other method.
     */
    private void init(Context context) {
        mTextBlack = ResourceUtils.getColor(getContext(), R.color.r7);
        mTextRed = ResourceUtils.getColor(getContext(), R.color.nf);
        mCurrentIndex = 0;
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.tv);

        View view = LayoutInflater.from(context).inflate(R.layout.view_addresspicker, this);
        mPadding = DensityUtils.scaleInt(10);

        // Tabs are kept by position; mIndexMap later maps each position to an address level.
        mTabs = new TextView[4];
        mTabs[0] = view.findViewById(R.id.address_step1);
        mTabs[1] = view.findViewById(R.id.address_step2);
        mTabs[2] = view.findViewById(R.id.address_step3);
        mTabs[3] = view.findViewById(R.id.address_step4);

        mUnderLineView = view.findViewById(R.id.line_address_picker);
        mTitleLayout = findViewById(R.id.title_layout_addresspicker);
        mTitleLayout.setOnTitleActionListener(this);

        // Widens the right margin of the title view found by this tag; the cast expects
        // FrameLayout parameters.
        TextView rightButton = (TextView) mTitleLayout.findViewWithTag(1048576);
        if (rightButton.getLayoutParams() != null) {
            ((FrameLayout.LayoutParams) rightButton.getLayoutParams()).rightMargin = DensityUtils.scaleInt(30);
        }
        mLoadingView = view.findViewById(R.id.loadview_address);
        mAddresslistView = view.findViewById(R.id.lst_address);
        mAdapter = new AddressAdapter();
        mAddresslistView.setAdapter(mAdapter);
        for (TextView textView : mTabs) {
            textView.setOnClickListener(mOnClickListener);
        }

        // An empty currentCode means the province list failed, otherwise the children of
        // currentCode are fetched again, in both cases with the callback kept from the failed
        // request.
        mLoadingView.setOnKLNetWrongRefreshListener(() -> {
            if (TextUtils.isEmpty(currentCode)) {
                initData(failReqListener);
            } else {
                nextData(currentCode, failReqListener);
            }
        });
    }

    /**
     * Fetches the province list into mDataList. Clearing currentCode first makes a later retry
     * reload provinces. The adapter is not notified here, so the callback must call refreshList
     * for the rows to change.
     */
    private void initData(final LoadCallback callback) {
        currentCode = "";
        mLoadingView.setLoadingNoTransLate();
        mLoadingView.loadingShow();
        AddressApi.queryAllProvinces(new QuanotoRequestEngine.ApiCallback<List<AddressDatabase.AddressObject>>() {

            @Override
            public void onSuccess2(List<AddressDatabase.AddressObject> vos) {
                mLoadingView.setVisibility(GONE);
                mDataList = vos;
                if (callback != null) {
                    callback.onLoaded();
                }
            }

            @Override
            public void onError(int i, String s, Object o) {
                // Keeps the callback so the retry can finish the same work.
                failReqListener = callback;
                mLoadingView.noNetworkShow();
            }
        });
    }

    /**
     * Used by the adapter to mark the item chosen at the level held by the current tab; items with
     * a blank code never match.
     */
    private boolean isSelected(AddressDatabase.AddressObject vo) {
        int step = mIndexMap.get(mCurrentIndex);
        if (vo == null || StringHelper.isBlank(vo.code)) {
            return false;
        }

        if (step == 0 && mProvinceSelected != null && TextUtils.equals(mProvinceSelected.code, vo.code)) {
            return true;
        }
        if (step == 1 && mCitySelected != null && TextUtils.equals(mCitySelected.code, vo.code)) {
            return true;
        }
        if (step == 2 && mRegionSelected != null && TextUtils.equals(mRegionSelected.code, vo.code)) {
            return true;
        }
        if (step == 3 && mStreetSelected != null && TextUtils.equals(mStreetSelected.code, vo.code)) {
            return true;
        }
        return false;
    }

    /**
     * Each attach restarts at the province tab: if another tab was current, the tab colours, the
     * province and city choices and the underline are reset. Then the tab texts are reset and
     * provinces are loaded, and once they are shown viewLoaderBack is told.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mCurrentIndex != 0) {
            mTabs[0].setTextColor(mTextRed);
            mTabs[1].setTextColor(mTextBlack);
            mTabs[2].setTextColor(mTextBlack);
            mTabs[3].setTextColor(mTextBlack);
            mProvinceSelected = null;
            mCitySelected = null;
            mCurrentIndex = 0;
            // Slides the underline back to x = 0 and sizes it to the first tab's text.
            transAnimation(0f, getTextLength(mTabs[0]));
        }
        // mCurrentIndex is 0 at this point, so this maps tab 0 to the province level.
        mIndexMap.put(mCurrentIndex, 0);
        mTabs[0].setText(getResources().getString(R.string.address_step_1));
        mTabs[1].setText(null);
        mTabs[2].setText(null);
        mTabs[3].setText(null);
        initData(new LoadCallback() {

            @Override
            public void onLoaded() {
                refreshList();
                if (viewLoaderBack != null) viewLoaderBack.onAttachedToWindow();
            }
        });
    }

    /**
     * Only action flag 16 is handled, and only when an AddressPickerCallback is set; it forwards
     * to onDismiss.
     */
    @Override
    public void onTitleAction(int flag) {
        if (flag == 16 && mListener != null) {
            mListener.onDismiss();
        }
    }

    /**
     * Returns this so it can be chained after construction.
     */
    public AddressSelectWidget buildTitleVisable(int visibility) {
        if (mTitleLayout != null) {
            mTitleLayout.setVisibility(visibility);
        }
        return this;
    }

    /**
     * Handles tab taps: each branch ignores a tap on the current tab, recolours the tabs, reloads
     * the tapped tab's list from the parent choice and slides the underline. Choices are not
     * cleared here, so going back to an earlier tab keeps the rest of the chain.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.address_step1) {
                // 查看省
                if (mCurrentIndex == 0) return;
                mCurrentIndex = 0;
                mTabs[0].setTextColor(mTextRed);
                mTabs[1].setTextColor(mTextBlack);
                mTabs[2].setTextColor(mTextBlack);
                mTabs[3].setTextColor(mTextBlack);
                // Provinces need no parent code, so this branch reloads without checking any
                // choice.
                initData(() -> refreshList());
                transTo(0);
            } else if (v.getId() == R.id.address_step2) {
                // 查看市
                if (mCurrentIndex == 1) return;
                mCurrentIndex = 1;
                mTabs[0].setTextColor(mTextBlack);
                mTabs[1].setTextColor(mTextRed);
                mTabs[2].setTextColor(mTextBlack);
                mTabs[3].setTextColor(mTextBlack);
                // Without a chosen province nothing is loaded and only the underline moves.
                if (mProvinceSelected != null) {
                    nextData(mProvinceSelected.code, () -> onProvinceDataLoaded());
                }
                transTo(1);
            } else if (v.getId() == R.id.address_step3) {
                // 查看区
                if (mCurrentIndex == 2) return;
                mCurrentIndex = 2;
                mTabs[0].setTextColor(mTextBlack);
                mTabs[1].setTextColor(mTextBlack);
                mTabs[2].setTextColor(mTextRed);
                mTabs[3].setTextColor(mTextBlack);
                // Tab 2 holds regions normally but streets when a level was skipped, so the loader
                // follows the mapped level: 2 loads the city's children, 3 loads the region's
                // streets.
                int step = mIndexMap.get(mCurrentIndex);
                if (step == 2) {
                    nextData(mCitySelected.code, () -> onRegionDataLoaded());
                } else if (step == 3) {
                    getStreetByCode(mRegionSelected.code);
                }
                transTo(mCurrentIndex);
            } else if (v.getId() == R.id.address_step4) {
                // 查看街道
                if (mCurrentIndex == 3 || mRegionSelected == null) return;
                // The street tab opens only once a region is chosen, as checked just above.
                mCurrentIndex = 3;
                mTabs[0].setTextColor(mTextBlack);
                mTabs[1].setTextColor(mTextBlack);
                mTabs[2].setTextColor(mTextBlack);
                mTabs[3].setTextColor(mTextRed);
                getStreetByCode(mRegionSelected.code);
                transTo(3);
            }
        }

        // Runs after a province's children load from the city tab. If tab 1 holds cities the list
        // is refreshed; if it holds regions because the city was skipped, the sole same-named
        // child becomes the city and its children are loaded instead.
        private void onProvinceDataLoaded() {
            int step = mIndexMap.get(1);
            if (step == 1) {
                refreshList();
            } else if (step == 2) {
                // 子集只有一个同名,跳过
                if (mDataList != null && mDataList.size() == 1 && TextUtils.equals(mProvinceSelected.name, mDataList.get(0).name)) {
                    mCitySelected = mDataList.get(0);
                    if (StringHelper.isNotEmpty(mCitySelected.code)) {
                        nextData(mCitySelected.code, () -> onCityDataLoaded());
                    }
                }
            }
        }

        // Both reloads only redraw the rows and scroll to the current choice.
        private void onCityDataLoaded() {
            refreshList();
        }

        private void onRegionDataLoaded() {
            refreshList();
        }
    };

    /**
     * Restores a saved chain and opens its last tab. All four arguments are dereferenced, so none
     * may be null. Names decide the layout: a province equal to its city drops the city tab, a
     * city equal to its region drops the region tab, otherwise four tabs are used. A non-empty
     * street code opens the street tab and loads the region's streets; an empty one opens the tab
     * before it and loads that tab's list.
     */
    public void setDefaultAddress(AddressDatabase.AddressObject province, AddressDatabase.AddressObject city,
                                  AddressDatabase.AddressObject region, AddressDatabase.AddressObject street) {
        mProvinceSelected = province;
        mCitySelected = city;
        mRegionSelected = region;
        mStreetSelected = street;
        // Old mappings are dropped so tabs not set below count as unmapped.
        mIndexMap.clear();
        if (TextUtils.equals(province.name, city.name)) { //省级直辖市
            mIndexMap.put(0, 0);
            mTabs[0].setText(getShortAddress(province.name));
            mTabs[0].setTextColor(mTextBlack);

            // Tab 1 holds the region because the city repeats the province.
            mIndexMap.put(1, 2);
            mTabs[1].setText(getShortAddress(region.name));
            mTabs[1].setTextColor(mTextBlack);
            if (!TextUtils.isEmpty(street.code)) {
                mIndexMap.put(2, 3);
                // A street code of "0" shows a fixed label instead of the street's name.
                mTabs[2].setText(!TextUtils.equals("0", street.code) ? getShortAddress(street.name) : "\u6682\u4e0d\u9009\u62e9");
                mTabs[2].setTextColor(mTextRed);
                // Street lists are loaded by the region's code.
                mCurrentIndex = 2;
                getStreetByCode(region.code);
            } else {
                mTabs[1].setTextColor(mTextRed);
                mCurrentIndex = 1;
                // Tab 1 shows regions here, which are the city's children.
                nextData(city.code, () -> refreshList());
            }
        } else if (TextUtils.equals(city.name, region.name)) { //市级直辖区
            mIndexMap.put(0, 0);
            mTabs[0].setText(getShortAddress(province.name));
            mTabs[0].setTextColor(mTextBlack);

            mIndexMap.put(1, 1);
            mTabs[1].setText(getShortAddress(city.name));
            mTabs[1].setTextColor(mTextBlack);
            if (!TextUtils.isEmpty(street.code)) {
                // With the region dropped, streets sit on tab 2.
                mIndexMap.put(2, 3);
                mTabs[2].setText(!TextUtils.equals("0", street.code) ? getShortAddress(street.name) : "\u6682\u4e0d\u9009\u62e9");
                mTabs[2].setTextColor(mTextRed);
                mCurrentIndex = 2;
                getStreetByCode(region.code);
            } else {
                mTabs[1].setTextColor(mTextRed);
                mCurrentIndex = 1;
                // Tab 1 holds cities here, so the province's children are loaded.
                nextData(province.code, () -> refreshList());
            }
        } else { //正常地址
            mIndexMap.put(0, 0);
            mTabs[0].setText(getShortAddress(province.name));
            mTabs[0].setTextColor(mTextBlack);

            mIndexMap.put(1, 1);
            mTabs[1].setText(getShortAddress(city.name));
            mTabs[1].setTextColor(mTextBlack);

            mIndexMap.put(2, 2);
            mTabs[2].setText(getShortAddress(region.name));
            mTabs[2].setTextColor(mTextBlack);

            if (!TextUtils.isEmpty(street.code)) {
                mIndexMap.put(3, 3);
                mTabs[3].setText(!TextUtils.equals("0", street.code) ? getShortAddress(street.name) : "\u6682\u4e0d\u9009\u62e9");
                mTabs[3].setTextColor(mTextRed);
                mCurrentIndex = 3;
                getStreetByCode(region.code);
            } else {
                mTabs[2].setTextColor(mTextRed);
                mCurrentIndex = 2;
                nextData(city.code, () -> refreshList());
            }
        }
        // Slides the underline, after layout, to the tab chosen above.
        transTo(mCurrentIndex);
    }

    /**
     * Shows the loading view and hands the street response to the given callback, which must hide
     * the loading view itself.
     */
    private void getStreetByCode(String code, final QuanotoRequestEngine.ApiCallback<List<AddressDatabase.AddressObject>> apiCallback) {
        mLoadingView.setLoadingTransLate();
        mLoadingView.loadingShow();
        AddressHelper.loadStreetList(code, apiCallback);
    }

    /**
     * Waits for the next pre-draw so tab widths reflect their new text, then slides the underline
     * under the target tab. Each earlier tab adds its width plus three paddings: with widths 60
     * and 80 and mPadding 20, target 2 starts at 60+60+80+60 = 260. Targets outside 0 to 3 are
     * ignored.
     */
    private void transTo(final int target) {
        if (target < 0 || target > 3) {
            return;
        }
        mTabs[0].getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself so each call animates once.
                mTabs[0].getViewTreeObserver().removeOnPreDrawListener(this);
                float left = 0f;
                for (int i = 0; i < target; i++) {
                    left = left + mTabs[i].getWidth() + mPadding * 3;
                }
                transAnimation(left, getTextLength(mTabs[target]));
                return true;
            }
        });
    }

    /**
     * Redraws rows from mDataList and scrolls to the current level's choice.
     */
    private void refreshList() {
        mAdapter.notifyDataSetChanged();
        selectAddress();
    }

    /**
     * Finds the chosen item of the current tab's level in mDataList by code and scrolls there
     * after 100 ms, once the new rows are laid out; with no match it scrolls to the top. For codes
     * A, B, C with city B chosen on a level 1 tab, the position is 1. The delayed step also
     * releases mSelecting.
     */
    private void selectAddress() {
        if (ObjectUtils.isEmpty2(mDataList)) {
            return;
        } else if (mCurrentIndex >= mIndexMap.size()) {
            return;
        }
        int itemIndex = 0;
        boolean isselected = false;
        int step = mIndexMap.get(mCurrentIndex);
        for (AddressDatabase.AddressObject vo : mDataList) {
            if (mProvinceSelected != null && step == 0 &&
                    TextUtils.equals(vo.code, mProvinceSelected.code)) {
                isselected = true;
                break;
            }
            if (mCitySelected != null && step == 1 &&
                    TextUtils.equals(vo.code, mCitySelected.code)) {
                isselected = true;
                break;
            }
            if (mRegionSelected != null && step == 2 &&
                    TextUtils.equals(vo.code, mRegionSelected.code)) {
                isselected = true;
                break;
            }
            if (mStreetSelected != null && step == 3 &&
                    TextUtils.equals(vo.code, mStreetSelected.code)) {
                isselected = true;
                break;
            }
            itemIndex++;
        }
        if (!isselected) {
            itemIndex = 0;
        }
        final int index = itemIndex;
        final boolean selected = isselected;
        mAddresslistView.postDelayed(() -> {
            mAddresslistView.setSelection(selected ? index : 0);
            mSelecting = false;
        }, 100);
    }

    /**
     * Applies a tapped item for the level of the current tab. Texts of this tab and later ones are
     * cleared; for province and city the name and the next tab's placeholder are written at once,
     * while region and street write their own names below. Province, city and region store the
     * item and load its children: an empty result ends the selection at that level, one same-named
     * child is taken as the next level too, otherwise the next tab is mapped and shown. The street
     * level finishes at once.
     */
    private void onSelected(AddressDatabase.AddressObject vo) {
        if (vo == null) {
            return;
        } else if (mCurrentIndex > 3 || mCurrentIndex < 0) {
            return;
        }
        for (int i = mCurrentIndex; i < 4; i++) {
            mTabs[i].setText(null);
        }
        if (mIndexMap.get(mCurrentIndex) < 2) {
            mTabs[mCurrentIndex].setTextColor(mTextBlack);
            mTabs[mCurrentIndex].setText(getShortAddress(vo.name));
            if (mCurrentIndex < 3) {
                mTabs[mCurrentIndex + 1].setTextColor(mTextRed);
                mTabs[mCurrentIndex + 1].setText(getResources().getString(R.string.address_step_1));
            }
        }
        switch (mIndexMap.get(mCurrentIndex)) {
            case 0:
                mProvinceSelected = vo;
                if (StringHelper.isNotEmpty(vo.code)) {
                    nextData(vo.code, () -> {
                        if (ObjectUtils.isEmpty2(mDataList)) {
                            selectFinish(0);
                        } else {
                            // 子集只有一个同名,跳过
                            if (mDataList != null && mDataList.size() == 1 && TextUtils.equals(vo.name, mDataList.get(0).name)) {
                                mCitySelected = mDataList.get(0);
                                if (StringHelper.isNotEmpty(mCitySelected.code)) {
                                    nextData(mCitySelected.code, () -> {
                                        if (ObjectUtils.isEmpty2(mDataList)) {
                                            selectFinish(1);
                                        } else {
                                            // Two levels were resolved but only one tab is
                                            // advanced, so that tab is mapped to the region level.
                                            mIndexMap.put(++mCurrentIndex, 2);
                                            refreshList();
                                            transTo(mCurrentIndex);
                                        }
                                    });
                                }
                            } else {
                                // Advances to the next tab and maps it to the city level before
                                // refreshing, since selectAddress and isSelected read the mapping.
                                mIndexMap.put(++mCurrentIndex, 1);
                                refreshList();
                                transTo(mCurrentIndex);
                            }
                        }
                    });
                }
                break;
            case 1:
                mCitySelected = vo;
                if (StringHelper.isNotEmpty(vo.code)) {
                    nextData(vo.code, () -> {
                        if (ObjectUtils.isEmpty2(mDataList)) {
                            selectFinish(1);
                            return;
                        }
                        // 子集只有一个同名,跳过
                        if (mDataList != null && mDataList.size() == 1 && TextUtils.equals(vo.name, mDataList.get(0).name)) {
                            mRegionSelected = mDataList.get(0);
                            if (StringHelper.isNotEmpty(mRegionSelected.code)) {
                                // The region level is skipped as well and streets load straight
                                // away.
                                getStreetByCodeSelecting(mRegionSelected.code);
                            }
                        } else {
                            mIndexMap.put(++mCurrentIndex, 2);
                            refreshList();
                            transTo(mCurrentIndex);
                        }
                    });
                }
                break;
            case 2:
                // Region and street names are written here because the block above only covers
                // levels 0 and 1.
                mTabs[mCurrentIndex].setText(getShortAddress(vo.name));
                mRegionSelected = vo;
                getStreetByCodeSelecting(vo.code);
                break;
            case 3:
                mTabs[mCurrentIndex].setText(getShortAddress(vo.name));
                mStreetSelected = vo;
                // Scrolls to the chosen street, which also releases mSelecting, before reporting
                // the full chain.
                selectAddress();
                selectFinish(3);
                break;
        }
    }

    /**
     * Fetches the children of code into mDataList. currentCode is recorded before the request so a
     * retry asks for the same code. As in initData the adapter is not notified; the callback
     * decides whether to refresh, skip a level or finish.
     */
    private void nextData(String code, final LoadCallback callback) {
        currentCode = code;
        mLoadingView.setLoadingTransLate();
        mLoadingView.loadingShow();
        AddressApi.queryLocationByCode(code, new QuanotoRequestEngine.ApiCallback<List<AddressDatabase.AddressObject>>() {

            @Override
            public void onSuccess2(List<AddressDatabase.AddressObject> vos) {
                mLoadingView.setVisibility(GONE);
                mDataList = vos;
                if (callback != null) {
                    callback.onLoaded();
                }
            }

            @Override
            public void onError(int i, String s, Object o) {
                // Same retry bookkeeping as in initData.
                failReqListener = callback;
                mLoadingView.noNetworkShow();
            }
        });
    }

    /**
     * Loads streets after a region is tapped or skipped. An empty list or an error ends the
     * selection at the region level. Otherwise the next tab becomes the street tab, the first
     * street is taken as the provisional choice so its row shows the check, and the tab index
     * advances.
     */
    private void getStreetByCodeSelecting(String code) {
        getStreetByCode(code, new QuanotoRequestEngine.ApiCallback<List<AddressDatabase.AddressObject>>() {
            @Override
            public void onSuccess2(List<AddressDatabase.AddressObject> vos) {
                mLoadingView.setVisibility(GONE);
                mDataList = vos;
                if (ListUtils.isEmptyCollection(vos)) {
                    selectFinish(2);
                } else {
                    // Guards the tab access; the next-tab writes need mCurrentIndex below 3.
                    if (mCurrentIndex < mTabs.length) {
                        mTabs[mCurrentIndex].setTextColor(mTextBlack);
                        if (mCurrentIndex < 3) {
                            mTabs[mCurrentIndex + 1].setTextColor(mTextRed);
                            mTabs[mCurrentIndex + 1].setText(getResources().getString(R.string.address_step_1));
                        }
                        mStreetSelected = vos.get(0);
                        mIndexMap.put(++mCurrentIndex, 3);
                        refreshList();
                        transTo(mCurrentIndex);
                    }
                }
            }

            @Override
            public void onError(int i, String s, Object o) {
                mLoadingView.setVisibility(GONE);
                if (mDataList != null) {
                    mDataList.clear();
                    mAdapter.notifyDataSetChanged();
                }
                selectFinish(2);
            }
        });
    }

    /**
     * Reports the chosen chain down to step to both listeners, with null for deeper levels. Step 0
     * reports only when mDataList holds no children of the province. Each deeper step needs the
     * levels above it chosen.
     */
    private void selectFinish(int step) {
        switch (step) {
            case 0:
                if (ObjectUtils.isEmpty2(mDataList)) {
                    if (mListener != null) {
                        mListener.onAddressPicked(mProvinceSelected.name, mProvinceSelected.code, null, null, null, null, null, null);
                    }
                    if (mAddressSelectListener != null) {
                        mAddressSelectListener.onAddressSelect(AddressHelper.buildContact(mProvinceSelected, null, null, null));
                    }
                }
                break;
            case 1:
                if (mProvinceSelected != null) {
                    if (mListener != null) {
                        mListener.onAddressPicked(mProvinceSelected.name, mProvinceSelected.code, mCitySelected.name, mCitySelected.code, null, null, null, null);
                    }
                    if (mAddressSelectListener != null) {
                        mAddressSelectListener.onAddressSelect(AddressHelper.buildContact(mProvinceSelected, mCitySelected, null, null));
                    }
                }
                break;
            case 2:
                if (mProvinceSelected != null && mCitySelected != null) {
                    if (mListener != null) {
                        mListener.onAddressPicked(mProvinceSelected.name, mProvinceSelected.code, mCitySelected.name, mCitySelected.code,
                                mRegionSelected.name, mRegionSelected.code, null, null);
                    }
                    if (mAddressSelectListener != null) {
                        mAddressSelectListener.onAddressSelect(AddressHelper.buildContact(mProvinceSelected, mCitySelected, mRegionSelected, null));
                    }
                }
                break;
            case 3:
                if (mProvinceSelected != null && mCitySelected != null && mRegionSelected != null) {
                    if (mListener != null) {
                        mListener.onAddressPicked(mProvinceSelected.name, mProvinceSelected.code, mCitySelected.name, mCitySelected.code,
                                mRegionSelected.name, mRegionSelected.code, mStreetSelected.name, mStreetSelected.code);
                    }
                    if (mAddressSelectListener != null) {
                        mAddressSelectListener.onAddressSelect(AddressHelper.buildContact(mProvinceSelected, mCitySelected, mRegionSelected, mStreetSelected));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows mDataList as text rows built in code and reused through convertView; the row matching
     * the current level's choice is drawn in mTextRed with a check icon.
     */
    public class AddressAdapter extends BaseAdapter {

        /**
         * Horizontal padding of each row, scaled once when the adapter is created.
         */
        public int itemPadding = DensityUtils.scaleInt(15);

        @Override
        public int getCount() {
            return mDataList == null ? 0 : mDataList.size();
        }

        @Override
        public AddressDatabase.AddressObject getItem(int position) {
            if (mDataList != null && position >= 0 && position < getCount()) {
                return mDataList.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView item = null;
            // Rows are created only when there is none to reuse; reused rows keep their layout and
            // padding.
            if (convertView == null) {
                item = new TextView(getContext());
                item.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        DensityUtils.scaleInt(40)));
                item.setPadding(itemPadding, 0, itemPadding, 0);
                item.setGravity(Gravity.CENTER_VERTICAL);
            } else {
                item = (TextView) convertView;
            }
            AddressDatabase.AddressObject vo = getItem(position);
            if (vo == null) {
                return convertView;
            }
            item.setText(vo.name);
            // Both branches set colour and drawable, since a reused row may carry the other state.
            if (isSelected(vo)) {
                Drawable icon = getResources().getDrawable(R.drawable.icon_check_red);
                icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                item.setTextColor(mTextRed);
                item.setCompoundDrawables(null, null, icon, null);
                item.setCompoundDrawablePadding(mPadding);
            } else {
                item.setTextColor(mTextBlack);
                item.setCompoundDrawables(null, null, null, null);
            }
            // The listener is replaced on each bind so it acts on this row's item; mSelecting
            // blocks a second tap while the previous one is still loading.
            item.setOnClickListener(new ForbidFastClickListener() {

                @Override
                public void onForbidFastClick(View v) {
                    if (!mSelecting) {
                        mSelecting = true;
                        onSelected(vo);
                    }
                }
            });
            return item;
        }

    }

    /**
     * Moves the underline from its current translation to targetX over 300 ms, then fixes the
     * final position. scale is the text width over the scaled value of 45, so 90 px of text
     * against 45 scaled to 90 px gives 1. If the underline is already at targetX nothing changes,
     * scale included.
     */
    private void transAnimation(final float targetX, final float textLength) {
        float currentX = mUnderLineView.getTranslationX();
        final float scale = textLength / DensityUtils.scaleInt(45);
        if (Float.compare(targetX, currentX) == 0) {
            return;
        }
        // TranslateAnimation offsets are relative to where the view sits, so only the difference
        // is animated.
        Animation translateAnimation = new TranslateAnimation(0, targetX - currentX, 0, 0);
        translateAnimation.setDuration(300);
        mUnderLineView.setAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Clearing the animation and setting translationX keeps the underline at the end
                // point; a pivot of 0 makes the scale stretch from its left edge.
                mUnderLineView.clearAnimation();
                mUnderLineView.setTranslationX(targetX);
                mUnderLineView.setPivotX(0f);
                mUnderLineView.setScaleX(scale);
            }
        });
        translateAnimation.start();
    }

    /**
     * Receives the chain as one object built by AddressHelper.buildContact.
     */
    public void setAddressSelectListener(OnAddressSelectListener listener) {
        mAddressSelectListener = listener;
    }

    /**
     * Receives the name and code of each level, and onDismiss from the title action.
     */
    public void setSelectListener(AddressPickerCallback listener) {
        mListener = listener;
    }

    /**
     * Runs after a load has replaced mDataList.
     */
    public interface LoadCallback {
        void onLoaded();
    }

    /**
     * Notified on each attach once the province list has loaded and been shown.
     */
    private WindowAttachListener viewLoaderBack;

    public void setViewLoaderBack(WindowAttachListener listener) {
        viewLoaderBack = listener;
    }

    public interface WindowAttachListener {
        void onAttachedToWindow();
    }
}
