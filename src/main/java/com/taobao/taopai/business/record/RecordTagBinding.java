/*
 * Wires the tag RecyclerView and a label showing the chosen tag to a RecorderModel and
 * DrabelorParams. The constructor builds a RecordTagAdapter over the same model and applies
 * visibility once. Callers then invoke onActiveTagChanged after the model's active tag changes,
 * which updates the label and reports the change. They invoke onTagListChanged after the list,
 * recording state or clips change, which recomputes visibility and rebinds every row.
 */
package com.taobao.taopai.business.record;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.R;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.request.recordtag.TagInfo;
import com.taobao.taopai.business.ut.RecordPageTracker;

public class RecordTagBinding {
    public RecyclerView recyclerView;
    public RecordTagAdapter adapter;
    public RecorderModel model;
    public TextView tvTagShow;
    public DrabelorParams drabelorParams;

    static {
        ReportUtil.addClassCallTime(1046357297);
    }

    /**
     * The adapter must be attached before onTagListChanged runs, because that method reads the
     * adapter's item count.
     */
    public RecordTagBinding(View view, RecorderModel model, DrabelorParams params) {
        this.model = model;
        this.drabelorParams = params;
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_record_tag);
        adapter = new RecordTagAdapter(model);
        recyclerView.setAdapter(adapter);
        tvTagShow = (TextView) view.findViewById(R.id.tv_tag);
        onTagListChanged();
    }

    public void onActiveTagChanged() {
        TagInfo info = model.getActiveTag();
        // With no active tag the label is cleared to an empty string and no tracking event is
        // sent.
        setTagShow(info != null ? info.desc : "");
        if (info != null) {
            RecordPageTracker.TRACKER.materialRecordTagChange(info, drabelorParams);

        }
    }

    public void setTagShow(String tag) {
        tvTagShow.setText(tag);
    }

    public void onTagListChanged() {
        int count = adapter.getItemCount();
        boolean empty = count <= 0;
        // Shown only when all hold: not recording, the material tag option is on, no clips
        // recorded yet, and at least one tag exists.
        boolean visibel = !model.isRecording() && drabelorParams.isMaterialRecordTag() && model.isClipsEmpty() && !empty;
        // INVISIBLE rather than GONE, so the list keeps its layout space while hidden.
        int visibility = visibel ? View.VISIBLE : View.INVISIBLE;
        recyclerView.setVisibility(visibility);
        // Rebinds every row even when the list is hidden, so it is current once it becomes visible
        // again.
        adapter.notifyDataSetChanged();
    }

}
