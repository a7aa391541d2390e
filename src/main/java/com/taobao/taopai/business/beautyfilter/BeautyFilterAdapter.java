/*
 * Pager adapter that builds one FilterPageContentView per page type and reports a tracking
 * exposure whenever the primary page changes. instantiateItem creates a page, adds its view to the
 * container, and records it both in a list and by position. destroyItem removes the page from the
 * container and the list. setPrimaryItem compares the position with the last tracked one, so each
 * switch is reported once. trackDependsOnPos sends the event for that tab and, for position 0,
 * also starts the filter page's own exposure tracking.
 */
package com.taobao.taopai.business.beautyfilter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.ut.RecordPageTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BeautyFilterAdapter extends PagerAdapter {

    private List<BeautyFilterType> types = new ArrayList<>();
    private List<FilterPageContentView> contentViews = new ArrayList<>();
    /**
     * Maps a position to its page for trackDependsOnPos. An entry is replaced when its page is
     * created again; destroyItem does not remove it.
     */
    private Map<Integer,FilterPageContentView> viewMap=new HashMap<>();
    private final RecorderModel mRecorderModel;
    private final FilterManager filterManager;
    private DrabelorParams params;

    public BeautyFilterAdapter(RecorderModel recorderModel, FilterManager filterManager, DrabelorParams params) {
        mRecorderModel = recorderModel;
        this.filterManager = filterManager;
        this.params = params;
    }

    @Override
    public int getCount() {
        return types == null ? 0 : types.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the FilterPageContentView returned by instantiateItem, matched to its
        // view by reference.
        return object instanceof FilterPageContentView && ((FilterPageContentView) object).view == view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        FilterPageContentView contentView = (FilterPageContentView) object;
        container.removeView(contentView.view);
        contentViews.remove(contentView);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (types != null) {
            return types.get(position).name;
        }
        return super.getPageTitle(position);
    }

    /**
     * Replaces the type list without calling notifyDataSetChanged, so BeautyFilterWindow sets it
     * before attaching the adapter to the pager.
     */
    public void setTypes(List<BeautyFilterType> types) {
        this.types = types;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each page receives the full type list plus its own position, rather than a single type.
        FilterPageContentView contentView = new FilterPageContentView(container, position, mRecorderModel, types, filterManager, params);
        container.addView(contentView.view);
        contentViews.add(contentView);
        viewMap.put(position, contentView);
        return contentView;
    }

    private int tabPosition = -1;    // 跟踪当前选中的item

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // ViewPager calls setPrimaryItem repeatedly during layout. This check stops the same page
        // from being reported twice in a row, and the initial -1 makes the first call always
        // report.
        if(tabPosition != position)
            trackDependsOnPos(position);
        tabPosition = position;
    }

    /**
     * Public so that BeautyFilterWindow can send the exposure again for the current page when the
     * panel is shown. Positions other than 0, 1 and 2 send nothing.
     */
    public void trackDependsOnPos(int pos){
        if(pos == 0){
            RecordPageTracker.TRACKER.filterTabExposure(params);
            FilterPageContentView filterPageContentView=viewMap.get(pos);
            if(filterPageContentView!=null){
                filterPageContentView.startExposureTrack();
            }

        }else if(pos == 1){
            RecordPageTracker.TRACKER.beautyTabExposure(params);
        }else if(pos == 2){
            RecordPageTracker.TRACKER.faceTabExposure(params);
        }
    }
}
