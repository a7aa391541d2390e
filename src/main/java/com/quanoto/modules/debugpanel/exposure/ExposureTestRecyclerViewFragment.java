/*
 * Builds a vertical RecyclerView of 100 rows to test exposure tracking on nested lists. Position 1
 * holds a horizontal RecyclerView of 100 more items, and every other row shows five labels. The
 * outer list is registered as a container when the view is created. Each nested list is registered
 * once per holder, with its outer row as parent, when that holder is created. Labels and inner
 * items are bound on every bind, each using its displayed text as the track id, and both adapters
 * share the static track factory, so inner items also get the RECYCLER_VIEW type.
 */
package com.quanoto.modules.debugpanel.exposure;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.modules.track.exposure.ExposureTracker;

import com.quanoto.R;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class ExposureTestRecyclerViewFragment extends BaseFragment {

    public RecyclerView mRecyclerView;

    static {
        ReportUtil.addClassCallTime(876361518);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exposure_test_recylerview, container, false);
        mRecyclerView = view.findViewById(R.id.exposure_test_recycler_view);
        // Registered here, before onViewCreated attaches the layout manager and adapter, so the
        // container is registered before any row is bound.
        ExposureTracker.INSTANCE.bindContainer(this, mRecyclerView);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(new NestedRecyclerAdapter(getContext()));
    }

    /**
     * Static so the static RecyclerItemAdapter can call it without a fragment instance. Each call
     * returns a new track with one fixed content item and the given id.
     */
    public static ExposureTrack getTestExposureTrack(String id) {
        ExposureTrack et = new ExposureTrack();
        et.setType("RECYCLER_VIEW");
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

    /**
     * This outer adapter is an inner class because onCreateViewHolder passes the enclosing
     * fragment to bindNestedContainer.
     */
    public class NestedRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Every other position uses view type 0, which creates a TextRowHolder.
         */
        private static final int VIEW_TYPE_NESTED_LIST = 1;

        public Context context;

        public List<String> items;

        public NestedRecyclerAdapter(Context ctx) {
            this.context = ctx;
            items = buildItems();
        }

        @Override
        public int getItemCount() {
            // items is filled in the constructor; the null check matters only if the public field
            // is later cleared, and then the list shows no rows.
            return items == null ? 0 : items.size();
        }

        public final List<String> buildItems() {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < 100; ++i) {
                list.add("RECYCLER_VIEW: " + i);
            }
            return list;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The branch follows the holder type, which comes from getItemViewType, so position 1
            // takes the nested branch and all other positions take the label branch.
            if (holder instanceof TextRowHolder) {
                final TextRowHolder textHolder = (TextRowHolder) holder;

                // Each label's text joins the row string and the label index; for example,
                // position 3 gives RECYCLER_VIEW: 3_text_0 through RECYCLER_VIEW: 3_text_4.
                textHolder.label0.setText(items.get(position) + "_text_" + 0);
                textHolder.label1.setText(items.get(position) + "_text_" + 1);
                textHolder.label2.setText(items.get(position) + "_text_" + 2);
                textHolder.label3.setText(items.get(position) + "_text_" + 3);
                textHolder.label4.setText(items.get(position) + "_text_" + 4);

                // Binding must follow setting the texts, because each track id is read back from
                // its label. Every label is bound as a child of the whole row view.
                ExposureTracker.INSTANCE.bindChildView(textHolder.label0, getTestExposureTrack(textHolder.label0.getText().toString()), textHolder.rootView);
                ExposureTracker.INSTANCE.bindChildView(textHolder.label1, getTestExposureTrack(textHolder.label1.getText().toString()), textHolder.rootView);
                ExposureTracker.INSTANCE.bindChildView(textHolder.label2, getTestExposureTrack(textHolder.label2.getText().toString()), textHolder.rootView);
                ExposureTracker.INSTANCE.bindChildView(textHolder.label3, getTestExposureTrack(textHolder.label3.getText().toString()), textHolder.rootView);
                ExposureTracker.INSTANCE.bindChildView(textHolder.label4, getTestExposureTrack(textHolder.label4.getText().toString()), textHolder.rootView);

            } else if (holder instanceof NestedListHolder) {
                NestedListHolder nestedListHolder = (NestedListHolder) holder;
                // Every bind installs a new horizontal layout manager and a new inner adapter of
                // 100 items on the nested list.
                nestedListHolder.nestedList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                nestedListHolder.nestedList.setAdapter(new RecyclerItemAdapter(context));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_NESTED_LIST) {
                // The nested container is registered here, once per created holder rather than on
                // every bind, which ties the inner list to its outer row view.
                NestedListHolder holder = new NestedListHolder(LayoutInflater.from(context).inflate(R.layout.list_exposure_test_recycler_outer_nested_item, parent, false));
                ExposureTracker.INSTANCE.bindNestedContainer(ExposureTestRecyclerViewFragment.this, holder.nestedList, holder.itemView);
                return holder;
            }
            return new TextRowHolder(LayoutInflater.from(context).inflate(R.layout.list_exposure_test_recycler_outer_item, parent, false));
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 1 is nested, so 100 rows give 99 label rows and one nested row.
            if (position == 1) {
                return VIEW_TYPE_NESTED_LIST;
            }
            return 0;
        }

        public class TextRowHolder extends RecyclerView.ViewHolder {

            public TextView label0;
            public TextView label1;
            public TextView label2;
            public TextView label3;
            public TextView label4;
            /**
             * Kept so it can be passed as the parent with each label to bindChildView.
             */
            public View rootView;

            public TextRowHolder(View itemView) {
                super(itemView);
                label0 = itemView.findViewById(R.id.exposure_test_list_item_title_0);
                label1 = itemView.findViewById(R.id.exposure_test_list_item_title_1);
                label2 = itemView.findViewById(R.id.exposure_test_list_item_title_2);
                label3 = itemView.findViewById(R.id.exposure_test_list_item_title_3);
                label4 = itemView.findViewById(R.id.exposure_test_list_item_title_4);
                rootView = itemView;
            }
        }

        public class NestedListHolder extends RecyclerView.ViewHolder {

            public RecyclerView nestedList;

            public NestedListHolder(View view) {
                super(view);
                nestedList = view.findViewById(R.id.exposure_test_recycler_view_inner);
            }
        }

    }

    /**
     * Static nested adapter for the horizontal inner list; every new instance builds its own 100
     * items.
     */
    public static class RecyclerItemAdapter extends RecyclerView.Adapter<RecyclerItemAdapter.ItemViewHolder> {

        public Context context;

        public List<String> items;

        static {
            ReportUtil.addClassCallTime(-103123509);
        }

        public RecyclerItemAdapter(Context ctx) {
            context = ctx;
            items = buildItems();
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public final List<String> buildItems() {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < 100; ++i) {
                list.add("RECYCLER_VIEW_INNER: " + i);
            }
            return list;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            // Position 5 yields RECYCLER_VIEW_INNER: 5_INNER, which also becomes the track id for
            // the whole item view bound next.
            holder.title.setText(items.get(position) + "_INNER");
            ExposureTracker.INSTANCE.bindItemView(holder.rootView, getTestExposureTrack(holder.title.getText().toString()));
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.list_exposure_test_recycler_inner_item, parent, false));
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {

            public TextView title;

            public View rootView;

            public ItemViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.exposure_test_recycler_inner_title);
                rootView = itemView;
            }
        }
    }

}
