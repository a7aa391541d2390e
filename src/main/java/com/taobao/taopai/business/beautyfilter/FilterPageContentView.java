/*
 * Builds one page of a filter and beauty pager. The entry of types at position decides whether
 * view holds a horizontal filter list or two beauty seek bars. On the filter page, FilterManager
 * supplies the resource list and pushes updates through materialCallback, adapter picks go to
 * RecorderModel.setFilter, and filterScroll keeps the picked item in sight. On the beauty page,
 * both seek bars write into the shared currentBeautydata, which each change hands to
 * RecorderModel.setFaceBeautifier and, after each bar's first callback, reports to
 * RecordPageTracker. startExposureTrack is called after construction and only acts on the filter
 * page.
 */
package com.taobao.taopai.business.beautyfilter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.beautysdk.BeautyData;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.filter.FilterItemDecoration;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.ut.RecordPageTracker;
import app.util.DensityUtils;
import com.taobao.taopai.business.util.TrackRecyclerViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 滤镜和美颜的控制 pager
 */
public class FilterPageContentView implements View.OnClickListener{
    public Context context;
    /**
     * Index into types that picks this page's tab; when it is out of range, init returns early and
     * view stays null.
     */
    private int position;
    private final RecorderModel mRecorderModel;
    private final List<BeautyFilterType> types;
    private final FilterManager filterManger;
    private DrabelorParams params;
    public View view;
    private BeautyData currentBeautydata;
    private RecyclerView filterScrollView;
    private ArrayList<FilterRes1> resArrayList ;
    private FilterBeautyAdapter filterAdapter;
    private LinearLayoutManager layoutManager ;
    private TrackRecyclerViewHelper filterHelper;

    /**
     * Both flags let the first onProgressChanged of each bar pass without a tracking event; every
     * later change is reported.
     */
    private boolean skinFirstInit = true;
    private boolean faceInit = true;

    public FilterPageContentView(ViewGroup group, int position, RecorderModel mRecorderModel, List<BeautyFilterType> types, FilterManager filterManger, DrabelorParams params) {
        context = group.getContext();
        this.position = position;
        this.mRecorderModel = mRecorderModel;
        this.types = types;
        this.filterManger = filterManger;
        this.params  = params;
        init(group);
    }

    /**
     * 滤镜滚动规则：
     * 1.index<2:滚动至最左侧
     * 2.index>=2:滚动至 index-2 处，并按 item 宽度与间距偏移
     *
     * @param index 选中item
     */
    private void filterScroll(int index) {
        // For index >= 2, offset = 18 + last + 78 dp, with last 18 at index 2 and 7.5 beyond, so
        // index 2 gives 114 dp and index 5 gives 103.5 dp. The list then starts at item index - 2,
        // pulled left by half that width in pixels (integer division).
        if (index >= 2) {
            float unit = 78f;
            float divide = 18f;
            float space = 18f;
            float last = index == 2 ? divide : 7.5f;
            float offset = space + last + unit;
            int offsetPx = DensityUtils.dpToPx(context, offset);
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) filterScrollView.getLayoutManager();
            linearLayoutManager.scrollToPositionWithOffset(index - 2, -offsetPx / 2);
        } else {
            ((LinearLayoutManager) filterScrollView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        }
    }

    /**
     * 按 tab 类型初始化滤镜或美颜页
     */
    private void init(ViewGroup parent) {
        // Without a matching tab entry no layout is inflated, so callers get a null view.
        if (types == null||types.size()<=position) {
            return;
        }

        String type = types.get(position).type;
        if (TextUtils.equals(type,"filter")){
            // The callback is registered before the adapter exists, which is why each of its
            // methods checks filterAdapter for null.
            this.filterManger.setMaterialCallback(materialCallback);

            resArrayList = filterManger.getResArrayList();
            initFilter(parent);
        }else if (TextUtils.equals(type,"beauty")){
            // Any other type string builds nothing and leaves view null.
            initBeauty(parent);
        }
    }

    /*美颜tab*/
    private void initBeauty(ViewGroup parent) {
        view = LayoutInflater.from(context).inflate(R.layout.drabelor_beautysticker_info, parent, false);
        view.setOnClickListener(this);

        // Both seek bar listeners write into this object, and updateBeautydata passes it back to
        // the model after each change.
        currentBeautydata = mRecorderModel.getCurrentBeauty();
        faceBeautyProcess = view.findViewById(R.id.video_seek_bar1);
        faceBeautyProcess.setOnSeekBarChangeListener(faceBeautyListener);
        skinBeautyProcess = view.findViewById(R.id.video_seek_bar2);
        skinBeautyProcess.setOnSeekBarChangeListener(skinBeautyListener);

        // -1 falls to the default case, so both bars start from the stored skinBeauty and skinType
        // values.
        updateBeautyPocess(-1);
    }

