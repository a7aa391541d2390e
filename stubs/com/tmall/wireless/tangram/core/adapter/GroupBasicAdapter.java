// Stand-in for the adapter of Alibaba's Tangram layout engine (com.tmall.wireless.tangram): the page's
// cards and, in page order, their cells, each cell shown as one row of a plain RecyclerView list. The
// engine's registry of cell views is not in the tree, so a row is a text line with the cell's type.
package com.tmall.wireless.tangram.core.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.structure.BaseCell;

import java.util.ArrayList;
import java.util.List;

public class GroupBasicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private List<Card> groups = new ArrayList<>();
    private List<BaseCell> components = new ArrayList<>();

    public GroupBasicAdapter(Context context) {
        this.context = context;
    }

    /** The page's cards, the list itself. */
    public List<Card> getGroups() {
        return groups;
    }

    /** The cells of all cards in page order. */
    public List<BaseCell> getComponents() {
        return components;
    }

    /** The page becomes these cards; each cell takes its place in the page. */
    public void setGroups(List<Card> cards) {
        groups = cards;
        List<BaseCell> cells = new ArrayList<>();
        for (Card card : cards) {
            for (BaseCell cell : card.getCells()) {
                cell.position = cells.size();
                cells.add(cell);
            }
        }
        components = cells;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(components.get(position).stringType);
    }

    @Override
    public int getItemCount() {
        return components.size();
    }
}
