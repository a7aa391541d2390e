/*
 * Backs a single-choice list of environments: each row is a Map whose "envName" value labels a
 * RadioButton, and checkedStates records which position is checked. A click clears every stored
 * flag, marks the clicked row, redraws the list, and then reports the position through
 * OnEnvSelectedListener.
 */
package com.quanoto.modules.debugpanel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.quanoto.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnvListAdapter extends BaseAdapter {

    public interface OnEnvSelectedListener {
        void onEnvSelected(int position);
    }

    public Context context;
    public List<Map> envList;
    public OnEnvSelectedListener listener;
    public String envKey;
    /**
     * Keys are String.valueOf(position), and entries exist only for rows already drawn or clicked.
     * For example, if rows 0 to 2 were drawn with row 0 checked, clicking row 2 leaves
     * {"0":false,"1":false,"2":true}.
     */
    public HashMap<String, Boolean> checkedStates = new HashMap<>();

    public EnvListAdapter(String envKey, List<Map> envList, Context context, OnEnvSelectedListener listener) {
        this.envKey = envKey;
        this.listener = listener;
        this.envList = envList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return envList.size();
    }

    @Override
    public Map getItem(int position) {
        return envList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.simple_debug_dialog_item, null);
        }
        final RadioButton mRadioBtn = (RadioButton) convertView.findViewById(R.id.dialog_item);
        mRadioBtn.setText((CharSequence) (envList.get(position)).get("envName"));
        mRadioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (String key : checkedStates.keySet()) {
                    checkedStates.put(key, false);
                }
                checkedStates.put(String.valueOf(position), true);
                notifyDataSetChanged();
                listener.onEnvSelected(position);
            }
        });

        // The checked state is set on every call because convertView may be a recycled row; a
        // missing key counts as unchecked and is stored as false.
        if (checkedStates.get(String.valueOf(position)) != null && checkedStates.get(String.valueOf(position))) {
            mRadioBtn.setChecked(true);
        } else {
            mRadioBtn.setChecked(false);
            checkedStates.put(String.valueOf(position), false);
        }
        return convertView;
    }
}
