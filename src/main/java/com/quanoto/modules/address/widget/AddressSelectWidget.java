/*
 * A three-level address picker (province, city, region) laid out vertically: three tab text views,
 * an underline view that slides under the active tab, and a list filled from an address database
 * through AddressQuery, which can be narrowed by a list of pick-up areas. Tapping a row calls
 * onSelected, which stores the choice for the current level, moves mCurrentIndex one level down,
 * reloads mDataList and animates the underline. Tapping a tab jumps back to that level.
 * mCurrentIndex is the shared state read by the adapter, isSelected and selectAddress. The
 * listener gets onAddressSelected when a level yields no further items or when a region row is
 * tapped.
 */
package com.quanoto.modules.address.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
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
import com.quanoto.base.util.ObjectUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.address.AddressQuery;
import com.quanoto.modules.address.manager.AddressDatabase;
import com.quanoto.modules.address.manager.AddressDatabase.AddressItem;
import com.quanoto.modules.aftersale.model.RefundPickUpArea;
import com.bradelor.title.TitleLayout;

import java.util.List;

public class AddressSelectWidget extends LinearLayout implements TitleLayout.OnTitleActionListener {
    /**
     * Level constants stored in mCurrentIndex; PROVINCE, being 0, is also passed as an x offset to
     * transAnimation.
     */
    private static final int PROVINCE = 0;
    private static final int CITY = 1;
    private static final int REGION = 2;

    private TextView mProvinceView;
    private TextView mCityView;
    private TextView mRegionView;
    private View mUnderLineView;

    private TitleLayout mTitleLayout;
    private ListView mAddresslistView;

    /**
     * Rows for the level now shown; every loader replaces it and then notifies the adapter, and
     * getCount treats null as empty.
     */
    private List<AddressItem> mDataList;
    /**
     * Set by setFilter; mCityFilter is derived from it by province code, and the region filter is
     * derived from mCityFilter in getRegionByCode without being stored.
     */
    private List<RefundPickUpArea> mProvinceFilter;
    private List<RefundPickUpArea> mCityFilter;

    private AddressAdapter mAdapter;
    private AddressDatabase mDatabase;

    private SelectListener mListener;
    /**
     * Chosen item per level; isSelected and selectAddress compare these with rows by code only.
     */
    private AddressItem mProvinceSelected;
    private AddressItem mCitySelected;
    private AddressItem mRegionSelected;
    /**
     * 10dp in pixels, used as the check icon padding and as a spacing unit in underline offsets:
     * three units per tab passed, six for two tabs.
     */
    private int mPadding;

    private int mCurrentIndex;
    /**
     * When false, a province whose single city has the same name skips the city list and opens its
     * regions.
     */
    private boolean isShowCitySame = false;
    private ViewLoaderCallback viewLoaderBack;

    /**
     * Tab clicks: the province tab reloads provinces only when another level is shown; the city
     * and region handlers carry their own guards.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.a6c:
                    if (mCurrentIndex != PROVINCE) {
                        mProvinceView.setTextColor(getResources().getColor(R.color.m2));
                        mCityView.setTextColor(getResources().getColor(R.color.nv));
                        mRegionView.setTextColor(getResources().getColor(R.color.nv));
                        // Selections are kept, so selectAddress can scroll back to the previously
                        // chosen province.
                        mDataList = AddressQuery.getProvinces(mDatabase, mProvinceFilter);
                        mAdapter.notifyDataSetChanged();
                        mCurrentIndex = PROVINCE;
                        selectAddress();
                        // PROVINCE is 0, so the underline moves back to x = 0 and is scaled to the
                        // province tab's text width.
                        transAnimation(PROVINCE, getTextLength(mProvinceView));
                    }
                    break;
                case R.id.a6e:
                    selectRegionList();
                    break;
                case R.id.a6d:
                    selectedCityList();
                    break;
            }
        }

    };

    public AddressSelectWidget(Context context) {
        super(context);
        init(context);
    }

    public AddressSelectWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AddressSelectWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Returns this so the call can be chained; the argument is a View visibility constant.
     */
    public AddressSelectWidget buildTitleVisable(int visable) {
        if (mTitleLayout != null) {
            mTitleLayout.setVisibility(visable);
        }
        return this;
    }

    /**
     * Order matters: the layout is inflated before the lookups, and mDatabase exists before the
     * first province query.
     */
    private void init(Context context) {
        mCurrentIndex = PROVINCE;

        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.color.pl);
        // Passing this as the root attaches the inflated children to this widget, so view is the
        // widget itself.
        View view = LayoutInflater.from(context).inflate(R.layout.dw, this);
        mPadding = DensityUtils.dpToPx(10);

