/*
 * Hosts one dynamically rendered template inside a FrameLayout. init creates a PelriToManager
 * once, hooks its engine's notifications and data parsers, and subscribes to EventBus, which
 * release undoes. renderData rebinds the current view holder when the template is unchanged,
 * otherwise loads the template and swaps in the inflated root view; each bind gets a user context
 * built by createUserContext.
 */
package com.quanoto.modules.pelrito;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.quanoto.modules.pelrito.context.DXComponent;
import com.quanoto.modules.main.pelrito.event.PelriToHomeCRefreshEvent;
import com.quanoto.modules.main.pelrito.widget.PelriToViewHolder;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.IDXEventHandler;
import com.taobao.android.dinamicx.expression.parser.IDXDataParser;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import de.greenrobot.event.EventBus;

import app.garrarex.PelriToManager;
import app.garrarex.InflateCallback;

import pelrito.PelriToNotificationListener;
import garrarex.PelriToEventRegistry;

import dx.channel.ActionCallback;
import dx.channel.ChannelHost;
import dx.channel.ChannelUserContext;
import dx.channel.DXUserContextFactory;
import dx.channel.DataProvider;
import dx.channel.InfoChannel;

/**
 * 动态化组件
 */
public class DXContainer extends FrameLayout {

    /**
     * Last component given to renderData; refresh and the refresh event re-render it and do
     * nothing while it is null.
     */
    private DXComponent mComponent;
    private PelriToManager pelriToManager;
    private PelriToViewHolder viewHolder;
    private Context mContext;
    /**
     * View engine and data channel from init; when null, createUserContext asks a ChannelHost
     * context instead.
     */
    private ActionCallback mViewEngine;
    private InfoChannel mDataChannel;


    public DXContainer(Context context) {
        super(context);
        mContext = context;
    }

    public DXContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public DXContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public void refresh(){
        renderData(mComponent);
    }

    /**
     * 取消注册
     */
    public void release(){
        // Any exception from unregistering is swallowed, so release can be called whether or not
        // init subscribed this view.
        try{
            EventBus.getDefault().unregister(this);
        }catch (Exception e){}
    }

    public void init(final String bizId, ActionCallback viewEngine, InfoChannel dataChannel){
        mViewEngine = viewEngine;
        mDataChannel = dataChannel;
        // Only the first init creates the manager and subscribes to EventBus; later calls just
        // replace the view engine and data channel, and their bizId is ignored.
        if (pelriToManager == null) {
            pelriToManager = PelriToManager.create(mContext, bizId);
            pelriToManager.engine.registerNotificationListener(new PelriToNotificationListener());
            PelriToEventRegistry.getInstance().registerDataParsers(pelriToManager.engine);
            EventBus.getDefault().register(this);
        }
    }

    /**
     * EventBus delivers PelriToHomeCRefreshEvent here on the main thread, chosen by this method's
     * name; it re-renders the remembered component.
     */
    public void onEventMainThread(PelriToHomeCRefreshEvent event){
        Log.e("jdoe","onEventMainThread");
        renderData(mComponent);
    }


    /**
     * These three registration methods silently do nothing before init has created a manager with
     * an engine.
     */
    public void registerDataParser(long l, IDXDataParser dataParser) {
        if (pelriToManager != null && pelriToManager.engine != null) {
            pelriToManager.engine.registerDataParser(l, dataParser);
        }
    }

    public void registerEventHandler(long l, IDXEventHandler eventHandler) {
        if (pelriToManager != null && pelriToManager.engine != null) {
            pelriToManager.engine.registerEventHandler(l, eventHandler);
        }
    }


    public void registerWidget(long l, IDXBuilderWidgetNode widgetBuilder) {
        if (pelriToManager != null && pelriToManager.engine != null) {
            pelriToManager.engine.registerWidget(l, widgetBuilder);
        }
    }

    /**
     * Picks the view engine and data channel from init first, fills each still-null one from the
     * Context when it is a ChannelHost, then builds the user context with the given data provider.
     */
    private ChannelUserContext createUserContext(DataProvider dataProvider) {
        ActionCallback viewEngine = mViewEngine != null ? mViewEngine : null;
        InfoChannel channel = null;

        if (mDataChannel != null) {
            channel = mDataChannel;
        }

        if (mContext instanceof ChannelHost) {
            if (channel == null) {
                channel = ((ChannelHost) mContext).getDXDataChannel();
            }

            if (viewEngine == null) {
                viewEngine = ((ChannelHost) mContext).getViewEngine();
            }
        }

        return DXUserContextFactory.createContextWithChannels(dataProvider, viewEngine, channel);
    }



    public void renderData(final DXComponent component){
        if(component == null){
            return;
        }
        mComponent = component;
        DXTemplateItem templateItem = component.getTemplate();
        // Same template with a live root view: rebind the new data and notify appearance without
        // inflating again; template equality decides, so a changed template always reloads.
        if(viewHolder != null && viewHolder.rootView != null && viewHolder.templateItem != null && viewHolder.templateItem.equals(templateItem)){
            viewHolder.bindComponent(component,createUserContext(component));
            viewHolder.notifyAppear();
        }else{
            if(viewHolder == null){
                // The manager comes from init if it ran, else from a ChannelHost context, else
                // null.
                if(pelriToManager != null){
                    viewHolder = new PelriToViewHolder(getContext(),pelriToManager);
                }else {
                    if (mContext instanceof ChannelHost) {
                        PelriToManager manager = ((ChannelHost) mContext).getDXManager();
                        viewHolder = new PelriToViewHolder(getContext(),manager);
                    }else {
                        viewHolder = new PelriToViewHolder(getContext(),null);
                    }
                }
            }else{
                // An existing holder drops its old root view before loading the new template.
                viewHolder.clearRootView();
            }
            viewHolder.load(templateItem, new InflateCallback() {
                @Override
                public void onInflateSuccess(DXRootView rootView) {
                    // Removing first keeps exactly one root view in the container after each
                    // successful load.
                    removeAllViews();
                    addView(rootView);
                    viewHolder.bindComponent(component,createUserContext(component));
                }

                @Override
                public void onInflateError() {
                }
            });
        }
    }
}
