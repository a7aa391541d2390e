/*
 * Tags views for exposure reporting and times view-bound exposure tracks against what is actually
 * on screen. The UT overloads all funnel into ut or exposeWithSpm, which copy their maps and hand
 * them to UTTrackHelper. ExposureTrack calls go through setTracks to a per-view Binding, which
 * listens to attach, scroll and layout events and runs check to start or end timing. Registered
 * Containers carry a paused flag driven by their owner's lifecycle or their host's window state.
 * Every pause or resume re-runs checkExposure over the bound views inside, and isPaused walks a
 * view's ancestors to find any paused container.
 */
package com.quanoto.modules.track.exposure;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.modules.statistics.track.ExposureTrack;
import com.quanoto.modules.track.UTTrackHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * One entry for exposure tracking.
 * <p>
 * Two kinds of exposure:
 * <ul>
 * <li>UT exposure (block / position / scm, or spm / scm): the view is tagged through
 * {@link UTTrackHelper}, and the UT SDK reports it when the view is seen.</li>
 * <li>{@link ExposureTrack}s bound to a view: the track's prevTime starts when at least half of the
 * view is on screen; when it leaves the screen (scrolled away, detached, its page paused) the
 * track's startExposure sends it if it stayed 500 ms or more.</li>
 * </ul>
 * Containers (lists, pagers, scroll views) are registered with the page or fragment that owns
 * them: the owner's ON_PAUSE ends the exposure of everything inside, ON_RESUME starts it again and
 * ON_DESTROY forgets the container. All calls run on the main thread.
 */
public final class ExposureTracker {

    /**
     * Every method is static and all state lives in the static maps, so this instance carries no
     * state of its own.
     */
    public static final ExposureTracker INSTANCE = new ExposureTracker();
    /**
     * Refers to the same object as INSTANCE.
     */
    public static final ExposureTracker instance = INSTANCE;

    /**
     * Share of a view's area that must be on screen for it to count as seen.
     */
    private static final float MIN_VISIBLE_PART = 0.5f;

    /**
     * Weak keys let a collected view drop out. The Binding value reaches its view only through a
     * WeakReference, so it does not keep its own key reachable.
     */
    private static final WeakHashMap<View, Binding> BINDINGS = new WeakHashMap<>();
    /**
     * Keyed by the container view. register's containsKey check keeps at most one Container per
     * view, and Container.destroy removes the entry.
     */
    private static final WeakHashMap<View, Container> CONTAINERS = new WeakHashMap<>();

    public ExposureTracker() {
    }

    // ------------------------------------------------------------------ UT exposure (block/position/scm)

    public static void bindExposure(View view, String block, Object position, Object scm) {
        // Four-argument overloads pass a null args map; ut decides from the type of the fourth
        // argument which UTTrackHelper call to make.
        ut(view, block, position, scm, null);
    }

    public static void bindExposure(View view, String block, Object position, String scm, Map<?, ?> args) {
        ut(view, block, position, scm, args);
    }

    public static void track(View view, String block, Object position, Object scm) {
        ut(view, block, position, scm, null);
    }

    public static void track(View view, String block, Object position, String scm, Map<?, ?> args) {
        ut(view, block, position, scm, args);
    }

    public static void trackExposure(View view, String block, Object position, Object scm) {
        ut(view, block, position, scm, null);
    }

    public static void trackExposure(View view, String block, Object position, String scm, Map<?, ?> args) {
        ut(view, block, position, scm, args);
    }

    public static void bind(View view, String block, Object position, Object scm) {
        ut(view, block, position, scm, null);
    }

    public static void bind(View view, String block, Object position, String scm, Map<?, ?> args) {
        ut(view, block, position, scm, args);
    }

    public static void bindTrackTag(View view, String block, Object position, Object scm) {
        ut(view, block, position, scm, null);
    }

    public static void bindTrack(View view, String block, Object position, Object scm) {
        ut(view, block, position, scm, null);
    }

    public static void bindZone(View view, String block, Object position, Object scm) {
        ut(view, block, position, scm, null);
    }

    public static void mark(View view, String block, Object position, Object scm) {
        ut(view, block, position, scm, null);
    }

