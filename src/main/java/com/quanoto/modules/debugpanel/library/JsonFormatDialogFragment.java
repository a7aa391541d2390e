/*
 * Shows a JSON string as rows in a vertical RecyclerView, filled by JsonFormatAdapter when the
 * dialog content view is created.
 */
package com.quanoto.modules.debugpanel.library;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;

import jsonformat.JsonFormatAdapter;

public class JsonFormatDialogFragment extends DebugPanelDialogFragment {

    private RecyclerView mRecyclerView;
    private String mJson;
    private static final String ARG_JSON = "json";

    public static JsonFormatDialogFragment newInstance(String json) {
        JsonFormatDialogFragment fragment = new JsonFormatDialogFragment();
        // mJson is also kept in arguments, so a fragment recreated by the system can restore it.
        fragment.mJson = json;
        Bundle args = new Bundle();
        args.putString(ARG_JSON, json);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        View convertView = inflater.inflate(R.layout.json_format_dialog_fragment_layout, container, false);
        mRecyclerView = convertView.findViewById(R.id.debug_panel_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Arguments are read only when the field is null. A null json passed to newInstance stays
        // null and reaches the adapter as null.
        if (mJson == null && getArguments() != null) {
            mJson = getArguments().getString(ARG_JSON);
        }
        mRecyclerView.setAdapter(new JsonFormatAdapter(mJson));
        return convertView;
    }
}
