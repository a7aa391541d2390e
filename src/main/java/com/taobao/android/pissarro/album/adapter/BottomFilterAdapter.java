/*
 * RecyclerView adapter over FilterEffect rows. Each row binds the effect's bitmap and its type's
 * enum name, and is marked selected when its type equals mSelected. Both replace and setSelected
 * rebind every row through notifyDataSetChanged.
 */
package com.taobao.android.pissarro.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.pissarro.R;
import com.taobao.android.pissarro.album.entities.FilterEffect;
import com.taobao.android.pissarro.util.GPUImageFilterTools;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter previews of the bottom filter panel, one row each; the row of the selected type is
 * marked selected, and a tap goes to the item listener with the row's position.
 */
public class BottomFilterAdapter extends RecyclerView.Adapter<BottomFilterAdapter.ViewHolder> {

    private final LayoutInflater mInflater;
    /**
     * The adapter's own list, so later changes to the caller's list do not reach it until the next
     * replace.
     */
    private final List<FilterEffect> mEffects = new ArrayList<>();
    /**
     * Starts as NORMAL, so the NORMAL row shows as selected before any setSelected call.
     */
    private GPUImageFilterTools.FilterType mSelected = GPUImageFilterTools.FilterType.NORMAL;
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public BottomFilterAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public FilterEffect getItem(int position) {
        return mEffects.get(position);
    }

    /** The rows become the given effects. */
    public void replace(List<FilterEffect> effects) {
        mEffects.clear();
        if (effects != null) {
            mEffects.addAll(effects);
        }
        notifyDataSetChanged();
    }

    public void setSelected(GPUImageFilterTools.FilterType type) {
        mSelected = type;
        // Every row rebinds, because the old selected row and the new one must both change state.
        notifyDataSetChanged();
    }

    /** The row of the type; 0 where no row has it. */
    public int getPosition(GPUImageFilterTools.FilterType type) {
        for (int i = 0; i < mEffects.size(); i++) {
            if (mEffects.get(i).getType() == type) {
                return i;
            }
        }
        // A type missing from the list returns 0, the same as a match on the first row, so callers
        // cannot tell the two apart.
        return 0;
    }

    @Override
    public int getItemCount() {
        return mEffects.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.pissarro_filter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        FilterEffect effect = mEffects.get(position);
        holder.image.setImageBitmap(effect.getEffectBitmap());
        // Shows the enum constant's name, for example NORMAL.
        holder.name.setText(effect.getType().name());
        holder.itemView.setSelected(effect.getType() == mSelected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind, because rows
                // may have moved since then; NO_POSITION, while a change is pending, is ignored.
                int at = holder.getAdapterPosition();
                if (mOnItemClickListener != null && at != RecyclerView.NO_POSITION) {
                    // No AdapterView exists here, so the parent is null and the position doubles
                    // as the id.
                    mOnItemClickListener.onItemClick(null, v, at, at);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);
        }
    }
}
