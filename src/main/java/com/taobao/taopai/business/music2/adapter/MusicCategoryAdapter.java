/*
 * Shows music categories as RecyclerView rows, each with a logo and a bold name, and passes a
 * tapped row to a registered OnCategorySelectListener. updateData swaps the whole backing list and
 * redraws. onBindViewHolder fills a recycled MusicTypeHolder from the category at that position
 * and wires its click. No more than eight categories are displayed, however many are supplied.
 */
package com.taobao.taopai.business.music2.adapter;

import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.R;
import com.taobao.taopai.business.music.model.IMusicCategory;
import com.taobao.taopai.embed.ImageSupport;

import java.util.ArrayList;
import java.util.List;

public class MusicCategoryAdapter extends RecyclerView.Adapter<MusicCategoryAdapter.MusicTypeHolder> {

    /**
     * Backing list of categories; only its first eight entries are shown.
     */
    private List<IMusicCategory> list = new ArrayList<>();
    /**
     * May be null; clicks are then still tracked but not forwarded.
     */
    private OnCategorySelectListener itemSelectedListener;

    static {
        ReportUtil.addClassCallTime(1630521957);
    }

    public void setSelectedListener(OnCategorySelectListener listener) {
        itemSelectedListener = listener;
    }

    /**
     * A null or empty list is ignored, so the categories already shown stay on screen. Otherwise
     * the contents are replaced in place and every row rebinds.
     */
    public void updateData(List<IMusicCategory> infoList) {

        if (infoList == null || infoList.size() == 0) {
            return;
        }

        if (list != null) {
            list.clear();
            list.addAll(infoList);
            notifyDataSetChanged();
        }
    }

    @Override
    public MusicTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tp_music_category, parent, false);
        return new MusicTypeHolder(view);
    }

    @Override
    public void onBindViewHolder(final MusicTypeHolder holder, final int position) {
        final IMusicCategory info = list.get(position);
        // An empty logo or name clears the recycled holder's image or text, so a reused row does
        // not show the previous category's values.
        if (!TextUtils.isEmpty(info.getLogo())) {
            ImageSupport.setImageUrl(holder.categoryLogo, info.getLogo());
        } else {
            holder.categoryLogo.setImageDrawable(null);
        }
        if (!TextUtils.isEmpty(info.getName())) {
            holder.categoryName.setText(info.getName());
        } else {
            holder.categoryName.setText("");
        }
        // The handler captures the position and category from this binding, so a click reports the
        // row as it was when last bound.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                if (itemSelectedListener != null) {
                    itemSelectedListener.categorySelected(position, info);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (list != null) {
            // Caps the row count at eight: 12 categories give 8 rows, and 5 give 5.
            return list.size() > 8 ? 8 : list.size();
        } else {
            return 0;
        }
    }

    public static class MusicTypeHolder extends RecyclerView.ViewHolder {

        private View view;
        private ImageView categoryLogo;
        private TextView categoryName;

        static {
            ReportUtil.addClassCallTime(-379592404);
        }

        public MusicTypeHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            categoryLogo = (ImageView) itemView.findViewById(R.id.category_logo);
            categoryName = (TextView) itemView.findViewById(R.id.category_name);
            // Bold is applied once when the holder is created, so every later rebinding keeps it.
            categoryName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }
}