    public static void exposeItem(View view, String block, Object position, Object scm) {
        ut(view, block, position, scm, null);
    }

    public static void exposeModule(View view, String block, Object position, Object scm) {
        ut(view, block, position, scm, null);
    }

    public static void expose(View view, String block, Object position, String scm, Map<?, ?> args) {
        ut(view, block, position, scm, args);
    }

    public static void exposeView(View view, String block, Object position, String scm, Map<?, ?> args) {
        ut(view, block, position, scm, args);
    }

    public static void bindUTExposure(View view, String block, Object position, String scm, Map<?, ?> args) {
        ut(view, block, position, scm, args);
    }

    public static void bindExposureWithLogMap(View view, String block, Object position, String scm, Map<?, ?> args) {
        ut(view, block, position, scm, args);
    }

    // ------------------------------------------------------------------ UT exposure (spm/scm)

    public static void bindUtExposure(View view, String spm, String scm, Map<?, ?> args) {
        // A null view is skipped; the args are copied even when null, so exposeWithSpm always
        // receives a non-null map.
        if (view != null) {
            UTTrackHelper.exposeWithSpm(view, spm, scm, copy(args));
        }
    }

    public static void bindSpm(View view, String spm, String scm) {
        bindUtExposure(view, spm, scm, null);
    }

    /**
     * A Map in the last place means (view, spm, scm, args); anything else is the scm of
     * (view, block, position, scm).
     */
    private static void ut(View view, String block, Object position, Object last, Map<?, ?> args) {
        // A null view reports nothing.
        if (view == null) {
            return;
        }
        // When the last argument is a Map, block is taken as the spm and position as the scm. For
        // example, bindExposure(v, "a.b", 3, map) calls exposeWithSpm(v, "a.b", "3", copy(map)).
        // The separate args parameter is not read on this path.
        if (last instanceof Map) {
            UTTrackHelper.exposeWithSpm(view, block, position == null ? null : String.valueOf(position), copy((Map<?, ?>) last));
            return;
        }
        // Otherwise position and scm are stringified, so position 7 becomes "7", and null stays
        // null rather than becoming "null".
        UTTrackHelper.exposeWithMap(view, block, position == null ? null : String.valueOf(position),
                last == null ? null : String.valueOf(last), copy(args));
    }

