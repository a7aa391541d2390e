/*
 * Shows a 100-row ListView whose rows are bound to the exposure tracker as the adapter produces
 * them. The ListView is registered as a container in onCreateView, before onViewCreated fills the
 * data list and sets the adapter. Each getView call then reads the row text back and uses it as
 * the track id.
 */
package com.quanoto.modules.debugpanel.exposure;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quanoto.modules.track.exposure.ExposureTracker;

import com.quanoto.R;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class ExposureTestListViewFragment extends BaseFragment {

    private List<String> mData;

    public ListView mListView;

    static {
        ReportUtil.addClassCallTime(-1688789491);
    }

    /**
     * Produces LIST_VIEW: 0 through LIST_VIEW: 99, with a space after the colon that then appears
     * in every track id.
     */
    private void initList() {
        mData = new ArrayList<>();
        for(int i = 0 ; i < 100 ; i++) {
            mData.add("LIST_VIEW: " + i);
        }
    }

    /**
     * Returns a new LIST_VIEW track on each call, with one fixed content item; only the id
     * changes.
     */
    public ExposureTrack getTestExposureTrack(String id) {
        ExposureTrack et = new ExposureTrack();
        et.setType("LIST_VIEW");
        et.setId(id);
        List<ExposureItem> exposureItemList = new ArrayList<>();
        ExposureItem item = new ExposureItem();
        item.trackid = "A";
        item.Zone = "A";
        item.resId = "0.0.0.0";
        exposureItemList.add(item);
        et.setExContent(exposureItemList);
        return et;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exposure_test_list, container,false);
        mListView = view.findViewById(R.id.exposure_test_list_view);
        ExposureTracker.INSTANCE.bindContainer(this, mListView);
        return view;
    }

    public class ExposureListAdapter extends ArrayAdapter<String> {
        public ExposureListAdapter(Context context, int resource, int textViewResourceId, List<String> objects) {
            super(context, resource, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // ArrayAdapter reuses convertView when one is passed and puts this position's string
            // into the title view. The text read next therefore belongs to the current position,
            // even on a recycled row.
            View view = super.getView(position, convertView, parent);
            TextView textView = view.findViewById(R.id.exposure_test_list_item_title);
            // Rows are recycled while scrolling, so the same view is bound again with the current
            // row's track; for example, position 12 binds id LIST_VIEW: 12.
            ExposureTracker.INSTANCE.bindListItem(ExposureTestListViewFragment.class, view, getTestExposureTrack(textView.getText().toString()));
            return view;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the adapter is created, because the adapter receives mData and would
        // otherwise get null.
        initList();
        ExposureListAdapter exposureListAdapter = new ExposureListAdapter(getContext(), R.layout.list_exposure_test_item, R.id.exposure_test_list_item_title, mData);
        mListView.setAdapter(exposureListAdapter);
    }
}