    /*滤镜效果tab*/
    private void initFilter(ViewGroup parent) {
        View view = LayoutInflater.from(context)
            .inflate(R.layout.drabelor_fragment_beauty_filter, parent, false);
        view.setOnClickListener(this);
        this.view = view;
        this.filterScrollView = view.findViewById(R.id.pager_date_list);
        this.filterScrollView.addItemDecoration(new FilterItemDecoration(context));
        // The manager is created once here; startExposureTrack reuses it and only builds one if it
        // is still null.
        if (layoutManager == null) {
            layoutManager=new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            filterScrollView.setLayoutManager(layoutManager);
        }

        // An empty list is replaced by what FilterManager.initBeautyFilterRes returns; the adapter
        // call below reads entry 0, so that list must not be empty.
        if (resArrayList.isEmpty()){
            this.resArrayList = filterManger.initBeautyFilterRes(resArrayList);
        }

        this.filterAdapter = new FilterBeautyAdapter(context,filterManger,resArrayList,0,
            resArrayList.get(0), FilterBeautyAdapter.TYPE_RECORD);
        filterAdapter.setFilterInterface(new FilterBeautyAdapter.FilterInterface() {

            @Override
            public void onItemChoosed(int filterIdx) {
                final FilterRes1 res=resArrayList.get(filterIdx);
                // The chosen position is stored on the resource itself, so the model receives it
                // together with the filter.
                res.filterIndex=filterIdx;
                mRecorderModel.setFilter(res);
            }
        });

        filterScrollView.setAdapter(filterAdapter);

        //滚动至默认选中效果
        for (FilterRes1 res:resArrayList) {
            // Only the first entry flagged choosed is used, and indexOf turns it into the position
            // filterScroll expects; with none flagged the list keeps its initial position.
            if (res.choosed){
                int index = resArrayList.indexOf(res);
                filterScroll(index);
                break;
            }
        }
    }

    /**
     * Receives FilterManager updates for the filter page; onFaceUpdate does nothing, and the other
     * methods do nothing while filterAdapter is null.
     */
    private final FilterManager.MaterialCallback materialCallback = new FilterManager.MaterialCallback() {
        @Override
        public void onFilterUpdate(ArrayList<FilterRes1> resList) {
            // The passed list is not read; the adapter is redrawn and then asked to refresh its
            // chosen state.
            if (filterAdapter != null) {
                filterAdapter.notifyDataSetChanged();
                filterAdapter.updateChooseStatus();
            }
        }
        @Override
        public void onFaceUpdate() {
        }

        @Override
        public void onItemOnClick(FilterRes1 data, int position) {
            if (filterAdapter != null) {
                filterAdapter.onItemOnClick(data, position);
                // Scrolling after the adapter has handled the click keeps the clicked item in view
                // by the filterScroll rule.
                filterScroll(position);
            }
        }

        @Override
        public void updateFilterItemStatus(String url) {
            if (filterAdapter != null) {
                filterAdapter.updateFilterItemStatus(url);
            }

        }
    };

    /**
     * Bar video_seek_bar1; its listener writes skinBeauty and reports the meifu event.
     */
    private SeekBar faceBeautyProcess;
    private final SeekBar.OnSeekBarChangeListener faceBeautyListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            //初始化时，会调用本方法一次
            if (!faceInit) {
                RecordPageTracker.TRACKER.specificBeautySelected(
                        "meifu", params);
            }
            // Cleared after the check, so only the very first callback is skipped, whether or not
            // the user caused it.
            faceInit=false;

            updateBeautydata(progress,0);
            if (currentBeautydata != null) {
                // Assigned after updateBeautydata has already handed the object to the model, so
                // the model call sees whatever setValueByIndex stored.
                currentBeautydata.skinBeauty = progress;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    /**
     * Bar video_seek_bar2; its listener writes skinType and reports the fuse event.
     */
    private SeekBar skinBeautyProcess;
    private final SeekBar.OnSeekBarChangeListener skinBeautyListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Unlike the face bar, the data is updated before the first-call check; the check here
            // only gates tracking.
            updateBeautydata(progress, 15);
            if (!skinFirstInit){
                RecordPageTracker.TRACKER.specificBeautySelected(
                        "fuse", params);
            }
            skinFirstInit=false;
            if (currentBeautydata != null) {
                currentBeautydata.skinType = progress;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    /**
     * Applies one bar's progress, with index 0 from the face listener and 15 from the skin
     * listener. When currentBeautydata is null the model is not told, but the bars are still
     * resynced.
     */
    private void updateBeautydata(int progress, int index) {
        if (currentBeautydata != null) {
            currentBeautydata.setValueByIndex(progress, index);
            mRecorderModel.setFaceBeautifier(currentBeautydata);
        }
        updateBeautyPocess(index);
    }

    /**
     * Resyncs the bars from currentBeautydata: 0 sets the face bar from skinBeauty, 15 sets the
     * skin bar from skinType, 16 changes nothing, and any other value sets both.
     */
    private void updateBeautyPocess(int index) {
        switch (index) {
            case 0:
                faceBeautyProcess.setProgress((int) currentBeautydata.skinBeauty);
                break;
            case 15:
                skinBeautyProcess.setProgress((int) currentBeautydata.skinType);
                break;
            case 16:
                break;
            default:
                faceBeautyProcess.setProgress((int) currentBeautydata.skinBeauty);
                skinBeautyProcess.setProgress((int) currentBeautydata.skinType);
                break;
        }
    }

    /**
     * When the filter list settles into the idle scroll state, filterHelper reports the items then
     * visible. On the beauty page filterScrollView is null, so nothing is attached.
     */
    public void startExposureTrack() {
        if (filterScrollView != null && filterScrollView != null) {
            if (layoutManager == null) {
                layoutManager=new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                filterScrollView.setLayoutManager(layoutManager);
            }
            filterHelper = new TrackRecyclerViewHelper(filterAdapter, layoutManager);
            filterScrollView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && filterHelper != null) {
                        filterHelper.trackExposureOfItemWhenIDLE();
                    }
                }
            });
        }
    }

    /**
     * Does nothing, but being set on each page's root view makes that view clickable, so taps on
     * empty page areas are consumed there.
     */
    @Override
    public void onClick(View v) {

    }

}