    /**
     * UTTrackHelper writes into the map it gets, so the caller's map is copied.
     */
    private static Map<String, String> copy(Map<?, ?> args) {
        // Always a new map, empty when args is null, so callers never pass null on.
        Map<String, String> map = new HashMap<>();
        if (args != null) {
            for (Map.Entry<?, ?> entry : args.entrySet()) {
                // Entries with a null key are dropped and other keys and values are stringified.
                // {1: 2, null: "x", "k": null} becomes {"1": "2", "k": null}.
                if (entry.getKey() != null) {
                    map.put(String.valueOf(entry.getKey()), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
                }
            }
        }
        return map;
    }

    // ------------------------------------------------------------------ page properties

    /**
     * Adds the properties to the page (an Activity or Fragment) for its page view.
     */
    public static void track(Object page, Map<?, ?> properties) {
        // Null pages are ignored; a null properties map becomes an empty map through copy.
        if (page != null) {
            UTTrackHelper.updateProperties(page, copy(properties));
        }
    }

    public static void trackPage(Object page, Map<?, ?> properties) {
        track(page, properties);
    }

    /**
     * A page view sent by a web page: the page name is its type, the data become page properties
     * (with the page's url under "url" when the data lack one). The config has no part here.
     */
    public static void trackPageView(Context context, String pageType, String pageUrl, Map<?, ?> data, Map<?, ?> config) {
        // Data values are stringified by copy. For data {"id": 5} and pageUrl "p" the properties
        // are {"id": "5", "url": "p"}, while a "url" already in the data wins over pageUrl.
        Map<String, String> properties = copy(data);
        // An empty or null pageUrl adds nothing.
        if (!TextUtils.isEmpty(pageUrl) && !properties.containsKey("url")) {
            properties.put("url", pageUrl);
        }
        UTTrackHelper.updatePageProperties(context, pageType, properties);
    }

    /**
     * Parameters handed to the next page (its page view carries them).
     */
    public static void trackParams(Map<?, ?> params) {
        // Only a null map is skipped; an empty map is still sent.
        if (params != null) {
            UTTrackHelper.updateNextPage(copy(params));
        }
    }

    public static void trackDotMap(Context context, Map<?, ?> data) {
        if (context != null && data != null) {
            UTTrackHelper.updateProperties(context, copy(data));
        }
    }

    public static void trackDotJson(Context context, String json) {
        // The JSON is passed unparsed as the single "dot_json" property, and an empty string sends
        // nothing.
        if (context != null && !TextUtils.isEmpty(json)) {
            Map<String, String> map = new HashMap<>();
            map.put("dot_json", json);
            UTTrackHelper.updateProperties(context, map);
        }
    }

    public static void trackDotUrl(Context context, String url) {
        // Sent as the single "dot_url" property; an empty url sends nothing.
        if (context != null && !TextUtils.isEmpty(url)) {
            Map<String, String> map = new HashMap<>();
            map.put("dot_url", url);
            UTTrackHelper.updateProperties(context, map);
        }
    }

    // ------------------------------------------------------------------ ExposureTrack bound to a view

    public static void bindExposure(View view, ExposureTrack track) {
        // Each of these overloads binds exactly one track through setExposureTrack, replacing
        // whatever the view held.
        setExposureTrack(view, track);
    }

    public static void track(View view, ExposureTrack track) {
        setExposureTrack(view, track);
    }

    public static void trackExposure(View view, ExposureTrack track) {
        setExposureTrack(view, track);
    }

    public static void attach(View view, ExposureTrack track) {
        setExposureTrack(view, track);
    }

    public static void bindTrack(View view, ExposureTrack track) {
        setExposureTrack(view, track);
    }

    public static void attachTrack(View view, ExposureTrack track) {
        setExposureTrack(view, track);
    }

    public static void bindView(View view, ExposureTrack track) {
        setExposureTrack(view, track);
    }

    public static void bindItemView(View view, ExposureTrack track) {
        setExposureTrack(view, track);
    }

    /**
     * A part of a list item; the item (root) is recycled as a whole, the part is timed by itself.
     */
    public static void bindChildView(View child, ExposureTrack track, View root) {
        // Only the child gets a Binding; root is not read here.
        setExposureTrack(child, track);
    }

    public static void bindListItem(Object page, View view, ExposureTrack track) {
        // page is not read; the track is bound to the view alone.
        setExposureTrack(view, track);
    }

    /**
     * Binds the track to the view in place of what it held (a recycled item gets its new data's
     * track: the old one is closed first).
     */
    public static void setExposureTrack(View view, ExposureTrack track) {
        // A null track leaves the list empty, so passing null clears the view's tracks and ends
        // any running exposure (sending it if seen long enough).
        List<ExposureTrack> tracks = new ArrayList<>(1);
        if (track != null) {
            tracks.add(track);
        }
        setTracks(view, tracks);
    }

    /**
     * The view hands over its tracks each time it comes onto the window.
     */
    public static void bindProvider(View view, ExposureProvider provider) {
        if (view == null) {
            return;
        }
        // The Binding is created even for a null provider. The provider is held weakly, so if it
        // is collected, later attaches fall back to a plain check with the old tracks.
        Binding binding = binding(view);
        binding.providerRef = provider != null ? new WeakReference<>(provider) : null;
        // Asks the provider now only if the view is already attached. Otherwise the Binding's
        // onViewAttachedToWindow asks when the view comes onto the window.
        if (view.getWindowToken() != null && provider != null) {
            binding.setTracks(provider.onViewAttachedToWindow());
        }
    }

    /**
     * Replaces the tracks that the view shows now (the provider's list after the data changed).
     */
    public static void updateExposureList(View view, List<ExposureTrack> tracks) {
        setTracks(view, tracks);
    }

    private static void setTracks(View view, List<ExposureTrack> tracks) {
        // A null view is ignored without creating a Binding.
        if (view == null) {
            return;
        }
        binding(view).setTracks(tracks);
    }

    private static Binding binding(View view) {
        // Get-or-create: the first call for a view creates its Binding, which hooks the view's
        // listeners, and later calls reuse it.
        Binding binding = BINDINGS.get(view);
        if (binding == null) {
            binding = new Binding(view);
            BINDINGS.put(view, binding);
        }
        return binding;
    }

    // ------------------------------------------------------------------ containers

    public static void attach(Object owner, View container) {
        // All two- and three-argument owner overloads reach register; only track(owner, container,
        // extra) also adds a scroll listener.
        register(owner, container, null);
    }

    public static void attach(Object owner, View container, View host) {
        register(owner, container, host);
    }

    public static void bind(Object owner, View container) {
        register(owner, container, null);
    }

    public static void bind(Object owner, View container, View host) {
        register(owner, container, host);
    }

    public static void bindExposure(Object owner, View container) {
        register(owner, container, null);
    }

    public static void bindExposure(Object owner, View container, View host) {
        register(owner, container, host);
    }

    public static void trackExposure(Object owner, View container) {
        register(owner, container, null);
    }

    public static void track(Object owner, View container) {
        register(owner, container, null);
    }

    /**
     * The third value is the view that holds the container, or a scroll listener for it.
     */
    public static void track(Object owner, View container, Object extra) {
        // A View extra becomes the host; any other extra is tried as a scroll listener. The
        // listener is still added when the container was already registered, because register's
        // early return does not stop it.
        register(owner, container, extra instanceof View ? (View) extra : null);
        if (!(extra instanceof View)) {
            addScrollListener(container, extra);
        }
    }

    public static void trackListExposure(Object owner, View container, Object extra) {
        track(owner, container, extra);
    }

    public static void trackFragment(Object owner, View container) {
        register(owner, container, null);
    }

    public static void registerExposure(Object owner, View container) {
        register(owner, container, null);
    }

    public static void observe(Object owner, View container) {
        register(owner, container, null);
    }

    public static void bindRecyclerView(Object owner, View container) {
        register(owner, container, null);
    }

    public static void bindViewPager(Object owner, View container) {
        register(owner, container, null);
    }

    public static void bindLifecycle(Object owner, View container) {
        register(owner, container, null);
    }

    public static void bindContainer(Object owner, View container) {
        register(owner, container, null);
    }

    public static void bindScrollContainer(Object owner, View container) {
        register(owner, container, null);
    }

    public static void attachExposure(Object owner, View container) {
        register(owner, container, null);
    }

    /**
     * A list inside a list item: it is timed while the item (parentItem) is on the window.
     */
    public static void bindNestedContainer(Object owner, View container, View parentItem) {
        register(owner, container, parentItem);
    }

    /**
     * Registers the container once; a second call for the same container is ignored.
     */
    public static void register(Object owner, View container) {
        register(owner, container, null);
    }

    public static void register(Object owner, View container, View host) {
        // A second call for a registered container is ignored entirely, including a different
        // owner or host.
        if (container == null || CONTAINERS.containsKey(container)) {
            return;
        }
        Container entry = new Container(container, host);
        CONTAINERS.put(container, entry);
        // Without an owner the container's context is used; lifecycleOwnerOf unwraps it to find an
        // Activity that has a lifecycle.
        entry.observe(owner != null ? owner : container.getContext());
        // Checks right away (paused starts false), so bound views already on screen inside the
        // container begin timing.
        checkExposure(container);
    }

    public static void unregister(View container) {
        if (container == null) {
            return;
        }
        Container entry = CONTAINERS.get(container);
        if (entry != null) {
            // destroy ends exposure inside and removes the container from CONTAINERS; an unknown
            // container does nothing.
            entry.destroy();
        }
    }

    public static void onRecyclerViewDetached(View container) {
        // Same as trackGroup(container, false): everything inside ends its exposure.
        trackGroup(container, false);
    }

    /**
     * attached false: the container left the window, everything inside ends its exposure;
     * true: it is back, what is on screen starts again.
     */
    public static void trackGroup(View container, boolean attached) {
        if (container == null) {
            return;
        }
        Container entry = CONTAINERS.get(container);
        // Only a registered container keeps the paused state. For an unregistered one the bound
        // views inside are just checked again.
        if (entry != null) {
            entry.paused = !attached;
        }
        checkExposure(container);
    }

    /**
     * Looks again at every bound view inside the container.
     */
    public static void checkExposure(View container) {
        if (container == null) {
            return;
        }
        // Iterates over a snapshot so a Binding created, or the weak map changing, during the
        // checks cannot cause a ConcurrentModificationException. Each call walks every binding and
        // its ancestor chain.
        for (Binding binding : new ArrayList<>(BINDINGS.values())) {
            View view = binding.viewRef.get();
            // isInside does not count the view itself, so the container is matched separately.
            if (view != null && (view == container || isInside(view, container))) {
                binding.check();
            }
        }
    }

    public static void addScrollListener(View container, Object listener) {
        // Only a matching container and listener pair is wired; anything else is silently ignored.
        // An AbsListView holds one listener, so setting it replaces any earlier one, whereas a
        // RecyclerView keeps every listener added.
        if (container instanceof AbsListView && listener instanceof AbsListView.OnScrollListener) {
            ((AbsListView) container).setOnScrollListener((AbsListView.OnScrollListener) listener);
        } else if (container instanceof RecyclerView && listener instanceof RecyclerView.OnScrollListener) {
            ((RecyclerView) container).addOnScrollListener((RecyclerView.OnScrollListener) listener);
        }
    }

    // ------------------------------------------------------------------ visibility

    private static boolean isInside(View view, View container) {
        // Walks the parents up to the root; a parent that is not a View, such as the view root,
        // stops the walk.
        ViewParent parent = view.getParent();
        while (parent instanceof View) {
            if (parent == container) {
                return true;
            }
            parent = parent.getParent();
        }
        return false;
    }

    private static boolean isPaused(View view) {
        // Starts at the view itself, so a bound view that is itself a paused container counts as
        // paused. Any paused registered ancestor pauses every view below it.
        View current = view;
        while (current != null) {
            Container entry = CONTAINERS.get(current);
            if (entry != null && entry.paused) {
                return true;
            }
            ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        return false;
    }

    static boolean isOnScreen(View view) {
        // Detached, hidden (itself or an ancestor not VISIBLE), or not yet laid out views count as
        // off screen.
        if (view == null || view.getWindowToken() == null || !view.isShown()) {
            return false;
        }
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            return false;
        }
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }
        // The float math keeps large areas from overflowing int. A 100x200 view needs 10000 px
        // visible: a visible rect of 100x100 passes, while 100x99 (9900) fails.
        return (float) rect.width() * rect.height() >= MIN_VISIBLE_PART * width * height;
    }

