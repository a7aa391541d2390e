// Stand-in for the page engine of Alibaba's Tangram layout engine (com.tmall.wireless.tangram). The
// engine and its card layouts are not in the tree: this engine parses the page JSON (an array of cards,
// each with its "items" and "style") into cards and cells of the one cell class it is given, and shows
// the cells in page order in a plain RecyclerView list (GroupBasicAdapter). A cell type registered with
// a view class is drawn by that view; other cells by a plain row. It hands its services (the page's
// event bus, the adapter) to its cells.
package com.tmall.wireless.tangram;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tmall.wireless.tangram.core.adapter.GroupBasicAdapter;
import com.tmall.wireless.tangram.core.service.ServiceManager;
import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.dataparser.concrete.Style;
import com.tmall.wireless.tangram.eventbus.BusSupport;
import com.tmall.wireless.tangram.structure.BaseCell;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TangramEngine implements ServiceManager {

    private final Context context;
    private final Class<? extends BaseCell> cellClass;
    private final BusSupport busSupport = new BusSupport();
    private final GroupBasicAdapter adapter;

    /** An engine whose cells are instances of cellClass (a public no-argument class). */
    public TangramEngine(Context context, Class<? extends BaseCell> cellClass) {
        this.context = context;
        this.cellClass = cellClass;
        this.adapter = new GroupBasicAdapter(context);
    }

    /** Shows the page in the list: a linear layout manager and the engine's adapter. */
    public void bindView(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> type) {
        if (type == BusSupport.class) {
            return (T) busSupport;
        }
        if (type == GroupBasicAdapter.class) {
            return (T) adapter;
        }
        return null;
    }

    public GroupBasicAdapter getGroupBasicAdapter() {
        return adapter;
    }

    /**
     * Cells of this type are drawn by a viewClass made with its (Context) constructor; a view that
     * implements ITangramViewLifeCycle is handed each cell it shows. A later registration of the
     * same type replaces the earlier one.
     */
    public void registerCell(String type, Class<? extends View> viewClass) {
        adapter.registerCellView(type, viewClass);
    }

    /** The cards of the page JSON; an entry that is no object is skipped. */
    public List<Card> parseData(JSONArray data) {
        List<Card> cards = new ArrayList<>();
        if (data == null) {
            return cards;
        }
        for (int i = 0; i < data.length(); i++) {
            JSONObject cardJson = data.optJSONObject(i);
            if (cardJson == null) {
                continue;
            }
            Card card = new Card();
            card.extras = cardJson;
            card.style = parseStyle(cardJson);
            JSONArray items = cardJson.optJSONArray("items");
            if (items != null) {
                for (int j = 0; j < items.length(); j++) {
                    JSONObject item = items.optJSONObject(j);
                    if (item != null) {
                        card.getCells().add(newCell(card, item));
                    }
                }
            }
            cards.add(card);
        }
        return cards;
    }

    private BaseCell newCell(Card card, JSONObject item) {
        BaseCell cell;
        try {
            cell = cellClass.newInstance();
        } catch (Exception e) {
            cell = new BaseCell();
        }
        cell.extras = item;
        cell.stringType = item.optString("type");
        cell.style = parseStyle(item);
        cell.parent = card;
        cell.serviceManager = this;
        return cell;
    }

    private static Style parseStyle(JSONObject json) {
        JSONObject style = json.optJSONObject("style");
        return style != null ? Style.parse(style) : null;
    }

    /** The page becomes the cards of data. */
    public void setData(JSONArray data) {
        adapter.setGroups(parseData(data));
    }

    /** The page becomes these cards. */
    public void setData(List<Card> cards) {
        adapter.setGroups(cards != null ? new ArrayList<>(cards) : new ArrayList<Card>());
    }

    /** The cards of data go below the page's. */
    public void appendData(JSONArray data) {
        List<Card> cards = new ArrayList<>(adapter.getGroups());
        cards.addAll(parseData(data));
        adapter.setGroups(cards);
    }

    /** Lays the list out again. */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }
}
