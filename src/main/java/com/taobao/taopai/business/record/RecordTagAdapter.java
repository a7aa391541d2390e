/*
 * Shows the model's tag list as tappable rows in a RecyclerView and keeps the selected row in sync
 * with the model. The list and the active index live only in RecorderModel, so each bind reads
 * them fresh. A tap goes from TagViewHolder.onClick to setSelectedIndex, which writes the new
 * index into the model. It then asks RecyclerView to rebind just the old and the new rows, so each
 * row's activated state follows the model.
 */
package com.taobao.taopai.business.record;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.R;
import com.taobao.taopai.business.request.recordtag.TagInfo;

import java.util.List;

public class RecordTagAdapter extends RecyclerView.Adapter<RecordTagAdapter.TagViewHolder> {
    /**
     * Single source of truth for both the tag list and the selected index; the adapter caches
     * neither.
     */
    private final RecorderModel model;

    static {
        // Static initializer: runs once when the JVM initializes this class.
        ReportUtil.addClassCallTime(4069883);
        ReportUtil.addClassCallTime(277289186);
        ReportUtil.addClassCallTime(-1201612728);
    }

    /**
     * Inner (non-static) holder so a click can reach the enclosing adapter's setSelectedIndex and
     * model.
     */
    class TagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView tvTag;

        public TagViewHolder(View itemView) {
            super(itemView);
            tvTag = (TextView) itemView.findViewById(R.id.tv_tag);
            tvTag.setOnClickListener(this);
        }

        @AutoDataInstrumented
        @Override
        public void onClick(View v) {
            ClickTracker.trackClick(v);
            // Highlights the tapped row at once; the rebind triggered through setSelectedIndex
            // sets the same state again from the model.
            tvTag.setActivated(true);
            int position = getAdapterPosition();
            setSelectedIndex(position);
        }

        public void onBind(TagInfo info, boolean selected) {
            tvTag.setText(info.desc);
            tvTag.setActivated(selected);
        }
    }

    public RecordTagAdapter(RecorderModel model) {
        this.model = model;
    }

    @Override
    public RecordTagAdapter.TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.drabelor_item_record_tag, parent, false);
        return new RecordTagAdapter.TagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecordTagAdapter.TagViewHolder holder, int position) {
        // Safe to index without a null check because getItemCount reports zero when the list is
        // null, so no position is bound then.
        holder.onBind(model.getTagList().get(position), model.getActiveTagIndex() == position);
    }

    /**
     * Example: active index 2, tap row 5 gives model index 5 and rebinds rows 2 and 5; tapping row
     * 5 again changes nothing; with no prior selection (-1) only row 5 is rebound.
     */
    void setSelectedIndex(int position) {

        int selectedIndex = model.getActiveTagIndex();
        if (selectedIndex != position) {
            model.setActiveTagIndex(position);
            // A negative index means nothing was selected, so there is no old row to refresh.
            if (selectedIndex >= 0) {
                notifyItemChanged(selectedIndex);
            }
            notifyItemChanged(position);
        }

    }

    @Override
    public int getItemCount() {
        List<TagInfo> list = model.getTagList();
        // A missing list is treated as empty rather than failing.
        return list != null ? list.size() : 0;
    }
}
