package app.main.modules.home.manager;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.modules.main.dynamic.model.DynamicCell;
import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.tangram.eventbus.BusSupport;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.Map;

import app.garrarex.PelriToManager;
import com.quanoto.modules.main.manager.DynamicManagerHolder;

/**
 * The Tangram home's engine, one for the app: its cells are the home's DynamicCells, it shows
 * them in the home's list, its bus carries the cells' events to the page, and the DinamicX manager
 * fetches the templates the page names ahead of time. The last page's cards are kept (cacheData).
 */
public class HomeTangramManager {

    private static HomeTangramManager sInstance;

    private final Context context;
    public final TangramEngine engine;
    public final PelriToManager dxPreloader;
    public JSONArray cachedData;

    HomeTangramManager(Context context) {
        this.context = context;
        engine = new TangramEngine(context, DynamicCell.class);
        dxPreloader = new DynamicManagerHolder(context).dynamicManager;
    }

    /** null without a context; made again only for another application. */
    public static synchronized HomeTangramManager getInstance(Context context) {
        if (context == null) {
            return null;
        }
        if (sInstance == null || sInstance.context != context.getApplicationContext()) {
            sInstance = new HomeTangramManager(context.getApplicationContext());
        }
        return sInstance;
    }

    public void bind(RecyclerView recyclerView) {
        engine.bindView(recyclerView);
    }

    public BusSupport getBusSupport() {
        return engine.getService(BusSupport.class);
    }

    /** View templates (name -> binary) the page's cells are drawn with. */
    public final Map<String, byte[]> templates = new HashMap<>();

    public void registerTemplates(Map<String, byte[]> map) {
        if (map != null) {
            templates.putAll(map);
        }
    }

    public void cacheData(JSONArray cards) {
        cachedData = cards;
    }
}
