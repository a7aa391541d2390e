/*
 * Sets up a DinamicX engine for one module and drives templates through it. Construction runs
 * init, which configures the global engine (widget builders, event handlers, data parsers, ability
 * kit, image loading, downloading and monitoring) and then builds a router and engine for the
 * module name. create adds timing and hands the router to any listener registered under that name.
 * inflateView then picks the newest cached template or requests a download, pre-creates a root
 * view and reports it to the callback. bindData renders data into that view, and both steps time
 * their work through DxRenderTracker.
 */
package app.garrarex;

import android.content.Context;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanoto.modules.pelrito.experimental.ExperimentalSetInfoEventHandler;
import com.quanoto.modules.pelrito.experimental.ExperimentalTapEventHandler;
import com.quanoto.modules.pelrito.experimental.ExperimentalWidgetNode;
import com.taobao.android.abilitykit.AKAbilityEngine;
import com.taobao.android.abilitykit.AKAbilityGlobalInitConfig;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.android.abilitykit.mega.Mega2AKBuilder;
import com.taobao.android.abilitykit.mega.MegaInvokeBuiler;
import com.taobao.android.dinamic.tempate.DTemplateManager;
import com.taobao.android.dinamicx.DXEngineConfig;
import com.taobao.android.dinamicx.DXGlobalInitConfig;
import com.taobao.android.dinamicx.DXRenderOptions;
import com.taobao.android.dinamicx.DXResult;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DXUserContext;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.DinamicXEngineRouter;
import com.taobao.android.dinamicx.IDXEventHandler;
import com.taobao.android.dinamicx.expression.parser.IDXDataParser;
import com.taobao.android.dinamicx.model.DXLongSparseArray;
import com.taobao.android.dinamicx.monitor.DXAppMonitor;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.widget.DXImageWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;
import com.taobao.android.dinamicx.widget.IDXWebImageInterface;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;

