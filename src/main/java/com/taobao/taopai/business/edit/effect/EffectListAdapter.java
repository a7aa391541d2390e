/*
 * Lists effects for the effect picker with one extra leading row. Position 0 is the header, with
 * view type 0 and id 0, and position n shows effectList[n - 1], with view type 1 and the effect
 * value as id. Holders come from EffectViewHolder, which gets either the editor or the callback,
 * depending on the constructor used.
 */
package com.taobao.taopai.business.edit.effect;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.edit.EffectTrackEditor;

public class EffectListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private EffectTrackEditor editor;

    private final EffectRes[] effectList;

    private final EffectViewHolder.EffectEditCallback mEffectEditCallback;

    /**
     * With this constructor the callback is null, so holders act through the editor.
     */
    public EffectListAdapter(EffectTrackEditor editor, EffectRes[] effectList) {
        this.setHasStableIds(true);
        this.editor = editor;
        this.effectList = effectList;
        this.mEffectEditCallback = null;
    }

    /**
     * With this constructor holders route begin, end and undo through the callback.
     */
    public EffectListAdapter(EffectRes[] effectList, EffectViewHolder.EffectEditCallback editCallback) {
        this.setHasStableIds(true);
        this.editor = null;
        this.effectList = effectList;
        this.mEffectEditCallback = editCallback;
    }

    @Override
    public int getItemCount() {
        // The header adds one row, e.g. 5 effects give 6 rows.
        return 1 + this.effectList.length;
    }

    @Override
    public long getItemId(int position) {
        if (0 == position) {
            return 0;
        }
        return this.effectList[position - 1].effect;
    }

    @Override
    public int getItemViewType(int position) {
        if (0 == position) {
            return 0;
        }
        return 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        boolean isHeader = (0 == viewType);
        return EffectViewHolder.newInstance(parent, this.editor, isHeader, this.mEffectEditCallback);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only effect rows are bound; the header row takes no data.
        int itemType = holder.getItemViewType();
        if (1 == itemType) {
            EffectRes item = this.effectList[position - 1];
            EffectViewHolder effectViewHolder = (EffectViewHolder) holder;
            effectViewHolder.onBind(item);
        }
    }
}