        mProvinceView = (TextView) view.findViewById(R.id.a6c);
        mCityView = (TextView) view.findViewById(R.id.a6d);
        mRegionView = (TextView) view.findViewById(R.id.a6e);
        mUnderLineView = view.findViewById(R.id.a6h);
        mTitleLayout = (TitleLayout) findViewById(R.id.a6g);
        mTitleLayout.setOnTitleActionListener(this);
        // The cancel button is found by tag and pushed 30dp from the right; the cast assumes its
        // parent uses FrameLayout params.
        TextView cancelBtn = (TextView) mTitleLayout.findViewWithTag(1048576);
        if (cancelBtn.getLayoutParams() != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) cancelBtn.getLayoutParams();
            lp.rightMargin = DensityUtils.dpToPx(30);
        }

        mAddresslistView = (ListView) view.findViewById(R.id.a6i);

        mDatabase = new AddressDatabase(context);

        // No filter can have been set yet, so mProvinceFilter is null for this first load.
        mDataList = AddressQuery.getProvinces(mDatabase, mProvinceFilter);
        mAdapter = new AddressAdapter();
        mAddresslistView.setAdapter(mAdapter);

        mProvinceView.setOnClickListener(mOnClickListener);
        mCityView.setOnClickListener(mOnClickListener);
        mRegionView.setOnClickListener(mOnClickListener);
    }

    /**
     * Reloads the province list at once, whatever level is shown; mCurrentIndex is not changed.
     */
    public void setFilter(List<RefundPickUpArea> filter) {
        mProvinceFilter = filter;
        mDataList = AddressQuery.getProvinces(mDatabase, mProvinceFilter);
        mAdapter.notifyDataSetChanged();
    }

    public List<RefundPickUpArea> getFilter() {
        return mProvinceFilter;
    }

    public void setSelectListener(SelectListener listener) {
        mListener = listener;
    }

    public void setViewLoaderBack(ViewLoaderCallback viewLoaderBack){
        this.viewLoaderBack = viewLoaderBack;
    }

    /**
     * Loads the cities for a province code, with mCityFilter narrowed to that province. With
     * exactly one city it auto-selects it; if cityName equals that city's name and isShowCitySame
     * is false, it sets REGION and loads the regions instead. Example: a province with one city of
     * the same name ends on its region list. An empty code changes nothing, so mDataList keeps its
     * previous rows. Callers pass the province's own name as cityName.
     */
    private void getCityByCode(String code, String cityName) {
        if (StringUtils.isNotEmpty(code)) {
            mCityFilter = AddressQuery.filterByCode(code, mProvinceFilter);
            mDataList = AddressQuery.getCities(mDatabase, code, mCityFilter);
            //直辖市默认直接进入市级列表
            if (mDataList != null && mDataList.size() == 1) {
                mCitySelected = mDataList.get(0);
                if (!StringUtils.isNotEmpty(cityName)) {//区级地址名称为空时，
                    mAdapter.notifyDataSetChanged();
                } else {
                    if (cityName.equals(mCitySelected.name)&&!isShowCitySame) {//区级地址名称与其上级地址名称一样时，跳过上级地址列表，进入区级地址列表
                        mCurrentIndex = REGION;
                        getRegionByCode(mCitySelected.code);
                    } else {//地址名称存在，并且与上级地址名称不一样时，进去下一级地址列表
                        mAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Narrows mCityFilter to the given city code, then loads that city's regions; an empty code
     * leaves the list as it was.
     */
    private void getRegionByCode(String code) {
        if (StringUtils.isNotEmpty(code)) {
            List<RefundPickUpArea> regionFilter = AddressQuery.filterByCode(code, mCityFilter);
            mDataList = AddressQuery.getRegions(mDatabase, code, regionFilter);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rows are plain TextViews built in code, 40dp high with 15dp side padding, reused through
     * convertView.
     */
    private final class AddressAdapter extends BaseAdapter {
        private int paddingLeft = DensityUtils.dpToPx(15);

        @Override
        public int getCount() {
            return mDataList == null ? 0 : mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            // No null check; the list only asks for positions below getCount.
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view;
            if (convertView == null) {
                view = new TextView(getContext());
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(40));
                view.setLayoutParams(lp);
                view.setPadding(paddingLeft, 0, paddingLeft, 0);
                view.setGravity(Gravity.CENTER_VERTICAL);
            } else {
                view = (TextView) convertView;
            }
            final AddressItem item = mDataList.get(position);
            view.setText(item.name);
            if (isSelected(item)) {
                final Drawable checkDrawable = getResources().getDrawable(R.drawable.b8p);
                // setCompoundDrawables draws with the drawable's current bounds, so bounds must be
                // set first or the icon has no size.
                checkDrawable.setBounds(0, 0, checkDrawable.getMinimumWidth(), checkDrawable.getMinimumHeight());
                view.setTextColor(getResources().getColor(R.color.m2));
                view.setCompoundDrawables(null, null, checkDrawable, null);
                view.setCompoundDrawablePadding(mPadding);
            } else {
                view.setTextColor(getResources().getColor(R.color.nv));
                // A recycled row may still carry the check icon from an earlier item, so it is
                // cleared explicitly.
                view.setCompoundDrawables(null, null, null, null);
            }
            // A new listener is bound on every call, so a reused row always reports the item it
            // now shows.
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    onSelected(item);
                }
            });
            return view;
        }
    }

    /**
     * True when the item's code equals the code stored for the level now shown, which drives the
     * check mark and highlight in getView.
     */
    private boolean isSelected(AddressItem item) {
        return item != null && !StringUtils.isEmpty(item.code) && (
                (mCurrentIndex == PROVINCE && mProvinceSelected != null &&
                        StringUtils.isNotEmpty(mProvinceSelected.code) && mProvinceSelected.code.equals(item.code)) ||
                        (mCurrentIndex == CITY && mCitySelected != null &&
                                StringUtils.isNotEmpty(mCitySelected.code) && mCitySelected.code.equals(item.code)))
                || (mCurrentIndex == REGION && mRegionSelected != null && StringUtils.isNotEmpty(mRegionSelected.code) &&  mRegionSelected.code.equals(item.code));
    }

    /**
     * Records the tapped item and advances one level. At PROVINCE it sets the tab texts, loads
     * cities (which may jump straight to REGION) and reports the province alone if nothing is left
     * to pick. At CITY it loads regions and reports province and city if there are none. At REGION
     * it reports all three and stays on REGION without storing mRegionSelected.
     */
    private void onSelected(AddressItem item) {
        if (item != null) {
            switch (mCurrentIndex) {
                case PROVINCE:
                    mCurrentIndex = CITY;
                    mProvinceView.setTextColor(getResources().getColor(R.color.nv));
                    mCityView.setTextColor(getResources().getColor(R.color.m2));
                    mProvinceView.setText(getShortAddress(item.name));
                    mCityView.setText(getResources().getString(R.string.ao1));
                    mRegionView.setText(null);
                    mProvinceSelected = item;
                    getCityByCode(item.code, item.name);
                    // The PROVINCE case scrolls here and returns, so the shared selectAddress
                    // below does not run twice.
                    selectAddress();
                    if (ObjectUtils.isEmpty(mDataList) && mListener != null) {
                        mListener.onAddressSelected(mProvinceSelected.name, mProvinceSelected.code,
                                null, null, null, null);
                    }
                    // Example: with mPadding 30px and province text 120px wide, the underline
                    // moves to x = 90 + 120 = 210.
                    transAnimation(mPadding * 3 + getTextLength(mProvinceView), getTextLength(mCityView));
                    return;
                case CITY:
                    mCurrentIndex = REGION;
                    mCityView.setTextColor(getResources().getColor(R.color.nv));
                    mRegionView.setTextColor(getResources().getColor(R.color.m2));
                    mCityView.setText(getShortAddress(item.name));
                    mRegionView.setText(getResources().getString(R.string.ao1));
                    // getRegionByCode reads the code argument and mCityFilter, not mCitySelected,
                    // so storing the city afterwards does not change the query.
                    getRegionByCode(item.code);
                    mCitySelected = item;
                    if (ObjectUtils.isEmpty(mDataList) && mListener != null && mProvinceSelected != null) {
                        mListener.onAddressSelected(mProvinceSelected.name, mProvinceSelected.code,
                                mCitySelected.name, mCitySelected.code, null, null);
                    }
                    // Offsets add up: the new x is the current translation plus three padding
                    // units plus the city text width.
                    transAnimation(mPadding * 3 + getTextLength(mCityView) + mUnderLineView.getTranslationX(),
                            getTextLength(mRegionView));
                    break;
                case REGION:
                    if (mListener != null && mProvinceSelected != null && mCitySelected != null) {
                        mListener.onAddressSelected(mProvinceSelected.name, mProvinceSelected.code,
                                mCitySelected.name, mCitySelected.code, item.name, item.code);
                    }
                    break;
                default:
                    return;
            }
            selectAddress();
        }
    }

    /**
     * Slides the underline to x = ltx and scales it to scaleX pixels, expressed as a factor of
     * 45dp. Example: 90px of text at 2x density, where 45dp is 90px, gives a scale of 1.0. If ltx
     * equals the current translation, nothing runs and the width stays as it was.
     */
    private void transAnimation(float ltx, final float scaleX) {
        float ox = mUnderLineView.getTranslationX();
        final float finalscaleX = scaleX / DensityUtils.dpToPx(45);
        if (ltx != ox) {
            final float finaltx = ltx;
            // TranslateAnimation only moves the drawing, relative to the current position, so the
            // real translation is committed in onAnimationEnd.
            Animation offsetAnimation = new TranslateAnimation(0, ltx - ox, 0, 0);
            offsetAnimation.setDuration(300);
            mUnderLineView.setAnimation(offsetAnimation);
            offsetAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mUnderLineView.clearAnimation();
                    mUnderLineView.setTranslationX(finaltx);
                    // Pivot 0 makes the scale grow rightward from the underline's left edge, so it
                    // lines up with the tab's start.
                    mUnderLineView.setPivotX(0);
                    mUnderLineView.setScaleX(finalscaleX);
                }
            });
            offsetAnimation.start();
        }
    }

    /**
     * Finds the row matching the current level's selection and scrolls to it, or to the top if
     * none matches; an empty list is not scrolled. Row codes are dereferenced, so each must be
     * non-null.
     */
    private void selectAddress() {
        if (!ObjectUtils.isEmpty(mDataList)) {
            boolean find = false;
            int findIndex = 0;
            int index = 0;
            for (AddressItem item : mDataList) {
                if (mProvinceSelected != null && mCurrentIndex == PROVINCE && item.code.equals(mProvinceSelected.code)) {
                    find = true;
                    findIndex = index;
                    break;
                } else if (mCitySelected != null && mCurrentIndex == CITY && item.code.equals(mCitySelected.code)) {
                    find = true;
                    findIndex = index;
                    break;
                } else if (mRegionSelected != null && mCurrentIndex == REGION && item.code.equals(mRegionSelected.code)) {
                    find = true;
                    findIndex = index;
                    break;
                }
                index++;
            }
            final int finalIndex = findIndex;
            final boolean finalFind = find;
            // The scroll is posted 100 ms later rather than run at once, so it runs after the
            // notifyDataSetChanged calls made before it have returned.
            mAddresslistView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mAddresslistView.setSelection(finalFind ? finalIndex : 0);
                }
            }, 100);
        }
    }

    /**
     * Needs a chosen city; the underline x is six padding units plus the measured widths of both
     * earlier tabs.
     */
    private void selectRegionList() {
        if (mCurrentIndex != REGION && mCitySelected != null) {
            mProvinceView.setTextColor(getResources().getColor(R.color.nv));
            mCityView.setTextColor(getResources().getColor(R.color.nv));
            mRegionView.setTextColor(getResources().getColor(R.color.m2));
            getRegionByCode(mCitySelected.code);
            mCurrentIndex = REGION;
            selectAddress();
            float ltx = mPadding * 6 + mProvinceView.getWidth() + mCityView.getWidth();
            transAnimation(ltx, getTextLength(mRegionView));
        }
    }

    /**
     * Needs a chosen province. mCurrentIndex is set to CITY before getCityByCode, so that call can
     * still switch to REGION for a single same-name city.
     */
    private void selectedCityList() {
        if (mCurrentIndex != CITY && mProvinceSelected != null) {
            mProvinceView.setTextColor(getResources().getColor(R.color.nv));
            mCityView.setTextColor(getResources().getColor(R.color.m2));
            mRegionView.setTextColor(getResources().getColor(R.color.nv));
            mCurrentIndex = CITY;
            getCityByCode(mProvinceSelected.code, mProvinceSelected.name);
            selectAddress();
            float ltx = mPadding * 3 + mProvinceView.getWidth();
            transAnimation(ltx, getTextLength(mCityView));
        }
    }

    /**
     * Measures the tab text in pixels with the view's paint; on an exception it falls back to 15dp
     * per character, and a null view or empty text gives 0.
     */
    private float getTextLength(TextView view) {
        float length = 0;
        if (view != null && !StringUtils.isEmpty(view.getText().toString())) {
            try {
                length = view.getPaint().measureText(view.getText().toString());
            }  catch (Exception e) {
                length = DensityUtils.dpToPx(view.getText().toString().length() * 15);
            }
        }
        return length;
    }

    /**
     * Text longer than five characters becomes its first four plus "...": a six-character name
     * "ABCDEF" gives "ABCD...", while a five-character name is kept whole. Null and empty strings
     * are returned unchanged.
     */
    private String getShortAddress(String origin) {
        if (StringUtils.isNotEmpty(origin) && origin.length() > 5) {
            return origin.substring(0, 4) + "...";
        }
        return origin;
    }

    /**
     * Preselects all three levels. The name fields of all three arguments are read, so none may be
     * null.
     */
    public void setDefaultAddress(
            AddressItem selectedProvinceAddress,
            AddressItem selectedCityAddress,
            AddressItem selectedRegionAddress) {
        mCityFilter = AddressQuery.filterByCode(selectedProvinceAddress.code, mProvinceFilter);
        mProvinceSelected = selectedProvinceAddress;
        mCitySelected = selectedCityAddress;
        mRegionSelected = selectedRegionAddress;
        //直辖市相同
        if (selectedProvinceAddress.name.equals(selectedCityAddress.name)) {
            // Equal province and city names take the single-city path: onSelected at PROVINCE
            // loads cities and may open regions, then the city tab shows the region's name.
            mCurrentIndex = PROVINCE;
            onSelected(mProvinceSelected);
            mCityView.setText(selectedRegionAddress.name);
        } else {
            String selectedProvinceString = selectedProvinceAddress.name;
            String selectedCityString = selectedCityAddress.name;
            String selectedRegionString = selectedRegionAddress.name;
            mProvinceView.setText(getShortAddress(selectedProvinceString));
            mCityView.setText(getShortAddress(selectedCityString));
            mRegionView.setText(getShortAddress(selectedRegionString));
            // Forcing CITY lets selectRegionList's guard pass, so the region list loads and the
            // region row is checked.
            mCurrentIndex = CITY;
            selectRegionList();
            // getWidth returns 0 before layout, so the underline is placed again on the next
            // pre-draw, once the tabs have been measured. The listener removes itself so this runs
            // once.
            mProvinceView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    mProvinceView.getViewTreeObserver().removeOnPreDrawListener(this);
                    float ltx = mPadding * 6 + mProvinceView.getWidth() + mCityView.getWidth();
                    transAnimation(ltx, getTextLength(mRegionView));
                    return true;
                }
            });
        }
    }

    /**
     * Each attach resets the tab texts. If another level was showing, it also returns to the
     * province list and clears the province and city selections; the region selection is kept.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mCurrentIndex != PROVINCE) {
            mProvinceView.setTextColor(getResources().getColor(R.color.m2));
            mCityView.setTextColor(getResources().getColor(R.color.nv));
            mRegionView.setTextColor(getResources().getColor(R.color.nv));
            mProvinceSelected = null;
            mCitySelected = null;
            mDataList = AddressQuery.getProvinces(mDatabase, mProvinceFilter);
            mAdapter.notifyDataSetChanged();
            mCurrentIndex = PROVINCE;
            transAnimation(PROVINCE, getTextLength(mProvinceView));
        }
        mProvinceView.setText(getResources().getString(R.string.ao1));
        mCityView.setText(null);
        mRegionView.setText(null);

        // Runs after the reset, so the callback sees the province level.
        if(viewLoaderBack != null){
            viewLoaderBack.onAttachedToWindow();
        }
        selectAddress();
    }

    @Override
    public void onTitleAction(int actionId) {
        switch (actionId) {
            case 16:
                if (mListener != null) {
                    mListener.onTitleBack();
                }
                break;
        }
    }

    /**
     * onAddressSelected passes null names and codes for any level that was not reached.
     */
    public interface SelectListener {
        void onTitleBack();

        void onAddressSelected(String provinceName, String provinceCode,
                               String cityName, String cityCode,
                               String regionName, String regionCode);
    }

    public interface ViewLoaderCallback {
        void onAttachedToWindow();
    }

    public boolean isShowCitySame() {
        return isShowCitySame;
    }

    /**
     * Read on the next getCityByCode call; it does not change the list now shown.
     */
    public void setShowCitySame(boolean showCitySame) {
        isShowCitySame = showCitySame;
    }
}