import app.monitor.KlLoginAbility;
import app.monitor.KlMergeAbility;
import app.monitor.MonitorAbility;
import app.monitor.KlRequestAbility;
import app.monitor.KlRouterAbility;
import app.monitor.KlSendMsgAbility;
import app.monitor.KlTrackAbility;
import dx.channel.DataProvider;
import app.log2.ErrorReporter;
import ralmerio.DXClickEventHandler;
import ralmerio.DXExposureEventHandler;
import ralmerio.DXHomeExposureEventHandler;
import ralmerio.DXHomeTapEventHandler;
import ralmerio.DXRefreshEventHandler;
import ralmerio.DXKlRequestEventHandler;
import ralmerio.DXTrackSkipEventHandler;
import ralmerio.SetInfoEventHandler;
import app.pelrito.event.KlCloseEventHandler;
import app.pelrito.event.KlMergeDataEventHandler;
import dynamic.event.DxLinkEventHandler;
import app.log.KLog;
import monitor.AppMonitorAdapter;
import app.monitor2.AliLogBridge;
import monitor.TemplateDownloader;
import app.monitor2.UmbrellaLogBridge;
import app.pelrito.parser.DXKldpGetInfoParser;
import app.pelrito.parser.DXKldpSetInfoParser;
import app.pelrito.widget3.ImageRichTextWidgetNode;
import track.pelrito.TrackSkipEventHandler;
import app.util.AppContextHolder;
import app.util.PreferenceUtils;
import app.util.StringHelper;
import app.util.TimingUtils;
import app.solvilio.ContentTextWidgetNode;
import app.solvilio.CountDownWidgetNode;
import app.solvilio.FoldTextWidgetNode;
import app.solvilio.ImageWidgetNode;
import app.solvilio.LottieWidget;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PelriToManager {
    /**
     * Taken from engineRouter in init. downloadTemplate, preDownloadTemplates, inflateView and
     * bindData all dereference it.
     */
    public DinamicXEngine engine;

    /**
     * Built in init from the module's engine config; create passes it to any registered
     * EngineReadyListener.
     */
    public DinamicXEngineRouter engineRouter;
    /**
     * inflateView uses this to pre-create views, while bindData uses the root view's own context
     * instead.
     */
    public final Context context;

    /**
     * All engine setup happens here synchronously, so each construction re-runs the process-wide
     * DinamicXEngine.initialize and the ability kit setup.
     */
    public PelriToManager(Context context, String moduleName) {
        this.context = context;
        init(context, moduleName);
    }

    public static PelriToManager create(Context context, String moduleName) {
        // Starts a timer under the key "createPelriToManager". The same key stops it below, so the
        // measured span includes the listener call.
        TimingUtils.startTiming("createPelriToManager");
        PelriToManager manager = new PelriToManager(context, moduleName);
        // The listener is looked up by the same module name the engine was built with. When none
        // is registered, the manager is returned as it is.
        EngineReadyListener listener = TemplateCallbackRegistry.lookup(moduleName);
        if (listener != null) {
            listener.onEngineReady(manager.engineRouter);
        }
        TimingUtils.stopTiming("createPelriToManager");
        return manager;
    }

    public final void init(Context context, String moduleName) {
        // notify is false here, so only the library's global orientation is set and
        // processWindowChanged is not called before the engine exists.
        updateOrientation(context, false);
        // Building the config also initializes the ability kit as a side effect.
        DXGlobalInitConfig config = buildGlobalConfig();
        DinamicXEngine.initialize(context, config);
        DXEngineConfig engineConfig = new DXEngineConfig.Builder(moduleName)
                .withDowngradeType(1)
                .build();
        // The router owns the engine. engine is read from it right after, so the field and the
        // router refer to the same engine.
        engineRouter = new DinamicXEngineRouter(engineConfig);

        this.engine = engineRouter.getEngine();

        DTemplateManager.templateManagerWithModule(moduleName)
                .setCacheStrategy(DTemplateManager.CacheStrategy.STRATEGY_DEFAULT);
        DXAppMonitor.setMonitorLevel(1);
    }

    /**
     * Pre-renders each template in list order on the given engine. Any null argument or an empty
     * list makes it a no-op.
     */
    public static void preRenderList(DinamicXEngine engine, Context context, List<DXTemplateItem> templateList) {
        if (engine == null || templateList == null
                || templateList.size() == 0 || context == null) {
            return;
        }
        // The try wraps the whole loop, so an exception on one template skips every template after
        // it.
        try {
            for (int i = 0; i < templateList.size(); i++) {
                engine.preRenderTemplate(context, templateList.get(i), null, 0, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the process-wide DinamicX config: three registries keyed by fixed long ids map to
     * custom widget builders, event handlers and data parsers, plus image, download, monitoring
     * and logging adapters.
     */
    public static DXGlobalInitConfig buildGlobalConfig() {
        final DXGlobalInitConfig.Builder builder = new DXGlobalInitConfig.Builder();

        final DXLongSparseArray<IDXBuilderWidgetNode> widgetNodeArray = new DXLongSparseArray<>(5);
        // Each builder is reachable only through its key in this array, so changing a key unbinds
        // that builder.
        widgetNodeArray.put(6083332476829917530L, new ExperimentalWidgetNode.Builder());
        widgetNodeArray.put(-8774724620952834016L, new ImageWidgetNode.Builder());
        // Two different keys map to ImageWidgetNode builders, and each key gets its own Builder
        // instance.
        widgetNodeArray.put(7700670404894374791L, new ImageWidgetNode.Builder());
        widgetNodeArray.put(-4145179511384246422L, new FoldTextWidgetNode.Builder());
        widgetNodeArray.put(5123329627836593064L, new ContentTextWidgetNode.Builder());
        widgetNodeArray.put(4347187227595185100L, new ImageRichTextWidgetNode.ImageRichTextWidgetNodeBuilder());
        widgetNodeArray.put(-5970347840947453419L, new CountDownWidgetNode.Builder());
        widgetNodeArray.put(-5962428142740334673L, new LottieWidget.LottieWidgetBuilder());
        builder.withDxWidgetMap(widgetNodeArray);

        // One handler instance per key is created here, at the time the config is built.
        final DXLongSparseArray<IDXEventHandler> eventHandlerArray = new DXLongSparseArray<>(8);
        eventHandlerArray.put(33253194828L, new DXTrackSkipEventHandler());
        eventHandlerArray.put(-3300578060400000776L, new ExperimentalTapEventHandler());
        eventHandlerArray.put(3333195106215691196L, new DXExposureEventHandler());
        eventHandlerArray.put(3730558037547187237L, new DXClickEventHandler());
        eventHandlerArray.put(9567158882386105L, new TrackSkipEventHandler());
        eventHandlerArray.put(3731631484529520687L, new DXRefreshEventHandler());
        eventHandlerArray.put(3736263348625087512L, new SetInfoEventHandler());
        eventHandlerArray.put(4916450262571820373L, new DXHomeTapEventHandler());
        eventHandlerArray.put(-8384183129502862320L, new DXHomeExposureEventHandler());
        // This id is the same number that initAbilityKit registers, in string form, for
        // KlRequestAbility.
        eventHandlerArray.put(-3237690186450569271L, new DXKlRequestEventHandler());
        eventHandlerArray.put(5027501699830832340L, new KlCloseEventHandler());
      eventHandlerArray.put(-3624612552458300863L, new DxLinkEventHandler());
      eventHandlerArray.put(3880000567709288268L, new KlMergeDataEventHandler());
      eventHandlerArray.put(-3870181609551657502L, new ExperimentalSetInfoEventHandler());
        builder.withDxEventHandlerMap(eventHandlerArray);

        final DXLongSparseArray<IDXDataParser>dataParserArray = new DXLongSparseArray<>(2);
		dataParserArray.put(-5101277351192202526L, new DXKldpGetInfoParser());
		dataParserArray.put(-4882079038603625746L, new DXKldpSetInfoParser());
        builder.withDxDataParserMap(dataParserArray);

        // Called here for its side effect, so the ability kit is initialized every time a global
        // config is built.
        initAbilityKit();

        // DxWebImageAdapter, defined below, sizes and loads images for image widgets through
        // PelritoImageLoader.
        builder.withWebImageInterface(new DxWebImageAdapter());
        builder.withDxDownloader(new TemplateDownloader());
        builder.withAppMonitor(new AppMonitorAdapter());
        builder.withUmbrellaImpl(new UmbrellaLogBridge());
        builder.withRemoteDebugLog(new AliLogBridge());
        builder.withDebug(false);
        if (AppContextHolder.isDebuggable()) {
            builder.withDebug(PreferenceUtils.getBoolean("dx_debug_log", false));
        }
        builder.withDebug(false);

        return builder.build();
    }

    /**
     * Builds a map from string keys to ability builders and passes it to AKAbilityEngine.init.
     * Every buildGlobalConfig call runs this method again.
     */
    public static void initAbilityKit() {
        final AKAbilityGlobalInitConfig.Builder builder = new AKAbilityGlobalInitConfig.Builder();
        final HashMap<String, AKIBuilderAbility> builderMap = new HashMap<>(8);

        // Keys are the decimal strings of the longs, so 4108534044086639200L becomes
        // "4108534044086639200".
        builderMap.put(String.valueOf(4108534044086639200L), new KlRouterAbility.KlRouterAbilityBuilder());
        builderMap.put(String.valueOf(-3237690186450569271L), new KlRequestAbility.KlRequestAbilityBuilder());
        builderMap.put(String.valueOf(5027507312114755278L), new KlMergeAbility.KlMergeAbilityBuilder());
        builderMap.put(String.valueOf(-3235409832186503535L), new KlSendMsgAbility.KlSendMsgAbilityBuilder());
        builderMap.put(String.valueOf(5027511279746942547L), new KlTrackAbility.KlTrackAbilityBuilder());
        builderMap.put(String.valueOf(5027506771159642455L), new KlLoginAbility.KlLoginAbilityBuilder());

        // One invoke builder over MonitorAbility backs all three monitor abilities. Each
        // Mega2AKBuilder differs only in the method name passed to it.
        MegaInvokeBuiler builder2 = new MegaInvokeBuiler<>(MonitorAbility.class);
        final AKIBuilderAbility alarmSuccess = new Mega2AKBuilder<>(builder2, "alarmSuccess");
        final AKIBuilderAbility alarmFail = new Mega2AKBuilder<>(builder2, "alarmFail");
        final AKIBuilderAbility counter = new Mega2AKBuilder<>(builder2, "counter");
        // Each monitor ability is stored under two keys, a numeric string and a readable name, and
        // both point at the same builder instance.
        builderMap.put("6178545469881757715", alarmSuccess);
        builderMap.put("appMonitorSuccess", alarmSuccess);
        builderMap.put("617925804773697203", alarmFail);
        builderMap.put("appMonitorFail", alarmFail);
        builderMap.put("-3175030764863182054", counter);
        builderMap.put("appMonitorCounter", counter);

        builder.withGlobalAbilityKitMap(builderMap);
        AKAbilityEngine.init(builder.build());
    }

    /**
     * Creates a new manager for bizType and pre-renders the list on its engine. Each call
     * therefore re-runs global initialization and fires any listener registered for that name.
     */
    public static void preRenderTemplates(Context context, String bizType, List<DXTemplateItem> templateList) {
        if (templateList == null || templateList.size() == 0 || context == null) {
            return;
        }
        final PelriToManager manager = PelriToManager.create(context, bizType);
        if (manager == null || manager.engine == null) {
            return;
        }
        preRenderList(manager.engine, context, templateList);
    }

    /**
     * Derives orientation from the actual screen width and height rather than from
     * configuration.orientation alone, and acts only when the configuration reports portrait.
     */
    public void updateOrientation(Context context, boolean notify) {
        try {
            final Configuration configuration = context.getResources().getConfiguration();
            final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Portrait is reported but the width exceeds the height, so the library is switched to
            // landscape if isOrientationChangeNeeded agrees.
            if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT
                    && com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getwidthPixels(metrics)
                    > com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getheightPixels(metrics)) {
               
                if (isOrientationChangeNeeded(Configuration.ORIENTATION_LANDSCAPE)) {
                   
                    DXScreenTool._setGlobalOrientation(Configuration.ORIENTATION_LANDSCAPE);
                    // init calls this with notify false, so processWindowChanged fires only on
                    // later calls that ask for it.
                    if (notify) {
                        DinamicXEngine.processWindowChanged(true);
                    }
                }
            } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT
                    && com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getwidthPixels(metrics)
                    < com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getheightPixels(metrics)) {
               
                if (isOrientationChangeNeeded(3)) {
                   
                    DXScreenTool._setGlobalOrientation(3);
                    if (notify) {
                        DinamicXEngine.processWindowChanged(true);
                    }
                }
            }
            // configuration.orientation == Configuration.ORIENTATION_LANDSCAPE 这种情况会被忽略
        } catch (Exception e) {
            // Any failure reading resources is only printed, and the orientation stays as it was.
            e.printStackTrace();
        }
    }

    /**
     * 判断是否需要更新orientation
     */
    public final boolean isOrientationChangeNeeded(int newOrientation) {
        // flag stays false if any reflection step throws, so a failure never triggers an
        // orientation change.
        boolean flag = false;
        try {
            // Reads DXScreenTool's private static fields by name. The null receiver works because
            // these fields are static.
            Field hasSetGlobalOrientationField = DXScreenTool.class.getDeclaredField("hasSetGlobalOrientation");
            hasSetGlobalOrientationField.setAccessible(true);
            boolean hasSetGlobalOrientation = hasSetGlobalOrientationField.getBoolean(null);

            if (hasSetGlobalOrientation) {
                Field globalOrientationField = DXScreenTool.class.getDeclaredField("globalOrientation");
                globalOrientationField.setAccessible(true);
                int globalOrientation = globalOrientationField.getInt(null);

                if (globalOrientation != newOrientation) {
                    // The library's set flag is cleared before true is returned, just before the
                    // caller calls _setGlobalOrientation.
                    hasSetGlobalOrientationField.setBoolean(null, false);
                    flag = true;
                }
            } else {
                // With no orientation set yet, only a landscape request counts as a change. For
                // example, a request for 3 returns false here.
                if (newOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    flag = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Wraps the single item in a list, because the engine downloads templates as a list. A null
     * item is ignored.
     */
    public void downloadTemplate(DXTemplateItem item) {
        if (item == null) {
            return;
        }
        TimingUtils.startTiming("downloadTemplate");
        final List<DXTemplateItem> list = new ArrayList<>();
        list.add(item);
        engine.downLoadTemplates(list);
        // The timing message carries the template name.
        TimingUtils.stopTimingWithMessage("downloadTemplate", "name=" + item.name);
    }

    /**
     * Hands the whole list to the engine in one call and records its size with the timing.
     */
    public void preDownloadTemplates(List<DXTemplateItem> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        TimingUtils.startTiming("preDownloadTemplate");
        engine.downLoadTemplates(list);
        TimingUtils.stopTimingWithMessage("preDownloadTemplate", "size=" + list.size());
    }

    /**
     * Behaves like inflateView with fetchCache set to true.
     */
    public void inflateViewWithFetch(DXTemplateItem oldTemplateItem , InflateCallback callback) {
        boolean fetch = true;
        inflateView(oldTemplateItem, fetch, callback);
    }

    /**
     * Returns without any callback when old or callback is null.
     */
    public void inflateView(DXTemplateItem old, boolean fetchCache, InflateCallback callback) {
        if (old == null || callback == null) {
            return;
        }

        DXTemplateItem dxTemplateItem = old;
        // 取下载好的最新模版
        if (fetchCache) {
            // Asks the engine for the newest template it already holds for old; the result may
            // differ from old.
            final DXTemplateItem newDxTemplateItem = engine.fetchTemplate(old);
            if (newDxTemplateItem == null) {
                // With nothing cached, a download starts and the method returns without calling
                // the callback, so the caller gets neither success nor error for this request.
                downloadTemplate(old);
                return;
            }
            dxTemplateItem = newDxTemplateItem;
        }
        try {
            // The start time is taken before preCreateView, so the reported cost covers the whole
            // creation.
            long oldRootViewTimeCost = SystemClock.elapsedRealtime();
            DxRenderTracker.onPreCreate(dxTemplateItem);
            DXResult<DXRootView> result = engine.preCreateView(context, dxTemplateItem);
            // Tracking runs before the error check, so failed creations are reported too;
            // trackCreateView skips results that have no view.
            DxRenderTracker.trackCreateView(engine.getBizType(), result, oldRootViewTimeCost);
            if(result.hasError()) {
                callback.onInflateError();
                Log.e("kl_pelrito", "inflateView error:" + result.getDxError());
            } else {
                callback.onInflateSuccess(result.result);
            }
        }catch (Exception e){
            // Exceptions here, including ones thrown by the callback, are only logged, and the
            // template check below still runs.
            Log.e("kl_pelrito", "inflateView Exception:" + e.getMessage());
        }
        // When a different cached template was used, the requested one is downloaded as well. With
        // fetchCache false the two are the same object, so nothing is downloaded.
        if (!old.equals(dxTemplateItem)) {
            downloadTemplate(old);
        }
    }

    /**
     * Renders dataProvider's data into an existing root view, using the view's own template item
     * and context. A null provider or null data returns before any rendering.
     */
    public void bindData(DXRootView rootView, DataProvider dataProvider, DXUserContext dxUserContext) {
        if (dataProvider == null || dataProvider.getData() == null) {
            return;
        }
        try {
            // The width and height specs come from DXScreenTool defaults, not from the view's
            // parent.
            int widthSpec = DXScreenTool.getDefaultWidthSpec();
            int heightSpec = DXScreenTool.getDefaultHeightSpec();
            DXRenderOptions.Builder optionsbuilder = new DXRenderOptions.Builder()
                    .withWidthSpec(widthSpec)
                    .withHeightSpec(heightSpec)
                    .withObjectUserContext(null)
                    .withUserContext(dxUserContext);
            long oldRootViewTimeCost = SystemClock.elapsedRealtime();
            // Taken before renderTemplate, so the flag reflects the view as it was passed in.
            boolean isPreRender = DxRenderTracker.isPreRendered(rootView, rootView.getDxTemplateItem());
            final DXResult<DXRootView> result = engine.renderTemplate(
                    rootView.getContext(),
                    rootView,
                    rootView.getDxTemplateItem(),
                    dataProvider.getData(),
                    -1,
                    optionsbuilder.build());
            // Timing is reported whether or not rendering failed. Errors are only logged, and
            // nothing is passed back to the caller.
            DxRenderTracker.trackRenderView(engine.getBizType(), result, isPreRender, oldRootViewTimeCost);
            if (result.hasError()) {
                Log.e("kl_pelrito", "bindData error:" + result.getDxError());
            }
        } catch (Exception e) {
            Log.e("kl_pelrito", "bindData Exception:" + e.getMessage());
        }
    }

    /**
     * Connects the engine's image widgets to PelritoImageLoader and fills in a missing width or
     * height from the ratio that StringHelper derives from the url.
     */
    public static class DxWebImageAdapter implements IDXWebImageInterface {

        @Override
        public void setImage(ImageView holder, String url, DXImageWidgetNode.ImageOption options) {
            // A blank url leaves the view untouched, including its layout params.
            if (StringHelper.isBlank(url)) {
                return;
            }
            // With null layout params both sizes stay 0, neither branch below runs, and the loader
            // receives 0 by 0.
            final ViewGroup.LayoutParams layoutParams = holder.getLayoutParams();
            int width = 0;
            int height = 0;
            if (layoutParams != null) {
                width = layoutParams.width;
                height = layoutParams.height;
            }
            // Only the height is missing: for example, width 300 and ratio 1.5 give height 200. A
            // width above 0 implies non-null layout params. Any Throwable leaves the height at 0
            // and is reported.
            if (height <= 0 && width > 0) {
                try {
                    height = (int) (width / StringHelper.getImageRatio(url));
                    layoutParams.height = height;
                } catch (Throwable e) {
                    ErrorReporter.printIfDebug(e);
                }
            } else if (width <= 0 && height > 0) {
                try {
                    // Only the width is missing: for example, height 200 and ratio 1.5 give width
                    // 300.
                    width = (int) (height * StringHelper.getImageRatio(url));
                    layoutParams.width = width;
                } catch (Throwable t) {
                    KLog.errorWithThrowable("KLPelrito", "kl_pelrito", "imageAspectRatio error", t);
                }
            }
            // Reapplies the params so a computed width or height takes effect on the view.
            holder.setLayoutParams(layoutParams);
            float[] roundParams = null;
            // Radii are passed only when exactly four are given and at least one is positive. For
            // example, {0,0,0,0} leaves roundParams null.
            if (options != null && options.cornerRadii != null && options.cornerRadii.length == 4) {
                int[] roundCornerRadii = options.cornerRadii;
                if (roundCornerRadii[0] > 0
                        || roundCornerRadii[1] > 0
                        || roundCornerRadii[2] > 0
                        || roundCornerRadii[3] > 0) {
                    roundParams = new float[4];
                    for (int i = 0; i < roundCornerRadii.length; i++) {
                        roundParams[i] = roundCornerRadii[i];
                    }
                }
            }
            // Falls back to 0 when options is null.
            final int placeHolderResId = options != null ? options.placeHolderResId : 0;
            PelritoImageLoader.INSTANCE.loadImageWithScale(holder, url, roundParams, holder.getScaleType(), width,
                    height, placeHolderResId, null);
        }

        @Override
        public ImageView buildView(Context context) {
            // Image views for image widgets are created by PelritoImageLoader rather than
            // constructed here.
            return PelritoImageLoader.INSTANCE.createImageView(context);
        }
    }
}
