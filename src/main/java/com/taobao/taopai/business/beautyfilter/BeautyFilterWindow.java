/*
 * Builds the tab pages of the beauty and filter panel from views already present in the given
 * content view. The constructor always adds a filter page. It adds a beauty page only when params
 * report a face beautifier, and labels the matching tabs. Then it binds the tab bar, adapter and
 * pager. onShowTrack sends the exposure tracking again for whichever page is current.
 */
package com.taobao.taopai.business.beautyfilter;

import android.content.Context;
import android.view.View;

import com.taobao.taopai.business.R;

import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.module.capture.ScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class BeautyFilterWindow implements View.OnClickListener{
    private List<BeautyFilterType> types = new ArrayList<>();
    private BFTabBarLayout filterTab;
    private ScrollViewPager filterPager;

    private final BeautyFilterAdapter filterAdapter ;


    public BeautyFilterWindow(View contentView, RecorderModel mRecorderModel, FilterManager filterManager, DrabelorParams params){

        filterTab = contentView.findViewById(R.id.bft_filter_tab);
        filterPager = contentView.findViewById(R.id.bft_filter_pager);
        filterAdapter = new BeautyFilterAdapter(mRecorderModel, filterManager, params);
        String filterString;

        BeautyFilterType filter = new BeautyFilterType();
        BeautyFilterType beauty = new BeautyFilterType();
        Context context = contentView.getContext();
        filterString = context.getResources().getString(R.string.drabelor_beauty_filter_filter);
        filter.name = filterString;
        filter.type = "filter";
        beauty.name = context.getResources().getString(R.string.drabelor_beauty_filter_beauty);
        beauty.type = "beauty";

        // The filter page is always added first, so adapter position 0, the one that starts the
        // filter page's exposure tracking, is the filter tab.
        types.add(filter);
        filterTab.setTabOne(filterString);
        if (params.hasFaceBeautifier()) {
            types.add(beauty);
            filterTab.setTabTwo(beauty.name);
        }

        // The tab bar is bound before the adapter is attached. setViewPager only registers a
        // listener and highlights tab one, which does not need an adapter.
        filterTab.setViewPager(filterPager);
        filterAdapter.setTypes(types);
        // With one or two types, this limit keeps every page alive, so switching tabs does not
        // destroy and rebuild pages.
        filterPager.setOffscreenPageLimit(types.size());
        filterPager.setAdapter(filterAdapter);
    }

    public void onShowTrack(){
        if(filterAdapter!=null&&filterPager!=null){
            filterAdapter.trackDependsOnPos(filterPager.getCurrentItem());
        }
    }

    @Override
    public void onClick(View v) {

    }
}