    private static Object lifecycleOwnerOf(Object owner) {
        // Both androidx and the older android.arch lifecycle owners are accepted.
        if (owner instanceof androidx.lifecycle.LifecycleOwner || owner instanceof android.arch.lifecycle.LifecycleOwner) {
            return owner;
        }
        Object context = owner;
        // Unwraps nested ContextWrappers, such as a ContextThemeWrapper around an Activity, until
        // one is a LifecycleOwner; null if none is found.
        while (context instanceof ContextWrapper) {
            if (context instanceof androidx.lifecycle.LifecycleOwner || context instanceof android.arch.lifecycle.LifecycleOwner) {
                return context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * The tracks bound to one view, and whether the view is on screen now.
     */
    static final class Binding implements View.OnAttachStateChangeListener,
            ViewTreeObserver.OnScrollChangedListener, ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * Weak, so a Binding never keeps its view alive.
         */
        final WeakReference<View> viewRef;
        final List<ExposureTrack> tracks = new ArrayList<>();
        /**
         * Weak as well; when set and alive, it supplies fresh tracks on each attach.
         */
        WeakReference<ExposureProvider> providerRef;
        /**
         * True while the tracks are being timed, between the prevTime set in check and the send in
         * end.
         */
        boolean shown;
        /**
         * The tree observer the listeners were added to, kept so they are removed from that same
         * observer.
         */
        ViewTreeObserver observer;

        Binding(View view) {
            viewRef = new WeakReference<>(view);
            view.addOnAttachStateChangeListener(this);
            // No attach callback will come for a view that is already attached, so observing
            // starts here. No check runs yet; setTracks does that.
            if (view.getWindowToken() != null) {
                startObserving(view);
            }
        }

        void setTracks(List<ExposureTrack> newTracks) {
            // Running tracks are ended and sent before the list is replaced, so a recycled item
            // reports its old data's time under the old track. The new tracks then start from now
            // if the view is visible.
            boolean wasShown = shown;
            if (wasShown) {
                end();
            }
            tracks.clear();
            if (newTracks != null) {
                for (ExposureTrack track : newTracks) {
                    // Null tracks in the list are skipped, so loops in check and end never meet
                    // null.
                    if (track != null) {
                        tracks.add(track);
                    }
                }
            }
            check();
        }

        void check() {
            View view = viewRef.get();
            // Visible means at least half on screen, attached and shown, and not inside a paused
            // container.
            boolean visible = view != null && isOnScreen(view) && !isPaused(view);
            // Acts only on a change of state, so repeated scroll or layout events while visible do
            // not reset prevTime.
            if (visible && !shown) {
                shown = true;
                long now = SystemClock.elapsedRealtime();
                for (ExposureTrack track : tracks) {
                    // All tracks share the same start time.
                    track.setPrevTime(now);
                }
            } else if (!visible && shown) {
                end();
            }
        }

        /**
         * The view left the screen: each track is sent if it was seen long enough.
         */
        void end() {
            shown = false;
            // The context is null once the view is collected, and startExposure still gets called
            // with it.
            View view = viewRef.get();
            Context context = view != null ? view.getContext() : null;
            for (ExposureTrack track : tracks) {
                track.startExposure(context);
                // Zero marks the track as not being timed until check sets a start time again.
                track.setPrevTime(0L);
            }
        }

        void startObserving(View view) {
            // Removing first keeps the listeners from being added twice when attach is reported
            // more than once.
            stopObserving(view);
            observer = view.getViewTreeObserver();
            observer.addOnScrollChangedListener(this);
            observer.addOnGlobalLayoutListener(this);
        }

        void stopObserving(View view) {
            ViewTreeObserver current = observer;
            observer = null;
            // A view's ViewTreeObserver can be replaced when it attaches. If the stored one is no
            // longer alive, the listeners are removed from the view's current observer instead.
            if (current != null && current.isAlive()) {
                current.removeOnScrollChangedListener(this);
                current.removeOnGlobalLayoutListener(this);
            } else if (view != null) {
                ViewTreeObserver live = view.getViewTreeObserver();
                live.removeOnScrollChangedListener(this);
                live.removeOnGlobalLayoutListener(this);
            }
        }

        @Override
        public void onViewAttachedToWindow(View view) {
            startObserving(view);
            ExposureProvider current = providerRef != null ? providerRef.get() : null;
            if (current != null) {
                // A provider hands over its current tracks on every attach; setTracks ends the old
                // ones and checks the new.
                setTracks(current.onViewAttachedToWindow());
            } else {
                // Posted so the check runs after the next layout, when the view has a size;
                // checking now could see width 0 and fail.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        check();
                    }
                });
            }
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            stopObserving(view);
            // Leaving the window ends the exposure; the tracks stay bound for the next attach.
            if (shown) {
                end();
            }
        }

