/*
 * Shows a list of test units parsed from a JSON string in the fragment arguments, one row per
 * top-level key, and sends a tapped unit's config to an EffectsActionListener. onCreate reads the
 * string, and onCreateView builds the RecyclerView and calls initData, which parses it and
 * installs a TestUnitAdapter. An empty or unparsable string gives an empty list and a toast. Taps
 * do nothing until setApplyEffect supplies a listener.
 */
package com.quanoto.modules.artry;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.brick.component.BaseFragment;
import com.taobao.codetrack.sdk.util.ReportUtil;

import lib.app.business.ar.EffectsActionListener;
import com.quanoto.R;

public class OperatorFragment extends BaseFragment {
    public static final String TAG;
    public EffectsActionListener mApplyAREffect;
    private String mTestUnitConfigStr;
    private RecyclerView mTestUnitListView;

    static {
        ReportUtil.addClassCallTime(-1048837328);
        TAG = OperatorFragment.class.getSimpleName();
    }

    /**
     * Rows follow the key order of the parsed JSONObject, copied once in the constructor; later
     * changes to config do not update keys.
     */
    public class TestUnitAdapter extends RecyclerView.Adapter<TestUnitViewHolder> {
        public JSONObject config;
        public String[] keys;

        public TestUnitAdapter(JSONObject config) {
            this.config = config;
            this.keys = config.keySet().toArray(new String[this.config.size()]);
        }

        @Override
        public int getItemCount() {
            return this.keys.length;
        }

        @Override
        public void onBindViewHolder(TestUnitViewHolder testUnitViewHolder, int position) {
            String key = this.keys[position];
            JSONObject itemConfig = this.config.getJSONObject(key);
            testUnitViewHolder.titleText.setText(key);
            // The row keeps its unit's object so the click handler can send it without looking it
            // up again.
            testUnitViewHolder.itemConfig = itemConfig;
        }

        @Override
        public TestUnitViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new TestUnitViewHolder((ViewGroup) LayoutInflater.from(OperatorFragment.this.getContext()).inflate(R.layout.credits_adapter, viewGroup, false));
        }
    }

    public class TestUnitViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public Button actionButton;
        public JSONObject itemConfig;
        public TextView titleText;

        public TestUnitViewHolder(ViewGroup viewGroup) {
            super(viewGroup);
            this.titleText = (TextView) viewGroup.findViewById(R.id.aq1);
            this.actionButton = (Button) viewGroup.findViewById(R.id.ahp);
            this.actionButton.setOnClickListener(this);
        }

        /**
         * A unit that contains clearEffectList clears effects by type list; any other unit is sent
         * as data to apply. With no listener set, the tap is ignored.
         */
        @Override
        public void onClick(View view) {
            if (OperatorFragment.this.mApplyAREffect != null) {
                if (this.itemConfig.containsKey("clearEffectList")) {
                    OperatorFragment.this.mApplyAREffect.clearEffectsWithTypeList(this.itemConfig);
                } else {
                    OperatorFragment.this.mApplyAREffect.postData(this.itemConfig);
                }
            }
        }
    }

    private void initData() {
        JSONObject config;
        if (!TextUtils.isEmpty(this.mTestUnitConfigStr)) {
            try {
                config = JSON.parseObject(this.mTestUnitConfigStr);
            } catch (Throwable e) {
                Log.e(TAG, "failed to parse the test unit config...", e);
                config = null;
            }
        } else {
            config = null;
        }
        if (config == null) {
            Toast.makeText(getContext(), "没有联调数据...", Toast.LENGTH_SHORT).show();
            // An empty adapter gives the list zero rows instead of leaving it with no adapter.
            this.mTestUnitListView.setAdapter(new TestUnitAdapter(new JSONObject()));
            return;
        }
        this.mTestUnitListView.setAdapter(new TestUnitAdapter(config));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // getArguments is dereferenced directly, so the fragment needs arguments; a missing key
        // leaves the string null, and initData then shows the empty list.
        this.mTestUnitConfigStr = getArguments().getString("graph_test_unit_config_key");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        ViewGroup rootView = (ViewGroup) layoutInflater.inflate(R.layout.artry_operator_fragment, null, false);
        this.mTestUnitListView = (RecyclerView) rootView.findViewById(R.id.fl_title_back);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(0);
        this.mTestUnitListView.setLayoutManager(linearLayoutManager);
        // initData needs mTestUnitListView, so it runs only after the view is found and given its
        // layout manager.
        initData();
        return rootView;
    }

    /**
     * Holders read this field at click time, so it can be set before or after the list is built.
     */
    public void setApplyEffect(EffectsActionListener applyAREffect) {
        this.mApplyAREffect = applyAREffect;
    }
}
