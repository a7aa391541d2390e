/*
 * A debug screen that lists the .json files in the JsonConfig asset folder, filters them by text
 * typed into an edit field, and opens PreviewActivity with the tapped file's name. onCreate wires
 * the filter field and the list, then initGraphData creates or refreshes the adapter. Each text
 * change stores the filter in the adapter and rebinds every row. Rows that do not contain the
 * filter are hidden rather than removed, so the item count stays the full list size. The view
 * holder reads the file name back from its label when tapped.
 */
package com.quanoto.modules.artry;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.modules.brick.component.BaseActivity;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * GraphListActivity 显示 Assets 内可调试的 graph 配置列表
 */
public class GraphListActivity extends BaseActivity implements TextWatcher {

    static {
        ReportUtil.addClassCallTime(-1955748449);
        ReportUtil.addClassCallTime(1670231405);
    }

    private static final String TAG = GraphListActivity.class.getSimpleName();
    private EditText mFilterGraphDirView;
    private RecyclerView mGraphFilesView;
    private GraphAdapter mStringAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graph_list);
        mFilterGraphDirView = findViewById(R.id.filter_graph_dir);
        // The watcher is attached before the adapter exists; afterTextChanged returns early until
        // initGraphData has set one.
        mFilterGraphDirView.addTextChangedListener(this);
        mGraphFilesView = findViewById(R.id.graphs);

        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        mGraphFilesView.setLayoutManager(manager);
        initGraphData();
    }

    private void initGraphData() {
        String[] graphFiles;
        try {
            // An asset listing failure is rethrown unchecked, which ends onCreate with a crash
            // instead of an empty list.
            graphFiles = getAssets().list(AssetResourceType.JsonConfig.name());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        List<String> graphs = new ArrayList<>();
        if (graphFiles.length > 0) {
            for (String graph : graphFiles) {
                // The suffix match is case-sensitive, so a file named "a.JSON" is left out.
                if (graph.endsWith(".json")) {
                    graphs.add(graph);
                }
            }
        }
        // An empty result only shows a toast; the adapter is still installed with the empty list.
        if (graphs.size() <= 0) {
            Toast.makeText(getApplicationContext(), "没有可以调试的graph配置", Toast.LENGTH_SHORT).show();
        }
        // The first call creates the adapter; later calls swap the list in place and refresh,
        // keeping the current filter text.
        if (mStringAdapter == null) {
            mStringAdapter = new GraphAdapter(graphs);
            mGraphFilesView.setAdapter(mStringAdapter);
        } else {
            mStringAdapter.graphFiles = graphs;
            mStringAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mStringAdapter == null) {
            return;
        }
        Editable editable = mFilterGraphDirView.getText();
        // The filter is stored on the adapter and applied during binding, so a full refresh is
        // needed for hidden and shown rows to update.
        mStringAdapter.filterText = editable == null ? null : editable.toString();
        mStringAdapter.notifyDataSetChanged();
    }

    public class GraphAdapter extends RecyclerView.Adapter<GraphViewHolder> {

        public List<String> graphFiles;
        public String filterText;

        public GraphAdapter(List<String> graphFiles) {
            this.graphFiles = graphFiles;
        }

        @Override
        public GraphViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView textView = new TextView(getApplicationContext());
            // setPadding takes pixels, so the padding's physical size varies with screen density.
            textView.setPadding(20, 20, 20, 20);
            return new GraphViewHolder(textView);
        }

        @Override
        public void onBindViewHolder(GraphViewHolder holder, int position) {
            // 不包含过滤文本的条目隐藏
            if (!TextUtils.isEmpty(filterText)) {
                // The match is case-sensitive substring: the filter "face" keeps "face_demo.json"
                // and hides "Face.json". A hidden row still occupies a position and keeps its old
                // text.
                if (!graphFiles.get(position).contains(filterText)) {
                    holder.label.setVisibility(View.GONE);
                    return;
                }
            }
            holder.label.setVisibility(View.VISIBLE);
            holder.label.setText(graphFiles.get(position));

        }

        @Override
        public int getItemCount() {
            return graphFiles.size();
        }
    }

    public class GraphViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView label;

        public GraphViewHolder(TextView v) {
            super(v);
            label = v;
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The label holds the file name set in onBindViewHolder, so the extra carries that
            // name, suffix included.
            String jsonKey = label.getText().toString();
            Intent intent = new Intent(getApplicationContext(), PreviewActivity.class);
            intent.putExtra("graph_test_unit_json_key", jsonKey);
            startActivity(intent);
        }
    }
}
