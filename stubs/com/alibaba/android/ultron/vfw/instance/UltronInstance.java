// Stand-in for part of the Ultron dynamic-page engine SDK (com.alibaba.android.ultron), written for
// the SDK files of the tree that it works with (it needs them). A page is read in the shape that the
// tree's parser stand-in reads (ParseResponseHelper) and its components are laid out by the hierarchy;
// other data is kept as given. Nothing is requested.
package com.alibaba.android.ultron.vfw.instance;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.ultron.event.base.UltronEventHandler;
import com.alibaba.android.ultron.vfw.adapter.RecyclerViewAdapter;
import com.alibaba.android.ultron.vfw.core.DataSource;
import com.alibaba.android.ultron.vfw.core.ViewEngine;
import com.alibaba.android.ultron.vfw.viewholder.IViewHolderCreator;
import com.alibaba.android.ultron.vfw.viewholder.ViewHolderProviderManager;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.datamodel.IDMContext;
import com.taobao.android.ultron.datamodel.IDMRequester;
import com.taobao.android.ultron.datamodel.IRequestCallback;
import com.taobao.android.ultron.datamodel.imp.DMComponent;
import com.taobao.android.ultron.datamodel.imp.DMContext;
import com.taobao.android.ultron.datamodel.imp.ParseModule;
import com.taobao.android.ultron.datamodel.imp.ParseResponseHelper;

import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class UltronInstance implements IUltronInstance {

    /** Lets a caller change the data before it is shown. */
    public interface IProcessor {
        JSONObject process(JSONObject data);
    }

    public interface ParseFinishedListener {
        void onParseFinished();
    }

    private final Context context;
    private final UltronInstanceConfig config;
    private final DataSource dataSource = new DataSource();
    private final ViewEngine viewEngine;
    private final UltronEventHandler eventHandler;
    private final Map<String, Object> extraMap = new HashMap<>();
    private final ViewHolderProviderManager holderProviders;
    private final Map<String, Object> bizDXParams = new HashMap<>();
    private ParseFinishedListener parseFinishedListener;
    private RecyclerView recyclerView;

    protected UltronInstance(UltronInstanceConfig config, Context context) {
        this.context = context;
        this.config = config == null ? new UltronInstanceConfig() : config;
        this.viewEngine = new ViewEngine(context, dataSource, this.config.getBizName());
        this.holderProviders = new ViewHolderProviderManager(viewEngine);
        viewEngine.registerService(ViewHolderProviderManager.class, holderProviders);
        this.eventHandler = new UltronEventHandler(this);
    }

    public static UltronInstance createUltronInstance(UltronInstanceConfig config, Context context) {
        return new UltronInstance(config, context);
    }

    public void initView(View header, RecyclerView recyclerView, View footer) {
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            if (recyclerView.getLayoutManager() == null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            }
            if (viewEngine.getAdapter() == null) {
                new RecyclerViewAdapter(viewEngine);
            }
            recyclerView.setAdapter(viewEngine.getAdapter());
        }
    }

    /**
     * Reads the page into the data context and shows it: the components under the root's sections
     * go, in the hierarchy's order, to the header, the footer or the body by their position (sticky
     * ones are left to the sticky containers). Data that is no page is kept as given, with no components.
     */
    public void renderData(JSONObject data, IProcessor processor) {
        JSONObject d = processor != null ? processor.process(data) : data;
        DMContext context = dataSource.getDmContext();
        ParseResponseHelper parser = new ParseResponseHelper(context);
        parser.parseResponse(d);
        dataSource.getHeaderList().clear();
        dataSource.getBodyList().clear();
        dataSource.getFooterList().clear();
        if (parser.isSuccess()) {
            layOut(context, context.getRootComponentKey(), null);
        } else {
            context.setData(d);
            if (d != null && d.getJSONObject("global") != null) {
                context.setGlobal(d.getJSONObject("global"));
            }
        }
        if (parseFinishedListener != null) {
            parseFinishedListener.onParseFinished();
        }
        viewEngine.rebuild(31);
    }

    /** A node with children in the structure is their parent; a node without is shown by its position. */
    private void layOut(DMContext context, String key, DMComponent parent) {
        DMComponent component = key == null ? null : context.getComponentMap().get(key);
        if (component != null && parent != null) {
            parent.addChild(component);
        }
        JSONArray children = key == null ? null : context.getStructure().getJSONArray(key);
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                layOut(context, children.getString(i), component != null ? component : parent);
            }
            return;
        }
        if (component == null) {
            return;
        }
        String position = ParseModule.getComponentPosition(component);
        if ("header".equals(position)) {
            dataSource.getHeaderList().add(component);
        } else if ("footer".equals(position)) {
            dataSource.getFooterList().add(component);
        } else if (!"stickyTop".equals(position) && !"stickyBottom".equals(position)) {
            dataSource.getBodyList().add(component);
        }
    }

    /** No request is made: the callback hears a network error. */
    public void renderRequestData(IDMRequester requester, Object extraParams, final IRequestCallback callback,
                                  Object extra) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(0, new MtopResponse(MtopResponse.NETWORK_ERROR, "no network in this build"),
                        null, true, null);
            }
        });
    }

    public void registerNativeViewHolderCreator(String type, IViewHolderCreator creator) {
        holderProviders.register(type, creator);
    }

    public void setBizDXParams(String key, Object value) {
        bizDXParams.put(key, value);
    }

    public void setParseFinishedListener(ParseFinishedListener listener) {
        this.parseFinishedListener = listener;
    }

    public void rebuild(int flags) {
        viewEngine.rebuild(flags);
    }

    /**
     * Shows the given components again after their data changed in place: each one that is a
     * row of the body is bound anew.
     */
    public void refreshComponents(List<IDMComponent> components) {
        RecyclerViewAdapter adapter = viewEngine.getAdapter();
        if (adapter == null || components == null) {
            return;
        }
        List<IDMComponent> body = dataSource.getBodyList();
        if (body == null) {
            return;
        }
        for (IDMComponent component : components) {
            adapter.safeNotifyItemChanged(body.indexOf(component));
        }
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void destroy() {
        eventHandler.destroy();
        viewEngine.destroy();
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getBizName() {
        return config.getBizName();
    }

    @Override
    public IDMContext getDataContext() {
        return dataSource.getDmContext();
    }

    @Override
    public DataSource getDataSource() {
        return dataSource;
    }

    @Override
    public ViewEngine getViewEngine() {
        return viewEngine;
    }

    @Override
    public UltronEventHandler getEventHandler() {
        return eventHandler;
    }

    @Override
    public Map<String, Object> getExtraMap() {
        return extraMap;
    }

    @Override
    public void showLoading(String message) {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void refreshCurrentContainer() {
        viewEngine.rebuild(31);
    }
}
