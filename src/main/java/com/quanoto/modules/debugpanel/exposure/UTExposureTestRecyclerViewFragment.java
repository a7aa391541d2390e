/*
 * Lays out an exposure-tracking test page: a vertical RecyclerView of 100 rows, where row 1 is a
 * horizontal RecyclerView of 100 more items and every other row shows five texts. Each bind
 * registers the row's view with UTTrackHelper.exposeSimple, passing a name, a one-based index and
 * an scm string, and the page's button calls UTTrackHelper.refreshExposure. The page id and the
 * flow-tracking flag come from the two overrides at the end.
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

import com.quanoto.R;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.track.UTTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class UTExposureTestRecyclerViewFragment extends BaseFragment {
    /**
     * Assigned in onCreateView and configured in onViewCreated, which runs after it, so the field
     * is non-null by then.
     */
    RecyclerView mRecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ut_exposure_recycler_view_fragment_layout, container, false);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        view.findViewById(R.id.refresh_exposure_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UTTrackHelper.refreshExposure();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // OuterAdapter is an inner, non-static class, so it is created through this fragment
        // instance.
        mRecyclerView.setAdapter(new OuterAdapter(getContext()));
    }


    /**
     * Static adapter for the nested horizontal list; each instance builds its own 100 strings.
     */
    public static class InnerAdapter extends RecyclerView.Adapter<InnerAdapter.InnerViewHolder> {
        public Context context;
        public List<String> data;

        public InnerAdapter(Context context) {
            this.context = context;
            this.data = createItems();
        }

        public final List<String> createItems() {
            List<String> result = new ArrayList<>();
            for (int i = 0; i < 100; i++) {
                result.add("RECYCLER_VIEW_INNER: " + i);
            }
            return result;
        }

        @Override
        public InnerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new InnerViewHolder(LayoutInflater.from(context).inflate(R.layout.ut_exposure_recycler_view_item_1, parent, false));

        }

        @Override
        public void onBindViewHolder(InnerViewHolder viewHolder, int position) {
            viewHolder.textView.setText(data.get(position) + "INNER");
            // For example, position 4 shows "RECYCLER_VIEW_INNER: 4INNER" and registers the name
            // "_INNER", the index "5" and the scm "scm4".
            UTTrackHelper.exposeSimple(viewHolder.rootView, "_INNER", (position + 1) + "", "scm" + position);
        }

        @Override
        public int getItemCount() {
            // Null-checked count, although the constructor always fills data.
            return data == null ? 0 : data.size();
        }

        public class InnerViewHolder extends RecyclerView.ViewHolder {
            public TextView textView;
            public View rootView;

            public InnerViewHolder(View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.text_view);
                rootView = itemView;
            }
        }
    }

    /**
     * Outer adapter that mixes two row layouts; view type 1 occurs only at position 1, so exactly
     * one nested list appears.
     */
    public class OuterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public Context context;
        public List<String> data;

        public OuterAdapter(Context context) {
            this.context = context;
            this.data = createItems();
        }

        /**
         * Same shape as InnerAdapter.createItems, so data.get(i) is "RECYCLER_VIEW: " followed by
         * i.
         */
        public final List<String> createItems() {
            List<String> result = new ArrayList<>();
            for (int i = 0; i < 100; i++) {
                result.add("RECYCLER_VIEW: " + i);
            }
            return result;
        }

        public class OuterViewHolder extends RecyclerView.ViewHolder {
            public TextView firstText;
            public TextView secondText;
            public TextView thirdText;
            public TextView fourthText;
            public TextView fifthText;
            public View rootView;

            public OuterViewHolder(View itemView) {
                super(itemView);
                firstText = itemView.findViewById(R.id.text_view_1);
                secondText = itemView.findViewById(R.id.text_view_2);
                thirdText = itemView.findViewById(R.id.text_view_3);
                fourthText = itemView.findViewById(R.id.text_view_4);
                fifthText = itemView.findViewById(R.id.text_view_5);
                rootView = itemView;
            }
        }

        /**
         * Holder for the row that hosts the inner RecyclerView from
         * ut_exposure_recycler_view_item_2.
         */
        public class NestedListViewHolder extends RecyclerView.ViewHolder {
            public RecyclerView recyclerView;
            public View rootView;

            public NestedListViewHolder(View itemView) {
                super(itemView);
                recyclerView = itemView.findViewById(R.id.inner_recycler_view);
                rootView = itemView;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 1 gets the nested-list layout, and any other type gets the five-text layout.
            if (viewType == 1) {
                return new NestedListViewHolder(LayoutInflater.from(context).inflate(R.layout.ut_exposure_recycler_view_item_2, parent, false));
            } else {
                return new OuterViewHolder(LayoutInflater.from(context).inflate(R.layout.ut_exposure_recycler_view_item_0, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof OuterViewHolder) {
                OuterViewHolder outerViewHolder = (OuterViewHolder) viewHolder;
                // Each text is the row string plus a suffix; for example, row 3 shows
                // "RECYCLER_VIEW: 3_text_0" through "RECYCLER_VIEW: 3_text_4".
                outerViewHolder.firstText.setText(data.get(position) + "_text_0");
                outerViewHolder.secondText.setText(data.get(position) + "_text_1");
                outerViewHolder.thirdText.setText(data.get(position) + "_text_2");
                outerViewHolder.fourthText.setText(data.get(position) + "_text_3");
                outerViewHolder.fifthText.setText(data.get(position) + "_text_4");

                // The same itemView is registered twice, once with scm "scmN" and once with
                // "scmN_text0"; for position 0 the index is "1" and the scms are "scm0" and
                // "scm0_text0".
                UTTrackHelper.exposeSimple(viewHolder.itemView, "OUTER", (position + 1) + "", "scm" + position);
                UTTrackHelper.exposeSimple(viewHolder.itemView, "OUTER", (position + 1) + "", "scm" + position + "_text0");

            } else if (viewHolder instanceof NestedListViewHolder) {
                NestedListViewHolder nestedListViewHolder = (NestedListViewHolder) viewHolder;
                // Every time this row binds, it gets a new horizontal layout manager and a new
                // InnerAdapter with 100 freshly built items, so the inner list is rebuilt on each
                // bind.
                nestedListViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                nestedListViewHolder.recyclerView.setAdapter(new InnerAdapter(context));
            }
        }

        @Override
        public int getItemCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 1 is the nested list, and its text data.get(1) is never shown because
            // that branch ignores data.
            if (position == 1) {
                return 1;
            }
            return 0;
        }
    }

    @Override
    public String getSpmbPageID() {
        return "page_kla_test_fra";
    }

    @Override
    public boolean shouldFlowTrack() {
        return true;
    }
}
