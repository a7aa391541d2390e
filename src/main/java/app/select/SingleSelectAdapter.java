/*
 * A RecyclerView adapter for a single-choice list whose rows show each model's content, plus a
 * tick when that model is selected. Selection lives both in each model's selected flag and in the
 * selectedModel reference. A click moves the flag from the old model to the new one, redraws every
 * row and reports the choice to the listener. The items field holds the caller's list itself, so
 * the caller sees the flag changes.
 */
package app.select;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.OnItemSelectListener;

import com.quanoto.modules.dialog.SingleSelectModel;

import java.util.ArrayList;

public class SingleSelectAdapter extends RecyclerView.Adapter<SingleSelectAdapter.SingleSelectViewHolder> {

    public ArrayList<SingleSelectModel> items;
    public Context context;
    public OnItemSelectListener listener;
    public SingleSelectModel selectedModel;

    public SingleSelectAdapter(Context context, ArrayList<SingleSelectModel> items, OnItemSelectListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        // 如果原来有选中的，则设置默认选中
        for (SingleSelectModel model : items) {
            if(model.isSelected()) {
                selectedModel = model;
                break;
            }
        }
    }

    /**
     * Clicking the row that is already selected keeps it selected and still calls the listener.
     * notifyDataSetChanged redraws all rows because the old selection's position is not stored.
     */
    private void onItemClick(SingleSelectModel itemModel, int position, View view) {
        itemModel.setSelected(true);
        if(selectedModel != null && selectedModel != itemModel) {
            selectedModel.setSelected(false);
        }
        selectedModel = itemModel;
        notifyDataSetChanged();
        if (listener != null) {
            listener.onSelected(itemModel, position);
        }
    }

    @Override
    public SingleSelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_single_select_dialog, parent, false);
        return new SingleSelectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SingleSelectViewHolder holder, int position) {
        if (position >= 0 && position < getItemCount()) {
            SingleSelectModel itemModel = items.get(position);
            holder.title.setText(itemModel.getContent());
            if(itemModel.isSelected()) {
                holder.icon.setVisibility(View.VISIBLE);
            } else {
                holder.icon.setVisibility(View.GONE);
            }
            // The click passes along the position captured when this row was bound.
            holder.itemView.setOnClickListener( view -> {
                onItemClick(itemModel, position, view);
            });
        }
    }

    @Override
    public int getItemCount() {
        return items == null?0:items.size();
    }

    public class SingleSelectViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageView icon;

        public SingleSelectViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            icon = (ImageView) itemView.findViewById(R.id.single_check_dialog_tick);
        }
    }
}
