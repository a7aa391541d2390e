// Stand-in for the adapter of Alibaba's Tangram layout engine (com.tmall.wireless.tangram): the page's
// cards and, in page order, their cells, each cell shown as one row of a plain RecyclerView list. A cell
// whose type has a registered view class is shown by that view, made with its (Context) constructor
// and, when it implements ITangramViewLifeCycle, handed the cell (cellInited, postBindView; on rebind
// or recycling postUnBindView); any other cell is a text line with the cell's type.
package com.tmall.wireless.tangram.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupBasicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** The view type of a plain row; registered view classes take 1, 2, ... in registration order. */
    private static final int TYPE_PLAIN = 0;

    private final Context context;
    private List<Card> groups = new ArrayList<>();
    private List<BaseCell> components = new ArrayList<>();
    private final Map<String, Class<? extends View>> cellViews = new HashMap<>();
    private final List<Class<? extends View>> viewTypes = new ArrayList<>();

    public GroupBasicAdapter(Context context) {
        this.context = context;
    }

    /** Cells of this type are drawn by viewClass. */
    public void registerCellView(String type, Class<? extends View> viewClass) {
        cellViews.put(type, viewClass);
        if (!viewTypes.contains(viewClass)) {
            viewTypes.add(viewClass);
        }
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
    public int getItemViewType(int position) {
        Class<? extends View> viewClass = cellViews.get(components.get(position).stringType);
        return viewClass == null ? TYPE_PLAIN : viewTypes.indexOf(viewClass) + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row;
        if (viewType == TYPE_PLAIN) {
            row = new TextView(context);
        } else {
            try {
                row = viewTypes.get(viewType - 1).getConstructor(Context.class).newInstance(context);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot make the cell view " + viewTypes.get(viewType - 1), e);
            }
        }
        if (row.getLayoutParams() == null) {
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new CellHolder(row);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseCell cell = components.get(position);
        if (holder.itemView instanceof ITangramViewLifeCycle) {
            CellHolder cellHolder = (CellHolder) holder;
            ITangramViewLifeCycle view = (ITangramViewLifeCycle) holder.itemView;
            if (cellHolder.cell != null) {
                view.postUnBindView(cellHolder.cell);
            }
            cellHolder.cell = cell;
            view.cellInited(cell);
            view.postBindView(cell);
        } else if (holder.itemView instanceof TextView) {
            ((TextView) holder.itemView).setText(cell.stringType);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof CellHolder && ((CellHolder) holder).cell != null
                && holder.itemView instanceof ITangramViewLifeCycle) {
            ((ITangramViewLifeCycle) holder.itemView).postUnBindView(((CellHolder) holder).cell);
            ((CellHolder) holder).cell = null;
        }
    }

    @Override
    public int getItemCount() {
        return components.size();
    }

    /** A row and the cell it shows. */
    private static class CellHolder extends RecyclerView.ViewHolder {
        BaseCell cell;

        CellHolder(View itemView) {
            super(itemView);
        }
    }
}
