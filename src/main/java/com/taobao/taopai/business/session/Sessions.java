/*
 * Provides static entry points for starting a session: a SessionBootstrap built from an Intent,
 * and factories for projects, documents, drawables, composition and camera clients, plus a
 * fastjson ParserConfig for the document model. Configuration comes from two string sources passed
 * in order to an XPathPolicyFilter. The first is the caller's source, else sConfiguration, else an
 * OrangeSourceBase; the second is the bundled asset tixel/default.properties. The filter's
 * variables come from a session description map filled with intent, device and device-identity
 * data. Loading the class runs EngineModule.initializeNoThrow once.
 */
package com.taobao.taopai.business.session;

import com.taobao.drabelor.business.session.DefaultSessionBootstrap;
import com.taobao.drabelor.business.session.OrangeSourceBase;
import com.taobao.drabelor.business.session.SessionBootstrap;
import com.taobao.drabelor.business.session.SessionConfiguration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.parser.ParserConfig;
import com.ta.utdid2.device.UTUtdid;
import com.taobao.taopai.business.project.Project;
import com.taobao.drabelor.camera.CameraUtil;
import com.taobao.taopai.engine.EngineModule;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.tracking.Trackers;
import com.taobao.tixel.android.drawable.DefaultDocumentDrawable;
import com.taobao.tixel.android.graphics.DefaultTypefaceResolver;
import com.taobao.tixel.android.graphics.TypefaceResolver;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.android.drawable.DocumentDrawable;
import com.taobao.tixel.api.font.FontRegistrar;
import com.taobao.tixel.api.function.Consumer;
import com.taobao.tixel.api.function.Function;
import com.taobao.tixel.api.stage.compat.CompositionClient;
import com.taobao.tixel.configuration.android.ConfigurationSupport;
import com.taobao.tixel.configuration.filter.XPathPolicyFilter;
import com.taobao.tixel.configuration.source.PropertiesConfigurationSource;
import com.taobao.tixel.dom.animation.TimingFunction;
import com.taobao.tixel.dom.graphics.Drawing2D;
import com.taobao.tixel.dom.impl.Elements;
import com.taobao.tixel.dom.impl.graphics.AbstractDrawing2D;
import com.taobao.tixel.dom.nle.impl.AbstractTrack;
import com.taobao.tixel.dom.nle.impl.DefaultTimeRangeTimeEdit;
import com.taobao.tixel.dom.nle.impl.DefaultTixelDocument;
import com.taobao.tixel.dom.text.TextTransform;
import com.taobao.tixel.dom.v1.TimeRangeTimeEdit;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.variable.ColorVariable;
import com.taobao.tixel.dom.variable.ObjectVariable;
import com.taobao.tixel.nle.DefaultProject;
import com.taobao.tixel.nle.TypedObjectDeserializer;
import com.taobao.tixel.nle.TypedStringToObjectDeserializer;
import com.taobao.tixel.session.SessionConfigurationSource;
import com.taobao.tixel.stage.android.DefaultCompositionClient;
import com.taobao.tixel.tracking.android.CameraReportSupport;

