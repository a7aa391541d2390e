package app.main.modules.home.manager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.modules.main.dynamic.model.DynamicCell;
import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.tangram.eventbus.BusSupport;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.garrarex.PelriToManager;
import app.log2.ErrorReporter;
import com.quanoto.dynamic.collect.DynamicTemplateRegisterInfoCollector;
import com.quanoto.modules.main.manager.DynamicManagerHolder;

import f.k.q.b.DynamicTemplateRegisterInfo;

/**
 * The Tangram home's engine, one for the app: its cells are the home's DynamicCells, it shows
 * them in the home's list, its bus carries the cells' events to the page, and the DinamicX manager
 * fetches the templates the page names ahead of time. The home's widgets are those of the generated
 * template collector of module "home". The last page's cards are kept (cacheData).
 */
public class HomeTangramManager {

    /** Generated template collectors are named after their module. */
    private static final String COLLECTOR_PREFIX = "com.quanoto.dynamic.generate.DynamicTemplateCollector_";

    private static HomeTangramManager sInstance;

    private final Context context;
    public final TangramEngine engine;
    public final PelriToManager dxPreloader;
    public JSONArray cachedData;
    /** The page's background colour as the home config gives it ("#rrggbb"); null before a config came. */
    public String bgColor;

    HomeTangramManager(Context context) {
        this.context = context;
        engine = new TangramEngine(context, DynamicCell.class);
        dxPreloader = new DynamicManagerHolder(context).dynamicManager;
        for (DynamicTemplateRegisterInfo info : loadTemplates("home")) {
            engine.registerCell(info.type, info.viewClass.asSubclass(View.class));
        }
    }

    /** The entries of the module's generated collector, in its order; none when it has no collector. */
    static List<DynamicTemplateRegisterInfo> loadTemplates(String module) {
        List<DynamicTemplateRegisterInfo> infos = new ArrayList<>();
        try {
            DynamicTemplateRegisterInfoCollector collector = (DynamicTemplateRegisterInfoCollector)
                    Class.forName(COLLECTOR_PREFIX + module).newInstance();
            collector.loadDynamicTemplateRegisterInfo(infos);
        } catch (ReflectiveOperationException e) {
            ErrorReporter.report(e);
        }
        return infos;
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