        @Override
        public void onScrollChanged() {
            // Each scroll in the window re-evaluates visibility, which starts or ends timing only
            // when the state flips.
            check();
        }

        @Override
        public void onGlobalLayout() {
            // Layout changes, such as size or a sibling moving, can reveal or hide the view
            // without a scroll.
            check();
        }
    }

    /**
     * A registered container: paused with its owner's page, and while its host view is off the
     * window.
     */
    static final class Container implements View.OnAttachStateChangeListener {

        final WeakReference<View> containerRef;
        boolean paused;
        /**
         * Held as Object so either lifecycle library's Lifecycle can be stored; destroy checks the
         * type to remove the observer.
         */
        Object lifecycle;
        Object observer;
        WeakReference<View> hostRef;

        Container(View container, View host) {
            containerRef = new WeakReference<>(container);
            // A host equal to the container is ignored. Otherwise the host's window state pauses
            // and resumes the container.
            if (host != null && host != container) {
                hostRef = new WeakReference<>(host);
                host.addOnAttachStateChangeListener(this);
            }
        }

        void observe(Object owner) {
            // An owner without any lifecycle leaves the container driven only by its host and by
            // trackGroup.
            Object lifecycleOwner = lifecycleOwnerOf(owner);
            if (lifecycleOwner instanceof androidx.lifecycle.LifecycleOwner) {
                androidx.lifecycle.Lifecycle lifecycle = ((androidx.lifecycle.LifecycleOwner) lifecycleOwner).getLifecycle();
                androidx.lifecycle.LifecycleEventObserver observer = new androidx.lifecycle.LifecycleEventObserver() {
                    @Override
                    public void onStateChanged(androidx.lifecycle.LifecycleOwner source, androidx.lifecycle.Lifecycle.Event event) {
                        // Other lifecycle events are ignored. When added to a page that is already
                        // resumed, the observer is caught up with ON_RESUME, so resume runs at
                        // once.
                        if (event == androidx.lifecycle.Lifecycle.Event.ON_RESUME) {
                            resume();
                        } else if (event == androidx.lifecycle.Lifecycle.Event.ON_PAUSE) {
                            pause();
                        } else if (event == androidx.lifecycle.Lifecycle.Event.ON_DESTROY) {
                            destroy();
                        }
                    }
                };
                this.lifecycle = lifecycle;
                this.observer = observer;
                lifecycle.addObserver(observer);
            } else if (lifecycleOwner instanceof android.arch.lifecycle.LifecycleOwner) {
                // Same handling for the older android.arch lifecycle.
                android.arch.lifecycle.Lifecycle lifecycle = ((android.arch.lifecycle.LifecycleOwner) lifecycleOwner).getLifecycle();
                android.arch.lifecycle.GenericLifecycleObserver observer = new android.arch.lifecycle.GenericLifecycleObserver() {
                    @Override
                    public void onStateChanged(android.arch.lifecycle.LifecycleOwner source, android.arch.lifecycle.Lifecycle.Event event) {
                        if (event == android.arch.lifecycle.Lifecycle.Event.ON_RESUME) {
                            resume();
                        } else if (event == android.arch.lifecycle.Lifecycle.Event.ON_PAUSE) {
                            pause();
                        } else if (event == android.arch.lifecycle.Lifecycle.Event.ON_DESTROY) {
                            destroy();
                        }
                    }
                };
                this.lifecycle = lifecycle;
                this.observer = observer;
                lifecycle.addObserver(observer);
            }
        }

        void pause() {
            // The flag must be set before the check, because isPaused reads it while the views
            // inside are checked, ending their exposure.
            paused = true;
            checkExposure(containerRef.get());
        }

        void resume() {
            // Views inside that are on screen start timing again from now.
            paused = false;
            checkExposure(containerRef.get());
        }

        void destroy() {
            // Pausing first ends and sends exposures inside while the container is still in
            // CONTAINERS, where isPaused can see it.
            pause();
            if (lifecycle instanceof androidx.lifecycle.Lifecycle) {
                ((androidx.lifecycle.Lifecycle) lifecycle).removeObserver((androidx.lifecycle.LifecycleObserver) observer);
            } else if (lifecycle instanceof android.arch.lifecycle.Lifecycle) {
                ((android.arch.lifecycle.Lifecycle) lifecycle).removeObserver((android.arch.lifecycle.LifecycleObserver) observer);
            }
            lifecycle = null;
            observer = null;
            View host = hostRef != null ? hostRef.get() : null;
            if (host != null) {
                host.removeOnAttachStateChangeListener(this);
            }
            hostRef = null;
            View container = containerRef.get();
            if (container != null) {
                // After removal, register accepts this container again, and views inside are no
                // longer held paused by it.
                CONTAINERS.remove(container);
            }
        }

        @Override
        public void onViewAttachedToWindow(View host) {
            // The host coming back resumes the container.
            resume();
        }

        @Override
        public void onViewDetachedFromWindow(View host) {
            // The host leaving the window pauses the container, ending exposures inside.
            pause();
        }
    }
}