import java.lang.reflect.Type;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class Sessions
{
    static {
        // Runs once, when the class is first initialized and before any static method here
        // executes.
        EngineModule.initializeNoThrow();
    }

    public static SessionBootstrap bootstrap(Activity activity, Bundle extra) {
        return bootstrap(activity, activity.getIntent(), extra);
    }

    public static SessionBootstrap bootstrap(Context context, Intent intent, Bundle extra) {
        return bootstrap(context, intent, extra, null);
    }

    public static SessionBootstrap bootstrap(Context context, Intent intent, Bundle extra, SessionConfigurationSource configurationSource) {
        return bootstrap(context, intent, extra, configurationSource, null);
    }

    /**
     * A null tracker falls back to the shared Trackers.TRACKER. The configuration factory is
     * handed over unapplied, so DefaultSessionBootstrap builds the configuration from the
     * description map when it needs to.
     */
    public static SessionBootstrap bootstrap(Context context, Intent intent, Bundle extra, SessionConfigurationSource configurationSource, Tracker tracker) {

        if ( tracker == null ) {
            tracker = Trackers.TRACKER;
        }

        Function<Map<String,Object>, SessionConfiguration> configurationFactory = createConfigurationFactory( context, configurationSource );
        Map<String,Object> description = createSessionDescription( context,  intent, tracker );

        return new DefaultSessionBootstrap(context, intent, extra, description, configurationFactory, tracker);
    }

    /**
     * A process-wide fallback, used only when createConfigurationFactory gets no caller source.
     * Its value is captured when the factory is created, so reassigning it later does not affect
     * factories already created.
     */
    public static SessionConfigurationSource sConfiguration;

    /**
     * Each call starts a fresh asynchronous load of the local properties, and the returned
     * function reuses those sources. Every apply builds a new filter and SessionConfiguration
     * bound to the given variable map.
     */
    public static Function<Map<String,Object>, SessionConfiguration> createConfigurationFactory(Context context, SessionConfigurationSource userConfiguration)
    {
        Function<String,String> orangeSource;
        if (null != userConfiguration) {
            orangeSource = (key) -> userConfiguration.getString(key);
        } else if (null != sConfiguration) {
            final SessionConfigurationSource configurationSource = sConfiguration;
            orangeSource = (key) -> configurationSource.getString(key);
        } else {
            orangeSource = null;
        }

        if (null == orangeSource) {

            orangeSource = new OrangeSourceBase();
        }

        Function<String, String> localSrc = createLocalConfigurationSource(context);

        Function<String, String>[] configSources = new Function[] {
            orangeSource,
            localSrc,
        };

        return (variables) -> {
            XPathPolicyFilter filter = XPathPolicyFilter.create(configSources);
            filter.setVariableSet(variables);

            return new SessionConfiguration(filter);
        };
    }

    private static Function<String, String> createLocalConfigurationSource(Context context)
    {
        AssetManager assets = context.getAssets();
        // Reading the asset is done on AsyncTask's thread pool so the calling thread does not
        // wait. The FutureTask's get() blocks readers until loading finishes and rethrows any
        // failure, such as a missing asset, wrapped in ExecutionException.
        Callable<Properties> callable = () -> {
            Properties properties = new Properties();
            // try-with-resources closes the asset stream even when load throws.
            try (InputStream is = assets.open("tixel/default.properties")) {
                properties.load(is);
            }
            return (properties);
        };
        FutureTask<Properties> task = new FutureTask<>(callable);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(task);

        return new PropertiesConfigurationSource(task::get);
    }

    /**
     * The two try blocks are independent, so a failure filling session or device data still lets
     * the device identity be added, and vice versa. Each failure goes to tracker.sendError and
     * whatever was filled is returned. newCameraClient passes a null intent here.
     */
    public static Map<String,Object> createSessionDescription(Context context, Intent intent, Tracker tracker)
    {

        Map<String,Object> description = new HashMap<>();
        try{
            ConfigurationSupport.fillSessionDescription( description, intent );
            ConfigurationSupport.fillDeviceDescription( description );
        } catch ( Throwable exp ) {
            tracker.sendError(exp);
        }

        try {
            String utdid = UTUtdid.instance( context ).getValue();
            ConfigurationSupport.fillDeviceIdentity(description, utdid );

        } catch ( Throwable exp ) {
            tracker.sendError(exp);
        }

        return description;
    }


    @Deprecated
    public static TixelDocument newDocument()
    {
        return new DefaultTixelDocument( null );
    }

    public static Project newProject() {
        return new DefaultProject( null );
    }


    /**
     * Each call returns a new ParserConfig. During deserialization it maps the interfaces Track
     * and Drawing2D to AbstractTrack and AbstractDrawing2D. It also parses TimingFunction,
     * ColorVariable, ObjectVariable and TextTransform values from strings through the matching
     * Elements parsers.
     */
    public static ParserConfig newParserConfig()
    {
        Map<Type,Class<?>> concreteTypes = new HashMap<>(3);
        concreteTypes.put(Track.class, AbstractTrack.class);
        concreteTypes.put(Drawing2D.class, AbstractDrawing2D.class);

        TypedObjectDeserializer objectDeserializer = new TypedObjectDeserializer(concreteTypes);

        Map<Type, Function<String, ?>> typedStringParser = new HashMap<>(4);
        typedStringParser.put(TimingFunction.class, Elements::parseAnimationTimingFunction);
        typedStringParser.put(ColorVariable.class, Elements::parseColorValue);
        typedStringParser.put(ObjectVariable.class, Elements::parseStringValue);
        typedStringParser.put(TextTransform.class, Elements::parseTextTransform);

        TypedStringToObjectDeserializer stringDeserializer = new TypedStringToObjectDeserializer(typedStringParser);

        ParserConfig config = new ParserConfig();

        objectDeserializer.apply(config);
        stringDeserializer.apply(config);

        return (config);
    }

    @Deprecated
    public static DocumentDrawable newDocumentDrawable()
    {
        return new DefaultDocumentDrawable();
    }

    /**
     * The context is not used; this builds the same drawable as the deprecated no-argument
     * version.
     */
    public static DocumentDrawable newDocumentDrawable(Context context)
    {
        return new DefaultDocumentDrawable();
    }

    public static DocumentDrawable newDocumentDrawable(Context context, FontRegistrar registrar)
    {
        DefaultDocumentDrawable drawable = new DefaultDocumentDrawable();
        // The registrar must also implement TypefaceResolver, otherwise this cast throws
        // ClassCastException.
        drawable.setTypefaceResolver((TypefaceResolver) registrar);

        return drawable;
    }

    public static CompositionClient newCompositionClient(Context context)
    {
        // Fonts are resolved from the context, and resolver problems go to the shared tracker.
        TypefaceResolver resolver = new DefaultTypefaceResolver(context, Trackers.TRACKER);
        CompositionClient client = new DefaultCompositionClient(resolver);
        return client;
    }

    public static CameraClient newCameraClient(Context context)
    {
        return newCameraClient(context, null, false);
    }

    public static CameraClient newCameraClient(Context context, boolean useBackCameraFirst)
    {
        return newCameraClient(context, null, useBackCameraFirst);
    }

    public static CameraClient newCameraClient(Context context, CameraClient.Callback callback)
    {
        return newCameraClient(context, callback, false);
    }

    public static CameraClient newCameraClient(Context context, CameraClient.Callback callback, boolean useBackCameraFirst)
    {
        return newCameraClient( context, callback, useBackCameraFirst, false );
    }

    /**
     * Callbacks are posted on the main looper. When the camera opens, a report of its active
     * characteristics is sent. The configuration is built with a null intent and no caller source,
     * so the camera policy from CameraUtil depends on sConfiguration or OrangeSourceBase, the
     * local properties, device data and the two flags. callback may be null, as the shorter
     * overloads pass.
     */
    public static CameraClient newCameraClient(Context context, CameraClient.Callback callback, boolean useBackCameraFirst, boolean captureAttempt)
    {
        Handler handler = new Handler(Looper.getMainLooper());
		Tracker tracker = Trackers.TRACKER;
        Consumer<CameraClient> onOpenCallback = (client) -> CameraReportSupport.sendCameraReport( context, tracker, client.getActiveCameraCharacteristicSet() );
        SessionConfiguration configuration = createConfigurationFactory( context, null ).apply( createSessionDescription(context, null, tracker) );
        int cameraPolicyId = CameraUtil.getCameraPolicySet( configuration, useBackCameraFirst, captureAttempt );

        CameraClient client = new com.taobao.taopai.camera.CameraClient(context, handler, cameraPolicyId, onOpenCallback);
        client.setCallback(callback);
        return client;
    }

    /**
     * Only TimeRangeTimeEdit is supported; any other type returns null. The double cast through
     * Object is unchecked.
     */
    public static <T> T newInstance(Class<T> type)
    {
        T result = null;
        if (TimeRangeTimeEdit.class == type) {
            result = (T)(Object)new DefaultTimeRangeTimeEdit();
        }
        return result;
    }

    public static void initialize() {
        EngineModule.initialize();
    }

	/**
	 * project must be a DefaultProject, such as the one newProject returns; any other
	 * implementation throws ClassCastException.
	 */
	public static void fillSessionData(Intent intent, Project project) {
		((DefaultProject)project).fillSessionData(intent);
	}
}
